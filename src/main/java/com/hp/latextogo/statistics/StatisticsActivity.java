/*
 * Hosts the statistics screen, which has a printer list pane, three consumption chart fragments
 * (ink, substrate, productivity), a date-range toolbar dropdown and a navigation drawer. A
 * StatisticsPresenter does the network work and calls back through the StatisticsView methods:
 * setPrinterListAdapter receives printers, statisticsResponse receives consumption JSON, and
 * displayGraph pushes the parsed models into fragments found by tag. Selection state lives in
 * static fields, so it carries over to later instances of this activity in the same process.
 * Connectivity is tracked by a receiver that exists only between onResume and onPause, and it
 * starts printer-list fetches when the device comes online.
 */
package com.hp.latextogo.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.hp.adapters.MenuListAdapter;
import com.hp.adapters.StatisticsDatePopUpAdapter;
import com.hp.fragments.DateDialogFragment;
import com.hp.fragments.InkStatisticsFragment;
import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.fragments.ProductivityStatisticsFragment;
import com.hp.fragments.StatisticsListFragment;
import com.hp.fragments.StatisticsPrinterListDialog;
import com.hp.fragments.SubstrateStatisticsFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SettingsActivity;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.LastUpdateManager;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.latextogo.report.ReportActivity;
import com.hp.models.InkConsumption;
import com.hp.models.ProductivityConsumption;
import com.hp.models.SubstrateConsumption;
import com.hp.models.network.PrinterListModel;
import com.hp.utilities.Constants;
import com.hp.utilities.DateUtils;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

public class StatisticsActivity extends LocationActivity implements FirewallHelper.FirewallInterface ,StatisticsView,
        StatisticsListFragment.StatisticsListener,NetworkAlertDialogFragment.DialogListener,
        DateDialogFragment.DateDialogListener,StatisticsPrinterListDialog.StatisticsListener {
    /**
     * Request code for the settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 9999;
    /**
     * Drawer list positions handled by setupMenu. The adapter gets
     * EnumSet.allOf(Constants.MenuItem), which iterates in declaration order, so these values must
     * follow the enum's order.
     */
    public static final int DASHBOARD = 0;
    public static final int STATISTICS = 1;
    public static final int REPORT = 2;
    /**
     * Values of sDateType. They equal the positions of the date popup, which is also filled from
     * an EnumSet in declaration order.
     */
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static final int CUSTOM = 3;

    private DrawerLayout mDrawerLayout;
    private ScrimInsetsFrameLayout mLeftNavigationView;
    private ListView mMenuNavigationListView;
    private TypefaceTextView mDateTextLabel;
    private TypefaceTextView mToolbarTitle;

    /**
     * Set when a reconnect has triggered a printer-list fetch and cleared when connectivity is
     * lost, so the receiver fetches only once per reconnect.
     */
    private boolean mIsConnectedToInternet;

    private StatisticsPresenter mPresenter;

    /**
     * Static so the chosen range and printers outlive this activity instance. sDateType starts at
     * 0, which means DAY. sIdString holds printer ids joined by commas, for example "7,9".
     */
    private static int sDateType;
    private static String sFromDate;
    private static String sToDate;
    private static String sIdString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        mPresenter = new StatisticsPresenterImpl(this);
        // Defaults are applied only when the field is still null, so a range picked earlier in the
        // process is kept when the activity is recreated.
        if (sFromDate == null) {
            sFromDate = DateUtils.getFromDate();
        }
        if (sToDate == null) {
            sToDate = DateUtils.getToDate();
        }
        // initViews must run before initializeToolbar, because the drawer toggle is built on
        // mDrawerLayout.
        initViews();
        initConsumptionFragment();
        initListFragment();
        initializeToolbar();
    }

    /**
     * Only the "consumption_detail" tag is checked, and all three chart fragments are added
     * together. After a recreation the fragment manager already holds them, so none are added
     * twice.
     */
    private void initConsumptionFragment() {
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_detail") == null) {
            SubstrateStatisticsFragment substrateStatisticsFragment = new SubstrateStatisticsFragment();
            InkStatisticsFragment inkStatisticsFragment = new InkStatisticsFragment();
            ProductivityStatisticsFragment productivityStatisticsFragment = new ProductivityStatisticsFragment();
            FragmentHelper.addContentFragment(this, R.id.right_pane_container, inkStatisticsFragment,
                    "ink_consumption_fragment");
            FragmentHelper.addContentFragment(this, R.id.right_pane_container, substrateStatisticsFragment,
                    "consumption_detail");
            FragmentHelper.addContentFragment(this, R.id.right_pane_container, productivityStatisticsFragment,
                    "productivity_statistics_fragment");
        }
    }

    private void initViews() {
        mLeftNavigationView = (ScrimInsetsFrameLayout) findViewById(R.id.left_navigation_view);
        mMenuNavigationListView = (ListView)findViewById(R.id.left_navigation);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
       // The arrow may be missing from some layouts. In that case no printer-picker dialog can be
       // opened from it.
       if(findViewById(R.id.printer_down_arrow)!=null){
           findViewById(R.id.printer_down_arrow).setOnClickListener(new View.OnClickListener(){

               @Override
               public void onClick(View v) {
                   initPrinterListDialog();
               }
           });
       }
    }

    private void initPrinterListDialog(){
        // The tag check stops repeated taps from stacking several printer dialogs.
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "statistics_printer_dialog") == null) {
            StatisticsPrinterListDialog statisticsPrinterListDialog = new StatisticsPrinterListDialog();
            statisticsPrinterListDialog.setCancelable(true);
            statisticsPrinterListDialog.show(getSupportFragmentManager(), "statistics_printer_dialog");
        }
    }

    private void initMenuNavigation() {
        // The list is rebuilt on every onResume, with one row per MenuItem constant.
        EnumSet<Constants.MenuItem> menuItems = EnumSet.allOf(Constants.MenuItem.class);
        ArrayList<Constants.MenuItem> allMenuItems = new ArrayList<>(menuItems);
        MenuListAdapter menuListAdapter = new MenuListAdapter(this, allMenuItems);
        mMenuNavigationListView.setAdapter(menuListAdapter);
        mMenuNavigationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setupMenu(position);
            }
        });
    }

    /**
     * Moving to dashboard or report clears the shared managers and finishes this activity. Picking
     * statistics again reloads in place. The drawer is closed in every case.
     */
    private void setupMenu(int position) {
        switch (position) {
            case DASHBOARD:
                cleanManagers();
                Intent dashBoardActivity = new Intent(StatisticsActivity.this, DashBoardActivity.class);
                startActivity(dashBoardActivity);
                finish();
                break;
            case STATISTICS:
                // A fresh printer-list fetch is started. Meanwhile, any list the manager already
                // holds is used at once to request consumption.
                fetchPrinterList();
                setListAdapter();
                if (PrinterListManager.getInstance() != null) {
                    if (PrinterListManager.getInstance().getPrinterListModel() != null && !PrinterListManager.getInstance().getPrinterListModel().isEmpty()) {
                        final ArrayList<PrinterListModel> printerListModelList = PrinterListManager.getInstance().getPrinterListModel();
                        if (printerListModelList != null && !printerListModelList.isEmpty()) {
                            // Falls back to the first cached printer only when no selection exists
                            // yet. For example, cached ids "4","8" with sIdString null gives a
                            // request for "4".
                            if (sIdString == null) {
                                sIdString = printerListModelList.get(0).getId();
                            }
                            initiateConsumtionRequest(sIdString, sFromDate, sToDate);
                        }
                    }
                }
                break;
            case REPORT:
                cleanManagers();
                Intent reportActivity = new Intent(StatisticsActivity.this, ReportActivity.class);
                startActivity(reportActivity);
                finish();
                break;
        }
        mDrawerLayout.closeDrawer(mLeftNavigationView);
    }

    /**
     * Clears the singleton caches before this screen is left, so the next screen does not see this
     * screen's printers or consumption data.
     */
    private void cleanManagers() {
        DashboardStatusManager.getInstance().cleanUp();
        PrinterListManager.getInstance().cleanUp();
        LastUpdateManager.getInstance().cleanUp();
        StatisticsManager.getConsumptionManagerInstance().cleanUp();
    }

    private void initializeToolbar() {
        final ArrayList<Constants.StatisticsDateType> statisticsItemList = new ArrayList<>(EnumSet.allOf(Constants.StatisticsDateType.class));
        View dateDropdownParent;
        final ImageView dropDownImageView;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbarTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
        // On tablets the date label and dropdown sit inside the toolbar. On phones they are
        // elsewhere in the layout, so they are looked up on the activity instead.
        if (DeviceUtils.isTablet(this)) {
            mDateTextLabel = (TypefaceTextView) toolbar.findViewById(R.id.dateTextLabel);
            dateDropdownParent = toolbar.findViewById(R.id.dateDropdownParent);
            dropDownImageView = (ImageView)toolbar.findViewById(R.id.drop);
        } else {
            mDateTextLabel = (TypefaceTextView) findViewById(R.id.dateTextLabel);
            dateDropdownParent = findViewById(R.id.dateDropdownParent);
            dropDownImageView = (ImageView)findViewById(R.id.drop);
        }
        dateDropdownParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatisticsPopUpWindow(StatisticsActivity.this, dropDownImageView, statisticsItemList);
            }
        });
        mToolbarTitle.setText(getString(R.string.statistics));

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // The real offset is replaced by 0, so the toggle icon never animates while the
                // drawer slides.
                super.onDrawerSlide(drawerView, 0.0F);
            }
        };
        mDrawerLayout.setDrawerListener(drawerToggle);
        if( getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Syncs the toggle icon with whether the drawer is open right now.
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mLeftNavigationView)) {
            mDrawerLayout.closeDrawer(mLeftNavigationView);
        } else {
            // Sends the whole task to the background instead of finishing, so this activity and
            // its static state stay as they are.
            moveTaskToBack(true);
        }
    }

    private void initListFragment() {
        // The left pane exists only in some layouts. Without it, no list fragment is added, and
        // every lookup by "consumption_printer_list" returns null and is skipped.
        if(findViewById(R.id.left_pane_container)!=null){
            if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                    "consumption_printer_list") == null) {
                FragmentHelper.addContentFragment(this, R.id.left_pane_container,
                        StatisticsListFragment.newInstance(),"consumption_printer_list");
            }
        }
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(this);
    }

    @Override
    public void hideProgress() {
        LoaderDialogUtil.getInstance().dismissLoader(this);
    }

    /**
     * Called with the printer list from the presenter. It rebuilds the selection from the printers
     * marked checked and then requests consumption for them.
     */
    @Override
    public void setPrinterListAdapter(List<PrinterListModel> printerListModelList) {
        setListAdapter();
        if (printerListModelList != null && !printerListModelList.isEmpty()) {
            // The selection is rebuilt from scratch, so printers unchecked since the last request
            // are dropped.
            sIdString = null;
            ArrayList<String> idList = new ArrayList<>();
            for(PrinterListModel printerListModel : printerListModelList){
                if(printerListModel.isChecked()){
                    idList.add(printerListModel.getId());
                }
            }
            // Turn "[a, b]" into "a,b"
            sIdString = idList.toString().replaceAll("[\\s\\[\\]]", "");
            // With nothing checked, the first printer is chosen and marked checked, so the list
            // matches what is requested.
            if(TextUtils.isEmpty(sIdString)){
                sIdString = printerListModelList.get(0).getId();
                setFirstItemChecked(printerListModelList);
            }
            initiateConsumtionRequest(sIdString, sFromDate, sToDate);
        }
    }

    private void setFirstItemChecked(List<PrinterListModel> printerListModelList) {
        if(printerListModelList!=null && !printerListModelList.isEmpty()){
            PrinterListModel printerListModel = printerListModelList.get(0);
            printerListModel.setIsChecked(true);
        }
    }

    /**
     * Gets raw consumption JSON, either from the presenter or replayed from the cache when
     * offline. It resets the filter button look and passes the current range to the presenter for
     * parsing.
     */
    @Override
    public void statisticsResponse(JSONObject jsonData) {
        defaultApplyFilterBackground();
        // mPresenter is null after onDestroy, so responses that arrive late are dropped.
        if (mPresenter == null) {
            return;
        }
        mPresenter.updateGraphs(jsonData, sFromDate, sToDate);
    }

    /**
     * The setters below do nothing if their fragment is not attached under the tag used in
     * initConsumptionFragment.
     */
    private void setSubstrateDetails(SubstrateConsumption substrateConsumption) {
        Fragment consumptionFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_detail");
        if (consumptionFragment != null) {
            SubstrateStatisticsFragment substrateStatisticsFragment = (SubstrateStatisticsFragment) consumptionFragment;
            substrateStatisticsFragment.updateGraph(substrateConsumption);
        }
    }

    private void setInkDetails(InkConsumption inkConsumption) {
        Fragment inkConsumptionFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "ink_consumption_fragment");
        if (inkConsumptionFragment != null) {
            InkStatisticsFragment inkStatisticsFragment = (InkStatisticsFragment) inkConsumptionFragment;
            inkStatisticsFragment.setData(inkConsumption);
        }
    }

    private void setProductivityDetails(ProductivityConsumption productivityConsumption) {
        Fragment productivityStatisticsFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "productivity_statistics_fragment");
        if (productivityStatisticsFragment != null) {
            ProductivityStatisticsFragment productivity = (ProductivityStatisticsFragment) productivityStatisticsFragment;
            productivity.setData(productivityConsumption);
        }
    }

    /**
     * The refresh methods redraw the existing data without refetching. They are used after
     * returning from settings.
     */
    private void refreshSubstrateGraph() {
        Fragment consumptionFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_detail");
        if (consumptionFragment != null) {
            SubstrateStatisticsFragment substrateStatisticsFragment =
                    (SubstrateStatisticsFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                            "consumption_detail");
            substrateStatisticsFragment.refreshGraph();
        }
    }

    private void refreshInkGraph() {
        Fragment inkConsumptionFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "ink_consumption_fragment");
        if (inkConsumptionFragment != null) {
            InkStatisticsFragment inkStatisticsFragment = (InkStatisticsFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                    "ink_consumption_fragment");
            inkStatisticsFragment.refreshGraph();
        }
    }

    private void refreshProductivityGraph() {
        Fragment productivityStatisticsFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "productivity_statistics_fragment");
        if (productivityStatisticsFragment != null) {
            ProductivityStatisticsFragment productivity = (ProductivityStatisticsFragment) FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                    "productivity_statistics_fragment");
            productivity.refreshGraph();
        }
    }

    /**
     * Makes the printer list fragment redraw its rows.
     */
    private void notifyPrinterListDataSet() {
        Fragment printerListFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_printer_list");
        if (printerListFragment != null) {
            StatisticsListFragment statisticsListFragment = (StatisticsListFragment) printerListFragment;
            statisticsListFragment.notifyDatasetChanged();
        }
    }

    private void defaultApplyFilterBackground() {
        Fragment printerListFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_printer_list");
        if (printerListFragment != null) {
            StatisticsListFragment statisticsListFragment = (StatisticsListFragment) printerListFragment;
            statisticsListFragment.setDefaultApplyTextBackground();
        }
    }

    private void setListAdapter() {
        Fragment printerListFragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(),
                "consumption_printer_list");
        if (printerListFragment != null) {
            StatisticsListFragment statisticsListFragment = (StatisticsListFragment) printerListFragment;
            statisticsListFragment.setAdapter();
        }
    }

    /**
     * Kept separate so fetchPrinterList can do the connectivity check first.
     */
    private void fetchPrinterListingRequest() {
        initiatePrinterListingUrl();
    }

    /**
     * Offline, the retry network dialog is shown instead of a request. Its positive button leads
     * to onDialogPositiveClick, which starts over from the printer list.
     */
    private void initiateConsumtionRequest(String ids, String fromDate, String toDate) {
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.fetchConsumptionRequest(ids, fromDate, toDate);
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    /**
     * Public, unlike its neighbours. It does nothing after onDestroy.
     */
    public void initiatePrinterListingUrl() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.fetchPrinterList();
    }

    private void fetchPrinterList(){
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            fetchPrinterListingRequest();
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    /**
     * Only the "network_dialog_alert" tag gives the retry dialog. Any other value gives a plain
     * alert with no retry.
     */
    private void showNetworkDialog(String dialogType) {
        if(dialogType.equalsIgnoreCase("network_dialog_alert")) {
            DialogUtils.showNetworkDialog(getSupportFragmentManager(),
                    "network_dialog_alert",
                    getString(R.string.internet_message));
        }else{
            DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                    getString(R.string.no_internet_connection),
                    getString(R.string.internet_message),
                    false,
                    false);
        }
    }

    /**
     * Dismisses the retry dialog found by its tag, then redraws the printer list.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Fragment networkFragment = getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
        if(networkFragment != null){
            NetworkAlertDialogFragment networkAlertDialogFragment = (NetworkAlertDialogFragment) networkFragment;
            networkAlertDialogFragment.dismiss();
        }
        notifyPrinterListDataSet();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismiss();
        // Checks again whether the device is online. If it still is not, the retry dialog is shown
        // once more, so the user can keep retrying.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            fetchPrinterList();
        } else {
            showNetworkDialog("network_dialog_alert");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so mReceiver runs right after registering.
        // That is what starts the first printer-list fetch when the screen opens. It is
        // unregistered in onPause.
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initMenuNavigation();
        TypefaceTextView tv = (TypefaceTextView)findViewById(R.id.settingsLabel);
        tv.setText(R.string.settings);
        // Rebuilds the label from the static range, because the label view is new after recreation
        // while sDateType and the dates are kept. DAY shows a single date, WEEK and MONTH show
        // start and end, and CUSTOM uses the custom label format.
        switch (sDateType) {
            case DAY:
                mDateTextLabel.setText(DateUtils.getLocalizedStartDate(sFromDate));
                break;
            case WEEK:
                mDateTextLabel.setText(DateUtils.getLocalizedStartAndEndDate(sFromDate, sToDate));
                break;
            case MONTH:
                mDateTextLabel.setText(DateUtils.getLocalizedStartAndEndDate(sFromDate, sToDate));
                break;
            case CUSTOM:
                mDateTextLabel.setText(DateUtils.getStatisticsToolbarLocalizedLabel(sFromDate, sToDate));
                break;
            default:
                break;
        }
        notifyPrinterListDataSet();
        mToolbarTitle.setText(getString(R.string.statistics));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /**
     * Decides what to do from the current connection, not from the intent's extras.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                // On a reconnect with no cached consumption, the whole load is redone from the
                // printer list. Otherwise a fetch happens only if the printer list itself is
                // missing.
                if (mIsConnectedToInternet == false && StatisticsManager.getConsumptionManagerInstance().getConsumptionObject() == null) {
                    fetchPrinterList();
                    mIsConnectedToInternet = true;
                } else {
                    if (PrinterListManager.getInstance().getPrinterListModel() == null) {
                        fetchPrinterList();
                    }
                }
            } else {
                // Offline, the loader is hidden so it does not hang, the retry dialog is shown,
                // and any cached consumption is drawn again so the charts still show the last
                // data.
                mIsConnectedToInternet = false;
                hideProgress();
                showNetworkDialog("network_dialog_alert");
                if (StatisticsManager.getConsumptionManagerInstance().getConsumptionObject() != null) {
                    statisticsResponse(StatisticsManager.getConsumptionManagerInstance().getConsumptionObject());
                }
            }
        }
    };

    /**
     * Click handler named in the layout. The extra tells the settings screen it was opened from
     * statistics.
     */
    public void settings(View v) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("from_statistics", true);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any returned intent, with consumption already cached,
        // redraws the charts, for example after a change of display settings.
        if (requestCode == REQUEST_CODE && data != null) {
            if (StatisticsManager.getConsumptionManagerInstance().getConsumptionObject() != null) {
                refreshCharts();
            }
        }
    }

    private void refreshCharts() {
        refreshSubstrateGraph();
        refreshInkGraph();
        refreshProductivityGraph();
    }

    /**
     * Builds a fresh popup on each tap. Its rows come from the StatisticsDateType list built in
     * initializeToolbar.
     */
    public void showStatisticsPopUpWindow(final Context context, final View v, final ArrayList<Constants.StatisticsDateType> statisticsDateList) {
        final ListPopupWindow alertsPopUpMenu = new ListPopupWindow(context);
        alertsPopUpMenu.setAnchorView(v);
        alertsPopUpMenu.setAdapter(new StatisticsDatePopUpAdapter(context, statisticsDateList));
        alertsPopUpMenu.setModal(true);
        alertsPopUpMenu.setWidth((int) context.getResources().getDimension(R.dimen.alert_popup_width));
        alertsPopUpMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each preset position sets the type and both dates, updates the label and
                // refetches with the current printers. Position 3 only sets CUSTOM, and setDate
                // supplies the dates later.
                switch (position){
                    case 0:
                        sDateType = StatisticsActivity.DAY;
                        sFromDate = DateUtils.getFromDate();
                        sToDate = DateUtils.getToDate();
                        mDateTextLabel.setText(DateUtils.getLocalizedStartDate(sFromDate));
                        initiateConsumtionRequest(sIdString, sFromDate, sToDate);
                        break;
                    case 1:
                        sDateType = StatisticsActivity.WEEK;
                        sFromDate = DateUtils.getWeekFromDate();
                        sToDate = DateUtils.getWeekToDate();
                        mDateTextLabel.setText(DateUtils.getLocalizedStartAndEndDate(sFromDate, sToDate));
                        initiateConsumtionRequest(sIdString, sFromDate, sToDate);
                        break;
                    case 2:
                        sDateType = StatisticsActivity.MONTH;
                        sFromDate = DateUtils.getMonthFromDate();
                        sToDate = DateUtils.getMonthToDate();
                        mDateTextLabel.setText(DateUtils.getLocalizedStartAndEndDate(sFromDate, sToDate));
                        initiateConsumtionRequest(sIdString, sFromDate, sToDate);
                        break;
                    case 3:
                        sDateType = StatisticsActivity.CUSTOM;
                        initializeDateFragment();
                        break;
                    default:
                        break;
                }
                alertsPopUpMenu.dismiss();
            }
        });
        // The divider is set after show(), because the popup's list view is only created by
        // show().
        alertsPopUpMenu.show();
        alertsPopUpMenu.getListView().setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.c22)));
        alertsPopUpMenu.getListView().setDividerHeight(2);
    }

    private void initializeDateFragment() {
        // The tag check stops a second date dialog from opening while one is already showing.
        if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "date_dialog_fragment") == null) {
            DateDialogFragment dateDialogFragment = new DateDialogFragment();
            dateDialogFragment.setCancelable(true);
            dateDialogFragment.show(getSupportFragmentManager(), "date_dialog_fragment");
        }
    }

    @Override
    public void setDate(String fromDate, String toDate) {
        sFromDate = fromDate;
        sToDate = toDate;
        mDateTextLabel.setText(DateUtils.getStatisticsToolbarLocalizedLabel(sFromDate, sToDate));
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            if (sIdString != null && !sIdString.isEmpty()) {
                initiateConsumtionRequest(sIdString, sFromDate, sToDate);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that presenter callbacks arriving after destruction are ignored by the null
        // checks.
        mPresenter = null;
    }

    @Override
    public void dismissDateDialog(DateDialogFragment dateDialogFragment) {
        dateDialogFragment.dismiss();
    }

    @Override
    public void networkConnected(boolean isConnected) {
        // The alert appears only when the caller reports no connection while the detector reports
        // the device online.
        if (!isConnected) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                        getString(R.string.no_internet_connection),
                        getString(R.string.internet_message),
                        false,
                        false);
            }
        }
    }

    @Override
    public void onFilterClicked(ArrayList<String> ids) {
        // Same join as in setPrinterListAdapter. For example, ids [3, 5] become "3,5".
        sIdString = ids.toString().replaceAll("[\\s\\[\\]]", "");
        initiateConsumtionRequest(sIdString, sFromDate, sToDate);
    }

    @Override
    public void showServerErrorDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.server_error_header),
                getString(R.string.server_error),
                false,
                false);
    }

    @Override
    public void displayTimeoutDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.app_name),
                getString(R.string.timout),
                false,
                false);
    }

    /**
     * Called by the presenter after parsing. Each model goes to the fragment with the matching
     * tag, and any fragment that is missing is skipped.
     */
    @Override
    public void displayGraph(InkConsumption inkConsumption, SubstrateConsumption substrateConsumption, ProductivityConsumption productivityConsumption) {
        setInkDetails(inkConsumption);
        setSubstrateDetails(substrateConsumption);
        setProductivityDetails(productivityConsumption);
    }

    /**
     * A plain alert with no retry, unlike the string overload, which shows the retry dialog.
     */
    @Override
    public void showNetworkDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                getString(R.string.app_name),
                getString(R.string.no_internet_connection),
                false,
                false);
    }
}
