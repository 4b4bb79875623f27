package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Stand-in for XUI's XLinearLayoutManager (com.xuexiang.xui): a vertical LinearLayoutManager. */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
