/*
 * Shared base for the app's activities, covering runtime permission requests and toolbar setup.
 * requestForAppPermission either calls the listener at once when the permission is already held,
 * or asks the system and parks the listener in AppPermissionManager's shared PERMISSION_LISTENERS
 * under the request code. onRequestPermissionsResult later takes the listener out by that code and
 * reports grant or denial. The toolbar helpers expect R.id.toolbar holding a title TextView
 * R.id.toolbarTitle.
 */
package com.hp.latextogo;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.hp.managers.AppPermissionManager;

/**
 * The Class BaseActivity has common functionality across all the activities extending this class.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Method to check permission carry out respective action.
     *
     * @param requestType      the permission
     * @param permissionCode   the permission code
     * @param permissionListener the permission listener
     */
    protected void requestForAppPermission(String requestType, int permissionCode, AppPermissionManager.AppPermissionListener permissionListener) {
        // A listener is stored only when a request goes out; when the permission is already held,
        // the listener is called synchronously and nothing is stored.
        if (!AppPermissionManager.hasPermission(this, requestType)) {
            AppPermissionManager.requestForPermission(this, requestType, permissionCode);
            AppPermissionManager.PERMISSION_LISTENERS.put(permissionCode, permissionListener);
        } else {
            permissionListener.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for codes with no stored listener are ignored.
        if (AppPermissionManager.PERMISSION_LISTENERS.containsKey(requestCode)) {
            AppPermissionManager.AppPermissionListener permissionListener = AppPermissionManager.PERMISSION_LISTENERS.get(requestCode);
            if (AppPermissionManager.isPermissionGranted(grantResults)) {
                permissionListener.onPermissionGranted();
            } else {
                permissionListener.onPermissionDenied();
            }
            // Removing the entry means a stored listener is called at most once; a second result
            // with the same code finds nothing. Integer.valueOf passes the code as an object key.
            AppPermissionManager.PERMISSION_LISTENERS.remove(Integer.valueOf(requestCode));
        }
    }

    /**
     * Initialize tool bar.
     *
     * @param toolBarTitle the tool bar title
     */
    protected void initToolbar(String toolBarTitle) {
        final TextView toolbarTitle;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        } else {
            toolbarTitle = null;
        }

        if (toolbarTitle != null) {
            toolbarTitle.setText(toolBarTitle);
        }

        setSupportActionBar(toolbar);
        setBackButtonListener(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions with one flag replaces all display options, so the default title
            // and home button are turned off and only the custom view shows; the visible title
            // comes from toolbarTitle set above.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Sets back button listener for actionbar.
     */
    private void setBackButtonListener(Toolbar toolbar) {
        if (toolbar != null && toolbar.findViewById(R.id.back) != null) {
            toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Takes a resolved color value, not a resource id; nothing happens while no support action bar
     * is set.
     */
    protected void setToolBarBackgroundColor(@ColorInt int colorId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colorId));
        }
    }

    /**
     * Set title text color on toolbar
     *
     * @param colorID the color id
     */
    protected void setToolBarTitleTextColor(@ColorInt int colorID) {
        // The layout must contain both R.id.toolbar and R.id.toolbarTitle; if either view is
        // missing, this throws NullPointerException.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setTextColor(colorID);
    }

}
