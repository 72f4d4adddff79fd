/*
 * Keeps an ImageSourceView turned to match the screen orientation reported by OrientationSensor.
 * On attach it jumps straight to the current rotation and, outside the layout editor, registers
 * for changes; on detach it unregisters. Each later change that differs from the current rotation
 * starts a 400 ms animation of the rotation property.
 */
package ht.com.aov_analog.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;
import ht.com.aov_analog.ui.utilities.OrientationSensor;

public class AutoRotateImageSource extends ImageSourceView implements OrientationSensor.OrientationListener {

    private static final int ANIMATION_DURATION = 400;

    public AutoRotateImageSource(Context context) {
        super(context);
    }

    public AutoRotateImageSource(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRotateImageSource(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isInEditMode())
            return;
        // Paired with the addListener in onAttachedToWindow, so the sensor stops calling this view
        // once it leaves the window.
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

        // rotate the short way round
        if(Math.abs(startRot - endRot) > 180) {
            // From 270 to 0 the gap is 270, so the target becomes 360 and the view turns 90
            // degrees forward; from 0 to 270 it becomes -90 instead.
            if(startRot > endRot) {
                endRot += 360;
            } else {
                endRot -= 360;
            }
        }

        if(!aligned) {
            getHeight();
            getWidth();
        }
        if(getRotation() != degree) {
            AnimatorSet set = new AnimatorSet();
            Animator rotAnimator = ObjectAnimator.ofFloat(this, "rotation", startRot, endRot);
            set.playTogether(rotAnimator);
            set.addListener(new SetHardwareAnimatedViews(this));
            set.setDuration(ANIMATION_DURATION);

            set.start();
        }
    }
}
