/*
 * Supplies the login screen's pager with its tab fragments and their titles. getItem creates a new
 * LoginTabFragment for position 0, a SignUpTabFragment for position 1, and a LoginTabFragment for
 * any other position. The page count and titles come from the constructor, so the titles array
 * must have at least that many entries, or getPageTitle throws.
 */
package com.hp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.hp.fragments.LoginTabFragment;
import com.hp.fragments.SignUpTabFragment;

public class LoginViewPagerAdapter extends FragmentStatePagerAdapter{
    public static final int LOGIN = 0;
    public static final int SIGN_UP = 1;

    private CharSequence mTitles[];
    private int mNumOfTabs;

    public LoginViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumOfTabsumb) {
        super(fm);
        this.mTitles = mTitles;
        this.mNumOfTabs = mNumOfTabsumb;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case LOGIN:
                return new LoginTabFragment();
            case SIGN_UP:
                return new SignUpTabFragment();
            default:
                return new LoginTabFragment();
        }
    }
}
