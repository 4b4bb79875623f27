package com.xuexiang.xui.widget.dialog.materialdialog.simplelist;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for XUI's MaterialSimpleListItem (com.xuexiang.xui): a text with an icon in a dialog list. */
public class MaterialSimpleListItem {
    private final CharSequence mContent;
    private final Drawable mIcon;

    private MaterialSimpleListItem(Builder builder) {
        mContent = builder.mContent;
        mIcon = builder.mIcon;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mContent;
        private Drawable mIcon;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder icon(int iconRes) {
            mIcon = mContext.getDrawable(iconRes);
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(this);
        }
    }
}
