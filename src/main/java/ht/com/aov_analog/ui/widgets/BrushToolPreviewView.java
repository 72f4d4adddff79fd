/*
 * Previews a brush as a single zigzag stroke drawn with the current size, hardness and colour.
 * onSizeChanged builds a RelativeContext over the view inset by a margin and rebuilds the stroke.
 * The setters only store values; update rebuilds the stroke and schedules a redraw, and onDraw
 * paints it through the PaintChunkDrawer once one exists.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.FloatRange;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import ht.com.aov_analog.sdk.brush.drawer.PaintChunkDrawer;
import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.utils.RelativeContext;

public class BrushToolPreviewView extends RecyclerView {

    private RelativeContext relativeContext;
    @FloatRange(from=0.000001, to=1.0)
    private double size = 0.05f;
    private int color = 0;
    private float hardness = 1.0f;
    private Painting painting = new Painting();
    private PaintChunkDrawer drawer;

    public BrushToolPreviewView(Context context) {
        this(context, null);
    }

    public BrushToolPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushToolPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // RecyclerView is a ViewGroup, which skips onDraw by default; clearing the flag lets the
        // stroke be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Margin in pixels: at density 2 with the default size, ceil(0.05 + 20) = 21, so the
        // stroke area is inset 21 px on every side.
        int margin = (int)Math.ceil(size + 10 * getResources().getDisplayMetrics().density);
        relativeContext = new RelativeContext(RectRecycler.obtain(margin, margin, w - margin, h - margin));
        recreatePainting();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void update() {
        recreatePainting();
        // postInvalidate lets update be called from outside the UI thread.
        postInvalidate();
    }

    private void recreatePainting() {
        Brush brush = new Brush(this.size, this.hardness, this.color);
        // Clearing first keeps exactly one chunk, so repeated rebuilds don't stack strokes.
        painting.getPaintChunks().clear();
        PaintChunk chunk = painting.startPaintChunk(brush);
            // The four points alternate between 0 and 1 in the second value, forming the zigzag.
            painting.addPoint(0, 0f);
            painting.addPoint(0.25f, 1f);
            painting.addPoint(0.5f, 0f);
            painting.addPoint(1f, 1f);
        painting.finalizePaintChunk();

        // relativeContext is still null if update runs before the first onSizeChanged.
        drawer = new PaintChunkDrawer(chunk, relativeContext);
        setLayerType(LAYER_TYPE_SOFTWARE, drawer.getLayerPaint());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(drawer != null) {
            drawer.drawPath(canvas, 0f);
        }
    }
}
