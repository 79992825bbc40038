package com.hp.latextogo.dashboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hp.adapters.AlertsPopUpAdapter;
import com.hp.helper.NotificationManager;
import com.hp.latextogo.R;
import com.hp.models.network.NotificationModel;

import java.util.List;

/**
 * Holds one alert popup at a time. All callers share this instance, so a new show replaces the
 * popup that dismissWindow and notifyDatasetChanged act on.
 */
public class AlertPopupWindow {

    private static AlertPopupWindow sAlertPopupWindow = null;

    private final String TAG = AlertPopupWindow.class.getSimpleName();

    private AlertsPopUpAdapter mAlertsPopUpAdapter;
    private ListPopupWindow mAlertsPopUpMenu;

    //Tracks whether the popup is open; a forced dismiss keeps it marked as open
    private boolean mIsPopupWindowOpen;
    /**
     * Set only by dismissWindow. The next dismiss callback clears it.
     */
    private boolean mIsforceClosePopPup = false;

    /**
     * Simple singleton design. Access the instance of the class by calling getInstance method
     */
    private AlertPopupWindow() {
    }

    /**
     * Use this instance for all interactions with the class.
     */
    public static AlertPopupWindow getInstance() {

        // Created on the first call. Every later call returns the same object.
        if (null == sAlertPopupWindow)
            sAlertPopupWindow = new AlertPopupWindow();

        return sAlertPopupWindow;
    }

    /**
     * Shows the notifications in a ListPopupWindow anchored to the given view, backed by an
     * alerts adapter.
     */
    public void showAlertListPopUpWindow(Context context, View view, List<NotificationModel> printerNotifications, boolean hasAlert, final TextView notificationTextView) {
        // Marked open before the popup is built. It stays true until a dismiss that did not come
        // from dismissWindow.
        mIsPopupWindowOpen = true;
        mAlertsPopUpMenu = new ListPopupWindow(context);
        mAlertsPopUpMenu.setAnchorView(view);

        mAlertsPopUpAdapter = new AlertsPopUpAdapter(context, printerNotifications, hasAlert);
        mAlertsPopUpMenu.setAdapter(mAlertsPopUpAdapter);
        mAlertsPopUpMenu.setModal(true);

        //Setting width of the window
        float alertPopWindowWidth = context.getResources().getDimension(R.dimen.alert_popup_width);
        mAlertsPopUpMenu.setWidth((int) alertPopWindowWidth);
        mAlertsPopUpMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A forced dismiss uses up the flag once and leaves mIsPopupWindowOpen unchanged.
                if(mIsforceClosePopPup){
                    mIsforceClosePopPup = false;
                }else {
                    mIsPopupWindowOpen = false;
                }
            }
        });

        // The list view exists only after show(), so the divider must be set after this call.
        mAlertsPopUpMenu.show();

        //Setting divider color and size
        mAlertsPopUpMenu.getListView().setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.c22)));
        mAlertsPopUpMenu.getListView().setDividerHeight(2);

        // Runs on every show, even when hasAlert is false.
        clearAlertCount(notificationTextView);

    }

    /**
     * Notify the adapter that its dataset has changed.
     */
    public void notifyDatasetChanged() {

        if (null != mAlertsPopUpAdapter) {
            mAlertsPopUpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * Clearing the alert count, as the popup is showing all the alerts.
     * The notifications are marked as seen in the background.
     * </p>
     *
     * @param notificationTextView To hide the number of notifications the text view is passed as parameter.
     */
    private void clearAlertCount(final TextView notificationTextView) {
        // Marking runs off the main thread. A failure is only printed, and the badge text view is
        // still hidden on the main thread afterwards.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    NotificationManager notificationManager = new NotificationManager();
                    notificationManager.setAllNotificationsAsSeen();
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                notificationTextView.setVisibility(View.GONE);
            }
        }.execute();

    }

    public void dismissWindow() {
        // Does nothing if no popup was ever shown or the last one was closed normally.
        if ((mAlertsPopUpMenu != null) && mIsPopupWindowOpen) {
            mIsforceClosePopPup = true;
            mAlertsPopUpMenu.dismiss();
        }
    }

    public boolean isPopupWindowOpen() {
        return mIsPopupWindowOpen;
    }
}
