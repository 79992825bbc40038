/*
 * Shows the help slides in a paging view backed by HelpSlidePagerAdapter, with the headers in the
 * bold typeface and the settings icon hidden. The current slide index is tracked in mPosition
 * through the page change listener, saved in the state bundle under POSITION, and put back onto
 * the pager after recreation. Slides call back through HelpButtonListener to advance, and help
 * closes after the last slide. Resuming clears status bar notifications.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.adapters.HelpSlidePagerAdapter;
import com.hp.fragments.HelpSlideFragment;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.TypefaceApplication;
import com.hp.views.HPViewPager;

/**
 * This activity is to display the help screen for the LaTeXtoGo application
 */

public class HelpActivity extends FragmentActivity implements HelpSlideFragment.HelpButtonListener {

	private HPViewPager mPager;

	private PagerAdapter mPagerAdapter;

	private static final String POSITION = "position";

	private static final String LIST_ITEM_POSITION = "list_item_position";

	/**
	 * Index of the selected slide; onPageSelected keeps it current, and the bundle carries it
	 * across recreation.
	 */
	private int mPosition = 0;

	private int mListPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		init();
		// init must run first, since it assigns mPager from the layout.
		mPagerAdapter = new HelpSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		if (getIntent().getExtras() != null) {
			mListPosition = getIntent().getIntExtra(LIST_ITEM_POSITION, 0);
		}

        // Reads the saved index early; the pager itself is moved only in onRestoreInstanceState.
        if (savedInstanceState != null) {
			mPosition = savedInstanceState.getInt(POSITION);
		}
	}

	public void cancel(View v) {
		finish();
	}

	/**
	 * This method is to initialize the elements in the view.
	 * 
	 */
	private void init() {
		Typeface typeface = TypefaceApplication.getHpSimplifiedBold();
		mPager = (HPViewPager) findViewById(R.id.pager);
		mPager.setScrollDurationFactor(4);
		TextView header = (TextView) findViewById(R.id.help_application_text);
		header.setTypeface(typeface);
		TextView simpleHeader = (TextView) findViewById(R.id.simple_header_text);
		simpleHeader.setTypeface(typeface);
		RelativeLayout settingIconContainer = (RelativeLayout) findViewById(R.id.setting_icon_container);
		settingIconContainer.setVisibility(View.GONE);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                //no-op
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //no-op
            }

            @Override
            public void onPageSelected(int position) {
                // Recording every selection keeps the index that onSaveInstanceState writes up to
                // date.
                mPosition = position;
            }

        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPager = null;
		mPagerAdapter = null;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Clear any status bar notifications
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    /**
     * A slide's next link shows the following slide; on the last slide it closes help.
     */
    @Override
    public void updateViewPagerCounter() {
        // With 4 slides, from index 2 the check 3 < 4 passes and moves to slide 3; from index 3
        // the check 4 < 4 fails and help closes.
        if (mPager.getCurrentItem() + 1 < mPagerAdapter.getCount()) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    public void settings(View v) {
		Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(POSITION, mPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mPosition = savedInstanceState.getInt(POSITION);

		if (mPager != null) {
			// Guarded for a null pager; restored state arrives after onCreate, so the adapter is
			// already set and setCurrentItem can land on the saved slide.
			mPager.setCurrentItem(mPosition);
		}
	}
}
