/** Stand-in for XUtil's AppUtils (com.xuexiang.xutil.app): the app's version from the package manager. */
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {

    public static String getAppVersionName() {
        Context context = XUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
