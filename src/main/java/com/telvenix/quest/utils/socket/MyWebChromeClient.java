/*
 * Replaces the page's JavaScript alert and confirm boxes with native dialogs that only a button
 * can close, and each button passes the answer back to the waiting script through JsResult.
 */
package com.telvenix.quest.utils.socket;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 问卷页面的 alert / confirm 弹框
 */
public class MyWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> result.confirm())
                .show();
        // Returning true stops WebView from showing its own box, and the script stays paused until
        // a button calls confirm() or cancel().
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> result.confirm())
                .setNegativeButton("取消", (dialog, which) -> result.cancel())
                .show();
        return true;
    }
}
