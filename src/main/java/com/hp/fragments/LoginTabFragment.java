/*
 * Shows the sign-in form, checks connectivity, and hands the trimmed email and password to a
 * LoginPresenter, which reports results back through the LoginView callbacks below. After a
 * successful sign-in, the chain continues through four steps: onLoginSuccess stores the email and
 * asks for a device token, registrationTokenGenerated stores and sends that token, and
 * registrationTokenSent then fetches the printer model list. The navigate methods then open the
 * dashboard or the activation screen and finish this activity. The last error code is kept in
 * mErrorCode and saved in the instance state, so a recreated fragment can pass it back to the
 * presenter. Most callbacks first check isAdded, because the presenter may answer after the
 * fragment has left its activity.
 */
package com.hp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hp.helper.FirewallHelper;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.ApplicationController;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationCodeActivity;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.forgotpassword.ForgotPasswordActivity;
import com.hp.latextogo.login.LoginPresenter;
import com.hp.latextogo.login.LoginPresenterImpl;
import com.hp.latextogo.login.LoginView;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.EmailUtils;
import com.hp.utilities.LoaderDialogUtil;
import com.hp.views.TypefaceButton;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;

/**
 * This fragment shows the Login UI and communicates with the backend server for sign in.
 */

public class LoginTabFragment extends Fragment implements View.OnClickListener, NetworkAlertDialogFragment.DialogListener,
        LoginView, View.OnFocusChangeListener {

    /**
     * Bundle key used in onSaveInstanceState and read back in onActivityCreated to carry
     * mErrorCode across recreation.
     */
    public static final String SIGN_IN_ERROR_CODE = "sign_in_error_code";

    private TypefaceTextView mEmailErrorTextView;

    private TypefaceTextView mPasswordErrorTextView;

    private TypefaceEditText mEmailEditText;

    private TypefaceEditText mPasswordEditText;

    private LoginPresenter mPresenter;

    /**
     * Email read when sign-in is tapped; it is reused for a network retry and stored as the
     * account email on success.
     */
    private String mEmailText;

    /**
     * Password read when sign-in is tapped; it is kept only so a retry from the network dialog can
     * resend the same credentials.
     */
    private String mPasswordText;

    /**
     * Code of the warning currently shown; it is set by the display methods and reset to empty by
     * the clear methods and validationSuccess.
     */
    private String mErrorCode = "";

    public static final String SIGN_IN_NETWORK_DIALOG = "SIGN_IN_NETWORK_DIALOG";

    public static final String TAG = LoginTabFragment.class.getSimpleName();

    public LoginTabFragment() {
        mPasswordText = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed rather than the activity, so the presenter is not
        // bound to an activity instance that may be recreated.
        mPresenter = new LoginPresenterImpl(this, getActivity().getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SIGN_IN_ERROR_CODE, mErrorCode);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the error code captured before recreation, such as a rotation, and hands it
            // to the presenter with a null second argument so it can act on that code again.
            mErrorCode = savedInstanceState.getString(SIGN_IN_ERROR_CODE);
            mPresenter.processErrorCode(mErrorCode, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(R.layout.login_tab_layout, container, false);
        initVews(loginView);
        return loginView;
    }

    private void initVews(View view) {
        mEmailErrorTextView = (TypefaceTextView) view.findViewById(R.id.emailError);
        mPasswordErrorTextView = (TypefaceTextView) view.findViewById(R.id.passwordError);
        mEmailEditText = (TypefaceEditText) view.findViewById(R.id.email);
        mPasswordEditText = (TypefaceEditText) view.findViewById(R.id.password);
        // Both focus and click listeners are set, so warnings clear when focus moves into a field
        // and also when a field that already has focus is tapped.
        mEmailEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        mEmailEditText.setOnClickListener(this);
        mPasswordEditText.setOnClickListener(this);
        TypefaceTextView forgotPasword = (TypefaceTextView) view.findViewById(R.id.forgotPassword);
        TypefaceTextView helpEmail = (TypefaceTextView) view.findViewById(R.id.supportEmail);
        TypefaceButton signInButton = (TypefaceButton) view.findViewById(R.id.signInButton);
        forgotPasword.setOnClickListener(this);
        helpEmail.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        LoaderDialogUtil.getInstance().showLoader(getActivity());
    }

    @Override
    public void hideProgress() {
        // A late presenter callback may arrive after the fragment is detached; the loader is only
        // dismissed while an activity is still attached.
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null) {
            LoaderDialogUtil.getInstance().dismissLoader(getActivity());
        }
    }

    /**
     * Stores the signed-in email address and requests a device token.
     */
    @Override
    public void onLoginSuccess() {
        if (!isAdded()) {
            return;
        }
        // Saves the email captured on the sign-in click, not the field's current text, so edits
        // made during the request are ignored.
        PreferenceHelper.setEmailAddress(mEmailText);
        if (getActivity() != null) {
            // mPresenter is nulled in onDestroy, so this guard stops the token step for a
            // destroyed fragment.
            if (null == mPresenter) {
                return;
            }
            mPresenter.generateDeviceToken(getActivity().getApplicationContext());
        }
    }

    @Override
    public void navigateToDashboard() {
        if (!isAdded() || null == mPresenter) {
            return;
        }
        Intent intent = new Intent(getActivity(), DashBoardActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the login screen from the back stack, so Back
        // from the dashboard cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void navigateToActivationScreen() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActivationCodeActivity.class);
        // Both extras ask the activation screen to hide its back and cancel controls, so the user
        // must finish activation.
        intent.putExtra("HIDE_BACK_BUTTON", true);
        intent.putExtra("hide_cancel", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void registrationTokenSent() {
        if (!isAdded()) {
            return;
        }
        // Once the device token is sent to server on successful login,
        // get the available printer model list
        fetchPrinterModelList();
    }

    @Override
    public void showServerMaintenanceDialog() {
        if (!isAdded()) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.server_maintenance_header), getString(R.string.server_maintenance_description), false, false);
    }

    @Override
    public void showServerErrorDialog() {
        if (!isAdded()) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.server_error_header), getString(R.string.server_error), false, false);
    }

    @Override
    public void showFirewallDialog() {
        if (!isAdded()) {
            return;
        }
        // Connectivity problems are delegated to FirewallHelper, which is given the hosting
        // activity.
        new FirewallHelper(getActivity()).checkFirewallConnectivity();
    }

    @Override
    public void displayTimeoutDialog() {
        if (!isAdded()) {
            return;
        }
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.app_name), getString(R.string.timout), false, false);
    }

    @Override
    public void validationSuccess() {
        if (!isAdded()) {
            return;
        }
        // A passed validation removes both field warnings and forgets the saved error code.
        mErrorCode = "";
        clearEmailWarning();
        clearPasswordWarning();
    }

    private void initiateLogInRequest(String emailText, String password) {
        if (null == mPresenter) {
            return;
        }
        // Credentials are only sent while a connection is reported; otherwise the no-connection
        // dialog is shown and nothing is sent.
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            // The request header is built from the application context on every attempt, not
            // cached.
            mPresenter.validateCredentials(emailText, password, NetworkHeaderHelper.getLoginRequestHeader(getActivity().getApplicationContext()));
        } else {
            showNetworkDialog();
        }
    }

    private void fetchPrinterModelList() {
        if (null == mPresenter) {
            return;
        }
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            // This is the last step of the post-login chain, reached from registrationTokenSent or
            // from a retry in onDialogPositiveClick.
            mPresenter.fetchPrinterModelList();
        } else {
            showNetworkDialog();
        }
    }

    @Override
    public void registrationTokenGenerated(String registrationId) {
        // Unlike most callbacks, this one checks for a presenter and an activity instead of
        // isAdded.
        if (null == mPresenter) {
            return;
        }
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            // The token is stored locally before it is sent; registrationTokenSent is expected
            // once sending completes.
            mPresenter.storeRegistrationId(registrationId);
            mPresenter.sendTokenToServer(activity, registrationId);
        }
    }

    @Override
    public void showUnauthorizedDialog() {
        if (getActivity() != null) {
            DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(), getString(R.string.app_name),
                    getString(R.string.unauthorized), false, false);
        }
    }

    @Override
    public void displayEmailWarning(SpannableString errorMessage, String errorCode) {
        if (!isAdded()) {
            return;
        }
        // Recording the code here lets it be saved in onSaveInstanceState and handed back to the
        // presenter after recreation.
        mErrorCode = errorCode;
        mEmailEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.edit_text_error));
        // LinkMovementMethod makes clickable spans inside the email error message respond to taps;
        // the password warning does not set it.
        mEmailErrorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mEmailErrorTextView.setText(errorMessage);
    }

    @Override
    public void displayPasswordWarning(SpannableString errorMessage, String errorCode) {
        if (!isAdded()) {
            return;
        }
        mErrorCode = errorCode;
        mPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.edit_text_error));
        mPasswordErrorTextView.setText(errorMessage);
    }

    @Override
    public void clearEmailWarning() {
        if (!isAdded()) {
            return;
        }
        mErrorCode = "";
        mEmailEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.edit_text_default));
        mEmailErrorTextView.setText("");
    }

    @Override
    public void clearPasswordWarning() {
        if (!isAdded()) {
            return;
        }
        mErrorCode = "";
        mPasswordErrorTextView.setText("");
        mPasswordEditText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.edit_text_default));
    }

    private void showNetworkDialog() {
        // Shared by the sign-in and printer-list paths when no connection is reported.
        DialogUtils.displayAlertDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.no_internet_connection), getString(R.string.signup_flow_internet_message), false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signInButton:
                // Cursors are hidden while a request runs; tapping or focusing a field shows them
                // again.
                mEmailEditText.setCursorVisible(false);
                mPasswordEditText.setCursorVisible(false);
                // Leading and trailing spaces are removed from both fields before they are
                // validated or stored.
                mEmailText = mEmailEditText.getText().toString().trim();
                mPasswordText = mPasswordEditText.getText().toString().trim();
                initiateLogInRequest(mEmailText, mPasswordText);
                break;
            case R.id.supportEmail:
                EmailUtils.showEmailClient(getActivity(), getString(R.string.choose_mail_client), "help@vendor.example");
                break;
            case R.id.forgotPassword:
                startActivity(new Intent(getActivity(), ForgotPasswordActivity.class));
                break;
            case R.id.email:
                mEmailEditText.setCursorVisible(true);
                clearEmailWarning();
                clearPasswordWarning();
                break;
            case R.id.password:
                mPasswordEditText.setCursorVisible(true);
                clearEmailWarning();
                clearPasswordWarning();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // A dialog tagged SIGN_IN_NETWORK_DIALOG retries the login with the saved credentials; any
        // other tag retries the printer list fetch.
        if (dialog.getTag().equalsIgnoreCase(SIGN_IN_NETWORK_DIALOG)) {
            initiateLogInRequest(mEmailText, mPasswordText);
        } else {
            fetchPrinterModelList();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dismissNetworkDialog();
    }

    private void dismissNetworkDialog() {
        NetworkAlertDialogFragment networkDialogFragment = (NetworkAlertDialogFragment)
                getActivity().getSupportFragmentManager().findFragmentByTag("network_dialog_alert");
        if (networkDialogFragment != null) {
            networkDialogFragment.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes later callbacks that check it return early instead of
        // working on a destroyed fragment.
        mPresenter = null;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs when focus is gained and when it is lost, so moving between fields also clears both
        // warnings.
        clearEmailWarning();
        clearPasswordWarning();
        if (hasFocus && view instanceof EditText) {
            ((EditText) view).setCursorVisible(true);
        }
    }
}
