package ht.com.aov_analog.sdk.brush.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.utils.RelativeContext;

/**
 * Draws all strokes of a painting on a {@link Canvas}, e.g. for the export.
 */
public class PaintingDrawer {

    private final Painting painting;
    private final RelativeContext relativeContext;
    private final PaintChunkDrawer chunkDrawer = new PaintChunkDrawer();

    /**
     * @param painting        the strokes
     * @param relativeContext the pixel area of the image on the canvas
     */
    public PaintingDrawer(@NonNull Painting painting, @NonNull RelativeContext relativeContext) {
        this.painting = painting;
        this.relativeContext = relativeContext;
    }

    /**
     * Draw the strokes in their order. Strokes with a translucent color are drawn into a layer,
     * so their own stamps do not add up above the color alpha.
     *
     * @param canvas the target
     * @param clear  true to clear the canvas first
     */
    public void draw(@NonNull Canvas canvas, boolean clear) {
        if (clear) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        chunks.lock();
        try {
            for (int i = 0; i < chunks.size(); i++) {
                chunkDrawer.setChunk(chunks.get(i), relativeContext);
                boolean translucent = Color.alpha(chunks.get(i).brush.color) < 255;
                int saveCount = translucent ? canvas.saveLayer(null, chunkDrawer.getLayerPaint()) : canvas.getSaveCount();
                chunkDrawer.drawPath(canvas, 0f);
                canvas.restoreToCount(saveCount);
            }
        } finally {
            chunks.unlock();
        }
    }
}
