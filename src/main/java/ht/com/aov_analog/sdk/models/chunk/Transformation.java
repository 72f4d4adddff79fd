package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * A {@link Matrix} (rotation, flip, scale, translation) with the rect mappings the editor uses
 * for crop rects, which stay axis aligned in the rotated view.
 */
public class Transformation extends Matrix {

    public Transformation() {
        super();
    }

    public Transformation(Matrix source) {
        super(source);
    }

    /**
     * @return a new transformation doing the inverse mapping (identity if not invertible).
     */
    @NonNull
    public Transformation getInverted() {
        Transformation inverted = new Transformation();
        invert(inverted);
        return inverted;
    }

    /**
     * @return the scale factor of lengths.
     */
    public float getScale() {
        float[] values = new float[9];
        getValues(values);
        return (float) Math.hypot(values[MSCALE_X], values[MSKEW_Y]);
    }

    /**
     * @return the rotation in degrees. A horizontal flip is taken as applied after the rotation
     * (postScale(-1, 1)), as the editor builds its transformations.
     */
    public float getRotation() {
        float[] values = new float[9];
        getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[MSKEW_Y], values[MSCALE_Y]));
    }

    /**
     * @see #getRotation()
     */
    public float getRotationPostFlip() {
        return getRotation();
    }

    /**
     * @return true if the transformation mirrors (negative determinant).
     */
    public boolean isFlipped() {
        float[] values = new float[9];
        getValues(values);
        return values[MSCALE_X] * values[MSCALE_Y] - values[MSKEW_X] * values[MSKEW_Y] < 0;
    }

    /**
     * Maps the center of the rect and scales its size, but keeps it axis aligned (the rotation
     * is not applied to the rect).
     *
     * @param rect        in and output
     * @param ignoreScale true keeps the size, only the center is mapped.
     */
    public RectF mapRectWithoutRotation(@NonNull RectF rect, boolean ignoreScale) {
        float[] center = {rect.centerX(), rect.centerY()};
        mapPoints(center);
        float scale = ignoreScale ? 1f : getScale();
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        rect.set(center[0] - halfWidth, center[1] - halfHeight, center[0] + halfWidth, center[1] + halfHeight);
        return rect;
    }

    /**
     * Shrinks the rect about its center (keeping its aspect) to the largest size whose mapped
     * corners all lie inside the limits.
     *
     * @param rect         in and output, the rect before mapping.
     * @param limits       the area the mapped rect must stay in.
     * @param keepCenter true leaves the center where it is; false moves the rect to the mapped
     *                   center.
     */
    public RectF mapRectInside(@NonNull RectF rect, @NonNull Rect limits, boolean keepCenter) {
        float[] center = {rect.centerX(), rect.centerY()};
        float[] mappedCenter = center.clone();
        mapPoints(mappedCenter);
        float[] corners = {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        mapPoints(corners);
        float scale = 1f;
        for (int i = 0; i < corners.length; i += 2) {
            scale = Math.min(scale, maxScale(mappedCenter[0], corners[i] - mappedCenter[0], limits.left, limits.right));
            scale = Math.min(scale, maxScale(mappedCenter[1], corners[i + 1] - mappedCenter[1], limits.top, limits.bottom));
        }
        scale = Math.max(scale, 0);
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        float x = keepCenter ? center[0] : mappedCenter[0];
        float y = keepCenter ? center[1] : mappedCenter[1];
        rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        return rect;
    }

    /**
     * Maps the rect. With inside true the result is the largest axis aligned rect of the input's
     * aspect that is centered in the mapped (maybe rotated) rect and lies inside it; with false it
     * is the bounding box of the mapped rect.
     */
    public RectF mapRectInside(@NonNull RectF rect, boolean inside) {
        if (!inside) {
            mapRect(rect);
            return rect;
        }
        float width = rect.width();
        float height = rect.height();
        float[] corners = {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        mapPoints(corners);
        float centerX = (corners[0] + corners[4]) / 2f;
        float centerY = (corners[1] + corners[5]) / 2f;
        // Half axes a and b of the mapped rect, a parallelogram around the mapped center.
        float ax = (corners[2] - corners[0]) / 2f, ay = (corners[3] - corners[1]) / 2f;
        float bx = (corners[6] - corners[0]) / 2f, by = (corners[7] - corners[1]) / 2f;
        float det = ax * by - ay * bx;
        float scale = 0;
        if (det != 0 && width > 0 && height > 0) {
            // A point center + p is inside when |u| <= 1 and |v| <= 1 for p = u * a + v * b. The
            // result rect is symmetric, so two of its corners decide.
            scale = Float.MAX_VALUE;
            for (int sign = -1; sign <= 1; sign += 2) {
                float px = width / 2f, py = sign * height / 2f;
                float u = Math.abs((px * by - py * bx) / det);
                float v = Math.abs((ax * py - ay * px) / det);
                scale = Math.min(scale, 1f / Math.max(u, v));
            }
        }
        float halfWidth = width * scale / 2f;
        float halfHeight = height * scale / 2f;
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        return rect;
    }

    /**
     * The crop rect counterpart of {@link #mapRectWithoutRotation}: turns an axis aligned rect
     * of the rotated view into the axis aligned area it covers before the rotation, i.e. the
     * bounding box of the rect turned by this transformation about its own center. Before that
     * the height is set to width / aspect (if the aspect is positive) to remove rounding drift.
     */
    public MultiRect reverseMapRect(@NonNull MultiRect rect, double aspect) {
        if (aspect > 0) {
            float centerY = rect.centerY();
            float halfHeight = (float) (rect.width() / aspect / 2d);
            rect.top = centerY - halfHeight;
            rect.bottom = centerY + halfHeight;
        }
        float[] values = new float[9];
        getValues(values);
        Matrix turn = new Matrix();
        turn.setValues(new float[]{values[MSCALE_X], values[MSKEW_X], 0, values[MSKEW_Y], values[MSCALE_Y], 0, 0, 0, 1});
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.offset(-centerX, -centerY);
        turn.mapRect(rect);
        rect.offset(centerX, centerY);
        return rect;
    }

    private static float maxScale(float center, float delta, float min, float max) {
        if (delta > 0) {
            return (max - center) / delta;
        } else if (delta < 0) {
            return (min - center) / delta;
        }
        return Float.MAX_VALUE;
    }
}
