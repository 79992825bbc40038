/*
 * Shows and hides the soft keyboard through InputMethodManager, and wires touch listeners across a
 * view tree so that touching anything other than an EditText hides the keyboard.
 * registerTouchListenerForKeyboardDismissal walks the tree recursively and installs one listener
 * on each non-EditText view. Each listener runs the optional callback, calls
 * hideSoftKeyboard(Activity) and, inside DashBoardActivity, restyles the toolbar title when
 * DashboardStatusManager holds a status with a printer.
 */
package com.hp.utilities;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hp.latextogo.R;
import com.hp.latextogo.ViewTouchListenerCallBack;
import com.hp.latextogo.dashboard.DashBoardActivity;
import com.hp.latextogo.dashboard.DashboardStatusManager;
import com.hp.models.network.DashboardStatus;
import com.hp.views.TypefaceEditText;
import com.hp.views.TypefaceTextView;

/**
 * Keyboard helpers. Each listener this class registers keeps the touch callback passed with its
 * own registration.
 */
public class KeyboardUtils {


    private KeyboardUtils() {

    }

    /**
     * Shows keyboard
     *
     * @param editText Edit Text
     * @param ctx      Context
     */
    public static void showKeyboard(EditText editText, Context ctx) {
        // SHOW_FORCED requests the keyboard even where the system would not show it on its own;
        // editText should already hold focus, since showSoftInput acts on the focused view.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // A null activity makes this a no-op. The root view's window token names the activity's
        // window, so the keyboard is hidden whatever view in it has focus.
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
        }

    }

    public static void hideSoftKeyboard(Fragment fragment) {
        // Only the fragment is null-checked: getActivity() and getView() are used directly, so the
        // fragment must be attached and have its view created.
        if (fragment != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    fragment.getView().getWindowToken(), 0);
        }

    }

    public static void registerTouchListenerForKeyboardDismissal(View view, final Activity activity, ViewTouchListenerCallBack viewTouchListenerCallBack) {

        // Each call keeps its own callback, so listeners registered by earlier calls are not
        // affected by later ones.
        final ViewTouchListenerCallBack touchCallBack = viewTouchListenerCallBack;

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any listener the view already had, so this overwrites
            // earlier touch handling on every non-EditText view in the tree, ViewGroups included.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The callback may be null; it then is simply skipped.
                    if (touchCallBack != null) {
                        touchCallBack.onTouch();
                    }

                    hideSoftKeyboard(activity);
                    if (activity instanceof DashBoardActivity) {
                        // Assumes the dashboard layout has R.id.toolbar and that its title is a
                        // TypefaceTextView or a TypefaceEditText; any other type fails the cast in
                        // the else branch.
                        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                        TextView tvTitle = null;
                        if (toolbar.findViewById(R.id.toolbarTitle) instanceof TypefaceTextView) {
                            tvTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
                        } else {
                            tvTitle = (TypefaceEditText) toolbar.findViewById(R.id.toolbarTitle);
                        }

                        // Styling happens only when a status with a printer is held; otherwise the
                        // toolbar is left unchanged by this touch.
                        if (DashboardStatusManager.getInstance().getDashboardStatusData() != null) {
                            DashboardStatus dashboardStatus = DashboardStatusManager.getInstance().getDashboardStatusData();
                            if (dashboardStatus.getPrinter() != null) {
                                StringUtils.checkNullString(dashboardStatus.getPrinter().getName());
                                // The printer name shown in the toolbar title is not editable here
                                tvTitle.setEnabled(false);
                                // Alpha 1 and white text are set after disabling, so the title
                                // keeps its normal look.
                                tvTitle.setAlpha(1);
                                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));

                            }
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still run after the keyboard is hidden.
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses into every child with the same activity and callback, so the whole subtree
            // gets listeners; an EditText gets no listener and, not being a ViewGroup, ends its
            // branch of the recursion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                registerTouchListenerForKeyboardDismissal(innerView, activity, touchCallBack);
            }
        }
    }

}
