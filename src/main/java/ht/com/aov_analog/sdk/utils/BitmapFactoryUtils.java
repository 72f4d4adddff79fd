package ht.com.aov_analog.sdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.TypedValue;

import ht.com.aov_analog.PESDK;

import java.io.InputStream;

/**
 * Decoding helpers for files and resources (bitmaps and XML drawables).
 */
public class BitmapFactoryUtils {

    /**
     * A 1x1 transparent bitmap, handed out where a bitmap is required but there is nothing to
     * show. It is shared, so it must never be recycled or drawn into.
     */
    public static final Bitmap NOTING_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /**
     * Same as {@link #decodeFile(String, int, boolean, boolean)}, turned upright by the EXIF
     * orientation.
     */
    @Nullable
    public static Bitmap decodeFile(String path, int size, boolean squared) {
        return decodeFile(path, size, squared, true);
    }

    /**
     * Decodes an image file for display at about size pixels. Not squared: the longer side is
     * sampled down by powers of two while it stays at least size. Squared: the centre square of
     * the image, scaled to size x size (never up). Null if the file can't be decoded.
     *
     * @param rotateByExif turn the image by the angle of its EXIF orientation
     */
    @Nullable
    public static Bitmap decodeFile(String path, int size, boolean squared, boolean rotateByExif) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = squared ? Math.min(options.outWidth, options.outHeight) : Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = sampleSize(side, size);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int angle = rotateByExif ? ExifUtils.getAngle(path) : 0;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (squared) {
            int square = Math.min(width, height);
            float scale = size > 0 ? Math.min(1f, size / (float) square) : 1f;
            matrix.setScale(scale, scale);
            matrix.postRotate(angle);
            return Bitmap.createBitmap(bitmap, (width - square) / 2, (height - square) / 2, square, square, matrix, true);
        } else if (angle != 0) {
            matrix.setRotate(angle);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * Decodes a bitmap resource, or draws an XML drawable at its intrinsic size.
     */
    @Nullable
    public static Bitmap decodeResource(Resources res, @DrawableRes int resId) {
        if (checkIsXMLResource(resId)) {
            int[] size = decodeSize(res, resId);
            return drawResource(res, resId, size[0], size[1]);
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Draws the drawable resource (bitmap or XML) stretched to width x height.
     */
    public static Bitmap drawResource(Resources res, @DrawableRes int resId, int width, int height) {
        Drawable drawable = res.getDrawable(resId, null);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Size {width, height} of a drawable resource, without decoding its pixels.
     */
    public static int[] decodeSize(Resources res, @DrawableRes int resId) {
        if (checkIsXMLResource(resId)) {
            Drawable drawable = res.getDrawable(resId, null);
            return new int[]{Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight())};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Size {width, height} of the encoded image in the stream, without decoding its pixels.
     */
    public static int[] decodeSize(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * True if the resource is an XML drawable (vector, shape, selector...) rather than an image.
     */
    public static boolean checkIsXMLResource(@DrawableRes int resId) {
        TypedValue value = new TypedValue();
        try {
            PESDK.getAppResource().getValue(resId, value, true);
        } catch (Resources.NotFoundException e) {
            return false;
        }
        return value.string != null && value.string.toString().endsWith(".xml");
    }

    /**
     * Largest power of two that keeps side / sampleSize at least size.
     */
    private static int sampleSize(int side, int size) {
        int sampleSize = 1;
        while (size > 0 && side / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
