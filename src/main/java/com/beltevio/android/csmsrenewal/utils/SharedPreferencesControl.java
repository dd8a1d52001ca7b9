package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one store for the whole process. A string never saved reads as "".
 */
public class SharedPreferencesControl {

    private static final String PREFERENCES_NAME = "csms_preferences";
    private static SharedPreferencesControl _shared = null;

    private Context context;
    private SharedPreferences preferences;

    public static synchronized SharedPreferencesControl shared() {
        if (_shared == null) {
            _shared = new SharedPreferencesControl();
        }
        return _shared;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public void savePreferences(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void savePreferences(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void savePreferences(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void savePreferences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getPreferences(String key) {
        return getPreferences(key, "");
    }

    /** A value saved with another type reads as its text, e.g. a height saved as 170 reads as "170". */
    public String getPreferences(String key, String defaultValue) {
        Object value = stored(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean getPreferences(String key, boolean defaultValue) {
        Object value = stored(key);
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
    }

    public int getPreferencesWithInteger(String key, int defaultValue) {
        Object value = stored(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private Object stored(String key) {
        return preferences == null ? null : preferences.getAll().get(key);
    }

    public void removePreferences(String key) {
        preferences.edit().remove(key).apply();
    }
}
