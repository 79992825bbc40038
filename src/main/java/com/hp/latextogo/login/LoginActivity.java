/*
 * Hosts the login screen. It blocks screenshots and makes sure a LoginDialogFragment is present
 * without adding a duplicate, inline or as a modal dialog depending on the layout. It then starts
 * a connectivity check and, when told it is offline, shows a no-internet alert. It also offers a
 * support action that opens an email chooser.
 */
package com.hp.latextogo.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;

import com.hp.fragments.LoginDialogFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.EmailUtils;

public class LoginActivity extends LocationActivity implements FirewallHelper.FirewallInterface {
    public static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        initializeLoginDialogFragment();
        // The check starts after the login fragment is in place. This activity implements
        // FirewallInterface, whose networkConnected shows the alert when passed false.
        FirewallHelper helper = new FirewallHelper(this);
        helper.checkFirewallConnectivity();
    }

    /**
     * Initializes the LogInDialogFragment
     */
    private void initializeLoginDialogFragment() {
        // A layout with the embedded container gets the fragment inline; otherwise it is shown as
        // a non-cancelable dialog under a fixed tag. Both lookups skip creation when a fragment
        // survived a recreation.
        if (findViewById(R.id.embedded) != null) {
            if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) == null) {
                LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                loginDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                FragmentHelper.addFragment(this, loginDialogFragment, R.id.embedded);
            }
        } else {
            if (FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "login_dialog_fragment") == null) {
                LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
                loginDialogFragment.setCancelable(false);
                loginDialogFragment.show(getSupportFragmentManager(), "login_dialog_fragment");
            }
        }
    }

    /**
     * Shows the network error resolution dialog
     */
    private void showNetworkDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
    }

    @Override
    public void networkConnected(boolean isConnected) {
        if (!isConnected) {
            showNetworkDialog();
        }
    }

    /**
     * Handles the support button click event
     *
     * @param view support button
     */
    public void support(View view) {
        // The public void method taking a View has the signature Android needs for a layout
        // onClick handler. It opens a mail-client chooser addressed to a fixed support address.
        EmailUtils.showEmailClient(this, getString(R.string.choose_mail_client), "helpdesk@vendor.example");
    }
}
