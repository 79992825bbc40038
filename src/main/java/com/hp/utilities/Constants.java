/*
 * Holds the app's shared string keys, numeric codes and enums in one class that cannot be
 * instantiated, grouped into nested interfaces and enums so callers write Constants.Group.NAME.
 * Nothing here runs logic beyond field initialisation. Other code relies on these exact spellings
 * and values when it writes and reads bundle, preference and data keys, header names and state
 * codes. Several values repeat across groups, or differ only in case or punctuation, so a value
 * written through one constant must be read back through a constant holding the identical string.
 */
package com.hp.utilities;

/**
 * Static final String and int fields set from literals are compile-time constants, which Java
 * inlines into every class that uses them, so changing a value here takes effect only in classes
 * compiled again afterwards.
 */
public class Constants {

    /**
     * <p>
     * Notification OFF State
     * </p>
     */
    public static final int NOTIFICATION_OFF = 1;

    /**
     * The nested key groups below also define ID with the same value "id", so either reference
     * yields the same key.
     */
    public static final String ID = "id";

    /**
     * The spelling "accountID" matches the query parameter that ends both series URLs in
     * ConfigClass. It differs from SharedPreferenceKeys.ACCOUNT_ID ("account_id"), so the two are
     * not interchangeable.
     */
    public static final String ACCOUNT_ID = "accountID";

    public static final String PASSWORD = "password";
    public static final String EMAIL = "email";
    public static final String DESCRIPTION = "description";
    public static final String SUCCESS = "SUCCESS";
    /**
     * Java's Charset.forName treats charset names case-insensitively, so this lowercase spelling
     * resolves to the same charset as "UTF-8".
     */
    public static final String UTF_8 = "utf-8";
    public static final String HIDE_BACK_BUTTON = "HIDE_BACK_BUTTON";
    /**
     * Holds the same string as CONSUMPTION_PRINTER_IDS further down, so a value stored under
     * either name can be read under the other.
     */
    public static final String PRINTER_IDS = "printer_ids";

    public static final String LIST_ITEM_POSITION = "list_item_position";

    public static final String FROM_DATE = "from_date";

    public static final String TO_DATE = "to_date";

    /**
     * Uppercase value; BundleKeys.PRINTER_MEMBERSHIP_ID is "printer_membership_id", and a bundle
     * written with one of them will not be found with the other.
     */
    public static final String PRINTER_MEMBERSHIP_ID = "PRINTER_MEMBERSHIP_ID";
    /**
     * ON is 0 and OFF (above) is 1, so a stored 1 means off; code that treats nonzero as enabled
     * would invert the setting.
     */
    public static final int NOTIFICATION_ON = 0;

    public static final String UNIT_CHANGED = "unit_changed";

    public static final String INDEX = "index";

    /**
     * <p>
     * Matches an unsigned whole or decimal number
     * </p>
     */
    public static final String DECIMAL_REGEX = "\\d+(?:\\.\\d+)?";

    /**
     * Its keys PRINTER_ID, CONSUMED_DATE, CONSUMPTION, UNIT and ID have the same values as in
     * InkConsumptionKeys, so only the list, item, info and id keys tell substrate records from ink
     * records.
     */
    public interface SubstrateConsumptionKeys {
        public static final String SUBSTRATE_CONSUMPTIONS = "substrate_consumptions";
        public static final String SUBSTRATE_CONSUMPTION = "substrate_consumption";
        /**
         * Inside this interface this ID hides Constants.ID, but both hold "id", so unqualified use
         * gives the same key either way.
         */
        public static final String ID = "id";
        public static final String SUBSTRATE_INFO = "substrate_info";
        public static final String PRINTER_ID = "printer_id";
        public static final String SUBSTRATE_ID = "substrate_id";
        public static final String CONSUMED_DATE = "consumed_date";
        public static final String CONSUMPTION = "consumption";
        public static final String UNIT = "unit";
    }

    /**
     * Mirrors SubstrateConsumptionKeys with "ink" in place of "substrate" in the four
     * record-specific keys.
     */
    public interface InkConsumptionKeys
    {
        public static final String INK_CONSUMPTIONS = "ink_consumptions";
        public static final String INK_CONSUMPTION = "ink_consumption";
        public static final String ID = "id";
        public static final String INK_INFO = "ink_info";
        public static final String PRINTER_ID = "printer_id";
        public static final String INK_ID = "ink_id";
        public static final String CONSUMED_DATE = "consumed_date";
        public static final String CONSUMPTION = "consumption";
        public static final String UNIT = "unit";

    }

    /**
     * Unlike the two consumption groups, this one has no list or unit key, only per-record fields
     * plus a per-hour figure.
     */
    public interface ProductivityConsumptionKeys {
        public static final String ID = "id";
        public static final String PRINTER_ID = "printer_id";
        public static final String PRODUCTIVITY_DATE="productivity_date";
        public static final String PRODUCTIVITY="productivity";
        public static final String PRODUCTIVITY_PER_HOUR="productivity_per_hour";
    }

    /**
     * Every state is a String, so checks must use equals rather than numeric comparison. Apart
     * from OK ("0"), the numeric codes run from "1" to "16384", and each is a different power of
     * two. Five states also have a word form, named with a trailing underscore (MISSING_, EMPTY_,
     * OK_, EXPIRED_, ALTERED_). FAILED, LOW, WARNING and OUT exist only as words. A check against
     * one member of a pair will not match a value written in the other form.
     */
    public interface InkState
    {
        public final static String MISSING = "1";

        public final static String MISSING_ = "missing";

        public final static String EMPTY = "2";

        public final static String EMPTY_ = "empty";

        public final static String REPLACE = "4";

        public final static String OK = "0";

        public final static String OK_ = "ok";

        public final static String FAILED = "failed";

        public final static String LOW = "low";

        public final static String LOW_LEVEL = "8";

        public final static String WARNING = "warning";

        public final static String RESEAT = "16";

        public final static String UNKNOWN = "32";

        public final static String EXPIRED = "128";

        public final static String EXPIRED_ = "expired";

        public final static String VERY_LOW_LEVEL = "64";

        public final static String NON_HP = "1024";

        /**
         * This value and NON_HP_3xx_WITH_SPACE ("non hp") differ only by the space, so equals
         * matches exactly one of them; accepting both spellings needs two checks.
         */
        public final static String NON_HP_3xx = "nonhp";

        public final static String WRONG = "256";

        public final static String WRONG_REGION = "512";

        public final static String WRONG_MODEL = "4096";

        public static final String PRESENT = "8192";

        public static final String ALTERED = "2048";

        public final static String ALTERED_ = "altered";

        public static final String CHECKING = "16384";

        public static final String NON_HP_3xx_WITH_SPACE = "non hp";

        public static final String OUT = "out";

    }

    /**
     * <p>
     * Its define key for ink color
     * </p>
     */
    public interface InkColors
    {
        /**
         * CYAN, YELLOW, MAGENTA and BLACK use one letter and the other three use two, so codes
         * must be compared as whole strings. For example, "LC".contains(CYAN) is true even though
         * the code is LIGHT_CYAN.
         */
        public static final String CYAN = "C";

        public static final String YELLOW = "Y";

        public static final String MAGENTA = "M";

        public static final String BLACK = "K";

        public static final String LATEX_OPTIMIZER = "OP";

        public static final String LIGHT_CYAN = "LC";

        public static final String LIGHT_MAGENTA = "LM";
    }

    /**
     * Declaration order fixes each constant's ordinal(), from PRINTER_STATUS = 0 to REPORT = 2, so
     * reordering changes any value derived from the ordinal.
     */
    public enum MenuItem
    {
        PRINTER_STATUS,

        STATISTICS,

        REPORT
    }

    /**
     * A plain enum with no fields, so callers tell request kinds apart only by identity, such as
     * in a switch. Inserting a constant anywhere but the end shifts the ordinal() of every later
     * one.
     */
    public enum RequestType
    {
        PRINTER_LIST_URL,
        PRINTER_DETAIL,
        UNIQUE_ACCOUNTID_URL,
        SIGN_IN_URL,
        PRINTER_RENAME,
        UPDATE_DEVICE_TOKEN,
        PRINTER_MODEL_LIST_URL,
        CONNECTION_STATISTICS_URL,
        LAST_PRINTER_UPDATE,
        FORGOT_PASSWORD_URL,
        CLEAR_BADGE_COUNT,
        FIREWALL_CHECK_URL,
        CONSUMPTION_URL,
        SERVER_LANGUAGE,
        FAQ,
        AGREEMENT,
        REPORT_MONTHLY,
        REPORT,
        CONSUMPTION,

        /**
         * The constants on the following line still take ordinals in textual order, continuing
         * after GET_USER_PREFERENCES.
         */
        GET_USER_PREFERENCES,
        SEND_APP_VERSION, SEND_USER_PREFERENCE, RESEND_ACTIVATION_MAIL, GET_PREFERENCE, DELETE_PRINTER, PRINTER_SUBSCRIPTION
    }

    /**
     * Values use the language_REGION form with an underscore, while ServerLocaleCodes mostly uses
     * bare language codes, so a value from this group cannot be sent where a server code is
     * expected without conversion.
     */
    public interface LocaleCodes
    {
        /**
         * <p>
         * Constant for En Locale
         * </p>
         */
        public static final String ENGLISH = "en_EN";

        /**
         * <p>
         * Constant for FR Locale
         * </p>
         */
        public static final String FRENCH = "fr_FR";

        /**
         * <p>
         * Constant for DE Locale
         * </p>
         */
        public static final String GERMAN = "de_DE";

        /**
         * <p>
         * Constant for IT Locale
         * </p>
         */
        public static final String ITALIAN = "it_IT";

        /**
         * <p>
         * Constant for ES Locale
         * </p>
         */
        public static final String SPANISH = "es_ES";

        /**
         * <p>
         * Constant for TW Locale
         * </p>
         */
        public static final String TRADITIONAL_CHINESE = "zh_TW";

        /**
         * <p>
         * Constant for CN Locale
         * </p>
         */
        public static final String SIMPLIFIED_CHINESE = "zh_CN";

        /**
         * <p>
         * Constant for KO Locale
         * </p>
         */
        public static final String KOREAN = "ko_KO";

        /**
         * <p>
         * Constant for JA Locale
         * </p>
         */
        public static final String JAPANAESE = "ja_JA";

        /**
         * <p>
         * Constant for HK Locale
         * </p>
         */
        public static final String TRADITIONAL_HONG_KONG_CHINESE = "zh_HK";

        /**
         * <p>
         * Constant for RU Locale
         * </p>
         */
        public static final String RUSSIAN = "ru_RU";

        /**
         * <p>
         * Constant for CA Locale
         * </p>
         */
        public static final String CATALAN = "ca_Ca";

        /**
         * <p>
         * Constant for PORTUGESE Locale
         * </p>
         */
        public static final String PORTUGESE = "pt_PT";

    }

    /**
     * Three similar version keys exist: this one ("app_version"), APP_VERSION ("AppVersion") and
     * SharedPreferenceKeys.APP_VERSION ("appVersion"). Each names a different key.
     */
    public static final String VERSION_NAME = "app_version";


    /**
     * <p>
     * It Define the key for the device id
     * </p>
     */
    public static final String DEVICE_ID = "device_id";

    /**
     * DEVICE_TOKEN_HEADER ("DeviceToken") is the camel-case counterpart; the two strings are not
     * equal.
     */
    public static final String DEVICE_TOKEN = "device_token";
    /**
     * EMPTY and OK hold the same strings as InkState.EMPTY_ and InkState.OK_, so equals against
     * either constant gives the same result.
     */
    public static final String EMPTY = "empty";
    public static final String HIDE_CANCEL = "hide_cancel";
    public static final String OK = "ok";
    public static final String OLD_UPDATE_TIME = "old_update_time";
    public static final String FIRST_INSTALL = "first_install";
    public static final String REPEAT_MONTHLY = "repeat_monthly";
    public static final String USER_PREFERENCE_FLAG = "user_preference_flag";
    public static final String SUBJECT = "subject";
    public static final String REPORT_DAY = "report_day";
    public static final String NOTIFICATION = "notification";
    public static final String CURRENT_INDEX = "current_index";
    /**
     * Unlike its neighbours, this is a value to compare against, not a key name.
     */
    public static final String LANGUAGE_PREFERENCE_CHANGED = "1";

    public static final String NETWORK_DIALOG_ALERT = "network_dialog_alert";

    /**
     * Unlike its neighbours, this field is not final, so any class can reassign it and every later
     * reader sees the new value. It is also not a compile-time constant, so it is read at run time
     * rather than inlined.
     */
    public static String list = "list";
    /**
     * Same string as PRINTER_IDS.
     */
    public static final String CONSUMPTION_PRINTER_IDS = "printer_ids";
    public static final String NOTIFICATION_RECEIVER = "NotificationReceiver";
    public static final String FIBONACCI_ANDROID_MOBILE_APPLICATION = "fibonacci_android_mobile_application";
    public static final String LANGUAGE = "language";
    public static final String PRINTER_SUBSCRIBITION = "printer_subscription";
    public static final String TOKEN = "token";
    public static final String SCREEN_SIZE = "ScreenSize";
    public static final String MODEL_NAME = "ModelName";
    public static final String OS_VERSION = "OsVersion";
    public static final String APP_VERSION = "AppVersion";
    public static final String DEVICE_TOKEN_HEADER = "DeviceToken";
    /**
     * HTTP header field names are case-insensitive, so "Authorization" here and "User-agent" below
     * match the standard header names however a server capitalises them.
     */
    public static final String AUTHORIZATION_KEY = "Authorization";
    public static final String PN = "pn";
    public static final String SN = "sn";
    public static final String SUPPORT_EMAIL = "mobile.support@vendor.example";
    public static final String CUBIC_CENTIMETER = "cc";
    public static final String METRIC = "metric";
    public static final String SERIAL_NUMBER = "serial_number";
    public static final String PRODUCT_NUMBER = "product_number";
    public static final String MODEL_NAME_UNDERSCORE = "model_name";
    public static final String VIDEO_POISTION = "video_position";
    public static final String COMPANY_NAME = "company_name";
    public static final String CONFIRM_PASSWORD = "confirmation_password";
    public static final String USER_AGENT = "User-agent";
    public static final String LAST_SUCESSFULL_INDEX = "last_successfull_index";
    public static final String LAST_SUCESSFULL_PRINTER_ID = "last_successfull_id";
    public static final String BACKGROUND = "background";
    public static final String FRONT_PANEL_MESSAGE = "front_panel_message";
    public static final String LAST_POSITION = "last_position";
    /**
     * Capitalised "Unknown", unrelated to InkState.UNKNOWN, which is "32".
     */
    public static final String UNKNOWN = "Unknown";

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";


    /**
     * IMPERIAL_VALUE is 0 and METRIC_VALUE is 1. The string METRIC ("metric") above is a separate
     * constant and does not equal either number.
     */
    public static final int IMPERIAL_VALUE = 0;

    public static final int METRIC_VALUE = 1;

    public static final int TOTAL_DOTS_COUNT = 4;

    public interface ExternalLink
    {
        String CREATE_ACCOUNT_LINK = "https://knowledge.example/blog/sign-up-3-easy-steps";
        String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.hp.printosforpsp&hl=es&gl=US";
    }


    /**
     * LANGUAGE, SUBJECT and REPEAT_MONTHLY hold the same strings as the top-level constants of
     * those names. ACCOUNT_ID and APP_VERSION do not, so preferences written with one set cannot
     * always be read with the other.
     */
    public interface SharedPreferenceKeys {
        String SERVICE_ID = "service_id";
        String PROVIDER_DATE = "PROVIDER_DATE";
        String APP_VERSION = "appVersion";
        String DUMMY_PRINTER_LIST_KEY = "printer_list_key";
        String DASHBOARD_SCREEN_SEEN = "dashboard_screen_seen";
        String AUTHORIZATION_TOKEN = "authorization_token";
        String ACCOUNT_ID = "account_id";
        String ACCOUNT_ID_OBTAINED = "account_id_obtained";
        String UNIQUE_DEVICE_ID = "unique_device_id";
        String REGISTRATION_ID = "registration_id";
        String LOCATION_DIALOG_SEEN = "location_dialog";
        String AGREED_AGREEMENT = "agreed_agreement";
        String LANGUAGE = "language";
        String COMPANY_PREFERENCE_KEY = "company_preference_key";
        String EMAIL_PREFERENCE_KEY = "email_preference_key";
        String NOTIFICATION_PREFERENCE = "notification_preference";
        String SUBJECT = "subject";
        String US_LOCALE = "us_locale";
        String UNITS_PREFERENCE = "units_preference";
        String REPEAT_MONTHLY = "repeat_monthly";
        String UPDATE_TIME = "update_time";
        String ALERT_HASH_MAP = "alert_hash_map";

    }

    /**
     * A private constructor blocks both instantiation and subclassing from outside. All members
     * stay reachable as statics, and the nested interfaces and enums need no instance.
     */
    private Constants() {

    }

    public interface AppPermissionCode
    {
        /**
         * Android passes this code back to the permission result callback, so it must differ from
         * any other request code the same component uses.
         */
        int CAMERA_PERMISSION_REQUEST_CODE = 1003;
    }

    public interface PublicKeys {

        String PUBLIC_KEY_2015 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqpnP+c44UzBcQP7e7s3F2pCbT7QhZgadSYAXA/Rgum+dR0UfWf2xtFlaSoG+M+1vG3s5AemMsodBuLtq1OtwM8PM/SZLeHoXPuiQcrpi2TT26/ij7TTGAEcZZdG9KEYW4DRb9LgdJW3O+f/Zb4Zy1Id77jV3HaNk4WIQ4lbSworz1xk6Yqo2HoauZEp07SQl8O48cJIW0nMTJEJxBbdH1WsMmfj2cLCJOi5odIJLYXYmyWellHpvvBkD/pwMo4854MVeduLjqv+kn5wZu6D4u7vjkoaUNoUuFJc/M+aWI7hLqOljJsCFcmzqfikEMeevWD82pGlhs4J6sY8vf0cteQIDAQAB";
        /**
         * The array holds one element, the same string as PUBLIC_KEY_2015. Interface fields are
         * final, but only the array reference is fixed: any class can still overwrite the element.
         */
        String[] PUB_KEY_ARRAY = new String[] {"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqpnP+c44UzBcQP7e7s3F2pCbT7QhZgadSYAXA/Rgum+dR0UfWf2xtFlaSoG+M+1vG3s5AemMsodBuLtq1OtwM8PM/SZLeHoXPuiQcrpi2TT26/ij7TTGAEcZZdG9KEYW4DRb9LgdJW3O+f/Zb4Zy1Id77jV3HaNk4WIQ4lbSworz1xk6Yqo2HoauZEp07SQl8O48cJIW0nMTJEJxBbdH1WsMmfj2cLCJOi5odIJLYXYmyWellHpvvBkD/pwMo4854MVeduLjqv+kn5wZu6D4u7vjkoaUNoUuFJc/M+aWI7hLqOljJsCFcmzqfikEMeevWD82pGlhs4J6sY8vf0cteQIDAQAB"};
    }


    /**
     * Each value is a font file name ending in .ttf and must match the file's name exactly,
     * including case.
     */
    public interface Font
    {
        String SIMPLIFIED_BOLD = "HPSimplified_Bold.ttf";

        String SIMPLIFIED_BOLD_ITALIC = "HPSimplified_BoldItalic.ttf";

        String SIMPLIFIED_ITALIC = "HPSimplified_Italic.ttf";

        String SIMPLIFIED_LIGHT = "HPSimplifiedLight.ttf";

        String SIMPLIFIED_LIGHT_ITALIC = "HPSimplifiedLight_Italic.ttf";

        String SIMPLIFIED_REGULAR = "HPSimplified_Regular.ttf";
    }


    /**
     * Each constant's value equals its own name, so the style identifier and the string are the
     * same, from F01 to F25.
     */
    public interface TextStyles
    {
        String F01 = "F01";

        String F02 = "F02";

        String F03 = "F03";

        String F04 = "F04";

        String F05 = "F05";

        String F06 = "F06";

        String F07 = "F07";

        String F08 = "F08";

        String F09 = "F09";

        String F10 = "F10";

        String F11 = "F11";

        String F12 = "F12";

        String F13 = "F13";

        String F14 = "F14";

        String F15 = "F15";

        String F16 = "F16";

        String F17 = "F17";

        String F18 = "F18";

        String F19 = "F19";

        String F20 = "F20";

        String F21 = "F21";

        String F22 = "F22";

        String F23 = "F23";

        String F24 = "F24";

        String F25 = "F25";
    }


    /**
     * <p>
     * To store fragment tags
     * </p>
     *
     */
    public interface FragmentTags
    {
        /**
         * All tags in this group are distinct strings. A fragment looked up by tag finds whichever
         * fragment holds that tag, so a new tag should not reuse an existing value.
         */
        String STATISTICS_PRINTER_DIALOG = "statistics_printer_dialog";


        String DATE_DIALOG_FRAGMENT = "date_dialog_fragment";

        String TERMS_OF_USE_DIALOG = "terms_of_use_dialog";

        String CONSUMPTION_PRINTER_LIST = "consumption_printer_list";

        String SUBSTRATE_CONSUMPTION_FRAGMENT_1 = "substrate_consumption_fragment_1";

        String INK_CONSUMPTION_FRAGMENT= "ink_consumption_fragment";

        String BARCODE_FRAGMENT = "bar_code_fragement";

        String LOGIN_DIALOG_FRAGMENT = "login_dialog_fragment";

        String SIGN_UP_INSTRUCTION_DIALOG_FRAGMENT = "sign_up_instruction_dialog_fragment";

        String RESET_PASSWORD_DIALOG_FRAGMENT = "reset_password_dialog_fragment";

        String UPDATE_APP_DIALOG_FRAGMENT = "update_app_dialog_fragment";

        String PRODUCTIVITY_STATISTICS_FRAGMENT = "productivity_statistics_fragment";

        String NEED_HELP_DIALOG="need_help_dialog";

        String DASHBOARD_PRINTER_LIST="dashboard_printer_list";

        String DASHBOARD_PRINTER_DETAIL = "dashboard_printer_detail";

        String PHONE_PRINTER_DIALOG = "phone_printer_dialog";

        String CONNECT_PRINTER_DIALOG = "connect_printer_dialog";

        String CONSUMPTION_DETAIL = "consumption_detail";

        String FORGOT_PASSWORD_INSTRUCTION_FRAGMENT = "forgot_password_instruction_fragment";

        String LOADER_FRAGMNET = "loader_fragmnet";

    }

    /**
     * <p>
     * To store locale codes of different language on server
     * </p>
     *
     */
    public interface ServerLocaleCodes
    {
        /**
         * Bare language codes, except the three Chinese variants, which keep their region (zh_CN,
         * zh_TW, zh_HK). CHINESE ("zh") has no counterpart in LocaleCodes.
         */
        String ENGLISH = "en";

        String FRENCH = "fr";

        String GERMAN = "de";

        String ITALIAN = "it";

        String SPANISH = "es";

        String PORTUGESE = "pt";

        String RUSSIAN = "ru";

        String SIMPLIFIED_CHINESE = "zh_CN";

        String TRADITIONAL_CHINESE = "zh_TW";

        String CATALAN = "ca";

        String KOREAN = "ko";

        String JAPANAESE = "ja";

        String TRADITIONAL_HONG_KONG_CHINESE = "zh_HK";

        String CHINESE = "zh";
    }

    /**
     * <p>
     * To know the document print state
     * </p>
     *
     */
    public interface DocumentPrintingState
    {
        /**
         * Case differs between values here ("aborted", "completed" in lowercase, the rest
         * capitalised) and from JobState ("Aborted", "Completed"). Because equals is
         * case-sensitive, a state from one group never equals its namesake in the other.
         */
        String ABORTED = "aborted";

        String COMPLETED = "completed";

        /**
         * The name is spelled Cancelled but the value is "Canceled", the same string as
         * JobState.CANCELED.
         */
        String Cancelled = "Canceled";

        String CANCELED_BY_USER = "Canceled by user";

        String CANCELED_BY_PRINTER = "Canceled by printer";

        String EMPTY = "Empty";

        String PRINTING = "Printing";

        String HELD = "Held";

        String PENDING = "Pending";
    }

    public interface VIEW_TAGS {

        String JOB_CARD = "job_card";

    }

    /**
     * <p>
     * To store job states
     * </p>
     *
     */
    public interface JobState
    {
        /**
         * PROCESSING is lowercase ("processing"), the same string as PrinterStates.PROCESSING,
         * while the other job states are capitalised.
         */
        String ABORTED = "Aborted";

        String CANCELED = "Canceled";

        String COMPLETED = "Completed";

        String CREATING = "Creating";

        String PENDING = "Pending";

        String PENDING_HELD = "Pending-Held";

        String PROCESSING = "processing";

        String PROCESSING_STOPPED = "ProcessingStopped";

        String STARTED = "Started";

        String TERMINATING = "Terminating";
    }

    /**
     * <p>
     * To store Printing state
     * </p>
     *
     */
    public interface PrinterStates
    {
        /**
         * Most values are camelCase or lowercase, but STOPPED is capitalised, and
         * CHECKING_PRINTER_SPACE gives a spaced form of CHECKING_PRINTER. Matching either form of
         * checking needs both constants.
         */
        String CALIBRATING = "calibrating";

        String CANCELING = "canceling";

        String CANCEL_JOB = "cancelJob";

        String CHECKING_PRINTER = "checkingPrinter";

        String CHECKING_PRINTER_SPACE = "Checking printer";

        String CUTTING = "cutting";

        String DRYING = "drying";

        String EJECTING = "ejecting";

        String ERROR = "error";

        String FINISHING = "finishing";

        String IDLE = "idle";

        String INFO = "info";

        String INITIALIZING = "initializing";

        String IN_POWER_SAVE = "inPowerSave";

        String JOBS_ON_HOLD = "jobsOnHold";

        String LAMINATING = "laminating";

        String PAUSED = "paused";

        String PREPARING_TO_PRINT = "preparingtoprint";

        String PRINTER_ERROR = "printerError";

        String PRINTING = "printing";

        String PROCESSING = "processing";

        String READY = "ready";

        String RECEIVING = "receiving";

        String SLEEPING = "sleeping";

        String STOPPED = "Stopped";

        String WAITING_TO_PRINT = "waitingToPrint";

        String WARNING = "warning";
    }

    /**
     * <p>
     * To save extra keys
     * </p>
     *
     */
    public interface BundleKeys
    {
        /**
         * These are bundle extra keys. A value put with one of these keys is found only by a get
         * with the same key.
         */
        String SUBSTRTATE_LIST_REFERENCE_POSITION = "substrtate_list_reference_position";

        String IS_300_SERIES = "is_300_series";

        String FROM_STATISTICS = "from_statistics";

        /**
         * Lowercase form; the top-level Constants.PRINTER_MEMBERSHIP_ID is uppercase and names a
         * different extra.
         */
        String PRINTER_MEMBERSHIP_ID = "printer_membership_id";

        String INK_CONSUMPTION_ID_DETAILS = "ink_consumption_id_details";

        String SUBSTRATE_ID_DETAILS = "substrate_id_details";

        String SHOW_LOADER_KEY = "show_loader_key";

        String SIGN_UP_ALERT_ID = "sign_up_alert_id";
    }

    /**
     * CUSTOM is last, so adding a preset period before it shifts CUSTOM's ordinal().
     */
    public enum StatisticsDateType {
        DAY,
        WEEK,
        MONTH,
        CUSTOM

    }
}
