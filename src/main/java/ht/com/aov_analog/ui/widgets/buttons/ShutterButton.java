/*
 * Wraps a caller's click listener so that each click runs that listener and then restarts a frame
 * animation used as the button background. setOnClickListener registers the button itself with the
 * view and only stores the caller's listener. onClick forwards to that listener before posting the
 * animation restart.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import ht.com.aov_analog.R;

/**
 * Shutter button that plays a press animation on every click.
 */
public class ShutterButton extends Button implements View.OnClickListener {
    /**
     * Taken from the background set in the constructor; the cast needs that drawable resource to
     * be an AnimationDrawable, or construction throws ClassCastException.
     */
    @NonNull
    final AnimationDrawable frameAnimation;
    View.OnClickListener listener;

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.imgly_button_shutter_pressed_animation);
        frameAnimation = (AnimationDrawable) getBackground();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Any call, even with null, installs this button as the real listener; until
        // setOnClickListener is called once, clicks reach no handler and no animation plays.
        super.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        // The caller's listener runs before the animation is posted; a null listener just skips
        // straight to the animation.
        if (listener != null) {
            listener.onClick(view);
        }
        playAnimation();
    }

    private void playAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                // AnimationDrawable.start has no effect while the animation is already running, so
                // a running animation is stopped first to restart from the first frame on each
                // click.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                frameAnimation.start();
            }
        });
    }
}
