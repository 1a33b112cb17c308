/*
 * An ImageView that spins about its centre while started and stands still after stop.
 */
package com.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that spins around its centre between start() and stop().
 */
public class RotateImage extends ImageView {

    public RotateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A pivot at 0.5 of its own width and height turns it about its centre; one full turn
        // takes 1000 ms and repeats without end, and the linear interpolator keeps the speed even
        // instead of easing at each turn. Calling start again replaces the running animation.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    public void stop() {
        clearAnimation();
    }
}
