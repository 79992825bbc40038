/*
 * Hosts the sign up instruction fragment that walks the user through activating an account. When
 * the layout has an embedded container, the fragment is added into it full screen with the app
 * theme; otherwise it is shown as a dialog the user cannot dismiss. Either way the fragment is
 * created only if none is already attached, so recreation does not stack a second copy. Resuming
 * clears status bar notifications.
 */
package com.hp.latextogo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.hp.fragments.SignUpInstructionDialogFragment;
import com.hp.helper.FragmentHelper;
import com.hp.utilities.NotificationBadgeUtils;

/**
 * This activity is to display the Activate user account & instructs user through steps in dialog.
 */

public class ActivateAccount extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_account);
        initActivateAccountDialogFragment();
    }

    /**
     * Initialize {@link SignUpInstructionDialogFragment}
     */
    private void initActivateAccountDialogFragment() {
        // Whether the embedded container exists depends on which layout resource was inflated, and
        // it picks between in-place and dialog display.
        if (findViewById(R.id.embedded) != null) {
            if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) == null) {
                final SignUpInstructionDialogFragment signUpInstructionFragment = new SignUpInstructionDialogFragment();
                signUpInstructionFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                FragmentHelper.addFragment(this, signUpInstructionFragment, R.id.embedded);
            }
        } else {
            // The dialog path finds an earlier copy by the same tag that show passes below.
            Fragment fragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "sign_up_instruction_dialog_fragment");
            if (fragment == null) {
                final SignUpInstructionDialogFragment signUpInstructionFragment = new SignUpInstructionDialogFragment();
                signUpInstructionFragment.setCancelable(false);
                signUpInstructionFragment.show(getSupportFragmentManager(), "sign_up_instruction_dialog_fragment");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear any status bar notifications
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }
}
