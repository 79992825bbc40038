package com.hp.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hp.fragments.HelpSlideFragment;

/**
 * Pager for the help walkthrough. Each page is a HelpSlideFragment for one index of the chosen
 * series. Without the setters it shows the five pages of the 300 series.
 */
public class HelpSlidePagerAdapter extends FragmentStatePagerAdapter {

    private int mNumberOfPages = 5;
    private boolean mIs300Series = true;

    public HelpSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 5 for the 300 series, 3 for the 3000 series.
     */
    public void setNumberOfPages(int numberOfPages) {
        mNumberOfPages = numberOfPages;
    }

    public void setIs300Series(boolean is300Series) {
        mIs300Series = is300Series;
    }

    @Override
    public Fragment getItem(int position) {
        HelpSlideFragment fragment = new HelpSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putBoolean("is_300_series", mIs300Series);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumberOfPages;
    }
}
