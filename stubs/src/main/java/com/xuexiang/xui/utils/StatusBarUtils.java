package com.xuexiang.xui.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for XUI's StatusBarUtils (com.xuexiang.xui): status bar colour and icon shade. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** isDark: dark status bar icons; colorOn5x: the status bar colour. */
    public static void initStatusBarStyle(Activity activity, boolean isDark, int colorOn5x) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(colorOn5x);
        if (isDark) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
