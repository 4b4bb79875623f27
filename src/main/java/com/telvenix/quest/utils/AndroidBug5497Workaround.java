/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard is up,
 * for full-screen windows that are not resized automatically. assistActivity attaches a
 * global-layout listener to the first child of android.R.id.content, and that listener keeps the
 * instance reachable. On each layout, the listener recomputes the visible height and changes the
 * child's height only when it differs from the last value. It must be called after the content
 * view is set, so that the child exists.
 */
package com.telvenix.quest.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘遮挡输入框（Android bug 5497）：键盘弹出时把内容高度缩到可见区域
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    /**
     * Last visible height measured. It starts at 0, so the first layout always applies.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A loss of more than a quarter of the root height is treated as the keyboard being
            // shown. For example, root 1920 with 1100 visible gives a difference of 820, which is
            // over 480, so the height becomes 1100.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // requestLayout triggers another global layout pass, but the unchanged visible height
            // stops this branch from running again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
