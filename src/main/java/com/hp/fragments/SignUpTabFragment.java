/*
 * Runs the sign-up form. The button gathers company name, email, password and confirmation and, if
 * the device reports a connection, passes them to a SignUpPresenter, which reports back through
 * the SignUpView methods. Each set...Error call marks one field with the error drawable and text
 * and records its error code; clearAllError resets all four fields. The code is saved with the
 * instance state and handed back to the presenter's processErrorCode after recreation. On success
 * the ActivateAccount screen opens and this activity finishes; server, firewall, timeout and
 * request-failure outcomes show alerts instead.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hp.helper.FirewallHelper;
import com.hp.latextogo.ActivateAccount;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.R;
import com.hp.latextogo.signup.SignUpPresenter;
import com.hp.latextogo.signup.SignUpPresenterImpl;
import com.hp.latextogo.signup.SignUpView;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.views.TypefaceButton;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;

public class SignUpTabFragment extends Fragment implements SignUpView {
    private TypefaceButton mSignUpButton;

    private TypefaceEditText mCompanyNameEditText;

    private TypefaceEditText mEmailEditText;

    private TypefaceEditText mPasswordEditText;

    /**
     * Bound to the confirmPassword view; its text is the fourth argument to validateTextFields.
     */
    private TypefaceEditText mResetPasswordEditText;

    private TypefaceTextView mCompanyNameErrorTextView;

    private TypefaceTextView mEmailErrorTextView;

    private TypefaceTextView mPasswordErrorTextView;

    private TypefaceTextView mResetPasswordErrorTextView;

    private SignUpPresenter mPresenter;

    /**
     * Set by each set...Error call and reset to 0 in onValidationSuccess. Only one int is kept, so
     * with two invalid fields only the code from the later call is saved.
     */
    private int mErrorCode = 0;// 0 is No error

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, when the fragment is attached and getActivity() returns its host; the
        // presenter receives the application context along with this view.
        mPresenter = new SignUpPresenterImpl(this, getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_tab_layout, container, false);
        initViews(view);
        return view;
    }

    private void initiateSignUpRequest(String companyName, String email, String password,
                                       String resetPassword) {
        // mPresenter is null after onDestroy, so a tap then does nothing.
        if (mPresenter == null) {
            return;
        }
        mPresenter.validateTextFields(companyName, email, password, resetPassword);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is a literal here and in onActivityCreated; both must match for the code to come
        // back.
        outState.putInt("sign_up_alert_id", mErrorCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which is the no-error code.
            mErrorCode = savedInstanceState.getInt("sign_up_alert_id");
            if (mPresenter == null) {
                return;
            }
            // The saved code goes back to the presenter; the fragment itself keeps no error text
            // to redraw.
            mPresenter.processErrorCode(mErrorCode);
        }
    }

    private void initViews(View view) {

        mSignUpButton = (TypefaceButton) view.findViewById(R.id.signUpButton);

        mCompanyNameEditText = (TypefaceEditText) view.findViewById(R.id.companyName);

        mEmailEditText = (TypefaceEditText) view.findViewById(R.id.email);

        mPasswordEditText = (TypefaceEditText) view.findViewById(R.id.password);

        mResetPasswordEditText = (TypefaceEditText) view.findViewById(R.id.confirmPassword);

        mCompanyNameErrorTextView =
                (TypefaceTextView) view.findViewById(R.id.companyNameError);

        mEmailErrorTextView = (TypefaceTextView) view.findViewById(R.id.emailError);

        mPasswordErrorTextView = (TypefaceTextView) view.findViewById(R.id.passwordError);

        mResetPasswordErrorTextView =
                (TypefaceTextView) view.findViewById(R.id.resetPasswordError);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four texts are read at click time and passed untrimmed, so an empty field
                // arrives as an empty string.
                String companyNameText = mCompanyNameEditText.getText().toString();
                String emailText = mEmailEditText.getText().toString();
                String passwordText = mPasswordEditText.getText().toString();
                String resetPasswordText = mResetPasswordEditText.getText().toString();
                doSignUp(companyNameText, emailText, passwordText, resetPasswordText);
            }
        });
    }

    private void doSignUp(String companyName, String email, String password, String confirmPassword) {
        // An offline tap shows an alert and never reaches the presenter.
        if (ApplicationController.getConnectionDetectorInstance()
                .isConnectingToInternet()) {
            initiateSignUpRequest(companyName, email, password, confirmPassword);
        } else {
            showNetworkDialog();
        }
    }

    private void showNetworkDialog() {
        // A plain alert, unlike the NetworkAlertDialogFragment in ResetPassword, so there is no
        // retry callback here.
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.no_internet_connection),
                getString(R.string.signup_flow_internet_message), false, false);
    }

    @Override
    public void clearAllError() {
        // Resets only the visuals; mErrorCode is left unchanged here, and onValidationSuccess is
        // what sets it back to 0.
        mCompanyNameEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_default));
        mEmailEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_default));
        mPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_default));
        mResetPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_default));
        mCompanyNameErrorTextView.setText("");
        mEmailErrorTextView.setText("");
        mPasswordErrorTextView.setText("");
        mResetPasswordErrorTextView.setText("");
    }

    @Override
    public void setCompanyNameError(String error, int errorCode) {
        // Same pattern in all four setters: record the code, swap in the error drawable, then set
        // the message under the field.
        mErrorCode = errorCode;
        mCompanyNameEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_error));
        mCompanyNameErrorTextView.setText(error);
    }

    @Override
    public void setEmailError(String error, int errorCode) {
        mErrorCode = errorCode;
        mEmailEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_error));
        mEmailErrorTextView.setText(error);
    }

    @Override
    public void setPasswordError(String error, int errorCode) {
        mErrorCode = errorCode;
        mPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_error));
        mPasswordErrorTextView.setText(error);
    }

    @Override
    public void setResetPasswordError(String error, int errorCode) {
        mErrorCode = errorCode;
        mResetPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(),
                R.drawable.edit_text_error));
        mResetPasswordErrorTextView.setText(error);
    }

    public void navigateToSignUpInstructionScreen() {
        Intent intent = new Intent(getActivity(), ActivateAccount.class);
        startActivity(intent);
        // Finishing the host takes the sign-up form off the back stack.
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(getActivity());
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
    public void onSuccess() {
        // Success goes straight to the ActivateAccount screen.
        navigateToSignUpInstructionScreen();
    }

    @Override
    public void showServerMaintenanceDialog() {
        // Checks getActivity() rather than isAdded(); when it is null, the alert is skipped.
        if (getActivity() == null) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.server_maintenance_header),
                getString(R.string.server_maintenance_description), false, false);
    }

    @Override
    public void showServerErrorDialog() {
        if (getActivity() == null) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.server_error_header),
                getString(R.string.server_error), false, false);
    }

    @Override
    public void showFirewallDialog() {
        if (getActivity() == null) {
            return;
        }
        new FirewallHelper(getActivity()).checkFirewallConnectivity();
    }

    @Override
    public void displayTimeoutDialog() {
        if (getActivity() == null) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.app_name),
                getString(R.string.timout), false, false);
    }

    @Override
    public void showRequestCannotBeProcessedDialog() {
        if (getActivity() == null) {
            return;
        }
        // Uses the app name as the title, as displayTimeoutDialog does.
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.app_name),
                getString(R.string.request_cannot_be_processed), false, false);
    }

    @Override
    public void onValidationSuccess() {
        if (mPresenter == null) {
            return;
        }
        // Reset before it is passed to processErrorCode, so a later save records no error.
        mErrorCode = 0;
        mPresenter.processErrorCode(mErrorCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that later clicks and restores skip the presenter.
        mPresenter = null;
    }

}
