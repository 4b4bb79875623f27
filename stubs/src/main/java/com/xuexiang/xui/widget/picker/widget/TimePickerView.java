package com.xuexiang.xui.widget.picker.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Stand-in for XUI's TimePickerView (com.xuexiang.xui): Android's date or time picker dialog. */
public class TimePickerView {
    private final Dialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, TimePickerType type,
                          Calendar date, Calendar startDate, Calendar endDate, String title) {
        Calendar picked = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        if (type == TimePickerType.TIME) {
            mDialog = new TimePickerDialog(context, (view, hour, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                listener.onTimeSelected(picked.getTime(), view);
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true);
        } else {
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
                picked.set(year, month, day);
                listener.onTimeSelected(picked.getTime(), view);
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (startDate != null) {
                dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
            }
            mDialog = dialog;
        }
        mDialog.setTitle(title);
    }

    public void show() {
        mDialog.show();
    }
}
