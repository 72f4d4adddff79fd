package ht.com.aov_analog.sdk.models.state;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.decoder.ImageFileFormat;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.models.state.manager.StateObservable;

/**
 * Runtime state of the editor preview (not saved): the stage (the preview view), the image rect
 * (the image fitted into the stage, in stage pixels when untransformed), the transformation from
 * image rect coordinates to the stage (zoom onto the crop, rotation, flip), the edit mode and
 * the ready flags. Touches on layers and UI invalidation are announced through it too.
 */
public class EditorShowState extends StateObservable<EditorShowState.Event> {

    private final Rect stage = new Rect();
    private int stageScreenY = 0;
    /**
     * Screen y from which a tool panel covers the stage, -1 for none.
     */
    private int stageOverlapping = -1;

    private final Rect imageRect = new Rect();
    private final MultiRect imageRectF = MultiRect.permanent();
    private final Transformation transformation = new Transformation();

    @NonNull
    private EditMode editMode = EditMode.NORMAL;

    private volatile boolean isPreviewReady = false;
    private volatile float fps = 0;

    private final EventListenerInterface<EditorLoadSettings.Event> loadListener = new EventListenerInterface<EditorLoadSettings.Event>() {
        @Override
        public void onStateChangeEvent(EditorLoadSettings.Event event) {
            if (event == EditorLoadSettings.Event.SOURCE_IMAGE_INFO) {
                updateImageRect();
            }
        }
    };

    public EditorShowState() {
        super(Event.class);
    }

    /**
     * The image rect depends on the image size, so the load settings are watched.
     */
    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        stateHandler.getStateModel(EditorLoadSettings.class).addCallback(loadListener);
    }

    /**
     * Tells that the preview view exists.
     */
    public void callReady() {
        notifyPropertyChanged(Event.IS_READY);
    }

    /**
     * Sets position (on screen) and size of the preview view, then fits the image into it. The
     * image rect is set for the loaded image once; a later size only fits the crop anew.
     */
    public void setPreviewSize(int x, int y, int width, int height) {
        synchronized (stage) {
            stageScreenY = y;
            stage.set(0, 0, width, height);
        }
        notifyPropertyChanged(Event.CHANGE_SIZE);
        if (getImageRect().isEmpty()) {
            updateImageRect();
        } else {
            fitCropToStage();
        }
    }

    public int getStageWidth() {
        return stage.width();
    }

    public int getStageHeight() {
        return stage.height();
    }

    /**
     * Fits the upright image into the stage (centered) and the current crop onto the stage.
     */
    private void updateImageRect() {
        EditorLoadSettings loadSettings = getStateModel(EditorLoadSettings.class);
        int imageWidth = loadSettings.getImageSourceWidth();
        int imageHeight = loadSettings.getImageSourceHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || stage.isEmpty()) {
            return;
        }
        MultiRect fitted = MultiRect.generateCenteredRect(imageWidth, imageHeight, stage.width(), stage.height());
        synchronized (imageRect) {
            imageRect.set(Math.round(fitted.left), Math.round(fitted.top), Math.round(fitted.right), Math.round(fitted.bottom));
            imageRectF.set(imageRect);
        }
        fitted.recycle();
        notifyPropertyChanged(Event.IMAGE_RECT);
        fitCropToStage();
    }

    /**
     * @return a copy of the image rect, empty until stage and image size are known.
     */
    @NonNull
    public Rect getImageRect() {
        synchronized (imageRect) {
            return new Rect(imageRect);
        }
    }

    /**
     * @return the image rect itself; it must not be changed or recycled.
     */
    @NonNull
    public MultiRect getImageRectF() {
        return imageRectF;
    }

    /**
     * @return the transformation from image rect coordinates to the stage; not to be changed.
     */
    @NonNull
    public Transformation getTransformation() {
        return transformation;
    }

    /**
     * Sets the transformation from image rect coordinates to the stage.
     */
    public void setTransformation(@NonNull Matrix transformation) {
        this.transformation.set(transformation);
        notifyPropertyChanged(Event.TRANSFORMATION);
    }

    /**
     * Sets the transformation that shows the crop rect (in image rect coordinates) as large as
     * possible in the uncovered part of the stage, turned and flipped as the transform settings
     * say. The change is applied at once, also when animated is requested.
     */
    public void fitImageToStage(@NonNull MultiRect cropRect, boolean animated) {
        TransformSettings transformSettings = getStateModel(TransformSettings.class);
        Rect available = getUncoveredStage();
        if (available.isEmpty() || cropRect.width() <= 0 || cropRect.height() <= 0) {
            return;
        }
        float centerX = cropRect.centerX();
        float centerY = cropRect.centerY();
        float scale = Math.min(available.width() / cropRect.width(), available.height() / cropRect.height());
        Transformation fit = new Transformation();
        fit.setRotate(transformSettings.getRotation(), centerX, centerY);
        if (transformSettings.isHorizontalFlipped()) {
            fit.postScale(-1, 1, centerX, centerY);
        }
        fit.postScale(scale, scale, centerX, centerY);
        fit.postTranslate(available.exactCenterX() - centerX, available.exactCenterY() - centerY);
        setTransformation(fit);
    }

    private void fitCropToStage() {
        TransformSettings transformSettings = getStateModel(TransformSettings.class);
        MultiRect crop = transformSettings.getCropRect(MultiRect.obtain(), getImageRect());
        fitImageToStage(crop, false);
        crop.recycle();
    }

    /**
     * @return the stage part above a covering tool panel.
     */
    private Rect getUncoveredStage() {
        synchronized (stage) {
            Rect available = new Rect(stage);
            if (stageOverlapping >= 0) {
                available.bottom = Math.max(available.top, Math.min(available.bottom, stageOverlapping - stageScreenY));
            }
            return available;
        }
    }

    /**
     * Sets the screen y from which a tool panel covers the stage (-1 for none) and fits the crop
     * into the rest.
     */
    public void setStageOverlapping(int y) {
        synchronized (stage) {
            stageOverlapping = y;
        }
        notifyPropertyChanged(Event.STAGE_OVERLAP);
        if (!getImageRect().isEmpty()) {
            fitCropToStage();
        }
    }

    /**
     * @return the crop of the image in image rect coordinates.
     */
    @NonNull
    public MultiRect getCropRegion(@NonNull MultiRect output) {
        return getStateModel(TransformSettings.class).getCropRect(output, getImageRect());
    }

    /**
     * @return where the crop is shown on the stage with the given transformation.
     */
    @NonNull
    public MultiRect getVisibleImageRegion(@NonNull Transformation transformation, @NonNull MultiRect output) {
        return getStateModel(TransformSettings.class).getFitRect(output, transformation, getImageRect());
    }

    /**
     * @return true if the image file can have transparent pixels.
     */
    public boolean imageHasTransparencySupport() {
        ImageFileFormat format = getStateModel(EditorLoadSettings.class).getImageFileFormat();
        return format == ImageFileFormat.PNG || format == ImageFileFormat.WEBP || format == ImageFileFormat.GIF;
    }

    @NonNull
    public EditMode getEditMode() {
        return editMode;
    }

    public void setEditMode(@NonNull EditMode editMode) {
        this.editMode = editMode;
        notifyPropertyChanged(Event.EDIT_MODE);
    }

    /**
     * Called by the GL preview after each drawn frame.
     */
    @AnyThread
    public void glPreviewRendered() {
        if (!isPreviewReady) {
            isPreviewReady = true;
            notifyPropertyChanged(Event.PREVIEW_IS_READY);
        }
        notifyPropertyChanged(Event.PREVIEW_RENDERED);
    }

    /**
     * @return true once the preview has drawn a frame.
     */
    public boolean isPreviewReady() {
        return isPreviewReady;
    }

    public void setFps(float fps) {
        this.fps = fps;
    }

    /**
     * Executes the {@code PREVIEW_DIRTY} event: the preview must be drawn again.
     */
    public void callPreviewDirty() {
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    public void invalidateUiOverlay() {
        notifyPropertyChanged(Event.UI_OVERLAY_INVALID);
    }

    public void notifyLayerDoubleTapped() {
        notifyPropertyChanged(Event.LAYER_DOUBLE_TAPPED);
    }

    public void notifyLayerTouchStart() {
        notifyPropertyChanged(Event.LAYER_TOUCH_START);
    }

    public void notifyLayerTouchEnd() {
        notifyPropertyChanged(Event.LAYER_TOUCH_END);
    }

    @StateEvents
    public enum Event {
        CHANGE_SIZE,
        IMAGE_RECT,
        EDIT_MODE,
        IS_READY,
        STAGE_OVERLAP,
        PREVIEW_IS_READY,
        TRANSFORMATION,
        UI_OVERLAY_INVALID,
        LAYER_DOUBLE_TAPPED,
        PREVIEW_DIRTY,
        PREVIEW_RENDERED,
        LAYER_TOUCH_START,
        LAYER_TOUCH_END
    }
}
