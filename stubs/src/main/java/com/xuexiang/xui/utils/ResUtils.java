package com.xuexiang.xui.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/** Stand-in for XUI's ResUtils (com.xuexiang.xui): arrays from the app's resources. */
public final class ResUtils {
    private ResUtils() {
    }

    /** XUI reads these from the context given to XUI.init; here it is the running application. */
    public static String[] getStringArray(int resId) {
        return ActivityThread.currentApplication().getResources().getStringArray(resId);
    }

    public static Drawable[] getDrawableArray(Context context, int resId) {
        TypedArray array = context.getResources().obtainTypedArray(resId);
        Drawable[] drawables = new Drawable[array.length()];
        for (int i = 0; i < drawables.length; i++) {
            int id = array.getResourceId(i, 0);
            drawables[i] = id == 0 ? null : context.getDrawable(id);
        }
        array.recycle();
        return drawables;
    }
}
