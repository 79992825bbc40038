package com.hp.latextogo;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.helper.NetworkHeaderHelper;
import com.hp.helper.UrlProvider;
import com.hp.latextogo.login.LoginInteractorImpl;
import com.hp.latextogo.login.OnLoginFinishedListener;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share. The replacement server (stubs/server, seeded from seed.json) answers
 * on Volley's own threads, and the answers reach the app through the main looper, which
 * Robolectric keeps paused: waitUntil runs it until the app has what the test waits for.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper's due tasks until the condition holds, or fails after 20 seconds.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("Timed out waiting for " + what);
    }

    /**
     * Signs the account in through the app's own login interactor, which stores what a sign-in
     * stores (account id, tokens, company).
     */
    public static void signIn(String email, String password) {
        final boolean[] done = new boolean[1];
        new LoginInteractorImpl().login(email, password,
                NetworkHeaderHelper.getLoginRequestHeader(RuntimeEnvironment.getApplication()),
                new OnLoginFinishedListener() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onLoginVolleyError(VolleyError volleyError, String emailId) {
                        fail("Sign-in of " + emailId + " failed: " + volleyError);
                    }
                });
        waitUntil("sign-in of " + email, () -> done[0]);
    }

    /**
     * The record of the replacement server's state (GET /_stub/state) in the given list
     * ("accounts", "printers") whose key has the value, to see what a job stored.
     */
    public static JsonObject serverRecord(String list, String key, String value) {
        try (InputStream in = new URL(UrlProvider.BASE_URL + "/_stub/state").openStream();
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            for (JsonElement record : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray(list)) {
                if (value.equals(record.getAsJsonObject().get(key).getAsString())) {
                    return record.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + key + " " + value + " in the server's " + list);
    }
}
