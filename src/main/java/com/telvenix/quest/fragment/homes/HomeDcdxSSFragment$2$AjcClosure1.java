package com.telvenix.quest.fragment.homes;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeDcdxSSFragment$2$AjcClosure1 extends AroundClosure {
    public HomeDcdxSSFragment$2$AjcClosure1(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeDcdxSSFragmentClosure2.performAction_aroundBody0((HomeDcdxSSFragmentClosure2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
