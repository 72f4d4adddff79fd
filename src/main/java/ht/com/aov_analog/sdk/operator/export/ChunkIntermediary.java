package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;

/**
 * Builds the bitmap of a region from pieces that are made separately, e.g. decoded region by
 * region from a file. The region is cut into horizontal stripes. Each stripe is mapped by the
 * matrix into the coordinates the pieces are made in (the source); its piece is made for the
 * bounding source rect and drawn back, scaled and turned, into the region bitmap.
 */
public class ChunkIntermediary {

    /**
     * Makes the piece for one source rect.
     */
    public interface BitmapOperation {
        /**
         * @param sourceRect the source rect the piece has to cover, at any scale; where the
         *                   rect reaches past the source the piece may leave that part out
         * @param id         number of the stripe, from 0
         * @param count      number of stripes
         */
        Bitmap run(Rect sourceRect, int id, int count);
    }

    private final RectF region;
    private final int chunkCount;
    private final Matrix matrix;

    /**
     * @param region     the region, in result coordinates
     * @param chunkCount number of stripes
     * @param matrix     maps result coordinates to source coordinates
     */
    public ChunkIntermediary(RectF region, int chunkCount, Matrix matrix) {
        this.region = region;
        this.chunkCount = Math.max(1, chunkCount);
        this.matrix = matrix;
    }

    /**
     * The rect scaled down by the sampling (source pixels per result pixel), rounded.
     */
    public static Rect sampledRectSize(RectF rect, float sampling) {
        return new Rect(Math.round(rect.left / sampling), Math.round(rect.top / sampling),
                Math.round(rect.right / sampling), Math.round(rect.bottom / sampling));
    }

    public Bitmap combineChunkRequests(BitmapOperation operation) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, Math.round(region.width())),
                Math.max(1, Math.round(region.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF stripe = new RectF();
        Rect sourceRect = new Rect();
        Matrix draw = new Matrix();
        for (int i = 0; i < chunkCount; i++) {
            stripe.set(region.left, region.top + region.height() * i / chunkCount,
                    region.right, region.top + region.height() * (i + 1) / chunkCount);
            matrix.mapRect(stripe);
            stripe.roundOut(sourceRect);
            Bitmap piece = operation.run(sourceRect, i, chunkCount);
            // piece pixels -> source coordinates -> result coordinates -> bitmap pixels
            draw.setRectToRect(new RectF(0, 0, piece.getWidth(), piece.getHeight()), coveredRect(sourceRect, piece),
                    Matrix.ScaleToFit.FILL);
            draw.postConcat(inverse);
            draw.postTranslate(-region.left, -region.top);
            canvas.drawBitmap(piece, draw, paint);
            if (piece != BitmapFactoryUtils.NOTING_BITMAP) {
                piece.recycle();
            }
        }
        canvas.setBitmap(null);
        return result;
    }

    /**
     * The source rect a piece covers. Region decoders clip a rect that reaches past the image, so
     * the piece may be smaller than its rect: it starts at the rect's corner inside the source
     * (source coordinates start at 0) and keeps the scale of its fuller side.
     */
    private static RectF coveredRect(Rect sourceRect, Bitmap piece) {
        float left = Math.max(0, sourceRect.left), top = Math.max(0, sourceRect.top);
        float scale = Math.max(piece.getWidth() / Math.max(1, sourceRect.right - left),
                piece.getHeight() / Math.max(1, sourceRect.bottom - top));
        return new RectF(left, top, left + piece.getWidth() / scale, top + piece.getHeight() / scale);
    }
}
