/*
 * Runs the printer dashboard: a printer list, a pane of detail cards, a jobs drawer, an alerts
 * popup and a menu drawer, all filled from the shared DashboardStatusManager, PrinterListManager
 * and LastUpdateManager singletons. Requests go through a DashboardPresenterImpl created in init,
 * which answers through the DashboardView methods such as setPrinterListAdapter and
 * onPrinterDetailFetched. The selected printer is the static sCurrentIndex. It is kept in step
 * with PreferenceHelper's last position, last successful index and last selected printer id, so a
 * failed or cancelled selection can fall back to a printer that last loaded. The connectivity and
 * push receivers live from onStart to onStop, and a five-minute timer runs from onResume to
 * onPause, polling for printer and preference changes. A printer membership id taken from the
 * launching intent holds back ordinary list fetches until setPrinterListAdapter resolves it to a
 * list position.
 */
package com.hp.latextogo.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.hp.adapters.CardsCollectionAdapter;
import com.hp.adapters.JobsAdapter;
import com.hp.adapters.MenuListAdapter;
import com.hp.fragments.CardsCollectionFragment;
import com.hp.fragments.GeneralDialogFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.fragments.PrinterDialogFragment;
import com.hp.fragments.PrinterListFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.NotificationManager;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.helper.UserPreferencesHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.JobTimelineActivity;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SettingsActivity;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.report.ReportActivity;
import com.hp.latextogo.splash.OnUserPreferenceListener;
import com.hp.latextogo.splash.UpdateUserPreferenceManager;
import com.hp.latextogo.statistics.StatisticsActivity;
import com.hp.models.JobMarker;
import com.hp.models.network.DashboardStatus;
import com.hp.models.network.LastUpdate;
import com.hp.models.network.NotificationModel;
import com.hp.models.network.Printer;
import com.hp.models.network.PrinterListModel;
import com.hp.models.network.UserPreferences;
import com.hp.utilities.Constants;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.Logger;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.PrinterUtils;
import com.hp.utilities.StringUtils;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Implements the dialog, firewall, card, provider-install, click, editor, view, preference, delete
 * and touch callbacks itself, so fragments and helpers that are handed this activity call straight
 * back into the methods below.
 */
public class DashBoardActivity extends LocationActivity implements NetworkAlertDialogFragment.DialogListener,
        GeneralDialogFragment.GeneralAlertListener, FirewallHelper.FirewallInterface, CardsCollectionAdapter.CardsCollectionListener, ProviderInstaller.ProviderInstallListener, View.OnClickListener,
        TextView.OnEditorActionListener, DashboardView, OnUserPreferenceListener, OnPrinterDeleteClickListener, ViewTouchListenerCallBack {

    /**
     * Tag String to represent the*
     * {@link com.hp.latextogo.dashboard.DashBoardActivity}
     */
    public static final String TAG = "DashBoardActivity";

    /**
     * Integer constant to hold values for {@link #DASHBOARD}
     */
    public static final int DASHBOARD = 0;

    /**
     * Integer constant to hold values for {@link #STATISTICS}
     */
    public static final int STATISTICS = 1;

    /**
     * Integer constant to hold values for {@link #REPORT}
     */
    public static final int REPORT = 2;

    /**
     * Integer constant current index of the Printer List
     */
    public static int sCurrentIndex;

    /**
     * String constant to hold the value when printer is set to be
     * deleted {@link com.hp.helper.NotificationManager}
     */
    public static final String DELETED_PRINTER_SYMBOL = "0";

    /**
     * Constant INT for Activation REQUEST CODE
     */
    public static final int PRINTER_ACTIVATION_REQUEST_CODE = 200;

    /**
     * Constant INT for Error dialog
     */
    public static final int ERROR_DIALOG_REQUEST_CODE = 1;

    /**
     * Constant String to handle that Dashboard is opened from notification.
     */
    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    /**
     * Drawer layout for the entire activity.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Left drawer that holds the menu list; menu, setupMenu and onBackPressed open or close the
     * drawer through this view.
     */
    private ScrimInsetsFrameLayout mLeftNavigationView;
    /**
     * Right navigation menu containing the Printer Job List for selection
     */
    private RecyclerView mRightNavigation;

    /**
     * Job List Header menu containeing the Printer Job List
     */
    private ScrimInsetsFrameLayout mJobNavigationView;
    /**
     * Menu List for the application
     */
    private ListView mMenuNavigationListView;

    /**
     * Toolbar Title from action bar.*
     */
    private TypefaceTextView mToolbarTitle;

    /**
     * Receiver to listen to the changes in connectivity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so this runs once right after registration in
        // onStart as well as on every later network change.
        @Override

        public void onReceive(Context context, Intent intent) {
            onPrinterConnectivityChange();
        }
    };

    /**
     * Decides whether a network change needs a new printer list request. When online, the network
     * dialog goes away, sCurrentIndex is reloaded from the stored last position, and a fetch
     * happens only where data may be stale. When offline, the loader is hidden, the flag is
     * cleared and the network dialog is shown. mIsConnectedToInternet still holds the previous
     * state while the checks run, so the !mIsConnectedToInternet branches catch a move from
     * offline to online.
     */
    private void onPrinterConnectivityChange() {
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            dismissNetworkDialog();
            sCurrentIndex = PreferenceHelper.getLastPrinterPosition();
            PrinterListManager sPrinterListManager = PrinterListManager.getInstance();
            ArrayList<PrinterListModel> sListModel = sPrinterListManager.getPrinterListModel();
            if (mSavedInstanceBundle != null) {
                // Bundle.getInt returns 0 for a missing key, and onSaveInstanceState writes
                // current_index only while online. For example, an activity saved offline at index
                // 2 reads 0 here, so 2 != 0 triggers a fetch. Nothing in this class sets
                // mOnUserLeaveHint back to false, so after the first pause this comparison is
                // skipped for the rest of the instance's life.
                if (sCurrentIndex != mSavedInstanceBundle.getInt("current_index") && !mOnUserLeaveHint) {
                    fetchPrinterList();
                } else {
                    // An empty cached list means nothing has been loaded yet, so a fetch is needed
                    // whatever the index is.
                    if (sPrinterListManager != null && sListModel != null
                            && sListModel.isEmpty()) {
                        fetchPrinterList();

                    } else if (sCurrentIndex != PreferenceHelper.getLastPrinterPosition()) {
                        fetchPrinterList();
                    } else if (!mIsConnectedToInternet) {
                        fetchPrinterList();
                    }
                }
            } else {
                if (sPrinterListManager != null && sListModel != null
                        && sListModel.isEmpty()) {
                    fetchPrinterList();
                } else if (!mIsConnectedToInternet) {
                    fetchPrinterList();
                    // Coming back online without saved state restarts polling, so the next
                    // automatic check comes a full five minutes after this fetch.
                    dismissTimer();
                    startTimer();
                }
            }
            // Set only after the checks above, so they compare against the state from before this
            // change.
            mIsConnectedToInternet = true;
        } else {
            hideProgress();
            mIsConnectedToInternet = false;
            showNetworkDialog("network_dialog_alert");
        }
    }

    /**
     * String value of the Printer Membership Code.
     */
    private String mPrinterMemberShipId = "";

    /**
     * Timer Object to check when the PrinterList is updated.
     */
    private Timer mTimer;

    /**
     * Instance object to hold the saved state of the Bundle.
     */
    private Bundle mSavedInstanceBundle;

    /**
     * Constant to handle the Alert when visible.  *
     */
    private static final String ALERT_POPUP_VISIBLE = "ALERT_POPUP_VISIBLE";

    /**
     * Alert Pop Up frame layout.
     */
    private FrameLayout mAlertFrame;

    /**
     * Whether the alert popup window is open or not.
     */
    private boolean mIsPopupWindowOpen;

    /**
     * Value to check whether the alertList dialog is visible *
     */
    public static final String MENU_VISIBLE = "MENU_VISIBLE";

    /**
     * Value to check whether the alertList dilog is already showing.
     */
    public static boolean mAlreadyShowing;

    /**
     * TextView to show the alerts count
     */
    private TextView mAlertCountLabel;

    /**
     * Joblist for the printer.
     */
    private ArrayList<JobMarker> mJobList;

    /**
     * Alertlist for the printer.
     */
    private ArrayList<NotificationModel> mAlertList;

    /**
     * Boolean to hold whether actionbar title to be changed or not for renaming the printer name.
     */
    private boolean mShouldRenameTitle;

    /**
     * Created in init and set to null in onDestroy; most methods that use it check for null first,
     * so calls that arrive after destruction return early.
     */
    private DashboardPresenter mPresenter;
    /**
     * Guards showActivationScreen so the activation screen is launched at most once per instance.
     */
    private boolean mHasShownActivationScreen;
    /**
     * Connectivity as last seen by this activity; init sets it when starting online, so the first
     * sticky broadcast does not count as a return to online.
     */
    private boolean mIsConnectedToInternet;
    /**
     * Header of the jobs drawer; updateTextLabel sets its text again on every refresh.
     */
    private TypefaceTextView mJobNavigationHeaderText;
    /**
     * Set in onPause and onUserLeaveHint; onPrinterConnectivityChange uses it to skip the
     * saved-index comparison once the user has left the screen.
     */
    private boolean mOnUserLeaveHint;
    /**
     * Position chosen in deletePrinter; it is held until the confirmation dialog's positive button
     * passes it to the presenter.
     */
    private int mIndexOfPrinterToDelete;
    /**
     * Whether the detail pane shows the offline loader for the selected printer. It is saved under
     * show_loader_key so updateViewForDetailFragmentOnOrientation can restore it after recreation.
     */
    private boolean mShowLoader;

    /**
     * Receiver to listen to incoming notifications when there are printer updates on the DashboardPage.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {

        // Registered in onStart for the GCMMessageReceived action; each push message clears the
        // server badge and reloads the printer list.
        @Override
        public void onReceive(Context context, Intent intent) {
            initiateClearBadgeQuery();
            fetchPrinterList();
        }
    };

    /**
     * Order matters here. init creates the presenter and may start a list fetch before
     * mPrinterMemberShipId is read from the intent, so the field still holds its empty initial
     * value and that first fetch is not held back. The id read afterwards is left for
     * setPrinterListAdapter to resolve.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceBundle = savedInstanceState;
        setContentView(R.layout.activity_dashboard);
        Intent intent = getIntent();
        init();
        mPrinterMemberShipId = mPresenter.getPrinterMemberShipId(intent);
        // The stored provider date picks the case. Null skips the security provider update
        // entirely, an empty value forces one, and a stored date lets
        // DateUtils.evaluateProviderUpdate decide. onProviderInstalled stores today's date and the
        // failure paths clear it, so a failed install is tried again on the next onCreate.
        if (PreferenceHelper.getProviderDate() != null) {
            if (!PreferenceHelper.getProviderDate().isEmpty()) {
                if (DateUtils.evaluateProviderUpdate(PreferenceHelper.getProviderDate())) {
                    ProviderInstaller.installIfNeededAsync(this, this);
                }
            } else {
                ProviderInstaller.installIfNeededAsync(this, this);
            }
        }
        // This activity is passed as the ViewTouchListenerCallBack, whose onTouch clears the
        // focused item in the printer list.
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(findViewById(R.id.drawer_layout), DashBoardActivity.this, this);
    }

    /**
     * Initialize the toolbar for the respective activity.
     */
    private void initializeToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbarTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
        // A disabled title is the normal state. Tapping rename_printer enables it for editing, and
        // showPrinterList won't open the dropdown list while it is enabled.
        mToolbarTitle.setEnabled(false);
        mToolbarTitle.setText(getToolBarTitle());
        RelativeLayout renamePrinter = (RelativeLayout) toolbar.findViewById(R.id.rename_printer);
        renamePrinter.setOnClickListener(this);
        mAlertFrame = (FrameLayout) toolbar.findViewById(R.id.alertFrame);
        mAlertFrame.setOnClickListener(this);
        findViewById(R.id.titleLayout).setOnClickListener(this);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                DashBoardActivity.this,                  /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                toolbar,
                R.string.navigation_drawer_opened,  /* "open drawer" description */
                R.string.navigation_drawer_closed  /* "close drawer" description */
        ) {

            // Passing 0 instead of slideOffset keeps the toggle icon in its resting state while
            // the drawer is dragged.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }
        };

        // The toggle becomes the drawer listener so its icon tracks drawer open and close events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // syncState makes the toggle icon match the drawer's current open or closed state, which
        // matters when the activity is recreated with the drawer open.
        mDrawerToggle.syncState();
        mToolbarTitle.setAlpha(1f);
        mToolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
    }

    /**
     * Obtain the toolbar title from the repository.
     *
     * @return toolbar title.
     */
    private String getToolBarTitle() {
        // Falls back to the printer_status string until a DashboardStatus with a printer has been
        // cached.
        DashboardStatusManager dashboardStatusManager = DashboardStatusManager.getInstance();
        DashboardStatus sDashboardStatus = dashboardStatusManager.getDashboardStatusData();
        if (sDashboardStatus != null && sDashboardStatus.getPrinter() != null) {
            return sDashboardStatus.getPrinter().getName();
        } else {
            return getString(R.string.printer_status);
        }
    }

    /**
     * Initialize the view component of the dashboard screen.
     */
    private void initViews() {
        // Must run before initializeToolbar, initMenuNavigation and initJobNavigation, which all
        // use the fields set here.
        mJobNavigationHeaderText = (TypefaceTextView) findViewById(R.id.jobNavigationHeaderText);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Obtain the left and right navigation for the drawer layout.
        mMenuNavigationListView = (ListView) findViewById(R.id.left_navigation);
        mLeftNavigationView = (ScrimInsetsFrameLayout) findViewById(R.id.left_navigation_view);
        mRightNavigation = (RecyclerView) findViewById(R.id.right_navigation);
        mAlertCountLabel = (TextView) findViewById(R.id.alert_count);
    }

    /**
     * Initialize the Job List Navigation.
     */
    private void initJobNavigation() {
        mJobNavigationView = (ScrimInsetsFrameLayout) findViewById(R.id.right_navigation_view);
        RecyclerView.LayoutManager sLayoutManager = new LinearLayoutManager(this);
        mRightNavigation.setLayoutManager(sLayoutManager); // Right navigation layout Manager
        // The 3xxx-series flag comes from the cached status. mJobList is still null on a fresh
        // start; populateJobsList fills it later, and openJobNavigationDrawer builds a new adapter
        // from it.
        boolean is3xxx = PrinterUtils.isPrinter3xxxSeries(DashboardStatusManager.getInstance().getDashboardStatusData());
        mRightNavigation.setAdapter(new JobsAdapter(DashBoardActivity.this, mJobList, is3xxx));
        // Locked closed so the jobs drawer can't be swiped open; openJobNavigationDrawer still
        // opens it in code, which DrawerLayout allows despite the lock.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mJobNavigationView);
    }

    /**
     * Initialize the Menu Navigation
     */
    private void initMenuNavigation() {
        // EnumSet iterates in declaration order, so each list position is the MenuItem's ordinal,
        // which setupMenu compares with DASHBOARD, STATISTICS and REPORT.
        ArrayList<Constants.MenuItem> myMenuArray = new ArrayList<>(EnumSet.allOf(Constants.MenuItem.class));
        mMenuNavigationListView.setAdapter(new MenuListAdapter(this, myMenuArray)); // Navigation Adapter.
        mMenuNavigationListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        setupMenu(position);
                    }
                }
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mPresenter == null) {
            return;
        }
        mPrinterMemberShipId = mPresenter.getPrinterMemberShipId(intent);
        if (!mPrinterMemberShipId.isEmpty()) {
            mPresenter.fetchPrinterList();
        }
    }

    /**
     * Handles the settings based on the menu items.
     *
     * @param position selected menu position.
     */
    private void setupMenu(int position) {
        switch (position) {
            case DASHBOARD:
                // Choosing Dashboard resets the title to the generic text until the reload brings
                // a printer name.
                mToolbarTitle.setText(getString(R.string.printer_status));
                fetchPrinterList();
                break;

            case STATISTICS:
                // All three singletons are emptied before leaving, so the next screen starts
                // without this dashboard's cached printer data; finish ends the dashboard instead
                // of keeping it under the new screen.
                cleanManagers();
                Intent startStatisticsActivity = new Intent(DashBoardActivity.this, StatisticsActivity.class);
                startActivity(startStatisticsActivity);
                finish();
                break;

            case REPORT:
                cleanManagers();
                Intent reportActivity = new Intent(DashBoardActivity.this, ReportActivity.class);
                startActivity(reportActivity);
                finish();
                break;

            default:

                break;
        }
        // Runs for every position, including after finish has been called.
        mDrawerLayout.closeDrawer(mLeftNavigationView);
    }

    /**
     * Clean up of the Dashboard Status Data.
     */
    private void cleanManagers() {

        DashboardStatusManager dashboardStatusManager = DashboardStatusManager.getInstance();
        dashboardStatusManager.cleanUp();
        PrinterListManager printerListManager = PrinterListManager.getInstance();
        printerListManager.cleanUp();
        LastUpdateManager lastUpdateManager = LastUpdateManager.getInstance();
        lastUpdateManager.cleanUp();
    }

    /**
     * Initialize the initial screen for phone and tablet.
     */
    private void initDetailFragment() {
        // Whichever container the loaded layout has gets the detail fragment. The tag lookup keeps
        // a second CardsCollectionFragment from being added when the FragmentManager has already
        // restored one after recreation.
        if (findViewById(R.id.right_pane_container) != null) {
            if (FragmentHelper.findFragmentByTag(
                    getSupportFragmentManager(), "dashboard_printer_detail") == null) {
                FragmentHelper.addContentFragment(this, R.id.right_pane_container,
                        CardsCollectionFragment.getInstance(),
                        "dashboard_printer_detail");
            }
        }
        if (findViewById(R.id.printer_detail) != null) {
            if (FragmentHelper.findFragmentByTag(
                    getSupportFragmentManager(), "dashboard_printer_detail") == null) {
                FragmentHelper.addContentFragment(this, R.id.printer_detail, CardsCollectionFragment.getInstance(),
                        "dashboard_printer_detail");
            }
        }
    }

    /**
     * Initialize the printer list fragment based on the screen size
     */
    private void initListFragment() {
        // Only layouts with left_pane_container get a permanent printer list; otherwise
        // showPhonePrinterList adds one on demand under the same tag.
        if (findViewById(R.id.left_pane_container) != null) {
            if (FragmentHelper.findFragmentByTag(
                    getSupportFragmentManager(), "dashboard_printer_list") == null) {
                FragmentHelper.addContentFragment(this, R.id.left_pane_container, PrinterListFragment.newInstance(),
                        "dashboard_printer_list");
            }
        }
    }

    /**
     * Query the server for data.
     */
    private void queryServerForData() {
        // A fetch starts only when no dashboard status is cached yet, so recreating the activity
        // with cached data does not query the server again.
        DashboardStatusManager dashboardManager = DashboardStatusManager.getInstance();
        if (dashboardManager.getDashboardStatusData() == null) {
            fetchPrinterList();
        } else {
            if (dashboardManager != null && dashboardManager.getDashboardStatusData() == null) {
                notifyPrinterListDataSet();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            sCurrentIndex = savedInstanceState.getInt("current_index");
            mPrinterMemberShipId = savedInstanceState.getString("printer_membership_id");
            mIsPopupWindowOpen = savedInstanceState.getBoolean(ALERT_POPUP_VISIBLE);
        }
    }

    /**
     * Dismiss the network dialog.
     */
    private void dismissNetworkDialog() {
        // Looks up the retry dialog by the same tag that showNetworkDialog uses for it.
        FragmentManager sFragmentManager = getSupportFragmentManager();
        Fragment sFragment = sFragmentManager
                .findFragmentByTag("network_dialog_alert");
        if (sFragment != null) {
            ((NetworkAlertDialogFragment) sFragment).dismiss();
        }
    }

    /**
     * Fetch printer List for the current user.
     */
    private void fetchPrinterList() {
        // Most list reloads go through here; when offline, the retry network dialog is shown
        // instead of making a request.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            fetchPrinterListingRequest();
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    private void fetchPrinterListingRequest() {
        // While a membership id from an intent is pending, regular reloads are skipped;
        // setPrinterListAdapter clears the id once it has been matched.
        if (mPrinterMemberShipId.isEmpty()) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.fetchPrinterList();
        }
    }

    /**
     * Initiate the printer details depending upon the printer index and the printer id.
     *
     * @param id  printer id.
     */
    private void initiatePrinterDetail(String id) {
        // Expects sCurrentIndex to be a valid position in the cached list; setPrinterListAdapter
        // and onPrinterListItemSelected check this before calling. A printer reported as connected
        // gets a detail request. An unconnected one gets only its list name as the title, the
        // offline loader in the detail pane and a hidden alert badge that can't be tapped, because
        // no detail is requested for it.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            if (mPresenter == null) {
                return;
            }
            PrinterListManager sPrinterListManager = PrinterListManager.getInstance();
            ArrayList<PrinterListModel> sListModel = sPrinterListManager.getPrinterListModel();
            if (sListModel != null) {
                if (sListModel.get(sCurrentIndex).getConnectionStatus()) {
                    mPresenter.fetchPrinterDetail(id);
                    showOrHideLoaderTxt(false);
                } else {
                    setPrinterTitle(sListModel.get(sCurrentIndex).getName());
                    showOrHideLoaderTxt(true);
                    hideAlertCount();
                }
            }
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    /**
     * Notify the left navigation menu.
     */
    private void notifyPrinterListDataSet() {
        notifyPrinterList();
    }

    /**
     * Notify the printer list adapter for the view updates changes.
     */
    private void notifyPrinterList() {
        // Does nothing when no list fragment with the dashboard_printer_list tag is attached.
        PrinterListFragment fragment = getPrinterListFragment();
        if (fragment != null) {
            fragment.notifyDatasetChanged();
        }
    }

    /**
     * Initialize the printer list adapter when the view changes onResume.
     */
    private void initPrinterListAdapter() {
        PrinterListFragment fragment = getPrinterListFragment();
        if (fragment != null) {
            fragment.updateAdapter();
        }
    }

    /**
     * Initialize the entire Dashboard screen.
     */
    private void init() {
        // The presenter comes first because queryServerForData may call it, and the views come
        // before the toolbar and drawers because those read the fields initViews sets.
        mPresenter = new DashboardPresenterImpl(this);
        PreferenceHelper.setDashboardSeen(true);
        initViews();
        initializeToolbar();
        queryServerForData();
        initListFragment();
        initDetailFragment();
        initMenuNavigation();
        initJobNavigation();
        PreferenceHelper.setLastPrinterPositionIndex(PreferenceHelper.getLastPrinterPosition());
        // Records the starting connectivity so onPrinterConnectivityChange can tell a real return
        // to online from the broadcast it gets at registration.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            mIsConnectedToInternet = true;
        }
    }

    /**
     * Update the view and the visibility of the text based on when the printer is offline.
     */
    private void updateViewForDetailFragmentOnOrientation() {
        // Reapplies the offline loader state saved before recreation; on a fresh start the bundle
        // is null and nothing changes.
        if (mSavedInstanceBundle != null && mSavedInstanceBundle.containsKey("show_loader_key")) {
            showOrHideLoaderTxt(mSavedInstanceBundle.getBoolean("show_loader_key"));
        }
    }

    private void restorePopUpWindow() {
        if (mSavedInstanceBundle == null) {
            return;
        }
        // Reopens the alerts popup only if the saved ALERT_POPUP_VISIBLE flag was true; a missing
        // key counts as false.
        mIsPopupWindowOpen = mSavedInstanceBundle.getBoolean(ALERT_POPUP_VISIBLE, false);
        if (mIsPopupWindowOpen) {
            openAlertsPopupWindow();
        }
    }

    /**
     * Show the printer list dialog on phone.
     */
    private void showPhonePrinterList() {
        // Acts only when the layout has printer_list_container, and adds the fragment only if none
        // with the dashboard_printer_list tag exists. handlePhoneStateBackPress later closes it by
        // back stack count.
        if (findViewById(R.id.printer_list_container) != null) {
            FragmentManager sFragmentManager = getSupportFragmentManager();
            Fragment sFragment = FragmentHelper.findFragmentByTag(sFragmentManager, "dashboard_printer_list");

            if (sFragment == null) {
                FragmentHelper.replaceAndAddContentFragment(
                        this,
                        R.id.printer_list_container,
                        PrinterListFragment.newInstance(),
                        "dashboard_printer_list");
            }
        }
    }

    /**
     * Menu option to open or close the navigation drawer.
     *
     * @param view {@link View}
     */
    public void menu(View view) {
        // Toggles the left menu drawer open or closed.
        if (!mDrawerLayout.isDrawerOpen(mLeftNavigationView)) {
            mDrawerLayout.openDrawer(mLeftNavigationView);
        } else {
            mDrawerLayout.closeDrawer(mLeftNavigationView);
        }
    }


    @Override
    public void dismissPrinterListFragment() {
        FragmentHelper.popBackStatck(getSupportFragmentManager());
        showNotificationIcon();
    }

    /**
     * Show the notification icon back on the titleText dismiss to drop down Fragment.
     */
    private void showNotificationIcon() {
        mAlertFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity. It closes the menu drawer, closes the phone printer
        // list, or moves the whole task to the background, so the dashboard instance stays alive.
        if (mDrawerLayout.isDrawerOpen(mLeftNavigationView)) {
            mDrawerLayout.closeDrawer(mLeftNavigationView);
        } else {
            if (DeviceUtils.isTablet(this)) {
                moveTaskToBack(true);
            } else {
                handlePhoneStateBackPress();
            }
        }
    }

    /**
     * For phone the state transition on back press.
     */
    private void handlePhoneStateBackPress() {
        // One or more back stack entries means the dropdown printer list is open, so back closes
        // it instead of leaving.
        if (FragmentHelper.getBackStackCount(getSupportFragmentManager()) >= 1) {
            dismissPrinterListFragment();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Fragment sFragment = getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
        if (sFragment != null) {
            ((NetworkAlertDialogFragment) sFragment).dismiss();
        }
        sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
        PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
        notifyPrinterListDataSet();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            fetchPrinterList();
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
        mOnUserLeaveHint = true;
        dismissTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mNotificationReceiver);
    }

    /**
     * A cancelled java.util.Timer can't be scheduled again, so the field is nulled to let
     * startTimer build a new one.
     */
    private void dismissTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initiateClearBadgeQuery();
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
        initPrinterListAdapter();
        notifyPrinterListDataSet();
        startTimer();
        notifyPrinterListDataSet();
        notifyCardsCollectionAdapter();
        ((MenuListAdapter) mMenuNavigationListView.getAdapter()).notifyDataSetChanged();
        updateTextLabel();
        updateSerialFirmwareModelNameInCardsFragment();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restorePopUpWindow();
            }
        }, 100);
        updateViewForDetailFragmentOnOrientation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered here and removed in onStop, so push and connectivity events are
        // handled only while the activity is started.
        registerReceiver(mNotificationReceiver, new IntentFilter("GCMMessageReceived"));
        IntentFilter sFilter = new IntentFilter();
        sFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, sFilter);
    }

    /**
     * The same refresh as onResume without restarting the timer, plus notifying the alerts popup
     * and jobs drawer adapters; called after new user preferences have been applied.
     */
    private void refreshUI() {
        initiateClearBadgeQuery();
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
        initPrinterListAdapter();
        notifyPrinterListDataSet();
        notifyCardsCollectionAdapter();
        ((MenuListAdapter) mMenuNavigationListView.getAdapter()).notifyDataSetChanged();
        updateTextLabel();
        updateSerialFirmwareModelNameInCardsFragment();
        AlertPopupWindow alertPopup = AlertPopupWindow.getInstance();
        alertPopup.notifyDatasetChanged();
        mRightNavigation.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Start the timer that polls for printer and user preference updates every five minutes.
     */
    private void startTimer() {
        // The null check keeps a second Timer from starting while one exists. The first tick comes
        // 300000 ms (five minutes) after scheduling and then every five minutes after that. run
        // executes on the Timer's own background thread, not the UI thread, and skips the tick
        // when offline.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                        // Asks the presenter to check for printer changes since the last update
                        // time stored in PreferenceHelper.
                        isDataRefreshNeeded();
                        UpdateUserPreferenceManager manager = UpdateUserPreferenceManager.getsUpdateUserPreferenceManagerInstance();
                        String url = UrlProvider.getUrl(
                                Constants.RequestType.GET_USER_PREFERENCES,
                                PreferenceHelper.getAccountId());
                        // Results come back through onUserPreferenceUpdateReceived or
                        // onUserPreferenceUpdateError, because this activity is passed as the
                        // OnUserPreferenceListener.
                        manager.getUserPreferenceUpdates(url, NetworkHeaderHelper.getHeaders(), DashBoardActivity.this);
                    }
                }
            }, 300000L, 300000L);
        }

    }


    /**
     * Initiate the clear Badge Query.
     */
    private void initiateClearBadgeQuery() {
        // When offline, the server badge is left as it is; the request sends only the device id
        // from getClearBadgeParams.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.clearBadgeCount(getClearBadgeParams(), NetworkHeaderHelper.getClearBadgeCountHeader(this));
        }
    }

    private HashMap<String, String> getClearBadgeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", DeviceUtils.getUniqueDeviceId(this));
        return params;
    }

    /**
     * Refresh the text labels of the navigation views and the toolbar title.
     */
    private void updateTextLabel() {
        ((TypefaceTextView) findViewById(R.id.settingsLabel)).setText(R.string.settings);
        // Labels are set again from resources on each refresh. add_printer and remove_printer_text
        // are looked up with null checks, so layouts without them still work.
        mJobNavigationHeaderText.setText(getString(R.string.jobs));
        TypefaceTextView addPrinterText = (TypefaceTextView) findViewById(R.id.add_printer);
        if (addPrinterText != null) {
            addPrinterText.setText(R.string.add_new_printer);
        }
        TypefaceTextView removePrinterText = (TypefaceTextView) findViewById(R.id.remove_printer_text);
        if (removePrinterText != null) {
            removePrinterText.setText(R.string.REMOVE_PRINTER);
        }
        ArrayList<PrinterListModel> listModel = PrinterListManager.getInstance().getPrinterListModel();
        // The list size is checked, and sCurrentIndex is expected to fall within it.
        if (listModel != null && listModel.size() != 0) {
            setPrinterTitle(listModel.get(sCurrentIndex).getName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AlertPopupWindow.getInstance().dismissWindow();
        mIsPopupWindowOpen = AlertPopupWindow.getInstance().isPopupWindowOpen();
        outState.putBoolean(MENU_VISIBLE, mAlreadyShowing);
        outState.putBoolean(ALERT_POPUP_VISIBLE, mIsPopupWindowOpen);
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            outState.putInt("current_index", sCurrentIndex);
        }
        outState.putString("printer_membership_id", mPrinterMemberShipId);
        outState.putBoolean("show_loader_key", mShowLoader);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
        mOnUserLeaveHint = true;
    }

    public void settings(View v) {
        // Opens settings without finishing, so back returns to this dashboard.
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        startActivity(settingsActivity);
    }

    /**
     * Show network dialog.
     *
     * @param tag String to represent the current dialog type.
     */
    private void showNetworkDialog(String tag) {

        // Only the network_dialog_alert tag, in any letter case, gives the retry dialog that
        // onDialogPositiveClick and onDialogNegativeClick handle and that dismissNetworkDialog
        // finds by tag. Any other tag, such as the one networkConnected passes, shows a plain
        // alert instead.
        if (tag.equalsIgnoreCase("network_dialog_alert")) {
            DialogUtils.showNetworkDialog(getSupportFragmentManager(), tag, getString(R.string.internet_message));
        } else {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.internet_message), false, false);
        }
    }

    @Override
    public void onNegativeClick(DialogFragment dialog, boolean isDelete) {
        dialog.dismiss();
        if (!isDelete) {
            selectLastIndex();
        }
    }

    @Override
    public void onPositiveClick(DialogFragment dialog, boolean isDelete) {
        dialog.dismiss();
        if (!isDelete) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                if (mSavedInstanceBundle != null) {
                    mSavedInstanceBundle.putInt("current_index", sCurrentIndex);
                }
            }
            sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
            fetchPrinterList();
        } else {
            if (!ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                showNetworkDialog("network_dialog_alert");
            } else {
                if (mPresenter != null) {
                    mPresenter.deletePrinter(mIndexOfPrinterToDelete);
                }
            }
        }
    }

    @Override
    public void networkConnected(boolean isConnected) {
        if (!isConnected) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                showNetworkDialog("");
            }
        }
    }

    @Override
    public void onNeutralClick(DialogFragment dialog, boolean isDelete) {
        // Only the delete confirmation reacts to the neutral button, by reverting the selection.
        if (isDelete) {
            selectLastIndex();
        }
    }

    /**
     * Net effect: sCurrentIndex and the stored last position both become the last successful
     * index. For example, if printer 3 was tapped but printer 1 last loaded, both end at 1.
     */
    private void selectLastIndex() {
        PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
        sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
        PreferenceHelper.setLastPrinterPositionIndex(sCurrentIndex);
        notifyPrinterListDataSet();
    }


    @Override
    public void setPrinterListAdapter(List<PrinterListModel> listModel) {
        // Without a pending membership id, every list reload starts from the last printer whose
        // detail loaded, not the one last tapped.
        if (mPrinterMemberShipId.isEmpty()) {
            sCurrentIndex = PreferenceHelper.getLastSuccessfullIndex();
        }
        if (listModel != null) {
            boolean isListModelEmpty = listModel.isEmpty();
            if (!isListModelEmpty) {
                // With 3 printers only 0 to 2 are in range; an index left at 3 after a printer was
                // removed takes the out-of-range branch below.
                boolean isWithinRange = sCurrentIndex >= 0 && sCurrentIndex < listModel.size();
                if (isWithinRange) {
                    if (!TextUtils.isEmpty(mPrinterMemberShipId)) {
                        // The presenter maps the membership id to a list position; a negative
                        // result keeps the current index.
                        int printerIndex = mPresenter.getPrinterIndex(mPrinterMemberShipId, sCurrentIndex);
                        if (printerIndex >= 0) {
                            sCurrentIndex = printerIndex;
                        }
                        // The membership id is consumed here, so fetchPrinterListingRequest works
                        // again after this. If the index was out of range, the else branch below
                        // looks the printer up and clears the id instead.
                        mPrinterMemberShipId = "";
                    } else {
                        String currentItemId = listModel.get(sCurrentIndex).getId();
                        String sIdFromPreference = PreferenceHelper.getLastSelectedPrinterId();
                        // If the stored last-selected id doesn't match the printer at this
                        // position, for example because the list order changed, the first printer
                        // is selected instead.
                        if (!TextUtils.isEmpty(sIdFromPreference) && !sIdFromPreference.equals(currentItemId)) {
                            sCurrentIndex = 0;
                        }
                    }
                    String printerId = listModel.get(sCurrentIndex).getId();
                    if (printerId != null) {
                        initiatePrinterDetail(listModel.get(sCurrentIndex).getId());
                    }
                } else {
                    // Out of range: use the membership id's position if one resolves, otherwise
                    // fall back to 0, and clear the id either way.
                    int printerIndex = TextUtils.isEmpty(mPrinterMemberShipId) ? -1 : mPresenter.getPrinterIndex(mPrinterMemberShipId, sCurrentIndex);
                    sCurrentIndex = printerIndex >= 0 ? printerIndex : 0;
                    mPrinterMemberShipId = "";
                    initiatePrinterDetail(listModel.get(sCurrentIndex).getId());
                }
                // Reached in every non-empty case so the list shows the resolved selection; an
                // empty or null list changes nothing.
                notifyPrinterListDataSet();
            }
        }
    }

    private void showOrHideLoaderTxt(boolean showLoader) {
        // The flag is stored even when no detail fragment is attached, so onSaveInstanceState
        // still saves it.
        mShowLoader = showLoader;
        CardsCollectionFragment cardsCollectionFragment = getCardsCollectionFragment();
        if (cardsCollectionFragment != null) {
            if (showLoader) {
                ArrayList<PrinterListModel> listModel = PrinterListManager.getInstance().getPrinterListModel();
                // Showing the loader needs a valid index, because the fragment is given that
                // printer's list entry.
                if (listModel != null && sCurrentIndex >= 0 && sCurrentIndex < listModel.size()) {
                    cardsCollectionFragment.showLoader(listModel.get(sCurrentIndex));
                }
            } else {
                cardsCollectionFragment.hideLoader();
            }
        }
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(DashBoardActivity.this);
    }

    @Override
    public void hideProgress() {
        LoaderDialogUtil.getInstance().dismissLoader(DashBoardActivity.this);
    }

    @Override
    public void onPrinterDetailFetched() {
        PreferenceHelper.setLastSuccessfullIndex(sCurrentIndex);
        setPrinterTitle();
        mToolbarTitle.setEnabled(false);
        populateJobsList();
        populateAlertList();
        notifyCardsCollectionAdapter();
        updateSerialFirmwareModelNameInCardsFragment();
        updateAlertCount();
    }

    /**
     * Get the alert list from the repository after the repository populates the data.
     */
    private void populateAlertList() {
        DashboardStatusManager statusManager = DashboardStatusManager.getInstance();
        DashboardStatus dashboardStatus = statusManager.getDashboardStatusData();
        if (dashboardStatus != null && dashboardStatus.getNotifications() != null) {
            try {
                // Alerts are sorted by NotificationModel's natural ordering. If parsing throws
                // JSONException, or no notifications are cached, mAlertList keeps its previous
                // value.
                mAlertList = dashboardStatus.getNotifications().getNotificationsList();
                if (mAlertList != null) {
                    Collections.sort(mAlertList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the jobs list from the repository.
     */
    private void populateJobsList() {
        // The result may be null or empty; navigateToJobTimeLineActivity and
        // openJobNavigationDrawer both check it before use.
        mJobList = PrinterUtils.getJobsList();
    }

    /**
     * Set the alert count for the current printer.
     */
    private void updateAlertCount() {
        // Re-attaches the click listener that hideAlertCount removes for offline printers. A count
        // of 0 or any exception hides the badge; a count of 3 shows the text 3.
        mAlertFrame.setOnClickListener(this);
        try {
            int alertCount = new NotificationManager().getAlertCount();
            if (alertCount != 0) {
                Logger.log(TAG, "Alert count is " + alertCount, "DEBUG");
                mAlertCountLabel.setVisibility(View.VISIBLE);
                mAlertCountLabel.setText(alertCount + "");
            } else {
                mAlertCountLabel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            mAlertCountLabel.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (Exception e) {
            mAlertCountLabel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void hideAlertCount() {
        // Used for unconnected printers: the badge disappears and tapping the alert area does
        // nothing.
        mAlertFrame.setOnClickListener(null);
        mAlertCountLabel.setVisibility(View.GONE);
    }

    /**
     * Set the printer title in toolbar.
     */
    private void setPrinterTitle() {
        // Leaves the current title alone when no status is cached. A printer name that
        // StringUtils.checkNullString flags is replaced by the printer_status text.
        if (DashboardStatusManager.getInstance().getDashboardStatusData() != null) {
            DashboardStatus dashboardStatus = (DashboardStatusManager.getInstance().getDashboardStatusData());
            if (dashboardStatus.getPrinter() != null) {
                if (StringUtils.checkNullString(dashboardStatus.getPrinter().getName())) {
                    mToolbarTitle.setText(getString(R.string.printer_status));
                } else {
                    mToolbarTitle.setText(dashboardStatus.getPrinter().getName());
                }
                mToolbarTitle.setAlpha(1f);
                mToolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                mToolbarTitle.setText(getString(R.string.printer_status));
            }
        }
    }

    private void setPrinterTitle(String title) {
        // A null or empty title falls back to the printer_status string.
        if (!TextUtils.isEmpty(title)) {
            mToolbarTitle.setText(title);
        } else {
            mToolbarTitle.setText(getString(R.string.printer_status));
        }
    }

    @Override
    public void onRefreshListAndData(LastUpdate updatedTimesStamp) {
        if (updatedTimesStamp != null) {
            if (updatedTimesStamp.getNotificationsIds() != null && !updatedTimesStamp.getNotificationsIds().isEmpty()) {
                List<String> arrayList = updatedTimesStamp.getNotificationsIds();
                for (int i = 0; i < arrayList.size(); i++) {
                    String deletedPrinterID = arrayList.get(i);
                    // A notification id equal to DELETED_PRINTER_SYMBOL, with no pending
                    // membership id, resets the selection to position 0 (DASHBOARD's value) before
                    // the reload. For example, ids ["12", "0"] reset the index, while ["12"] keeps
                    // it.
                    if (deletedPrinterID.equalsIgnoreCase(DashBoardActivity.DELETED_PRINTER_SYMBOL) && mPrinterMemberShipId.isEmpty()) {
                        sCurrentIndex = DashBoardActivity.DASHBOARD;
                    }
                }
            }
        }
        // The list is reloaded whether or not any ids were sent.
        fetchPrinterList();
    }

    /**
     * Notify the details of the cards fragment.
     */
    private void notifyCardsCollectionAdapter() {
        // Cards refresh only if the detail fragment has been added; the call also updates the
        // model, firmware and serial number shown.
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "dashboard_printer_detail") != null) {
            CardsCollectionFragment fragment = (CardsCollectionFragment)
                    FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "dashboard_printer_detail");
            fragment.notifyDatSetChanged();
            fragment.updatePrinterModelFirwareSerialNumber();
        }
    }

    /**
     * Update the serial number, firmware number, and the printer model name to be displayed in the cards fragment.
     */
    private void updateSerialFirmwareModelNameInCardsFragment() {
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "dashboard_printer_detail") != null) {
            CardsCollectionFragment fragment = (CardsCollectionFragment)
                    FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "dashboard_printer_detail");
            fragment.updatePrinterModelFirwareSerialNumber();
        }
    }

    @Override
    public void onPrinterListItemSelected(int index, boolean isDelete) {
        // The tap moves the selection and list highlight at once. Only a printer with a non-null
        // id is recorded as last successful and last selected, and only then is its detail
        // requested.
        sCurrentIndex = index;
        notifyPrinterListDataSet();
        if (PrinterListManager.getInstance() != null) {
            if (PrinterListManager.getInstance().getPrinterListModel() != null) {
                if (!PrinterListManager.getInstance().getPrinterListModel().isEmpty()) {
                    ArrayList<PrinterListModel> listModel = PrinterListManager.getInstance().getPrinterListModel();
                    if (sCurrentIndex >= 0 && sCurrentIndex < listModel.size()) {
                        PrinterListModel printerListModel = listModel.get(sCurrentIndex);
                        if (printerListModel.getId() != null) {
                            PreferenceHelper.setLastSuccessfullIndex(sCurrentIndex);
                            PreferenceHelper.setLastSelectedPrinterId(listModel.get(sCurrentIndex).getId());
                            initiatePrinterDetail(printerListModel.getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initiatePrinterRename(String printerId, String newName, boolean shouldRenameTitle) {
        // shouldRenameTitle tells onPrinterRenameSuccessfull whether to update the toolbar and
        // cached status as well as reload the list; when offline, a no-connection alert is shown
        // instead.
        mShouldRenameTitle = shouldRenameTitle;
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.validatePrinterName(printerId, newName, getApplicationContext());
        } else {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                    getString(R.string.no_internet_connection), getString(R.string.internet_message), false, false);
        }
    }

    @Override
    public void performOperation(String operation) {
        if (operation != null) {
            // Only the job_card operation is handled: tablets open the jobs drawer and phones open
            // JobTimelineActivity.
            if (operation.equalsIgnoreCase("job_card")) {
                if (DeviceUtils.isTablet(this)) {
                    openJobNavigationDrawer();
                } else {
                    navigateToJobTimeLineActivity();
                }
            }
        }
    }

    private void navigateToJobTimeLineActivity() {
        if (DashboardStatusManager.getInstance() != null) {
            Intent jobTimeLine = new Intent(this, JobTimelineActivity.class);
            // Jobs are read lazily if not yet loaded; the timeline opens only when the list is
            // non-empty, so tapping the card with no jobs does nothing.
            if (mJobList == null || mJobList.isEmpty()) {
                populateJobsList();
                startJobTimelineActivity(jobTimeLine);
            } else {
                startJobTimelineActivity(jobTimeLine);
            }
        }
    }

    private void startJobTimelineActivity(Intent jobTimeLine) {
        if (mJobList != null && !mJobList.isEmpty()) {
            startActivity(jobTimeLine);
        }
    }

    private void openJobNavigationDrawer() {
        if (DashboardStatusManager.getInstance() != null) {
            if (mJobList == null || mJobList.isEmpty()) {
                populateJobsList();
            }
            if (mJobList != null && !mJobList.isEmpty()) {
                boolean is3xxx = PrinterUtils.isPrinter3xxxSeries(DashboardStatusManager.getInstance().getDashboardStatusData());
                // A new JobsAdapter is built on each open so the drawer reflects the current job
                // list and series flag.
                JobsAdapter mAdapter = new JobsAdapter(getApplicationContext(), mJobList, is3xxx);
                mRightNavigation.setAdapter(mAdapter);
                mDrawerLayout.openDrawer(mJobNavigationView);
            }
        }
    }

    private void isDataRefreshNeeded() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.checkForPrinterRefresh(getLastUpdateNameValuePairs());
    }

    /**
     * Request body for the refresh check: the account id as token, the stored last update time and
     * the presenter's printer ids. The map stays empty when there is no presenter.
     */
    private HashMap<String, String> getLastUpdateNameValuePairs() {
        HashMap<String, String> params = new HashMap<>();
        if (mPresenter != null) {
            params.put("token", PreferenceHelper.getAccountId());
            params.put("old_update_time", PreferenceHelper.getLastUpdate());
            params.put("printer_ids", mPresenter.getPrinterIds());
        }
        return params;
    }

    @Override
    public void onProviderInstalled() {
        // Storing today's date lets onCreate skip the install until
        // DateUtils.evaluateProviderUpdate says it is due again.
        PreferenceHelper.setProviderDate(DateUtils.getTodayDate());
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        // Every failure path clears the stored date so onCreate tries again later. A recoverable
        // error first shows the Play services dialog under ERROR_DIALOG_REQUEST_CODE, which
        // onActivityResult also handles.
        boolean isRecoverable = GooglePlayServicesUtil.isUserRecoverableError(errorCode);
        if (isRecoverable) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            GooglePlayServicesUtil.showErrorDialogFragment(
                    errorCode,
                    this,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                            PreferenceHelper.setProviderDate("");
                        }
                    });
        } else {
            // Google Play services is not available.
            PreferenceHelper.setProviderDate("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            // Reset the provider date so the provider update is attempted again.
            PreferenceHelper.setProviderDate("");
        } else if (requestCode == PRINTER_ACTIVATION_REQUEST_CODE) {
            // A RESULT_OK from the activation screen opened by launchPrinterActivationActivity
            // reloads the list; any other result changes nothing.
            if (resultCode == RESULT_OK) {
                fetchPrinterList();
            }
        }
    }

    @Override
    public void showServerErrorDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.server_error_header), getString(R.string.server_error), false, false);
    }

    @Override
    public void displayTimeoutDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.app_name),
                getString(R.string.timout), false, false);
    }

    @Override
    public void clearBadgeCount() {
        // Clears the badge on the device; initiateClearBadgeQuery makes the server-side request.
        NotificationBadgeUtils.clearBadge(this);
    }

    @Override
    public void onPrinterRenameSuccessfull(String printerName) {
        // With mShouldRenameTitle set, the toolbar and the cached DashboardStatus show the new
        // name at once, title editing ends and the keyboard is hidden.
        if (mShouldRenameTitle) {
            mToolbarTitle.setText(printerName);
            mToolbarTitle.setEnabled(false);
            replacePrinterName(printerName);
            KeyboardUtils.hideSoftKeyboard(DashBoardActivity.this);
        }
        fetchPrinterList(); // Obtain the new data and updated the existing data.
    }

    /**
     * Replace the new printer name after renaming.
     *
     * @param newName new printer name.
     */
    private void replacePrinterName(String newName) {
        DashboardStatusManager mManager = DashboardStatusManager.getInstance();
        DashboardStatus mStatus = mManager.getDashboardStatusData();
        // Expects a DashboardStatus to be cached; only its printer object is checked for null.
        if (mStatus.getPrinter() != null) {
            mStatus.getPrinter().setName(newName);
        }
    }

    @Override
    public void showToast(String message) {
        // Besides the toast, this restores the title from the cached status and ends title
        // editing.
        setPrinterTitle();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        mToolbarTitle.setEnabled(false);
    }

    @Override
    public void navigateToAddPrinterScreen() {
        // Goes to the activation screen, which finishes this activity the first time it runs.
        showActivationScreen();
    }

    @Override
    public void showPrinterDeleteFailedDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.error),
                getString(R.string.REMOVE_PRINTER_ERROR), false, false);
    }

    @Override
    public void onPrinterRenameError() {
        // Puts back the cached printer name over the edited text and ends title editing.
        setPrinterTitle();
        mToolbarTitle.setEnabled(false);
    }

    @Override
    public void showNetworkDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.app_name), getString(R.string.no_internet_connection), false, false);
    }

    private void initPhonePrinterList() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rename_printer:
                // Enters edit mode: the title is enabled, a space is appended to the trimmed text,
                // and the field takes focus.
                mToolbarTitle.setEnabled(true);
                String sTitleText = mToolbarTitle.getText().toString().trim() + " ";
                mToolbarTitle.setText(sTitleText);
                mToolbarTitle.requestFocus();
                break;
            case R.id.alertFrame:
                openAlertsPopupWindow();
                break;
            case R.id.titleLayout:
                // The title toggles the dropdown printer list. If no list fragment is attached, it
                // opens one and hides the alert icon; otherwise it closes the list.
                if (getPrinterListFragment() == null) {
                    showPrinterList();
                    hideNotificationIcon();
                } else {
                    dismissPrinterListFragment();
                }
                break;
        }
    }

    /**
     * Hide the notification icon on show printer list.
     */
    private void hideNotificationIcon() {
        mAlertFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the printer list on phone when the title is not being edited.
     */
    private void showPrinterList() {
        // Tablets skip the dropdown, and so does a title in edit mode.
        if (!DeviceUtils.isTablet(this)) {
            if (!mToolbarTitle.isEnabled()) {
                showPhonePrinterList();
            }
        }
    }


    private void openAlertsPopupWindow() {
        // Nothing opens until a status with notifications is cached and at least one alert exists;
        // the popup gets the badge label and the 3xxx-series flag along with the alerts.
        DashboardStatus sDashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
        if (sDashboardStatus != null && sDashboardStatus.getNotifications() != null) {
            if (mAlertList == null) {
                populateAlertList();
            }
            if (mAlertList != null) {
                if (!mAlertList.isEmpty()) {
                    boolean isPrinter3xxx = PrinterUtils.isPrinter3xxxSeries(sDashboardStatus);
                    AlertPopupWindow alertPopUpWindow = AlertPopupWindow.getInstance();
                    alertPopUpWindow.showAlertListPopUpWindow(DashBoardActivity.this, mAlertFrame, mAlertList, isPrinter3xxx, mAlertCountLabel);
                    mIsPopupWindowOpen = alertPopUpWindow.isPopupWindowOpen();
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any editor action submits the text as the new name; returning false leaves the default
        // action handling in place.
        initiatePrinterRename(textView.getText().toString());
        return false;
    }

    @Override
    public void initiatePrinterRename(String newName) {
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
            if (dashboardStatus != null) {
                Printer dashboardStatusPrinter = dashboardStatus.getPrinter();
                if (dashboardStatusPrinter != null && dashboardStatusPrinter.getId() != null) {
                    String printerId = dashboardStatusPrinter.getId();
                    if (mPresenter == null) {
                        return;
                    }
                    mPresenter.validatePrinterName(printerId, newName, getApplicationContext());
                }
            }
        } else {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                    getString(R.string.no_internet_connection), getString(R.string.internet_message), false, false);
        }
    }

    /**
     * Launches Activation screen for first time user and user with valid membership->
     * or no printer associated.
     */
    private void showActivationScreen() {
        if (!mHasShownActivationScreen) {
            // The two extras are set true here and false in launchPrinterActivationActivity. The
            // dashboard finishes, so it is not left on the back stack behind the activation
            // screen.
            Intent activationScreen = new Intent(DashBoardActivity.this, ActivationCodeActivity.class);
            activationScreen.putExtra("HIDE_BACK_BUTTON", true);
            activationScreen.putExtra("hide_cancel", true);
            startActivity(activationScreen);
            mHasShownActivationScreen = true;
            finish();
        }
    }

    private void notifyPrinterListDialog() {
        if (FragmentHelper.findFragmentByTag(
                getSupportFragmentManager(), "phone_printer_dialog") != null) {
            PrinterDialogFragment sPrinterDialogFragment =
                    (PrinterDialogFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                            "phone_printer_dialog");
            sPrinterDialogFragment.notifyDatsetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the presenter makes later calls that check it return early.
        mPresenter = null;
    }

    @Override
    public void onUserPreferenceUpdateReceived(UserPreferences userPreferences) {
        if (userPreferences == null) {
            return;
        }
        // Applies the language, metric and notification preferences, then refreshUI redraws the
        // screen with them.
        UserPreferencesHelper helper = new UserPreferencesHelper(userPreferences);
        helper.setLanguagePreference();
        helper.setMetricPreference();
        helper.setNotificationPreference();
        refreshUI();
    }

    @Override
    public void deletePrinter(int position) {
        // Only records the position and asks for confirmation. onPositiveClick with isDelete true
        // does the deletion, while the negative and neutral buttons go through onNegativeClick and
        // onNeutralClick.
        mIndexOfPrinterToDelete = position;
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.REMOVE_PRINTER),
                getString(R.string.CONFIRMATION_REMOVE), true, true);
    }

    @Override
    public void onUserPreferenceUpdateError(VolleyError error) {

    }

    @Override
    public void resetFocusOfPrinterListItem() {
        onTouch();
    }

    @Override
    public void launchPrinterActivationActivity() {
        // Unlike showActivationScreen, this keeps the dashboard and waits for a result, which
        // onActivityResult handles under PRINTER_ACTIVATION_REQUEST_CODE.
        Intent intent = new Intent(DashBoardActivity.this, ActivationCodeActivity.class);
        intent.putExtra("HIDE_BACK_BUTTON", false);
        intent.putExtra("hide_cancel", false);
        startActivityForResult(intent, PRINTER_ACTIVATION_REQUEST_CODE);
    }

    @Override
    public void onPrinterRename(PrinterListModel model, String newPrinterName) {
        // Expects the list fragment to be attached, because getPrinterListFragment returns null
        // otherwise.
        PrinterListFragment fragment = getPrinterListFragment();
        fragment.onPrinterRename(model, newPrinterName);
    }

    private CardsCollectionFragment getCardsCollectionFragment() {
        final Fragment fragment =
                FragmentHelper.findFragmentByTag(
                        getSupportFragmentManager(), "dashboard_printer_detail");
        // The instanceof test returns null both when nothing has the tag and when a fragment of
        // another type does.
        if (fragment instanceof CardsCollectionFragment) {
            return (CardsCollectionFragment) fragment;
        }
        return null;
    }


    @Nullable
    private PrinterListFragment getPrinterListFragment() {
        // Casting null is allowed, so an absent fragment yields null.
        return (PrinterListFragment)
                FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "dashboard_printer_list");
    }

    @Override
    public void onTouch() {
        // Passes position -1 to the list fragment's setItemFocus; reached from both the
        // keyboard-dismissal touch listener and resetFocusOfPrinterListItem.
        PrinterListFragment fragment = getPrinterListFragment();
        if (fragment != null) {
            fragment.setItemFocus(-1);
        }
    }
}
