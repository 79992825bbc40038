package com.hp.helper;

import com.hp.persistence.ApplicationPreference;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * All the application preference are written in this class
 */
public class PreferenceHelper {
    /**
     * These key strings are what is stored on the device. If one is changed, values saved under
     * the old string are no longer found. Keep every key exactly as written, including the
     * upper-case PROVIDER_DATE.
     */
    private static final String APP_VERSION = "appVersion";

    private static final String REGISTRATION_TOKEN = "registration_id";

    private static final String AUTHORIZATION_TOKEN = "authorization_token";

    private static final String AGREE_TERMS_AGREEMENT = "agreed_agreement";

    /**
     * AUTHORIZATION backs the service id, while AUTHORIZATION_TOKEN backs the authorization token.
     * They are separate entries.
     */
    private static final String AUTHORIZATION = "service_id";

    private static final String LAST_PRINTER_ID = "last_successfull_id";

    private static final String LAST_PRINTER_INDEX = "last_successfull_index";

    private static final String LAST_PRINTER_POSITION = "last_position";

    private static final String ACCOUNT_ID = "account_id";

    private static final String FIRST_INSTALL = "first_install";

    private static final String ACCOUNT_ID_OBTAINED = "account_id_obtained";

    private static final String BACKGROUND = "background";

    private static final String LAST_UPDATED = "update_time";

    private static final String COMPANY = "company_preference_key";

    private static final String EMAIL = "email_preference_key";

    private static final String UNITS = "units_preference";

    private static final String UNITS_CHANGED = "unit_changed";

    private static final String NOTIFICATION = "notification_preference";

    private static final String DASHBOARD = "dashboard_screen_seen";

    private static final String LOCATION = "location_dialog";

    private static final String VIDEO_POS = "video_position";

    private static final String LANGUAGE = "language";

    private static final String SUBJECT = "subject";

    private static final String PROVIDER_DATE = "PROVIDER_DATE";

    private static final String REPORT_REPEAT = "repeat_monthly";

    private static final String ALERT_HASHMAP = "alert_hash_map";

    private static final String UNIQUE_DEVICE_ID = "unique_device_id";

    /**
     * This will return the application version code, initially its set to min int value
     */
    public static int getAppVersion() {
        // With Integer.MIN_VALUE as the default, every stored version code compares greater than
        // an unset one.
        return ApplicationPreference.getInt(APP_VERSION, Integer.MIN_VALUE);
    }

    /**
     * This will set the application version code
     *
     * @param appVersion
     *         the latest app version code
     */
    public static void setAppVersion(int appVersion) {
        ApplicationPreference.putInt(APP_VERSION, appVersion);
    }

    /**
     * This will return the device registration token
     *
     * @return device registration token
     */
    public static String getDeviceRegistrationToken() {
        // The string getters return their default when the key is unset. An unset key and a stored
        // default read the same, and hasKey tells them apart.
        return ApplicationPreference.getString(REGISTRATION_TOKEN, "");
    }

    /**
     * This will set the device registration token
     *
     * @param token
     *         the device token
     */
    public static void setDeviceRegistrationToken(String token) {
        ApplicationPreference.putString(REGISTRATION_TOKEN, token);
    }

    /**
     * This will return the authorization token string from preference
     *
     * @return the string
     */
    public static String getAuthorizationToken() {
        return ApplicationPreference.getString(AUTHORIZATION_TOKEN, "");
    }

    /**
     * This will set the authorization token
     *
     * @param token
     *         generated token
     */
    public static void setAuthorizationToken(String token) {
        ApplicationPreference.putString(AUTHORIZATION_TOKEN, token);
    }

    /**
     * This will return the user agreement status
     *
     * @return user agreed to terms and agreements
     */
    public static boolean getTermsAndConditionsAgreed() {
        return ApplicationPreference.getBoolean(AGREE_TERMS_AGREEMENT, false);
    }

    /**
     * This will set the terms and agreement settings if the user has agreed or not
     *
     * @param agreed
     *         the agreement state, true if agreed or false if disagreed
     */
    public static void setTermsAndConditionsAgreed(boolean agreed) {
        ApplicationPreference.putBoolean(AGREE_TERMS_AGREEMENT, agreed);
    }

    /**
     * This will return the service Id
     *
     * @return the service id
     */
    public static String getServiceId() {
        return ApplicationPreference.getString(AUTHORIZATION, "");
    }

    /**
     * This will set the service id
     *
     * @param service
     *         the service id
     */
    public static void setServiceId(String service) {
        ApplicationPreference.putString(AUTHORIZATION, service);
    }

    /**
     * This will return the last selected printer ID
     *
     * @return printer ID
     */
    public static String getLastSelectedPrinterId() {
        // Unlike the other string getters, this defaults to null, so callers must handle null when
        // no printer id was saved.
        return ApplicationPreference.getString(LAST_PRINTER_ID, null);
    }

    /**
     * This will set the last selected printer ID
     */
    public static void setLastSelectedPrinterId(String id) {
        ApplicationPreference.putString(LAST_PRINTER_ID, id);
    }

    /**
     * This will return the last selected printer index
     *
     * @return last selected printer index
     */
    public static int getLastSuccessfullIndex() {
        // The default 0 is also a valid index, so hasKey with the raw key is the only way to tell
        // an unset index from a stored 0.
        return ApplicationPreference.getInt(LAST_PRINTER_INDEX, 0);
    }

    /**
     * This will set the last selected printer index
     */
    public static void setLastSuccessfullIndex(int index) {
        ApplicationPreference.putInt(LAST_PRINTER_INDEX, index);
    }

    /**
     * This will return the last selected printer position
     *
     * @return last selected printer position
     */
    public static int getLastPrinterPosition() {
        return ApplicationPreference.getInt(LAST_PRINTER_POSITION, 0);
    }

    /**
     * This will set the last selected printer position
     */
    public static void setLastPrinterPositionIndex(int index) {
        ApplicationPreference.putInt(LAST_PRINTER_POSITION, index);
    }

    /**
     * This will return the account ID of the user
     *
     * @return return the account ID
     */
    public static String getAccountId() {
        return ApplicationPreference.getString(ACCOUNT_ID, "");
    }

    /**
     * This will set the account ID
     *
     * @param accountId
     *         account id of the user
     */
    public static void setAccountId(String accountId) {
        ApplicationPreference.putString(ACCOUNT_ID, accountId);
    }

    /**
     * This will return the first install flag
     *
     * @return the first install flag
     */
    public static boolean getFirstInstall() {
        return ApplicationPreference.getBoolean(FIRST_INSTALL, false);
    }

    /**
     * This will set the flag to identify the first install
     *
     * @param status
     *         the flag value
     */
    public static void setFirstInstall(boolean status) {
        ApplicationPreference.putBoolean(FIRST_INSTALL, status);
    }

    /**
     * This will return the account id obtained state
     *
     * @return return true if account ID is obtained, else false
     */
    public static boolean isAccountIdObtained() {
        return ApplicationPreference.getBoolean(ACCOUNT_ID_OBTAINED, false);
    }

    /**
     * This will set the account ID state
     *
     * @param isObtained
     *         the app has account ID or not
     */
    public static void setAccountIdObtained(boolean isObtained) {
        ApplicationPreference.putBoolean(ACCOUNT_ID_OBTAINED, isObtained);
    }

    /**
     * This will return true if the app is running in background
     *
     * @return return the app state
     */
    public static boolean isApplicationInBackground() {
        // This is a stored flag, not a live state. It returns the last value written with
        // setApplicationInBackground, or false before any write.
        return ApplicationPreference.getBoolean(BACKGROUND, false);
    }

    /**
     * This will set the application is running in background or foreground
     *
     * @param applicationInBackground
     *         the current running state of the app
     */
    public static void setApplicationInBackground(boolean applicationInBackground) {
        ApplicationPreference.putBoolean(BACKGROUND, applicationInBackground);
    }

    /**
     * This will return the last updated time
     *
     * @return last updated time
     */
    public static String getLastUpdate() {
        return ApplicationPreference.getString(LAST_UPDATED, "");
    }

    /**
     * This will set the last updated time
     *
     * @param date
     *         the last updated time as string
     */
    public static void putLastUpdate(String date) {
        ApplicationPreference.putString(LAST_UPDATED, date);
    }

    public static String getCompanyName() {
        return ApplicationPreference.getString(COMPANY, "");
    }

    public static void setCompanyName(String mCompanyName) {
        ApplicationPreference.putString(COMPANY, mCompanyName);
    }

    public static String getEmailAdress() {
        return ApplicationPreference.getString(EMAIL, "");
    }

    public static void setEmailAddress(String mEmail) {
        ApplicationPreference.putString(EMAIL, mEmail);
    }

    public static void setNotificationPreference(boolean notify) {
        ApplicationPreference.putBoolean(NOTIFICATION, notify);
    }

    public static boolean getNotificationPreference() {
        // Notifications default to on, so only an explicitly stored false turns them off.
        return ApplicationPreference.getBoolean(NOTIFICATION, true);
    }

    public static boolean getUnitPreference() {
        // The default is false. In the chart code, true selects the square-feet conversion and
        // false the square-meter one.
        return ApplicationPreference.getBoolean(UNITS, false);
    }

    public static void setUnitPreference(boolean units) {
        // This writes only UNITS. The UNITS_CHANGED flag is separate and must be set through
        // setUnitSystemChanged.
        ApplicationPreference.putBoolean(UNITS, units);
    }

    public static boolean isDashboardSeen() {
        return ApplicationPreference.getBoolean(DASHBOARD, false);
    }

    public static void setDashboardSeen(boolean dashboardSeen) {
        ApplicationPreference.putBoolean(DASHBOARD, dashboardSeen);
    }

    public static boolean isLocationDialogSeen() {
        return ApplicationPreference.getBoolean(LOCATION, false);
    }

    public static void setLocationDialogSeen(boolean locationDialogSeen) {
        ApplicationPreference.putBoolean(LOCATION, locationDialogSeen);
    }

    public static int getVideoPosition() {
        return ApplicationPreference.getInt(VIDEO_POS, 0);
    }

    public static void setVideoPosition(int position) {
        ApplicationPreference.putInt(VIDEO_POS, position);
    }

    public static boolean getUnitSystemChanged() {
        return ApplicationPreference.getBoolean(UNITS_CHANGED, false);
    }

    public static void setUnitSystemChanged(boolean hasUnitsChanged) {
        ApplicationPreference.putBoolean(UNITS_CHANGED, hasUnitsChanged);
    }

    public static String getLanguage() {
        return ApplicationPreference.getString(LANGUAGE, "");
    }

    public static void setLanguage(String language) {
        ApplicationPreference.putString(LANGUAGE, language);
    }

    public static boolean hasKey(String pref) {
        // This takes the raw stored key string, since the key constants are private.
        return ApplicationPreference.hasKey(pref);
    }

    public static String getReportSubject() {
        return ApplicationPreference.getString(SUBJECT, "");
    }

    public static void setReportSubject(String subject) {
        ApplicationPreference.putString(SUBJECT, subject);
    }

    public static boolean getRepeatMonthly() {
        return ApplicationPreference.getBoolean(REPORT_REPEAT, false);
    }

    public static void setRepeatMonthly(boolean isRepeat) {
        ApplicationPreference.putBoolean(REPORT_REPEAT, isRepeat);
    }

    public static String getProviderDate() {
        return ApplicationPreference.getString(PROVIDER_DATE, "");
    }

    public static void setProviderDate(String providerDate) {
        ApplicationPreference.putString(PROVIDER_DATE, providerDate);
    }

    /**
     * Updates all the alert IDs
     *
     * @param map
     *         key value alerts map
     */
    public static void setAlertHashMap(HashMap<String, String> map) {
        // The map is stored under the single ALERT_HASHMAP key, which getAlertsHashMap reads back.
        ApplicationPreference.putHashMap(ALERT_HASHMAP, map);
    }

    /**
     * Get unique device ID
     *
     * @return unique ID of mobile
     */
    public static String getDeviceId() {
        // A random UUID is created on the first call and saved. Later calls return that same value
        // for as long as the stored entry exists.
        String id = ApplicationPreference.getString(UNIQUE_DEVICE_ID, null);

        if (id == null) {
            id = UUID.randomUUID().toString();
            ApplicationPreference.putString(UNIQUE_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Used to retrieve the key-value pairs of alert IDs
     *
     * @return key value alerts map
     */
    public static HashMap<String, String> getAlertsHashMap() {
        return ApplicationPreference.getHashMap(ALERT_HASHMAP);
    }

    /**
     * Utility method to retrieve any list from preference
     *
     * @param prefKey
     *         the preference key
     * @param classOfT
     *         the class of which the list items are composed, by which the list items would be identified
     *
     * @return the list retrieved or null
     */
    public static <T> T getList(String prefKey, Class<?> classOfT) {
        // T is inferred from the call site, and nothing here checks it against classOfT. The
        // result may be null.
        return ApplicationPreference.getList(prefKey, classOfT);
    }

    /**
     * Utility method to store any list from preference
     *
     * @param prefKey
     *         the preference key
     * @param list
     *         the list to be stored in preferences
     */
    public static <T> void storeList(String prefKey, List<T> list) {
        ApplicationPreference.storeList(prefKey, list);
    }

}
