/** Stand-in for SlidingRootNav's SlidingRootNavLayout (com.yarolegovich.slidingrootnav): the menu behind the content,
 *  the content shifted right while the menu is open; a horizontal swipe opens or closes it unless locked. */
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private static final int MAX_DRAG_DP = 180;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private View menuView;
    private View contentView;
    private boolean opened;
    private boolean locked;
    private float downX;

    SlidingRootNavLayout(Context context, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
    }

    void setViews(View menu, View content, boolean menuOpened) {
        menuView = menu;
        contentView = content;
        addView(menu);
        addView(content);
        show(menuOpened);
    }

    private void show(boolean open) {
        opened = open;
        menuView.setVisibility(open ? VISIBLE : INVISIBLE);
        contentView.setTranslationX(open ? MAX_DRAG_DP * getResources().getDisplayMetrics().density : 0);
    }

    /**
     * The switch happens at once on finger-up, with no movement that follows the finger and no
     * animation as in the library, so onDragStart and onDragEnd fire back to back.
     */
    private void moveTo(boolean open) {
        if (open == opened) return;
        for (DragStateListener l : dragStateListeners) l.onDragStart();
        show(open);
        for (DragStateListener l : dragStateListeners) l.onDragEnd(open);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onContent = ev.getX() >= contentView.getTranslationX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return opened && onContent && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return !locked && ((!opened && dx > slop) || (opened && dx < -slop));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (!locked && !opened && dx > slop) moveTo(true);
            else if (opened && (dx < -slop || ev.getX() >= contentView.getTranslationX())) moveTo(false);
        }
        return true;
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu() {
        moveTo(true);
    }

    @Override
    public void closeMenu() {
        moveTo(false);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }
}
