/*
 * Shows the printer-connection screen, where the user starts a QR scan or reveals the stored
 * service and account IDs, then swaps in a success or failure state. The host context must
 * implement ActivationView, which receives toolbar, help, scanner and navigation requests. The
 * fragment is built through getInstance, and the view is then built in two steps: onCreateView
 * inflates the layout and wires listeners, and initUi runs later from onActivityCreated to cache
 * the result-state views and size the ID button. onQrCodeSuccess and onQrCodeFailure toggle
 * between the scan layout and the success layout.
 */
package com.hp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hp.helper.PreferenceHelper;
import com.hp.latextogo.R;
import com.hp.latextogo.activationcode.ActivationView;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.views.TypefaceButton;
import com.hp.views.TypefaceTextView;

/**
 * Fragment responsible for showing the connect printer screen
 */
public class ConnectPrinterFragment extends BaseFragment {

    /**
     * Argument key for the flag that getInstance stores and getCancelStateFromBundle reads back.
     */
    private static final String EXTRA_CANCEL_KEY = "extra_cancel";
    private TypefaceTextView mNeedHelp;
    private ActivationView mActivationView;
    private TypefaceTextView mQrCodeSuccessTxt;
    private View QrCodeLyt;
    private View QrCodeSuccessLyt;
    private View mAccountIdLyt;

    /**
     * Factory that passes showCancel through the arguments Bundle, so the flag is restored with
     * the fragment rather than held in a field.
     */
    public static ConnectPrinterFragment getInstance(boolean showCancel) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_CANCEL_KEY, showCancel);
        ConnectPrinterFragment fragment = new ConnectPrinterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ActivationView; every later
        // call to the host goes through this reference.
        mActivationView = (ActivationView) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so the listeners below must not run after detach; only the OK handler
        // in onQrCodeSuccess checks for null.
        mActivationView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones the toolbar is shown on every resume; on tablets hideActiviyToolBar hid it in
        // onCreateView, and it stays hidden.
        if (!DeviceUtils.isTablet(getContext())) {
            mActivationView.showOrHideToolBar(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    /**
     * Runs after onCreateView, so getView() is non-null here; the cached result views are used
     * later by onQrCodeSuccess and onQrCodeFailure.
     */
    private void initUi() {
        QrCodeLyt = getView().findViewById(R.id.qr_code_lyt);
        QrCodeSuccessLyt = getView().findViewById(R.id.success_screen_lyt);
        mQrCodeSuccessTxt = (TypefaceTextView) getView().findViewById(R.id.printer_connected_title);
        boolean showCancel = getCancelStateFromBundle();
        if (DeviceUtils.isTablet(getContext()) && showCancel) {
            // INVISIBLE keeps the back view's space in the layout, unlike GONE.
            getView().findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
        setHeight();
    }

    private boolean getCancelStateFromBundle() {
        // Returns false when there are no arguments or the key is absent, otherwise the stored
        // flag.
        return getArguments() == null || !getArguments().containsKey(EXTRA_CANCEL_KEY) ? false : getArguments().getBoolean(EXTRA_CANCEL_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // mActivationView is already set by onAttach, which runs before onCreateView.
        hideActiviyToolBar();
        View view = inflater.inflate(R.layout.cnnt_printer, container, false);
        TypefaceTextView serviceIdTxt = (TypefaceTextView) view.findViewById(R.id.activiate_service_id);
        TypefaceTextView accountIdTxt = (TypefaceTextView) view.findViewById(R.id.activiate_account_id);
        mAccountIdLyt = view.findViewById(R.id.three_lyt);
        TypefaceButton serviceBtn = (TypefaceButton) view.findViewById(R.id.service_id_btn);
        // Strips colons from both labels and joins them, so labels like "A:" and "B:" become "A &
        // B".
        serviceBtn.setText(getString(R.string.activiation_service_id).replace(":", "").concat(" & ")
                .concat(getString(R.string.activition_account_id).replace(":", "")));
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TypefaceButton typefaceButton = (TypefaceButton) v;
                // The button's selected state is the toggle: selecting it reveals the account ID
                // layout and hides the help link, and unselecting reverses both. mNeedHelp is
                // assigned further down but before any click can happen.
                if (typefaceButton.isSelected()) {
                    typefaceButton.setSelected(false);
                    mNeedHelp.setVisibility(View.VISIBLE);
                    showOrHideAccountIdView(View.GONE);
                } else {
                    typefaceButton.setSelected(true);
                    mNeedHelp.setVisibility(View.GONE);
                    showOrHideAccountIdView(View.VISIBLE);
                }
            }
        });

        // Both help links get the same underlined, coloured text through Html.fromHtml, and both
        // open the same help screen.
        String need_help = "<u><font color=\"#0096D6\">" + getString(R.string.need_help) + "</font></u>";
        mNeedHelp = (TypefaceTextView) view.findViewById(R.id.see_how);
        TypefaceTextView mNeedHelp2 = (TypefaceTextView) view.findViewById(R.id.see_how_2);
        mNeedHelp.setText(Html.fromHtml(need_help));
        mNeedHelp2.setText(Html.fromHtml(need_help));

        mNeedHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mActivationView.openNeedHelp();
            }
        });

        mNeedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mActivationView.openNeedHelp();
            }
        });

        // Wires the back action only when the inflated layout contains a back view, because
        // findViewById returns null otherwise.
        if (view.findViewById(R.id.back) != null) {
            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getActivity().finish();
                }
            });
        }
        view.findViewById(R.id.scan_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Collapses the ID details before handing control to the host's scanner.
                showOrHideAccountIdView(View.GONE);
                mActivationView.launchBarCodeScanner();
            }
        });
        serviceIdTxt.setText(PreferenceHelper.getServiceId());
        accountIdTxt.setText(PreferenceHelper.getAccountId());
        return view;
    }

    private void setHeight() {
        final LinearLayout TwoButtonlinearLayout = (LinearLayout) getView().findViewById(R.id.scan_bt);
        // Posted so the size is read after layout; before measurement getWidth and getHeight
        // return 0. The ID button is then given the scan button's exact width and height.
        TwoButtonlinearLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = TwoButtonlinearLayout.getWidth();
                int height = TwoButtonlinearLayout.getHeight();
                TypefaceButton serviceBtn = (TypefaceButton) getView().findViewById(R.id.service_id_btn);
                ViewGroup.LayoutParams params = serviceBtn.getLayoutParams();
                params.width = width;
                params.height = height;
                serviceBtn.setLayoutParams(params);
            }
        });
    }

    private void hideActiviyToolBar() {
        if (DeviceUtils.isTablet(getContext())) {
            mActivationView.showOrHideToolBar(View.GONE);
        }
    }

    private void showOrHideAccountIdView(final int visibility) {
        mAccountIdLyt.setVisibility(visibility);
    }

    /**
     * Method is responsible for showing qr code success screen
     *
     * @param isFromSignUpFlow is true, if the user QR code from SignUP screen
     */
    public void onQrCodeSuccess(final boolean isFromSignUpFlow, final String title, final boolean showDescription) {
        // Returns without changes when the view does not exist yet or has been destroyed, so a
        // late result is ignored.
        if (getView() == null) {
            return;
        }
        QrCodeLyt.setVisibility(View.GONE);
        getView().findViewById(R.id.see_how).setVisibility(View.GONE);
        mQrCodeSuccessTxt.setText(title);
        QrCodeSuccessLyt.setVisibility(View.VISIBLE);

        // The optional description under the success title is shown or removed according to
        // showDescription.
        if (showDescription) {
            getView().findViewById(R.id.desc1).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.desc1).setVisibility(View.GONE);
        }
        getView().findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From sign-up the OK button moves to the next step, guarded against a detached
                // host; otherwise it closes the host activity.
                if (isFromSignUpFlow) {
                    if (mActivationView != null) {
                        mActivationView.navigateForward();
                    }
                } else {
                    mActivationView.finishActivity();
                }
            }
        });
    }

    /**
     * @param message by this method the detailed error need to show them user.
     */

    public void onQrCodeFailure(final String message) {
        // Same null-view guard as onQrCodeSuccess. Restores the scan layout and help link so the
        // user can retry, then shows the message in an alert through the child fragment manager.
        if (getView() == null) {
            return;
        }
        QrCodeLyt.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.see_how).setVisibility(View.VISIBLE);
        QrCodeSuccessLyt.setVisibility(View.GONE);
        DialogUtils.displayAlertDialog(getChildFragmentManager(), getString(R.string.qr_code_failure_title), message, false, false);
    }
}
