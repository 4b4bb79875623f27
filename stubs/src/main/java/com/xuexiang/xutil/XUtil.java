/** Stand-in for XUtil's XUtil (com.xuexiang.xutil): keeps the application context and the started activities. */
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class XUtil {
    private static Application sContext;
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void init(Application application) {
        sContext = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUtil.init(Application) was not called");
        }
        return sContext;
    }

    /** 最近启动且未结束的 Activity，没有则为应用的 Context */
    public static Context currentContext() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            if (!sActivities.get(i).isFinishing()) return sActivities.get(i);
        }
        return getContext();
    }

    /** 结束所有 Activity */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
