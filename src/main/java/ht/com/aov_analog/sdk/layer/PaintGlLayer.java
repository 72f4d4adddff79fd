/*
 * Records single-finger touch input as brush chunks of a Painting and renders them with OpenGL
 * into two frame buffers, sized to the source image rounded up to a multiple of 8. onMotionEvent
 * starts, extends and finalizes chunks. Each touch and each Painting callback requests a render,
 * and onDrawLayer then moves a cursor (lastDrawnChunkIndex, lastDrawnChunkLength) through the
 * chunk list, drawing at most MAX_POINTS_DRAWN_PER_FRAME points per frame and requesting another
 * frame when work remains. Finished chunks are merged from chunkBufferTexture into
 * frameBufferTexture, which is mapped onto the transformed image rect with the unfinished chunk
 * drawn above it. Snapshots stored in BrushHistoryCache let the buffer be rebuilt when chunks are
 * removed; glSetup must run before onDrawLayer, and setImageRect before the first touch.
 */
package ht.com.aov_analog.sdk.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.view.MotionEvent;
import android.widget.Toast;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlClearScissor;
import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.brush.BrushHistoryCache;
import ht.com.aov_analog.sdk.brush.drawer.PaintChunkDrawer;
import ht.com.aov_analog.sdk.brush.drawer.PaintingDrawer;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.RelativeContext;
import ht.com.aov_analog.sdk.utils.Trace;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;
import ht.com.aov_analog.ui.utilities.MemoryUtility;

public class PaintGlLayer extends GlLayer implements ProcessableLayerI, Painting.Callback {
    /**
     * Point budget per GL frame, and also the minimum number of points drawn since the last
     * snapshot before a new history snapshot is saved.
     */
    private static final int MAX_POINTS_DRAWN_PER_FRAME = 5000;
    /**
     * Static and shared by all instances; glSetup sets it to map the unit square onto normalized
     * vertex coordinates, and drawGl uses it to place chunk points in the chunk buffer.
     */
    private static Matrix mapCordsToOpenGlMatrix = new Matrix();

    private BrushLayerSettings brushSettings;
    protected Painting painting = null;
    private EditorLoadSettings loadSettings;

    private MultiRect imageRect = MultiRect.obtain();
    private RelativeContext relativeBufferContext;
    private RelativeContext relativeImageContext;

    /**
     * Progress cursor into the chunk list: the length already drawn of the current chunk. A value
     * of 0 means the chunk has not started, and its buffer is cleared on the next record.
     */
    private float lastDrawnChunkLength = 0;
    /**
     * Index of the chunk being drawn; the chunks before it are already merged into
     * frameBufferTexture.
     */
    private int lastDrawnChunkIndex = 0;

    /**
     * chunkBufferTexture holds the chunk being drawn, frameBufferTexture the merged result of the
     * finished chunks, and cacheDrawTexture uploads a cached snapshot during a rebuild.
     */
    private GlFrameBufferTexture chunkBufferTexture;
    private GlFrameBufferTexture frameBufferTexture;
    private GlImageTexture cacheDrawTexture;
    private GlClearScissor glDrawScissor;
    private GlClearScissor glDisplayScissor;

    /**
     * Set by the destroy and list-change callbacks; the next onDrawLayer then rebuilds the
     * painting buffer from the newest cached snapshot.
     */
    private boolean clearFrameBuffer = false;

    private GlShape imageShape;
    private GlShape stageShape;
    private GlProgramShapeDraw shapeDrawProgram;
    private PaintChunkDrawer paintChunkDrawer;

    /**
     * Draw restricted amount of points per GL frame to keep UI smooth.
     */
    private final int[] limitDrawPoints = new int[] { MAX_POINTS_DRAWN_PER_FRAME };
    /**
     * Points drawn since the last snapshot save; a new snapshot is taken only once this reaches
     * MAX_POINTS_DRAWN_PER_FRAME.
     */
    private int pointDrawCountSinceLastCache = 0;

    private float[] imagePosEdges = new float[8];
    private float[] pointAllocation = new float[2];

    /**
     * Set once the GL resources are set up.
     */
    protected boolean isAvailable = false;
    /**
     * Set when a new chunk is refused for lack of memory; it limits the warning toast to one per
     * run of refusals and drops the rest of the gesture.
     */
    protected boolean ignoreEvents = false;
    /** Data integrity check for checkpoints in input events */
    protected boolean isValidEventChain = false;
    /**
     * Index of the last chunk present at construction (-1 for an empty list); onDrawLayer compares
     * it with the cursor to decide which finished chunks may get a snapshot.
     */
    private int firstSaveStateChunkId = 0;

    /**
     * Create a paint layer for the given brush settings.
     *
     * @param context
     * @param brushSettings
     */
    public PaintGlLayer(final Context context, final BrushLayerSettings brushSettings) {
        super(context);
        this.brushSettings = brushSettings;
        this.loadSettings = brushSettings.getSettingsModel(EditorLoadSettings.class);
        this.painting = brushSettings.getPainting();

        // Remember the last chunk that existed before this layer was created.
        painting.getPaintChunks().lock();
        firstSaveStateChunkId = painting.getPaintChunks().size() - 1;
        painting.getPaintChunks().unlock();

        // Pivot at the top-left, so scaling the view keeps its origin fixed.
        setPivotX(0);
        setPivotY(0);

        init();
    }

    /**
     * Called after construction for general setup.
     */
    public void init() {
        setWillNotDraw(true);
    }

    @Override
    public void glSetup() {
        glDrawScissor = new GlClearScissor();
        glDisplayScissor = new GlClearScissor();
        shapeDrawProgram = new GlProgramShapeDraw();
        cacheDrawTexture = new GlImageTexture();
        cacheDrawTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);

        // Round up the frame buffer texture size to a multiple of 8.
        int width = MultiRect.ceilToMultiOf8(loadSettings.getImageSourceWidth());
        int height = MultiRect.ceilToMultiOf8(loadSettings.getImageSourceHeight());
        // Both buffers share this size, and setImageRect repeats the same rounding for
        // relativeBufferContext so that chunk points map to buffer pixels.
        frameBufferTexture = new GlFrameBufferTexture(width, height);
        frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);

        chunkBufferTexture = new GlFrameBufferTexture(width, height);
        chunkBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);

        // The chunk buffer has the size of the stage image,
        // so we can draw the chunk buffer like an viewport filling shape.
        float[] edges = new float[] {0, 0, 0, 1, 1, 0, 1, 1};
        // Turns the unit-square corners into vertex coordinates; setPolyToPoly then maps all four
        // unit-square corners onto them.
        GlShape.normalizeToVertexCords(edges, 1, 1);

        float[] fillEdges = new float[] {0, 0, 0, 1, 1, 0, 1, 1};
        mapCordsToOpenGlMatrix.setPolyToPoly(fillEdges, 0, edges, 0, fillEdges.length / 2);

        // Create a painting chunk renderer.
        paintChunkDrawer = new PaintChunkDrawer();
        paintChunkDrawer.setupForGl();

        imageShape = new GlShape(false);
        stageShape = new GlShape(true);

        // Set last, once every GL object exists.
        isAvailable = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        painting.addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        painting.removeCallback(this);
    }

    @MainThread
    @Override
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {
        // Input is used only with one finger and only while the brush layer is in edit mode.
        if (!brushSettings.isInEditMode()) return;
        if (event.getPointerCount() != 1) return;

        // A checkpoint begins a new chunk after a memory check; if the check fails, the whole
        // gesture is dropped until the next checkpoint.
        if (event.isCheckpoint()) { // This as well matches first event
            if (!hasMemoryToDraw()) {
                if (!ignoreEvents) {
                    Toast.makeText(getContext(), R.string.imgly_brush_buffer_overflow_warning, Toast.LENGTH_SHORT).show();
                    ignoreEvents = true;
                }
                return;
            }
            ignoreEvents = false;
            painting.startPaintChunk(brushSettings.getBrush());
            isValidEventChain = true;
        }

        // Drops the points of a refused gesture, and any event before the first checkpoint or
        // after ACTION_UP.
        if (ignoreEvents || !isValidEventChain) return;

        // Maps the touch position, reusing pointAllocation, into coordinates relative to the image
        // rect passed to setImageRect.
        float[] point = relativeImageContext.mapToRelativePos(event.getPosition(0, pointAllocation));
        painting.addPoint(point);

        // Lifting the finger closes the chunk; isValidEventChain becomes false, so stray events
        // wait for the next checkpoint.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (painting.finalizePaintChunk()) {
                paintingChunkFinished();
            }
            isValidEventChain = false;
        }

        render();
    }

    @AnyThread
    private boolean hasMemoryToDraw() {
        // Example: a 1000x1000 stage needs more than 16,000,000 bytes free.
        return MemoryUtility.getMaxFreeMemory()
                > stage.width() * stage.height() * 4 * 4; // One GPU buffer is 4 * image size so 1 buffer used for drawing and 1 buffer used to save the state. 4 is ARGB.
    }

    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {
        // Only fetches EditorShowState, which updateDisplayScissor reads; the base class method is
        // not called.
        showState = stateHandler.getStateModel(EditorShowState.class);
    }

    @WorkerThread
    @Override
    public void renderResultSlice(Canvas canvas, Rect fullImageRect, Rect visibleImageRect, Transformation concatMatrix) {
        canvas.save();
        // Export path without GL: PaintingDrawer draws the painting onto the canvas relative to
        // the full image rect, under concatMatrix.
        canvas.concat(concatMatrix);
        PaintingDrawer paintingRenderer = new PaintingDrawer(painting, new RelativeContext(fullImageRect));
        paintingRenderer.draw(canvas, false);
        canvas.restore();
    }

    @MainThread
    @Override
    public void setImageRect(@NonNull final Rect rect) {
        int width = MultiRect.ceilToMultiOf8(loadSettings.getImageSourceWidth());
        int height = MultiRect.ceilToMultiOf8(loadSettings.getImageSourceHeight());
        // relativeImageContext maps touch positions from the on-screen image rect, while
        // relativeBufferContext maps relative points to frame buffer pixels.
        this.relativeImageContext = new RelativeContext(rect);
        this.relativeBufferContext = new RelativeContext(new Rect(0, 0, width, height));
        imageRect.set(rect);
    }

    @Override
    public boolean equals(final Object o) {
        // Any two instances of exactly this class are equal, whatever their painting; a subclass
        // instance never equals one of this class.
        return o != null && getClass() == o.getClass();
    }

    @Override
    public void paintingHasChanged(@NonNull Painting painting) {
        render();
    }

    public void paintingChunkFinished() {
        Trace.out("GlDraw", "create");
        render();
    }

    @Override
    public void paintingChunkCreate(@NonNull Painting painting, PaintChunk chunk) {
        Trace.out("GlDraw", "create");
        render();
    }

    @Override
    public void paintingChunkDestroy(@NonNull Painting painting, PaintChunk chunk) {
        Trace.out("GlDraw", "destory");
        clearFrameBuffer = true;
        // This is minimum workload callback since only a framebuffer clean is required.
        render();
    }

    @Override
    public void paintingChunkListChanged(@NonNull Painting painting) {
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        chunks.lock();
        int chunksSize = chunks.size();
        chunks.unlock();
        // If the list shrank to the cursor or below, the chunk being drawn is gone, so the buffer
        // is rebuilt; a cursor of 5 with a new size of 4 triggers this.
        if (chunksSize <= lastDrawnChunkIndex) {
            clearFrameBuffer = true;
        }
        render();
    }

    @Override
    protected void onDrawLayer(final GlTexture image) {
        glDrawScissor.enable();

        Painting.PaintingChunkList paintChunks = painting.getPaintChunks();
        // The chunk list stays locked for the whole draw and is unlocked just before the follow-up
        // render request.
        paintChunks.lock();
        {
            if (clearFrameBuffer) {
                lastDrawnChunkLength = 0f;
                frameBufferTexture.startRecord(true);
                // Restore the painting from the latest cached chunk state.
                lastDrawnChunkIndex = Math.min(lastDrawnChunkIndex, paintChunks.size() - 1);
                while (lastDrawnChunkIndex > 0) {
                    Bitmap cachedBitmap = BrushHistoryCache.getCache(paintChunks.get(lastDrawnChunkIndex));
                    if (cachedBitmap != null) {
                        stageShape.enable(shapeDrawProgram);
                        cacheDrawTexture.setBitmap(cachedBitmap);
                        shapeDrawProgram.setUniformImage(cacheDrawTexture);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        stageShape.disable();
                        // The snapshot already contains this chunk, so drawing resumes with the
                        // next one.
                        lastDrawnChunkIndex++;
                        break;
                    } else {
                        lastDrawnChunkIndex--;
                    }
                }
                lastDrawnChunkIndex = lastDrawnChunkIndex < 0 ? 0 : lastDrawnChunkIndex;
                clearFrameBuffer = false;
                frameBufferTexture.stopRecord();
            }
            boolean requestRerender = false;
            PaintChunk lastSavedChunk = null;
            // Fresh budget for this frame.
            limitDrawPoints[0] = MAX_POINTS_DRAWN_PER_FRAME;
            for (; lastDrawnChunkIndex < paintChunks.size(); ) {
                // Draw the active chunk into buffer.
                chunkBufferTexture.startRecord(lastDrawnChunkLength == 0f);
                final PaintChunk chunk = paintChunks.get(lastDrawnChunkIndex);
                paintChunkDrawer.setChunk(chunk, relativeBufferContext);

                // Continues the chunk from the stored length, returning the new length and
                // lowering the budget in place.
                lastDrawnChunkLength = paintChunkDrawer.drawGl(mapCordsToOpenGlMatrix, lastDrawnChunkLength, limitDrawPoints);
                // The last chunk is never merged here. It stays in the chunk buffer to be drawn
                // above the painting, and the loop ends with a follow-up render requested, just as
                // when the budget runs out mid-chunk.
                if (limitDrawPoints[0] < 0 || lastDrawnChunkIndex >= paintChunks.size() - 1) { // Leave the chunk if the GL frame is filled or all chunks were proceeded
                    // Points used in this pass are the budget minus the remainder, e.g. 5000 -
                    // 1200 = 3800.
                    pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0];
                    chunkBufferTexture.stopRecord();
                    requestRerender = true;
                    break;
                }

                lastDrawnChunkLength = 0f;
                lastDrawnChunkIndex++;
                // A finished chunk with the cursor at or past firstSaveStateChunkId becomes the
                // snapshot candidate; earlier ones clear it.
                if (lastDrawnChunkIndex >= firstSaveStateChunkId) {
                    lastSavedChunk = chunk;
                } else {
                    lastSavedChunk = null;
                }
                pointDrawCountSinceLastCache += MAX_POINTS_DRAWN_PER_FRAME - limitDrawPoints[0];
                chunkBufferTexture.stopRecord();

                // Draw the full chunk into the painting buffer.
                frameBufferTexture.startRecord(false);
                stageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture));
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                stageShape.disable();
                frameBufferTexture.stopRecord();
            }
            // Fewer than MAX_POINTS_DRAWN_PER_FRAME points since the last snapshot is too little
            // change to save a new one.
            if (pointDrawCountSinceLastCache < MAX_POINTS_DRAWN_PER_FRAME) {
                lastSavedChunk = null;
            }
            // Draw the active painting buffer the screen.
            frameBufferTexture.stopRecord();

            // Align the painting with the current transformation
            MultiRect.getEdges(imageRect, imagePosEdges);
            transformationGlSafe.mapPoints(imagePosEdges);
            GlShape.normalizeToVertexCords(imagePosEdges, stage.width(), stage.height());
            imageShape.updateVerticesData(imagePosEdges, GlShape.GL_ORDER_TEXTURE_CORDS);

            // Limits screen drawing to the visible image region.
            updateDisplayScissor();
            glDisplayScissor.enable();
            imageShape.enable(shapeDrawProgram);
            shapeDrawProgram.setUniformImage(frameBufferTexture);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            imageShape.disable();

            // Draw the current chunk above.
            if (lastDrawnChunkLength != 0f) {
                imageShape.enable(paintChunkDrawer.getChunkDrawGlProgram(chunkBufferTexture));
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                imageShape.disable();
            }

            glDisplayScissor.disable();

            // Saves a snapshot of the whole painting buffer asynchronously unless that chunk
            // already has one, and resets the counter either way. Nothing is saved when memory is
            // short.
            if (lastSavedChunk != null && hasMemoryToDraw()) {
                Trace.out("glDraw", "Save history");
                if (!BrushHistoryCache.hasCache(lastSavedChunk)) {
                    BrushHistoryCache.saveCacheAsync(lastSavedChunk, frameBufferTexture.copyToRaw(null));
                }
                pointDrawCountSinceLastCache = 0;
            }
            paintChunks.unlock();
            // Next render loop is needed to complete the remaining
            if (requestRerender) {
                // Requested after unlocking, so the next frame continues from the cursor.
                render();
            }
        }
    }

    @WorkerThread
    private void updateDisplayScissor() {
        // Pooled rect filled with the visible region and recycled once the scissor is set.
        MultiRect imageRegion = MultiRect.obtain();
        glDisplayScissor.set(showState.getVisibleImageRegion(transformationGlSafe, imageRegion), stage.width(), stage.height());
        imageRegion.recycle();
    }

    @Override
    public boolean needFullImageRegion() {
        return true;
    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public Rect getResultRect(Rect srcRect, float dstToSrcScale) {
        // Returns the source rect unchanged, whatever the scale.
        return srcRect;
    }
}
