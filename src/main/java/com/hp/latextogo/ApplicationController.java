/*
 * Sets up the app-wide pieces in onCreate: preferences, fonts, the connection detector and any
 * saved language. It then counts started activities to tell foreground from background. Requests
 * go through one lazily built Volley queue whose HTTPS socket factory comes from a TLS context
 * with PublicKeyManager as its only trust manager. A firewall check runs each time the app returns
 * to the foreground, and its answer comes back through networkConnected into the shared connection
 * detector.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.hp.helper.FirewallHelper;
import com.hp.helper.PreferenceHelper;
import com.hp.helper.PublicKeyManager;
import com.hp.persistence.ApplicationPreference;
import com.hp.utilities.ConnectionDetector;
import com.hp.utilities.TypefaceApplication;

import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The application: sets up the preferences, fonts and language at start, holds the one request
 * queue and the connection detector, and marks the app as in the background once no screen of it
 * is started.
 */
public class ApplicationController extends Application implements Application.ActivityLifecycleCallbacks, FirewallHelper.FirewallInterface {

    public static final String TAG = ApplicationController.class.getSimpleName();

    private static ApplicationController sInstance;

    private static ConnectionDetector sConnectionDetector;

    private RequestQueue mRequestQueue;

    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance, which VolleyHelper relies on, returns this object for
        // everything that runs after it.
        sInstance = this;
        ApplicationPreference.init(this);
        TypefaceApplication.initTypeface(this);
        sConnectionDetector = new ConnectionDetector(this);
        // Skipped when no language has been stored, so the device locale stays. The code comes
        // from the preferences, so it is not saved back.
        if (!PreferenceHelper.getLanguage().isEmpty()) {
            changeLanguage(PreferenceHelper.getLanguage(), false);
        }
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized ApplicationController getInstance() {
        return sInstance;
    }

    public static ConnectionDetector getConnectionDetectorInstance() {
        return sConnectionDetector;
    }

    /**
     * HTTPS connections of the queue accept only the server's pinned key (PublicKeyManager).
     */
    public RequestQueue getRequestQueue() {
        // Built on the first call only. Later calls reuse the same queue and its pinned socket
        // factory.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(null, getPinnedSocketFactory()));
        }
        return mRequestQueue;
    }

    private SSLSocketFactory getPinnedSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new PublicKeyManager()}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so RequestQueue.cancelAll(TAG) can address all of them
        // at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Makes the language of a LocaleUtility code such as "fr_FR" the app's language.
     *
     * @param localeCode             language and country joined by "_"
     * @param shouldSaveToPreference true stores the code as the chosen language
     */
    public void changeLanguage(String localeCode, boolean shouldSaveToPreference) {
        String[] parts = localeCode.split("_");
        // "fr_FR" splits into {"fr", "FR"} and gives Locale("fr", "FR"); a bare "fr" gives
        // Locale("fr"). Parts after the second are ignored.
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        // Only the application's resources are updated here. Screens already open keep the strings
        // they loaded.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (shouldSaveToPreference) {
            PreferenceHelper.setLanguage(localeCode);
        }
    }

    @Override
    public void networkConnected(boolean isConnected) {
        // Callback of the FirewallHelper started in onActivityStarted; its result becomes the
        // detector's firewall state.
        sConnectionDetector.setFirewallAccessible(isConnected);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Coming to the foreground checks the firewall again.
        if (mStartedActivities++ == 0) {
            new FirewallHelper(this).checkFirewallConnectivity();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // For example, A starts (1), B starts (2), A stops (1), B stops (0): only the last stop
        // marks the app as in the background.
        if (--mStartedActivities == 0) {
            PreferenceHelper.setApplicationInBackground(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
