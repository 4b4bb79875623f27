/** Stand-in for XUtil's ClickUtils (com.xuexiang.xutil.common): "press back twice to exit". */
package com.xuexiang.xutil.common;

import android.os.Handler;
import android.os.Looper;

public final class ClickUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static boolean sIsExit;

    /** 第一次调用 onRetry，interval 毫秒内再次调用则 onExit */
    public static void exitBy2Click(long interval, OnClick2ExitListener listener) {
        if (!sIsExit) {
            sIsExit = true;
            if (listener != null) listener.onRetry();
            sMainHandler.postDelayed(() -> sIsExit = false, interval);
        } else if (listener != null) {
            listener.onExit();
        }
    }

    public interface OnClick2ExitListener {
        void onRetry();

        void onExit();
    }
}
