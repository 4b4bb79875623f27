package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

/** Stand-in for XUI's OnTimeSelectListener (com.xuexiang.xui): the date or time that was picked. */
public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
