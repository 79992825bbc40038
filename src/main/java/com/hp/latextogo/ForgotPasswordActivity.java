/*
 * Runs a password-reset screen. continueButton trims and checks the typed email, then
 * sendForgotPasswordRequest posts it as JSON through the application's Volley queue while a
 * non-cancelable progress dialog is shown. A successful response opens the instruction screen and
 * finishes this one. A 404 becomes an inline alert, a red email field and a Retry label; other
 * failures open modal dialogs. Views, alert text, error code, message id and email live in static
 * fields, so a recreated instance can redraw the same error state. The dialog's visibility is
 * carried across pause and resume through sIsProgressDialogActive.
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
import com.hp.utilities.DialogUtils;
import com.hp.utilities.EmailUtils;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.CircularProgressDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements NetworkAlertDialogFragment.DialogListener, FirewallHelper.FirewallInterface {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    private static EditText sEmailEditText;
    private static TextView sAlertMessage;
    /**
     * Holds the email of the last request: the network dialog's retry resends it, and the
     * unknown-email alert appends it.
     */
    private static String sForgotPasswordEmailId = "";
    private static Button sContinueButton;
    private static CircularProgressDialog sProgressDialog;
    private static String sAlertText;
    private static RelativeLayout sMessageAlertContainer;
    /**
     * An empty value means no server error is on screen; "404" means a 404 whose body lacked
     * error_code, and "1" means the body had it. Only a non-empty value makes the saved state
     * repaint the field red.
     */
    private static String sErrorCode = "";
    /**
     * Numbers the alert shown last: 1 unknown email, 2 activate the account first, 3 empty input,
     * 4 invalid format; setErrorMessage maps it back to text.
     */
    private static int sAlertMessageId;
    /**
     * True while a request is pending; onPause keeps it true when hiding the dialog so onResume
     * can reopen it, and both response listeners clear it.
     */
    private static boolean sIsProgressDialogActive;
    /**
     * Lets the success listener also finish a newer instance created by recreation while the
     * request was in flight, since ForgotPasswordActivity.this still points at the sender.
     */
    private static ForgotPasswordActivity sCurrentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // init has to come first because readSaveInstanceBundle and setErrorMessage write into the
        // views it looks up.
        init();
        sCurrentInstance = this;
        readSaveInstanceBundle(savedInstanceState);
        // A fresh launch drops an error code left in the static field by an earlier instance; on
        // recreation it is kept so the red field and alert come back.
        if (savedInstanceState == null) {
            sErrorCode = "";
        }
        setErrorMessage();

    }

    /**
     * Restores the alert text saved under BUNDLE_EMAIL_KEY (the key holds the alert text, not the
     * email) and repaints the field red only while an error code is still recorded.
     */
    private void readSaveInstanceBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("BUNDLE_EMAIL_KEY") != null) {
                sAlertText = savedInstanceState.getString("BUNDLE_EMAIL_KEY", "");
                if (!sAlertText.isEmpty()) {
                    setAlertMessage(sAlertText);
                    if (!sErrorCode.isEmpty()) {
                        setEditTextRedBackground();
                    }
                }
            }
            if (savedInstanceState.getBoolean("BUNDLE_RETRY_KEY", false)) {
                sContinueButton.setText(getString(R.string.retry));
            }

        }
    }

    private void setErrorMessage() {
        if (!sErrorCode.isEmpty()) {
            setEditTextRedBackground();

            switch (sAlertMessageId) {
                case 1:
                    setAlertMessage(getString(R.string.forgot_password_no_email_id_text) + " " + sForgotPasswordEmailId);
                    break;
                case 2:
                    setAlertMessage(getString(R.string.activiate_account_before_proceeding));
                    break;
                case 3:
                    setAlertMessage(getString(R.string.please_enter_email));
                    break;
                case 4:
                    setAlertMessage(getString(R.string.please_enter_valid_email));
                    break;
            }

        }
    }

    /**
     * Initialize the views in the activity.
     */
    private void init() {
        // The dialog is static and built only when absent; onDestroy nulls it, so each new
        // instance builds one bound to its own context. Being non-cancelable, the user cannot
        // dismiss it while the request runs.
        if (sProgressDialog == null) {
            sProgressDialog = new CircularProgressDialog(this);
            sProgressDialog.setCancelable(false);
        }
        Typeface hpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
        sMessageAlertContainer = (RelativeLayout) findViewById(R.id.message_alert_container);

        TextView forgotYourPasswordLabel = (TextView) findViewById(R.id.forgotyour_password_label);
        forgotYourPasswordLabel.setTypeface(hpSimplifiedRegular);

        sEmailEditText = (EditText) findViewById(R.id.email_edit_text);
        sEmailEditText.setTypeface(hpSimplifiedRegular);

        sAlertMessage = (TextView) findViewById(R.id.alert_message);
        sAlertMessage.setTypeface(hpSimplifiedRegular);

        TextView forgotPasswordInstructionLabel = (TextView) findViewById(R.id.forgot_password_instruction);
        forgotPasswordInstructionLabel.setTypeface(hpSimplifiedRegular);

        sContinueButton = (Button) findViewById(R.id.continue_button);
        sContinueButton.setTypeface(hpSimplifiedRegular);
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setTypeface(hpSimplifiedRegular);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the alert text goes into the bundle; error code, message id and email are carried
        // by the static fields instead.
        outState.putString("BUNDLE_EMAIL_KEY", sAlertText);
    }

    /**
     * Send forgot password request
     */
    private void sendForgotPasswordRequest(final String emailId) {
        // Stored before the connectivity check so that the offline dialog's retry button resends
        // this same address.
        sForgotPasswordEmailId = emailId;
        sIsProgressDialogActive = true;
        sProgressDialog.show();
        // When offline no request is built at all; the dialog just shown is closed and the retry
        // dialog opens.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            LoggerGeneral.showLogger(TAG, "sendForgotPasswordRequest " + emailId, "DEBUG");
            String url = "https://printer-portal.example/users/forgot_password";
            JSONObject json = new JSONObject();
            try {
                json.put("email", emailId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest forgotPasswordRequest = new JsonObjectRequest(Request.Method.POST, url, json,

                    new Response.Listener<JSONObject>() {
                        @Override public void onResponse(JSONObject response) {
                            if (sProgressDialog != null && sProgressDialog.isShowing()) {
                                sProgressDialog.dismiss();
                            }
                            sIsProgressDialogActive = false;
                            // Any successful response body is ignored; success alone moves on to
                            // the instruction screen.
                            Intent forgotPasswordInstructionIntent = new Intent(ForgotPasswordActivity.this, ForgotPasswordInstructionActivity.class);
                            startActivity(forgotPasswordInstructionIntent);
                            // finish() closes the instance that sent the request; the second call
                            // closes the current one when recreation replaced it.
                            finish();
                            if (sCurrentInstance != null) {
                                sCurrentInstance.finish();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {
                            if (sProgressDialog != null && sProgressDialog.isShowing()) {
                                sProgressDialog.dismiss();
                            }
                            sIsProgressDialogActive = false;
                            // A refused connection is recognised only by the exception name inside
                            // the error message text, and gets the generic server error dialog.
                            if(error != null && error.getMessage() != null && error.getMessage().contains("java.net.ConnectException"))
                                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false);
                            LoggerGeneral.showLogger(TAG, "Error from volley is  " + error.getMessage(), "DEBUG");
                            // A handshake failure starts the firewall connectivity check; the
                            // helper receives this activity, which implements its networkConnected
                            // callback.
                            if (error != null && error.getMessage() != null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
                                FirewallHelper firewallHelper = new FirewallHelper(ForgotPasswordActivity.this);
                                firewallHelper.checkFirewallConnectivity();

                                LoggerGeneral.showLogger(TAG, "org.apache.http.NoHttpResponseException: The target server failed to respond", "DEBUG");
                            }

                            if (error != null && error.networkResponse != null) {

                                //Client side error
                                if (error.networkResponse.statusCode == 404) {

                                    // Starts as "404"; parseForbiddenResponse changes it to "1"
                                    // when the body has error_code. A body that fails to decode or
                                    // parse keeps "404". So a body with error_code gives message
                                    // id 2, while an empty body throws, keeps "404" and gives id
                                    // 1.
                                    sErrorCode = "404";
                                    try {
                                        String unAuthorisedResponseStr = new String(error.networkResponse.data, "utf-8");
                                        JSONObject unauthorizeJsonObject = new JSONObject(unAuthorisedResponseStr);
                                        LoggerGeneral.showLogger(TAG, "Unathorised response is " + unauthorizeJsonObject, "DEBUG");
                                        parseForbiddenResponse(unauthorizeJsonObject);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (sErrorCode.equalsIgnoreCase("404")) {
                                        sAlertMessageId = 1;
                                        setAlertMessage(getString(R.string.forgot_password_no_email_id_text) + " " + sForgotPasswordEmailId);

                                    } else {
                                        sAlertMessageId = 2;
                                        setAlertMessage(getString(R.string.activiate_account_before_proceeding));
                                    }
                                    setEditTextRedBackground();

                                }

                                // A 500 shows the generic server error dialog; it is checked
                                // inside the networkResponse null test.
                                if (error != null && error.networkResponse.statusCode == 500) {
                                    DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false);
                                }
                            }

                            // A 503 is checked separately and shows the maintenance dialog.
                            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 503) {
                                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description), false);
                            }


                            // Only a timeout with no response at all shows the timeout dialog;
                            // under the retry policy below that happens after one 60-second
                            // attempt.
                            if (error != null && error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.timout), false);
                            }

                        }
                    }
            );
            // Disables Volley's response cache for this request.
            forgotPasswordRequest.setShouldCache(false);
            // 60 000 ms timeout, zero retries, zero backoff multiplier, so a slow server produces
            // one TimeoutError and the POST is never sent twice.
            forgotPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 0f));
            ApplicationController.getInstance().addToRequestQueue(forgotPasswordRequest);
        } else {
            // The dialog was shown a few lines up, so normally this dismisses it and clears the
            // flag.
            if (sProgressDialog != null && sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
                sIsProgressDialogActive = false;
            }
            showNetworkDialog("NETWORK_DIALOG");
        }
    }

    /**
     * This function will parse the error response for checking the error code.
     */
    protected void parseForbiddenResponse(JSONObject unauthorizeJsonObject) {

        // Any error_code key, whatever its value, sets the code to "1"; a null object or one
        // without the key leaves the caller's "404".
        if (unauthorizeJsonObject != null && unauthorizeJsonObject.has("error_code")) {
            sErrorCode = "1";
        }
    }

    @Override public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override public void onDialogPositiveClick(DialogFragment dialog) {
        // The network dialog's positive button retries with the stored email;
        // sendForgotPasswordRequest checks connectivity again, so if still offline the dialog
        // reappears.
        sendForgotPasswordRequest(sForgotPasswordEmailId);
    }

    /**
     * Show the retry network dialog, or a plain no-internet alert for any other tag
     */
    private void showNetworkDialog(String dialogTag) {
        // An existing NETWORK_DIALOG is dismissed before a new one is shown, so only one retry
        // dialog carries that tag. Any other tag, such as the "" passed by networkConnected, shows
        // a plain no-internet alert with no retry.
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("NETWORK_DIALOG");
        if (dialogFragment == null) {
            if (dialogTag.equalsIgnoreCase("NETWORK_DIALOG")) {
                NetworkAlertDialogFragment network = NetworkAlertDialogFragment.newInstance(getString(R.string.signup_flow_internet_message));
                network.show(getSupportFragmentManager(), "NETWORK_DIALOG");
                network.setCancelable(false);
            } else {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
                        getString(R.string.signup_flow_internet_message), false);
            }
        } else {
            Fragment dialog = getSupportFragmentManager().findFragmentByTag("NETWORK_DIALOG");
            if (dialog != null) {
                DialogFragment df = (DialogFragment) dialog;
                df.dismiss();
            }
            if (dialogTag.equalsIgnoreCase("NETWORK_DIALOG")) {
                NetworkAlertDialogFragment network = NetworkAlertDialogFragment.newInstance(getString(R.string.signup_flow_internet_message));
                network.show(getSupportFragmentManager(), "NETWORK_DIALOG");
                network.setCancelable(false);
            } else {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
                        getString(R.string.signup_flow_internet_message), false);
            }

        }

    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the dialog while paused but keeps the flag true, so onResume reopens it if the
        // request is still pending.
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sIsProgressDialogActive = true;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (sProgressDialog != null && sIsProgressDialogActive) {
            sProgressDialog.show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static dialog so the next instance's init creates a fresh one for its own
        // window.
        if(sProgressDialog != null) {
            if(sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
        // Cleared only when this instance is the registered one, so an older instance destroyed
        // later cannot wipe a newer reference.
        if (sCurrentInstance == this) {
            sCurrentInstance = null;
        }

    }

    /**
     * Validate the entered e-mail and send forgot password request
     */
    public void continueButton(View view) {
        TextView textButton = (TextView) view;
        // Each press resets the label from Retry back to Continue and restores normal field
        // colours; a later server error turns them red again.
        textButton.setText(getString(R.string.continue_signIn));
        sEmailEditText.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle));
        sEmailEditText.setTextColor(getResources().getColor(R.color.table_label));
        // Cleared so a validation failure or a new request does not redraw an earlier server error
        // after recreation.
        sErrorCode = "";
        sForgotPasswordEmailId = sEmailEditText.getText().toString().trim();
        if (!sForgotPasswordEmailId.isEmpty()) {

            if (EmailUtils.isEmailValid(sForgotPasswordEmailId)) {
                clearAlertMessage();
                sendForgotPasswordRequest(sForgotPasswordEmailId);
            } else {
                // Local validation errors only show text: the field keeps normal colours and the
                // error code stays empty.
                sAlertMessageId = 4;
                setAlertMessage(getString(R.string.please_enter_valid_email));
            }
        } else {
            sAlertMessageId = 3;
            setAlertMessage(getString(R.string.please_enter_email));
        }
    }

    private void setAlertMessage(String message) {
        // Kept so onSaveInstanceState can store the visible alert text.
        sAlertText = message;
        sAlertMessage.setVisibility(View.VISIBLE);
        sAlertMessage.setText(message);
        sMessageAlertContainer.setVisibility(View.VISIBLE);
    }

    private void setEditTextRedBackground() {
        sEmailEditText.setBackground(
                getResources().getDrawable(R.drawable.red_rounded_rectangle));
        sEmailEditText.setTextColor(getResources().getColor(R.color.cherry_red));
        // The red state also relabels the continue button to Retry.
        sContinueButton.setText(getString(R.string.retry));
    }

    private void clearAlertMessage() {
        // Set to "" so a later recreation's readSaveInstanceBundle finds nothing to restore.
        sAlertText = "";
        sAlertMessage.setVisibility(View.GONE);
        sAlertMessage.setText("");


        sMessageAlertContainer.setVisibility(View.GONE);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Back always opens the login screen explicitly after the default back handling.
        Intent loginIntent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Called with the current network state; shows a no-internet alert when disconnected
     */
    @Override public void networkConnected(boolean isNetworkConnected) {
        // Only a lost connection acts; a working one leaves the screen as it is.
        if(!isNetworkConnected) {
            showNetworkDialog("");
        }
    }

    /**
     * Cancel the forgot password screen
     */
    public void cancelButton(View view) {
        // Unlike back, cancel finishes without opening the login screen.
        finish();
    }
}
