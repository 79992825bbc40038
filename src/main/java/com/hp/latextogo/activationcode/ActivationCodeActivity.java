/*
 * Hosts the printer activation screen: it embeds a connect-printer fragment, or keeps a retained
 * barcode fragment, and drives an ActivationPresenter that loads the printer model list and
 * subscribes scanned printers. A connectivity broadcast either starts the model-list fetch or
 * shows a network dialog. A "NotificationReceiver" broadcast, or a non-empty model list when
 * mCancelIcon is set, leads to moveForward, which finishes the activity once an account id is
 * stored. The presenter calls back through the ActivationView methods to show the loader, error
 * dialogs and the subscription result on the connect-printer fragment. Both receivers are
 * registered in onResume and unregistered in onPause, and onPause also cancels the static retry
 * timer.
 */
package com.hp.latextogo.activationcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.hp.fragments.BarCodeFragment;
import com.hp.fragments.ConnectPrinterFragment;
import com.hp.fragments.HelpSlideFragment;
import com.hp.fragments.NeedHelpFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.helper.ErrorResponseHelper;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.HelpActivity;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.needhelp.NeedHelpWebViewFragment;
import com.hp.models.network.Printer;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ActivationCodeActivity extends LocationActivity implements NetworkAlertDialogFragment.DialogListener, FirewallHelper.FirewallInterface, ActivationView,
        NeedHelpFragment.NeedHelpListener, HelpSlideFragment.HelpButtonListener {
    /**
     * Bundle key under which mCancelIcon is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String CANCEL = "cancel";

    /**
     * Static, so every instance of this activity shares one timer reference. It is created only
     * while null, which means a second maintenance response cannot start a second schedule.
     */
    private static Timer sTimer;

    /**
     * Retry period in milliseconds: 1000 * 60 * 5 = 300000, which is five minutes between fetch
     * attempts. The field is public and not final, so other code can change the period before the
     * timer is scheduled.
     */
    public static int TIMER_CONSTANT = 1000*60*5;

    private static final String NETWORK_ALERT_DIALOG = "network_alert_dialog";

    /**
     * Taken from the "hide_cancel" extra. It hides the back button, allows navigateForward and the
     * retry timer to act, and makes moveForward open the dashboard before finishing.
     */
    private boolean mCancelIcon;
    private Printer mScannePrinter;

    /**
     * Records the outcome of the most recent connectivity check made in onCreate or
     * fetchPrinterModelList.
     */
    private boolean mIsConnectedToInternet;
    // Position of selected item
    private int mListPosition = 0;
    /**
     * Created in onCreate. fetchPrinterModelList returns without fetching while this is null.
     */
    private ActivationPresenter mPresenter;
    /**
     * Registered for the custom "NotificationReceiver" action. It attempts moveForward only while
     * the application is in the foreground, so no dashboard is launched from the background.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PreferenceHelper.isApplicationInBackground()) {
                moveForward();
            }
        }
    };
    /**
     * On each connectivity change, a working connection dismisses any open network dialog and
     * refetches the model list, while a lost connection shows the retryable network alert dialog.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                dismissNetworkDialog();
                fetchPrinterModelList();
            } else {
                showNetworkDialog(NETWORK_ALERT_DIALOG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any path in onCreate can reach the presenter.
        mPresenter = new ActivationPresenterImpl(this);
        setContentView(R.layout.activity_activation_code);
        readIntent();
        // If a barcode fragment survived recreation, the connect-printer fragment is not added
        // again, so the scanner stays in the embedded container.
        if (!isRetainedBarCodeFragment()) {
            initConnectPrinterDialogFragment();
        }
        // At this point mCancelIcon holds the value that readIntent took from the launching
        // intent.
        if (mCancelIcon) {
            findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
        if (savedInstanceState != null) {
            mCancelIcon = savedInstanceState.getBoolean(CANCEL);
        }
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            mIsConnectedToInternet = true;
        }
        // The result of this check arrives asynchronously in networkConnected.
        new FirewallHelper(this).checkFirewallConnectivity();

        initListener();
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow goes through the same fragment-popping logic as the
                // system back key.
                handlerBackPress();
            }
        });
    }

    private boolean isRetainedBarCodeFragment() {
        // This tag must match the one that launchBarCodeScanner passes when it adds the scanner
        // fragment.
        return FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "bar_code_fragement") != null;
    }

    private void initConnectPrinterDialogFragment() {
        // The fragment is added only when the layout has the embedded container and no fragment
        // already carries the tag. Repeated calls, such as from openConnectPrinterDialog,
        // therefore do not stack duplicate fragments.
        if (findViewById(R.id.embedded) != null && FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "connect_printer_dialog") == null) {
            FragmentHelper.addContentFragment(this, R.id.embedded, ConnectPrinterFragment.getInstance(mCancelIcon), "connect_printer_dialog");
        }
    }

    /**
     * Handles click on help button.
     */
    public void help(View view) {
        // Passes the selected position so that HelpActivity can open at the same item.
        Intent help = new Intent(this, HelpActivity.class);
        help.putExtra("list_item_position", mListPosition);
        startActivity(help);
    }

    /**
     * Finishes the activity once the account id has been obtained,
     * opening the dashboard first if the cancel icon is hidden.
     */
    void moveForward() {
        // Until an account id is stored this method does nothing, so a broadcast or model list
        // that arrives early leaves the screen open.
        if (PreferenceHelper.isAccountIdObtained()) {
            if (mCancelIcon) {
                Intent intent = new Intent(this, DashBoardActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the dashboard as the root of a fresh
                // task and removes this activity and everything beneath it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("list_item_position", mListPosition);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Read Intent values passed to this activity.
     */
    private void readIntent() {
        // Reads whether the cancel icon should be hidden.
        if (getIntent().getExtras() != null) {
            // getBoolean returns false when the extra is absent, so the back button stays visible
            // by default.
            mCancelIcon = getIntent().getExtras().getBoolean("hide_cancel");
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dismissNetworkDialog();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // The retry button runs the fetch again, and that fetch reopens the network dialog if the
        // device is still offline.
        fetchPrinterModelList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered here because onResume registers both receivers each time, which keeps
        // registrations paired.
        unregisterReceiver(mReceiver);
        unregisterReceiver(notificationReceiver);
        if (sTimer != null) {
            // cancel stops the schedule and purge drops the cancelled task. Setting the reference
            // to null lets startTimerToFetchPrinterList create a fresh timer later.
            sTimer.cancel();
            sTimer.purge();
            sTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the custom action string, which the sending code must use exactly.
        registerReceiver(notificationReceiver, new IntentFilter("NotificationReceiver"));
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    private void dismissNetworkDialog() {
        NetworkAlertDialogFragment fragment = (NetworkAlertDialogFragment) getSupportFragmentManager().findFragmentByTag(NETWORK_ALERT_DIALOG);

        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static timer reference, so a later instance of the activity starts without a
        // timer.
        dismissTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps mCancelIcon across recreation, for example on rotation.
        outState.putBoolean(CANCEL, mCancelIcon);
    }

    /**
     * Shows the network dialog for the given type, otherwise a no internet alert.
     */
    private void showNetworkDialog(String dialogType) {
        // Only the network alert tag, compared without case, gives the network dialog whose
        // buttons reach onDialogPositiveClick and onDialogNegativeClick. Any other value, such as
        // "" from networkConnected, shows a plain alert with no-internet text.
        if(dialogType.equalsIgnoreCase(NETWORK_ALERT_DIALOG)) {
            DialogUtils.showNetworkDialog(getSupportFragmentManager(), dialogType, getString(R.string.internet_message));
        } else {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.internet_message), false, false);
        }
    }

    @Override
    public void networkConnected(boolean isConnected) {
        // Shows the alert dialog when internet is available but the firewall check failed.
        if (!isConnected && ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            showNetworkDialog("");
        }
    }

    @Override
    public void navigateForward() {
        // The presenter calls this after it receives a non-empty model list. The call acts only in
        // the flow where the cancel icon is hidden and the application is in the foreground.
        if (mCancelIcon && !PreferenceHelper.isApplicationInBackground()) {
            moveForward();
        }
    }

    private void fetchPrinterModelList() {
        // Connectivity is checked again at call time because this method is reached from the
        // receiver, the retry dialog button and the timer thread.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            mIsConnectedToInternet = true;
            if(mPresenter == null ) {
                return;
            }
            mPresenter.fetchPrinterModelList();
        } else {
            mIsConnectedToInternet = false;
            showNetworkDialog(NETWORK_ALERT_DIALOG);
        }
    }

    @Override
    public void showServerErrorDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_error_header), getString(R.string.server_error), false, false);
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(this);
    }

    @Override
    public void hideProgress() {
        LoaderDialogUtil.getInstance().dismissLoader(this);
    }

    @Override
    public void showFirewallDialog() {
        // A NetworkError from the presenter runs the firewall check again, and the result comes
        // back through networkConnected.
        new FirewallHelper(this).checkFirewallConnectivity();
    }

    @Override
    public void displayTimeoutDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.timout), false, false);
    }

    @Override
    public void showServerMaintenanceDialog() {
        // The timer is started before the dialog is shown. Its first run has a delay of 0, and
        // later runs follow every TIMER_CONSTANT milliseconds.
        startTimerToFetchPrinterList();
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description), false, false);
    }

    @Override
    public void addPrinter(Printer printer) {
        mScannePrinter = printer;
        // The presenter shows the loader and sends the subscription, and the outcome returns
        // through onPrinterSubscribeSuccess or onPrinterSubscribeFailure.
        mPresenter.addPrinterInfo(mScannePrinter);
    }

    /** Periodically retries fetching the printer model list while the firewall is accessible. */
    private void startTimerToFetchPrinterList() {
        // Runs only in the flow where the cancel icon is hidden and only when no timer exists yet.
        if (mCancelIcon && sTimer == null) {
            sTimer = new Timer();
            sTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread. A run is skipped while the firewall is
                    // unreachable, and the next period tries again.
                    if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
                        fetchPrinterModelList();
                    }

                }
            }, 0, TIMER_CONSTANT);
        }
    }

    private void dismissTimer() {
        if (sTimer != null) {
            sTimer.purge();
            sTimer = null;
        }
    }

    @Override
    public void launchBarCodeScanner() {
        // Writes SCAN_ORIENTATION_LOCKED as false into this activity's own intent before the
        // scanner fragment is shown, so code that reads that intent sees the orientation unlocked.
        unLockOrientationForBarCodeScreen();
        // Uses the same tag that isRetainedBarCodeFragment looks for after recreation.
        FragmentHelper.replaceAndAddContentFragment(this, R.id.embedded, BarCodeFragment.getInstance(), "bar_code_fragement");
    }

    @Override
    public void showOrHideToolBar(int visibility) {
        findViewById(R.id.toolbar).setVisibility(visibility);
    }

    @Override
    public void showToolBarWithBackArrow() {
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }

    private void unLockOrientationForBarCodeScreen(){
        getIntent().putExtra("SCAN_ORIENTATION_LOCKED", false);
    }

    @Override
    public void openNeedHelp() {
        showNeedHelpWebViewFragment();
    }

    private void showNeedHelpWebViewFragment() {
        if(ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            // The web view replaces the embedded content only when a fragment is already there.
            // Otherwise the call does nothing.
            if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) != null) {
                FragmentHelper.replaceAndAddContentFragment(this, R.id.embedded, NeedHelpWebViewFragment.getInstance(), "need_help_dialog");
            }
        } else {
            // When offline, the network dialog shows the web-view message instead of opening help.
            DialogUtils.showNetworkDialog(getSupportFragmentManager(), NETWORK_ALERT_DIALOG, getString(R.string.web_view_message));
        }
    }

    private void initNeedHelpDialogFragment() {
        // Adds the help fragment into the embedded container if it holds a fragment, otherwise shows it as a dialog.
        if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) != null) {
            NeedHelpFragment needFragment = new NeedHelpFragment();
            needFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
            FragmentHelper.addFragmentAndKeepInStack(this, R.id.embedded, needFragment, "need_help_dialog");

        } else if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "need_help_dialog") == null) {
            NeedHelpFragment needFragment = new NeedHelpFragment();
            needFragment.setCancelable(false);
            needFragment.show(getSupportFragmentManager(), "need_help_dialog");
        }
    }

    @Override
    public void openConnectPrinterDialog() {
        initConnectPrinterDialogFragment();
    }

    @Override
    public void dismissHelpDialogFragment() {
        // Dismisses the help fragment only if a fragment is registered under that tag.
        if(FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "need_help_dialog") != null) {
            ((NeedHelpFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "need_help_dialog")).dismiss();
        }
    }

    @Override
    public void updateViewPagerCounter() {
        NeedHelpFragment fragment = (NeedHelpFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "need_help_dialog");
        if(fragment != null) {
            fragment.updateViewPagerCounter();
        }
    }

    @Override
    public void onBackPressed() {
        handlerBackPress();
    }

    private void handlerBackPress() {
        // Default back handling, which finishes the activity, runs only when popBackStatck returns
        // false. Otherwise the press is used to pop the fragment stack.
        if(!FragmentHelper.popBackStatck(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    @Override
    public void finishActivity() {
        // RESULT_OK tells a caller that started this activity for a result that activation
        // completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPrinterSubscribeSuccess() {
        // The cancelIcon flag is false for a fresh subscription and true for the already-connected
        // case from onPrinterSubscribeFailure.
        showQrCodeSuccessScreen(getString(R.string.printer_connected), false);

    }

    private void showQrCodeSuccessScreen(String message, boolean cancelIcon) {
        ConnectPrinterFragment connectPrinterFragment = getConnectPrinterFragment();
        if (connectPrinterFragment != null) {
            // Passes the activity's mCancelIcon along with the flag for this particular result.
            connectPrinterFragment.onQrCodeSuccess(mCancelIcon, message, cancelIcon);
        }
    }

    private ConnectPrinterFragment getConnectPrinterFragment() {
        Fragment connectPrinterFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "connect_printer_dialog");
        ConnectPrinterFragment printerFragment = null;
        // The instanceof check also covers a missing fragment or a different type under the tag,
        // and in both cases the method returns null.
        if (connectPrinterFragment instanceof ConnectPrinterFragment) {
            printerFragment = (ConnectPrinterFragment) connectPrinterFragment;
        }
        return printerFragment;
    }

    @Override
    public void onPrinterSubscribeFailure(VolleyError error) {
        // For example, an HTTP 409 response is shown as a success screen with the
        // already-connected message. Any other status, or no network response at all such as a
        // timeout, goes to the fragment's failure view with a message from ErrorResponseHelper.
        if(error.networkResponse != null && error.networkResponse.statusCode == 409) {

            showQrCodeSuccessScreen(getString(R.string.printer_already_connected), true);
        } else {
            ConnectPrinterFragment connectPrinterFragment = getConnectPrinterFragment();
            if (connectPrinterFragment != null) {
                connectPrinterFragment.onQrCodeFailure(ErrorResponseHelper.getErrorMessage(this, error));
            }
        }
    }
}
