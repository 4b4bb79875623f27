/*
 * Lets AspectJ advice proceed into Main3Activity.openPhotoMenuBody, unpacking the activity, two
 * strings and the join point from state slots 0 to 3, in that order.
 */
package com.telvenix.quest.fragment.homes;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Main3Activity$AjcClosure1 extends AroundClosure {
    public Main3Activity$AjcClosure1(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] args) {
        Main3Activity.openPhotoMenuBody((Main3Activity) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
