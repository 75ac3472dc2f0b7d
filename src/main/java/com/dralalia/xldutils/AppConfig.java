/*
 * Both fields are public static and stay null until the application assigns them.
 */
package com.dralalia.xldutils;

import android.content.Context;

/**
 * 库的全局配置：SharedPreferences的名称（未配置时使用包名），以及静态工具类使用的Application Context。
 * 由应用在onCreate中设置。
 */
public class AppConfig {
    public static String prefsName;
    public static Context context;
}
