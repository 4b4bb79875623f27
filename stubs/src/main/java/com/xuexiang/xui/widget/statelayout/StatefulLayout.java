package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for XUI's StatefulLayout (com.xuexiang.xui): shows its content, or a loading/empty view in its place. */
public class StatefulLayout extends LinearLayout {
    private LinearLayout mStateView;
    private ProgressBar mProgress;
    private TextView mMessage;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showLoading() {
        showState(true, "加载中...", null);
    }

    public void showEmpty(String message) {
        showState(false, message, null);
    }

    public void showEmpty(String message, OnClickListener clickListener) {
        showState(false, message, clickListener);
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? GONE : VISIBLE);
        }
    }

    /** Hides the content and shows the state view: a spinner while loading, the message, a click to retry. */
    protected void showState(boolean loading, String message, OnClickListener clickListener) {
        if (mStateView == null) {
            mStateView = new LinearLayout(getContext());
            mStateView.setOrientation(VERTICAL);
            mStateView.setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(getContext());
            mStateView.addView(mProgress);
            mMessage = new TextView(getContext());
            mMessage.setTextSize(16);
            mStateView.addView(mMessage);
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        mMessage.setText(message);
        mStateView.setOnClickListener(clickListener);
        mStateView.setClickable(clickListener != null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStateView ? VISIBLE : GONE);
        }
    }
}
