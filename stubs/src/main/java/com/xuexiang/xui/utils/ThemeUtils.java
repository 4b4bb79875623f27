package com.xuexiang.xui.utils;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for XUI's ThemeUtils (com.xuexiang.xui): a colour attribute resolved from the theme. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour the theme gives the attribute, 0 when the theme does not set it. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
