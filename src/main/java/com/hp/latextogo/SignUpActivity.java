/*
 * Runs the account sign-up screen. A click reads and trims four fields, and validateTextFields
 * checks them in a fixed order. On failure it shows one alert; on success it calls
 * sendRegistrationRequest, which posts JSON through the app's Volley queue. The success listener
 * leads through parseRegistrationResponse to the account activation screen, and the error listener
 * turns connection, SSL, HTTP 404/500/503 and timeout failures into dialogs or a call to
 * parseErrorResponse. The progress dialog, several views, the entered texts, the alert messages,
 * the alert id and the retry flag are static, so they outlive a recreated activity, and
 * onSaveInstanceState with readSavedInstanceBundle also carries the messages and retry flag
 * through the bundle.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.UrlProvider;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.EmailUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.CircularProgressDialog;
import com.hp.latextogo.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements NetworkAlertDialogFragment.DialogListener,
        FirewallHelper.FirewallInterface
{
    private static final String TAG = SignUpActivity.class.getSimpleName();
    /**
     * Static, so one dialog is shared across recreations of this activity; onCreate builds it only
     * when it is null, and onDestroy nulls it so the next onCreate binds a new one to the new
     * activity.
     */
    private static CircularProgressDialog sProgressDialog;
    /**
     * Set while a request is in flight or when onPause hides a showing dialog; onResume shows the
     * dialog again while it is true, and the response, error and offline paths clear it.
     */
    private static boolean sIsProgressDialogActive;
    /**
     * Holds which alert is showing: 1 company empty, 2 email invalid, 3 email empty, 4 email
     * already registered (server), 5 passwords differ, 6 password too short, 7 password empty, 8
     * confirmation empty, and 0 for none.
     */
    private static int sAlertId;
    private static TextView sAlertMessage;
    private static Button sSignUpButton;
    private static String sCompanyNameText;
    private static String sEmailText;
    private static String sPasswordText;
    private static String sConfirmPasswordText = "";
    private static String sCompanyMessage;
    private static String sEmailMessage;
    private static String sPasswordMessage;
    private static String sConfirmPasswordMessage;
    /**
     * True after any failed validation or an "02" server error code; it is saved in the bundle so
     * a recreated screen keeps the retry label on the sign-up button.
     */
    private static boolean sRetryFlag;
    private static RelativeLayout sMessageAlertContainer;

    private EditText mCompanyEditText;

    private EditText mEmailEditText;

    private EditText mPasswordEditText;

    private EditText mConfirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // init must run before readSavedInstanceBundle, because restoring alerts writes to the
        // static views that init assigns.
        init();
        if (sProgressDialog == null)
        {
            sProgressDialog = new CircularProgressDialog(this);
            sProgressDialog.setCancelable(false);
        }
        readSavedInstanceBundle(savedInstanceState);

    }

    /**
     * Read the BUNDLES saved when this activity goes into pause mode
     *
     * @param savedInstanceState takes a bundle and read its value
     */
    private void readSavedInstanceBundle(Bundle savedInstanceState)
    {
        // Each key is restored only when its stored value is non-null and non-empty. Messages are
        // still null before the first validation, and putString stores that null, so the get()
        // check skips them. Because the checks run in the order company, confirmation, password,
        // email, the last non-empty message wins the shared alert view.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.get("BUNDLE_COMPANY_KEY") != null)
            {
                sCompanyMessage = savedInstanceState.getString("BUNDLE_COMPANY_KEY", "");
                if (!sCompanyMessage.isEmpty())
                {
                    sAlertMessage.setText(sCompanyMessage);
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                }
            }
            if (savedInstanceState.get("BUNDLE_CONFIRM_PASSSWORD_KEY") != null)
            {
                sConfirmPasswordMessage = savedInstanceState.getString("BUNDLE_CONFIRM_PASSSWORD_KEY", "");
                if (!sConfirmPasswordMessage.isEmpty())
                {
                    sAlertMessage.setText(sConfirmPasswordMessage);
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                }
            }

            if (savedInstanceState.get("BUNDLE_PASSWORD_KEY") != null)
            {
                sPasswordMessage = savedInstanceState.getString("BUNDLE_PASSWORD_KEY", "");
                if (!sPasswordMessage.isEmpty())
                {
                    sAlertMessage.setText(sPasswordMessage);
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                }
            }
            if (savedInstanceState.get("BUNDLE_EMAIL_KEY") != null)
            {
                sEmailMessage = savedInstanceState.getString("BUNDLE_EMAIL_KEY", "");
                if (!sEmailMessage.isEmpty())
                {
                    sAlertMessage.setText(sEmailMessage);
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                }
            }
            if (savedInstanceState.getBoolean("RETRY_BUNDLE_KEY"))
            {
                sSignUpButton.setText(getString(R.string.retry));
            }

        }
        //handler switch alert Id to change language
        setErrorMessageOnLanguageChange();
    }


    /**
     * Shows the error message for the current alert id in the current language
     */
    private void setErrorMessageOnLanguageChange()
    {
        // 0 means no alert is pending. It is reset to 0 when validation passes, so only the last
        // unresolved alert is reapplied on each onCreate.
        if (sAlertId != 0)
        {
            switch (sAlertId) {
                case 1:
                    sAlertMessage.setText(getString(R.string.please_enter_company_name));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    sAlertMessage.setText(getString(R.string.please_enter_valid_email));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    sAlertMessage.setText(getString(R.string.please_enter_email));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    sAlertMessage.setText(getString(R.string.email_already_registered));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    sAlertMessage.setText(getString(R.string.password_mismatch));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    sAlertMessage.setText(getString(R.string.password_too_short));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    sAlertMessage.setText(getString(R.string.please_enter_password));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    sAlertMessage.setText(getString(R.string.please_confirm_password));
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * This method initialises the views
     */
    private void init()
    {
        // Applies one shared typeface to the label, the four inputs, the alert text and the
        // button.
        Typeface hpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();

        TextView signUpLabel = (TextView) findViewById(R.id.sign_up_label);
        signUpLabel.setTypeface(hpSimplifiedRegular);

        // The alert container and message view are static fields, so validation, error parsing and
        // bundle restore all write to the same single alert.
        sMessageAlertContainer = (RelativeLayout) findViewById(R.id.message_alert_container);

        mCompanyEditText = (EditText) findViewById(R.id.company_edit_text);
        mEmailEditText = (EditText) findViewById(R.id.email_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);

        mCompanyEditText.setTypeface(hpSimplifiedRegular);
        mEmailEditText.setTypeface(hpSimplifiedRegular);
        mPasswordEditText.setTypeface(hpSimplifiedRegular);
        mConfirmPasswordEditText.setTypeface(hpSimplifiedRegular);
        sAlertMessage = (TextView) findViewById(R.id.message_alert);
        sAlertMessage.setTypeface(hpSimplifiedRegular);
        sSignUpButton = (Button) findViewById(R.id.sign_up_button);
        sSignUpButton.setTypeface(hpSimplifiedRegular);

    }

    /**
     * Has the View-parameter signature of a layout click handler. It stores the trimmed texts in
     * static fields so onDialogPositiveClick can validate the same values again later without
     * reading the inputs. Trimming means a field of only spaces counts as empty, and spaces around
     * a password are not sent.
     */
    public void signUp(View signUp)
    {

        sCompanyNameText = mCompanyEditText.getText().toString().trim();
        sEmailText = mEmailEditText.getText().toString().trim();
        sPasswordText = mPasswordEditText.getText().toString().trim();
        sConfirmPasswordText = mConfirmPasswordEditText.getText().toString().trim();

        validateTextFields(sCompanyNameText, sEmailText, sPasswordText, sConfirmPasswordText);


    }

    /**
     * Checks the fields in this order and stops at the first failure: company, email empty, email
     * format (EmailUtils), password empty, password length, confirmation empty, confirmation
     * length, equality. Each failure sets the retry label, the matching message and sAlertId, and
     * shows the alert. The parameters sPasswordText and sConfirmPasswordText shadow the static
     * fields with the same names, but the request call below passes the static sEmailText and
     * sCompanyNameText.
     */
    private void validateTextFields(String companyNameText, String emailText, String sPasswordText, String sConfirmPasswordText)
    {
        if (!companyNameText.isEmpty())
        {
            sCompanyMessage = "";
            sMessageAlertContainer.setVisibility(View.INVISIBLE);
            if (!emailText.isEmpty())
            {
                sEmailMessage = "";
                sAlertMessage.setText(sEmailMessage);
                sMessageAlertContainer.setVisibility(View.INVISIBLE);
                if (EmailUtils.isEmailValid(emailText))
                {
                    sEmailMessage = "";
                    sAlertMessage.setText(sEmailMessage);
                    sMessageAlertContainer.setVisibility(View.INVISIBLE);
                    if (!sPasswordText.isEmpty())
                    {
                        sPasswordMessage = "";
                        sAlertMessage.setText(sPasswordMessage);

                        // Length is counted after trimming: "abcde" (5) fails with alert 6, while
                        // " abcdef " trims to "abcdef" (6) and passes.
                        if (sPasswordText.length() >= 6)
                        {
                            sPasswordMessage = "";
                            sAlertMessage.setText(sPasswordMessage);
                            if (!sConfirmPasswordText.isEmpty())
                            {
                                sConfirmPasswordMessage = "";
                                sAlertMessage.setText(sConfirmPasswordMessage);
                                sMessageAlertContainer.setVisibility(View.INVISIBLE);
                                if (sConfirmPasswordText.length() >= 6)
                                {
                                    sConfirmPasswordMessage = "";
                                    sAlertMessage.setText(sConfirmPasswordMessage);
                                    sMessageAlertContainer.setVisibility(View.INVISIBLE);
                                    // Compares case-sensitively, so "Secret1" and "secret1" fail
                                    // with alert 5.
                                    if (sPasswordText.equals(sConfirmPasswordText))
                                    {
                                        // All checks passed, so the alert id, the retry flag and
                                        // every message are cleared before sending. A later
                                        // onSaveInstanceState then stores empty messages, and
                                        // readSavedInstanceBundle restores nothing.
                                        sRetryFlag = false;
                                        sAlertId = 0;
                                        //this variables are used for validation messages
                                        sCompanyMessage = "";
                                        sEmailMessage = "";
                                        sPasswordMessage = "";
                                        sConfirmPasswordMessage = "";
                                        sAlertMessage.setText("");
                                        sMessageAlertContainer.setVisibility(View.INVISIBLE);
                                        sendRegistrationRequest(sEmailText, sCompanyNameText, sPasswordText, sConfirmPasswordText);


                                    }
                                    else
                                    {
                                        sRetryFlag = true;
                                        sSignUpButton.setText(getString(R.string.retry));
                                        sConfirmPasswordMessage = getString(R.string.password_mismatch);
                                        // Both the password and confirmation messages hold the
                                        // mismatch text, so either bundle key restores it.
                                        sAlertId = 5;
                                        sPasswordMessage = getString(R.string.password_mismatch);
                                        sMessageAlertContainer.setVisibility(View.VISIBLE);
                                        sAlertMessage.setText(sPasswordMessage);


                                    }
                                }
                                else
                                {
                                    sRetryFlag = true;
                                    sSignUpButton.setText(getString(R.string.retry));
                                    sConfirmPasswordMessage = getString(R.string.password_too_short);
                                    // The same id as a short password, because both resolve to the
                                    // same string when the language changes.
                                    sAlertId = 6;
                                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                                    sAlertMessage.setText(sConfirmPasswordMessage);


                                }
                            }
                            else
                            {
                                sRetryFlag = true;
                                sSignUpButton.setText(getString(R.string.retry));
                                sConfirmPasswordMessage = getString(R.string.please_confirm_password);
                                sAlertId = 8;
                                sMessageAlertContainer.setVisibility(View.VISIBLE);
                                sAlertMessage.setText(sConfirmPasswordMessage);

                            }
                        }
                        else
                        {
                            sRetryFlag = true;
                            sSignUpButton.setText(getString(R.string.retry));
                            sPasswordMessage = getString(R.string.password_too_short);
                            sAlertId = 6;
                            sMessageAlertContainer.setVisibility(View.VISIBLE);
                            sAlertMessage.setText(sPasswordMessage);


                        }
                    }
                    else
                    {
                        sRetryFlag = true;
                        sSignUpButton.setText(getString(R.string.retry));
                        sPasswordMessage = getString(R.string.please_enter_password);
                        sAlertId = 7;
                        sMessageAlertContainer.setVisibility(View.VISIBLE);
                        sAlertMessage.setText(sPasswordMessage);


                    }
                }
                else
                {
                    sRetryFlag = true;
                    sSignUpButton.setText(getString(R.string.retry));
                    sEmailMessage = getString(R.string.please_enter_valid_email);
                    sAlertId = 2;
                    sMessageAlertContainer.setVisibility(View.VISIBLE);
                    sAlertMessage.setText(sEmailMessage);


                }
            }
            else
            {
                sRetryFlag = true;
                sSignUpButton.setText(getString(R.string.retry));
                // The container is made visible twice here; the second call has no further effect.
                sMessageAlertContainer.setVisibility(View.VISIBLE);
                sEmailMessage = getString(R.string.please_enter_email);
                sAlertId = 3;
                sMessageAlertContainer.setVisibility(View.VISIBLE);
                sAlertMessage.setText(sEmailMessage);

            }
        }
        else
        {
            sRetryFlag = true;
            sSignUpButton.setText(getString(R.string.retry));
            sAlertId = 1;
            sCompanyMessage = getString(R.string.please_enter_company_name);
            sMessageAlertContainer.setVisibility(View.VISIBLE);
            sAlertMessage.setText(sCompanyMessage);

        }
    }

    /**
     * Dismiss the open progress dialog
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides a showing dialog while paused and marks it active so onResume brings it back.
        if (sProgressDialog != null && sProgressDialog.isShowing())
        {
            sProgressDialog.dismiss();
            sIsProgressDialogActive = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Logs the server language code derived from the default locale, which is the same value
        // the registration request sends.
        LoggerGeneral.showLogger(TAG, "Language code is " + LocaleUtility.getServerLangaugeCode(Locale.getDefault().toString()), "DEBUG");
        if (sProgressDialog != null && sIsProgressDialogActive)
        {
            sProgressDialog.show();
        }
    }

    private void sendRegistrationRequest(String sEmailText, String sCompanyNameText, String sPasswordText, String sConfirmPasswordText)
    {
        LoggerGeneral.showLogger(TAG, "sendRegistrationRequest ", "DEBUG");
        // The dialog is shown before the connectivity check; the offline branch below dismisses it
        // again.
        sProgressDialog.show();
        sIsProgressDialogActive = true;
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet())
        {
            String url = UrlProvider.BASE_URL + "/api/v1/accounts";
            // Body fields: email, company_name, password, confirmation_password and language. The
            // language comes from LocaleUtility on the default locale string.
            JSONObject registrationPostParamObject = new JSONObject();
            try
            {
                registrationPostParamObject.put("email", sEmailText);
                registrationPostParamObject.put("company_name", sCompanyNameText);
                registrationPostParamObject.put("password", sPasswordText);
                registrationPostParamObject.put("confirmation_password", sConfirmPasswordText);
                registrationPostParamObject.put("language", LocaleUtility.getServerLangaugeCode(Locale.getDefault()
                        .toString()));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            JsonObjectRequest registrationRequest = new JsonObjectRequest(Request.Method.POST, url, registrationPostParamObject,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            LoggerGeneral.showLogger(TAG, "Registration response is  " + response, "DEBUG");
                            // On a response, parseRegistrationResponse dismisses the dialog and
                            // decides whether to move on.
                            parseRegistrationResponse(response);

                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Every error clears the progress state first, so onResume will not show the
                    // dialog again. The checks below are separate ifs, not an else chain.
                    if (sProgressDialog != null && sProgressDialog.isShowing())
                    {
                        sProgressDialog.dismiss();
                    }
                    sIsProgressDialogActive = false;
                    // Volley's error message text is searched for exception class names to tell a
                    // refused connection from an SSL handshake failure.
                    if(error!=null && error.getMessage()!=null && error.getMessage().contains("java.net.ConnectException"))
                    {
                        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error),false);
                    }
                    // SSL handshake failure: check whether a firewall blocks the connection
                    if(error!=null && error.getMessage()!=null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")){
                        // The helper is given this activity as its FirewallInterface, and the
                        // connectivity result comes back through networkConnected.
                        FirewallHelper firewallHelper = new FirewallHelper(SignUpActivity.this);
                        firewallHelper.checkFirewallConnectivity();
                        LoggerGeneral.showLogger(TAG, "javax.net.ssl.SSLHandshakeException", "DEBUG");

                    }
                    if (error != null && error.networkResponse != null)
                    {
                        // Only a 404 body is parsed, as UTF-8 JSON. A body that is not valid JSON
                        // leads to the generic request-cannot-be-processed dialog.
                        if ((error.networkResponse != null) && (error.networkResponse.statusCode == 404))
                        {
                            String parsed = null;
                            JSONObject jsonObject = null;
                            try
                            {
                                parsed = new String(error.networkResponse.data, "utf-8");
                                jsonObject = new JSONObject(parsed);
                                LoggerGeneral.showLogger(TAG, "Error response parsed is " + jsonObject, "DEBUG");
                                parseErrorResponse(jsonObject);
                            }
                            catch (JSONException | UnsupportedEncodingException e)
                            {
                                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.request_cannot_be_processed),false);
                            }
                        }
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 500)
                        {

                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error),false);
                        }
                        if (error != null && (error.networkResponse.statusCode == 503))
                        {
                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description),false);
                        }
                    }
                    // A timeout has no network response, so it is detected by the exact error
                    // class. With the 60-second policy below, this is the path a slow server
                    // takes.
                    if (error != null && error.networkResponse == null && error.getClass().equals(TimeoutError.class))
                    {
                        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.timout),false);
                    }


                }
            });


            // Sets a 60 000 ms timeout with 0 retries and a 0 backoff multiplier, so the POST is
            // sent once and never repeated automatically. Caching is turned off as well.
            registrationRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
            registrationRequest.setShouldCache(false);
            ApplicationController.getInstance().addToRequestQueue(registrationRequest);
        }
        else
        {
            // Without connectivity no request is built; the dialog is dismissed and the tagged
            // network alert is shown. Its positive button leads back to validation.
            if (sProgressDialog != null && sProgressDialog.isShowing())
            {
                sProgressDialog.dismiss();
                sIsProgressDialogActive = false;
            }
            showNetworkDialog("NETWORK_ALERT_DIALOG");

        }

    }

    protected void parseRegistrationResponse(JSONObject response)
    {
        LoggerGeneral.showLogger(TAG, "parseRegistrationResponse", "DEBUG");
        // The dialog is dismissed whatever the result. Only a "result" of SUCCESS, in any letter
        // case, moves on. Any other value, a missing key or a JSON error leaves the screen
        // unchanged and shows no alert.
        if (sProgressDialog != null && sProgressDialog.isShowing())
        {
            sProgressDialog.dismiss();
        }
        sIsProgressDialogActive = false;
        if (response != null)
        {
            LoggerGeneral.showLogger(TAG, "response != null", "DEBUG");
            if (response.has("result"))
            {
                LoggerGeneral.showLogger(TAG, "response.has(Constants.RESULT)", "DEBUG");
                try
                {
                    if (response.getString("result").equalsIgnoreCase("SUCCESS"))
                    {
                        sRetryFlag = false;
                        LoggerGeneral.showLogger(TAG, "Sucess response ", "DEBUG");
                        if (sProgressDialog != null && sProgressDialog.isShowing())
                        {
                            sProgressDialog.dismiss();
                        }
                        sIsProgressDialogActive = false;
                        // Finishing this activity removes it from the back stack, so going back
                        // from the activation screen does not return here.
                        Intent activateAccountIntent = new Intent(this, ActivateAccount.class);
                        startActivity(activateAccountIntent);
                        finish();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the dialog for a tag. NETWORK_ALERT_DIALOG gets a non-cancelable
     * NetworkAlertDialogFragment that reports to this activity's DialogListener methods; any other
     * tag gets a plain no-internet alert. If a fragment with that tag is already present, it is
     * dismissed first, so repeated calls do not stack copies.
     */
    private void showNetworkDialog(String dialogTag)
    {
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag(dialogTag);
        if (dialogFragment == null)
        {
            if (dialogTag.equalsIgnoreCase("NETWORK_ALERT_DIALOG"))
            {
                NetworkAlertDialogFragment network = NetworkAlertDialogFragment
                        .newInstance(getString(R.string.signup_flow_internet_message));
                network.show(getSupportFragmentManager(), dialogTag);
                // Called after show(), so the fragment cannot be dismissed by back or an outside
                // tap; the user must choose a button.
                network.setCancelable(false);
            }
            else
            {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message),false);
            }
        }
        else
        {
            Fragment dialog = getSupportFragmentManager().findFragmentByTag(dialogTag);
            if (dialog != null)
            {
                DialogFragment df = (DialogFragment) dialog;
                df.dismiss();
            }
            if (dialogTag.equalsIgnoreCase("NETWORK_ALERT_DIALOG"))
            {
                NetworkAlertDialogFragment network = NetworkAlertDialogFragment.newInstance(getString(R.string.signup_flow_internet_message));
                network.show(getSupportFragmentManager(), dialogTag);
                network.setCancelable(false);
            }
            else
            {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message),false);
            }

        }
    }

    private void parseErrorResponse(JSONObject jsonObject)
    {

        if (jsonObject != null)
        {

            if (jsonObject.has("error_code"))
            {
                try
                {
                    // The code is compared as a string, so "02" matches but "2" does not. Other
                    // codes and a missing error_code show nothing.
                    if (jsonObject.getString("error_code").equalsIgnoreCase("02"))
                    {
                        sRetryFlag = true;
                        sSignUpButton.setText(getString(R.string.retry));
                        sMessageAlertContainer.setVisibility(View.VISIBLE);
                        sEmailMessage = getString(R.string.email_already_registered);
                        // Id 4 lets setErrorMessageOnLanguageChange re-render this server-side
                        // message after a language change, just like the local validation alerts.
                        sAlertId = 4;
                        sAlertMessage.setText(getString(R.string.email_already_registered));

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }
        else
        {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.request_cannot_be_processed),false);
        }

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog)
    {
        // Retry from the network dialog runs validation again on the static texts stored by the
        // last signUp, not on the current input contents. On success this sends the request again.
        validateTextFields(sCompanyNameText, sEmailText, sPasswordText, sConfirmPasswordText);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the message strings and retry flag go into the bundle; sAlertId and the entered
        // texts survive only as static fields.
        outState.putString("BUNDLE_COMPANY_KEY", sCompanyMessage);
        outState.putString("BUNDLE_CONFIRM_PASSSWORD_KEY", sConfirmPasswordMessage);
        outState.putString("BUNDLE_PASSWORD_KEY", sPasswordMessage);
        outState.putString("BUNDLE_EMAIL_KEY", sEmailMessage);
        outState.putBoolean("RETRY_BUNDLE_KEY", sRetryFlag);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (sProgressDialog != null)
        {
            if (sProgressDialog.isShowing())
            {
                // Dismissing before the reference is dropped keeps a showing dialog from staying
                // attached to a destroyed window.
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always starts LoginActivity as a new activity and finishes this one, after the
        // default back handling has run.
        Intent loginIntent = new Intent(this,LoginActivity.class);
        startActivity(loginIntent);
        finish();

    }

    @Override
    public void networkConnected(boolean isNetworkConnected)
    {
        // Only a false result acts. The empty tag is not NETWORK_ALERT_DIALOG, so
        // showNetworkDialog takes the plain no-internet alert branch.
        if(!isNetworkConnected){
            showNetworkDialog("");
        }
    }

}
