package com.xuexiang.xui.widget.picker.widget.configure;

/** Stand-in for XUI's TimePickerType (com.xuexiang.xui): pick a date (DEFAULT) or a time of day (TIME). */
public enum TimePickerType {
    DEFAULT, TIME
}
