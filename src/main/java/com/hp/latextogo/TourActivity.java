/*
 * Plays the bundled tour video with a media controller, starting playback on its own only on a
 * fresh creation. onPause records the playback position, and onRestart seeks back to it and leaves
 * the video paused. Cancelling either just finishes, when the launching intent carried "finish"
 * set to true, or starts login or the end-user agreement, depending on whether the terms were
 * accepted, and then finishes this screen.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.hp.helper.PreferenceHelper;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.latextogo.login.LoginActivity;

public class TourActivity extends FragmentActivity {

    private VideoView mVideoView;
    /**
     * Playback position in milliseconds, captured in onPause and sought to in onRestart. It is not
     * put in a bundle, so it does not survive recreation.
     */
    private int mPosition;
    private static final String TAG = TourActivity.class.getSimpleName();
    /**
     * True only when the launching intent has a "finish" extra set to true; cancelTour then just
     * closes the tour.
     */
    boolean mShouldFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        this.init();
        this.readIntentExtra();

        // A recreated activity (non-null saved state) does not start playback by itself.
        if (savedInstanceState == null) {
            LoggerGeneral.showLogger(TAG, "savedInstanceState == null", "DEBUG");
            mVideoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    private void readIntentExtra() {
        // The key is checked first so getBoolean is called only when the extra was actually
        // supplied.
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().get("finish") != null) {
            this.mShouldFinish = this.getIntent().getExtras().getBoolean("finish");
        }
    }

    public void cancelTour(View view) {
        if (this.mShouldFinish) {
            this.finish();
        } else {
            Intent nextScreen;
            // Accepted terms lead straight to login; otherwise the agreement screen comes next.
            if (PreferenceHelper.getTermsAndConditionsAgreed()) {
                nextScreen = new Intent(TourActivity.this, LoginActivity.class);
            } else {
                nextScreen = new Intent(TourActivity.this, EndUserAgreementActivity.class);

            }
            startActivity(nextScreen);
            // Finish this Activity
            finish();
        }
    }

    private void init() {
        LoggerGeneral.showLogger(TAG, "init", "DEBUG");
        mVideoView = (VideoView) findViewById(R.id.videoView);
        // The URI addresses the raw video resource inside this app's own package.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.sprout;
        mVideoView.setVideoPath(uriPath);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LoggerGeneral.showLogger(TAG, "onRestart " + mPosition, "DEBUG");

        if (mVideoView != null) {
            // Seeking and then pausing leaves the video still at the saved spot; the user resumes
            // it through the controller.
            mVideoView.seekTo(mPosition);
            mVideoView.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            // The position is recorded whether or not the video was playing, so a paused video is
            // also restored to where it stopped.
            if (mVideoView.isPlaying()) {
                mVideoView.pause();

                mPosition = mVideoView.getCurrentPosition();
                LoggerGeneral.showLogger(TAG, "onUserLeaveHint " + mPosition, "DEBUG");


            } else {
                mPosition = mVideoView.getCurrentPosition();
            }
        }
    }

}
