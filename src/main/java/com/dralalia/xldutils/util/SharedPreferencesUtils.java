/*
 * Reads and writes one preferences file, which is chosen from AppConfig on every call, so
 * AppConfig.context must be set before any method is used. Getters return fixed defaults for
 * missing keys. All writes go through apply, which updates memory at once and writes to disk
 * later.
 */
package com.dralalia.xldutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralalia.xldutils.AppConfig;

import java.util.Map;

/**
 * 读写AppConfig.prefsName（未配置时为包名）的SharedPreferences
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs() {
        Context context = AppConfig.context;
        // The name is resolved on each call, so changing AppConfig.prefsName later switches every
        // following call to another file.
        String prefsName = StringUtils.isEmpty(AppConfig.prefsName) ? context.getPackageName() : AppConfig.prefsName;
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static int getInt(String key) {
        // A key saved as another type, for example a Long from saveAll, makes getInt throw
        // ClassCastException rather than return 0.
        return prefs().getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型一次保存多个值：Boolean、Integer、Long、Float按原类型，其它按String保存
     */
    public static void saveAll(Map<String, Object> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else {
                // A null value goes to putString(key, null), which removes the key. A Double is
                // saved as its text, so 2.5 becomes "2.5", and it must be read back with
                // getString.
                editor.putString(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        // One apply commits all entries of the map together.
        editor.apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
