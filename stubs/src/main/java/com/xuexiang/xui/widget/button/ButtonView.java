package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** Stand-in for XUI's ButtonView (com.xuexiang.xui): a plain button. */
public class ButtonView extends AppCompatButton {
    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
