/*
 * Draws brush strokes onto plain Android canvases in native graphics mode and reads pixels back;
 * it also round-trips BrushLayerSettings through a Parcel. Coordinates and radii are relative to
 * AREA, which maps 0..1 onto 100 px, so a radius of 0.2 is 20 px. drawDot stamps a single point,
 * while the stroke test builds a chunk through startPaintChunk, addPoint and finalizePaintChunk
 * before PaintingDrawer draws the painting.
 */
package ht.com.aov_analog.sdk.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ht.com.aov_analog.sdk.brush.drawer.PaintChunkDrawer;
import ht.com.aov_analog.sdk.brush.drawer.PaintingDrawer;
import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.utils.RelativeContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Canvas drawing of strokes (as in the export) and the parcelled brush state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushDrawingTest {

    /**
     * Shared 100×100 area: relative 0.5 maps to pixel 50.
     */
    private static final RelativeContext AREA = new RelativeContext(new Rect(0, 0, 100, 100));

    private static Bitmap drawDot(float hardness) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // One point at (0.5, 0.5), which lands at pixel (50, 50), with a 20 px radius.
        PaintChunk dot = new PaintChunk(new Brush(0.2, hardness, Color.RED), new float[]{0.5f, 0.5f});
        new PaintChunkDrawer(dot, AREA).drawPath(new Canvas(bitmap), 0f);
        return bitmap;
    }

    /** Radius 0.2 of 100 px: a hard dab is solid up to its edge, a soft one fades out from the center. */
    @Test
    public void hardnessSetsTheEdgeOfTheStroke() {
        Bitmap hard = drawDot(1f);
        Bitmap soft = drawDot(0f);
        assertEquals(Color.RED, hard.getPixel(50, 50));
        // 17 px from the centre is inside the 20 px radius, so a hard dab is still fully opaque
        // there.
        assertEquals(255, Color.alpha(hard.getPixel(50 + 17, 50)));
        // 23 px is past the 20 px edge, so the pixel is untouched and transparent.
        assertEquals(0, Color.alpha(hard.getPixel(50 + 23, 50)));
        assertTrue(Color.alpha(soft.getPixel(50, 50)) > 240);
        // 10 px is half the radius, so a soft dab must be partly faded there, neither near-opaque
        // nor clear.
        int halfway = Color.alpha(soft.getPixel(50 + 10, 50));
        assertTrue("soft edge " + halfway, halfway > 40 && halfway < 200);
    }

    /** Overlapping stamps of a translucent colour do not add up beyond the colour's alpha. */
    @Test
    public void translucentStrokeKeepsItsAlpha() {
        Painting painting = new Painting();
        // A radius of 0.1 is 10 px, with hardness 1 and blue at alpha 128.
        painting.startPaintChunk(new Brush(0.1, 1f, Color.argb(128, 0, 0, 255)));
        painting.addPoint(0.1f, 0.5f);
        painting.addPoint(0.9f, 0.5f);
        assertTrue(painting.finalizePaintChunk());
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new PaintingDrawer(painting, AREA).draw(new Canvas(bitmap), false);
        // The stroke runs along y = 50. Its middle stays at alpha 128 ±3 even where stamps
        // overlap, and (50, 80) lies 30 px away, outside the 10 px radius.
        assertEquals(128, Color.alpha(bitmap.getPixel(50, 50)), 3);
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 80)));
    }

    /** The strokes and the brush survive the parcel that carries the settings to the editor. */
    @Test
    public void parcelKeepsBrushAndStrokes() {
        BrushLayerSettings settings = new BrushLayerSettings();
        settings.setBrushColor(Color.GREEN);
        settings.setBrushSize(0.02f);
        // The chunk uses the settings' own brush, so it takes the green colour and the 0.02 size
        // set above.
        settings.getPainting().startPaintChunk(settings.getBrush());
        settings.getPainting().addPoint(0.25f, 0.75f);
        settings.getPainting().finalizePaintChunk();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(settings, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        BrushLayerSettings copy = parcel.readParcelable(BrushLayerSettings.class.getClassLoader());
        parcel.recycle();

        assertEquals(Color.GREEN, copy.getBrushColor());
        assertEquals(0.02f, copy.getBrushSize(), 0f);
        PaintChunk stroke = copy.getPainting().getPaintChunks().get(0);
        assertEquals(Color.GREEN, stroke.brush.color);
        assertEquals(0.02, stroke.brush.radius, 1e-6);
        // createArray flattens the points into x,y pairs, so index 1 is the y of the first point,
        // 0.75.
        assertEquals(0.75f, stroke.points.createArray()[1], 0f);
    }
}
