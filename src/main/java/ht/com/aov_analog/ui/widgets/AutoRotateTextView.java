/*
 * A TextView that follows OrientationSensor's screen orientation with a 400 ms rotation animation,
 * and also draws its text turned a further quarter turn about a pivot derived from its height.
 * Attaching sets the rotation at once and, outside edit mode, registers for changes; detaching
 * unregisters. onDraw captures the view bounds, draws under the extra rotation, then writes the
 * bounds back.
 */
package ht.com.aov_analog.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;
import ht.com.aov_analog.ui.utilities.OrientationSensor;

public class AutoRotateTextView extends TextView implements OrientationSensor.OrientationListener {

    private static final int ANIMATION_DURATION = 400;

    public AutoRotateTextView(Context context) {
        super(context);
    }

    public AutoRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor enables multi-line text; the one- and two-argument constructors
        // call super directly and skip these two calls.
        setMaxLines(10000);
        setSingleLine(false);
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

        // rotate the short way round
        if(Math.abs(startRot - endRot) > 180) {
            // From 90 to 270 the gap is exactly 180, not more, so no adjustment is made and the
            // view turns 180 degrees forward.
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

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getTop();
        int left = getLeft();
        int right = getRight();
        int bot = getBottom();

        // This extra quarter turn is separate from the rotation property the animation changes, so
        // both apply together.
        canvas.save();
        final Matrix matrix = new Matrix();
        // The pivot uses the view height for both coordinates. With height 200 it is (100, 100), and
        // the quarter turn moves the top-left corner to (200, 0).
        matrix.setRotate(90f, getHeight()/2, getHeight()/2);
        // concat adds to the canvas matrix, keeping the view's offset. Save and restore bring
        // the previous matrix back for later drawing.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restore();

        // restore the view bounds
        setTop(top);
        setLeft(left);
        setRight(right);
        setBottom(bot);
    }
}
