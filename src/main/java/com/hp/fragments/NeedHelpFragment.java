/*
 * Shows a help dialog that first asks the user to choose one of two printer series and then walks
 * through setup slides for that series in a pager. Choosing a series hides the selection area,
 * builds a new HelpSlidePagerAdapter with five pages for the 300 series or three for the 3000
 * series, and attaches it to the pager. The toolbar title follows the current page index through
 * onPageSelected. Slides move forward through updateViewPagerCounter, and after the last slide the
 * host activity is told to close the help dialog and open the connect-printer dialog. The host
 * activity must implement NeedHelpListener, or onAttach throws.
 */
package com.hp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hp.adapters.HelpSlidePagerAdapter;
import com.hp.latextogo.R;
import com.hp.views.HPViewPager;
import com.hp.views.TypefaceTextView;

/**
 * This dialog fragment shows Need Help screen.
 */
public class NeedHelpFragment extends BaseDialogFragment implements View.OnClickListener, HelpSlideFragment.HelpButtonListener {

    private RelativeLayout mSeries3000Container;

    private RelativeLayout mSeries300Container;

    /**
     * Host activity callbacks; set in onAttach and cleared in onDetach.
     */
    private NeedHelpListener mNeedHelpListener;

    /**
     * Chooses the page count and the set of toolbar titles; it stays false until a series is
     * chosen.
     */
    private boolean mIs300Series;

    private HPViewPager mPager;

    private HelpSlidePagerAdapter mPagerAdapter;

    /**
     * Index of the current slide; it is updated by swipes in onPageSelected and by the forward
     * step in updateViewPagerCounter.
     */
    private int mPosition;

    private TypefaceTextView mToolbarTitle;

    private LinearLayout mPrinterSelectionContainer;

    private ImageView mBack;

    /**
     * Implemented by the host activity so this dialog can hand control back to the connect-printer
     * flow.
     */
    public interface NeedHelpListener {
        void openConnectPrinterDialog();

        void dismissHelpDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mNeedHelpListener = (NeedHelpListener) activity;
        } catch (ClassCastException e) {
            // The ClassCastException is thrown again with a message naming the activity and the
            // interface it lacks.
            throw new ClassCastException(activity.toString()
                    + " must implement " + NeedHelpListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNeedHelpListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.fragment_need_help, container, false);
        initViews(dialogView);
        setClickListeners();
        return dialogView;
    }

    private void setClickListeners() {
        mBack.setOnClickListener(this);
        mSeries300Container.setOnClickListener(this);
        mSeries3000Container.setOnClickListener(this);
        mPrinterSelectionContainer.setOnClickListener(this);
    }

    private void initViews(View view) {
        initToolbar(view);
        mSeries300Container = (RelativeLayout) view.findViewById(R.id.series300);
        mSeries3000Container = (RelativeLayout) view.findViewById(R.id.series3000);
        mPrinterSelectionContainer = (LinearLayout) view.findViewById(R.id.printerSelectionContainer);
        mPager = (HPViewPager) view.findViewById(R.id.pager);
        mPager.setScrollDurationFactor(4);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping mPosition in step with swipes means the next updateViewPagerCounter call
                // advances from the page actually on screen.
                mPosition = position;
                setToolbarTitle();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Has no implementation.
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Has no implementation.
            }
        });
    }

    private void setToolbarTitle() {
        // The 300 series has five titles for indexes 0 to 4; other indexes leave the title
        // unchanged.
        if (mIs300Series) {
            switch (mPosition) {
                case 0:
                    mToolbarTitle.setText(getString(R.string.configuration));
                    break;
                case 1:
                    mToolbarTitle.setText(getString(R.string.continue_signIn));
                    break;
                case 2:
                    mToolbarTitle.setText(getString(R.string.connect_a_printer));
                    break;
                case 3:
                    mToolbarTitle.setText(getString(R.string.accept_the_user_agreement));
                    break;
                case 4:
                    mToolbarTitle.setText(getString(R.string.complete_prompt_title));
                    break;
                default:
                    break;
            }
        } else {
            // The 3000 series has titles for indexes 0 to 2, matching its three pages.
            switch (mPosition) {
                case 0:
                    mToolbarTitle.setText(getString(R.string.go_to_preferences));
                    break;
                case 1:
                    mToolbarTitle.setText(getString(R.string.enable_remote_assistance));
                    break;
                case 2:
                    mToolbarTitle.setText(getString(R.string.register_service));
                default:
                    break;
            }
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mBack = (ImageView) toolbar.findViewById(R.id.back);
        mToolbarTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.series300:
                mIs300Series = true;
                // The first slide's title is set here, because setToolbarTitle only runs from
                // onPageSelected.
                mToolbarTitle.setText(getString(R.string.configuration));
                mPrinterSelectionContainer.setVisibility(View.GONE);
                // A new adapter built on the child fragment manager is created for each choice,
                // since the slides are fragments nested in this dialog.
                mPagerAdapter = new HelpSlidePagerAdapter(getChildFragmentManager());
                mPagerAdapter.setNumberOfPages(5);
                mPagerAdapter.setIs300Series(true);
                mPager.setAdapter(mPagerAdapter);
                break;
            case R.id.series3000:
                mIs300Series = false;
                mPrinterSelectionContainer.setVisibility(View.GONE);
                mToolbarTitle.setText(getString(R.string.go_to_preferences));
                mPagerAdapter = new HelpSlidePagerAdapter(getChildFragmentManager());
                mPagerAdapter.setNumberOfPages(3);
                mPagerAdapter.setIs300Series(false);
                mPager.setAdapter(mPagerAdapter);
                break;
            case R.id.back:
                // Back closes this dialog and returns the user to the connect-printer dialog
                // through the host.
                dismiss();
                mNeedHelpListener.openConnectPrinterDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewPagerCounter() {
        // Example for the 300 series: on slide 4, mPosition becomes 5, which equals the page
        // count, so the host closes help and opens the connect-printer dialog; for the 3000
        // series, the same happens going from slide 2 to 3.
        mPosition++;
        if (mIs300Series) {
            if (mPosition == 5) {
                mNeedHelpListener.dismissHelpDialogFragment();
                mNeedHelpListener.openConnectPrinterDialog();
            }
        } else {
            if (mPosition == 3) {
                mNeedHelpListener.dismissHelpDialogFragment();
                mNeedHelpListener.openConnectPrinterDialog();
            }
        }
        // The pager is moved to the new index after the end-of-slides check.
        mPager.setCurrentItem(mPosition);
    }
}
