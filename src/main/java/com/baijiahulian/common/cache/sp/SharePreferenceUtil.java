package com.baijiahulian.common.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file (the app's default file unless a name is given).
 */
public class SharePreferenceUtil {

    private static final String DEFAULT_NAME = "bj_common_sp";

    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return sp.edit();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloatValue(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
