// Stand-in for RxTool's RxAnimationTool (com.tamsiree.rxtool, not served by the registries this
// build reaches): the two zoom animations the app plays on a view.
package com.tamsiree.rxtool;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class RxAnimationTool {

    private static final long DURATION = 300;

    private RxAnimationTool() {
    }

    /** Shrinks the view from full size to scale while moving it up by dist pixels. */
    public static void zoomIn(View view, float scale, float dist) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale),
                ObjectAnimator.ofFloat(view, "translationY", 0.0f, -dist));
        set.setDuration(DURATION);
        set.start();
    }

    /** Grows the view from scale back to full size and moves it back to its place. */
    public static void zoomOut(View view, float scale) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f),
                ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0.0f));
        set.setDuration(DURATION);
        set.start();
    }
}
