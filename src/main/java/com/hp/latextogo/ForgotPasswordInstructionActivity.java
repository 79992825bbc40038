/*
 * Hosts the forgot password instruction fragment with screen capture blocked. When the layout has
 * an embedded container, the fragment is added there full screen with the app theme. Otherwise it
 * is shown as a dialog, tagged forgot_password_instruction_fragment, that back presses and outside
 * taps cannot dismiss. The fragment is created only when none is found, so recreation reuses the
 * restored one. Resuming clears status bar notifications.
 */
package com.hp.latextogo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.hp.fragments.ForgotPasswordInstructionDialogFragment;
import com.hp.helper.FragmentHelper;
import com.hp.utilities.NotificationBadgeUtils;

/**
 * This activity is to display the forgot password instruction
 *
 */

public class ForgotPasswordInstructionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays, and it is set
		// before setContentView so the content never appears without it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_forgot_password_instruction);
		initForgotPasswordInstructionDialogFragment();
	}

	/**
	 * Initialize {@link ForgotPasswordInstructionDialogFragment}
	 * 
	 */
	private void initForgotPasswordInstructionDialogFragment() {
        // Which layout was inflated decides between the embedded path and the dialog path.
        if (findViewById(R.id.embedded) != null) {
            if (FragmentHelper.findFragmentById(getSupportFragmentManager(), R.id.embedded) == null) {
                final ForgotPasswordInstructionDialogFragment resetPasswordInstructionFragment = new ForgotPasswordInstructionDialogFragment();
                resetPasswordInstructionFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                FragmentHelper.addFragment(this, resetPasswordInstructionFragment, R.id.embedded);
            }
        } else {
            Fragment fragment = FragmentHelper.findFragmentByTag(getSupportFragmentManager(), "forgot_password_instruction_fragment");
            if (fragment == null) {
                final ForgotPasswordInstructionDialogFragment resetPasswordInstructionFragment = new ForgotPasswordInstructionDialogFragment();
                resetPasswordInstructionFragment.setCancelable(false);
                resetPasswordInstructionFragment.show(getSupportFragmentManager(), "forgot_password_instruction_fragment");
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
