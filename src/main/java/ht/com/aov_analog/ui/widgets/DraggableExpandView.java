/*
 * Lets the user drag this panel up and down by a thumb strip, and snaps it open or closed when the
 * finger is released. A touch that starts within the thumb's vertical band, widened by a
 * density-scaled margin, starts a drag. Later move events shift the panel from the translation it
 * had when the touch began, clamped between the open and closed positions. The translation is kept
 * in a field of its own and applied to every child rather than to the container. open() and
 * close() animate that value, and a running animation is cancelled before a new animation or a
 * drag starts.
 */
package ht.com.aov_analog.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIRelativeContainer;

public class DraggableExpandView extends ImgLyUIRelativeContainer {

    /**
     * Margin in dp added above and below the thumb's touch band. It is multiplied by uiDensity, so
     * at a density of 2 the band grows by 20 px on each side.
     */
    private static final int DRAG_RANGE_OFFSET = 10;

    /**
     * Translation captured when a drag starts. Move offsets are added to it, and on release it
     * alone decides between open() and close().
     */
    private float inStartY = 0;
    private View thumbView;

    private Animator currentAnimation = null;

    public DraggableExpandView(Context context) {
        this(context, null);
    }

    public DraggableExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The thumb is looked up once, after the first child is added. getClosePos() treats a
        // missing thumb as zero height.
        if (this.thumbView == null) {
            this.thumbView = this.findViewById(R.id.draggerThumb);
        }
    }

    public void close() {
        this.close(false);
    }

    /**
     * Even an immediate close still runs a 10 ms animation, so the position keeps going through
     * the same animated property path.
     */
    public void close(boolean immediately) {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(this, "translationY", this.getTranslationY(), getClosePos());
        animatorSet.playTogether(animator);
        animatorSet.setDuration(immediately ? 10 : 400);
        currentAnimation = animatorSet;
        animatorSet.start();
    }

    public void open() {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(this, "translationY", this.getTranslationY(), getOpenPos());
        animatorSet.playTogether(animator);
        animatorSet.setDuration(400);
        currentAnimation = animatorSet;
        animatorSet.start();

    }

    public DraggableExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the thumb's [top, bottom] band in container coordinates, shifted by the current
     * translation. For example, with translation 300, thumb top 0, thumb bottom 40 and density 2,
     * the band is [280, 360].
     */
    public float[] thumpRange() {
        //expand the thumb's touch range a bit on both sides
        return new float[]{
                this.translationY + thumbView.getTop() - uiDensity * DRAG_RANGE_OFFSET,
                this.translationY + thumbView.getBottom() + uiDensity * DRAG_RANGE_OFFSET
        };
    }

    public boolean inInteractionMode = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TransformedMotionEvent transformedEvent = TransformedMotionEvent.obtain(event);
        if (transformedEvent.isCheckpoint()) {
            float[] pos = transformedEvent.getPosition(0);
            float[] dragRange = thumpRange();
            // Only the y coordinate is checked, so a touch anywhere across the width inside the
            // band starts a drag.
            if (pos[1] >= dragRange[0] && pos[1] <= dragRange[1]) {
                inInteractionMode = true;
                if (currentAnimation != null) {
                    currentAnimation.cancel();
                }
                inStartY = getTranslationY();
                return true;
            } else {
                inInteractionMode = false;
                return super.onTouchEvent(event);
            }
        }

        if (transformedEvent.isRelease()) {
            inInteractionMode = false;
            // The choice uses the translation at drag start, not where the finger ended. With a
            // measured height of 800, a panel grabbed at 600 opens, and one grabbed at 0 closes.
            if (this.inStartY > (this.getMeasuredHeight() / 2)) {
                this.open();
            } else {
                this.close();
            }
            return true;
        }

        if (inInteractionMode) {
            TransformedMotionEvent.TransformDiff diff = transformedEvent.getTransformDifference();
            // The drag offset is applied to the starting translation, not added to the previous
            // frame's position.
            float newY = this.inStartY + diff.yDiff;
            diff.recycle();
            // Clamps between open (0) and closed. With a height of 800 and a thumb of 60 the range
            // is [0, 740], so a newY of -20 becomes 0.
            float newPos = Math.min(Math.max(getOpenPos(), newY), getClosePos());
            this.setTranslationY(newPos);
            return true;
        } else {
            transformedEvent.recycle();
            return super.onTouchEvent(event);
        }
    }

    private float getOpenPos() {
        return 0;
    }

    private float getClosePos() {
        // Closed leaves only the thumb showing at the bottom. For example, 800 - 60 = 740; without
        // a thumb the panel moves its full height.
        return this.getMeasuredHeight() - (this.thumbView != null ? this.thumbView.getMeasuredHeight() : 0);
    }

    /**
     * Shadows the View translation. The container itself stays in place and only its children are
     * moved.
     */
    private float translationY = 0;

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
        int chilConuts = this.getChildCount();
        // Every child gets the same offset, so children added later are moved only on the next
        // call.
        for (int i = 0; i < chilConuts; i++) {
            View child = this.getChildAt(i);
            child.setTranslationY(translationY);
        }
    }
}
