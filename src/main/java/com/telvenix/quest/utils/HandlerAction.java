/*
 * Single Handler on the main looper, shared across the app to post UI work from background threads
 * and to schedule repeating tasks.
 */
package com.telvenix.quest.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());
}
