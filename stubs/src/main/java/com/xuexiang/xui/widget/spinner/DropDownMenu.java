package com.xuexiang.xui.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for XUI's DropDownMenu (com.xuexiang.xui): a row of tabs above its content; a tab drops down its view. */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabs;
    private final List<PopupWindow> mPopups = new ArrayList<>();
    private int mCurrent = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDropDownMenu(String[] tabTexts, List<View> popupViews) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(0, padding, 0, padding);
            int index = i;
            tab.setOnClickListener(v -> switchMenu(index));
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            PopupWindow popup = new PopupWindow(popupViews.get(i), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mPopups.add(popup);
        }
    }

    private void switchMenu(int index) {
        boolean wasOpen = index == mCurrent && mPopups.get(index).isShowing();
        closeMenu();
        if (!wasOpen) {
            mCurrent = index;
            mPopups.get(index).showAsDropDown(mTabs);
        }
    }

    /** Sets the text of the tab whose menu was opened last. */
    public void setTabMenuText(String text) {
        if (mCurrent >= 0) {
            ((TextView) mTabs.getChildAt(mCurrent)).setText(text);
        }
    }

    public void closeMenu() {
        for (PopupWindow popup : mPopups) {
            popup.dismiss();
        }
    }
}
