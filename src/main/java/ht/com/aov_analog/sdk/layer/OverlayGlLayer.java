/*
 * Blends one overlay image over the edited image, both in the live GL preview and in exported
 * result slices. On the worker thread, onDrawLayer loads the overlay bitmap into a texture through
 * loadTexture when needed. It sizes the overlay to cover the visible image region with
 * getTextureDestinationRect and draws one quad that samples both the overlay and the background
 * image. State events from OverlaySettings either clear isTextureInitialized or just request a
 * redraw, so the next frame reloads or re-blends. renderResultSlice repeats the cover sizing
 * against the full image rect and draws the overlay bitmap onto a Canvas; nothing is drawn while
 * the config equals OverlayConfig.NON_BACKDROP.
 */
package ht.com.aov_analog.sdk.layer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.View;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlLayerShape;
import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramLayerDraw;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

/**
 * Renders the overlay layer for the editor.
 */
@SuppressLint("ViewConstructor")
public class OverlayGlLayer extends GlLayer implements ProcessableLayerI, EventListenerInterface<OverlaySettings.Event> {

    private final Transformation layerMatrix = new Transformation();

    private OverlaySettings settings;
    private GlLayerShape layerShape;
    private GlImageTexture overlayTexture;
    private GlProgramLayerDraw programLayerDraw;

    /**
     * Overlay texture coordinates for the quad's four corners in triangle-strip order, spanning
     * the whole overlay texture from (0,0) to (1,1).
     */
    private final float[] texturePosData = new float[] {
            0, 0, 0, 1, 1, 0, 1, 1
    };
    /**
     * Eight floats, an x,y pair for each of the quad's four corners; filled each frame from
     * textureRect and turned into vertex coordinates.
     */
    private final float[] layerPosData = new float[8];
    /**
     * Same corners as layerPosData, but normalized to texture coordinates so the shader reads the
     * background image at the spot the overlay covers.
     */
    private final float[] backgroundTexturePosData = new float[8];

    /**
     * Reused every frame to hold the overlay's destination rect, so the pooled rects obtained in
     * onDrawLayer can be recycled right away.
     */
    private MultiRect textureRect = MultiRect.permanent();

    @NonNull
    private Rect imageRect = new Rect();
    /**
     * Only its width and height are read, by getTextureDestinationRect; loadTexture or
     * renderResultSlice fills it before the destination rect is computed.
     */
    @NonNull
    private Rect overlaySourceRect = new Rect();
    private RectF imageRectF = new RectF();
    /**
     * Volatile so a reset written by a state event is seen by the worker thread that checks it in
     * onDrawLayer and renderResultSlice.
     */
    private volatile boolean isTextureInitialized = false;

    public OverlayGlLayer(Context context, OverlaySettings stateModel) {
        super(context);
        settings = stateModel;
        setWillDrawUi(false);
    }

    /**
     * Returns a rect anchored at the top-left of visibleRect, sized so the source fully covers
     * visibleRect while keeping its aspect ratio. Only the width and height of overlaySourceRect
     * are used, so the centering offset in loadTexture has no effect here. The caller must recycle
     * the returned MultiRect.
     */
    @AnyThread
    @NonNull
    public MultiRect getTextureDestinationRect(final RectF visibleRect) {
        float visibleScreenAspect = visibleRect.width() / visibleRect.height();
        double dstToSrcScale;
        // Compares aspect ratios to pick the axis that must match: a narrower source matches the
        // width, otherwise the height matches. Example: a 1000x500 source on a 400x400 region
        // gives 2 < 1 false, so the scale is 500/400 = 1.25 and the rect is 800x400, overflowing
        // to the right.
        if (overlaySourceRect.width() / (float)overlaySourceRect.height() < visibleScreenAspect) {
            dstToSrcScale = overlaySourceRect.width() / visibleRect.width();
        } else {
            dstToSrcScale = overlaySourceRect.height() / visibleRect.height();
        }

        return MultiRect.obtain(visibleRect.left, visibleRect.top, visibleRect.left + (float)(overlaySourceRect.width() / dstToSrcScale),
                                visibleRect.top + (float)(overlaySourceRect.height() / dstToSrcScale));
    }

    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        // Fades the view in while scaling both axes from 0 to 1, all three animations running
        // together.
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(this, View.SCALE_X, 0, 1),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 0, 1));
        animator.start();

        // Registers for OverlaySettings events; onDetachedFromUI removes the same callback.
        settings.addCallback(this);
    }

    @Override
    protected void onDetachedFromUI(final StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
        if (settings != null) {
            settings.removeCallback(this);
        }
    }

    @Override
    public void glSetup() {
        // Setup
        layerShape = new GlLayerShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false);
        overlayTexture = new GlImageTexture();
        // Linear filtering smooths the scaled overlay, and clamping keeps its border texels from
        // repeating.
        overlayTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        programLayerDraw = new GlProgramLayerDraw();
    }

    @Override
    @WorkerThread
    protected void onDrawLayer(final GlTexture image) {
        // The first draw after creation, or after a BACKDROP or STATE_REVERTED event, loads the
        // bitmap here on the GL thread.
        if (!isTextureInitialized) {
            loadTexture();
        }
        // Checked after loading because loadTexture clears the flag again for this config, so each
        // frame retries until a real overlay is chosen.
        if (OverlayConfig.NON_BACKDROP.equals(settings.getOverlayConfig())) {
            return;
        }
        // Both rects are pooled and are recycled as soon as their values are copied into
        // textureRect.
        MultiRect imageRegion = getVisibleImageRegionGl();
        MultiRect textureRegion = getTextureDestinationRect(imageRegion);
        textureRect.set(textureRegion);
        textureRegion.recycle();
        imageRegion.recycle();

        textureRect.getEdges(backgroundTexturePosData); // textureRect is in screen coords

        // The same screen-space corners serve as quad position and as background lookup; only
        // their normalization differs.
        System.arraycopy(backgroundTexturePosData, 0, layerPosData, 0, 8);

        GlShape.normalizeToTextureCords(backgroundTexturePosData, stage.width(), stage.height());
        GlShape.normalizeToVertexCords(layerPosData, stage.width(), stage.height());
        // Each vertex now carries its clip-space position, its overlay texture coordinate and the
        // matching background texture coordinate.
        layerShape.updateVerticesData(layerPosData, texturePosData, backgroundTexturePosData);

        // Enable
        layerShape.enable(programLayerDraw);
        // Blend mode and intensity are read from settings on every frame, which is why INTENSITY
        // and BLEND_MODE events only need a render.
        programLayerDraw.setUniformBackgroundImage(image);
        programLayerDraw.setUniformBlendmode(settings.getBlendMode());
        programLayerDraw.setUniformImage(overlayTexture);
        programLayerDraw.setUniformAlpha(settings.getIntensity());

        // Render
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable
        layerShape.disable();
    }

    @Override
    public void render() {
            super.render();
    }

    @WorkerThread
    private void loadTexture() {
        // Set before reading the config so that a change arriving during the load clears it again.
        isTextureInitialized = true;
        OverlayConfigInterface config = settings.getOverlayConfig();
        if (OverlayConfig.NON_BACKDROP.equals(config)) {
            isTextureInitialized = false;
            return;
        }
        // Requested at stage size; when the source returns no bitmap, the bundled
        // broken-or-missing-file drawable is used instead.
        final Bitmap bitmap = config.getOverlaySource().getBitmap(stage.width(), stage.height(), false);
        @Nullable Bitmap fallbackBitmap = bitmap != null
                ? bitmap
                : BitmapFactory.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);
        overlayTexture.setBitmap(fallbackBitmap);

        // Center the overlay
        overlaySourceRect.set(0, 0, fallbackBitmap.getWidth(), fallbackBitmap.getHeight());
        // Offsetting by minus half the size centers the rect on the origin without changing its
        // width or height; an 800x600 bitmap gives (-400, -300, 400, 300).
        overlaySourceRect.offsetTo(-overlaySourceRect.centerX(), -overlaySourceRect.centerY());

        // Requests another frame so the newly loaded texture gets drawn.
        render();
    }

    @WorkerThread
    public MultiRect getVisibleImageRegionGl() {
            // Pooled rect from MultiRect.obtain, filled using the GL-thread transformation; the
            // caller must recycle it.
            return showState.getVisibleImageRegion(transformationGlSafe, MultiRect.obtain());
    }

    @MainThread
    public MultiRect getVisibleImageRegionUi() {
        // UI-thread variant using the UI-safe transformation; the caller recycles the result.
        return showState.getVisibleImageRegion(transformationUiSafe, MultiRect.obtain());
    }

    @Override
    public void setImageRect(@NonNull final Rect rect) {
        imageRect.set(rect);
        imageRectF.set(rect);
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when both this layer and its parent view are enabled; with no parent it
        // counts as disabled.
        View parent = (View)getParent();
        if (parent != null && parent.isEnabled() && super.isEnabled()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
        return false;
    }

    @Override
    @MainThread
    public void onMotionEvent(@NonNull TransformedMotionEvent event) {
    }

    @Override
    public boolean needFullImageRegion() {
        return false;
    }

    @Override
    public boolean isRelativeToCrop() {
        return true;
    }

    @WorkerThread
    @Override
    public void onDrawUI(final Canvas canvas) {

    }

    @Override
    @WorkerThread
    public void renderResultSlice(Canvas canvas, Rect fullImageRect, Rect visibleImageRect, Transformation concatMatrix) {
        OverlayConfigInterface config = settings.getOverlayConfig();
        if (OverlayConfig.NON_BACKDROP.equals(config)) {
            return;
        }
        // The art size comes with the preview's texture; without one for this overlay it is read here.
        if (!isTextureInitialized) {
            ImageSize size = config.getOverlaySource().getSize();
            overlaySourceRect.set(0, 0, size.width, size.height);
        }
        // Cover sizing against the full image, anchored at its top-left. Floor and ceil widen the
        // rect to whole pixels, so a right edge of 1023.4 becomes 1024.
        MultiRect resultTextureDestRect = getTextureDestinationRect(new RectF(fullImageRect));
        resultTextureDestRect.set((float) Math.floor(resultTextureDestRect.getLeft()),
                (float) Math.floor(resultTextureDestRect.getTop()),
                (float) Math.ceil(resultTextureDestRect.getRight()),
                (float) Math.ceil(resultTextureDestRect.getBottom()));

        canvas.save();
        // Shifts full-image coordinates so the visible slice's top-left lands at the canvas
        // origin.
        canvas.translate(-visibleImageRect.left, -visibleImageRect.top);

        // The bitmap is requested at the rounded destination size, so drawBitmap has little or no
        // scaling to do.
        final Bitmap bitmap = config.getOverlaySource().getBitmap(
                Math.round(resultTextureDestRect.getRight() - resultTextureDestRect.getLeft()),
                Math.round(resultTextureDestRect.getBottom() - resultTextureDestRect.getTop()), false);
        @Nullable Bitmap fallbackBitmap = bitmap != null
                ? bitmap
                : BitmapFactory.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);
        if (fallbackBitmap != null) {
            // The paint sets only anti-aliasing and bitmap filtering; the whole bitmap (null
            // source rect) is stretched into the destination.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(fallbackBitmap, null, resultTextureDestRect, paint);
            // Recycled right after drawing; this layer keeps no reference to it.
            fallbackBitmap.recycle();
        }
        resultTextureDestRect.recycle();
        canvas.restore();
    }

    @Override
    public void onStateChangeEvent(final OverlaySettings.Event event) {
        // STATE_REVERTED and BACKDROP force a texture reload on the next draw, while INTENSITY and
        // BLEND_MODE only change uniforms; other events are ignored.
        switch (event) {
            case STATE_REVERTED:
            case BACKDROP:
                isTextureInitialized = false;
                render();
                break;
            case INTENSITY:
            case BLEND_MODE:
                render();
                break;
        }
    }

    @Override
    public Rect getResultRect(Rect srcRect, float dstToSrcScale) {
        // Returns the source rect unchanged, whatever the scale.
        return srcRect;
    }
}
