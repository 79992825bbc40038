/*
 * Hosts the report screen: a toolbar with a navigation drawer, and a ReportFragment placed in the
 * report container. onCreate finds the views before building the toolbar, because the drawer
 * toggle needs the drawer layout. onResume resets the labels and rebuilds the drawer menu from
 * every Constants.MenuItem value. Choosing Dashboard or Statistics clears the shared manager
 * state, starts that screen and finishes this one. Back closes an open drawer; otherwise it sends
 * the task to the background instead of finishing.
 */
package com.hp.latextogo.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hp.adapters.MenuListAdapter;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.SettingsActivity;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.latextogo.dashboard.LastUpdateManager;
import com.hp.latextogo.dashboard.PrinterListManager;
import com.hp.latextogo.statistics.StatisticsActivity;
import com.hp.latextogo.statistics.StatisticsManager;
import com.hp.utilities.Constants;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.KeyboardUtils;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.EnumSet;

public class ReportActivity extends LocationActivity implements FirewallHelper.FirewallInterface, ViewTouchListenerCallBack{
    private DrawerLayout mDrawerLayout;
    private TypefaceTextView mToolbarTitle;
    private ListView mMenuNavigationListView;
    private ScrimInsetsFrameLayout mLeftNavigationView;
    /**
     * Drawer list positions. These must follow the declaration order of Constants.MenuItem,
     * because the adapter lists EnumSet.allOf, which iterates in that order.
     */
    public final static int DASHBOARD = 0;
    public final static int STATISTICS = 1;
    public final static int REPORT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        initViews();
        initializeToolbar();
        initReportFragment();
        // Keyboard dismissal is registered on the whole drawer layout. The onTouch callback it
        // reports to does nothing here.
        KeyboardUtils.registerTouchListenerForKeyboardDismissal(findViewById(R.id.drawer_layout), this, this);
    }

    private void initReportFragment() {
        Fragment fragment = new ReportFragment();
        FragmentHelper.replaceContentFragment(this, R.id.reportContainer, fragment);
    }

    private void initViews() {
        mLeftNavigationView = (ScrimInsetsFrameLayout) findViewById(R.id.left_navigation_view);
        mMenuNavigationListView = (ListView) findViewById(R.id.left_navigation);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the "report" title set in initializeToolbar, so once resumed the toolbar shows
        // the report configuration text.
        mToolbarTitle.setText(getString(R.string.report_configuration));
        TypefaceTextView settings = (TypefaceTextView) findViewById(R.id.settingsLabel);
        settings.setText(R.string.settings);
        initMenuNavigation();
    }

    /**
     * Init the menu items
     */
    private void initMenuNavigation(){
        // The list is rebuilt with a new adapter on each resume, in enum order, so position n is
        // the enum constant with ordinal n.
        EnumSet<Constants.MenuItem> menuItems = EnumSet.allOf(Constants.MenuItem.class);
        mMenuNavigationListView.setAdapter(new MenuListAdapter(this, new ArrayList<Constants.MenuItem>(menuItems)));

        mMenuNavigationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setupMenu(position);
            }
        });
    }

    /**
     * Setup the menu items
     */
    private void setupMenu(int position){
        // Example: position 1 clears the managers, opens StatisticsActivity and finishes. Position
        // 2 (REPORT) or any other value only closes the drawer, because this screen is already
        // showing.
        switch (position){
            case DASHBOARD:
                // Finishing afterwards keeps this activity off the back stack, so back from the
                // new screen does not return here.
                cleanManagers();
                Intent intent = new Intent(ReportActivity.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
                break;
            case STATISTICS:
                cleanManagers();
                Intent statisticsIntent = new Intent(ReportActivity.this, StatisticsActivity.class);
                startActivity(statisticsIntent);
                finish();
                break;
            default:
                break;
        }
        // Runs for every position, including the ones that finish the activity.
        mDrawerLayout.closeDrawer(mLeftNavigationView);
    }

    private void cleanManagers() {
        // Clears the shared dashboard, printer list, last update and consumption manager instances
        // before switching screens.
        DashboardStatusManager.getInstance().cleanUp();
        PrinterListManager.getInstance().cleanUp();
        LastUpdateManager.getInstance().cleanUp();
        StatisticsManager.getConsumptionManagerInstance().cleanUp();
    }

    private void initializeToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mToolbarTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
        mToolbarTitle.setText(getString(R.string.report));

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of slideOffset keeps the toggle icon in its closed state while
                // the drawer slides.
                super.onDrawerSlide(drawerView, 0);
            }
        };

        mDrawerLayout.setDrawerListener(drawerToggle);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Aligns the toggle icon with the drawer's current open or closed state after the toggle
        // is created.
        drawerToggle.syncState();
    }

    /**
     * Opens settings on top of this activity without finishing it.
     */
    public void settings(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // When the drawer is closed, moveTaskToBack(true) puts the whole task in the background,
        // and this activity stays alive.
        if(mDrawerLayout.isDrawerOpen(mLeftNavigationView))
            mDrawerLayout.closeDrawer(mLeftNavigationView);
        else
            moveTaskToBack(true);
    }

    @Override
    public void networkConnected(boolean status) {
        // The alert appears only when status is false while the connection detector still reports
        // connectivity. For example, status false with the detector true shows it; every other
        // combination does nothing.
        if (!status && ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()){
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.internet_message), false, false);
        }
    }

    @Override
    public void onTouch() {

    }
}
