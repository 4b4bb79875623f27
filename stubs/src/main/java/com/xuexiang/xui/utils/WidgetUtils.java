package com.xuexiang.xui.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

/** Stand-in for XUI's WidgetUtils (com.xuexiang.xui): list set-up and the loading dialog. */
public final class WidgetUtils {
    private WidgetUtils() {
    }

    /** XUI puts its own typeface on the tabs; with no XUI font here the tabs keep the system one. */
    public static void setTabLayoutTextFont(TabLayout tabLayout) {
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
    }

    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
    }

    public static MiniLoadingDialog getMiniLoadingDialog(Context context) {
        return new MiniLoadingDialog(context);
    }
}
