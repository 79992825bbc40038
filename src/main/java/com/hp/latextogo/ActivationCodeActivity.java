/*
 * Shows the account and service ids a user needs to activate a printer, then waits for activation
 * and leaves once it is confirmed. Confirmation arrives two ways: a "NotificationReceiver"
 * broadcast, or a fetch of the account's printer models that returns at least one model. Both
 * paths end in moveForward. A connectivity receiver registered in onResume starts that fetch
 * whenever the device is online and shows a blocking network dialog otherwise. A server 503 starts
 * a shared static timer that retries the fetch; onPause cancels the timer and unregisters both
 * receivers, so fetching and retrying happen only while the screen is resumed.
 */
package com.hp.latextogo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.LocaleHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.models.PrinterModel;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCodeActivity extends BaseActivity implements NetworkAlertDialogFragment.DialogListener, FirewallHelper.FirewallInterface {

    private final static String TAG = ActivationCodeActivity.class.getSimpleName();

    /**
     * Rebuilt on every successful fetch by parseResponse; its size decides whether activation is
     * treated as done.
     */
    private ArrayList<PrinterModel> mPrinterModelArray;

    /**
     * Taken from the "list_item_position" extra (default 0) and passed unchanged to the help and
     * dashboard screens.
     */
    private int mListPosition = 0;

    private TextView mActivationPrinterDescriptionText;

    private TextView mActivateAccountIdLabel;
    private TextView mActivateServiceIdLabel;
    private TextView mFirmwareNoteLineOne;

    private TextView mActivationNewPrinter;

    private Button mCancelButton;

    private TextView mAddPrinterLabel;

    private RelativeLayout mBackIcon;

    /**
     * Set from the "hide_cancel" extra and restored from saved state. When true, a finished
     * activation opens the dashboard and a 503 starts the retry timer; when false, moveForward
     * only finishes this screen.
     */
    private boolean mCancelIcon;

    private LocaleHelper mLocaleHelper;

    /**
     * Static, so at most one retry timer exists across instances; the null check before scheduling
     * relies on onPause resetting it to null.
     */
    private static Timer sTimer;
    boolean mIsConnectedToInternet = false;
    // 5 minutes
    private static int TIMER_CONSTANT = 300000;

    public void cancel(View v) {
        finish();
    }

    /**
     * Opens the dashboard directly. The flags clear the task, so back does not return here.
     */
    public void demo(View v) {
        Intent printerSlide = new Intent(this, DashBoardActivity.class);
        printerSlide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(printerSlide);
        finish();
    }

    /**
     * Kept so moveForward can cancel a request still in flight before leaving the screen.
     */
    private JsonObjectRequest mJsonArrayRequest = null;

    /**
     * Requests the account's printer models. A non-empty result is handed to parseResponse, which
     * may navigate onward. With no internet it shows the network dialog instead of queuing a
     * request.
     */
    private void fetchPrinterList() {

        String url = "https://printer-portal.example/api/v1/accounts/token/get_all_printer_models";

        // Replaces the literal path segment "token" with the stored account id. For example,
        // account id 42 yields ".../accounts/42/get_all_printer_models".
        url = url.replace("token", PreferenceHelper.getAccountId());

        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {

            // With a null body, Volley's JsonObjectRequest issues a GET.
            mJsonArrayRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LoggerGeneral.showLogger(TAG, "Response received is " + response, "INFO");
                    // A response without a "models" key is ignored, so the screen keeps waiting.
                    if (response.has("models")) {
                        try {
                            parseResponse(response.getJSONArray("models"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Each check below is a separate if, not an else chain, so one error can
                    // trigger more than one reaction.
                    if (error != null && error.getMessage() != null && error.getMessage().contains("java.net.ConnectException")) {
                        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false);
                    }
                    // With no network response, the request never reached the server. Only a
                    // timeout gets its own slow-connection message here.
                    if (error != null && error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            // Show timeout error message
                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.weak_internet_connection), getString(R.string.network_connection_slow), true);
                        }
                    }
                    // A TLS handshake failure triggers a firewall check. Its result comes back
                    // through networkConnected.
                    if (error != null && error.getMessage() != null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
                        new FirewallHelper(ActivationCodeActivity.this).checkFirewallConnectivity();
                    }
                    // Server under maintenance: retry periodically
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 503) {
                        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description), false);
                        // Retrying happens only when this screen was opened with "hide_cancel".
                        // Because sTimer is checked for null, repeated 503s from the timer's own
                        // fetches do not stack extra timers.
                        if(mCancelIcon){
                            if (sTimer == null) {
                                LoggerGeneral.showLogger(TAG, "Timer null", "DEBUG");
                                sTimer = new Timer();
                                // The task first runs at once (delay 0) and then every
                                // TIMER_CONSTANT ms on the timer's own thread. It fetches only
                                // when the firewall check says the server is reachable.
                                sTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
                                            fetchPrinterList();
                                        }
                                    }
                                }, 0, TIMER_CONSTANT);
                            }
                        }
                    }
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("User-agent", "fibonacci_android_mobile_application");
                    // The Authorization header is added only when a token is stored. An empty
                    // token sends the request with just the user agent.
                    if (!PreferenceHelper.getAuthorizationToken().isEmpty()) {
                        headers.put("Authorization", "Token token=" + PreferenceHelper.getAuthorizationToken());
                    }
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    return null;
                }
            };
            // Disabling the cache makes each retry reach the server rather than replay an earlier
            // response.
            mJsonArrayRequest.setShouldCache(false);
            ApplicationController.getInstance().addToRequestQueue(mJsonArrayRequest);
        } else {
            // Show internet connectivity issue dialog
            showNetworkDialog("network_alert_dialog");
        }
    }

    /**
     * Passes the list position so the help screen can open at the matching entry.
     */
    public void help(View v) {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra("list_item_position", mListPosition);
        startActivity(helpIntent);
    }


    /**
     * Must run before readIntent, which changes the visibility of mBackIcon and mCancelButton
     * found here.
     */
    void init() {

        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();

        Typeface boldTypeface = TypefaceApplication.getmHpSimplifiedBold();
        Typeface regularTypeface = TypefaceApplication.getmHpSimpleifiedRegular();

        mBackIcon = (RelativeLayout) findViewById(R.id.backIcon);
        TextView simpleHeadertext = (TextView) findViewById(R.id.simple_header_text);
        simpleHeadertext.setTypeface(boldTypeface);
        TextView activateAccountId = (TextView) findViewById(R.id.activiate_account_id);
        TextView activateServiceId = (TextView) findViewById(R.id.activiate_service_id);
        mFirmwareNoteLineOne = (TextView) findViewById(R.id.note_that_firmaware);
        mFirmwareNoteLineOne.setTypeface(regularTypeface);
        mActivationPrinterDescriptionText = (TextView) findViewById(R.id.activation_printer_description_text);
        mActivateServiceIdLabel = (TextView) findViewById(R.id.activiate_service_id_label);
        mActivateAccountIdLabel = (TextView) findViewById(R.id.activiate_account_id_label);
        mAddPrinterLabel = (TextView) findViewById(R.id.add_printer_label);
        mActivationNewPrinter = (TextView) findViewById(R.id.activation_new_printer);

        mCancelButton = (Button) findViewById(R.id.cancelIcon);

        activateAccountId.setTypeface(boldTypeface);
        activateServiceId.setTypeface(boldTypeface);
        mActivationPrinterDescriptionText.setTypeface(regularTypeface);
        mActivateServiceIdLabel.setTypeface(regularTypeface);
        mAddPrinterLabel.setTypeface(boldTypeface);
        mActivateAccountIdLabel.setTypeface(regularTypeface);
        mActivationNewPrinter.setTypeface(boldTypeface);

        // The ids come from preferences and are set once. Unlike the labels, they are not redone
        // on a locale refresh.
        activateAccountId.setText(PreferenceHelper.getAccountId());
        activateServiceId.setText(PreferenceHelper.getServiceId());


        updateUi();

    }

    /**
     * Sets every piece of locale-dependent text. It is called again from onResume after a locale
     * change, so it has to be repeatable.
     */
    private void updateUi() {

        mAddPrinterLabel.setText(getString(R.string.add_printer));
        mActivationPrinterDescriptionText.setText(getString(R.string.activation_message));
        mActivateAccountIdLabel.setText(getString(R.string.activition_account_id));
        mActivateServiceIdLabel.setText(getString(R.string.activiation_service_id));
        mActivationNewPrinter.setText(getString(R.string.help));

        // The firmware note is built from three spans: regular text, then the version in bold,
        // then regular text. Each span covers its whole string, from 0 to its length.
        SpannableString noteTextLine_one_part_one = new SpannableString(getString(R.string.note_that_your_printers_firmware_needs_to_be));
        noteTextLine_one_part_one.setSpan(new HPTypefaceSpan("", TypefaceApplication
                .getmHpSimpleifiedRegular()), 0, noteTextLine_one_part_one
                .length(), 0);

        SpannableString noteTextLine_one_part_two = new SpannableString(getString(R.string.nesxus_00_04_xyz));
        noteTextLine_one_part_two.setSpan(new HPTypefaceSpan("", TypefaceApplication
                .getmHpSimplifiedBold()), 0, noteTextLine_one_part_two
                .length(), 0);

        SpannableString noteTextLine_one_part_three = new SpannableString(getString(R.string.or_higher_to_support_this_app));
        noteTextLine_one_part_three.setSpan(new HPTypefaceSpan("", TypefaceApplication
                .getmHpSimpleifiedRegular()), 0, noteTextLine_one_part_three
                .length(), 0);

        // Clearing first keeps a repeat call from appending the note a second time.
        mFirmwareNoteLineOne.setText("");
        mFirmwareNoteLineOne.append(noteTextLine_one_part_one);
        mFirmwareNoteLineOne.append(noteTextLine_one_part_two);
        mFirmwareNoteLineOne.append(noteTextLine_one_part_three);

    }

    /**
     * Handles the activation broadcast. It re-enables cancel and advances only when the app is in
     * the foreground; otherwise the user moves on later through openDashboard.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCancelButton.setEnabled(true);

            LoggerGeneral.showLogger(TAG, "Activiation notification Receiver", "DEBUG");

            if (!PreferenceHelper.isApplicationInBackground()) {
                moveForward();
            }
        }
    };

    /**
     * Does nothing until preferences report an account id. After that it either replaces the task
     * with the dashboard (when mCancelIcon) or just finishes back to the caller.
     */
    void moveForward() {
        if (PreferenceHelper.isAccountIdObtained()) {
            if (mCancelIcon) {

                // Cancelling the pending fetch keeps its callback from firing after this screen is
                // gone.
                if (mJsonArrayRequest != null) {
                    mJsonArrayRequest.cancel();
                }

                Intent homeIntent = null;
                LoggerGeneral.showLogger(TAG, "open dashboard", "DEBUG");

                homeIntent = new Intent(this, DashBoardActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeIntent.putExtra("list_item_position", mListPosition);
                startActivity(homeIntent);
                finish();

            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LoggerGeneral.showLogger(TAG, "onCreate", "DEBUG");

        setContentView(R.layout.activity_activation_code);

        mPrinterModelArray = new ArrayList<>();

        // init must come before readIntent, because readIntent uses the views init looked up.
        init();

        readIntent();
        // This runs after readIntent, so a restored value overrides the one read from the intent
        // extras.
        if (savedInstanceState != null) {
            mCancelIcon = savedInstanceState.getBoolean("cancel");
        }
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            mIsConnectedToInternet = true;
        }
    }

    private void readIntent() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getBooleanExtra("HIDE_BACK_BUTTON", false)) {
                mBackIcon.setVisibility(View.GONE);
            } else {
                mBackIcon.setVisibility(View.VISIBLE);
            }
            mListPosition = getIntent().getIntExtra("list_item_position", 0);

            mCancelIcon = getIntent().getExtras().getBoolean("hide_cancel");
            if (getIntent().getExtras().getBoolean("hide_cancel")) {
                mCancelButton.setVisibility(View.GONE);
            }

            if (getIntent().getExtras().getBoolean("hide_settings")) {
                RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.setting_icon_container);
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dismissNetworkDialog();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            fetchPrinterList();
        } else {
            showNetworkDialog("network_alert_dialog");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoggerGeneral.showLogger(TAG, "onResume", "DEBUG");
        // Both receivers are registered in onResume. Unregistering here keeps registration
        // balanced across each pause and resume.
        unregisterReceiver(mReceiver);
        unregisterReceiver(notificationReceiver);

        // If Timer is running then cancel it
        if(sTimer!=null){
            sTimer.cancel();
            sTimer.purge();
            sTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoggerGeneral.showLogger(TAG, "onResume", "DEBUG");

        registerReceiver(notificationReceiver, new IntentFilter("NotificationReceiver"));
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The helper is replaced only after this check, so the next resume checks against the
        // instance that is current now.
        if (mLocaleHelper.isRefreshNecessary()) {
            updateUi();
        }


        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();


    }

    /**
     * Reacts to connectivity changes. Going online closes the network dialog and fetches again;
     * going offline shows the dialog.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                dismissNetworkDialog();
                fetchPrinterList();
                mIsConnectedToInternet = true;
            } else {
                showNetworkDialog("network_alert_dialog");
                mIsConnectedToInternet = false;
            }

        }
    };

    /**
     * Looks the dialog up by its fixed tag, so calling this when no dialog is showing does
     * nothing.
     */
    private void dismissNetworkDialog() {
        final Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("network_alert_dialog");

        if (oldFragment != null) {
            final NetworkAlertDialogFragment alertDialog = (NetworkAlertDialogFragment) oldFragment;
            alertDialog.dismiss();
        }
    }

    /**
     * Lets the user advance by hand, under the same checks as the broadcast and fetch paths.
     */
    public void openDashboard(View v) {
        moveForward();
    }

    /**
     * Each array entry becomes a model named by its string. If an entry can't be read as a string,
     * a model is still added with no name set. For example, ["A","B"] gives two models, enables
     * cancel, and advances when mCancelIcon is set and the app is in the foreground. An empty
     * array leaves the screen waiting.
     */
    private void parseResponse(JSONArray jsonResultArray) {

        // The list is cleared first, so repeated fetches from the timer or the connectivity
        // receiver don't pile up duplicates.
        if (mPrinterModelArray != null) {
            mPrinterModelArray.clear();
        }

        if (jsonResultArray != null) {
            PrinterModel printerModel = null;

            for (int i = 0; i < jsonResultArray.length(); i++) {

                printerModel = new PrinterModel();

                try {
                    printerModel.setPrinterModelName(jsonResultArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mPrinterModelArray.add(printerModel);
            }
        }

        if (mPrinterModelArray != null && mPrinterModelArray.size() > 0) {

            mCancelButton.setEnabled(true);

            if (mCancelIcon && !PreferenceHelper.isApplicationInBackground()) {
                moveForward();
            }
        }

    }

    public void settings(View v) {

        final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LoggerGeneral.showLogger(TAG, "onDestroy", "DEBUG");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "cancel" key matches the one read in onCreate, so mCancelIcon survives recreation.
        outState.putBoolean("cancel", mCancelIcon);
    }

    /**
     * The tag "network_alert_dialog" shows the retry dialog. It can't be dismissed by the user and
     * replaces any copy already showing, so only one exists. Any other tag shows a plain
     * no-internet alert. The lookup always uses the fixed tag, whatever dialogTag is.
     */
    private void showNetworkDialog(String dialogTag) {

        final Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("network_alert_dialog");

        final DialogFragment newFragment;

        // When DialogFragment is not showing
        if (oldFragment == null) {
            if (dialogTag.equalsIgnoreCase("network_alert_dialog")) {
                // Its positive button calls onDialogPositiveClick, which fetches again or shows
                // the dialog again.
                newFragment = NetworkAlertDialogFragment.newInstance(getString(R.string.internet_message));
                newFragment.show(getSupportFragmentManager(), "network_alert_dialog");
                newFragment.setCancelable(false);
            } else {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.internet_message), false);
            }
        } else {
            if (dialogTag.equalsIgnoreCase("network_alert_dialog")) {
                ((DialogFragment) oldFragment).dismiss();
                newFragment = NetworkAlertDialogFragment.newInstance(getString(R.string.internet_message));
                newFragment.show(getSupportFragmentManager(), "network_alert_dialog");
                newFragment.setCancelable(false);
            } else {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.internet_message), false);
            }
        }
    }

    @Override
    public void networkConnected(boolean isNetworkConnected) {
        if (!isNetworkConnected) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                showNetworkDialog("");
            }
        }
    }
}
