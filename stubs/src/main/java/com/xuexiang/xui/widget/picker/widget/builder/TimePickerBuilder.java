package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Stand-in for XUI's TimePickerBuilder (com.xuexiang.xui): the options of a TimePickerView. */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private TimePickerType mType = TimePickerType.DEFAULT;
    private Calendar mDate;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mTitle;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public TimePickerBuilder setType(TimePickerType type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    /** Android's pickers are dialogs already. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        // The argument is ignored here; in the library it chooses between a centred dialog and a
        // picker shown at the bottom of the screen.
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mType, mDate, mStartDate, mEndDate, mTitle);
    }
}
