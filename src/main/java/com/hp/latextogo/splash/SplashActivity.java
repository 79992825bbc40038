package com.hp.latextogo.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.hp.fragments.AppUpdateDialogFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.EndUserAgreementActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.login.LoginActivity;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.Logger;
import com.hp.utilities.NotificationBadgeUtils;

import java.util.Locale;

/**
 * First screen: decides whether a device token must be generated, waits a fixed time, offers the
 * app update dialog, then routes to login, agreement, activation or dashboard.
 */
public class SplashActivity extends FragmentActivity implements NetworkAlertDialogFragment.DialogListener, SplashView {
    public static final String LOCALE_US = "US";
    public static final String INTENT_FIRED = "INTENT_FIRED";
    /**
     * Delay of 3000 ms, i.e. 3 seconds, before the update popup is shown.
     */
    public static final int TIMER_MILLISECONDS = 3000;
    private static final String TAG = "SplashActivity";
    private Handler mHandler;
    private boolean mIntentFired;
    private boolean mTimerPending;
    private Intent mFireIntent;

    private SplashPresenter mSplashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashPresenter = new SplashPresenterImpl(this);
        setContentView(R.layout.activity_splash);
        initializeUnitSystem();
        // Marks the app as in the foreground as soon as the splash is created.
        PreferenceHelper.setApplicationInBackground(false);
        if (mSplashPresenter == null) {
            return;
        }
        // Passes the stored token, or "" when none is stored or it was saved under another app
        // version.
        mSplashPresenter.checkForRegistrationTokenGenerationNeeded(getRegistrationId(getApplicationContext()));
    }

    /**
     * method to initialize unit system based on country.
     */
    private void initializeUnitSystem() {

        // The locale default applies only until the user has changed the unit system; after that
        // their choice is kept.
        if (!PreferenceHelper.getUnitSystemChanged()) {

            // Country code compared ignoring case: true for US, false for every other country or
            // an empty country.
            if (LOCALE_US.equalsIgnoreCase(Locale.getDefault().getCountry())) {
                PreferenceHelper.setUnitPreference(true);
            } else {
                PreferenceHelper.setUnitPreference(false);
            }
        }

    }

    /**
     * Gets the current registration ID for application, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationId(Context context) {

        String registrationId = PreferenceHelper.getDeviceRegistrationToken();
        // No stored token means a new one has to be generated.
        if (registrationId.isEmpty()) {

            Logger.log(TAG, "Registration not found.", "INFO");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new app version.
        int registeredVersion = PreferenceHelper.getAppVersion();
        int currentVersion = DeviceUtils.getAppVersion(context);
        // A token stored under another versionCode is treated as absent, so a new one is generated
        // after an update.
        if (registeredVersion != currentVersion) {

            Logger.log(TAG, "App version changed.", "INFO");
            return "";
        }
        return registrationId;
    }

    /**
     * Move to the next activity
     */
    private void moveToNextScreen() {

        if (mSplashPresenter == null) {
            return;
        }

        //If dashboard is reached atleast once than proceed to next screen directly.
        if (PreferenceHelper.isDashboardSeen()) {
            fetchPrinterListRequest();
            // User preferences are fetched in parallel and do not affect navigation.
            mSplashPresenter.getUserPreference();
            return;
        }

        //show login or agreement screen only if accountId is not obtained.
        if (PreferenceHelper.isAccountIdObtained()) {
            fetchPrinterListRequest();
            mSplashPresenter.getUserPreference();
            return;
        }

        String schemeName = "";
        // An intent with a data URI, for example one opened from a link, goes straight to login.
        if (getIntent().getData() != null) {

            schemeName = getIntent().getData().getScheme();
        }

        if (!schemeName.isEmpty()) {
            mFireIntent = new Intent(SplashActivity.this, LoginActivity.class);
        } else {

            // this check is made for the case when TermsAndCondition is dismissed by back key.
            // this avoids re-showing of screen.
            if (PreferenceHelper.getTermsAndConditionsAgreed()) {

                mFireIntent = new Intent(SplashActivity.this, LoginActivity.class);
            } else {

                mFireIntent = new Intent(SplashActivity.this, EndUserAgreementActivity.class);
            }
        }

        startActivity(mFireIntent);
        // Cleared once started so the intent is not kept after the activity finishes.
        mFireIntent = null;

        // The splash is finished so back from the next screen does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (mHandler != null) {

            // Cancels the pending update popup so it is not shown after the user has left.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSplashPresenter == null) {
            return;
        }
        mHandler = null;
        mFireIntent = null;
        mSplashPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "Splash onResume", "INFO");
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
        // Restarts the popup timer that was cancelled when the activity paused. A timer still
        // queued, such as the one posted from onCreate, is removed first, so only one is pending.
        if (mTimerPending) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mIntentFired = false;
            setTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null && mTimerPending) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity does not post the timer a second time.
        outState.putBoolean(INTENT_FIRED, mIntentFired);
    }

    @Override
    public void registerInBackground() {
        generateDeviceToken(SplashActivity.this);
    }

    @Override
    public void setTimer() {

        // Guards against scheduling the popup more than once per activity state.
        if (!mIntentFired) {

            mIntentFired = true;
            mTimerPending = true;
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimerPending = false;
                    showPopUpForNewApplication();
                }
            }, TIMER_MILLISECONDS);
        }
    }

    /**
     * show popup for updating the application, then move on once it is dismissed
     */
    private void showPopUpForNewApplication() {

        AppUpdateDialogFragment appUpdateDF = new AppUpdateDialogFragment();
        appUpdateDF.show(getSupportFragmentManager(), "update_app_dialog_fragment");
        // show() only commits the transaction; running it now creates the dialog so getDialog()
        // below returns it.
        getSupportFragmentManager().executePendingTransactions();
        // Navigation continues only when the update dialog is dismissed, whatever the user chose.
        appUpdateDF.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                moveToNextScreen();
            }
        });
    }

    /**
     * Stores the registration ID and the app versionCode in the application's preferences.
     *
     * @param context context
     * @param regid   regid registration ID
     */
    private void storeRegistrationId(Context context, String regid) {

        int appVersion = DeviceUtils.getAppVersion(context);

        Logger.log(TAG, "Saving regId on app version " + appVersion, "INFO");
        // Token and versionCode are stored together; getRegistrationId compares this version on
        // the next start.
        PreferenceHelper.setDeviceRegistrationToken(regid);

        // update application's versionCode property.
        PreferenceHelper.setAppVersion(appVersion);
    }

    /**
     * method to start Dashboard Activity
     */
    private void showDashboardScreen() {

        Intent intent = new Intent(this, DashBoardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

        // Declining the network prompt leads to the activation screen instead of retrying.
        dismissNetworkDialog();
        showActivationScreen();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Positive answer retries the printer list request.
        fetchPrinterListRequest();
    }

    private void dismissNetworkDialog() {

        NetworkAlertDialogFragment dialogFragment = (NetworkAlertDialogFragment)
                getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    private void showActivationScreen() {

        Intent activationIntent = new Intent(this, ActivationCodeActivity.class);
        // Both extras are set to true when opening activation from the splash.
        activationIntent.putExtra("HIDE_BACK_BUTTON", true);
        activationIntent.putExtra("hide_cancel", true);
        startActivity(activationIntent);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle restoreBundle) {

        super.onRestoreInstanceState(restoreBundle);
        mIntentFired = restoreBundle.getBoolean(INTENT_FIRED);
    }

    @Override
    public void onRegistrationTokenGenerated(String deviceToken) {

        // Stored even when offline so the token is not generated again on the next start.
        storeRegistrationId(this, deviceToken);
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {

            sendTokenToServer(this, deviceToken);
        } else {
            // Without a connection the token is not sent and the user goes straight to the
            // dashboard.
            showDashboardScreen();
        }
    }

    @Override
    public void onRegistrationTokenSentToServer() {
        fetchPrinterListRequest();
    }

    @Override
    public void navigateToDashboard() {
        showDashboardScreen();
    }

    @Override
    public void navigateToActivationScreen() {
        showActivationScreen();
    }

    @Override
    public void onRegistrationTokenServerError() {
        // A failed token upload still continues with the printer list, same as a successful one.
        fetchPrinterListRequest();
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(SplashActivity.this);
    }

    @Override
    public void hideProgress() {
        LoaderDialogUtil.getInstance().dismissLoader(SplashActivity.this);
    }

    /**
     * Method to fetch printer model list response.
     */
    private void fetchPrinterListRequest() {

        // When the firewall check fails no request is made and the dashboard opens without the
        // list.
        if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
            fetchPrinterModelList();
        } else {
            showDashboardScreen();
        }
    }

    /**
     * method to get printer model list from network
     */
    public void fetchPrinterModelList() {

        if (mSplashPresenter == null) {
            return;
        }
        //show progress dialog
        mSplashPresenter.fetchPrinterModelList();
    }

    /**
     * method to call service to send Token to the Server
     *
     * @param context       - activity context
     * @param registrationId - obtained registration id from google service
     */
    public void sendTokenToServer(Context context, String registrationId) {

        if (mSplashPresenter == null) {
            return;
        }
        //show progress dialog
        mSplashPresenter.sendTokenToServer(context, registrationId);
    }

    /**
     * method to generate token from google service
     *
     * @param context - activity context
     */
    public void generateDeviceToken(Context context) {

        if (mSplashPresenter == null) {
            return;
        }
        //show progress dialog
        mSplashPresenter.generateDeviceToken(context);
    }

}
