package com.xuexiang.xui.adapter.simple;

/** Stand-in for XUI's AdapterItem (com.xuexiang.xui): a title and an icon of a simple menu. */
public class AdapterItem {
    private final CharSequence mTitle;
    private final int mIcon;

    public AdapterItem(CharSequence title, int drawableId) {
        mTitle = title;
        mIcon = drawableId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }
}
