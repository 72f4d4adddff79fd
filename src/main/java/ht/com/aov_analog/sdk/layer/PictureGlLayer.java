/*
 * Keeps the edited picture's preview rendered through a GlOperator chain and can also copy the
 * visible image area into a Bitmap. glSetup builds the operator at the stage size with its six
 * operations and registers this layer as its callback, so a dirty result from the operator comes
 * back through onResultDirty as a render request. Visible-area changes, forced preview refreshes
 * and the arrival of the image rect also request a render. glSetup must run before onDrawLayer or
 * renderOffscreen, since both use glOperator.
 */
package ht.com.aov_analog.sdk.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.sdk.layer.base.GlGround;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.state.layer.PictureLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.preview.GlAdjustOperation;
import ht.com.aov_analog.sdk.operator.preview.GlClarityOperation;
import ht.com.aov_analog.sdk.operator.preview.GlFilterOperation;
import ht.com.aov_analog.sdk.operator.preview.GlFocusOperation;
import ht.com.aov_analog.sdk.operator.preview.GlLayerOperation;
import ht.com.aov_analog.sdk.operator.preview.GlLoadOperation;
import ht.com.aov_analog.sdk.operator.preview.GlOperator;

public class PictureGlLayer extends GlGround implements GlOperator.Callback {

    public GlOperator glOperator;

    /**
     * Set in setImageRect and read in onDrawLayer; volatile so the drawing thread sees the write
     * without locking.
     */
    private volatile boolean imageLoaded = false;

    public PictureGlLayer(Context context, PictureLayerSettings settings) {

        super(context);
    }

    @Override
    protected void onAttachedToUI(StateHandler stateHandler) {

        super.onAttachedToUI(stateHandler);
    }

    @AnyThread
    protected void onVisibleAreaChanged() {

        render();
    }

    @AnyThread
    protected void previewForceRendering() {

        render();
    }

    @Override
    public void setImageRect(@NonNull Rect imageRect) {

        // The image rect is set once the image has loaded.
        imageLoaded = true;
        render();
    }

    @Override
    public void glSetup() {

        // The operator is sized once from the stage's width and height at setup time.
        glOperator = new GlOperator(getStateHandler(),
                stage.width(), stage.height());

        // The operation classes are handed over in this order: load, filter, clarity, adjust,
        // focus, layer.
        glOperator.setGlOperation(GlLoadOperation.class, GlFilterOperation.class, GlClarityOperation.class,
                GlAdjustOperation.class, GlFocusOperation.class, GlLayerOperation.class);
        glOperator.setCallback(this);
    }

    @Override
    public void onDrawLayer() {

        // With true the result is drawn on screen; renderOffscreen passes false and receives a
        // frame buffer texture instead.
        glOperator.render(null, true);

        // Draws that happen before any image rect has arrived are not reported as a rendered
        // preview.
        if (imageLoaded) {
            showState.glPreviewRendered();
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @WorkerThread
    public Bitmap renderOffscreen() {

        GlFrameBufferTexture result = (GlFrameBufferTexture) glOperator.render(null, false);

        // The MultiRect comes from a pool and goes back right after it has been rounded into a
        // plain Rect.
        MultiRect imageRect = MultiRect.obtain();
        Rect targetRect = showState.getVisibleImageRegion(transformation, imageRect)
                .getRounded();
        imageRect.recycle();

        // The values are copied out first because the rounded Rect is handed back to its pool
        // below.
        int left = targetRect.left;
        int top = targetRect.top;
        int width = targetRect.width();
        int height = targetRect.height();

        RectRecycler.recycle(targetRect);

        return result.copyToBitmap(left, top, width, height);
    }

    @Override
    public boolean isRelativeToCrop() {

        return false;
    }

    @Override
    public boolean equals(Object obj) {

        // Equality depends on the class alone, so any two instances of this layer compare as
        // equal.
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    @AnyThread
    public void onResultDirty() {

        render();
    }
}
