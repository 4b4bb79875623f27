package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for XUI's XUIGroupListView (com.xuexiang.xui): sections of one-line item rows. */
public class XUIGroupListView extends LinearLayout {

    public XUIGroupListView(Context context) {
        this(context, null);
    }

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public TextView createItemView(CharSequence text) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }

    public static class Section {
        private final LinearLayout mItems;

        Section(Context context) {
            mItems = new LinearLayout(context);
            mItems.setOrientation(VERTICAL);
        }

        public Section addItemView(View itemView, OnClickListener listener) {
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
            mItems.addView(itemView);
            return this;
        }

        public void addTo(XUIGroupListView groupListView) {
            groupListView.addView(mItems);
        }
    }
}
