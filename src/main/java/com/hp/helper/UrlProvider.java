/*
 * Builds the full request URLs for the backend from a request type, optional path values and
 * optional query parameters. Both shorter getUrl overloads pass into the synchronized
 * three-argument getUrl. That method picks a path template for the type and puts it after
 * BASE_URL, or uses FIREWALL_URL alone for the firewall check. Templates that need a value, such
 * as an account or printer id, carry a %s placeholder. getFormattedUrl then fills the placeholders
 * with String.format, appends an encoded query string and logs the result.
 */
package com.hp.helper;

import android.net.Uri;

import com.hp.utilities.Constants;
import com.hp.utilities.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UrlProvider
{
    /**
     * Log tag passed to Logger when the finished URL is written out.
     */
    public static final String TAG = "UrlProvider";
    /**
     * Version prefix put before most backend paths; FAQ, terms, forgot-password and the
     * consumption endpoints are built without it.
     */
    public static final String API = "/api/v1";

    // URL separators
    public static final String SLASH = "/";
    /**
     * These three separators join query parameters as "?k1=v1&k2=v2" in getFormattedUrl.
     */
    public static final String PARAMETER_SEPARATOR = "&";
    public static final String NAME_VALUE_SEPARATOR = "=";
    public static final String QUERY_APPENDER = "?";

    /**
     * Placeholder that String.format later replaces, in order, with the values in
     * urlParameterValues.
     */
    public static final String STRING_FORMATTER = "%s";

    /**
     * The system properties latextogo.base_url and latextogo.firewall_url point these at another
     * server, e.g. one on this machine.
     */
    public static final String BASE_URL = System.getProperty("latextogo.base_url", "https://printfleet.example");
    /**
     * Used on its own for FIREWALL_CHECK_URL, with no path added; the system property can replace
     * it the same way as BASE_URL.
     */
    public static final String FIREWALL_URL = System.getProperty("latextogo.firewall_url", "https://www.google.co.in");
    public static final String CONSUMPTION_URL = "/HPLPM/V1.0/consumption_info";
    /**
     * ACCOUNT_URL and ACCOUNTS both evaluate to "/api/v1/accounts/"; the trailing slash lets an
     * account id placeholder or segment follow directly.
     */
    public static final String ACCOUNT_URL = API+"/accounts" + SLASH;
    public static final String ACCOUNTS = API + "/accounts" + SLASH;
    public static final String PRINTERS = SLASH + "printers";
    public static final String SIGN_IN_URL = API + SLASH + "accounts" + SLASH + "sign_in";
    public static final String CLEAR_BADGE_COUNT = SLASH + "clear_badge_count";
    public static final String RENAME = SLASH + "rename";
    public static final String USERS =  SLASH + "users";
    public static final String PRINTER_DETAILS = SLASH + "printer_details";
    public static final String GET_ALL_PRINTER_MODELS = SLASH + "get_all_printer_models";
    public static final String UPDATE_LANGAUGE = SLASH + "update_language";
    public static final String LOCATION_URL = SLASH + "update_connection_statistics";
    public static final String LAST_PRINTER_UPDATE_URL = API + SLASH + "accounts" + SLASH + "last_printer_update";
    public static final String FORGOT_PASSWORD = SLASH + "forgot_password";
    public static final String PRINTER_REPORT = SLASH + "printers_report";
    public static final String CONSUMPTION_API_V2 = "/api/v2/consumptions/printer_statistics";
    public static final String TERMS_AND_CONDITIONS =  SLASH + "terms_and_conditions";
    public static final String FAQ =  SLASH + "faq";
    public static final String PREFERENCES =  SLASH + "preferences";
    private static final String  USER_PREFERENCES =  SLASH + "user_preferences";
    private static final String  UPDATE_USER_PREFERENCES =  SLASH + "update_user_preferences";
    private static final String  UPDATE_APP_VERSION =  SLASH + "update_app_version";
    /**
     * Unlike the slash-prefixed segments, this and PRINTER_SUBSCRIPTION have no leading slash
     * because they are appended straight after ACCOUNTS, which already ends in one.
     */
    public static final String  RESEND_ACTIVATION_EMAIL =  "resend_activation_email";
    private static final String  USS_SERVICE_DISCONNECT =  SLASH + "uss_service_disconnect";
    private static final String  PRINTER_SUBSCRIPTION =  "psp_subscribe_printer";

    /**
     *
     * @param requestType request type of {@link Constants.RequestType}
     * @return formatted Url of type {@link String}
     */
    public static String getUrl(Constants.RequestType requestType)
    {
        // Passes a null array, so String.format is skipped and any %s in the template stays in the
        // URL as literal text.
        return getUrl(requestType, null, (Object[]) null);
    }

    /**
     *
     * @param requestType request type of {@link Constants.RequestType}
     * @return formatted Url of type {@link String}
     */
    public static String getUrl(Constants.RequestType requestType, Object... urlParameterValues)
    {
        // Values fill the %s placeholders by position. A call with no values still passes a
        // non-null empty array, so formatting runs, and a template containing %s then throws
        // MissingFormatArgumentException.
        return getUrl(requestType, null, urlParameterValues);
    }

    /**
     * Returns the formatted URL of the given request type
     *
     * @param requestType     request type of {@link com.hp.utilities.Constants.RequestType}
     * @param urlParameterValues  url nested variables
     * @return url of type {@link String}
     */
    public static synchronized String getUrl(Constants.RequestType requestType,
                                             HashMap<String, String> queryParameters,
                                             Object... urlParameterValues)
    {
        // Starts empty; each case appends the host and then the path pieces in the order they
        // appear in the URL.
        final StringBuilder finalUrl = new StringBuilder();
        switch (requestType)
        {
            case CONSUMPTION_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(CONSUMPTION_URL);
                break;

            case SERVER_LANGUAGE:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(UPDATE_LANGAUGE);
                break;

            // Example: DELETE_PRINTER with value "abc" gives BASE_URL +
            // "/api/v1/accounts/abc/uss_service_disconnect".
            case DELETE_PRINTER:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(USS_SERVICE_DISCONNECT);
                break;

            case PRINTER_LIST_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(PRINTERS);
                break;
            case UPDATE_DEVICE_TOKEN:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                break;
            // Printer routes put the placeholder after "/printers/": PRINTER_DETAIL with 42 gives
            // BASE_URL + "/api/v1/printers/42/printer_details".
            case PRINTER_DETAIL:
                finalUrl.append(BASE_URL);
                finalUrl.append(API);
                finalUrl.append(PRINTERS);
                finalUrl.append(SLASH);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(PRINTER_DETAILS);
                break;
            case PRINTER_RENAME:
                finalUrl.append(BASE_URL);
                finalUrl.append(API);
                finalUrl.append(PRINTERS);
                finalUrl.append(SLASH);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(RENAME);
                break;

            // No placeholder, so the result ends in "/api/v1/accounts/" with its trailing slash.
            case UNIQUE_ACCOUNTID_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                break;

            case PRINTER_MODEL_LIST_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(GET_ALL_PRINTER_MODELS);
                break;
            case SIGN_IN_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(SIGN_IN_URL);
                break;

            case LAST_PRINTER_UPDATE:
                finalUrl.append(BASE_URL);
                finalUrl.append(LAST_PRINTER_UPDATE_URL);
                break;

            case CONNECTION_STATISTICS_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNT_URL);
                finalUrl.append(LOCATION_URL);
                break;

            // No BASE_URL here, so the check goes to a host outside the backend.
            case FIREWALL_CHECK_URL:
                finalUrl.append(FIREWALL_URL);
                break;

            // REPORT and REPORT_MONTHLY yield the same template, so any difference between them
            // has to come from the caller's query parameters.
            case REPORT:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNT_URL);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(PRINTER_REPORT);
                break;
            case REPORT_MONTHLY:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNT_URL);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(PRINTER_REPORT);
                break;

            case FORGOT_PASSWORD_URL:
                finalUrl.append(BASE_URL);
                finalUrl.append(USERS);
                finalUrl.append(FORGOT_PASSWORD);
                break;

            case CLEAR_BADGE_COUNT:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNT_URL);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(CLEAR_BADGE_COUNT);
                break;

            case FAQ:
                finalUrl.append(BASE_URL);
                finalUrl.append(FAQ);
                break;
            case AGREEMENT:
                finalUrl.append(BASE_URL);
                finalUrl.append(TERMS_AND_CONDITIONS);
                break;
            case CONSUMPTION:
                finalUrl.append(BASE_URL);
                finalUrl.append(CONSUMPTION_API_V2);
                break;
            case GET_PREFERENCE:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(PREFERENCES);
                break;

            case GET_USER_PREFERENCES:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(USER_PREFERENCES);
                break;
            case SEND_USER_PREFERENCE:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(UPDATE_USER_PREFERENCES);
                break;
            case SEND_APP_VERSION:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(STRING_FORMATTER);
                finalUrl.append(UPDATE_APP_VERSION);
                break;
            // No placeholder: the result is BASE_URL + "/api/v1/accounts/resend_activation_email";
            // PRINTER_SUBSCRIPTION below follows the same pattern.
            case RESEND_ACTIVATION_MAIL:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(RESEND_ACTIVATION_EMAIL);
                break;

            case PRINTER_SUBSCRIPTION:
                finalUrl.append(BASE_URL);
                finalUrl.append(ACCOUNTS);
                finalUrl.append(PRINTER_SUBSCRIPTION);
                break;
            // For a type with no case the builder stays empty, so the result is "" or only "?"
            // plus the query string.
            default:
                break;
        }
        return getFormattedUrl(finalUrl.toString(), queryParameters, urlParameterValues);
    }

    /**
     * Formats the Url with the nested variables and appends the query parameters
     *
     * @param url       Base string URL to be appended.
     * @param queryParameters List of query parameters in form of HashMap
     * @return - Formatted URL of type {@link String}
     */
    private static String getFormattedUrl(String url, HashMap<String, String> queryParameters, Object[] urlParameterValues)
    {
        if (urlParameterValues != null)
        {
            // Locale.US fixes the locale for String.format instead of using the device default.
            // Values beyond the number of placeholders are ignored, and fewer values than
            // placeholders throw.
            url = String.format(Locale.US, url, urlParameterValues);
        }
        // A null map adds nothing. An empty map still appends "?", leaving a trailing question
        // mark.
        if (queryParameters != null)
        {
            final StringBuilder queryParams = new StringBuilder();
            // HashMap iteration order is unspecified, so parameter order can vary between calls.
            // Keys and values are percent-encoded as UTF-8 (a space as %20), and a null value
            // becomes the text "null".
            Set<Map.Entry<String, String>> set = queryParameters.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, String> mentry = iterator.next();
                String key = mentry.getKey();
                String value = mentry.getValue();
                // Adds "&" only before the second and later pairs, so the string never starts with
                // a separator.
                if (queryParams.length() > 0)
                {
                    queryParams.append(PARAMETER_SEPARATOR);
                }
                queryParams.append(Uri.encode(key));
                queryParams.append(NAME_VALUE_SEPARATOR);
                queryParams.append(Uri.encode(String.valueOf(value)));
            }
            // "?" is added without checking whether the URL already holds one.
            url = url + QUERY_APPENDER + queryParams.toString();
        }
        // The log line carries the complete URL, including path ids and query values.
        Logger.log(TAG, "Formatted url is " + url, "DEBUG");
        return url;
    }
}
