package com.xuexiang.xui.widget.guidview;

/** Stand-in for XUI's FocusShape (com.xuexiang.xui): the shape of the hole around the guided view. */
public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}
