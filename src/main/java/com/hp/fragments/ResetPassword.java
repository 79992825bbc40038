/*
 * Drives the forgot-password screen. The reset button reads the typed email and, if the device
 * reports a connection, hands it to a presenter for validation; otherwise it shows a
 * non-cancelable network dialog. The presenter answers through the ForgotPasswordView methods:
 * progress, a field error, server, firewall or timeout alerts, or a move to the instruction
 * screen. The last alert id and the typed email are saved with the instance state and re-applied
 * once the activity is created, so an error message survives recreation. Almost every callback
 * returns early when the fragment is not added, so a late answer does nothing once the fragment
 * has left its activity.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.helper.FirewallHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.ForgotPasswordInstructionActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.forgotpassword.ForgotPasswordManager;
import com.hp.latextogo.forgotpassword.ForgotPasswordPresenter;
import com.hp.latextogo.forgotpassword.ForgotPasswordPresenterImpl;
import com.hp.latextogo.forgotpassword.ForgotPasswordView;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.views.TypefaceButton;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;

public class ResetPassword extends BaseDialogFragment implements
		NetworkAlertDialogFragment.DialogListener, ForgotPasswordView {

	/**
	 * Tag for the network dialog in the activity's fragment manager; showNetworkDialog looks it up
	 * so it never shows a second copy beside the first.
	 */
	public static final String DIALOG_TAG = "NETWORK_DIALOG";
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onActivityCreated.
	 */
	public static final String EMAIL = "email";
	/**
	 * Alert ids the presenter passes to validateMessage; setErrorMessage maps each to a string,
	 * and any other value, such as 0, clears the error.
	 */
	public static final int FORGOT_PASSWORD_NO_EMAIL_ID_TEXT = 1;
	public static final String ALERT_ID = "ALERT_ID";
	public static final int ACTIVIATE_ACCOUNT_BEFORE_PROCEEDING = 2;
	public static final int PLEASE_ENTER_EMAIL = 3;
	public static final int PLEASE_ENTER_VALID_EMAIL = 4;

	private TypefaceTextView mEmailError;
	private TypefaceEditText mEmailTypefaceEditText;
	/**
	 * Email as typed at the last reset click; the network dialog's retry reuses it, and it is
	 * appended to the no-email-id message.
	 */
	private String mEmail;
	private ForgotPasswordPresenter mPresenter;
	/**
	 * Last id given to validateMessage, 0 until one arrives; saved so the same message can be
	 * redrawn after recreation.
	 */
	private int mAlertMessageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter gets this fragment as its view and reports back through the view methods
		// below; onDestroy sets it to null.
		mPresenter = new ForgotPasswordPresenterImpl(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forgot_password, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		mEmailTypefaceEditText = (TypefaceEditText) view
				.findViewById(R.id.email);
		mEmailError = (TypefaceTextView) view.findViewById(R.id.emailError);
		TypefaceButton resetButton = (TypefaceButton) view
				.findViewById(R.id.resetButton);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field rather than only passed on, so a retry from the network
				// dialog and the saved state both use this text.
				mEmail = mEmailTypefaceEditText.getText().toString();
				initiateForgotPasswordRequest(mEmail);
			}
		});
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back finishes the whole host activity instead of popping this fragment.
						getActivity().finish();
					}
				});

	}

	@Override
	public void navigateToInstructionScreen() {
		if (!isAdded()) {
			return;
		}
		clearManagerData();
		Intent intent = new Intent(getActivity(),
				ForgotPasswordInstructionActivity.class);
		startActivity(intent);
		// Finishing the host means pressing back on the instruction screen does not return to this
		// form.
		getActivity().finish();
	}

	private void clearManagerData() {
		ForgotPasswordManager.getInstance().cleanUp();
	}

	@Override
	public void validateMessage(int id) {
		if (!isAdded()) {
			return;
		}

		// Stored before drawing, so onSaveInstanceState keeps even an id that only clears the
		// field.
		mAlertMessageId = id;
		setErrorMessage(id);

	}

	private void setErrorMessage(int id) {
		if (!isAdded()) {
			return;
		}

		if (id == FORGOT_PASSWORD_NO_EMAIL_ID_TEXT) {
			setAlertMessage(getActivity().getString(
					R.string.forgot_password_no_email_id_text)
					+ " "
					+ mEmail);
		} else if (id == ACTIVIATE_ACCOUNT_BEFORE_PROCEEDING) {
			setAlertMessage(getActivity().getString(
					R.string.activiate_account_before_proceeding));
		} else if (id == PLEASE_ENTER_EMAIL) {
			setAlertMessage(getActivity().getString(R.string.please_enter_email));
		} else if (id == PLEASE_ENTER_VALID_EMAIL) {
			setAlertMessage(getActivity().getString(
					R.string.please_enter_valid_email));
		} else {
			// Any other id, including the 0 restored when no alert was ever shown, resets the
			// field instead of showing text.
			clearErrorMessage();
		}
	}

	private void clearErrorMessage() {
		if (!isAdded()) {
			return;
		}

		// The default and error drawables are swapped on the same EditText, so this method and
		// setAlertMessage undo each other.
		mEmailTypefaceEditText.setBackground(ContextCompat.getDrawable(
				getActivity(), R.drawable.edit_text_default));
		mEmailError.setText("");
	}

	private void setAlertMessage(String message) {
		if (!isAdded()) {
			return;
		}

		mEmailTypefaceEditText.setBackground(ContextCompat.getDrawable(
				getActivity(), R.drawable.edit_text_error));
		mEmailError.setText(message);
	}

	@Override
	public void onValidationSuccessful() {
		if (!isAdded()) {
			return;
		}

		clearErrorMessage();
	}

	@Override
	public void showServerMaintenanceDialog() {
		if (!isAdded()) {
			return;
		}
		DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.server_maintenance_header),
				getString(R.string.server_maintenance_description), false, false);

	}

	@Override
	public void showServerErrorDialog() {
		if (!isAdded()) {
			return;
		}
		DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.server_error_header),
				getString(R.string.server_error), false, false);

	}

	@Override
	public void showFirewallDialog() {
		if (!isAdded()) {
			return;
		}
		// The firewall case is handed to FirewallHelper and its connectivity check; this fragment
		// shows no fixed dialog for it.
		new FirewallHelper(getActivity()).checkFirewallConnectivity();
	}

	@Override
	public void displayTimeoutDialog() {
		if (!isAdded()) {
			return;
		}
		DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.app_name),
				getString(R.string.timout), false, false);
	}

	@Override
	public void hideProgress() {
		if (!isAdded()) {
			return;
		}

		if (getActivity() != null)
		LoaderDialogUtil.getInstance().dismissLoader(getActivity());
	}

	@Override
	public void showProgress() {
		if (!isAdded()) {
			return;
		}
		LoaderDialogUtil.getInstance().showLoader(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The id is saved rather than the message text, so setErrorMessage rebuilds the text from
		// resources after recreation.
		outState.putInt(ALERT_ID, mAlertMessageId);
		outState.putString(EMAIL, mEmail);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// savedInstanceState is null on first creation, so no message is drawn then.
		if (savedInstanceState != null) {
			mAlertMessageId = savedInstanceState.getInt(ALERT_ID);
			mEmail = savedInstanceState.getString(EMAIL);
			// The views from onCreateView exist by this point, so validateMessage can draw onto
			// them.
			validateMessage(mAlertMessageId);
		}
	}

	private void initiateForgotPasswordRequest(String email) {
		// Connectivity is checked first, so an offline tap never reaches the presenter.
		if (ApplicationController.getConnectionDetectorInstance()
				.isConnectingToInternet()) {
			// mPresenter is null after onDestroy; a tap then does nothing.
			if (mPresenter == null) {
				return;
			}
			mPresenter.validateEmail(email);
		} else {
			showNetworkDialog(DIALOG_TAG);
		}

	}

	private void showNetworkDialog(String tag) {

		if (!isAdded()) {
			return;
		}

		if (getActivity().getSupportFragmentManager().findFragmentByTag(
				DIALOG_TAG) == null) {
			if (tag.equalsIgnoreCase(DIALOG_TAG)) {
				NetworkAlertDialogFragment networkDialog = NetworkAlertDialogFragment
						.newInstance(getString(R.string.signup_flow_internet_message));
				networkDialog.show(getActivity().getSupportFragmentManager(),
						DIALOG_TAG);
				// Set after show; the dialog cannot be dismissed with back or a touch outside it.
				networkDialog.setCancelable(false);
			} else {
				DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
						getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message),
						false, false);
			}

		} else {
			// An already registered network dialog is dismissed and then replaced, so this path
			// keeps at most one on screen.
			Fragment dialog = getActivity().getSupportFragmentManager()
					.findFragmentByTag(DIALOG_TAG);
			if (dialog != null) {
				((DialogFragment) dialog).dismiss();
			}
			if (tag.equalsIgnoreCase(DIALOG_TAG)) {
				NetworkAlertDialogFragment networkDialog = NetworkAlertDialogFragment
						.newInstance(getString(R.string.signup_flow_internet_message));
				networkDialog.show(getActivity().getSupportFragmentManager(),
						DIALOG_TAG);
				networkDialog.setCancelable(false);
			} else {
				DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
						getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message),
						false, false);
			}
		}
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		if (!isAdded()) {
			return;
		}
		// The negative choice only closes the dialog and leaves the form as it was.
		dialog.dismiss();
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		if (!isAdded()) {
			return;
		}
		// The retry uses the email from the last click, not the current field text; if the device
		// is still offline, the dialog is replaced with a fresh one.
		initiateForgotPasswordRequest(mEmail);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so that later clicks skip the presenter.
		mPresenter = null;
	}

}
