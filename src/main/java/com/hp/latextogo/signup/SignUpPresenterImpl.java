package com.hp.latextogo.signup;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.R;
import com.hp.utilities.Constants;
import com.hp.utilities.EmailUtils;
import com.hp.utilities.LocaleUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Validates the sign up form, sends the request, and maps server and network failures to view
 * dialogs and field errors.
 */
public class SignUpPresenterImpl implements SignUpPresenter, OnSignUpFinishedListener
{

    /**
     * View object for which presenter acts as intermediate
     */
    private SignUpView mSignUpView;

    /**
     * Interactor object for which presenter requests for data from interactor
     */
    private SignUpInteractor mInteractor;

    /**
     * Context to access the resources
     */
    private Context mContext;

    /**
     * Error code for no company name entered case
     */
    public static final int PLEASE_ENTER_COMPANY_NAME = 1;

    /**
     * Error code for entering invalid email
     */
    public static final int PLEASE_ENTER_VALID_EMAIL = 2;

    /**
     * Error code for not entering an  email in case user tries to sign up without entering an email
     */
    public static final int PLEASE_ENTER_EMAIL = 3;

    /**
     * Error code for entering an email which is already registered
     */
    public static final int EMAIL_ALREADY_REGISTERED = 4;

    /**
     * Error code for re-entered password mismatch
     */
    public static final int PASSWORD_MISMATCH = 5;


    /**
     * Error code for entering a short password(less than 6 characters)
     */
    public static final int PASSWORD_TOO_SHORT = 6;

    /**
     * Error code for leaving the password field blank and hitting sign up button
     */
    public static final int PLEASE_ENTER_PASSWORD = 7;

    /**
     * Error code for leaving the re enter password field blank and hitting sign up button
     */
    public static final int PLEASE_CONFIRM_PASSWORD = 8;

    /**
     * Error code for Re-Entering a short password(less than 6 characters)
     */
    public static final int REPEAT_PASSWORD_TOO_SHORT = 9;

    /**
     * Error code for entering an email which is already registered
     */
    public static final String EMAIL_ALREADY_REGISTERED_RESPONSE = "02";

    /**
     * The context is only used to look up error message strings.
     */
    public SignUpPresenterImpl(SignUpView signUpView, Context context)
    {
        this.mSignUpView = signUpView;
        this.mInteractor = new SignUpInteractorImpl();
        this.mContext = context;
    }

    /**
     * Triggered when sign up is successful
     */
    @Override public void onSuccess()
    {
        if(mSignUpView == null)
        {
            return;
        }
        mSignUpView.hideProgress();
        mSignUpView.onSuccess();
    }

    /**
     * Triggers when there is some volley error.
     *
     * @param volleyError Error response
     */
    @Override public void onSignUpVolleyError(VolleyError volleyError)
    {
        // Process the sign up response by communicating the appropriate error message to the UI
        if(mSignUpView == null)
        {
            return;
        }
        mSignUpView.hideProgress();
        if(volleyError instanceof TimeoutError) // We will get timeout error if server does not
        // respond in time
        {
            mSignUpView.displayTimeoutDialog();
        }
        //If  server error occurs and error response is not a 404 error response
        else if (volleyError instanceof ServerError) {
            // A ServerError with status 404, 500 or 503 skips the generic server error dialog; it
            // is handled below instead.
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode != 404
                    && volleyError.networkResponse.statusCode != 500 && volleyError.networkResponse.statusCode != 503) {
                mSignUpView.showServerErrorDialog();
            }
            // We will get Network error when there is some problem with network like if we are connected to some wifi which does not
            // have internet connection
        } else if (volleyError instanceof NetworkError) {
            mSignUpView.showFirewallDialog();
        }
        //check for server error here
        if (volleyError != null && volleyError.networkResponse != null) {
            // These status checks run in addition to the type branches above, which leave 500
            // and 503 to them, so each opens one dialog.
            if (volleyError.networkResponse.statusCode == 500) {
                mSignUpView.showServerErrorDialog();
            }
            if (volleyError.networkResponse.statusCode == 503) {
                mSignUpView.showServerMaintenanceDialog();
            }
            if (volleyError.networkResponse.statusCode == 404) {
                try {
                    // A 404 body is expected to be a JSON Error object; any decoding or parsing
                    // failure, including a missing body, falls back to the cannot-be-processed
                    // dialog.
                    String jsonString = new String(volleyError.networkResponse.data, "utf-8");
                    com.hp.models.network.Error error = new Gson().fromJson(jsonString, com.hp.models.network.Error.class);
                    handleErrorResponse(error);
                } catch (Exception e) {
                    //by default show error message
                    mSignUpView.showRequestCannotBeProcessedDialog();
                }
            }
        }
    }

    @Override public void validateTextFields(String companyName, String email, String password,
            String rePassword)
    {
        if(mSignUpView == null)
        {
            return;
        }
        // Checks run in this order and stop at the first failure, so only one error is shown at a
        // time. Arguments must be non-null, since isEmpty is called on them directly.
        if(companyName.isEmpty())
        {
            processErrorCode(SignUpPresenterImpl.PLEASE_ENTER_COMPANY_NAME);
        }
        else if(email.isEmpty())
        {
            processErrorCode(SignUpPresenterImpl.PLEASE_ENTER_EMAIL);
        }
        else if(!EmailUtils.isEmailValid(email))
        {
            processErrorCode(SignUpPresenterImpl.PLEASE_ENTER_VALID_EMAIL);
        }
        else if(password.isEmpty())
        {
            processErrorCode(SignUpPresenterImpl.PLEASE_ENTER_PASSWORD);
        }
        else if(password.length() < 6)
        {
            // The minimum length is 6 characters: a 5-character password is rejected here, and a
            // 6-character one passes.
            processErrorCode(SignUpPresenterImpl.PASSWORD_TOO_SHORT);
        }
        else if(rePassword.isEmpty())
        {
            processErrorCode(SignUpPresenterImpl.PLEASE_CONFIRM_PASSWORD);
        }
        else if(rePassword.length() < 6)
        {
            processErrorCode(SignUpPresenterImpl.REPEAT_PASSWORD_TOO_SHORT);
        }
        else if(!password.equals(rePassword))
        {
            // Equality is only checked once both fields are non-empty and at least 6 characters
            // long.
            processErrorCode(SignUpPresenterImpl.PASSWORD_MISMATCH);
        }
        else // Validation successful
        {
            // The view is told of success and shows progress before the request is sent;
            // hideProgress is called from onSuccess and onSignUpVolleyError.
            mSignUpView.onValidationSuccess();
            mSignUpView.showProgress();
            if(mInteractor == null)
            {
                return;
            }
            // Passing this as the listener means the interactor never drops the request for a
            // missing listener.
            mInteractor.initiateSignUpRequest(
                            UrlProvider.getUrl(Constants.RequestType.UNIQUE_ACCOUNTID_URL),
                            getSignUpPostParams(email, companyName, password, rePassword), this);
        }
    }

    /**
     * Get the params for sign up request
     * @param email Email of the user
     * @param companyName Name of the company based on which account id will be generated
     * @param password Password which user has entered
     * @param rePassword Confirmation password entered by user to confirm the password
     * @return Map Map of post parameters
     */
    private Map<String, String> getSignUpPostParams(String email, String companyName,
            String password, String rePassword) {
        Map<String, String> postData = new HashMap<>();
        postData.put("email", email);
        postData.put("company_name", companyName);
        postData.put("password", password);
        postData.put("confirmation_password", rePassword);
        // The server language code is derived from the device default locale string, such as
        // "en_US".
        postData.put("language", LocaleUtility.getServerLangaugeCode(Locale.getDefault().toString()));
        return postData;
    }

    /**
     * Handles the error response
     *
     * @param serverError object which holds all the error details
     */
    private void handleErrorResponse(com.hp.models.network.Error serverError) {
        if (mSignUpView == null) {
            return;
        }
        if (serverError != null) {
            String errorCodeFromServer = serverError.getErrorCode();
            // Only error code "02" is mapped, in any letter case; other codes and a null code show
            // nothing.
            if (errorCodeFromServer != null && errorCodeFromServer.equalsIgnoreCase(EMAIL_ALREADY_REGISTERED_RESPONSE)) {
                processErrorCode(EMAIL_ALREADY_REGISTERED);
            }
        } else {
            //Server error object was null, show by default message
            mSignUpView.showRequestCannotBeProcessedDialog();
        }
    }

    /**
     * Process the error code and show/hide the error message everywhere to communicate it to the UI
     * @param errorCode Error code
     */
    @Override public void processErrorCode(final int errorCode) {
        if(mSignUpView == null)
        {
            return;
        }
        switch (errorCode)
        {
            case PLEASE_ENTER_COMPANY_NAME:
            {
                // Each case clears all field errors first, so only one field shows an error at a
                // time.
                mSignUpView.clearAllError();
                mSignUpView
                        .setCompanyNameError(mContext.getString(R.string.please_enter_company_name),
                                errorCode);
                return;
            }
            case PLEASE_ENTER_EMAIL:
            {
                mSignUpView.clearAllError();
                mSignUpView.setEmailError(mContext.getString(R.string.please_enter_email),
                        errorCode);
                return;
            }
            case PLEASE_ENTER_VALID_EMAIL:
            {
                mSignUpView.clearAllError();
                mSignUpView.setEmailError(mContext.getString(R.string.please_enter_valid_email),
                        errorCode);
                return;
            }
            case EMAIL_ALREADY_REGISTERED:
            {
                mSignUpView.clearAllError();
                mSignUpView.setEmailError(mContext.getString(R.string.email_already_registered),
                        errorCode);
                return;
            }
            case PASSWORD_TOO_SHORT:
            {
                mSignUpView.clearAllError();
                mSignUpView.setPasswordError(mContext.getString(R.string.password_too_short),
                        errorCode);
                return;
            }
            case PLEASE_ENTER_PASSWORD: {
                mSignUpView.clearAllError();
                mSignUpView.setPasswordError(mContext.getString(R.string.please_enter_password),
                        errorCode);
                return;
            }
            case PASSWORD_MISMATCH:
            {
                mSignUpView.clearAllError();
                mSignUpView.setResetPasswordError(mContext.getString(R.string.password_mismatch),
                        errorCode);
                return;
            }
            case PLEASE_CONFIRM_PASSWORD: {
                mSignUpView.clearAllError();
                mSignUpView.setResetPasswordError(mContext.getString(
                                R.string.please_confirm_password),
                        errorCode);
                return;
            }
            case REPEAT_PASSWORD_TOO_SHORT:
            {
                mSignUpView.clearAllError();
                // The confirmation field reuses the password too-short message, but with its own
                // error code.
                mSignUpView.setResetPasswordError(mContext.getString(R.string.password_too_short),
                        errorCode);
                return;
            }
            // Code 0 only clears errors; unknown codes leave the view unchanged.
            case 0:
            {
                //No error
                mSignUpView.clearAllError();
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
