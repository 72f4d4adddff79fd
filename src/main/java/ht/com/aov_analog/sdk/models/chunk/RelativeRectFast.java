/*
 * Holds a rect as four double fractions plus a source aspect, converts between pixel rects and
 * these fractions, and compares two of them either exactly or within a tolerance. set(Rect, RectF)
 * divides a pixel rect by its limits, and getMultiRect multiplies the fractions back out against
 * other limits. The Parcel constructor and writeToParcel carry all five values in one fixed order.
 * The rect is mutable: both public set methods overwrite it in place, but only the one taking
 * limits also updates sourceAspect.
 */
package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * A rect stored as fractions of a reference rect (0..1 covers it), in doubles, together with the
 * aspect of that reference. E.g. (0.25, 0, 0.75, 1) of a 4000x3000 image is (1000, 0, 3000, 3000).
 */
public class RelativeRectFast implements Parcelable {

    /**
     * Values closer than this count as the same in {@link #similar(Object)}.
     */
    private static final double SIMILAR_TOLERANCE = 0.0001;

    /**
     * Fractions of the reference width and height. They are not clamped or ordered, so values
     * outside 0..1, or a right below left, are kept as given.
     */
    private double left;
    private double top;
    private double right;
    private double bottom;
    /**
     * Width divided by height of the reference the fractions came from. Only the constructor, the
     * parcel and the limits-based set write it.
     */
    private double sourceAspect;

    public RelativeRectFast(double left, double top, double right, double bottom, double sourceAspect) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.sourceAspect = sourceAspect;
    }

    /**
     * Reads the five doubles in the same order writeToParcel writes them; changing one order
     * without the other swaps the sides.
     */
    protected RelativeRectFast(Parcel in) {
        this.left = in.readDouble();
        this.top = in.readDouble();
        this.right = in.readDouble();
        this.bottom = in.readDouble();
        this.sourceAspect = in.readDouble();
    }

    /**
     * @return the relative rect of a width x height area fitted (centered) inside a
     * containerWidth x containerHeight one.
     */
    @NonNull
    public static RelativeRectFast getRelativeRectCenterInside(float width, float height, float containerWidth, float containerHeight) {
        // The fitted area is in container pixels, so each side is divided by the matching
        // container size to become a fraction.
        MultiRect fitted = MultiRect.generateCenteredRect(width, height, containerWidth, containerHeight);
        RelativeRectFast result = new RelativeRectFast(
                fitted.left / containerWidth, fitted.top / containerHeight,
                fitted.right / containerWidth, fitted.bottom / containerHeight,
                containerWidth / containerHeight);
        // fitted is recycled only after all its sides were copied into the result, and must not be
        // read after this call.
        fitted.recycle();
        return result;
    }

    public double left() {
        return left;
    }

    public double top() {
        return top;
    }

    public double right() {
        return right;
    }

    public double bottom() {
        return bottom;
    }

    public double width() {
        return right - left;
    }

    public double height() {
        return bottom - top;
    }

    public double centerX() {
        return (left + right) / 2d;
    }

    public double centerY() {
        return (top + bottom) / 2d;
    }

    /**
     * Changes the four sides only; sourceAspect keeps its old value.
     */
    public void set(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Stores the rect as fractions of the limits.
     */
    public void set(@NonNull Rect limits, @NonNull RectF rect) {
        set(limits.left, limits.top, limits.width(), limits.height(), rect);
    }

    /**
     * Subtracts the limit origin and divides by the limit size. For example, limits at (100, 50)
     * of size 400x200 and a rect with left 200 and top 100 give left 0.25, top 0.25 and
     * sourceAspect 2. A zero width or height gives infinite or NaN values.
     */
    private void set(double limitLeft, double limitTop, double limitWidth, double limitHeight, @NonNull RectF rect) {
        this.left = (rect.left - limitLeft) / limitWidth;
        this.top = (rect.top - limitTop) / limitHeight;
        this.right = (rect.right - limitLeft) / limitWidth;
        this.bottom = (rect.bottom - limitTop) / limitHeight;
        this.sourceAspect = limitWidth / limitHeight;
    }

    /**
     * @return a pooled MultiRect of this rect in the coordinates of the limits.
     */
    @NonNull
    public MultiRect getMultiRect(@NonNull Rect limits) {
        return getMultiRect(MultiRect.obtain(), limits);
    }

    @NonNull
    public MultiRect getMultiRect(@NonNull MultiRect output, @NonNull Rect limits) {
        // Inverse of the limits-based set: origin plus fraction times size. For example, left 0.25
        // with limits left 100 and width 400 gives 200. The doubles are narrowed to float only at
        // the end.
        output.set(
                (float) (limits.left + left * limits.width()),
                (float) (limits.top + top * limits.height()),
                (float) (limits.left + right * limits.width()),
                (float) (limits.top + bottom * limits.height())
        );
        return output;
    }

    /**
     * @return true if the sides differ from the given ones by less than 0.0001.
     */
    public boolean similarValues(double left, double top, double right, double bottom) {
        // Each side must be strictly closer than the tolerance, so 0.25 against 0.25005 matches
        // but 0.25 against 0.2502 does not. sourceAspect is not compared.
        return Math.abs(this.left - left) < SIMILAR_TOLERANCE && Math.abs(this.top - top) < SIMILAR_TOLERANCE
                && Math.abs(this.right - right) < SIMILAR_TOLERANCE && Math.abs(this.bottom - bottom) < SIMILAR_TOLERANCE;
    }

    /**
     * @return true for a RelativeRectFast whose sides differ by less than 0.0001.
     */
    public boolean similar(Object o) {
        if (this == o) return true;
        // Unlike equals, this accepts subclasses, since it uses instanceof instead of comparing
        // classes.
        if (!(o instanceof RelativeRectFast)) return false;
        RelativeRectFast that = (RelativeRectFast) o;
        return similarValues(that.left, that.top, that.right, that.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelativeRectFast that = (RelativeRectFast) o;
        // Exact double comparison of the four sides. sourceAspect is left out, and hashCode uses
        // the same four values.
        return left == that.left && top == that.top && right == that.right && bottom == that.bottom;
    }

    @Override
    public int hashCode() {
        int result = Double.valueOf(left).hashCode();
        result = 31 * result + Double.valueOf(top).hashCode();
        result = 31 * result + Double.valueOf(right).hashCode();
        result = 31 * result + Double.valueOf(bottom).hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(left);
        dest.writeDouble(top);
        dest.writeDouble(right);
        dest.writeDouble(bottom);
        dest.writeDouble(sourceAspect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelativeRectFast> CREATOR = new Creator<RelativeRectFast>() {
        @Override
        public RelativeRectFast createFromParcel(Parcel source) {
            return new RelativeRectFast(source);
        }

        @Override
        public RelativeRectFast[] newArray(int size) {
            return new RelativeRectFast[size];
        }
    };
}
