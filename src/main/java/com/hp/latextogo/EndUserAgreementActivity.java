/*
 * Shows the terms of use fragment and, on request, opens the full terms in
 * WebViewAgreementActivity. The terms fragment is created once and found again by its tag after
 * recreation. Opening the full terms first checks the connection behind a loader, and shows a no
 * internet alert when the check fails. Resuming clears status bar notifications.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hp.fragments.TermsOfUseDialogFragment;
import com.hp.helper.FragmentHelper;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.utilities.NotificationBadgeUtils;

/**
 * This Activity is to display the terms of use screen to user
 */
public class EndUserAgreementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_user_agreement);
        initTermsOfUseFragment();
    }

    private void initTermsOfUseFragment() {
        final Fragment fragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "terms_of_use_dialog");
        // Creating the fragment only when the tag lookup finds nothing keeps a restored fragment
        // from being joined by a duplicate.
        if (fragment == null) {
            TermsOfUseDialogFragment termsOfUseFragment = new TermsOfUseDialogFragment();
            // Phones embed the terms full screen in the embedded container; tablets show them as a
            // non-cancelable dialog. Both are tagged terms_of_use_dialog, which the lookup above
            // finds after recreation.
            if (!DeviceUtils.isTablet(this)) {
                termsOfUseFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.embedded, termsOfUseFragment, "terms_of_use_dialog");
                fragmentTransaction.commit();
            } else {
                termsOfUseFragment.setCancelable(false);
                // setCancelable(false) stops back presses and outside taps from dismissing the
                // tablet dialog.
                termsOfUseFragment.show(getSupportFragmentManager(), "terms_of_use_dialog");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear any status bar notifications
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    /**
     * Opens the terms and conditions page if the network is reachable, otherwise shows an alert
     */

    public void openTermsAndConditions(View v) {
        // The loader appears first; the check itself runs 100 ms later through a Handler on this
        // thread, after the click handler has returned.
        LoaderDialogUtil.getInstance().showLoader(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches dismiss the loader first, so it does not stay on top of the next
                // activity or the alert.
                if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
                    dismissDialog();
                    final Intent intent = new Intent(EndUserAgreementActivity.this, WebViewAgreementActivity.class);
                    startActivity(intent);
                } else {
                    dismissDialog();
                    DialogUtils.displayAlertDialog(getSupportFragmentManager(),
                            getString(R.string.no_internet_connection),
                            getString(R.string.signup_flow_internet_message),
                            false,
                            false);
                }
            }
        }, 100);
    }

    private void dismissDialog() {
        // Dismisses through the same LoaderDialogUtil singleton that showed the loader, passing
        // this activity.
        LoaderDialogUtil.getInstance().dismissLoader(EndUserAgreementActivity.this);
    }

}
