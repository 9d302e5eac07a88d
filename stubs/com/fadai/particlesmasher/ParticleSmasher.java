/*
 * Stand-in for the particle-smasher library, which no registry reachable here serves: d(view)
 * prepares a smash that animates the view away, c(view) brings the view back as it was.
 */
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;

import f.i.a.a;

public class ParticleSmasher {
    private final Activity activity;

    public ParticleSmasher(Activity activity) {
        this.activity = activity;
    }

    public a d(View view) {
        return new a(view);
    }

    public void c(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setVisibility(View.VISIBLE);
    }
}
