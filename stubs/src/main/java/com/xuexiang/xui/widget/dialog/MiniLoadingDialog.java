package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for XUI's MiniLoadingDialog (com.xuexiang.xui): a small dialog with a spinner and 加载中. */
public class MiniLoadingDialog extends Dialog {

    public MiniLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("加载中...");
        layout.addView(message);
        setContentView(layout);
        setCancelable(false);
    }

    public boolean isLoading() {
        return isShowing();
    }

    public void recycle() {
        dismiss();
    }
}
