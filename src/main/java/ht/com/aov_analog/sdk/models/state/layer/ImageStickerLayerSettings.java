/*
 * Holds one sticker's placement, flip state and color adjustments, and supplies a sticker GL layer
 * for it; several instances may coexist, since isSingleton returns false. Setters store values and
 * fire events, and every placement or flip change also fires PLACEMENT_INVALID. getColorMatrix
 * builds saturation, contrast and brightness matrices on each call and appends the stored ink or
 * tint matrix. ScaleContext turns the relative placement into pixels of a given rect and sends
 * pixel edits back through setPosition. The Parcel constructor and writeToParcel carry the same
 * fields in the same order, and only when the STICKER feature is present.
 */
package ht.com.aov_analog.sdk.models.state.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.layer.StickerGlLayer;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.StickerOptionsEditorTool;
import ht.com.aov_analog.sdk.utils.ColorMatrixUtils;

import java.lang.ref.WeakReference;

/**
 * This LayerSettings represents an image sticker layer. Position is stored as fractions of the
 * container's width and height, the size (the longer side of the sticker) as a fraction of the
 * container's smaller side. Ink or tint and contrast, brightness and saturation make up its color
 * matrix.
 */
public class ImageStickerLayerSettings extends Settings<ImageStickerLayerSettings.Event> implements StickerLayerSettings {

    /**
     * Bounds applied on read by getStickerSize; the stored stickerSize itself is not clamped.
     */
    private static final double MIN_STICKER_SIZE = 0.01;
    private static final double MAX_STICKER_SIZE = 3;

    /**
     * In degrees, as the 180 step in flipVertical shows; setters do not normalise it into 0 to
     * 360.
     */
    @RevertibleField
    private float stickerRotation = 0.f;
    /**
     * 0.5 centres the sticker horizontally in the container.
     */
    @RevertibleField
    private double stickerX = 0.5f;
    @RevertibleField
    private double stickerY = 0.5f;
    /**
     * Default: the longer sticker side is 0.75 of the container's smaller side.
     */
    @RevertibleField
    private double stickerSize = 0.75f;
    @RevertibleField
    private boolean horizontalMirrored = false;
    /**
     * The ink or tint matrix, or one set directly; null for none. Always replaced, never changed
     * in place, so history snapshots keep their matrix.
     */
    @RevertibleField
    private ColorMatrix colorMatrix = null;
    /**
     * 0 means no tint. Ink and tint share colorMatrix, so whichever was set last decides the
     * matrix, while both colors keep their values.
     */
    @RevertibleField
    private int tintColor = 0;
    @RevertibleField
    private int inkColor = 0;
    /**
     * Contrast, brightness and saturation go through ColorMatrixUtils on every getColorMatrix
     * call.
     */
    @RevertibleField
    private float contrast = 0f;
    @RevertibleField
    private float brightness = 0f;
    @RevertibleField
    private float saturation = 0f;
    @RevertibleField(strategy = RevertStrategy.CLONE_REVERT)
    private StickerConfigInterface stickerConfig;

    /**
     * Width / height of the sticker image, known once it is loaded; 1 before.
     */
    private double serializeAspect = 1;
    /**
     * Set by setPosition and parcelled, but not revertible.
     */
    private boolean hasInitialPosition = false;
    /**
     * Not parcelled; the Parcel constructor resets it to false.
     */
    private boolean inEditMode = false;

    private WeakReference<LayerI> layerWeakReference = new WeakReference<>(null);

    /**
     * StateHandler fires the class offset plus the ordinal, so reordering these constants changes
     * the event ids.
     */
    @StateEvents
    public enum Event {
        STATE_REVERTED,
        CONFIG,
        POSITION,
        EDIT_MODE,
        COLOR_FILTER,
        FLIP_VERTICAL,
        FLIP_HORIZONTAL,
        PLACEMENT_INVALID
    }

    public ImageStickerLayerSettings(@NonNull StickerConfigInterface stickerConfig) {
        super(Event.class);
        this.stickerConfig = stickerConfig;
    }

    @Override
    public boolean isHorizontalMirrored() {
        return horizontalMirrored;
    }

    /**
     * A vertical flip is a half turn plus a horizontal mirror.
     */
    @Override
    public ImageStickerLayerSettings flipVertical() {
        // Example: 200 becomes 20. Java's remainder keeps the sign, so -90 becomes 90, but -270
        // stays -90.
        this.stickerRotation = (this.stickerRotation + 180) % 360;
        this.horizontalMirrored = !this.horizontalMirrored;
        notifyPropertyChanged(Event.FLIP_VERTICAL);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    @Override
    public ImageStickerLayerSettings flipHorizontal() {
        this.horizontalMirrored = !this.horizontalMirrored;
        notifyPropertyChanged(Event.FLIP_HORIZONTAL);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    /**
     * Ink: the sticker is desaturated and its channels scaled by the color. 0 removes it.
     */
    @Override
    public void setStickerInk(int color) {
        this.inkColor = color;
        // Color 0 also clears a tint matrix, because ink and tint share colorMatrix.
        if (color == 0) {
            setColorMatrix(null);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // Desaturated to gray first, then each channel is scaled: with opaque pure red ink a
            // gray pixel of value g becomes (g, 0, 0) with its alpha unchanged.
            matrix.setSaturation(0.f);
            matrix.postConcat(new ColorMatrix(new float[]{
                    Color.red(color) / 255.f, 0, 0, 0, 0,
                    0, Color.green(color) / 255.f, 0, 0, 0,
                    0, 0, Color.blue(color) / 255.f, 0, 0,
                    0, 0, 0, Color.alpha(color) / 255.f, 0}));
            setColorMatrix(matrix);
        }
    }

    /**
     * Tint: every pixel gets the color, keeping the sticker's alpha (scaled by the color's). 0
     * removes it.
     */
    @Override
    public void setStickerTint(int color) {
        this.tintColor = color;
        if (color == 0) {
            setColorMatrix(null);
        } else {
            // Color inputs are weighted 0 and the color is added as an offset in 0 to 255 units; a
            // color with alpha 128 multiplies the sticker's alpha by about 0.5.
            setColorMatrix(new ColorMatrix(new float[]{
                    0, 0, 0, 0, Color.red(color),
                    0, 0, 0, 0, Color.green(color),
                    0, 0, 0, 0, Color.blue(color),
                    0, 0, 0, Color.alpha(color) / 255.f, 0}));
        }
    }

    @Override
    public int getTintColor() {
        return tintColor;
    }

    @Override
    public int getInkColor() {
        return inkColor;
    }

    public float getContrast() {
        return contrast;
    }

    /**
     * No range check; the value is used as given when getColorMatrix runs.
     */
    public void setContrast(float contrast) {
        this.contrast = contrast;
        notifyPropertyChanged(Event.COLOR_FILTER);
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        notifyPropertyChanged(Event.COLOR_FILTER);
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        notifyPropertyChanged(Event.COLOR_FILTER);
    }

    @Override
    public ImageStickerLayerSettings setColorMatrix(@Nullable ColorMatrix colorMatrix) {
        // Replaces the ink or tint matrix without touching inkColor or tintColor.
        this.colorMatrix = colorMatrix;
        notifyPropertyChanged(Event.COLOR_FILTER);
        return this;
    }

    /**
     * @return a new matrix: saturation, contrast and brightness first, then ink or tint.
     */
    @Override
    public ColorMatrix getColorMatrix() {
        // A new matrix on every call, so callers may change it without affecting these settings.
        ColorMatrix result = new ColorMatrix();
        result.postConcat(ColorMatrixUtils.generateSaturationMatrix(saturation));
        result.postConcat(ColorMatrixUtils.generateContrastMatrix(contrast));
        result.postConcat(ColorMatrixUtils.generateBrightnessMatrix(brightness));
        // The field is read once, so the null check and the concat use the same matrix.
        ColorMatrix colorize = colorMatrix;
        if (colorize != null) {
            result.postConcat(colorize);
        }
        return result;
    }

    @Override
    public double getStickerX() {
        return stickerX;
    }

    @Override
    public double getStickerY() {
        return stickerY;
    }

    /**
     * @return the size of the longer sticker side relative to the smaller container side.
     */
    private double getStickerSize() {
        // Example: a stored 5 reads as 3 and a stored 0.001 reads as 0.01.
        return Math.min(Math.max(stickerSize, MIN_STICKER_SIZE), MAX_STICKER_SIZE);
    }

    @Override
    public float getStickerRotation() {
        return stickerRotation;
    }

    @Override
    public ImageStickerLayerSettings setStickerRotation(final float stickerRotation) {
        // Unlike setPosition, this leaves hasInitialPosition unchanged.
        this.stickerRotation = stickerRotation;
        notifyPropertyChanged(Event.POSITION);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    @Override
    public ImageStickerLayerSettings setPosition(final double stickerX, final double stickerY,
                                                 final float stickerRotation, final double stickerSize) {
        // Any call marks the sticker as placed, so code checking hasInitialPosition does not place
        // it again.
        this.hasInitialPosition = true;
        this.stickerX = stickerX;
        this.stickerY = stickerY;
        this.stickerRotation = stickerRotation;
        this.stickerSize = stickerSize;
        notifyPropertyChanged(Event.POSITION);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    public boolean hasInitialPosition() {
        return hasInitialPosition;
    }

    /**
     * Sets width / height of the sticker image, used for its relative width and height.
     */
    public void setSerializeAspect(double aspect) {
        this.serializeAspect = aspect;
    }

    /**
     * @return the sticker width relative to the smaller container side.
     */
    public double getRelativeWidth() {
        // Example: aspect 2 with size 0.5 gives width 0.5 and height 0.25; aspect 0.5 gives width
        // 0.25 and height 0.5.
        return serializeAspect >= 1 ? getStickerSize() : getStickerSize() * serializeAspect;
    }

    /**
     * @return the sticker height relative to the smaller container side.
     */
    public double getRelativeHeight() {
        return serializeAspect >= 1 ? getStickerSize() / serializeAspect : getStickerSize();
    }

    /**
     * Converts between the stored relative values and pixels of one rect. For the rect
     * (100, 50, 500, 350), stickerX 0.5 is x 300 and size 0.5 is 150 px.
     */
    public class ScaleContext {
        /**
         * The outer fields are read on each call rather than copied, so later changes to the
         * settings show up here.
         */
        private final Rect rect;

        public ScaleContext(Rect rect) {
            this.rect = rect;
        }

        public float getStickerX() {
            return (float) stickerX * rect.width() + rect.left;
        }

        public float getStickerY() {
            return (float) stickerY * rect.height() + rect.top;
        }

        public float getStickerRotation() {
            return stickerRotation;
        }

        /**
         * @return the edge length in px of the square the sticker is fitted in.
         */
        public float getStickerRadius() {
            // Uses the clamped size, so a pixel value is always between 0.01 and 3 times the
            // smaller rect side.
            return (float) getStickerSize() * Math.min(rect.width(), rect.height());
        }

        public boolean isHorizontalMirrored() {
            return horizontalMirrored;
        }

        public void setStickerPosition(float x, float y, float angle, float radius) {
            // A zero-sized rect would divide by zero, so the call is ignored.
            if (rect.width() == 0 || rect.height() == 0) {
                return;
            }
            // Inverse of the getters: for the rect (100, 50, 500, 350), x 200 gives 0.25 and
            // radius 75 gives 0.25.
            ImageStickerLayerSettings.this.setPosition(
                    (x - rect.left) / (double) rect.width(),
                    (y - rect.top) / (double) rect.height(),
                    angle,
                    radius / (double) Math.min(rect.width(), rect.height()));
        }
    }

    /**
     * Creates a new context on each call, bound to the given rect.
     */
    public ScaleContext generateScaledContext(Rect container) {
        return new ScaleContext(container);
    }

    @Override
    @NonNull
    public StickerConfigInterface getStickerConfig() {
        return stickerConfig;
    }

    @Override
    public ImageStickerLayerSettings setStickerConfig(final StickerConfigInterface stickerConfig) {
        // Fires CONFIG only; serializeAspect keeps its value until setSerializeAspect is called
        // for the new image.
        this.stickerConfig = stickerConfig;
        notifyPropertyChanged(Event.CONFIG);
        return this;
    }

    @Override
    @NonNull
    public LayerI getOrCreateLayer(@NonNull final Context context) {
        LayerI result = getLayer();
        // Null both when no layer was created yet and when the weakly held one has been collected.
        if (result == null) {
            result = new StickerGlLayer(context, this);
            this.layerWeakReference = new WeakReference<>(result);
        }
        return result;
    }

    @Override
    @Nullable
    public LayerI getLayer() {
        return layerWeakReference.get();
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return StickerOptionsEditorTool.class;
    }

    @Override
    public void setIsInEditMode(final boolean inEdit) {
        this.inEditMode = inEdit;
        notifyPropertyChanged(Event.EDIT_MODE);
    }

    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public boolean isSingleton() {
        // Each sticker is its own layer, so several can exist at once.
        return false;
    }

    protected ImageStickerLayerSettings(final Parcel in) {
        super(in);
        // Read only with the STICKER feature, matching writeToParcel.
        if (PESDK.hasFeature(Feature.STICKER)) {
            // The order must match writeToParcel exactly; the base part is read first by super.
            stickerRotation = in.readFloat();
            stickerX = in.readDouble();
            stickerY = in.readDouble();
            stickerSize = in.readDouble();
            horizontalMirrored = in.readByte() != 0;
            hasInitialPosition = in.readByte() != 0;
            serializeAspect = in.readDouble();
            stickerConfig = in.readParcelable(StickerConfigInterface.class.getClassLoader());
            tintColor = in.readInt();
            inkColor = in.readInt();
            contrast = in.readFloat();
            brightness = in.readFloat();
            saturation = in.readFloat();
            float[] matrix = in.createFloatArray();
            // A null array stands for no ink or tint matrix.
            colorMatrix = matrix == null ? null : new ColorMatrix(matrix);
        }
        // Edit mode is never restored from a parcel.
        this.inEditMode = false;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        if (PESDK.hasFeature(Feature.STICKER)) {
            out.writeFloat(stickerRotation);
            out.writeDouble(stickerX);
            out.writeDouble(stickerY);
            out.writeDouble(stickerSize);
            out.writeByte((byte) (horizontalMirrored ? 1 : 0));
            out.writeByte((byte) (hasInitialPosition ? 1 : 0));
            out.writeDouble(serializeAspect);
            out.writeParcelable(stickerConfig, flags);
            out.writeInt(tintColor);
            out.writeInt(inkColor);
            out.writeFloat(contrast);
            out.writeFloat(brightness);
            out.writeFloat(saturation);
            ColorMatrix matrix = colorMatrix;
            // A null matrix writes a null array, which createFloatArray reads back as null.
            out.writeFloatArray(matrix == null ? null : matrix.getArray());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageStickerLayerSettings> CREATOR = new Parcelable.Creator<ImageStickerLayerSettings>() {
        @Override
        public ImageStickerLayerSettings createFromParcel(final Parcel in) {
            return new ImageStickerLayerSettings(in);
        }

        @Override
        public ImageStickerLayerSettings[] newArray(final int size) {
            return new ImageStickerLayerSettings[size];
        }
    };
}
