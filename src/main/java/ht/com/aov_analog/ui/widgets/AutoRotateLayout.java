/*
 * Rotates a RelativeLayout, and with it all its children, to follow OrientationSensor's screen
 * orientation, animating each change over 400 ms. It keeps the running animation in
 * currentAnimation and cancels it before starting the next, so only one rotation animation drives
 * the layout at a time.
 */
package ht.com.aov_analog.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;
import ht.com.aov_analog.ui.utilities.OrientationSensor;

public class AutoRotateLayout extends RelativeLayout implements OrientationSensor.OrientationListener {


    private static final int ANIMATION_DURATION = 400;
    /**
     * The last animation started; null until the first orientation change that needs one.
     */
    private AnimatorSet currentAnimation;

    public AutoRotateLayout(Context context) {
        super(context);
    }

    public AutoRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRotateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isInEditMode())
            return;
        OrientationSensor.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation is set before the edit-mode check; only the sensor registration is skipped in
        // edit mode.
        setRotation(OrientationSensor.getScreenOrientation().getRotation());
        if(isInEditMode())
            return;
        OrientationSensor.getInstance().addListener(this);
    }


    @Override
    public void onOrientationChange(@NonNull OrientationSensor.ScreenOrientation screenOrientation) {
        int degree = screenOrientation.getRotation();
        boolean aligned = degree % 180 == 0;

        float startRot = getRotation() % 360;
        float endRot = degree;

        // Short-way rule: from 0 to 270 the gap is 270 and start is below end, so the target
        // becomes -90 and the layout turns 90 degrees backward.
        if(Math.abs(startRot - endRot) > 180) {
            if(startRot > endRot) {
                endRot += 360;
            } else {
                endRot -= 360;
            }
        }

        if(getRotation() != degree) {
            if(currentAnimation != null)
                currentAnimation.cancel();
            AnimatorSet set = new AnimatorSet();
            Animator rotAnimator = ObjectAnimator.ofFloat(this, "rotation", startRot, endRot);
            set.playTogether(rotAnimator);
            set.addListener(new SetHardwareAnimatedViews(this));
            set.setDuration(ANIMATION_DURATION);
            set.start();
            currentAnimation = set;
        }
    }
}
