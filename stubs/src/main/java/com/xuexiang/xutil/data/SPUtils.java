/** Stand-in for XUtil's SPUtils (com.xuexiang.xutil.data): reads and writes of SharedPreferences. */
package com.xuexiang.xutil.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xuexiang.xutil.XUtil;

public final class SPUtils {

    public static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(XUtil.getContext());
    }

    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static boolean putBoolean(SharedPreferences sp, String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }
}
