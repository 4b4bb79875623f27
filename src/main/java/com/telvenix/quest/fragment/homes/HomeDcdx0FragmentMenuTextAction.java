/*
 * Gives a title bar a text button, labelled with the given string, that opens the owning
 * fragment's mMenuPopup at the clicked view. performAction wraps itself, the view and a join point
 * in a closure, fetches the SingleClick annotation once and caches it, then hands both to
 * SingleClickAspectJ. The closure calls performActionBody, and so showDown, only when the aspect
 * proceeds. The static initializer builds ajc$tjp_0 before any click can use it.
 */
package com.telvenix.quest.fragment.homes;

import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeDcdx0FragmentMenuTextAction extends TitleBar.TextAction {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Holds the SingleClick annotation after the first click so reflection runs only once.
     */
    private static Annotation ajc$anno$0;
    /**
     * Owning fragment set in the constructor; its mMenuPopup must exist by the time a click
     * proceeds.
     */
    final HomeDcdx0Fragment fragment;

    static {
        ajc$preClinit();
    }

    HomeDcdx0FragmentMenuTextAction(HomeDcdx0Fragment homeDcdx0Fragment, String text) {
        super(text);
        this.fragment = homeDcdx0Fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeDcdx0Fragment.java", HomeDcdx0FragmentMenuTextAction.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "performAction", "com.telvenix.quest.fragment.homes.HomeDcdx0FragmentMenuTextAction", "android.view.View", "view", "", "void"), 125);
    }

    @Override
    @SingleClick
    public void performAction(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Array order this, view, joinPoint must match the casts in the closure's run method.
            ProceedingJoinPoint proceedingJoinPoint = new HomeDcdx0FragmentMenuTextAction$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = HomeDcdx0FragmentMenuTextAction.class.getDeclaredMethod("performAction", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspectJ.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unwrapped, since rethrow's generic cast
            // passes it through a method with no throws clause.
            throw rethrow(throwable);
        }
    }

    static final void performActionBody(HomeDcdx0FragmentMenuTextAction action, View view, JoinPoint joinPoint) {
        action.fragment.mMenuPopup.showDown(view);
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
