package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for XUI's MultipleStatusView (com.xuexiang.xui): content, loading or an error with a retry click. */
public class MultipleStatusView extends StatefulLayout {
    private OnClickListener mRetryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showError(String message) {
        showState(false, message, mRetryListener);
    }
}
