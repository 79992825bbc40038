package com.hp.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Static access to the app's one SharedPreferences file. init must run first; the Application
 * calls it when the process starts.
 */
public class ApplicationPreference {

    private static final String PREFERENCE_FILE = "latextogo_preferences";

    private static SharedPreferences sPreferences;

    private ApplicationPreference() {

    }

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return sPreferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean hasKey(String key) {
        return sPreferences.contains(key);
    }

    /**
     * Adds the given entries to the map stored under the key, so entries of other keys of the
     * map (e.g. other printers) stay.
     */
    public static void putHashMap(String key, HashMap<String, String> map) {
        HashMap<String, String> stored = getHashMap(key);
        stored.putAll(map);
        putString(key, new Gson().toJson(stored));
    }

    /**
     * Never null: an empty map when nothing is stored under the key.
     */
    public static HashMap<String, String> getHashMap(String key) {
        HashMap<String, String> map = new Gson().fromJson(getString(key, "{}"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        return map != null ? map : new HashMap<String, String>();
    }

    public static <T> T getList(String key, Class<?> classOfT) {
        return new Gson().fromJson(getString(key, null), TypeToken.getParameterized(List.class, classOfT).getType());
    }

    public static <T> void storeList(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }
}
