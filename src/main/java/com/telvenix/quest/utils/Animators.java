/*
 * Builds looping ValueAnimators that drive determinate progress on a group of ProgressBars. The
 * second factory reuses the first and adds one more listener, so a single animator updates both
 * primary and secondary progress on each frame. Callers must start the returned animator
 * themselves.
 */
package com.telvenix.quest.utils;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class Animators {

    /**
     * ProgressBar的Animator
     */
    public static ValueAnimator makeDeterminateCircularPrimaryProgressAnimator(ProgressBar[] progressBars) {
        // Counts from 0 to 150 over 6 seconds at constant speed and restarts forever. Each frame
        // writes the same value to every bar, so all bars stay in step.
        ValueAnimator animator = ValueAnimator.ofInt( 0, 150 );
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener((ValueAnimator animation) -> {
            int value = (Integer) animation.getAnimatedValue();
            for (ProgressBar progressBar : progressBars) {
                progressBar.setProgress(value);
            }
        });
        return animator;
    }
    public static ValueAnimator makeDeterminateCircularPrimaryAndSecondaryProgressAnimator(ProgressBar[] progressBars) {
         ValueAnimator animator = makeDeterminateCircularPrimaryProgressAnimator( progressBars );
        animator.addUpdateListener((ValueAnimator animation) -> {
            // Secondary progress runs 25% ahead of primary: an animated value of 100 gives
            // round(125.0) = 125, and the top value 150 gives 188.
            int value = Math.round((Integer) animation.getAnimatedValue() * 1.25F);
            for (ProgressBar progressBar : progressBars) {
                progressBar.setSecondaryProgress(value);
            }
        });
        return animator;
    }
    private Animators() {
    }
}
