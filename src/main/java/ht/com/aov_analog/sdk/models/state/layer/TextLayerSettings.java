/*
 * Holds the placement, size, width, flip and color state of one text sticker and announces each
 * change as an Event. Position is stored as fractions of a container's width and height, while
 * text size and width are fractions of its smaller side. ScaleContext converts between those
 * fractions and the pixels of a given Rect, in both directions. Ink and tint colors are turned
 * into a ColorMatrix that is stored with them. The GL layer is created lazily and held weakly.
 * Fields are parcelled only when the TEXT feature is available, and the reading constructor
 * mirrors that order.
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
import ht.com.aov_analog.sdk.layer.TextGlLayer;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.StickerOptionsEditorTool;
import ht.com.aov_analog.sdk.tools.TextOptionsEditorTool;

import java.lang.ref.WeakReference;

/**
 * This LayerSettings represents a text sticker layer with an optional width
 * relative to the smaller side of its container.
 */
public class TextLayerSettings extends Settings<TextLayerSettings.Event> implements StickerLayerSettings {
    /**
     * These bounds apply only when the size is read in getStickerTextSize; the stored value is
     * never clamped, so a stored 2.0 reads as 1.5 and 0.0001 reads as 0.002.
     */
    private static final double MIN_STICKER_SCALING = 0.002;
    private static final double MAX_STICKER_SCALING = 1.5f;

    @RevertibleField
    private float stickerRotation = 0.f;
    /**
     * X and Y are fractions of the container width and height, so the default of 0.5 centres the
     * sticker.
     */
    @RevertibleField
    private double stickerX = 0.5f;
    @RevertibleField
    private double stickerY = 0.5f;

    /**
     * A fraction of the container's smaller side: on a 1000x800 rect, 0.05 becomes 0.05 * 800 = 40
     * px through ScaleContext.
     */
    @RevertibleField
    private double stickerTextSize = 0.05f;
    /**
     * Also a fraction of the smaller side; it is negative by default until setStickerWidth or the
     * five-argument setPosition replaces it.
     */
    @RevertibleField
    private double stickerWidth = -1.f;
    @RevertibleField
    private boolean horizontalMirrored = false;
    /**
     * Stays null until a color or matrix is set; getColorMatrix swaps a null for an identity
     * matrix on first read.
     */
    @RevertibleField
    private ColorMatrix colorMatrix = null;
    /**
     * Zero means no tint and no ink. The Parcel constructor uses a nonzero value to rebuild the
     * matrix instead of reading the stored one.
     */
    @RevertibleField
    private int tintColor = 0;
    @RevertibleField
    private int inkColor = 0;


    /**
     * Not marked revertible and not parcelled; the Parcel constructor always resets it to false.
     */
    private boolean inEditMode = false;

    /**
     * Uses the CLONE_REVERT strategy, unlike the plain RevertibleField markers on the other
     * fields.
     */
    @RevertibleField(strategy = RevertStrategy.CLONE_REVERT)
    private StickerConfigInterface stickerConfig;


    /**
     * Only the two setPosition overloads set this to true; it is parcelled so the flag survives
     * recreation.
     */
    private boolean hasInitialPosition = false;


    /**
     * Held weakly, as in the picture layer, so a collected layer is rebuilt on the next
     * getOrCreateLayer.
     */
    private WeakReference<LayerI> layerWeakReference = new WeakReference<>(null);

    //*********************************************************************************************
    // STATE EVENTS
    //*********************************************************************************************

    @StateEvents
    public enum Event {
        STATE_REVERTED,

        /**
         * The sticker config was changed.
         */
        CONFIG,

        /**
         * The position of the sticker has changed.
         */
        POSITION,

        /**
         * The size of the text sticker changed.
         */
        TEXT_SIZE,

        /**
         * The sticker edit mode has changed.
         */
        EDIT_MODE,

        /**
         * The color tint has changed
         */
        COLOR_FILTER,

        /**
         * The sticker has been vertically flipped
         */

        FLIP_VERTICAL,

        /**
         * The sticker has been horizontally flipped
         */

        FLIP_HORIZONTAL,

        /**
         * The placement of the sticker has changed and thereby is not valid any longer.
         */
        PLACEMENT_INVALID,

        /**
         * The bounding box was updated
         */
        BOUNDING_BOX
    }


    /**
     * Only the config is supplied; position, size, colors and flags keep their field defaults.
     */
    public TextLayerSettings(@NonNull StickerConfigInterface stickerConfig) {
        super(Event.class);
        this.stickerConfig = stickerConfig;
    }

    @Override
    public boolean isHorizontalMirrored() {
        return horizontalMirrored;
    }

    @Override
    public TextLayerSettings flipVertical() {
        // A vertical flip is done as a 180° turn plus a horizontal mirror: 270 becomes 90 and 200
        // becomes 20.
        this.stickerRotation = (this.stickerRotation + 180) % 360;
        this.horizontalMirrored = !this.isHorizontalMirrored();
        notifyPropertyChanged(Event.FLIP_VERTICAL);
        // PLACEMENT_INVALID follows every geometry change, so listeners know any computed
        // placement is out of date.
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    @Override
    public TextLayerSettings flipHorizontal() {
        this.horizontalMirrored = !this.isHorizontalMirrored();
        notifyPropertyChanged(Event.FLIP_HORIZONTAL);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    @Override
    public void setStickerInk(int color) {
        this.inkColor = color;
        // Ink and tint share one color matrix, so 0 clears either effect. The ink replaces any
        // tint, so the stored tint color is cleared.
        this.tintColor = 0;
        if (color == 0) {
            setColorMatrix(null);
        } else {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Desaturating first turns each pixel grey; postConcat then scales that grey by each
            // channel of the ink / 255. For example, ink 0xFFFF0000 gives R = grey with G and B
            // set to 0, and alpha is kept.
            colorMatrix.setSaturation(0.f);
            ColorMatrix rgbA = new ColorMatrix(new float[]{
                    Color.red(color) / 255.f, 0, 0, 0, 0,
                    0, Color.green(color) / 255.f, 0, 0, 0,
                    0, 0, Color.blue(color) / 255.f, 0, 0,
                    0, 0, 0, Color.alpha(color) / 255.f, 0});
            colorMatrix.postConcat(rgbA);
            setColorMatrix(colorMatrix);
        }
    }

    @Override
    public void setStickerTint(int color) {
        // Unlike setStickerInk, this leaves inkColor unchanged.
        this.tintColor = color;
        if (color == 0) {
            setColorMatrix(null);
        } else {
            float r = Color.red(color);
            float g = Color.green(color);
            float b = Color.blue(color);
            float a = (Color.alpha(color) / 255.f);
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.f);

            // After desaturation, every pixel's RGB is replaced by the tint's 0–255 components
            // through the offset column, and alpha is multiplied by a. Tint 0x80FF0000 makes every
            // pixel pure red at about half its alpha.
            ColorMatrix rgbA = new ColorMatrix(new float[]{
                    0, 0, 0, 0, r,
                    0, 0, 0, 0, g,
                    0, 0, 0, 0, b,
                    0, 0, 0, a, 0});

            colorMatrix.postConcat(rgbA);
            setColorMatrix(colorMatrix);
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

    @Override
    public double getStickerX() {
        return stickerX;
    }

    @Override
    public double getStickerY() {
        return stickerY;
    }

    public boolean hasInitialPosition() {
        return hasInitialPosition;
    }


    public double getStickerTextSize() {
        // The clamp is applied on each read, so ScaleContext always scales a value between 0.002
        // and 1.5.
        return Math.min(Math.max(this.stickerTextSize, MIN_STICKER_SCALING), MAX_STICKER_SCALING);
    }

    @Override
    public float getStickerRotation() {
        return stickerRotation;
    }

    @Override
    public TextLayerSettings setStickerRotation(final float stickerRotation) {
        this.stickerRotation = stickerRotation;
        notifyPropertyChanged(Event.POSITION);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }

    @Override
    public TextLayerSettings setPosition(final double stickerX, final double stickerY,
                                         final float stickerRotation,
                                         final double stickerTextSize) {
        // The flag is set even when the values are unchanged. TEXT_SIZE fires only if the size
        // differs, while POSITION and PLACEMENT_INVALID always fire.
        this.hasInitialPosition = true;
        this.stickerX = stickerX;
        this.stickerY = stickerY;
        this.stickerRotation = stickerRotation;
        if (this.stickerTextSize != stickerTextSize) {
            this.stickerTextSize = stickerTextSize;
            notifyPropertyChanged(Event.TEXT_SIZE);
        }
        notifyPropertyChanged(Event.POSITION);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }


    /**
     * Same as the four-argument overload, but it also stores the width and fires BOUNDING_BOX.
     */
    public TextLayerSettings setPosition(final double stickerX, final double stickerY,
                                         final float stickerRotation,
                                         final double stickerTextSize, final double stickerWidth) {
        this.hasInitialPosition = true;
        this.stickerX = stickerX;
        this.stickerY = stickerY;
        this.stickerRotation = stickerRotation;
        this.stickerWidth = stickerWidth;
        if (this.stickerTextSize != stickerTextSize) {
            this.stickerTextSize = stickerTextSize;
            notifyPropertyChanged(Event.TEXT_SIZE);
        }
        notifyPropertyChanged(Event.POSITION);
        notifyPropertyChanged(Event.BOUNDING_BOX);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
        return this;
    }


    public void setStickerWidth(double stickerWidth) {
        this.stickerWidth = stickerWidth;
        notifyPropertyChanged(Event.BOUNDING_BOX);
        notifyPropertyChanged(Event.PLACEMENT_INVALID);
    }

    public double getStickerWidth() {
        return stickerWidth;
    }


    /**
     * Binds the outer settings to one container Rect. It reads the live outer fields on every
     * call, so results follow later changes, and its setters route back through the outer setters
     * so events fire.
     */
    public class ScaleContext {
        private final Rect rect;

        public ScaleContext(Rect rect) {
            this.rect = rect;
        }

        public float getStickerX() {
            // With stickerX 0.5, left 100 and width 800, this returns 0.5 * 800 + 100 = 500.
            return ((float) TextLayerSettings.this.stickerX * rect.width()) + rect.left;
        }

        public float getStickerY() {
            return ((float) TextLayerSettings.this.stickerY * rect.height()) + rect.top;
        }

        public float getStickerWidth() {
            // Uses the raw, unclamped width, so the negative default gives a negative pixel width.
            return ((float) TextLayerSettings.this.getStickerWidth() * Math.min(rect.width(), rect.height()));
        }

        public float getStickerTextSize() {
            return ((float) TextLayerSettings.this.getStickerTextSize() * Math.min(rect.width(), rect.height()));
        }

        public float getStickerAngle() {
            return TextLayerSettings.this.getStickerRotation();
        }

        public void setWidth(float width) {
            // A zero-sized rect would divide by zero, so the call is silently ignored and no event
            // fires.
            if (rect.width() == 0 || rect.height() == 0)
                return;

            TextLayerSettings.this.setStickerWidth(width / Math.min(rect.width(), rect.height()));
        }

        public void setStickerPosition(float absX, float absY, float stickerAngle, float absTextSize) {
            if (rect.width() == 0 || rect.height() == 0)
                return;

            // For a rect from (100,50) to (900,650), absX 500 gives (500-100)/800 = 0.5, and
            // absTextSize 30 gives 30/600 = 0.05.
            double effectiveX = (absX - rect.left) / rect.width();
            double effectiveY = (absY - rect.top) / rect.height();
            double effectiveTextSize = absTextSize / Math.min(rect.width(), rect.height());


            TextLayerSettings.this.setPosition(effectiveX, effectiveY,
                    stickerAngle,
                    effectiveTextSize);
        }

        public void setStickerPosition(float absX, float absY, float stickerAngle, float absTextSize, float width) {
            if (rect.width() == 0 || rect.height() == 0)
                return;

            double effectiveX = (absX - rect.left) / rect.width();
            double effectiveY = (absY - rect.top) / rect.height();
            double effectiveTextSize = absTextSize / Math.min(rect.width(), rect.height());
            // The width uses the same smaller-side basis as the text size, so getStickerWidth on
            // the same rect returns the original pixels.
            double effectiveWidth = width / Math.min(rect.width(), rect.height());


            TextLayerSettings.this.setPosition(effectiveX, effectiveY,
                    stickerAngle,
                    effectiveTextSize, effectiveWidth);
        }

        public boolean isHorizontalMirrored() {
            return TextLayerSettings.this.isHorizontalMirrored();
        }
    }

    /**
     * A new context is made on each call and nothing is cached, so a changed container just needs
     * a new call.
     */
    public ScaleContext generateScaledContext(Rect container) {
        return new ScaleContext(container);
    }


    @Override
    @NonNull
    public StickerConfigInterface getStickerConfig() {
        return this.stickerConfig;
    }

    @Override
    public TextLayerSettings setStickerConfig(final StickerConfigInterface stickerConfig) {
        this.stickerConfig = stickerConfig;
        notifyPropertyChanged(Event.CONFIG);
        return this;
    }

    @Override
    @NonNull
    public LayerI getOrCreateLayer(@NonNull final Context context) {
        LayerI result = getLayer();
        if (result == null) {
            result = new TextGlLayer(context, this);
            this.layerWeakReference = new WeakReference<>(result);
        }
        return result;
    }

    @Override
    @Nullable
    public LayerI getLayer() {
        return this.layerWeakReference.get();
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        // The tool is chosen from the current config at call time: text configs get
        // TextOptionsEditorTool, and all others get StickerOptionsEditorTool.
        return (getStickerConfig() instanceof TextStickerConfig) ? TextOptionsEditorTool.class : StickerOptionsEditorTool.class;
    }

    @Override
    public void setIsInEditMode(final boolean inEdit) {
        // The event fires even if the value is unchanged.
        this.inEditMode = inEdit;
        notifyPropertyChanged(Event.EDIT_MODE);
    }

    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    @Override
    public TextLayerSettings setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        notifyPropertyChanged(Event.COLOR_FILTER);
        return this;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        // The identity matrix is stored, not just returned, so later calls return the same
        // instance and writeToParcel never sees null.
        if (colorMatrix == null) {
            colorMatrix = new ColorMatrix();
        }
        return colorMatrix;
    }

    //*********************************************************************************************
    // NON-TOOL RELATED
    //*********************************************************************************************

    @Override
    public boolean hasNonDefaults() {
        return false;
    }


    //*********************************************************************************************
    // MULTI-LAYER
    //*********************************************************************************************

    @Override
    public boolean isSingleton() {
        return false;
    }


    // STATE HISTORY

    @Override
    public void revertState(final SaveState state) {
        // Simply delegates to the base revert.
        super.revertState(state);
    }


    //*********************************************************************************************
    // PARCELABLE
    //*********************************************************************************************

    protected TextLayerSettings(final Parcel in) {
        super(in);
        // The same feature check guards writeToParcel, and the reads must follow its field order
        // exactly, or every later value is misread.
        if (PESDK.hasFeature(Feature.TEXT)) {
            stickerRotation = in.readFloat();
            stickerX = in.readDouble();
            stickerY = in.readDouble();
            stickerWidth = in.readDouble();
            stickerTextSize = in.readDouble();
            horizontalMirrored = in.readByte() != 0;
            hasInitialPosition = in.readByte() != 0;
            stickerConfig = in.readParcelable(StickerConfigInterface.class.getClassLoader());
            tintColor = in.readInt();
            inkColor = in.readInt();
            // The 20 floats are always read to stay aligned with what was written. They are used
            // only when both colors are 0; otherwise the matrix is rebuilt from the stored color,
            // with tint taking precedence over ink.
            float[] m = new float[20];
            in.readFloatArray(m);

            if (tintColor != 0) {
                setStickerTint(tintColor);
            } else if (inkColor != 0) {
                setStickerInk(inkColor);
            } else {
                colorMatrix = new ColorMatrix(m);
            }
        }

        // Edit mode is never restored, so a recreated layer always starts outside edit mode.
        this.inEditMode = false;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        if (PESDK.hasFeature(Feature.TEXT)) {
            out.writeFloat(stickerRotation);
            out.writeDouble(stickerX);
            out.writeDouble(stickerY);
            out.writeDouble(stickerWidth);
            out.writeDouble(stickerTextSize);
            out.writeByte((byte) (horizontalMirrored ? 1 : 0));
            out.writeByte((byte) (hasInitialPosition ? 1 : 0));
            out.writeParcelable(stickerConfig, flags);
            out.writeInt(tintColor);
            out.writeInt(inkColor);
            // getColorMatrix guarantees a non-null matrix, so an identity matrix is written when
            // none was set; its 20 values are what the constructor reads back.
            out.writeFloatArray(this.getColorMatrix().getArray());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it delegates to the protected
     * Parcel constructor, which calls the base Settings constructor first.
     */
    public static final Parcelable.Creator<TextLayerSettings> CREATOR = new Parcelable.Creator<TextLayerSettings>() {
        @Override
        public TextLayerSettings createFromParcel(final Parcel in) {
            return new TextLayerSettings(in);
        }

        @Override
        public TextLayerSettings[] newArray(final int size) {
            return new TextLayerSettings[size];
        }
    };

}
