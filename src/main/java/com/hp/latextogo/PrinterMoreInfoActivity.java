/*
 * Shows the details of one printer, which arrives as the "printer_details" extra, and lets the
 * user rename it with an authenticated PUT request. onCreate binds the views in init, picks the
 * model from the intent or from saved state, and fills the screen in updateUI. A rename starts at
 * the edit dialog's callback, onPrinterNameChangeRequest, and goes through changePrinterName to
 * editPrinterRequest. That request's response listener rewrites the name views and the model. The
 * static name views and flags are shared with the Volley callbacks, and sIsPrinterNameEdited
 * decides whether leaving the screen returns RESULT_OK with a "result" extra.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hp.fragments.EditPrinterDilaogFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.LocaleHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.PrinterDetailModel;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.StringUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.CircularProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterMoreInfoActivity extends BaseActivity implements EditPrinterDilaogFragment.PrinterNameChanged,
        NetworkAlertDialogFragment.DialogListener, FirewallHelper.FirewallInterface {

    /**
     * Printer being shown. It is read from the intent or saved state and updated in place after a
     * successful rename, so it is also what onSaveInstanceState stores.
     */
    private MainPrinterMenuModel mModel = null;
    private static final String TAG = PrinterMoreInfoActivity.class.getSimpleName();
    private Typeface mHpSimplifiedBold;
    private Typeface mHpSimplifiedRegular;
    private LocaleHelper mLocaleHelper;

    private TextView mPrinterStatusText;

    private ImageView mPrinterStatus;

    private TextView mPrinterModelName;

    private TextView mPrinterModelSerialNumber;

    private TextView mPrinterFirmwareVersionName;

    /**
     * Static so the rename response listener can reach the header view. It holds whichever view
     * init bound most recently.
     */
    private static TextView sPrinterDefaultName;

    /**
     * Shows the current name, shortened with ... when too long. Both updateUI and the rename
     * response write to it.
     */
    private static TextView sEditPrinterName;

    private TextView mPrinterStatusLabel;

    private TextView mPrinterModelLabel;

    private TextView mPrinterSerialNumberLabel;

    private TextView  mPrinterFirmwareVersionLabel;

    private TextView mEditPrinterLabel;

    /**
     * Set after a successful rename and read by cancel and onBackPressed to report RESULT_OK. It
     * is kept across recreation through the saved state and cleared in onDestroy.
     */
    private static boolean sIsPrinterNameEdited = false;

    /**
     * Cleared whenever the progress dialog is dismissed. onResume only reshows the dialog when
     * this is true and the dialog still exists.
     */
    private static boolean sIsProgressDialogActive = false;

    /**
     * Created in init, set to null in onPause and onDestroy after dismissal, and recreated in
     * changePrinterName when null.
     */
    private CircularProgressDialog mProgressDialog;

    /**
     * Last name the user asked for, kept so the network alert's positive button can retry the same
     * rename.
     */
    private String mPrinterName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_more_info);
        // init must follow setContentView because it looks up views in that layout.
        init();
        if (getIntent().getExtras() != null) {
            mModel = (MainPrinterMenuModel) getIntent().getExtras().getSerializable("printer_details");
        }

        // Saved state is read after the intent, so after recreation the stored model, possibly
        // already renamed, replaces the original extra.
        if (savedInstanceState != null) {
            mModel = (MainPrinterMenuModel) savedInstanceState.getSerializable("printer_details");
            sIsPrinterNameEdited = savedInstanceState.getBoolean("printer_edited");
        }
        // updateUI accepts a null model and then shows unknown values with the edit button
        // disabled.
        updateUI(mModel);
    }

    /**
     * This method is to call back API for edit printer name
     * @param printerName
     */
    private void changePrinterName(String printerName) {
        // The dialog is released in onPause, so recreate it when needed
        if (mProgressDialog == null) {
            mProgressDialog = new CircularProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // Shown before the connectivity check so the user sees progress at once; the offline
        // branch closes it again.
        mProgressDialog.show();
        if(ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()){
            // Needs a model with a detail model, since the printer id taken from it becomes part
            // of the request URL.
            editPrinterRequest(mModel.getmPrinterDetailModel().getPrinterId(),printerName);
        }else{
            if (mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
                sIsProgressDialogActive = false;
            }
            // Its positive button leads to onDialogPositiveClick, which retries the rename with
            // mPrinterName.
            NetworkAlertDialogFragment newFragment   = NetworkAlertDialogFragment.newInstance(getString(R.string.internet_message));
            newFragment.show(getSupportFragmentManager(), "network_dialog");
        }
    }

    private void editPrinterRequest(final String id, final String modelName) {
        // replace runs on the literal path before concatenation, so only that path segment
        // changes: id "42" gives BASE_URL followed by /api/v1/printers/42/rename.
        String editUrl = UrlProvider.BASE_URL + "/api/v1/printers/id/rename".replace("id",id);
        StringRequest putRequest = new StringRequest(Request.Method.PUT,editUrl ,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a result field equal to SUCCESS, in any letter case, counts as
                            // a rename. Any other body leaves the views and the model unchanged.
                            if (obj != null && obj.has("result")
                                    && obj.getString("result").equalsIgnoreCase("SUCCESS")) {
                                LoggerGeneral.showLogger(TAG, "On Success of printer " + modelName, "DEBUG");
                                sIsPrinterNameEdited = true;
                                sEditPrinterName.setText(modelName);
                                String originalFileName = modelName;
                                LoggerGeneral.showLogger(TAG,"onResponse","DEBUG");
                                // Same shortening as in updateUI: a name at least as long as the
                                // limit keeps its first limit minus 4 characters plus "...". If
                                // the limit were 20, a 24-character name would show as 16
                                // characters followed by "...".
                                if (originalFileName.length() >= getResources().getInteger(R.integer.printer_name_text)) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(originalFileName.substring(0,
                                            getResources().getInteger(
                                                    R.integer.printer_name_text
                                            ) - 4)).append("...");
                                    sEditPrinterName.setText(builder.toString());
                                }
                                // The header shows the full new name followed by the localized
                                // info suffix, never the shortened form.
                                sPrinterDefaultName.setText(modelName + " "+getString(R.string.info));
                                // Updating the model keeps onSaveInstanceState and later updateUI
                                // calls in line with the new name.
                                mModel.getmPrinterDetailModel().setPrinterName(modelName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and a JSON parse failure, so the dialog is
                        // closed whenever any response body arrives.
                        if (mProgressDialog != null && mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                            sIsProgressDialogActive = false;
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed first. The checks below are independent if
                        // statements, so each matching condition shows its own alert.
                        if (mProgressDialog != null && mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                            sIsProgressDialogActive = false;
                        }
                        // A connection failure, recognised only by the exception name inside the
                        // error message, shows the server error alert.
                        if (error != null && error.getMessage() != null &&
                                error.getMessage().contains("java.net.ConnectException")) {
                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header),
                                    getString(R.string.server_error), false);
                        }
                        // A TLS handshake failure shows no alert here and instead starts a
                        // firewall connectivity check through FirewallHelper.
                        if (error != null && error.getMessage() != null && error.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
                            FirewallHelper
                                    firewallHelper =
                                    new FirewallHelper(getApplicationContext());
                            firewallHelper.checkFirewallConnectivity();
                            LoggerGeneral.showLogger(TAG,"javax.net.ssl.SSLHandshakeException","DEBUG");
                        }
                        // An HTTP 503 from the server shows the maintenance alert.
                        if (error != null  && error.networkResponse != null && error.networkResponse.statusCode == 503) {
                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header),
                                    getString(R.string.server_maintenance_description), false);
                        }
                        // A timeout with no server response shows the timeout message under the
                        // app name.
                        if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name),
                                    getString(R.string.timout), false);
                        }
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "fibonacci_android_mobile_application");
                String authorizationToken = PreferenceHelper.getAuthorizationToken();
                if (!authorizationToken.isEmpty()){
                    headers.put("Authorization", "Token token=" + authorizationToken);
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("model_name", modelName);
                return params;
            }
        };
        // The request runs asynchronously, and Volley delivers both listeners on the main thread,
        // which lets them touch views directly.
        ApplicationController.getInstance().getRequestQueue().add(putRequest);
    }



    /**
     * Button handler that reports RESULT_OK with result true only after a successful rename,
     * otherwise leaves the default result, then finishes.
     */
    public void cancel(View v)
    {
        if (sIsPrinterNameEdited) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", true);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    public void editPrinterName(View v)
    {
        // Opens the rename dialog for the current model. The activity implements its
        // PrinterNameChanged callback, onPrinterNameChangeRequest.
        EditPrinterDilaogFragment.newInstance(mModel).show(getSupportFragmentManager(), "editPrinterName");
    }

    private void init()
    {
        // Created here so a progress dialog exists from the start; onPause may later drop it.
        mProgressDialog = new CircularProgressDialog(this);
        mProgressDialog.setCancelable(false);
        // The locale helper captured now is checked in onResume to decide whether the texts must
        // be reloaded.
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
        mPrinterStatusText = (TextView) findViewById(R.id.printer_status_text);
        mPrinterStatus = (ImageView) findViewById(R.id.printer_status);
        mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();
        mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
        TextView simpleHeaderText = (TextView) findViewById(R.id.simple_header_text);
        mPrinterModelName = (TextView) findViewById(R.id.printer_model_name);
        mPrinterModelSerialNumber = (TextView) findViewById(R.id.printer_model_serial_number);
        mPrinterFirmwareVersionName = (TextView) findViewById(R.id.printer_firmware_version_name);
        LoggerGeneral.showLogger(TAG,"init","DEBUG");
        sPrinterDefaultName = (TextView) findViewById(R.id.printer_default_name);
        sEditPrinterName = (TextView) findViewById(R.id.edit_printer_name);
        // Headers use the bold typeface, while values and labels use the regular one.
        simpleHeaderText.setTypeface(mHpSimplifiedBold);
        mPrinterModelName.setTypeface(mHpSimplifiedRegular);
        mPrinterModelSerialNumber.setTypeface(mHpSimplifiedRegular);
        mPrinterModelSerialNumber.setTypeface(mHpSimplifiedRegular);
        mPrinterFirmwareVersionName.setTypeface(mHpSimplifiedRegular);
        sPrinterDefaultName.setTypeface(mHpSimplifiedBold);
        sEditPrinterName.setTypeface(mHpSimplifiedRegular);

        mPrinterStatusLabel = (TextView) findViewById(R.id.printer_status_label);

        mPrinterModelLabel = (TextView) findViewById(R.id.printer_model_label);

        mPrinterSerialNumberLabel = (TextView) findViewById(R.id.printer_serial_number_label);

        mPrinterFirmwareVersionLabel = (TextView) findViewById(R.id.printer_firmware_version_label);

        mEditPrinterLabel = (TextView) findViewById(R.id.edit_printer_label);

        mPrinterStatusLabel.setTypeface(mHpSimplifiedRegular);
        mPrinterModelLabel.setTypeface(mHpSimplifiedRegular);
        mPrinterSerialNumberLabel.setTypeface(mHpSimplifiedRegular);
        mPrinterFirmwareVersionLabel.setTypeface(mHpSimplifiedRegular);
        mEditPrinterLabel.setTypeface(mHpSimplifiedRegular);
        mPrinterStatusText.setTypeface(mHpSimplifiedRegular);
        // The editable name is right-aligned and kept to one line; updateUI sets the gravity again
        // after each fill.
        sEditPrinterName.setGravity(Gravity.RIGHT);

        sEditPrinterName.setSingleLine(true);
    }

    /**
     * Same result rule as cancel, so the back key and the button report a rename the same way.
     */
    @Override
    public void onBackPressed() {
        if (sIsPrinterNameEdited) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", true);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the next instance of this screen starts unedited, since the flag is static. A
        // dialog that is still showing is dismissed and dropped because its window is going away.
        sIsPrinterNameEdited = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            sIsProgressDialogActive = false;
            mProgressDialog = null;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Negative button of the network alert just closes it, leaving the name unchanged.
        dialog.dismiss();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Positive button of the network alert retries the rename with the name from the last
        // request.
        changePrinterName(mPrinterName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped when the screen leaves the foreground;
        // changePrinterName recreates it on demand.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            sIsProgressDialogActive = false;
            mProgressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mProgressDialog != null && sIsProgressDialogActive) {
            mProgressDialog.show();
        }

        // Reloads labels and values if the locale changed while away, then keeps the current
        // helper for the next comparison.
        if (mLocaleHelper.isRefreshNecessary()) {
            updateUI(mModel);
        }
        mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys match the ones read back in onCreate.
        outState.putSerializable("printer_details", mModel);
        outState.putBoolean("printer_edited", sIsPrinterNameEdited);
    }

    public void settings(View v)
    {
        Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * Fills every view from the model and falls back to the localized unknown text for any missing
     * or blank value. It also shortens the edit name and appends a front panel message to the
     * status when that message adds something.
     */
    private void updateUI(MainPrinterMenuModel menuModel) {
        String printerModelName = "Unknown";
        String printerSerialNumber = "Unknown";
        String printerFirmwareVersion = "Unknown";
        String printerName = "Unknown";
        String editPrinterName = "Unknown";
        String printerStatus = "Unknown";

        if (menuModel != null && menuModel.getmPrinterDetailModel() != null) {

            mPrinterStatusLabel.setText(getString(R.string.status));

            mPrinterModelLabel.setText(getString(R.string.model));

            mPrinterSerialNumberLabel.setText(getString(R.string.serial_number));

            mPrinterFirmwareVersionLabel.setText(getString(R.string.firmware_version));

            mEditPrinterLabel.setText(getString(R.string.edit_printer_name));

            PrinterDetailModel detailModel = menuModel.getmPrinterDetailModel();

            // Each value starts as the literal Unknown, is replaced when the model has it, and is
            // then swapped for the localized text if checkNullString rejects it.
            if (detailModel.getPrinterModel() != null) {
                printerModelName = detailModel.getPrinterModel();
            }

            //Setting the printer model name
            if (StringUtils.checkNullString(printerModelName)) {
                printerModelName = getString(R.string.unknown);
            }
            mPrinterModelName.setText(printerModelName);

            if (detailModel.getSerialNumber() != null) {
                printerSerialNumber = detailModel.getSerialNumber();
            }

            if (StringUtils.checkNullString(printerSerialNumber)) {
                printerSerialNumber = getString(R.string.unknown);
            }
            mPrinterModelSerialNumber.setText(printerSerialNumber);


            if (detailModel.getFirmwareVersion() != null) {
                printerFirmwareVersion = detailModel.getFirmwareVersion();
            }

            if (StringUtils.checkNullString(printerFirmwareVersion)) {
                printerFirmwareVersion = getString(R.string.unknown);
            }
            mPrinterFirmwareVersionName.setText(printerFirmwareVersion);

            if (detailModel.getPrinterName() != null) {
                printerName = detailModel.getPrinterName();
            }

            if (StringUtils.checkNullString(printerName)) {
                printerName = getString(R.string.unknown);
            }
            // Header text is the name followed by a space and the localized info suffix.
            sPrinterDefaultName.setText(printerName + " "+getString(R.string.info));

            if (detailModel.getPrinterName() != null) {
                editPrinterName = detailModel.getPrinterName();
            }

            if (StringUtils.checkNullString(editPrinterName)) {
                editPrinterName = getString(R.string.unknown);
            }
            sEditPrinterName.setText(editPrinterName);

            if (detailModel.getStatus() != null) {
                printerStatus = detailModel.getStatus();
            }
            // The icon is chosen before the unknown fallback, so a missing status gets the
            // cancelled icon. Only Active, in any letter case, gets the OK icon.
            if (printerStatus.equalsIgnoreCase("Active")) {
                mPrinterStatus.setBackgroundResource(R.drawable.status_ok_icon);
            }
            else {
                mPrinterStatus.setBackgroundResource(R.drawable.cancelled);
            }
            if (StringUtils.checkNullString(printerStatus)) {
                printerStatus = getString(R.string.unknown);
            }
            mPrinterStatusText.setText(StringUtils.getPrinterStatusString(getApplicationContext(), printerStatus));
            /*
            Displaying front panel message only if notification model is not null
             */
            if (menuModel.getmNotificationModel() != null && menuModel.getmNotificationModel()
                    .getFrontPanelMessage() != null) {
                // Trimmed so blank messages count as empty in the check below.
                String frontPanelMessage = menuModel.getmNotificationModel().getFrontPanelMessage().trim();
                String status = StringUtils.getPrinterStatusString(this, printerStatus).trim();
                LoggerGeneral.showLogger(TAG, "Front panel message ud [" + frontPanelMessage + "] and " +
                        "status is [" + status + "]", "DEBUG");
                // The message is appended only when it differs from the raw status. For example,
                // status Active with message Ready shows the localized status, a dash, then Ready.
                if (frontPanelMessage != null && !frontPanelMessage.isEmpty() && !frontPanelMessage.equalsIgnoreCase(printerStatus)) {
                    LoggerGeneral.showLogger(TAG, "Insiide condition", "DEBUG");
                    mPrinterStatusText.setText(status + " - " + frontPanelMessage);
                }
            }
            
            sEditPrinterName.setGravity(Gravity.RIGHT);

             /*
              * Truncating the printer name to the configured length
              */
            String originalFileName = printerName;
            // Uses printerName, which may already be the unknown text. Shorter names keep the full
            // text set above.
            if (originalFileName.length() >= getResources()
                    .getInteger(R.integer.printer_name_text)) {
                StringBuilder builder = new StringBuilder();
                builder.append(originalFileName.substring(0, getResources()
                        .getInteger(R.integer.printer_name_text) - 4)
                ).append("...");
                sEditPrinterName.setText(builder.toString());
            }

        }
        else {
            // printerName is still the literal Unknown here, not the localized string used for the
            // other views.
            sPrinterDefaultName.setText(printerName + " "+getString(R.string.info));
            mPrinterModelName.setText(getString(R.string.unknown));
            mPrinterModelSerialNumber.setText(getString(R.string.unknown));
            mPrinterFirmwareVersionName.setText(getString(R.string.unknown));
            mPrinterStatusText.setText(getString(R.string.unknown));
            sEditPrinterName.setText(getString(R.string.unknown));
            // With no model there is nothing to rename, so the edit button is disabled.
            findViewById(R.id.edit_button).setEnabled(false);
        }

        /*
		 * Setting the gravity of status text depending on line present
		 */
        mPrinterStatusText.post(new Runnable() {

            // Runs after layout, when getLineCount is known. A status that wraps onto two or more
            // lines is stretched across the width.
            @Override
            public void run() {
                // In this Runnable I can safely assume that it
                // has already been done its first layout pass
                // which means that the call to getLineCount
                // will not return 0
                if (mPrinterStatusText.getLineCount() > 1) {
                    mPrinterStatusText.setGravity(Gravity.FILL_HORIZONTAL);
                }
            }
        });
    }

    @Override
    public void networkConnected(boolean isConnected) {
        // Firewall callback: only a lost connection has an effect, and it shows the no internet
        // alert.
        if (!isConnected) {
            showNetworkDialog();
        }
    }

    private void showNetworkDialog() {
        Fragment dialogFragment =
                getSupportFragmentManager().findFragmentByTag("NETWORK_ALERT");
        // Both branches end by showing the alert. When a fragment tagged NETWORK_ALERT already
        // exists, it is dismissed first.
        if (dialogFragment == null) {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
                    getString(R.string.internet_message), false);
        } else {
            Fragment dialog =
                    getSupportFragmentManager().findFragmentByTag("NETWORK_ALERT");
            if (dialog != null) {
                DialogFragment df = (DialogFragment) dialog;
                df.dismiss();
            }
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection),
                    getString(R.string.internet_message), false);
        }
    }

    @Override
    public void onPrinterNameChangeRequest(String printerName) {
        // The name is stored first so a retry from the network alert can reuse it, then the rename
        // starts.
        mPrinterName = printerName;
        changePrinterName(printerName);
    }
}
