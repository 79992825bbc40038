/*
 * Shows the intro screen that the splash opens when the terms are not yet agreed. It styles the
 * start button with the shared regular typeface and clears status bar notifications on each
 * resume. Each of its two public handlers opens the user agreement or the tour and finishes this
 * activity, so Back skips it.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.TypefaceApplication;

public class StartVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_video);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationBadgeUtils.clearAllStatusBarNotification(this);
	}

	private void initViews() {
		Typeface mHpSimplifiedRegular = TypefaceApplication.getmHpSimpleifiedRegular();
		Button button = (Button) findViewById(R.id.start_video_button);
		button.setTypeface(mHpSimplifiedRegular);
	}

	/**
	 * The View parameter is the form Android needs for a click handler named in a layout.
	 */
	public void readAgreement(View v) {
		Intent intent = new Intent(this, EndUserAgreementActivity.class);
		startActivity(intent);
		finish();
	}

	public void startVideo(View v) {
		Intent intent = new Intent(this, TourActivity.class);
		startActivity(intent);
		finish();
	}
}
