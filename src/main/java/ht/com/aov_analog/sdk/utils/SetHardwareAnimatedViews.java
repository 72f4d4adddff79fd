package ht.com.aov_analog.sdk.utils;

import android.animation.Animator;
import android.view.View;

/**
 * Animator listener that renders the given views on a hardware layer while the animation runs and
 * restores their previous layer type when it ends or is cancelled.
 */
public class SetHardwareAnimatedViews implements Animator.AnimatorListener {

    private final View[] views;
    private final int[] layerTypes;

    public SetHardwareAnimatedViews(View... views) {
        this.views = views;
        this.layerTypes = new int[views.length];
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            layerTypes[i] = views[i].getLayerType();
            views[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (int i = 0; i < views.length; i++) {
            views[i].setLayerType(layerTypes[i], null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
