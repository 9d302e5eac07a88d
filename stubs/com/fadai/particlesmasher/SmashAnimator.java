/*
 * Stand-in for the particle-smasher library, which no registry reachable here serves: one smash
 * of a view, set up by ParticleSmasher.with(view) and run by start(). It draws no particles: the
 * view shrinks, fades and is hidden; ParticleSmasher.reShowView(view) brings it back.
 */
package com.fadai.particlesmasher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class SmashAnimator {
    private final View view;
    private long duration = 700;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    public SmashAnimator(View view) {
        this.view = view;
    }

    /** The smash style; the stand-in has one. */
    public SmashAnimator setStyle(int style) {
        return this;
    }

    /** How far the view is thrown sideways, in its widths. */
    public SmashAnimator setHorizontalMultiple(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    /** How far the view is thrown up, in its heights. */
    public SmashAnimator setVerticalMultiple(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    public void start() {
        view.animate()
                .scaleX(0f).scaleY(0f).alpha(0f)
                .translationXBy(view.getWidth() * (horizontalMultiple - 1f) / 2f)
                .translationYBy(-view.getHeight() * (verticalMultiple - 1f) / 2f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }
}
