package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for XUI's DialogLoader (com.xuexiang.xui): a confirm dialog with two buttons. */
public class DialogLoader {
    private static final DialogLoader sInstance = new DialogLoader();

    public static DialogLoader getInstance() {
        return sInstance;
    }

    public Dialog showConfirmDialog(Context context, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .show();
    }
}
