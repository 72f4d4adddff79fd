package ht.com.aov_analog.sdk.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.layer.base.UILayer;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

/**
 * The crop frame of the transform tool. In {@link EditMode#TRANSFORM} it draws the crop area over
 * the whole image (the outside dimmed, a thirds grid and corner marks). Dragging an edge or a
 * corner resizes the crop on screen (keeping a fixed aspect); dragging or pinching inside moves and
 * scales the image under it. The result is written into {@link TransformSettings}.
 */
public class TransformUILayer extends UILayer {

    private static final int OUTSIDE_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int GRID_COLOR = 0x80FFFFFF;
    /**
     * Distance (dp) from an edge within which a touch grabs that edge.
     */
    private static final float EDGE_TOUCH_RANGE = 24;
    /**
     * Smallest side (dp) a crop can be dragged to.
     */
    private static final float MIN_CROP_SIZE = 48;
    private static final float CORNER_LENGTH = 20;

    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;

    private final TransformSettings transformSettings;
    private final Paint paint = new Paint();
    private final MultiRect cropRect = MultiRect.permanent();
    private final MultiRect fitRect = MultiRect.permanent();
    private final MultiRect startRect = MultiRect.permanent();

    /**
     * The edges grabbed by the running gesture (EDGE_* flags); 0 moves the image instead.
     */
    private int grabbedEdges = 0;
    private boolean isMoving = false;

    public TransformUILayer(Context context) {
        super(context);
        transformSettings = getStateHandler().getStateModel(TransformSettings.class);
        paint.setAntiAlias(true);
        setEnabled(false);
    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public void setImageRect(@NonNull final Rect imageRect) {
        renderUi();
    }

    @Override
    public boolean doRespondOnClick(@NonNull final TransformedMotionEvent event) {
        return false;
    }

    /**
     * The crop in image coordinates, limited to the image and the aspect.
     */
    protected MultiRect getCropRect() {
        return showState.getCropRegion(cropRect);
    }

    /**
     * Fits the crop area into the free part of the stage.
     */
    protected void fitCropToStage(final boolean animated) {
        showState.fitImageToStage(getCropRect(), animated);
    }

    /**
     * Shows the frame in {@link EditMode#TRANSFORM} only; entering and leaving it fits the stage
     * again.
     */
    @MainThread
    protected void onEditModeChanged() {
        final boolean enable = showState.getEditMode() == EditMode.TRANSFORM;
        if (enable != isEnabled()) {
            setEnabled(enable);
            fitCropToStage(true);
        }
        renderUi();
    }

    /**
     * The show state fits the crop into the uncovered stage itself; the frame follows.
     */
    @MainThread
    protected void updateStageOverlap() {
        renderUi();
    }

    /**
     * A new aspect shrinks the crop (on reading) to the largest area of that aspect inside it.
     */
    @MainThread
    protected void onFitRectInvalidAfterAspectChange() {
        if (isEnabled()) {
            fitCropToStage(true);
        }
        renderUi();
    }

    /**
     * A rotation limits the crop (on reading) to the turned image.
     */
    @MainThread
    protected void onFitRectInvalidAfterRotation() {
        if (isEnabled()) {
            fitCropToStage(false);
        }
        renderUi();
    }

    @MainThread
    @Override
    public void onMotionEvent(@NonNull final TransformedMotionEvent event) {
        if (!isEnabled()) {
            return;
        }
        if (event.isRelease()) {
            // Store the limited crop, so later moves start from what is shown.
            transformSettings.setCropRect(getCropRect(), showState.getImageRect());
            isMoving = false;
            fitCropToStage(true);
        } else if (event.isCheckpoint()) {
            isMoving = true;
            showState.getVisibleImageRegion(transformation, startRect);
            grabbedEdges = event.getPointerCount() == 1 ? findEdges(event.getScreenEvent().getPosition(0), startRect) : 0;
            if (grabbedEdges == 0) {
                startRect.set(getCropRect());
            }
        } else if (grabbedEdges != 0) {
            final TransformedMotionEvent.TransformDiff diff = event.getScreenEvent().getTransformDifference();
            final MultiRect rect = MultiRect.obtain(startRect);
            moveEdges(rect, diff.xDiff, diff.yDiff);
            transformSettings.setFitRect(transformation, rect);
            rect.recycle();
            diff.recycle();
        } else {
            // The crop moves against the fingers, so the image seems to follow them; pinching to
            // scale 2 halves the crop.
            final TransformedMotionEvent.TransformDiff diff = event.getTransformDifference();
            final MultiRect rect = MultiRect.obtain(startRect);
            rect.scaleCentered(1f / diff.scale);
            rect.setCenter(startRect.centerX() - diff.xDiff, startRect.centerY() - diff.yDiff);
            transformSettings.setCropRect(rect, showState.getImageRect());
            rect.recycle();
            diff.recycle();
            fitCropToStage(false);
        }
        renderUi();
    }

    /**
     * @return the EDGE_* flags of the edges near the screen position, 0 if none.
     */
    private int findEdges(final float[] pos, final RectF rect) {
        final float range = EDGE_TOUCH_RANGE * uiDensity;
        if (pos[0] < rect.left - range || pos[0] > rect.right + range || pos[1] < rect.top - range || pos[1] > rect.bottom + range) {
            return 0;
        }
        int edges = 0;
        if (Math.abs(pos[0] - rect.left) <= range) {
            edges |= EDGE_LEFT;
        } else if (Math.abs(pos[0] - rect.right) <= range) {
            edges |= EDGE_RIGHT;
        }
        if (Math.abs(pos[1] - rect.top) <= range) {
            edges |= EDGE_TOP;
        } else if (Math.abs(pos[1] - rect.bottom) <= range) {
            edges |= EDGE_BOTTOM;
        }
        return edges;
    }

    /**
     * Moves the grabbed edges of the screen rect by the finger move, down to the minimum size. With
     * a fixed aspect a corner follows the horizontal move and a single edge resizes the other
     * side about its center.
     */
    private void moveEdges(final MultiRect rect, final float dx, final float dy) {
        final float minSize = MIN_CROP_SIZE * uiDensity;
        if ((grabbedEdges & EDGE_LEFT) != 0) {
            rect.left = Math.min(rect.left + dx, rect.right - minSize);
        } else if ((grabbedEdges & EDGE_RIGHT) != 0) {
            rect.right = Math.max(rect.right + dx, rect.left + minSize);
        }
        if ((grabbedEdges & EDGE_TOP) != 0) {
            rect.top = Math.min(rect.top + dy, rect.bottom - minSize);
        } else if ((grabbedEdges & EDGE_BOTTOM) != 0) {
            rect.bottom = Math.max(rect.bottom + dy, rect.top + minSize);
        }
        if (!transformSettings.hasFixedAspect()) {
            return;
        }
        final float aspect = (float) transformSettings.getAspectRation();
        final boolean horizontal = (grabbedEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0;
        final boolean vertical = (grabbedEdges & (EDGE_TOP | EDGE_BOTTOM)) != 0;
        if (horizontal && vertical) {
            final float height = rect.width() / aspect;
            if ((grabbedEdges & EDGE_TOP) != 0) {
                rect.top = rect.bottom - height;
            } else {
                rect.bottom = rect.top + height;
            }
        } else if (horizontal) {
            final float height = rect.width() / aspect;
            rect.top = rect.centerY() - height / 2;
            rect.bottom = rect.top + height;
        } else {
            final float width = rect.height() * aspect;
            rect.left = rect.centerX() - width / 2;
            rect.right = rect.left + width;
        }
    }

    @Override
    public void onDrawUI(final Canvas canvas) {
        if (!isEnabled()) {
            return;
        }
        final RectF crop = showState.getVisibleImageRegion(transformation, fitRect);
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(OUTSIDE_COLOR);
        paint.setAlpha(isMoving ? 0x66 : 0x99);
        canvas.drawRect(0, 0, width, crop.top, paint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, width, crop.bottom, paint);
        canvas.drawRect(0, crop.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(GRID_COLOR);
        paint.setStrokeWidth(uiDensity * 0.5f);
        for (int i = 1; i < 3; i++) {
            final float x = crop.left + crop.width() * i / 3;
            final float y = crop.top + crop.height() * i / 3;
            canvas.drawLine(x, crop.top, x, crop.bottom, paint);
            canvas.drawLine(crop.left, y, crop.right, y, paint);
        }

        paint.setColor(FRAME_COLOR);
        paint.setStrokeWidth(uiDensity);
        canvas.drawRect(crop, paint);

        final float length = Math.min(CORNER_LENGTH * uiDensity, Math.min(crop.width(), crop.height()) / 2);
        paint.setStrokeWidth(uiDensity * 3);
        canvas.drawLines(new float[]{
                crop.left, crop.top, crop.left + length, crop.top, crop.left, crop.top, crop.left, crop.top + length,
                crop.right, crop.top, crop.right - length, crop.top, crop.right, crop.top, crop.right, crop.top + length,
                crop.left, crop.bottom, crop.left + length, crop.bottom, crop.left, crop.bottom, crop.left, crop.bottom - length,
                crop.right, crop.bottom, crop.right - length, crop.bottom, crop.right, crop.bottom, crop.right, crop.bottom - length,
        }, paint);
    }
}
