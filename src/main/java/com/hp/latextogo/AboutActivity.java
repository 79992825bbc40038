/*
 * Shows the about screen: a header with the about title in the bold typeface, the settings icon
 * hidden, and the installed app version read through DeviceUtils. Resuming the screen clears
 * status bar notifications.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hp.utilities.DeviceUtils;
import com.hp.utilities.NotificationBadgeUtils;
import com.hp.utilities.TypefaceApplication;

/**
 * This activity displays the about page
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; it
     * closes the screen.
     */
    public void cancel(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear any status bar notifications
        NotificationBadgeUtils.clearAllStatusBarNotification(this);
    }

    /**
     * This method is to initialize the elements in the view.
     */
    private void init() {
        // The header layout's settings icon is hidden on this screen.
        findViewById(R.id.setting_icon_container).setVisibility(View.GONE);
        TextView textview = (TextView) findViewById(R.id.simple_header_text);
        textview.setText(getResources().getString(R.string.about));
        textview.setTypeface(TypefaceApplication.getHpSimplifiedBold());
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setTypeface(TypefaceApplication.getHpSimplifiedBold());
        TextView appVersionLabel = (TextView) findViewById(R.id.app_version_label);

        appVersionLabel.setTypeface(TypefaceApplication.getHpSimplifiedBold());
        // Appending an empty string turns the version name into a String for setText.
        appVersion.setText(DeviceUtils.getAppVersionName(this) + "");

    }

}
