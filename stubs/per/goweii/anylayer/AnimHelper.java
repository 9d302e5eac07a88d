/*
 * Stand-in for the AnyLayer dialog library's AnimHelper (per.goweii.anylayer): the four
 * animators the app's dialogs use to come in and go out.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimHelper {
    private static final long DURATION = 250;

    private AnimHelper() {
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f).setDuration(DURATION);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f).setDuration(DURATION);
    }

    /** Slides up from below the bottom edge of the target's parent. */
    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", distanceToBottom(target), 0f).setDuration(DURATION);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), distanceToBottom(target)).setDuration(DURATION);
    }

    private static float distanceToBottom(View target) {
        View parent = (View) target.getParent();
        int parentHeight = parent != null ? parent.getHeight() : target.getResources().getDisplayMetrics().heightPixels;
        return Math.max(parentHeight - target.getTop(), target.getHeight());
    }
}
