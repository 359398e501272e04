/*
 * Reads and writes single entries in private SharedPreferences files. It picks the typed getter or
 * putter from the runtime type of the default or of the value being saved. Types other than
 * Integer, Boolean, Long and Float fall back to strings. Writes use apply, so later reads in the
 * same process see them before they reach disk.
 */
package com.ixnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按默认值的类型读取
 */
public class SharePreferenceUtil {

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, T defaultValue, String key, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object value;
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void save(Context context, Object value, String key, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object is stored through toString; a null value goes to putString as null,
            // which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static String getOpenId(Context context) {
        // Reads from the "user" file, which UserUtil.logout clears.
        return get(context, "", "openid", "user");
    }

    public static String getRefreshToken(Context context) {
        return get(context, "", "refreshToken", "user");
    }
}
