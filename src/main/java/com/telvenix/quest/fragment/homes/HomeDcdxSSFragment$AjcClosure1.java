/*
 * Lets AspectJ advice proceed into HomeDcdxSSFragment.onViewClickedBody by unpacking the fragment,
 * clicked view and join point from the closure's state array, in that fixed order.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeDcdxSSFragment$AjcClosure1 extends AroundClosure {
    public HomeDcdxSSFragment$AjcClosure1(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        HomeDcdxSSFragment.onViewClickedBody((HomeDcdxSSFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
