/** Stand-in for XUtil's ActivityUtils (com.xuexiang.xutil.app): starts an activity from the current one (or the app context). */
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {

    public static void startActivity(Class<? extends Activity> cls) {
        Context context = XUtil.currentContext();
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
