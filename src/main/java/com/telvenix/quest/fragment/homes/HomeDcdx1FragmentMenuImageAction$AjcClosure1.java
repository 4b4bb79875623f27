package com.telvenix.quest.fragment.homes;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the action, clicked view and join point so SingleClickAspectJ can proceed into
 * HomeDcdx1FragmentMenuImageAction.performActionBody.
 */
public class HomeDcdx1FragmentMenuImageAction$AjcClosure1 extends AroundClosure {
    public HomeDcdx1FragmentMenuImageAction$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses state rather than the run argument; slots follow the array built in performAction:
        // action, view, join point.
        HomeDcdx1FragmentMenuImageAction.performActionBody((HomeDcdx1FragmentMenuImageAction) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
