/*
 * Shows the terms-of-use screen as a title-less dialog. Tapping the agreement label opens the
 * agreement web page, but only when the connection detector reports the firewall as reachable;
 * otherwise it shows a no-internet alert. Tapping the accept button saves the agreement in
 * preferences, starts login and finishes the host activity. The back key also finishes the host
 * activity.
 */
package com.hp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hp.helper.FirewallHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.R;
import com.hp.latextogo.WebViewAgreementActivity;
import com.hp.latextogo.login.LoginActivity;
import com.hp.utilities.DialogUtils;

/**
 * This class handles the functionality behind Terms of use screen.
 */
public class TermsOfUseDialogFragment extends BaseDialogFragment implements View.OnClickListener, FirewallHelper.FirewallInterface {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.terms_of_use, container, false);
		view.findViewById(R.id.read_the_agreement_label).setOnClickListener(this);
		view.findViewById(R.id.termsOfUseButton).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.read_the_agreement_label:
				// This reads the state the connection detector already holds, so the result is
				// whatever that shared instance last recorded.
				if (ApplicationController.getConnectionDetectorInstance().isFirewallAccessible()) {
					startActivity(new Intent(getActivity(), WebViewAgreementActivity.class));
				} else {
					DialogUtils.displayAlertDialog(getChildFragmentManager(), getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
				}
			break;

			case R.id.termsOfUseButton:
				// The flag is saved before navigating, so it is stored even though the host
				// activity is finished straight after.
				PreferenceHelper.setTermsAndConditionsAgreed(true);
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// Finishing the host activity means Back from the login screen does not return to
				// these terms.
				getActivity().finish();
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The window feature has to be requested before the dialog's content is set, so it must
		// happen here rather than after the view is created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

				// Back closes the whole host activity, not just the dialog. Returning false still
				// lets the dialog handle the key as it normally would.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if (getActivity() != null) {
						getActivity().finish();
					}
				}

				return false;
			}
		});
		return dialog;
	}

	@Override
	public void networkConnected(boolean status) {

	}
}
