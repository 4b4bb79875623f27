/*
 * Shows Toast messages using the application context from XUtil, so callers need no activity.
 * error uses the long duration and the other methods use short.
 */
package com.telvenix.quest.utils;

import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

/**
 * 消息提示
 */
public final class XToastUtils {

    private XToastUtils() {
    }

    public static void toast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void info(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration 显示时长（毫秒）
     */
    public static void info(String message, int duration) {
        // Milliseconds are mapped to the Toast constants. Over 2000 means long, so 3000 is long
        // and 2000 is short.
        show(message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void success(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void warning(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void error(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int length) {
        Toast.makeText(XUtil.getContext(), message, length).show();
    }
}
