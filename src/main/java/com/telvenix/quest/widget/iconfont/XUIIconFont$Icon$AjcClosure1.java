/*
 * Lets AspectJ around advice run Icon.getAllIconTextsBody later, passing it the stored join point.
 */
package com.telvenix.quest.widget.iconfont;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class XUIIconFont$Icon$AjcClosure1 extends AroundClosure {
    public XUIIconFont$Icon$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Ignores run's own args; the join point comes from slot 0 of the array given to the
        // constructor.
        return XUIIconFont.Icon.getAllIconTextsBody((JoinPoint) state[0]);
    }

}
