/** Stand-in for XAOP's SingleClickAspectJ (com.xuexiang.xaop): drops a click on the same view within the interval, else proceeds. */
package com.xuexiang.xaop.aspectj;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.ref.WeakReference;

public class SingleClickAspectJ {
    private static final SingleClickAspectJ INSTANCE = new SingleClickAspectJ();
    private static long sLastClickTime;
    private static WeakReference<View> sLastClickView = new WeakReference<>(null);
    private static boolean sClicked;

    public static SingleClickAspectJ aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        long now = SystemClock.uptimeMillis();
        long interval = singleClick == null ? 1000 : singleClick.value();
        if (sClicked && view == sLastClickView.get() && now - sLastClickTime < interval) {
            return;
        }
        sClicked = true;
        sLastClickTime = now;
        sLastClickView = new WeakReference<>(view);
        joinPoint.proceed();
    }
}
