/*
 * Shows a settings screen with three spinners (language, unit system, notifications), the stored
 * company name and email, the app version and a help row that opens an email chooser. onCreate
 * must run initViews before the populate methods, which fill lists created there, and build
 * adapters before positions are selected; onResume then rebuilds lists and labels through
 * updateUI. Each spinner's tag holds the last applied position, so onItemSelected only acts when
 * the chosen position differs from it. A change is saved to PreferenceHelper and sent to the
 * server as a PUT. On back, RESULT_OK is set if the screen came from statistics and language or
 * units changed.
 */
package com.hp.latextogo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hp.fragments.GeneralDialogFragment;
import com.hp.helper.FirewallHelper;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.UrlProvider;
import com.hp.io.GsonRequest;
import com.hp.io.VolleyHelper;
import com.hp.models.network.ServerStatus;
import com.hp.utilities.Constants;
import com.hp.utilities.DeviceUtils;
import com.hp.utilities.DialogUtils;
import com.hp.utilities.EmailUtils;
import com.hp.utilities.LocaleUtility;
import com.hp.views.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends LocationActivity implements View.OnClickListener, FirewallHelper.FirewallInterface, GeneralDialogFragment.GeneralAlertListener, AdapterView.OnItemSelectedListener {

    private TypefaceTextView mCompanyLabel, mEmailLabel, mProfileLabel, mPreferenceLabel, mLanguageLabel, mUnitSystemLabel, mAboutLabel, mTourVideoLabel, mNotificationLabel;
    private Spinner mUnitsSpinner, mLanguageSpinner, mNotificationSpinner;

    private ArrayList<String> mUnitSystemArray, mLanguageArray, mNotificationArray;

    private ArrayAdapter<String> mUnitsDataAdapter, mLanguageDataAdapter, mNotificationDataAdapter;

    private TypefaceTextView mEmailValue, mCompanyValue, mApplicationVersionValue, mApplicationLabel;
    private static final int LANGUAGE_CHANGE = 0;
    private static final int UNIT_CHANGE = 1;
    private static final int NOTIFICATION_CHANGE = 2;
    /**
     * Set only by onItemSelected; performBackOperation reads them to decide whether to return a
     * result.
     */
    private boolean mIsFromStatistics, mIsUnitSystemChanged, mIsLanguageChanged;

    private static final String TAG = SettingsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run before initViews and the rest so mIsFromStatistics is known; it is overwritten
        // by onRestoreInstanceState on recreation.
        readIntent();
        initViews();
        initToolbar();
        FirewallHelper firewallHelper = new FirewallHelper(this);
        firewallHelper.checkFirewallConnectivity();
        populateLanguageArray();
        populateUnitSystemArray();
        populateNotificationArray();
        initializeSpinnerAdapters();
        setLanguageSpinnerPosition();
        setNotificationSpinnerPosition();
    }

    private void initializeSpinnerAdapters() {
        mLanguageDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mLanguageArray);
        mLanguageSpinner.setAdapter(mLanguageDataAdapter);
        mUnitsDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mUnitSystemArray);
        mUnitsSpinner.setAdapter(mUnitsDataAdapter);
        mNotificationDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mNotificationArray);
        mNotificationSpinner.setAdapter(mNotificationDataAdapter);
    }

    private void setNotificationSpinnerPosition() {
        // Stored true maps to position 0 and false to position 1. The tag is set before
        // setSelection, so the resulting onItemSelected call sees a matching tag and sends
        // nothing.
        int id = PreferenceHelper.getNotificationPreference() ? 0 : 1;
        mNotificationSpinner.setTag(id);
        mNotificationSpinner.setSelection(id);
    }

    private void readIntent() {
        if (getIntent() != null) {
            // The field is only assigned when the extra is true; otherwise it keeps its default of
            // false.
            if (getIntent().getBooleanExtra("from_statistics", false)) {
                mIsFromStatistics = getIntent().getBooleanExtra("from_statistics", false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the statistics origin across recreation so performBackOperation still returns a
        // result afterwards.
        outState.putBoolean("from_statistics", mIsFromStatistics);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIsFromStatistics = savedInstanceState.getBoolean("from_statistics", false);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypefaceTextView tvToolbarTitle = (TypefaceTextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(getString(R.string.settings));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which routes it to
        // performBackOperation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void populateUnitSystemArray() {
        // Clearing first stops repeated refreshes from appending a second copy of every entry; the
        // list itself is created in initViews.
        if (mUnitSystemArray != null && !mUnitSystemArray.isEmpty())
            mUnitSystemArray.clear();
        String[] units = getResources().getStringArray(R.array.unit_array);
        for (int i = 0; i < units.length; i++) {
            mUnitSystemArray.add(units[i]);
        }
    }

    private void populateLanguageArray() {
        if (mLanguageArray != null && !mLanguageArray.isEmpty())
            mLanguageArray.clear();
        String[] items = getResources().getStringArray(R.array.language_array);
        for (int i = 0; i < items.length; i++) {
            mLanguageArray.add(items[i]);
        }
    }

    private void populateNotificationArray() {
        if (mNotificationArray != null && !mNotificationArray.isEmpty())
            mNotificationArray.clear();
        String[] items = getResources().getStringArray(R.array.notification_array);
        for (int i = 0; i < items.length; i++) {
            mNotificationArray.add(items[i]);
        }
    }

    private void setLanguageSpinnerPosition() {
        // LocaleUtility supplies the position of the current language, and the tag is set before
        // the selection for the same reason as the notification spinner.
        int id = LocaleUtility.getLanguageForSpinner();
        mLanguageSpinner.setTag(id);
        mLanguageSpinner.setSelection(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the unit position is reselected and updateUI rebuilds all lists and
        // labels, so the screen follows preferences and locale changed while it was away.
        LocaleUtility.setUnitSystem();
        setUnitSystemPosition();
        initToolbar();
        updateUI();
    }

    /**
     * Closes without setting a result, unlike performBackOperation.
     */
    public void cancel(View v) {
        finish();
    }

    private void initViews() {
        ((RelativeLayout) findViewById(R.id.helpContainer)).setOnClickListener(this);
        mLanguageArray = new ArrayList<String>();
        mUnitSystemArray = new ArrayList<String>();
        mNotificationArray = new ArrayList<String>();
        mUnitsSpinner = (Spinner) findViewById(R.id.units_spinner);
        mLanguageSpinner = (Spinner) findViewById(R.id.language_spinner);
        mNotificationSpinner = (Spinner) findViewById(R.id.notification_spinner);
        mUnitsSpinner = (Spinner) findViewById(R.id.units_spinner);

        mNotificationLabel = (TypefaceTextView) findViewById(R.id.notificationLabel);
        mApplicationLabel = (TypefaceTextView) findViewById(R.id.applicationLabel);
        mApplicationVersionValue = (TypefaceTextView) findViewById(R.id.applicationVersionValue);

        mCompanyValue = (TypefaceTextView) findViewById(R.id.companyValue);
        mEmailValue = (TypefaceTextView) findViewById(R.id.emailValue);
        // All three spinners share this activity as listener; onItemSelected tells them apart by
        // parent.getId().
        mNotificationSpinner.setOnItemSelectedListener(this);
        mUnitsSpinner.setOnItemSelectedListener(this);
        mLanguageSpinner.setOnItemSelectedListener(this);

        mProfileLabel = (TypefaceTextView) findViewById(R.id.profileLabel);
        mCompanyLabel = (TypefaceTextView) findViewById(R.id.companyLabel);
        mEmailLabel = (TypefaceTextView) findViewById(R.id.emailLabel);
        mPreferenceLabel = (TypefaceTextView) findViewById(R.id.preferenceLabel);
        mLanguageLabel = (TypefaceTextView) findViewById(R.id.languageLabel);
        mUnitSystemLabel = (TypefaceTextView) findViewById(R.id.unitSystemLabel);
        mAboutLabel = (TypefaceTextView) findViewById(R.id.aboutLabel);
        mTourVideoLabel = (TypefaceTextView) findViewById(R.id.tourVideoLabel);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpContainer:
                EmailUtils.showEmailClient(this, getString(R.string.choose_mail_client), "support@mobile-app.example");
                break;
        }

    }

    /**
     * Labels are re-read with getString, so after changeLanguage they show the new locale. This
     * runs from onResume and straight after a language pick.
     */
    private void updateUI() {
        refreshSpinners();
        setUserDetails();
        initToolbar();
        mProfileLabel.setText(getString(R.string.profile));
        mCompanyLabel.setText(getString(R.string.company_name));
        mEmailLabel.setText(getString(R.string.email_address));
        mPreferenceLabel.setText(getString(R.string.preferences));
        mLanguageLabel.setText(getString(R.string.language));
        mUnitSystemLabel.setText(getString(R.string.please_select_the_unit_system));
        mAboutLabel.setText(getString(R.string.about));
        mTourVideoLabel.setText(getString(R.string.help));
        mNotificationLabel.setText(getString(R.string.notifications));
        mApplicationLabel.setText(getString(R.string.application_version));
        // Concatenating with an empty string turns the version name into text for setText.
        mApplicationVersionValue.setText("" + DeviceUtils.getAppVersionName(this));
    }

    private void refreshSpinners() {

        refreshLanguageSpinner();
        refreshUnitsSpinner();
        refreshNotificationSpinner();
    }

    private void setUserDetails() {
        mCompanyValue.setText(PreferenceHelper.getCompanyName());
        mEmailValue.setText(PreferenceHelper.getEmailAdress());
    }

    /**
     * Repopulates from resources, which may now be in another language, notifies the adapter, then
     * reselects the stored unit position.
     */
    private void refreshUnitsSpinner() {
        populateUnitSystemArray();
        mUnitsDataAdapter.notifyDataSetChanged();
        setUnitSystemPosition();
    }

    private void setUnitSystemPosition() {
        // Stored true maps to position 0 and false to position 1.
        int id = PreferenceHelper.getUnitPreference() ? 0 : 1;
        mUnitsSpinner.setTag(id);
        mUnitsSpinner.setSelection(id);
    }

    private void refreshLanguageSpinner() {
        populateLanguageArray();
        // The listener is removed while the adapter redraws so no selection callback fires
        // mid-refresh; it is reattached before the position is set.
        mLanguageSpinner.setOnItemSelectedListener(null);
        mLanguageDataAdapter.notifyDataSetChanged();
        mLanguageSpinner.setOnItemSelectedListener(this);
        setLanguageSpinnerPosition();
    }

    private void refreshNotificationSpinner() {
        populateNotificationArray();
        mNotificationDataAdapter.notifyDataSetChanged();
        setNotificationSpinnerPosition();
    }

    private void showNetworkDialog() {
        DialogUtils.displayAlertDialog(getSupportFragmentManager(), getString(R.string.app_name), getString(R.string.no_internet_connection), false, false);
    }

    @Override
    public void networkConnected(boolean isConnected) {
        // The dialog appears only when the firewall check reports no connection while the device
        // itself reports internet access.
        if (!isConnected) {
            if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
                showNetworkDialog();
            }
        }
    }

    @Override
    public void onPositiveClick(DialogFragment fragment, boolean isCancellable) {

    }

    @Override
    public void onNegativeClick(DialogFragment fragment, boolean isCancellable) {

    }

    @Override
    public void onNeutralClick(DialogFragment fragment, boolean isCancellable) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            performBackOperation();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        performBackOperation();
    }

    private void performBackOperation() {
        if (mIsFromStatistics) {
            // The result carries RESULT_OK and data "Result" only if a language or unit change was
            // applied; the screen finishes in every case.
            if (mIsUnitSystemChanged || mIsLanguageChanged) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("Result"));
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String value = "";
        switch (parent.getId()) {
            case R.id.notification_spinner:
                // Example: tag 0, user picks 1, so the preference becomes false, value "1" is sent
                // and the tag becomes 1. The tag is updated whether or not the request succeeds.
                if ((Integer) mNotificationSpinner.getTag() != position) {
                    if (position == 0) {
                        PreferenceHelper.setNotificationPreference(true);
                        value = String.valueOf(0);
                    } else {
                        PreferenceHelper.setNotificationPreference(false);
                        value = String.valueOf(1);
                    }
                    sendUserPreferencesToServer(UrlProvider.getUrl(Constants.RequestType.SEND_USER_PREFERENCE, PreferenceHelper.getAccountId()), NetworkHeaderHelper.getHeaders(), getUserPreferenceParams(value, NOTIFICATION_CHANGE));
                    mNotificationSpinner.setTag(position);
                }
                break;
            case R.id.language_spinner:
                // The code is computed on every callback but only used when the position changed.
                String code = LocaleUtility.getLanguageCode(position);
                if ((Integer) mLanguageSpinner.getTag() != position) {
                    ((ApplicationController) getApplicationContext()).changeLanguage(code, true);
                    updateUI();
                    String langCode = LocaleUtility.getServerLangaugeCode(code);
                    sendUserPreferencesToServer(UrlProvider.getUrl(Constants.RequestType.SEND_USER_PREFERENCE, PreferenceHelper.getAccountId()), NetworkHeaderHelper.getHeaders(), getUserPreferenceParams(langCode, LANGUAGE_CHANGE));
                    mLanguageSpinner.setTag(position);
                    mIsLanguageChanged = true;
                } else {
                    // A callback at the already applied position resets the flag, so the returned
                    // result follows the latest callback for each spinner.
                    mIsLanguageChanged = false;
                }
                break;
            case R.id.units_spinner:
                if ((Integer) mUnitsSpinner.getTag() != position) {
                    // Position 0 stores unit preference true and sends "0"; any other position
                    // stores false and sends "1".
                    PreferenceHelper.setUnitSystemChanged(true);
                    if (position == 0) {
                        PreferenceHelper.setUnitPreference(true);
                        value = String.valueOf(0);
                    } else {
                        PreferenceHelper.setUnitPreference(false);
                        value = String.valueOf(1);
                    }
                    sendUserPreferencesToServer(UrlProvider.getUrl(Constants.RequestType.SEND_USER_PREFERENCE, PreferenceHelper.getAccountId()), NetworkHeaderHelper.getHeaders(), getUserPreferenceParams(value, UNIT_CHANGE));
                    mUnitsSpinner.setTag(position);
                    mIsUnitSystemChanged = true;
                } else {
                    mIsUnitSystemChanged = false;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the one-field PUT body for a change type. Language sends "language" plus
     * "user_preference_flag" set to "1", units send "metric", notifications send "notification",
     * and an unknown type gives an empty map.
     */
    private Map<String, String> getUserPreferenceParams(String value, int type) {
        Map<String, String> mapList = new HashMap<String, String>();
        switch (type) {
            case LANGUAGE_CHANGE:
                mapList.put("language", value);
                mapList.put("user_preference_flag", "1");
                break;
            case UNIT_CHANGE:
                mapList.put("metric", value);
                break;
            case NOTIFICATION_CHANGE:
                mapList.put("notification", value);
                break;

        }
        return mapList;
    }

    /**
     * Sends only when online; offline it shows the no-internet dialog and nothing is retried,
     * though the preference is already stored locally.
     */
    public void sendUserPreferencesToServer(String url, Map<String, String> map, Map<String, String> requestBodyParams) {
        if (ApplicationController.getConnectionDetectorInstance().isConnectingToInternet()) {
            // The headers map goes in as the request headers and the body params are sent with
            // PUT. Both the response and the error listeners are empty, so the outcome is never
            // shown.
            GsonRequest<ServerStatus> request = new GsonRequest<ServerStatus>(url, ServerStatus.class, map, new Response.Listener<ServerStatus>() {
                @Override
                public void onResponse(ServerStatus response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, Request.Method.PUT, requestBodyParams);
            // Tagging with the class name marks the request as coming from this screen in the
            // shared Volley queue.
            request.setTag(TAG);
            VolleyHelper.getRequestQueue().add(request);
        } else {
            showNetworkDialog();
        }

    }
}
