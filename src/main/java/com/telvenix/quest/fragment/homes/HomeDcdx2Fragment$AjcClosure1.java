package com.telvenix.quest.fragment.homes;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the fragment, clicked view and join point so the around advice can later run the real
 * click body.
 */
public class HomeDcdx2Fragment$AjcClosure1 extends AroundClosure {
    public HomeDcdx2Fragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the stored state, not args; slot order must match the array this closure was built
        // with.
        HomeDcdx2Fragment.onViewClickedBody((HomeDcdx2Fragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
