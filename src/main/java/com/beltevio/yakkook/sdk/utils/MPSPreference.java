package com.beltevio.yakkook.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltevio.yakkook.sdk.base.BaseConstants;

/**
 * 약통 SDK 의 SharedPreferences 기능처리 클래스 (밴드 SDK 와 다른 파일을 쓴다)
 *
 */
public class MPSPreference {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final MPSPreference INSTANCE = new MPSPreference();
    }

    private MPSPreference() {}

    public static MPSPreference getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences preferences;

    public void init(Context context) {
        // Only the first init takes effect. The application context is used, so no Activity is
        // held.
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(BaseConstants.PREF_CONFIG_CHECKER, Context.MODE_PRIVATE);
        }
    }

    /**
     * SharedPreferences에 디바이스 주소를 설정한다.
     */
    public void setDeviceAddress(String value) {
        // Before init the address is dropped without notice. commit writes synchronously.
        if (preferences != null) {
            preferences.edit().putString("KEY_DEVICE_ADDR", value).commit();
        }
    }

    /**
     * SharedPreferences로 부터 디바이스 주소를 반환한다. 저장된 주소가 없으면 "".
     */
    public String getDeviceAddress() {
        return preferences == null ? "" : preferences.getString("KEY_DEVICE_ADDR", "");
    }
}
