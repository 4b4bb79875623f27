/*
 * Base for one drawer row: it creates and binds its own holder type and keeps the checked flag
 * that DrawerAdapter.setSelected toggles.
 */
package com.telvenix.quest.adapter.menu;

import android.view.ViewGroup;

/**
 * 抽屉菜单条目
 */
public abstract class DrawerItem<T extends DrawerAdapter.ViewHolder> {

    protected boolean isChecked;

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder);

    public DrawerItem<T> setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * DrawerAdapter.setSelected ignores taps on items that return false here.
     */
    public boolean isSelectable() {
        return true;
    }
}
