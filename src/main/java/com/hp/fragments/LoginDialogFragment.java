/*
 * Shows the sign-in and sign-up screens as two tabs of a ViewPager inside a dialog that has no
 * title bar. The pages come from LoginViewPagerAdapter through the child fragment manager, and a
 * SlidingTabLayout bound to the pager shows evenly spaced tabs with a fixed indicator colour.
 * Pressing Back while the dialog has focus finishes the host activity.
 */
package com.hp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hp.adapters.LoginViewPagerAdapter;
import com.hp.latextogo.R;
import com.hp.views.SlidingTabLayout;

public class LoginDialogFragment extends BaseDialogFragment {

    private LoginViewPagerAdapter mAdapter;
    private ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The array length sets the adapter's page count, so adding a title adds a tab.
        CharSequence Titles[]={getString(R.string.sign_in),getString(R.string.sign_up)};
        View view = inflater.inflate(R.layout.login_dialog_fragment, container, false);

        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the activity.
        mAdapter =  new LoginViewPagerAdapter(getChildFragmentManager(),Titles,Titles.length);

        mPager = ( ViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        SlidingTabLayout mTabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);

        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.c24);
            }
        });

        // Bound after the adapter is set, because the tab strip builds its tabs from the pager's
        // adapter.
        mTabs.setViewPager(mPager);


        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set; Android rejects requestFeature after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
                // Returning false lets the dialog's own Back handling run too, so the dialog
                // closes along with the activity.
                return false;
            }
        });

        return dialog;
    }


}
