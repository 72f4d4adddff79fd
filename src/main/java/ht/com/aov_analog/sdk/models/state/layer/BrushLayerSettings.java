/*
 * Holds the brush layer's state: the brush used for the next stroke, the painting made of all
 * strokes so far, and an edit-mode flag, and supplies one paint layer that draws it. Each setter
 * stores its value and fires its own Event, with no range check and no check for an unchanged
 * value. The Parcel constructor reads fields in the order writeToParcel writes them, with the
 * painting written as a chunk count followed by radius, hardness, color and point array per chunk.
 * The layer is created lazily by getOrCreateLayer and held only weakly, so a collected layer is
 * built again on the next call.
 */
package ht.com.aov_analog.sdk.models.state.layer;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.annotation.StateEvents;
import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.layer.PaintGlLayer;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.constant.RevertStrategy;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;

import java.lang.ref.WeakReference;

/**
 * State of the brush layer: the current brush (size, hardness, color) and the painting. All of it
 * is part of the undo history; the painting through its own {@link Painting#createSaveState()}.
 */
public class BrushLayerSettings extends Settings<BrushLayerSettings.Event> implements LayerListSettings.LayerSettings {

    /**
     * Brush radius relative to the shorter image side.
     */
    @RevertibleField
    private float brushSize = 0.05f;
    /**
     * Hardness for the next stroke; setBrushHardness declares the range 0 to 1.
     */
    @RevertibleField
    private float brushHardness = 1f;
    /**
     * Color for the next stroke, white unless changed.
     */
    @RevertibleField
    @ColorInt
    private int brushColor = Color.WHITE;
    /**
     * Only assigned here; strokes change this instance through its chunk list, and the Parcel
     * constructor fills this same instance.
     */
    @RevertibleField(strategy = RevertStrategy.REVERTIBLE_INTERFACE)
    private Painting painting = new Painting();

    /**
     * Neither revertible nor parcelled, so an instance read from a parcel starts outside edit
     * mode.
     */
    private boolean isInEditMode = false;
    /**
     * Empty until getOrCreateLayer runs; these settings do not keep the layer alive.
     */
    private WeakReference<LayerI> layerWeakReference = new WeakReference<>(null);

    public BrushLayerSettings() {
        super(Event.class);
    }

    /**
     * Reads the fields in writeToParcel order; each stroke is radius, hardness, color, points.
     */
    protected BrushLayerSettings(Parcel in) {
        // The base class reads its part first, as writeToParcel writes the base part first.
        super(in);
        brushSize = in.readFloat();
        brushHardness = in.readFloat();
        brushColor = in.readInt();
        // Restored chunks go into the list of the Painting created by the field initialiser.
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        chunks.lock();
        // The count is read once in the loop header; a count of 0 leaves the painting empty.
        for (int i = 0, count = in.readInt(); i < count; i++) {
            // Argument order radius (double), hardness, color matches the order of the writes in
            // writeToParcel.
            Brush brush = new Brush(in.readDouble(), in.readFloat(), in.readInt());
            chunks.add(new PaintChunk(brush, in.createFloatArray()));
        }
        chunks.unlock();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(brushSize);
        dest.writeFloat(brushHardness);
        dest.writeInt(brushColor);
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        chunks.lock();
        // Written before the chunks because the reader loops exactly this many times to read them
        // back.
        dest.writeInt(chunks.size());
        for (int i = 0; i < chunks.size(); i++) {
            PaintChunk chunk = chunks.get(i);
            dest.writeDouble(chunk.brush.radius);
            dest.writeFloat(chunk.brush.hardness);
            dest.writeInt(chunk.brush.color);
            // Points are flattened with createArray and read back with createFloatArray.
            dest.writeFloatArray(chunk.points.createArray());
        }
        chunks.unlock();
    }

    @NonNull
    public Painting getPainting() {
        return painting;
    }

    /**
     * @return a brush with the current size, hardness and color, for the next stroke.
     */
    @NonNull
    public Brush getBrush() {
        // A new Brush on every call, so later changes to size, hardness or color are not applied
        // to a Brush handed out earlier.
        return new Brush(brushSize, brushHardness, brushColor);
    }

    @ColorInt
    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(@ColorInt int color) {
        this.brushColor = color;
        notifyPropertyChanged(Event.COLOR);
    }

    public float getBrushSize() {
        return brushSize;
    }

    /**
     * The size is relative to the shorter image side: 0.05 on a 1000 x 2000 image is a radius of
     * 50 px.
     */
    public void setBrushSize(float size) {
        this.brushSize = size;
        notifyPropertyChanged(Event.SIZE);
    }

    public float getBrushHardness() {
        return brushHardness;
    }

    public void setBrushHardness(@FloatRange(from = 0, to = 1) float hardness) {
        this.brushHardness = hardness;
        notifyPropertyChanged(Event.HARDNESS);
    }

    @Override
    public boolean hasNonDefaults() {
        // Only strokes count as non-default; a changed brush size, hardness or color alone does
        // not.
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        chunks.lock();
        boolean hasStrokes = chunks.size() > 0;
        chunks.unlock();
        return hasStrokes;
    }

    ///////////////////////////////////////////////////////////////////////////
    // LayerSettings
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isSingleton() {
        // Singleton, unlike sticker layers which return false.
        return true;
    }

    @Nullable
    @Override
    public LayerI getLayer() {
        return layerWeakReference.get();
    }

    @NonNull
    @Override
    public LayerI getOrCreateLayer(@NonNull Context context) {
        LayerI layer = getLayer();
        // Null both when no layer was created yet and when the weakly held one has been collected.
        if (layer == null) {
            layer = new PaintGlLayer(context, this);
            layerWeakReference = new WeakReference<>(layer);
        }
        return layer;
    }

    @Override
    public Class<? extends AbstractEditorTool> getLayerToolClass() {
        return BrushEditorTool.class;
    }

    /**
     * Strokes are taken by the layer only in edit mode.
     */
    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
        notifyPropertyChanged(Event.EDIT_MODE);
    }

    @Override
    public boolean isInEditMode() {
        return isInEditMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrushLayerSettings> CREATOR = new Parcelable.Creator<BrushLayerSettings>() {
        @Override
        public BrushLayerSettings createFromParcel(Parcel source) {
            return new BrushLayerSettings(source);
        }

        @Override
        public BrushLayerSettings[] newArray(int size) {
            return new BrushLayerSettings[size];
        }
    };

    /**
     * The order gives the event ids, it must stay as it is.
     */
    @StateEvents
    public enum Event {
        STATE_REVERTED,
        SIZE,
        COLOR,
        HARDNESS,
        EDIT_MODE,
    }
}
