/*
 * Drives the login screen. It checks the typed email and password, then asks a LoginInteractorImpl
 * to log in, create and upload the device token, fetch the printer model list and fetch user
 * preferences, and it receives each result back on itself as the listener. Each callback hides the
 * progress shown at the start of its request and turns the outcome into view calls: warnings under
 * the email or password field, error dialogs, or navigation. After a model list is fetched, an
 * empty list leads to the activation screen, while a non-empty one triggers the preference fetch,
 * whose result leads to the dashboard.
 */
package com.hp.latextogo.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.helper.UserPreferencesHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.splash.OnPrinterModelListFetchedListener;
import com.hp.latextogo.splash.OnRegistrationTokenGeneratedListener;
import com.hp.latextogo.splash.OnRegistrationTokenSentListener;
import com.hp.latextogo.splash.OnUserPreferenceListener;
import com.hp.models.network.Error;
import com.hp.models.network.PrinterModelList;
import com.hp.models.network.UserPreferences;
import com.hp.utilities.Constants;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.EmailUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class LoginPresenterImpl implements LoginPresenter, OnLoginFinishedListener, OnRegistrationTokenGeneratedListener, OnPrinterModelListFetchedListener, OnRegistrationTokenSentListener, OnUserPreferenceListener, OnResendActivationListener {

  /**
   * Codes matched by processErrorCode. Any of them may arrive as the error code in a 401 body; 01
   * also follows a 404 or a failed resend, 04 to 06 come from validateCredentials and 07 from a
   * successful resend.
   */
  public static final String NO_USER_FOUND = "01";
  public static final String ACTIVATE_ACCOUNT_BEFORE_PROCEEDING = "02";
  public static final String EMAIL_OR_PASSWORD_INVALID = "03";
  public static final String PLEASE_ENTER_PASSWORD = "04";
  public static final String PLEASE_ENTER_VALID_EMAIL = "05";
  public static final String PLEASE_ENTER_EMAIL = "06";
  public static final String ACTIVATION_MAIL_SENT = "07";
  private LoginInteractor mLoginInteractor;
  private LoginView mLoginView;
  private Context mContext;

  public LoginPresenterImpl(LoginView activityView, Context context) {
    this.mLoginView = activityView;
    //Instantiate the interactor class from concrete implementer
    this.mLoginInteractor = new LoginInteractorImpl();
    this.mContext = context;
  }

  /**
   * Checks stop at the first failure, so an empty email with an empty password reports only
   * PLEASE_ENTER_EMAIL. Only when all checks pass does it tell the view, show progress and start
   * the login with this presenter as the listener, so the result returns through onSuccess or
   * onLoginVolleyError.
   */
  @Override
  public void validateCredentials(String email, String password, Map<String, String> loginParams) {
    if (null == mLoginView) {
      return;
    }
    //Validate first
    if (email == null || email.isEmpty()) {
      processErrorCode(PLEASE_ENTER_EMAIL, email);
    } else if (!EmailUtils.isEmailValid(email)) {
      processErrorCode(PLEASE_ENTER_VALID_EMAIL, email);
    } else if (password == null || password.isEmpty()) {
      processErrorCode(PLEASE_ENTER_PASSWORD, email);
    } else {
      mLoginView.validationSuccess();
      mLoginView.showProgress();
      if (null == mLoginInteractor) {
        return;
      }
      mLoginInteractor.login(email, password, loginParams, this);
    }
  }

  @Override
  public void generateDeviceToken(Context context) {
    if ((mLoginView == null) || (mLoginInteractor == null)) {
      return;
    }
    mLoginView.showProgress();
    // The token comes back to onRegistrationTokenGenerated, which hides the progress and hands the
    // token to the view.
    mLoginInteractor.generateDeviceToken(context, this);
  }

  @Override
  public void sendTokenToServer(Context context, String newToken) {
    if ((mLoginView == null) || ((mLoginInteractor == null) && (context == null))) {
      return;
    }
    mLoginView.showProgress();
    mLoginView.showProgress();
    // The body carries the new token and this device's id under device_token and device_id, built
    // by getRegistrationParams; the reply comes back to registrationTokenSentToServer or
    // failedToSendRegistrationTokenToServer.
    mLoginInteractor.sendRegistrationTokenToServer(NetworkHeaderHelper.getUpdateDeviceTokenHeaders(context), getRegistrationParams(newToken, context), this);

  }

  @Override
  public void fetchPrinterModelList() {
    if ((mLoginView == null) || (mLoginInteractor == null)) {
      return;
    }
    mLoginView.showProgress();
    // The result returns to onPrinterModelListFetched or onPrinterModelListError.
    mLoginInteractor.fetchPrinterModelList(this);
  }

  /**
   * The type checks and the status checks run independently; see isLeftToStatusChecks.
   */
  @Override
  public void onLoginVolleyError(VolleyError volleyError, String emailId) {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    // At most one dialog comes from the error type here, and the status checks below add theirs
    // independently. A ServerError with status 404 therefore shows the server error dialog and
    // also the no-user warning.
    if (volleyError instanceof TimeoutError) {
      mLoginView.displayTimeoutDialog();
    } else if (volleyError instanceof ServerError && !isLeftToStatusChecks(volleyError)) {
      mLoginView.showServerErrorDialog();
    } else if (volleyError instanceof NetworkError) {
      mLoginView.showFirewallDialog();
    }
    if ((volleyError != null) && (volleyError.networkResponse != null)) {
      if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
        mLoginView.showServerErrorDialog();
      }
      if (volleyError.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
        mLoginView.showServerMaintenanceDialog();
      }
      if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
        processErrorCode(NO_USER_FOUND, emailId);
      }
      if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
        try {
          // The 401 body is decoded as UTF-8 and read as an Error whose code picks the field
          // warning; an undecodable or malformed body falls back to the unauthorized dialog.
          String errorJson = new String(volleyError.networkResponse.data, "utf-8");
          Gson gson = new Gson();
          Error error = gson.fromJson(errorJson, Error.class);
          parseUnauthorizedSignInResponse(error, emailId);
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          mLoginView.showUnauthorizedDialog();
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
          mLoginView.showUnauthorizedDialog();
        }
      }
    }
  }

  @Override
  public void onSuccess() {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    mLoginView.onLoginSuccess();
  }

  @Override
  public void onRegistrationTokenGenerated(String registrationToken) {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    mLoginView.registrationTokenGenerated(registrationToken);
  }

  @Override
  public void onPrinterModelListFetched(PrinterModelList printerModels) {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();

    // A null list only hides the progress. A list whose models are null or empty sends the user to
    // activation; otherwise preferences are fetched before the dashboard opens.
    if (printerModels != null) {
      if (printerModels.getModels() == null || printerModels.getModels().isEmpty()) {
        mLoginView.navigateToActivationScreen();
      } else {
        getUserPreference();
      }
    }
  }

  @Override
  public void onPrinterModelListError(VolleyError volleyError) {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    // Same mapping as the login error handler, without the 404 and 401 cases.
    if (volleyError instanceof TimeoutError) {
      mLoginView.displayTimeoutDialog();
    } else if (volleyError instanceof ServerError && !isLeftToStatusChecks(volleyError)) {
      mLoginView.showServerErrorDialog();
    } else if (volleyError instanceof NetworkError) {
      mLoginView.showFirewallDialog();
    }
    if ((volleyError != null) && (volleyError.networkResponse != null)) {
      if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
        mLoginView.showServerErrorDialog();
      }
      if (volleyError.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
        mLoginView.showServerMaintenanceDialog();
      }

    }
  }

  @Override
  public void registrationTokenSentToServer() {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    mLoginView.registrationTokenSent();
  }

  @Override
  public void failedToSendRegistrationTokenToServer(VolleyError volleyError) {
    if (mLoginView == null) {
      return;
    }
    mLoginView.hideProgress();
    // Mapped as for a failed printer model list fetch.
    if (volleyError instanceof TimeoutError) {
      mLoginView.displayTimeoutDialog();
    } else if (volleyError instanceof ServerError && !isLeftToStatusChecks(volleyError)) {
      mLoginView.showServerErrorDialog();
    } else if (volleyError instanceof NetworkError) {
      mLoginView.showFirewallDialog();
    }
    if ((volleyError != null) && (volleyError.networkResponse != null)) {
      if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
        mLoginView.showServerErrorDialog();
      }
      if (volleyError.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
        mLoginView.showServerMaintenanceDialog();
      }
    }
  }

  /**
   * A failed preference fetch keeps the stored preferences and still opens the dashboard, as the
   * splash does.
   */
  @Override
  public void onUserPreferenceUpdateError(VolleyError error) {
    if (null != mLoginView) {
      mLoginView.navigateToDashboard();
    }
  }

  private Map<String, String> getRegistrationParams(String newToken, Context context) {
    Map<String, String> map = new HashMap<>();
    map.put("device_token", newToken);
    map.put("device_id", DeviceUtils.getUniqueDeviceId(context));
    return map;
  }

  private void parseUnauthorizedSignInResponse(Error error, String emailId) {
    if (null == mLoginView) {
      return;
    }
    // A missing Error and a missing code both fall back to the generic unauthorized dialog.
    if (null != error) {
      if (null != error.getErrorCode()) {
        processErrorCode(error.getErrorCode(), emailId);
      } else {
        mLoginView.showUnauthorizedDialog();
      }
    } else {
      mLoginView.showUnauthorizedDialog();
    }
  }

  @Override
  public void processErrorCode(String errorCode, String emailId) {
    if (errorCode.isEmpty() && null == mContext && null == mLoginView) {
      return;
    }
    // Each known code shows its message under one field. Except for EMAIL_OR_PASSWORD_INVALID, it
    // also clears the warning on the other field, so only one warning stays. Any other code, such
    // as 99, clears both and shows nothing. emailId is read only for
    // ACTIVATE_ACCOUNT_BEFORE_PROCEEDING.
    if (errorCode.equalsIgnoreCase(NO_USER_FOUND)) {
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.no_user_found));
      mLoginView.clearPasswordWarning();
      mLoginView.displayEmailWarning(errorMsg, NO_USER_FOUND);
    } else if (errorCode.equalsIgnoreCase(ACTIVATE_ACCOUNT_BEFORE_PROCEEDING)) {
      mLoginView.clearPasswordWarning();
      // The warning carries a link that resends the activation mail to this email.
      SpannableString resendMailWithUrl = getSpannableString(emailId);
      mLoginView.displayEmailWarning(resendMailWithUrl, ACTIVATE_ACCOUNT_BEFORE_PROCEEDING);
    } else if (errorCode.equalsIgnoreCase(EMAIL_OR_PASSWORD_INVALID)) {
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.emailID_password_invalid));
      mLoginView.displayPasswordWarning(errorMsg, EMAIL_OR_PASSWORD_INVALID);
    } else if (errorCode.equalsIgnoreCase(PLEASE_ENTER_PASSWORD)) {
      mLoginView.clearEmailWarning();
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.please_enter_password));
      mLoginView.displayPasswordWarning(errorMsg, PLEASE_ENTER_PASSWORD);
    } else if (errorCode.equalsIgnoreCase(PLEASE_ENTER_VALID_EMAIL)) {
      mLoginView.clearPasswordWarning();
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.please_enter_valid_email));
      mLoginView.displayEmailWarning(errorMsg, PLEASE_ENTER_VALID_EMAIL);
    } else if (errorCode.equalsIgnoreCase(PLEASE_ENTER_EMAIL)) {
      mLoginView.clearPasswordWarning();
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.please_enter_email));
      mLoginView.displayEmailWarning(errorMsg, PLEASE_ENTER_EMAIL);
    } else if (errorCode.equalsIgnoreCase(ACTIVATION_MAIL_SENT)) {
      mLoginView.clearPasswordWarning();
      SpannableString errorMsg = SpannableString.valueOf(mContext.getString(R.string.check_email));
      mLoginView.displayEmailWarning(errorMsg, ACTIVATION_MAIL_SENT);
    } else {
      mLoginView.clearEmailWarning();
      mLoginView.clearPasswordWarning();
    }
  }

  @NonNull
  private SpannableString getSpannableString(final String emailId) {
    // On click, it shows progress and requests the resend URL built with the email as its only
    // parameter; the outcome comes back to onResendSuccess or onResendFailure.
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
        if (null == mLoginInteractor && null == mLoginView) {
          return;
        }
        mLoginView.showProgress();
        mLoginInteractor.resendActivationMail(UrlProvider.getUrl(Constants.RequestType.RESEND_ACTIVATION_MAIL, getResendActivationMailParams(emailId), null), LoginPresenterImpl.this);
      }
    };
    String resendActivationMail = mContext.getString(R.string.resend_activation_mail_long);
    String clickHere = mContext.getString(R.string.click_here_to_resend);
    String message = resendActivationMail + clickHere;
    SpannableString spannableString = SpannableString.valueOf(message);
    // The span runs from the second character of clickHere to the end of the message. With lengths
    // 20 and 10, start is 21 and end is 30, the message length, so index 20 is left out. clickHere
    // must not be empty, or end falls before start.
    int startOfClickHere = resendActivationMail.length() + 1;
    int endOfClickHere = startOfClickHere + clickHere.length() - 1;
    spannableString.setSpan(clickableSpan, startOfClickHere, endOfClickHere, 0);
    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c04)), startOfClickHere, endOfClickHere, 0);
    return spannableString;
  }

  private HashMap<String, String> getResendActivationMailParams(String emailId) {
    HashMap<String, String> resendActivationMap = new HashMap<>();
    resendActivationMap.put("email", emailId);
    return resendActivationMap;
  }


  /**
   * Saves the token together with the current app version through PreferenceHelper; without a
   * context nothing is stored.
   */
  @Override
  public void storeRegistrationId(String registrationToken) {
    if (null == mContext) {
      return;
    }
    int appVersion = DeviceUtils.getAppVersion(mContext);
    PreferenceHelper.setAppVersion(appVersion);
    PreferenceHelper.setDeviceRegistrationToken(registrationToken);
  }

  /**
   * No progress is shown here. The preferences arrive at onUserPreferenceUpdateReceived, and a
   * failure goes to onUserPreferenceUpdateError, which also opens the dashboard.
   */
  @Override
  public void getUserPreference() {
    if (null == mLoginInteractor) {
      return;
    }

    mLoginInteractor.getUserPreference(NetworkHeaderHelper.getHeaders(), this);
  }

  @Override
  public void onUserPreferenceUpdateReceived(final UserPreferences preference) {
    // Store the received preferences, then continue to the dashboard
    if (null == preference) {
      // A null preference object stops here, so nothing is stored and the dashboard is not opened.
      return;
    }
    UserPreferencesHelper helper = new UserPreferencesHelper(preference);

    helper.setLanguagePreference();
    helper.setMetricPreference();
    helper.setNotificationPreference();
    if (null != mLoginView) {
      mLoginView.navigateToDashboard();
    }
  }

  @Override
  public void onResendFailure(VolleyError volleyError) {
    if (null != mLoginView) {
      mLoginView.hideProgress();
      // Every resend failure, whatever the error, is reported as NO_USER_FOUND; the null email
      // does no harm because that branch does not read it.
      processErrorCode(NO_USER_FOUND, null);
    }
  }

  @Override
  public void onResendSuccess() {
    if (null != mLoginView) {
      mLoginView.hideProgress();
      // Replaces the resend link under the email field with the check-email message.
      processErrorCode(ACTIVATION_MAIL_SENT, null);
    }
  }

  /**
   * A ServerError carrying 500 or 503 is left to the status checks, so 503 shows only the
   * maintenance dialog and 500 the server error dialog once.
   */
  private static boolean isLeftToStatusChecks(VolleyError volleyError) {
    // A ServerError with no response, or with another status such as 404, is not left to the
    // status checks and gets the type-based server error dialog.
    return volleyError.networkResponse != null
        && (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR
        || volleyError.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAVAILABLE);
  }
}
