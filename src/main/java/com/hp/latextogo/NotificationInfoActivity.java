package com.hp.latextogo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.adapters.SectionListViewAdapter;
import com.hp.helper.LocaleHelper;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.NotificationDeviceModel;
import com.hp.utilities.LocaleUtility;
import com.hp.utilities.LoggerGeneral;
import com.hp.utilities.TypefaceApplication;

import java.util.ArrayList;

/**
 * This class is for displaying sectioned list of three notification types 1.
 * Front Panel message 2.Error (if any) 3.Alerts (if any) This activity gets
 * called on clicking NOTIFICATION after clicking a printer under Main Printer
 * Screen
 * 
 */
public class NotificationInfoActivity extends BaseActivity {

	private static final String TAG = NotificationInfoActivity.class.getSimpleName();

	/**
	 * used to display header which includes names HP Simplify Extra Bold
	 */
	private Typeface mHpSimplifiedBold;

	/**
	 * used to show the notifications label
	 */
	private TextView mNotificationTextView;

	private ListView mNotificationListView;

	private ArrayList<NotificationDeviceModel> mNotificationArrayList;

	private ArrayList<NotificationDeviceModel> mAlertList;

	private MainPrinterMenuModel mModel;

	private ArrayList<NotificationDeviceModel> mErrorList;

	private String mPrinterFrontPanelMessage = "";

	private SectionListViewAdapter mSectionListAdapter;
	/***
	 * Object of LocaleHelper class which gives the locale setting selected by
	 * user
	 */
	private LocaleHelper mLocaleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.printer_notification_fragment);

		init();

		mAlertList = new ArrayList<NotificationDeviceModel>();
		mErrorList = new ArrayList<NotificationDeviceModel>();

		// Intent extras are read first, so a saved instance state, when present, takes precedence
		// over them.
		if (getIntent().getExtras() != null)
			mModel = (MainPrinterMenuModel) getIntent().getExtras().get("printer_details");

		if (savedInstanceState != null) {
			mModel = (MainPrinterMenuModel) savedInstanceState.getSerializable("printer_details");
		}
		if (mModel != null && mModel.getmNotificationModel() != null) {
			mNotificationArrayList = mModel.getmNotificationModel().getNotificationArrayList();

			LoggerGeneral.showLogger(TAG, "Notification list are " + mNotificationArrayList, "DEBUG");

			mPrinterFrontPanelMessage = mModel.getmNotificationModel().getFrontPanelMessage();
			// Drop every notification whose description matches the front panel message, ignoring
			// case, so it is not listed twice. A null front panel message matches nothing here.
			for (int alertCounter = 0; alertCounter < mNotificationArrayList.size(); alertCounter++) {
				if (mNotificationArrayList.get(alertCounter).getDescription()
						.equalsIgnoreCase(mPrinterFrontPanelMessage)) {
					// Removing shifts the later elements down by one, so the counter steps back to
					// recheck the same index.
					mNotificationArrayList.remove(alertCounter);
					// stay on the same index, the next element has shifted into it
					alertCounter--;
				}
			}

			// Only severities "error" and "warning" (any case) are shown; notifications with any
			// other severity are left out of both lists.
			for (int counter = 0; counter < mNotificationArrayList.size(); counter++) {
				if (mNotificationArrayList.get(counter).getSeverity().equalsIgnoreCase("error")) {
					mErrorList.add(mNotificationArrayList.get(counter));
				}

				else if (mNotificationArrayList.get(counter).getSeverity().equalsIgnoreCase("warning")) {
					mAlertList.add(mNotificationArrayList.get(counter));
				}
			}
		}

        // This runs after the filtering above, so the filter compares against the raw message. A
        // blank message is kept as null and shown as "none" in the language in effect at display.
        if (mPrinterFrontPanelMessage != null) {
            if (mPrinterFrontPanelMessage.trim().isEmpty()) {
                mPrinterFrontPanelMessage = null;
            }
        } else {
            mPrinterFrontPanelMessage = null;
        }

		// The adapter is attached empty and then filled by prepareDataForSectionedList.
		mSectionListAdapter = new SectionListViewAdapter(this);

		mNotificationListView.setAdapter(mSectionListAdapter);

		prepareDataForSectionedList();

	}

	/**
	 * This function is used to add the section headers like Errors,Alert
	 * Messages(Alerts) with item list
	 */
	private void prepareDataForSectionedList() {

		LoggerGeneral.showLogger(TAG, "Prepaeed data for sectioned list " + mErrorList, "DEBUG");

		NotificationDeviceModel deviceModel = new NotificationDeviceModel();
		deviceModel.setDescription(getString(R.string.front_panel_message));
		deviceModel.setSectionType("front_panel_section");
		mSectionListAdapter.addSectionHeaderItem(deviceModel);

		NotificationDeviceModel frontPanelMessageModel = new NotificationDeviceModel();
		frontPanelMessageModel.setDescription(mPrinterFrontPanelMessage != null ? mPrinterFrontPanelMessage
				: getString(R.string.none));
		mSectionListAdapter.addItem(frontPanelMessageModel);
		LoggerGeneral.showLogger(TAG, "Prepaeed data for sectioned list " + mErrorList, "DEBUG");
		if (mErrorList.size() > 0) {
			LoggerGeneral.showLogger(TAG, "mErrorList.size() > 0 " + mErrorList, "DEBUG");
			NotificationDeviceModel errorModel = new NotificationDeviceModel();
			errorModel.setDescription(getString(R.string.errors));
			errorModel.setSectionType("error_section");
			mSectionListAdapter.addSectionHeaderItem(errorModel);

			for (NotificationDeviceModel merror : mErrorList) {
				LoggerGeneral.showLogger(TAG, "merror for loop" + mErrorList, "DEBUG");
				mSectionListAdapter.addItem(merror);
			}
		}

		if (mAlertList.size() > 0) {
			NotificationDeviceModel mAlertModel = new NotificationDeviceModel();
			mAlertModel.setDescription(getString(R.string.alerts));
			mAlertModel.setSectionType("alert_section");
			mSectionListAdapter.addSectionHeaderItem(mAlertModel);

			for (NotificationDeviceModel mAlert : mAlertList) {

				mSectionListAdapter.addItem(mAlert);
			}

		}

	}

	/**
	 * close button listener
	 *
	 * @param v
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * method for initializing views which are used in this activity
	 */
	private void init() {
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
		mHpSimplifiedBold = TypefaceApplication.getmHpSimplifiedBold();

		TextView mSimpleHeaderText = (TextView) findViewById(R.id.simple_header_text);

		mSimpleHeaderText.setTypeface(mHpSimplifiedBold);

		mNotificationListView = (ListView) findViewById(R.id.notifiaction_ink_list_view);

		mNotificationTextView = (TextView) findViewById(R.id.notification_label);

		mNotificationTextView.setTypeface(mHpSimplifiedBold);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The model is kept so the lists can be rebuilt if the activity is recreated.
		outState.putSerializable("printer_details", mModel);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// if locale has changed then change all the labels
		if (mLocaleHelper.isRefreshNecessary()) {
			mNotificationTextView.setText(getString(R.string.notifications));
			if (mSectionListAdapter != null) {

				mSectionListAdapter.clearSectionList();
				prepareDataForSectionedList();
				mSectionListAdapter.notifyDataSetChanged();
			}

		}

		// Take the current helper after the check, so the next resume compares against the locale
		// now in effect.
		mLocaleHelper = LocaleUtility.getCurrentLocaleHelperInstance();
	}

	/**
	 * Method to hold on settings button click
	 *
	 * @param v
	 * 	:View instance
	 */
	public void settings(View v) {

		Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(settingsIntent);
	}

}
