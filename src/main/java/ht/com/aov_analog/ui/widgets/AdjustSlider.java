/*
 * Shows a numeric value as a centred text label over a row of tick dots, one per whole number,
 * that scrolls so the current value sits at the middle. A horizontal drag moves the value by one
 * unit per tick spacing from where the gesture's checkpoint was taken, and setValue clamps it and
 * notifies the listener. dispatchDraw paints the ticks into an offscreen layer faded toward both
 * edges and cut out under the label, using the stage, label region and gradient that onSizeChanged
 * supplies.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

public class AdjustSlider extends TextView {
    public static int SOLID = 0xFF000000;
    public static int TRANSPARENT = 0x00000000;
    /**
     * Never assigned here, so it keeps Java's default 0, a fully transparent colour; under DST_IN
     * that erases the ticks beneath the label.
     */
    public static int TEXT_BG_CLEAR;
    public static float TICK_SIZE = 2;
    /**
     * Tick spacing in dp, 10 with the default TICK_SIZE; it is also how far a drag must travel to
     * change the value by 1.
     */
    public static float TICK_DISTANCE = 5 * TICK_SIZE;
    public static float CENTER_TICK_WIDTH = 2;
    public static float CENTER_TICK_HEIGHT = 6;
    public static int INDICATOR_COLOR = 0x99Ffffff;


    private RectF stage = new RectF();
    private float value = 0;
    private float uiDensity = 1;
    private RectF textRegion = new RectF();
    private AdjustBarChangeListener listener;
    private float maxValue = 360;
    private float minValue = -360;
    private float startValue = 0;

    private Paint tickPaint = new Paint();
    private Paint textBGPaint;
    private Paint fadeOutPaint;
    private LinearGradient fadeGradient;

    public interface AdjustBarChangeListener{
        void onProgressChanged(AdjustSlider sender, float value, boolean fromUser);
    }

    public AdjustSlider(Context context) {
        this(context, null);
    }

    public AdjustSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(INDICATOR_COLOR);
        tickPaint.setStrokeWidth(uiDensity * TICK_SIZE);

        textBGPaint = new Paint();
        textBGPaint.setColor(TEXT_BG_CLEAR);
        textBGPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        fadeOutPaint = new Paint();
        fadeOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        uiDensity = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        updateLabel();
    }

    protected void updateLabel() {
        // The label keeps one decimal by truncating: 12.37 becomes 123.7, the int cast drops it to
        // 123 and the text shows 12.3; -0.55 becomes -5 and shows -0.5.
        float tenXValue = value * 10;
        tenXValue = (int)tenXValue;
        tenXValue = Math.round(tenXValue);
        String labelText = ((tenXValue % 10 == 0)? tenXValue/10 + "" : tenXValue/10) + "";
        setText(labelText);

        float textWidth = getPaint().measureText( labelText );
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // Before onSizeChanged sets the stage this centres on (0, 0); onSizeChanged then moves it
        // to the real centre.
        textRegion.set(stage.centerX() - textWidth/2, stage.centerY() - textHeight/2, stage.centerX() + textWidth/2, stage.centerY() + textHeight/2);
    }

    protected void drawDots(Canvas canvas, float yCenterPixel, float xWidthPixel, float xCenteredVal) {
        MultiRect rect = MultiRect.obtain(0, 0, TICK_SIZE * uiDensity, TICK_SIZE * uiDensity);
        // Half the number of tick spacings across the width: 300 px at density 2 gives 300 / 20 /
        // 2 = 7.5, so ticks from 7.5 below to 7.5 above the current value are visited.
        float tickTolerance = (xWidthPixel / (TICK_DISTANCE * uiDensity))/2;
        float relStart = xCenteredVal - tickTolerance;
        int start = (int) Math.floor(relStart);
        int end = (int) Math.ceil(xCenteredVal + tickTolerance);
        for(int i = start; i < end; i++) {
            if(i < minValue || i > maxValue)
                continue;
            // Places tick i so the current value lands at the centre: with value 3.2 and spacing
            // 20 px, relStart is -4.3 and tick 3 lands at (3 + 4.3) * 20 = 146 px, 4 px left of
            // the 150 px centre.
            float startX = (i - relStart) * TICK_DISTANCE * uiDensity;
            if(i == 0) {
                // draw a special center line.
                MultiRect r = MultiRect.obtain(startX, yCenterPixel-CENTER_TICK_HEIGHT/2 * uiDensity, startX+CENTER_TICK_WIDTH * uiDensity, yCenterPixel+CENTER_TICK_HEIGHT/2 * uiDensity);
                canvas.drawRect(r, tickPaint);
                r.recycle();
            } else {
                rect.offsetTo(startX, yCenterPixel - TICK_SIZE/2 * uiDensity);
                canvas.drawRect(rect, tickPaint);
            }
        }
        rect.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(stage, null, Canvas.ALL_SAVE_FLAG);
        drawDots(canvas, stage.centerY(), stage.width(), value);
        // DST_IN keeps the ticks only as opaque as the gradient at each x, so they fade out toward
        // both ends.
        canvas.drawRect(stage, fadeOutPaint);
        canvas.drawRect(textRegion, textBGPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void setChangeListener(AdjustBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stage.set(0,0, w, h);
        textRegion.offsetTo(stage.centerX() - textRegion.width()/2, stage.centerY() - textRegion.height()/2);
        // Alpha runs from transparent at the left edge to opaque at the midpoint and back to
        // transparent at the right edge, across the new width.
        fadeGradient = new LinearGradient(0, 0, w, 0, new int[]{TRANSPARENT, SOLID, TRANSPARENT}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        fadeOutPaint.setShader(fadeGradient);

        invalidate();
    }

    public float getMax() {
        return maxValue;
    }

    public float getMin() {
        return minValue;
    }

    public void setMax(float max) {
        this.maxValue = max;
    }

    public void setMin(float min) {
        this.minValue = min;
    }

    public void setValue(float value) {
        setValue(value, false);
    }

    protected void setValue(float value, boolean fromUser) {
        // With the default bounds 400 becomes 360 and -500 becomes -360; if min exceeds max the
        // result is always min.
        this.value = Math.max( Math.min(value, maxValue), minValue );
        updateLabel();
        invalidate();
        // The listener fires on every call, even when the clamped value is unchanged or the change
        // came from code.
        if(listener != null) {
            listener.onProgressChanged(this, this.value, fromUser);
        }
    }

    public float getValue() {
        return this.value;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        TransformedMotionEvent ev = TransformedMotionEvent.obtain(event);
        if(ev.isCheckpoint()) {
            startValue = this.value;
        } else {
            TransformedMotionEvent.TransformDiff diff = ev.getTransformDifference();
            // One tick spacing of horizontal travel moves the value by 1, so the ticks follow the
            // finger: an xDiff of 40 px at a 20 px spacing subtracts 2 from startValue.
            setValue(startValue - diff.xDiff / (TICK_DISTANCE * uiDensity), true);
            diff.recycle();
        }
        ev.recycle();
        return true;
    }
}
