/*
 * Draws one image source into a rectangle, either stretched to fit or repeated along one axis.
 * Repeat mode scales the image to the rectangle's thickness and splits the length into a whole
 * number of equal tiles. It decodes a single bitmap at that tile size and draws it at each step,
 * clipped to the rectangle through a saved layer. Each bitmap is recycled after use, so no decoded
 * image is kept between draws.
 */
package ht.com.aov_analog.sdk.models.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.ImageSize;

public class ImageTile implements Parcelable {

    private ImageSource imageSource;
    private Paint paint;

    /**
     * Reused scratch rectangle for each repeated tile position; it is also written to the parcel.
     */
    private RectF drawRect = new RectF();

    /**
     * Reads drawRect first and then the source, matching writeToParcel; init rebuilds the paint,
     * which is not parceled.
     */
    protected ImageTile(Parcel in) {
        this.drawRect = in.readParcelable(RectF.class.getClassLoader());
        this.imageSource = in.readParcelable(ImageSource.class.getClassLoader());
        init();
    }

    public ImageTile(ImageSource imageSource) {
        this.imageSource = imageSource;
        init();
    }

    private void init() {

        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Rounds up so the decoded bitmap is never smaller than the target area.
     */
    private Bitmap getBitmap(float width, float height) {
        return getBitmap((int) Math.ceil(width), (int) Math.ceil(height));
    }

    private Bitmap getBitmap(int width, int height) {
        return imageSource.getBitmap(width, height, true);
    }

    public ImageSize size() {
        return imageSource.getSize();
    }

    /**
     * Shorthand for Stretch mode; the horizontal flag does not matter there.
     */
    public void draw(Canvas canvas, RectF rect, RectF intersect) {
        this.draw(canvas, rect, FrameTileMode.Stretch, false, intersect);
    }

    public void draw(Canvas canvas, RectF rect, FrameTileMode mode, boolean horizontal, RectF intersect) {
        if (RectF.intersects(rect, intersect)) {
            if (mode == FrameTileMode.Stretch) {
                Bitmap bitmap = this.getBitmap(rect.width(), rect.height());
                canvas.drawBitmap(bitmap, null, rect, paint);
                // The bitmap was decoded just for this draw, so it is released at once.
                bitmap.recycle();
            } else {
                ImageSize size = this.size();
                float width;
                float height;
                float sampleSize;
                // Example for horizontal: rect 300x20 and image 40x10 give sampleSize 2, a nominal
                // tile width of 80, 300/80 truncated to 3 tiles, so width ceil(300/3)=100 and
                // height 20.
                if (horizontal) {
                    sampleSize = rect.height() / size.height;
                    width = (int) Math.ceil(rect.width() / (int) (rect.width() / (size.width * sampleSize)));
                    height = (int) Math.ceil(size.height * sampleSize);
                } else {
                    // Vertical is the mirror case: the width fixes the scale and the height is
                    // split into whole tiles.
                    sampleSize = rect.width() / size.width;
                    width = (int) Math.ceil(size.width * sampleSize);
                    height = (int) Math.ceil(rect.height() / (int) (rect.height() / (size.height * sampleSize)));
                }
                Bitmap bitmap = getBitmap(width, height);
                drawRect.set(0, 0, width, height);
                float dx = rect.left;
                float dy = rect.top;
                // The layer is bounded to rect, so any tile edge that overruns rect after rounding
                // up is clipped away.
                canvas.saveLayer(rect, null, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                if (horizontal) {
                    for (; dx < rect.right; dx += width) {
                        drawRect.offsetTo(dx, dy);
                        // Tiles outside the visible intersect region are skipped, but the loop
                        // still advances past them.
                        if (RectF.intersects(drawRect, intersect)) {
                            canvas.drawBitmap(bitmap, null, drawRect, paint);
                        }
                    }
                } else {
                    for (; dy < rect.bottom; dy += height) {
                        drawRect.offsetTo(dx, dy);
                        if (RectF.intersects(drawRect, intersect)) {
                            canvas.drawBitmap(bitmap, null, drawRect, paint);
                        }
                    }
                }
                bitmap.recycle();
                // Pops the layer from saveLayer and composites the tiles onto the canvas.
                canvas.restore();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay matched with the parcel constructor: drawRect first, then the
        // image source.
        dest.writeParcelable(this.drawRect, flags);
        dest.writeParcelable(this.imageSource, flags);
    }

    public static final Parcelable.Creator<ImageTile> CREATOR = new Parcelable.Creator<ImageTile>() {
        @Override
        public ImageTile createFromParcel(Parcel source) {
            return new ImageTile(source);
        }

        @Override
        public ImageTile[] newArray(int size) {
            return new ImageTile[size];
        }
    };
}
