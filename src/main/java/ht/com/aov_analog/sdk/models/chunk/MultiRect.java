package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import ht.com.aov_analog.sdk.models.constant.RectEdge;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A float rect with the helpers the editor needs (fit, scale, limits, handles). Instances come
 * from a pool: {@link #obtain()} hands one out and {@link #recycle()} gives it back, so a rect
 * must not be used after recycle. {@link #permanent()} makes one that stays out of the pool.
 */
public class MultiRect extends RectF {

    private static final int MAX_POOL_SIZE = 100;
    private static final ConcurrentLinkedQueue<MultiRect> POOL = new ConcurrentLinkedQueue<>();

    private final boolean isPermanent;
    private boolean isInPool = false;

    private MultiRect(boolean isPermanent) {
        super();
        this.isPermanent = isPermanent;
    }

    @NonNull
    public static MultiRect obtain() {
        MultiRect rect = POOL.poll();
        if (rect == null) {
            rect = new MultiRect(false);
        } else {
            rect.isInPool = false;
            rect.setEmpty();
        }
        return rect;
    }

    @NonNull
    public static MultiRect obtain(@NonNull Rect rect) {
        MultiRect result = obtain();
        result.set(rect);
        return result;
    }

    @NonNull
    public static MultiRect obtain(@NonNull RectF rect) {
        MultiRect result = obtain();
        result.set(rect);
        return result;
    }

    @NonNull
    public static MultiRect obtain(float left, float top, float right, float bottom) {
        MultiRect result = obtain();
        result.set(left, top, right, bottom);
        return result;
    }

    /**
     * @return a rect that is never pooled; recycle() does nothing on it.
     */
    @NonNull
    public static MultiRect permanent() {
        return new MultiRect(true);
    }

    /**
     * Gives this rect back to the pool; a second recycle is ignored.
     */
    public synchronized void recycle() {
        if (!isPermanent && !isInPool && POOL.size() < MAX_POOL_SIZE) {
            isInPool = true;
            POOL.add(this);
        }
    }

    /**
     * @return a rect of the given size (keeping its aspect) that fits inside the container,
     * centered in it. E.g. 1200x800 fitted in 400x400 gives (0, 66.7, 400, 333.3).
     */
    @NonNull
    public static MultiRect generateCenteredRect(float width, float height, float containerWidth, float containerHeight) {
        return generateCenteredRect(obtain(), width, height, containerWidth, containerHeight);
    }

    @NonNull
    public static MultiRect generateCenteredRect(@NonNull MultiRect output, float width, float height, float containerWidth, float containerHeight) {
        float scale = (width <= 0 || height <= 0) ? 0 : Math.min(containerWidth / width, containerHeight / height);
        float resultWidth = width * scale;
        float resultHeight = height * scale;
        float left = (containerWidth - resultWidth) / 2f;
        float top = (containerHeight - resultHeight) / 2f;
        output.set(left, top, left + resultWidth, top + resultHeight);
        return output;
    }

    /**
     * Writes the corners in triangle strip order: top-left, bottom-left, top-right, bottom-right.
     */
    public static void getEdges(@NonNull RectF rect, @Size(8) float[] output) {
        output[0] = rect.left;
        output[1] = rect.top;
        output[2] = rect.left;
        output[3] = rect.bottom;
        output[4] = rect.right;
        output[5] = rect.top;
        output[6] = rect.right;
        output[7] = rect.bottom;
    }

    /**
     * @see #getEdges(RectF, float[])
     */
    public float[] getEdges(@Size(8) float[] output) {
        getEdges(this, output);
        return output;
    }

    /**
     * @return the smallest multiple of 8 that is not below the value, e.g. 1001 gives 1008.
     */
    public static int ceilToMultiOf8(int value) {
        return (int) Math.ceil(value / 8d) * 8;
    }

    /**
     * @return the rect rounded to whole pixels, from the {@link RectRecycler} pool.
     */
    @NonNull
    public Rect getRounded() {
        return RectRecycler.obtain(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    /**
     * @return the smallest whole pixel rect covering this rect, from the {@link RectRecycler} pool.
     */
    @NonNull
    public Rect getRoundOut() {
        return RectRecycler.obtain((int) Math.floor(left), (int) Math.floor(top), (int) Math.ceil(right), (int) Math.ceil(bottom));
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * @return the {x, y} position of a handle of this rect.
     */
    public float[] getEdgePos(@NonNull RectEdge edge) {
        return edge.getPos(this);
    }

    /**
     * Moves a handle: a corner moves both of its sides, a side handle only its own side.
     */
    public void setEdgePos(@NonNull RectEdge edge, float x, float y) {
        switch (edge) {
            case TOP_LEFT:
                left = x;
                top = y;
                break;
            case TOP_RIGHT:
                right = x;
                top = y;
                break;
            case BOTTOM_RIGHT:
                right = x;
                bottom = y;
                break;
            case BOTTOM_LEFT:
                left = x;
                bottom = y;
                break;
            case TOP:
                top = y;
                break;
            case BOTTOM:
                bottom = y;
                break;
            case LEFT:
                left = x;
                break;
            case RIGHT:
                right = x;
                break;
        }
    }

    /**
     * Divides all coordinates by the sample size, e.g. a rect of a 4000 px image in a bitmap
     * decoded with sample 4.
     */
    public MultiRect sampleSize(float sampleSize) {
        return scaleSize(1f / sampleSize);
    }

    /**
     * Multiplies all coordinates by the scale (scaling about the origin).
     */
    public MultiRect scaleSize(float scale) {
        left *= scale;
        top *= scale;
        right *= scale;
        bottom *= scale;
        return this;
    }

    /**
     * Scales the rect about its top-left corner so its width becomes the given one, keeping the
     * aspect.
     */
    public MultiRect scaleWidth(float width) {
        float scale = width / width();
        right = left + width;
        bottom = top + height() * scale;
        return this;
    }

    /**
     * Scales width and height about the center.
     */
    public MultiRect scaleCentered(float scale) {
        float centerX = centerX();
        float centerY = centerY();
        float halfWidth = width() * scale / 2f;
        float halfHeight = height() * scale / 2f;
        set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        return this;
    }

    /**
     * Moves the rect so its center is at the given point.
     */
    public MultiRect setCenter(float x, float y) {
        offset(x - centerX(), y - centerY());
        return this;
    }

    /**
     * Moves the rect into the limits, then cuts what still overlaps.
     */
    public MultiRect setLimits(@NonNull Rect limits) {
        return setLimits(limits.left, limits.top, limits.right, limits.bottom);
    }

    public MultiRect setLimits(@NonNull RectF limits) {
        return setLimits(limits.left, limits.top, limits.right, limits.bottom);
    }

    private MultiRect setLimits(float limitLeft, float limitTop, float limitRight, float limitBottom) {
        if (left < limitLeft) {
            offset(limitLeft - left, 0);
        } else if (right > limitRight) {
            offset(limitRight - right, 0);
        }
        if (top < limitTop) {
            offset(0, limitTop - top);
        } else if (bottom > limitBottom) {
            offset(0, limitBottom - bottom);
        }
        left = Math.max(left, limitLeft);
        top = Math.max(top, limitTop);
        right = Math.min(right, limitRight);
        bottom = Math.min(bottom, limitBottom);
        return this;
    }

    /**
     * Grows a side about the center until it is at least the given size.
     */
    public MultiRect setMinSize(float minSize) {
        if (width() < minSize) {
            float centerX = centerX();
            left = centerX - minSize / 2f;
            right = centerX + minSize / 2f;
        }
        if (height() < minSize) {
            float centerY = centerY();
            top = centerY - minSize / 2f;
            bottom = centerY + minSize / 2f;
        }
        return this;
    }

    /**
     * Grows the rect by the margin on every side.
     */
    public MultiRect addMargin(float margin) {
        left -= margin;
        top -= margin;
        right += margin;
        bottom += margin;
        return this;
    }

    /**
     * @return width / height.
     */
    public double calculateAspect() {
        return (double) width() / (double) height();
    }
}
