/*
 * A title-bar text button that opens the home fragment's menu popup, guarded by the XAOP
 * SingleClick aspect. A tap on performAction packs this action, the view and a fresh join point
 * into an AspectJ closure. It then passes the closure with the method's @SingleClick annotation to
 * the aspect, which chooses whether to run the click; performActionBody does the real work. The
 * join-point metadata is prepared once, when the class loads.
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

class HomeDcdxSSFragmentMenuTextAction extends TitleBar.TextAction {
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final HomeDcdxSSFragment fragment;

    HomeDcdxSSFragmentMenuTextAction(HomeDcdxSSFragment fragment, String text) {
        super(text);
        this.fragment = fragment;
    }

    /**
     * Shows mMenuPopup below the tapped view, so the fragment must have created the popup before
     * this button can be clicked.
     */
    static final void performActionBody(HomeDcdxSSFragmentMenuTextAction action, View view, JoinPoint joinPoint) {
        action.fragment.mMenuPopup.showDown(view);
    }

    static {
        // Runs at class initialization, so ajc$tjp_0 is ready before performAction first calls
        // makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeDcdxSSFragment.java", HomeDcdxSSFragmentMenuTextAction.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "performAction", "com.telvenix.quest.fragment.homes.HomeDcdxSSFragmentMenuTextAction", "android.view.View", "view", "", "void"), 122);
    }

    @SingleClick
    @Override
    public void performAction(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ProceedingJoinPoint proceedingJoinPoint = new HomeDcdxSSFragmentMenuTextAction$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = HomeDcdxSSFragmentMenuTextAction.class.getDeclaredMethod("performAction", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            SingleClickAspectJ.aspectOf().aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
