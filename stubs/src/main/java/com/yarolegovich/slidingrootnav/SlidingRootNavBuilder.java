/** Stand-in for SlidingRootNav's SlidingRootNavBuilder (com.yarolegovich.slidingrootnav): puts the activity's content
 *  beside an inflated menu layout in a SlidingRootNavLayout. */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int menuLayoutRes;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View oldRoot = contentView.getChildAt(0);
        contentView.removeAllViews();
        SlidingRootNavLayout newRoot = new SlidingRootNavLayout(activity, contentClickableWhenMenuOpened);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, newRoot, false);
        newRoot.setViews(menu, oldRoot, menuOpened);
        contentView.addView(newRoot);
        return newRoot;
    }
}
