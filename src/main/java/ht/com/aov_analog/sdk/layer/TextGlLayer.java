/*
 * Shows a text sticker in three ways. For the GL preview, text is drawn on a worker into a bitmap
 * at the current on-screen text size, uploaded to a back texture and swapped in. In edit mode,
 * corner handles and side lines are drawn onto the UI canvas. For the export, the text is drawn
 * directly through the sticker and crop transforms. Position, angle and size live in a
 * ScaleContext that setImageRect builds from the settings, so drawing and touch handling do
 * nothing until it exists. Settings events and zoom changes decide when the cache is rebuilt.
 */
package ht.com.aov_analog.sdk.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import ht.com.aov_analog.opengl.canvas.GlLayerRect;
import ht.com.aov_analog.opengl.programs.GlProgramStickerDraw;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.constant.RectEdge;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

/**
 * Shows a text sticker the way {@link StickerGlLayer} shows an image sticker: the text is drawn
 * into a bitmap cache for the GL preview, straight onto the canvas for the export, and it is
 * moved, scaled and rotated through {@link TextLayerSettings.ScaleContext}. The text box is the
 * width of the longest line; its size follows the text size.
 */
@SuppressLint("ViewConstructor")
public class TextGlLayer extends GlLayer implements ProcessableLayerI, EventListenerInterface<TextLayerSettings.Event> {

    /**
     * Handle and line sizes are in density-independent units. They are multiplied by uiDensity and
     * divided by the current drawing scale, so they keep their screen size at any zoom.
     */
    private static final float EDGE_HEIGHT = 14;
    private static final float EDGE_THICKNESS = 2;
    private static final int EDGE_COLOR = 0xffffffff;
    private static final float LINE_WIDTH_OFFSET = 16;
    private static final float LINE_HEIGHT_OFFSET = 16;
    private static final int LINE_COLOR = 0x99ffffff;
    private static final float TOUCH_OFFSET = 20;
    /**
     * Padding around the text, relative to the text size.
     */
    private static final float PADDING = 0.25f;
    /**
     * Largest cache bitmap side in pixels; LoadTextCacheTask shrinks the drawing to fit within it.
     */
    private static final int MAX_CACHE_SIDE = 2048;

    private final TextLayerSettings settings;
    private final Transformation drawStickerMatrix = new Transformation();
    /**
     * The same key string is built again in finalize to release this group id.
     */
    private final int renderTaskID = ThreadUtils.generateGroupId("TextRenderer" + System.identityHashCode(this));
    private final Paint uiPaint = new Paint();
    private final Path path = new Path();
    /**
     * A single task instance is reused for every cache reload.
     */
    private final LoadTextCacheTask loadTextCacheTask = new LoadTextCacheTask();
    @NonNull
    private Rect imageRect = new Rect();
    /**
     * Null until setImageRect runs. Every method below that uses it checks for null first, except
     * getTouchedEdge, which is only reached after the check in onMotionEvent.
     */
    private TextLayerSettings.ScaleContext imageContext;
    /**
     * Sticker state captured at a gesture checkpoint; later events apply their difference to these
     * values.
     */
    private float startX, startY, startAngle, startTextSize, startWidth;
    private boolean startMotionWithFixedCenterPoint = false;
    /**
     * Makes the placement in setImageDimensions run only once per layer.
     */
    private boolean isTextInitialized = false;
    /**
     * Set when a reload is requested and cleared in setTextCache, so that frames drawn in between
     * do not queue more loads.
     */
    private volatile boolean cacheIsLoading = false;
    /**
     * Text size in screen pixels of the loaded cache; -1 forces a reload.
     */
    private volatile float cacheTextSize = -1;
    /**
     * Text size handed to the worker task; it is written together with cacheTextSize when a load
     * is requested.
     */
    private volatile float loadTextSize = -1;
    private GlLayerRect glLayerRect;
    private GlImageTexture glTexture;
    /**
     * Back buffer: the worker uploads into it and then swaps it with glTexture, so the texture
     * being drawn is not the one being filled.
     */
    private GlImageTexture glUploadTexture;
    private GlProgramStickerDraw glProgramSticker;

    public TextGlLayer(Context context, @NonNull TextLayerSettings settings) {
        super(context);
        this.settings = settings;
        setWillDrawUi(true);
        uiPaint.setAntiAlias(true);
        uiPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in screen pixels; paths are transformed before drawing, so the
        // stroke is not scaled with the sticker.
        uiPaint.setStrokeWidth(EDGE_THICKNESS * uiDensity);
        render();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the group id taken at 788 by rebuilding the same key.
        ThreadUtils.recycleGroupId("TextRenderer" + System.identityHashCode(this));
        super.finalize();
    }

    //// Text layout

    /**
     * Lays the text out without wrapping, so each text line is one line of the box.
     */
    @NonNull
    private StaticLayout createLayout(float textSize) {
        // The sticker config must be a TextStickerConfig; otherwise the cast throws.
        TextStickerConfig config = (TextStickerConfig) settings.getStickerConfig();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface = config.getFont() != null ? config.getFont().getTypeface() : null;
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        // A size of at least 1 keeps the layout valid when the text size is 0 or negative.
        paint.setTextSize(Math.max(textSize, 1));
        paint.setColor(config.getColor());
        paint.setColorFilter(new ColorMatrixColorFilter(settings.getColorMatrix()));
        // Starting at 1 gives empty text a 1-pixel-wide layout. The -1 limit keeps trailing empty
        // lines, so "ab\n" counts as two lines and the box grows by one line.
        float width = 1;
        for (String line : config.getText().split("\n", -1)) {
            width = Math.max(width, paint.measureText(line));
        }
        Layout.Alignment alignment;
        switch (config.getAlign()) {
            case LEFT:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case RIGHT:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            // Any align other than LEFT or RIGHT centers the lines.
            default:
                alignment = Layout.Alignment.ALIGN_CENTER;
        }
        // The width is the widest line rounded up, so no line wraps. Spacing is single, with no
        // extra leading and no font padding.
        return new StaticLayout(config.getText(), paint, (int) Math.ceil(width), alignment, 1f, 0f, false);
    }

    /**
     * The text box around the origin, in the units of the given text size.
     */
    @NonNull
    private MultiRect getBoxRect(@NonNull StaticLayout layout, float textSize) {
        // Each side gets a padding of textSize * PADDING. For size 40 and a 200x50 layout the half
        // sizes are 110 and 35, giving a 220x70 box around the origin.
        float halfWidth = layout.getWidth() / 2f + textSize * PADDING;
        float halfHeight = layout.getHeight() / 2f + textSize * PADDING;
        return MultiRect.obtain(-halfWidth, -halfHeight, halfWidth, halfHeight);
    }

    @AnyThread
    @NonNull
    public MultiRect getStickerDestinationRect(TextLayerSettings.ScaleContext context) {
        // Builds a new layout on every call. Every caller in this class recycles the returned
        // rect.
        float textSize = context.getStickerTextSize();
        return getBoxRect(createLayout(textSize), textSize);
    }

    /**
     * Draws background and text centered on the canvas origin.
     */
    @AnyThread
    private void drawText(@NonNull Canvas canvas, float textSize) {
        StaticLayout layout = createLayout(textSize);
        int backgroundColor = ((TextStickerConfig) settings.getStickerConfig()).getBackgroundColor();
        // Background is drawn only when its colour is not fully transparent, and it gets the same
        // colour filter as the text.
        if (Color.alpha(backgroundColor) != 0) {
            Paint background = new Paint();
            background.setColor(backgroundColor);
            background.setColorFilter(new ColorMatrixColorFilter(settings.getColorMatrix()));
            MultiRect box = getBoxRect(layout, textSize);
            // The box is already centered on the origin, so it is drawn before the translate
            // below.
            canvas.drawRect(box, background);
            box.recycle();
        }
        canvas.save();
        // Moves the layout's top-left corner so its center sits on the origin; save and restore
        // leave the caller's matrix unchanged.
        canvas.translate(-layout.getWidth() / 2f, -layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @AnyThread
    @NonNull
    public Transformation getStickerMatrix(TextLayerSettings.ScaleContext context) {
        Transformation stickerMatrix = new Transformation();
        // The box is centered on the origin, so translating moves its center to the sticker
        // position. Mirroring and rotating about that same point then flip and turn the text in
        // place.
        stickerMatrix.postTranslate(context.getStickerX(), context.getStickerY());
        if (context.isHorizontalMirrored()) {
            stickerMatrix.postScale(-1, 1, context.getStickerX(), context.getStickerY());
        }
        stickerMatrix.postRotate(context.getStickerAngle(), context.getStickerX(), context.getStickerY());
        return stickerMatrix;
    }

    //// Placement and UI

    @Override
    public void setImageRect(@NonNull Rect imageRect) {
        this.imageRect = imageRect;
        // The context is built at once; placement is posted because setImageDimensions must run on
        // the main thread.
        imageContext = settings.generateScaledContext(this.imageRect);
        post(new Runnable() {
            @Override
            public void run() {
                setImageDimensions();
            }
        });
    }

    /**
     * Places a new text in the middle of the visible image part, upright on screen, once the
     * image rect is known.
     */
    @MainThread
    protected void setImageDimensions() {
        // Waits until the rect has a width, and then places the text only once.
        if (imageRect.width() == 0 || isTextInitialized) {
            return;
        }
        isTextInitialized = true;
        // Texts that already have a position keep it; only new ones are placed.
        if (!settings.hasInitialPosition()) {
            MultiRect region = MultiRect.obtain();
            showState.getVisibleImageRegion(transformationUiSafe, region);
            // Converts the visible region from screen into image coordinates, so side and center
            // are in image units.
            transformationUiSafe.getInverted().mapRectInside(region, true);
            float side = Math.min(region.width(), region.height());
            // At most three quarters of the visible side wide, and at most an eighth of it high.
            float unitWidth = createLayout(100).getWidth();
            // Text width grows linearly with size, so the width measured at size 100 gives the
            // size for a width of 0.75 * side. With side 800 and unitWidth 400 this is 150, but
            // side / 8 = 100 is smaller, so the size is 100.
            float textSize = Math.min(100 * side * 0.75f / unitWidth, side / 8f);
            // The negated screen rotation cancels the view's rotation, so the text appears
            // upright.
            imageContext.setStickerPosition(region.centerX(), region.centerY(),
                    -transformationUiSafe.getRotationPostFlip(), textSize, createLayout(textSize).getWidth());
            region.recycle();
            if (getStateHandler().getStateModel(TransformSettings.class).isHorizontalFlipped()) {
                settings.flipVertical();
            }
        }
        render();
    }

    @Override
    public void onDrawUI(Canvas c) {
        if (!settings.isInEditMode() || imageContext == null) {
            return;
        }
        MultiRect destRect = getStickerDestinationRect(imageContext);
        // The 10 dp margin is converted from screen pixels into image units, so the gap looks the
        // same at any zoom.
        destRect.addMargin(transformationUiSafe.getInverted().mapRadius(10 * uiDensity));
        // Keeps the box at least 2.1 handle lengths per side, so two handles on one side cannot
        // meet.
        destRect.setMinSize(EDGE_HEIGHT * uiDensity * 2.1f / transformationUiSafe.getScale());
        drawStickerMatrix.set(getStickerMatrix(imageContext));
        // The chain maps box coordinates to image coordinates and then to screen coordinates.
        drawStickerMatrix.postConcat(transformationUiSafe);

        float scale = drawStickerMatrix.getScale();
        // Divided by the full scale, so each handle arm is EDGE_HEIGHT dp long on screen.
        float edge = EDGE_HEIGHT * uiDensity / scale;
        uiPaint.setColor(EDGE_COLOR);
        for (RectEdge rectEdge : RectEdge.EDGES) {
            float[] pos = destRect.getEdgePos(rectEdge);
            // Each handle points into the box from its corner.
            float dx = pos[0] < destRect.centerX() ? edge : -edge;
            float dy = pos[1] < destRect.centerY() ? edge : -edge;
            path.reset();
            // Each handle is an L: one arm along y and one along x, meeting at the corner.
            path.moveTo(pos[0], pos[1] + dy);
            path.lineTo(pos[0], pos[1]);
            path.lineTo(pos[0] + dx, pos[1]);
            path.transform(drawStickerMatrix);
            c.drawPath(path, uiPaint);
        }

        float w = LINE_WIDTH_OFFSET * uiDensity / scale;
        float h = LINE_HEIGHT_OFFSET * uiDensity / scale;
        // The four sides are shortened by w and h at each end, leaving the corners free for the
        // handles.
        float[] pts = new float[]{
                destRect.left + w, destRect.top, destRect.right - w, destRect.top,
                destRect.left, destRect.top + h, destRect.left, destRect.bottom - h,
                destRect.right, destRect.top + h, destRect.right, destRect.bottom - h,
                destRect.left + w, destRect.bottom, destRect.right - w, destRect.bottom,
        };
        drawStickerMatrix.mapPoints(pts);
        uiPaint.setColor(LINE_COLOR);
        c.drawLines(pts, uiPaint);
        destRect.recycle();
    }

    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        // Registers for settings events so that onStateChangeEvent re-renders; removed again on
        // detach.
        settings.addCallback(this);
    }

    @Override
    protected void onDetachedFromUI(StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
        settings.removeCallback(this);
    }

    @MainThread
    @Override
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {
        if (!settings.isInEditMode() || imageContext == null) {
            return;
        }
        TextLayerSettings.ScaleContext context = imageContext;
        // At a checkpoint the current sticker state becomes the base for the following events.
        if (event.isCheckpoint()) {
            startX = context.getStickerX();
            startY = context.getStickerY();
            startAngle = context.getStickerAngle();
            startTextSize = context.getStickerTextSize();
            startWidth = context.getStickerWidth();
            // A gesture starting on a corner handle scales and rotates about the text center.
            startMotionWithFixedCenterPoint = getTouchedEdge(event.getScreenEvent().getPosition(0)) != null;
            if (startMotionWithFixedCenterPoint) {
                event.setFixedCenterPoint(startX, startY);
            }
        } else {
            // Set again on each later event of a gesture that started on a handle.
            if (startMotionWithFixedCenterPoint) {
                event.setFixedCenterPoint(startX, startY);
            }
            TransformedMotionEvent.TransformDiff diff = event.getTransformDifference();
            // Differences are measured from the checkpoint, so the new position is the start plus
            // the difference.
            float toX = startX + diff.xDiff;
            float toY = startY + diff.yDiff;
            // Keep the text center inside the stage; the start moves along, so dragging back
            // turns at once.
            float clampedX = Math.min(Math.max(toX, stage.left), stage.right);
            float clampedY = Math.min(Math.max(toY, stage.top), stage.bottom);
            // With startX 100, stage.left 0 and a drag of -150, toX is -50, which is clamped to 0,
            // and startX becomes 150. A following difference of -140 gives 10, so the text moves
            // right at once.
            startX += clampedX - toX;
            startY += clampedY - toY;
            // The scale is applied to both text size and width, so the box grows in proportion.
            context.setStickerPosition(clampedX, clampedY, startAngle + diff.angleDiff,
                    startTextSize * diff.scale, startWidth * diff.scale);
            diff.recycle();
        }
        render();
    }

    @Override
    public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
        if (imageContext == null) {
            return false;
        }
        MultiRect destRect = getStickerDestinationRect(imageContext);
        destRect.addMargin(10 * uiDensity);
        Matrix inverted = new Matrix();
        // Mapping the touch back through the inverted sticker matrix puts it in box coordinates,
        // where the box is axis-aligned, so a rotated or mirrored text is hit-tested correctly.
        getStickerMatrix(imageContext).invert(inverted);
        float[] pos = event.getPosition(0);
        inverted.mapPoints(pos);
        boolean result = destRect.contains(pos[0], pos[1]);
        destRect.recycle();
        return result;
    }

    /**
     * Returns the corner nearest to the given screen point within the touch radius, or null.
     */
    @MainThread
    public RectEdge getTouchedEdge(float[] point) {
        // imageContext is not checked here; callers must make sure it is set.
        MultiRect destRect = getStickerDestinationRect(imageContext);
        destRect.addMargin(transformationUiSafe.getInverted().mapRadius(10 * uiDensity));
        Transformation transformation = new Transformation(getStickerMatrix(imageContext));
        transformation.postConcat(transformationUiSafe);
        Transformation inverted = transformation.getInverted();
        // mapPoints overwrites the caller's array with box coordinates.
        inverted.mapPoints(point);
        // The touch radius is converted into box units. Since minDist starts at that radius, only
        // corners inside it count; the nearest one wins, and on a tie the earlier one in
        // RectEdge.EDGES wins.
        float minDist = inverted.mapRadius(TOUCH_OFFSET * uiDensity);
        RectEdge minEdge = null;
        for (RectEdge edge : RectEdge.EDGES) {
            float dist = TransformedMotionEvent.distance(point, destRect.getEdgePos(edge));
            if (dist < minDist) {
                minDist = dist;
                minEdge = edge;
            }
        }
        destRect.recycle();
        return minEdge;
    }

    @Override
    public boolean isEnabled() {
        View parent = (View) getParent();
        // A layer without a parent counts as disabled.
        return parent != null && parent.isEnabled() && super.isEnabled();
    }

    @Override
    public void onStateChangeEvent(TextLayerSettings.Event event) {
        switch (event) {
            case CONFIG:
            case TEXT_SIZE:
            case COLOR_FILTER:
            case STATE_REVERTED:
                // These events change how the text looks, so the cache is marked stale and rebuilt
                // on the next loadTextCache. Other events only redraw with the existing texture.
                cacheTextSize = -1;
                render();
                break;
            default:
                render();
        }
    }

    //// GL preview

    @Override
    public void glSetup() {
        glLayerRect = new GlLayerRect();
        glTexture = new GlImageTexture();
        glTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        // Both textures start with a placeholder bitmap, so frames drawn before the first cache
        // has loaded still have a texture to draw.
        glTexture.setBitmap(BitmapFactoryUtils.NOTING_BITMAP);
        glUploadTexture = new GlImageTexture();
        glUploadTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        glUploadTexture.setBitmap(BitmapFactoryUtils.NOTING_BITMAP);
        glProgramSticker = new GlProgramStickerDraw();
        // Starts the first cache load as soon as the GL objects exist.
        loadTextCache();
    }

    @WorkerThread
    private synchronized void swapUploadTexture() {
        GlImageTexture temp = glTexture;
        glTexture = glUploadTexture;
        glUploadTexture = temp;
    }

    @Override
    protected void onDrawLayer(GlTexture out) {
        if (imageContext == null) {
            return;
        }
        Transformation drawStickerMatrix = getStickerMatrix(imageContext);
        // Sticker matrix followed by the GL view transform maps box coordinates onto the stage.
        drawStickerMatrix.postConcat(transformationGlSafe);

        MultiRect destRect = getStickerDestinationRect(imageContext);
        glLayerRect.setShape(destRect, drawStickerMatrix, stage.width(), stage.height());
        MultiRect visiblePart = showState.getVisibleImageRegion(transformationGlSafe, MultiRect.obtain());
        glLayerRect.setBackgroundTexture(destRect, drawStickerMatrix, visiblePart);

        // Center and size of the visible image part as fractions of the stage. For a stage 1000
        // wide showing 200..800, the center is 0.5 and the range 0.6.
        float centerX = visiblePart.centerX() / stage.width();
        float centerY = visiblePart.centerY() / stage.height();
        float rangeX = visiblePart.width() / stage.width();
        float rangeY = visiblePart.height() / stage.height();
        destRect.recycle();
        visiblePart.recycle();

        glLayerRect.enable(glProgramSticker);
        glProgramSticker.setUniformImage(glTexture);
        // Colours are already in the cache bitmap.
        glProgramSticker.setAndroidColorMatrix(new ColorMatrix());
        glProgramSticker.setUniformOutsideLineColor(StickerGlLayer.OUTSIDE_COLOR_RGBA);
        glProgramSticker.setUniformOutsideLineAspect((float) stage.width() / stage.height());
        glProgramSticker.setUniformOutsideRangeRect(centerX, centerY, rangeX, rangeY);
        glLayerRect.draw();
        glLayerRect.disable();

        // Checked after each frame because zooming changes the on-screen text size without any
        // settings event.
        loadTextCache();
    }

    /**
     * Reloads the cache when the on-screen text size changed by more than a tenth, or after a
     * change of the text.
     */
    @AnyThread
    protected void loadTextCache() {
        if (cacheIsLoading || imageContext == null || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return;
        }
        // The cache is kept in screen pixels: the image text size times the GL scale.
        float screenTextSize = imageContext.getStickerTextSize() * transformationGlSafe.getScale();
        // A cache made at 40 is kept up to a change of 4: 43 keeps it and 45 reloads it. A
        // negative cacheTextSize always reloads.
        if (cacheTextSize < 0 || Math.abs(screenTextSize - cacheTextSize) > cacheTextSize * 0.1f) {
            cacheIsLoading = true;
            // The size is recorded when the load is requested, so the following frames compare
            // against it and do not request again.
            cacheTextSize = loadTextSize = screenTextSize;
            ThreadUtils.getWorker().replaceTaskOnGroup(renderTaskID, loadTextCacheTask);
        }
    }

    @WorkerThread
    protected void setTextCache(@Nullable Bitmap cache) {
        // Cleared first, so even a null result lets the next frame request a new load.
        cacheIsLoading = false;
        if (cache != null) {
            glUploadTexture.setBitmap(cache);
            // Uploaded into the back texture and then swapped in; the bitmap is recycled here
            // after setBitmap.
            swapUploadTexture();
            cache.recycle();
            render();
        }
    }

    private class LoadTextCacheTask extends ThreadUtils.GlWorkerThreadRunnable {
        @Override
        public synchronized void run() {
            // Reads the size recorded by loadTextCache and keeps it at least 1.
            float textSize = Math.max(loadTextSize, 1);
            MultiRect box = getBoxRect(createLayout(textSize), textSize);
            // Large texts are drawn smaller, so no side exceeds the cache limit.
            float scale = Math.min(1f, MAX_CACHE_SIDE / Math.max(box.width(), box.height()));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(box.width() * scale)),
                    Math.max(1, Math.round(box.height() * scale)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling first means the translate is in unscaled units, so the text centered on the
            // origin fills the bitmap exactly.
            canvas.scale(scale, scale);
            canvas.translate(box.width() / 2f, box.height() / 2f);
            drawText(canvas, textSize);
            box.recycle();
            setTextCache(bitmap);
        }
    }

    //// Export

    @WorkerThread
    @Override
    public void renderResultSlice(Canvas output, Rect destination, Rect intoCrop, Transformation cropTransformation) {
        // Like the sticker, the export builds its own context from the destination.
        TextLayerSettings.ScaleContext context = settings.generateScaledContext(destination);
        // Sticker matrix followed by the crop transform maps box coordinates into the output
        // slice.
        Transformation transformation = new Transformation(getStickerMatrix(context));
        transformation.postConcat(cropTransformation);

        MultiRect srcRectTrans = getStickerDestinationRect(context);
        // The box is mapped to output coordinates and checked against intoCrop, so slices the text
        // does not touch draw nothing.
        transformation.mapRect(srcRectTrans);
        if (RectF.intersects(new RectF(intoCrop), srcRectTrans)) {
            output.save();
            output.concat(transformation);
            // Draws through the canvas matrix at the context's text size, so the export does not
            // depend on the preview cache.
            drawText(output, context.getStickerTextSize());
            output.restore();
        }
        srcRectTrans.recycle();
    }

    @Override
    public Rect getResultRect(Rect destination, float scale) {
        return destination;
    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public boolean needFullImageRegion() {
        return true;
    }
}
