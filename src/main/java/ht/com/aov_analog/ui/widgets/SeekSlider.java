/*
 * Draws a horizontal track, a filled part from the track's left end up to the value, and a thumb
 * circle at the value, all sized in dp through the display density. setValue is the one path that
 * changes the value: it clamps it, snaps it to steps and, only when the result differs, redraws
 * and notifies the listener. Touches map the x position to a value through the same method. The
 * listener also hears when the finger lifts or the gesture is cancelled.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with a round thumb. The value runs from the absolute minimum to the absolute
 * maximum (0 to 100 by default) and snaps to the given number of steps.
 */
public class SeekSlider extends View {

    private static final float THUMB_RADIUS_DP = 8f;
    private static final float TRACK_HEIGHT_DP = 2f;

    private float minValue = 0f;
    private float maxValue = 100f;
    /**
     * Number of snap intervals across the range; zero or less turns snapping off.
     */
    private int steps = 100;
    private float value = 0f;

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnSeekBarChangeListener listener;

    public SeekSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        valuePaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setAbsoluteMinMaxValue(float min, float max) {
        this.minValue = min;
        this.maxValue = max;
        // Runs the current value through setValue again, so it is clamped and snapped to the new
        // range; the listener fires only if that moves it.
        setValue(value);
    }

    public void setSteps(int steps) {
        // Takes effect only on the next setValue; the current value is not re-snapped here.
        this.steps = steps;
    }

    public float getValue() {
        return value;
    }

    /**
     * Clamps and snaps the value; the listener hears of every change.
     */
    public void setValue(float newValue) {
        float range = maxValue - minValue;
        // An empty range maps every input to relative 0, so the value becomes min with no division
        // by zero. On 0..100, an input of 150 clamps to 100 and gives relative 1.
        float relative = range == 0 ? 0 : (Math.max(minValue, Math.min(maxValue, newValue)) - minValue) / range;
        if (steps > 0) {
            // For example, 255 steps on 0..1 snap 0.5 to 128/255.
            relative = Math.round(relative * steps) / (float) steps;
        }
        float snapped = minValue + relative * range;
        // Equal results fire nothing, so a drag that stays within one step notifies only once.
        if (snapped != value) {
            value = snapped;
            invalidate();
            if (listener != null) {
                listener.onOnSeekBarValueChange(this, value);
            }
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float getThumbRadius() {
        return THUMB_RADIUS_DP * density;
    }

    private float getTrackLeft() {
        // The track is inset by one thumb radius on each side, so the whole thumb circle fits
        // inside the padding at both ends.
        return getPaddingLeft() + getThumbRadius();
    }

    private float getTrackWidth() {
        // At least 1 px, so the division in onTouchEvent never divides by zero on a view narrower
        // than two thumbs.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * getThumbRadius());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for four thumb radii of height plus padding; at density 2 that is 8 × 2 × 4 = 64
        // px.
        int minHeight = (int) (getThumbRadius() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getTrackLeft();
        float right = left + getTrackWidth();
        float range = maxValue - minValue;
        // With min 0, max 100, value 25 and a 200 px track starting at 16 px, the thumb sits at 16
        // + 0.25 × 200 = 66 px.
        float thumbX = left + (range == 0 ? 0 : (value - minValue) / range) * getTrackWidth();
        float halfTrack = TRACK_HEIGHT_DP * density / 2f;
        canvas.drawRect(left, centerY - halfTrack, right, centerY + halfTrack, trackPaint);
        canvas.drawRect(left, centerY - halfTrack, thumbX, centerY + halfTrack, valuePaint);
        canvas.drawCircle(thumbX, centerY, getThumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Touches left or right of the track give a relative value below 0 or above 1, which
        // setValue clamps.
        float relative = (event.getX() - getTrackLeft()) / getTrackWidth();
        setValue(minValue + relative * (maxValue - minValue));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it has started; the
                // claim is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onOnSeekBarThumbLeaved(this, value);
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(SeekSlider seekSlider, float value);

        void onOnSeekBarThumbLeaved(SeekSlider seekSlider, float value);
    }
}
