/*
 * Hosts the password-reset screen. On creation it blocks screenshots, inflates the layout and
 * makes sure one ResetPassword fragment is present, either inline in the layout's container or as
 * a modal dialog. It also acts as listener for network alert dialogs, passing their button clicks
 * on to whichever ResetPassword it can find. When told connectivity is lost, it shows a
 * no-internet alert.
 */
package com.hp.latextogo.forgotpassword;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

import com.hp.fragments.NetworkAlertDialogFragment;
import com.hp.fragments.ResetPassword;
import com.hp.helper.FirewallHelper;
import com.hp.helper.FragmentHelper;
import com.hp.latextogo.LocationActivity;
import com.hp.latextogo.R;
import com.hp.utilities.DialogUtils;

public class ForgotPasswordActivity extends LocationActivity implements FirewallHelper.FirewallInterface, NetworkAlertDialogFragment.DialogListener {

    public static final String DIALOG_TAG = "NETWORK_DIALOG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_forgot_password);

        initResetPasswordDialog();
    }

    /**
     * Initialize ResetPassword dialog based on mode
     */
    private void initResetPasswordDialog() {
        // The layout picks the mode: a layout with the embedded container gets the fragment
        // inline, otherwise it is shown as a dialog. The existence checks stop a second copy from
        // being added when the activity is recreated and the fragment manager has already restored
        // one.
        if (findViewById(R.id.embedded) != null) {
            if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) == null) {
                ResetPassword resetPassword = new ResetPassword();
                // Set the style of the fragment.
                resetPassword.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                FragmentHelper.addFragment(this, resetPassword, R.id.embedded);
            }
        } else {
            if (FragmentHelper.findFragmentByTag(this.getSupportFragmentManager(), "reset_password_dialog_fragment") == null) {
                ResetPassword resetPassword = new ResetPassword();
                // Non-cancelable, so the back key or a touch outside does not dismiss the dialog.
                resetPassword.setCancelable(false);
                resetPassword.show(this.getSupportFragmentManager(), "reset_password_dialog_fragment");
            }
        }
    }

    /**
     * Display network error dialog
     *
     * @param tag the tag param of the dialog which needs to be displayed
     */
    private void showNetworkDialog(String tag) {
        // Only a tag equal to DIALOG_TAG, ignoring case, gets the dedicated network dialog. Any
        // other tag, including the empty string networkConnected passes, falls through to the
        // generic no-internet alert.
        if (tag.equalsIgnoreCase(DIALOG_TAG)) {
            DialogUtils.showNetworkDialog(getSupportFragmentManager(), DIALOG_TAG, getString(R.string.signup_flow_internet_message));
        } else {
            DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
        }
    }

    @Override
    public void networkConnected(boolean isConnected) {
        if (!isConnected) {
            showNetworkDialog("");
        }
    }

    /**
     * Retrieve the instance of ResetPassword dialog
     *
     * @return : ResetPassword instance
     */
    private ResetPassword getResetFragmentDialogInstance() {
        ResetPassword resetPassword = null;
        // The dialog tag is looked up before the embedded container, matching the two modes of
        // initResetPasswordDialog. The method returns null when neither lookup finds a fragment,
        // so callers must check for it.
        if (FragmentHelper.findFragmentByTag(ForgotPasswordActivity.this.getSupportFragmentManager(), "reset_password_dialog_fragment") != null) {
            resetPassword = (ResetPassword) FragmentHelper.findFragmentByTag(ForgotPasswordActivity.this.getSupportFragmentManager(), "reset_password_dialog_fragment");
        } else if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) != null) {
            resetPassword = (ResetPassword) FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded);
        }
        return resetPassword;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // The click goes to the reset fragment, or is dropped silently when none is attached.
        ResetPassword resetPassword = getResetFragmentDialogInstance();
        if (resetPassword != null) {
            resetPassword.onDialogNegativeClick(dialog);
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        ResetPassword resetPassword = getResetFragmentDialogInstance();
        if (resetPassword != null) {
            resetPassword.onDialogPositiveClick(dialog);
        }
    }
}
