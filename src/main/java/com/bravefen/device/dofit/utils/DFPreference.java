package com.bravefen.device.dofit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 기능처리 클래스
 *
 */
public class DFPreference {

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
     */
    private static class Holder {
        private static final DFPreference INSTANCE = new DFPreference();
    }

    private DFPreference() {}

    public static DFPreference getInstance() {
        return Holder.INSTANCE;
    }

    /** SDK Service 의 Context */
    private Context context;
    /** APP Preferences */
    private SharedPreferences preferences;

    /**
     * SharedPreferences 객체생성
     * @param context
     */
    private void initPreferences(Context context) {
        if (preferences == null) {
            // Created only once; later calls to init replace the context but keep the first
            // preferences object.
            preferences = context.getSharedPreferences("PREF_CONFIG_LITE", Context.MODE_PRIVATE);
        }
    }

    /**
     * DFPreference에 애플리케이션 컨택스트를 설정한다.
     * @param context 애플리케이션 런타임 컨텍스트
     */
    public void init(Context context) {
        // The stored context lets the getters lazily create preferences if init ran before they
        // did.
        this.context = context;
        this.initPreferences(context);
    }

    /**
     * String 타입의 데이터 설정
     * @param key
     * @param data
     */
    public void setData(String key, String data) {
        // Setters silently do nothing until init has been called; they do not create preferences
        // themselves.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, data);
            // commit writes synchronously, so this call blocks the calling thread until the write
            // finishes.
            editor.commit();
        }
    }

    /**
     * boolean 타입의 데이터 설정
     * @param key
     * @param data
     */
    public void setData(String key, boolean data) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, data);
            editor.commit();
        }
    }

    /**
     * SharedPreferences로 부터 String 타입의 데이터를 반환하다
     * @param key
     * @return
     */
    public String getString(String key) {
        String result = null;
        // If init was never called, context is null and initPreferences throws on the null
        // context.
        if (preferences == null)
            initPreferences(context);
        if (preferences != null) {
            // A missing key gives null.
            result = preferences.getString(key, null);
        }

        return result;
    }

    /**
     * SharedPreferences로 부터 boolean 타입의 데이터를 반환하다
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        boolean result = false;
        if (preferences == null)
            initPreferences(context);
        if (preferences != null) {
            // A missing key gives false, the same as a stored false.
            result = preferences.getBoolean(key, false);
        }

        return result;
    }

    /**
     * SharedPreferences에 디바이스 주소를 설정한다.
     * @param value
     */
    public void setDeviceAddress(String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Uses the same file as setData, so setData("KEY_DEVICE_ADDR", ...) overwrites this
            // value.
            editor.putString("KEY_DEVICE_ADDR", value);
            editor.commit();
        }
    }

    /**
     * SharedPreferences로 부터 디바이스 주소를 반환한다.
     * @return
     */
    public String getDeviceAddress() {
        String result = null;
        if (preferences == null)
            initPreferences(context);
        if (preferences != null) {
            result = preferences.getString("KEY_DEVICE_ADDR", null);
        }

        return result;
    }
}
