/*
 * Stand-in for the particle-system library, which no registry reachable here serves: an emitter
 * that sends copies of a drawable out from a view as short-lived particles over the activity's
 * window, and removes them when their time is up.
 */
package com.plattysoft.leonids;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed = 0.1f, maxSpeed = 0.1f;
    private float minRotationSpeed, maxRotationSpeed;
    private float acceleration;
    private int accelerationAngle;
    private long fadeOut;
    private TimeInterpolator fadeInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    /** Scale range of the particles. */
    public ParticleSystem setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    /** Speed range, in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    /** Acceleration in pixels per square millisecond, towards the angle in degrees. */
    public ParticleSystem setAcceleration(float value, int angle) {
        acceleration = value;
        accelerationAngle = angle;
        return this;
    }

    /** Rotation speed range, in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    /** Fades the particles out over the last milliseconds of their time. */
    public ParticleSystem setFadeOut(long millis, TimeInterpolator interpolator) {
        fadeOut = millis;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Sends count particles out from the centre of the emitter view at once. */
    public void oneShot(View emitter, int count) {
        // In this stub each particle is its own ImageView, added to the decor view and removed
        // when its life ends, so hierarchy listeners on the decor view see each one. The library
        // instead draws all particles inside a single field view that it places in the activity's
        // content view.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        float originX = location[0] + emitter.getWidth() / 2f;
        float originY = location[1] + emitter.getHeight() / 2f;
        List<ImageView> particles = new ArrayList<>();
        List<float[]> motions = new ArrayList<>();
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            float scale = between(minScale, maxScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            window.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            double angle = Math.toRadians(random.nextInt(360));
            float speed = between(minSpeed, maxSpeed);
            motions.add(new float[]{(float) Math.cos(angle) * speed, (float) Math.sin(angle) * speed,
                    between(minRotationSpeed, maxRotationSpeed) / 1000f});
            particles.add(particle);
        }
        double accelerationRadians = Math.toRadians(accelerationAngle);
        float accelerationX = (float) Math.cos(accelerationRadians) * acceleration;
        float accelerationY = (float) Math.sin(accelerationRadians) * acceleration;
        ValueAnimator life = ValueAnimator.ofFloat(0f, timeToLive).setDuration(timeToLive);
        life.setInterpolator(new LinearInterpolator());
        life.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float left = timeToLive - t;
            float alpha = fadeOut > 0 && left < fadeOut ? 1f - fadeInterpolator.getInterpolation(1f - left / fadeOut) : 1f;
            for (int i = 0; i < particles.size(); i++) {
                ImageView particle = particles.get(i);
                float[] motion = motions.get(i);
                particle.setX(originX - particle.getWidth() / 2f + motion[0] * t + accelerationX * t * t / 2f);
                particle.setY(originY - particle.getHeight() / 2f + motion[1] * t + accelerationY * t * t / 2f);
                particle.setRotation(motion[2] * t);
                particle.setAlpha(alpha);
            }
        });
        life.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                for (ImageView particle : particles) {
                    window.removeView(particle);
                }
            }
        });
        life.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
