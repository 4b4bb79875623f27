package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for XUI's XUILinearLayout (com.xuexiang.xui): a LinearLayout (XUI adds borders and shadows). */
public class XUILinearLayout extends LinearLayout {
    public XUILinearLayout(Context context) {
        super(context);
    }

    public XUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
