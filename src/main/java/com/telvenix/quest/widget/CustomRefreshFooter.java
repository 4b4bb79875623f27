/*
 * Builds in code a light grey bar that holds a small spinner and a loading label, centred side by
 * side in one row, to sit at the foot of a list while more items load.
 */
package com.telvenix.quest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多时列表底部的提示
 */
public class CustomRefreshFooter extends LinearLayout {

    public CustomRefreshFooter(Context context) {
        this(context, null);
    }

    public CustomRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 12dp to pixels for this screen, e.g. 36px at density 3.0, and uses it as the
        // top and bottom padding and as the gap between spinner and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setBackgroundColor(0xFFF5F5F5);

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(new ProgressBar(context), new LayoutParams(size, size));

        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(0xFF666666);
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }
}
