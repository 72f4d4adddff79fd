/*
 * Holds the crop, rotation, flip and aspect state of the transform tool, and converts between a
 * crop stored relative to the image (fractions of imageRect) and absolute rectangles inside
 * caller-supplied limits. When the image rect arrives, onImageRectChanged picks an aspect, derives
 * the minimum relative crop size, may open the transform tool and saves the initial state. Setters
 * change fields and broadcast Event values so listeners can update. Every absolute crop read
 * passes through checkCropRectLimits, which restores a fixed aspect and keeps the rotated crop
 * inside the limits. The parcel methods write and read the same fields in the same order, and only
 * when the transform feature is enabled.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnyThread;
import android.support.annotation.FloatRange;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.layer.TransformUILayer;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.CropAspectConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.constant.ForceCrop;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * Contains all settings/data for Crop/Rotation tool
 */
public class TransformSettings extends Settings<TransformSettings.Event> implements LayerListSettings.LayerSettings {

    /**
     * Selected aspect; while it is null, getAspectConfig computes a best match from the config
     * instead.
     */
    @RevertibleField
    private AspectConfigInterface aspect = null;
    /**
     * Width/height ratio of the crop; -1 means unset, and getAspectRation then returns the image
     * aspect instead.
     */
    @RevertibleField(isNonHasChangesMarker = true)
    private double aspectRation = -1;
    @RevertibleField
    private boolean horizontalFlipped = false;
    /**
     * False for free crop; setOrientationRotation uses it to choose between simply inverting
     * aspectRation and searching the configured aspects for the rotated ratio.
     */
    @RevertibleField
    private boolean hasFixedAspect = false;
    /**
     * Quarter-turn part of the rotation in degrees; setRotation keeps it a multiple of 90.
     */
    @RevertibleField
    protected int orientationRotation = 0;
    /**
     * Fine rotation added on top of orientationRotation; getRotation returns the normalized sum of
     * both.
     */
    @RevertibleField
    private float orientationOffset = 0;
    /**
     * Smallest crop width or height as a fraction of the image, set in onImageRectChanged; while
     * it is 0, setRelativeCropRect enforces no minimum.
     */
    private double minRelativeSize = 0;
    /**
     * Crop relative to the image, starting as the whole image (0,0)-(1,1); getCropRect and
     * setCropRect convert it to and from absolute rects.
     */
    @RevertibleField(strategy = RevertStrategy.CLONE_REVERT)
    private RelativeRectFast currentRelativeCropRect = new RelativeRectFast(0, 0, 1, 1, 1);
    /**
     * Consulted only in onImageRectChanged to decide whether the transform tool opens when an
     * image loads; by default it opens only when a fixed aspect differs from the image.
     */
    private ForceCrop forceCropMode = ForceCrop.SHOW_WHEN_CROP_UNMATCHED;
    /**
     * Image bounds from the editor show state, used as the default limits for absolute crop rects;
     * empty until onImageRectChanged runs.
     */
    private Rect imageRect = new Rect();
    /**
     * A weak reference does not keep the UI layer alive; getOrCreateLayer builds a new layer once
     * the old one has been collected.
     */
    private WeakReference<TransformUILayer> cropUILayerWeakReference = new WeakReference<>(null);

    // temporary objects
    private RectF translateAllocation = new RectF();
    /**
     * Scratch transformation reused by checkCropRectLimits for each rotation mapping, so its
     * contents are valid only within one call.
     */
    private Transformation limitTransform = new Transformation();

    /** Create Instance */
    public TransformSettings() {
        // CROP_RECT is sent at construction so listeners start from the default full-image crop.
        super(Event.class);

        // Update crop model
        notifyPropertyChanged(Event.CROP_RECT);
    }

    /**
     * Update the aspect and size limits for the new image rect and save the initial state
     *
     * @param event the editor show state
     * @param loadSettings the editor load settings
     */
    @MainThread
    protected void onImageRectChanged( final EditorShowState event, EditorLoadSettings loadSettings) {
        // Must come first, because the aspect comparison below and every later crop conversion
        // read imageRect.
        imageRect = event.getImageRect();
        AspectConfigInterface aspectConfig = getAspectConfig();
        // Storing even a best-match aspect makes later getAspectConfig calls return it directly.
        // The next line sets the minimum crop side to 64 source pixels: a 4000x3000 source gives
        // 64/3000 ≈ 0.0213, and a short side under 64 pixels clamps it to 1.
        setAspect(aspectConfig);

        // p = 64 / min(w, h);
        minRelativeSize = Math.min(1.0, 64.0 / Math.min(loadSettings.getImageSourceWidth(), loadSettings.getImageSourceHeight()));

        // The aspects are compared with a 0.01 tolerance: a 4:3 crop (1.333) on a 3000x2000 image
        // (1.5) gives a delta of about 0.167, so under SHOW_WHEN_CROP_UNMATCHED the tool opens.
        float imageAspect = (float) imageRect.width() / imageRect.height();
        float cropAspect = aspectConfig.getAspect().floatValue();
        float cropDelta = Math.abs(cropAspect - imageAspect);

        // && binds tighter than ||, so SHOW_ALWAYS opens the tool whatever the aspect, while
        // SHOW_WHEN_CROP_UNMATCHED opens it only for a fixed aspect that differs from the image.
        if (forceCropMode == ForceCrop.SHOW_ALWAYS ||
          forceCropMode == ForceCrop.SHOW_WHEN_CROP_UNMATCHED && !aspectConfig.isFreeCrop() && cropDelta > 0.01) {
            TransformEditorTool transformEditorTool = null;
            // The last TransformEditorTool in the configured tool list wins; if there is none, a
            // new one with the crop name and transform icon is opened instead.
            for (ToolConfigInterface tool : getSettingsModel(PESDKConfig.class).getTools()) {
                if (tool instanceof TransformEditorTool) {
                    transformEditorTool = (TransformEditorTool) tool;
                }
            }
            if (transformEditorTool != null) {
                getStateModel(EditorMenuState.class).openMainTool(transformEditorTool);
            } else {
                getStateModel(EditorMenuState.class).openMainTool(
                  new TransformEditorTool(R.string.imgly_tool_name_crop, R.drawable.imgly_icon_tool_transform)
                );
            }
        }
        // Runs after setAspect, so the state saved as initial includes the aspect chosen above.
        saveInitState();
    }

    /**
     * Returns the current aspect, or the best matching one if none is set
     * @return AspectConfigInterface
     */
    public AspectConfigInterface getAspectConfig() {
        // The fallback below is returned but never stored, so it is recomputed on every call while
        // aspect is null.
        AspectConfigInterface result = aspect;
        if (result == null) {
            final PESDKConfig config         = getStateModelSetting(PESDKConfig.class);
            final CropAspectConfig portrait  = config.getForcePortraitCrop();
            final CropAspectConfig landscape = config.getForceLandscapeCrop();
            final EditorLoadSettings loadSettings = getSettingsModel(EditorLoadSettings.class);
            final int imageWidth = loadSettings.getImageSourceWidth();
            final int imageHeight = loadSettings.getImageSourceHeight();

            // Three cases: with no forced portrait crop, an unknown size (width -1) takes the
            // first configured aspect and a known size takes the closest one; with a forced
            // portrait crop, the image's orientation selects the forced portrait or landscape
            // aspect.
            if (imageWidth == -1 && portrait == null) {
                // Image size unknown, use the default aspect
                result = config.getAspects().get(0);
            } else if (portrait == null) {
                float imageAspect = (float) imageWidth / imageHeight;
                float bestDiff = Float.MAX_VALUE;
                // The first free-crop aspect ends the search at once and replaces any earlier
                // match, even an exact one. Otherwise the smallest difference wins, and ties keep
                // the earlier aspect because the comparison is strict. For example, a 1.5 image
                // with aspects 1.0 and 1.333 picks 1.333.
                for (AspectConfigInterface aspect: config.getAspects()) {
                    float diff = Math.abs(aspect.getAspect().floatValue() - imageAspect);
                    if (aspect.isFreeCrop()) {
                       bestDiff = diff;
                       result = aspect;
                       break;
                    } else if (bestDiff > diff) {
                        bestDiff = diff;
                        result = aspect;
                    }
                }
            } else if ((float) imageWidth / imageHeight > 1) {
                result = landscape;
            } else {
                result = portrait;
            }
        }
        return result;
    }



    /**
     * Set's the current aspect as the input aspect
     *
     * Also the current AspectConfigInterface is stored on the TransformSettings
     * The aspect ratio is computed as well
     *
     * @param aspectConfig the new AspectConfigInterface
     * @return TransformSettings
     */
    public TransformSettings setAspect(AspectConfigInterface aspectConfig) {

        // For free crop only the flag changes below, and aspectRation keeps its previous value.
        this.aspect = aspectConfig;

        if (aspectConfig.isFreeCrop()) {
            hasFixedAspect = false;
        } else {
            hasFixedAspect = true;
            BigDecimal aspectValue = aspectConfig.getAspect();
            if (aspectValue != null) {
                this.aspectRation = aspectValue.doubleValue();
            } else {
                // A fixed aspect without a numeric value falls back to -1, so getAspectRation then
                // uses the image aspect.
                this.aspectRation = -1;
            }
        }
        notifyPropertyChanged(Event.ASPECT);
        return this;
    }

    /**
     * Sends PREVIEW_DIRTY without changing any state.
     */
    public void callPreviewDirty() {
        notifyPropertyChanged(Event.PREVIEW_DIRTY);
    }

    /**
     * Whether the image is flipped horizontal
     */
    public boolean isHorizontalFlipped() {
        return horizontalFlipped;
    }

    /**
     * Flip the image horizontal
     */
    public void setHorizontalFlipped(boolean horizontalFlipped) {
        this.horizontalFlipped = horizontalFlipped;
        notifyPropertyChanged(Event.HORIZONTAL_FLIP);
    }

    /**
     * Broadcasts CROP_RECT for edits made directly on the object returned by getRelativeCropRect,
     * which send no event themselves.
     */
    public void notifyCropChanged() {
        notifyPropertyChanged(Event.CROP_RECT);
    }

    @Override
    protected void onBind(StateHandler stateHandler) {
        super.onBind(stateHandler);
        // Once bound, getAspectConfig returns this first configured aspect instead of searching
        // for a best match.
        if (aspect == null) {
            PESDKConfig config = stateHandler.getStateModel(PESDKConfig.class);
            aspect = config.getAspects().get(0);
        }
    }

    public boolean hasFixedAspect() {
        return hasFixedAspect;
    }

    /**
     * Get current orientation rotation with an offset
     *
     * @return rotation
     */
    public float getRotation() {
        // Adding 360 before the modulo maps small negative sums into range: an offset of -10 on 0
        // gives 350, and 270 plus 100 gives 10.
        float rotation = orientationRotation + orientationOffset;
        // normalize data
        rotation = (rotation + 360) % 360;
        return rotation;
    }

    /**
     * Set total orientation rotation and normilising it as well
     *
     * @param rotation
     */
    public void setRotation(float rotation) {
        // Splits an angle into the nearest quarter turn and a remainder: 100 gives 90 with offset
        // 10, and 135 rounds 1.5 up to 180 with offset -45. The offset is taken from the unreduced
        // angle, so 450 gives 90 with offset 360.
        orientationRotation = 90 * (int) Math.round((rotation % 360) / 90d);
        orientationOffset = rotation - orientationRotation;
        notifyPropertyChanged(Event.ROTATION);
    }

    /**
     * Set integer rotation 90, 180, 270, 0
     * Automatic update of aspect & crop if needed
     *
     * @param orientation
     */
    public void setOrientationRotation(int orientation) {
        // Only a change between 0/180 and 90/270 swaps the crop's width and height around its
        // center; a half turn only updates the value and its events.
        boolean needAspectUpdate = orientationRotation % 180 != orientation % 180;
        if (needAspectUpdate) {
            // Reads the already clamped absolute crop, swaps its sides around the center and
            // stores it back; the pooled rect is handed back with recycle.
            MultiRect rect = getCropRect(MultiRect.obtain());
            rect.set(
              rect.centerX() - rect.height() / 2, rect.centerY() - rect.width() / 2,
              rect.centerX() + rect.height() / 2, rect.centerY() + rect.width() / 2
            );
            setCropRect(rect);
            rect.recycle();

            if (!hasFixedAspect) {
                // Free crop inverts the ratio directly, so 1.5 becomes about 0.667.
                aspectRation = 1 / aspectRation;
                orientationRotation = orientation;

                notifyPropertyChanged(Event.ROTATION);
                notifyPropertyChanged(Event.ORIENTATION);
                notifyPropertyChanged(Event.CROP_RECT_TRANSLATE);
            } else {
                // A fixed aspect searches the configured aspects for one within 0.01 of the
                // inverted ratio, so a 4:3 crop (1.333) looks for about 0.75. Each match updates
                // aspect, ratio and orientation and sends its events; if none matches,
                // orientationRotation and aspect are not updated.
                double currentAspect = 1 / aspectRation;
                for (AspectConfigInterface aspect: getSettingsModel(PESDKConfig.class).getAspects()) {
                    double delta = Math.abs(aspect.getAspect().doubleValue() - currentAspect);
                    if (delta < 0.01) {
                        this.aspect = aspect;
                        aspectRation = aspect.getAspect().doubleValue();
                        orientationRotation = orientation;

                        notifyPropertyChanged(Event.ROTATION);
                        notifyPropertyChanged(Event.ORIENTATION);
                        notifyPropertyChanged(Event.CROP_RECT_TRANSLATE);
                        notifyPropertyChanged(Event.ASPECT);
                    }
                }
            }
        } else {
            orientationRotation = orientation;

            notifyPropertyChanged(Event.ROTATION);
            notifyPropertyChanged(Event.ORIENTATION);
        }
    }

    /**
     * Get orientation rotation - 90, 180, 270, 0
     *
     * @return
     */
    public int getOrientationRotation() {
        return orientationRotation;
    }

    public float getOrientationOffsetRotation() {
        return orientationOffset;
    }

    /**
     * Sets only the fine offset; unlike setRotation it does not split the value into quarter
     * turns, and the annotation documents a range of -360 to 360.
     */
    public void setOrientationOffsetRotation(@FloatRange(from = -360, to = 360) float rotation) {
        orientationOffset = rotation;

        notifyPropertyChanged(Event.ROTATION);
        notifyPropertyChanged(Event.ORIENTATION_OFFSET);
    }

    /**
     * Takes effect only if set before onImageRectChanged, the one place that reads it.
     */
    public TransformSettings setForceCropMode(ForceCrop crop) {
        forceCropMode = crop;
        return this;
    }

    /**
     * Returns the stored object, so changing it alters the crop without sending an event.
     */
    public RelativeRectFast getRelativeCropRect() {
        return currentRelativeCropRect;
    }

    /**
     * Sends the crop through absolute coordinates in limits so that the aspect, rotation and
     * bounds corrections of checkCropRectLimits are written back into the stored relative rect,
     * which is then returned.
     */
    public RelativeRectFast getRelativeCropRectInLimits(Rect limits) {
        MultiRect rect = MultiRect.obtain();
        getCropRect(rect, limits);
        RelativeRectFast result = getRelativeCropRect();
        result.set(limits, rect);
        setRelativeCropRect(result);
        rect.recycle();
        return result;
    }

    public void setRelativeCropRect(RelativeRectFast relativeCropRect) {
        // Grows a too-small crop to the minimum size, keeping its center and aspect: with
        // minRelativeSize 0.02, a 0.01 x 0.005 rect (aspect 2) becomes 0.04 x 0.02.
        if (relativeCropRect.width() < minRelativeSize || relativeCropRect.height() < minRelativeSize) {
            double aspect = relativeCropRect.width() / relativeCropRect.height();
            double relativeWidth  = aspect > 1 ? minRelativeSize * aspect : minRelativeSize;
            double relativeHeight = aspect > 1  ? minRelativeSize : minRelativeSize / aspect;

            relativeCropRect.set(
              relativeCropRect.centerX() - relativeWidth / 2,
              relativeCropRect.centerY() - relativeHeight / 2,
              relativeCropRect.centerX() + relativeWidth / 2,
              relativeCropRect.centerY() + relativeHeight / 2
            );
        }
        // The given object itself becomes the stored crop, so the caller's instance is the one
        // later changed in place.
        currentRelativeCropRect = relativeCropRect;
        notifyPropertyChanged(Event.CROP_RECT_TRANSLATE);
    }


    /**
     * Reverse of getFitRect: maps limits back through the inverted transformation without
     * rotation, stores the result relative to imageRect, and applies the minimum size.
     */
    public void setFitRect(Transformation transform, MultiRect limits) {
        translateAllocation.set(limits);
        transform.getInverted().mapRectWithoutRotation(translateAllocation, false);
        currentRelativeCropRect.set(imageRect, translateAllocation);
        setRelativeCropRect(currentRelativeCropRect);
    }

    public MultiRect getFitRect(MultiRect output, Transformation transformation) {
        return getFitRect(output, transformation, imageRect);
    }

    /**
     * Produces the clamped crop within limits, then maps it through the transformation without
     * rotation; output is filled and returned.
     */
    public MultiRect getFitRect(MultiRect output, Transformation transformation, Rect limits) {
        getCropRect(output, limits);
        transformation.mapRectWithoutRotation(output, false);
        return output;
    }

    /**
     * Uses imageRect as the limits.
     */
    public MultiRect getCropRect(MultiRect output) {
        return getCropRect(output, imageRect);
    }

    /**
     * Converts the relative crop into absolute coordinates within limits and corrects it in place;
     * output is both filled and returned.
     */
    public MultiRect getCropRect(MultiRect output, Rect limits) {
        getRelativeCropRect().getMultiRect(output, limits);
        checkCropRectLimits(output, limits);
        return output;
    }


    /**
     * Updates the stored relative rect in place relative to imageRect, then applies the minimum
     * size and sends CROP_RECT_TRANSLATE.
     */
    public void setCropRect(MultiRect inputRect) {
        RelativeRectFast relativeCropRect = getRelativeCropRect();
        relativeCropRect.set(imageRect, inputRect);
        setRelativeCropRect(relativeCropRect);
    }


    /**
     * Same as the single-argument form, but the crop is made relative to the given limits instead
     * of imageRect.
     */
    public void setCropRect(MultiRect inputRect, Rect limits) {
        RelativeRectFast relativeCropRect = getRelativeCropRect();
        relativeCropRect.set(limits, inputRect);
        setRelativeCropRect(relativeCropRect);
    }


    // this method keep the crop area inside preview area
    @AnyThread
    private void checkCropRectLimits(MultiRect crop, final Rect limits) {
        // Three steps: shrink one side to restore a fixed aspect, shrink further to fit the rect
        // that mapRectInside computes for the current rotation, then move the rotated crop's
        // center so that it lies within limits.
        boolean needCorrect = false;
        double curAspect = (double) crop.width() / crop.height();
        double newCropWidth = crop.width();
        double newCropHeight = crop.height();

        // The aspect test uses exact double equality, so any difference triggers a correction. For
        // example, a 300x300 crop with aspect 1.5 becomes 300x200, because 1.5 >= 1 keeps the
        // width.
        if (!getAspectConfig().isFreeCrop() && curAspect != getAspectConfig().getAspect().doubleValue()) {
            needCorrect = true;
            curAspect = getAspectConfig().getAspect().doubleValue();
            if (curAspect >= (double) crop.width() / crop.height()) {
                newCropWidth = crop.width();
                newCropHeight = newCropWidth / curAspect;
            } else if (curAspect < (double) crop.width() / crop.height()) {
                newCropHeight = crop.height();
                newCropWidth = newCropHeight * curAspect;
            }
        }


        // Pooled copy of the crop, recycled at the end.
        MultiRect rect = MultiRect.obtain(crop);
        limitTransform.setRotate(getRotation(), crop.centerX(), crop.centerY());
        limitTransform.mapRectInside(rect, limits, true);

        double aspectAfterRotate = (double) rect.width() / rect.height();
        // Whichever side exceeds the rotated bounds is clamped, and the other side is derived from
        // curAspect: a width of 300 against a bound 240 wide at aspect 1.5 gives 240x160. For free
        // crop, curAspect is the crop's own ratio.
        if (curAspect >= aspectAfterRotate && newCropWidth > rect.width()) {
            newCropWidth = rect.width();
            newCropHeight = newCropWidth / curAspect;
            needCorrect = true;
        } else if (curAspect <= aspectAfterRotate && newCropHeight > rect.height()) {
            newCropHeight = rect.height();
            newCropWidth = newCropHeight * curAspect;
            needCorrect = true;
        }

        if (needCorrect) {
            crop.set(
              (float)(crop.centerX() - (newCropWidth / 2d)),
              (float)(crop.centerY() - (newCropHeight / 2d)),
              (float)(crop.centerX() + (newCropWidth / 2d)),
              (float)(crop.centerY() + (newCropHeight / 2d))
            );
        }

        // Rotates the corrected crop about its center, limits it with setLimits, and copies back
        // only its center, so the size chosen above is kept.
        rect.set(crop);
        limitTransform.setRotate(getRotation(), rect.centerX(), rect.centerY());
        limitTransform.mapRect(rect);
        rect.setLimits(limits);
        crop.setCenter(rect.centerX(), rect.centerY());

        rect.recycle();
    }


    /**
     * Return the crop aspect ratio, or the image aspect ratio if none is set
     *
     * @return double
     */
    public double getAspectRation() {
        // Exactly -1 marks an unset ratio.
        if (this.aspectRation == -1) {
            return getStateModelSetting(EditorLoadSettings.class).getImageAspect();
        } else {
            return this.aspectRation;
        }
    }


    @NonNull @Override
    public TransformUILayer getOrCreateLayer(@NonNull Context context) {
        // Reuses the live layer; a new one is created only when none exists or the previous one
        // has been collected.
        TransformUILayer uiLayer = getLayer();
        if (uiLayer == null) {
            uiLayer = new TransformUILayer(context);
            cropUILayerWeakReference = new WeakReference<>(uiLayer);
        }
        return uiLayer;
    }

    @Nullable
    @Override
    public TransformUILayer getLayer() {
        return cropUILayerWeakReference.get();
    }


    /**
     * Reports a single transform layer for this settings object.
     */
    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Edit mode comes from the editor show state in isInEditMode, so this setter ignores its
     * argument.
     */
    @Override
    public void setIsInEditMode(boolean isInEditMode) {

    }

    @Override
    public boolean isInEditMode() {
        return EditMode.TRANSFORM.equals(getStateModel(EditorShowState.class).getEditMode());
    }

    @Override
    public boolean hasNonDefaults() {
        // Non-default means any one of: a crop differing from the full image, an offset beyond
        // 0.001 degrees, a quarter turn, or a flip.
        return !currentRelativeCropRect.similarValues(0, 0, 1, 1) || Math.abs(orientationOffset) > 0.001f ||
          orientationRotation != 0 || horizontalFlipped;
    }

    /**
     * No tool class is linked to this layer.
     */
    @Nullable @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return null;
    }

    /**
     * @see Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back in the same
        // order; without the transform feature only the base class data is written, and the reader
        // skips the same block.
        super.writeToParcel(dest, flags);
        if (PESDK.hasFeature(Feature.TRANSFORM)) {
            dest.writeParcelable(aspect, flags);
            dest.writeDouble(aspectRation);
            dest.writeByte((byte) (horizontalFlipped ? 1 : 0));
            dest.writeByte((byte) (hasFixedAspect ? 1 : 0));
            dest.writeInt(orientationRotation);
            dest.writeFloat(orientationOffset);
            dest.writeParcelable(currentRelativeCropRect, flags);
            // A null force-crop mode is encoded as -1, otherwise as its ordinal.
            dest.writeInt(forceCropMode == null ? -1 : forceCropMode.ordinal());
        }
    }

    protected TransformSettings(Parcel in) {
        super(in);

        if (PESDK.hasFeature(Feature.TRANSFORM)) {
            // Reads in write order; the mode is decoded through ForceCrop.values(), so its value
            // depends on the enum's declaration order. CROP_RECT is sent afterwards so listeners
            // see the restored crop.
            aspect = in.readParcelable(AspectConfigInterface.class.getClassLoader());
            aspectRation = in.readDouble();
            horizontalFlipped = in.readByte() != 0;
            hasFixedAspect = in.readByte() != 0;
            orientationRotation = in.readInt();
            orientationOffset = in.readFloat();
            currentRelativeCropRect = in.readParcelable(RelativeRectFast.class.getClassLoader());
            int forceCropId = in.readInt();
            forceCropMode = (forceCropId == -1 ? null : ForceCrop.values()[forceCropId]);
        }

        // Update crop model
        notifyPropertyChanged(Event.CROP_RECT);
    }

    /**
     * Creates instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<TransformSettings> CREATOR = new Parcelable.Creator<TransformSettings>() {
        public TransformSettings createFromParcel(Parcel source) {
            return new TransformSettings(source);
        }

        public TransformSettings[] newArray(int size) {
            return new TransformSettings[size];
        }
    };
    /**
     * Events broadcast through notifyPropertyChanged; several setters send more than one, for
     * example setOrientationRotation sends ROTATION, ORIENTATION and, when width and height swap,
     * CROP_RECT_TRANSLATE.
     */
    @StateEvents
    public enum Event {
        STATE_REVERTED,
        ASPECT,
        CROP_RECT,
        ROTATION,
        ORIENTATION,
        ORIENTATION_OFFSET,
        HORIZONTAL_FLIP,
        /** Triggered if CROP_RECT or ROTATION changed*/
        CROP_RECT_TRANSLATE,
        /**
         * Sent only by callPreviewDirty.
         */
        PREVIEW_DIRTY
    }

}
