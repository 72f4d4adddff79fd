/*
 * Editor tool for frames: it reads and writes the chosen frame config and frame scale on a
 * FrameSettings model, filters the configured frames by an aspect, and can move frame layers to
 * the front of the layer list. attachPanel assigns the FrameSettings field, so the frame getters
 * and setters need it to have run first. The layer list model is instead fetched lazily on first
 * use. setFrameConfig and setFrameScale do not mark the preview dirty; detachPanel does that once,
 * when settings is present. Undo history covers FrameSettings at level 1.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.FrameToolPanel;

import java.util.ArrayList;

public class FrameEditorTool extends AbstractEditorTool {

    private FrameSettings settings;
    /**
     * Filled lazily by getLayerListSettings; attachPanel never sets it, so read it only through
     * that method.
     */
    private LayerListSettings layerListSettings;

    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        // Only FrameSettings is named for history, so layer reordering by bringFrameToFront is not
        // part of what this list declares.
        return new Class[]{FrameSettings.class};
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public final Feature feature() {
        return Feature.FRAME;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    // CONSTRUCTORS //////////////////////////////////////////////////////

    public FrameEditorTool(@StringRes int name, @DrawableRes int icon) {
        super(name, icon, FrameToolPanel.class);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler state) {
        View panel = super.attachPanel(container, state);
        settings = getStateHandler().getStateModel(FrameSettings.class);
        return panel;
    }

    public FrameEditorTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }


    @Override
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
        // The null check covers a detach that was never preceded by attachPanel, when settings has
        // not been assigned yet.
        if (settings != null) {
            settings.callPreviewDirty();
        }
    }

    public FrameConfigInterface getFrameConfig() {
        return settings.getFrameConfig();
    }

    public void setFrameConfig(final FrameConfigInterface frameConfig) {
        // There is no callPreviewDirty here; detachPanel is the only place in this class that
        // flags the preview.
        settings.setFrameConfig(frameConfig);
    }

    public float getFrameScale() {
        return settings.getFrameScale();
    }

    public void setFrameScale(final float scale) {
        settings.setFrameScale(scale);
    }


    /**
     * Takes the aspect currently held by TransformSettings, so the result follows whatever aspect
     * is stored there at call time.
     */
    public ArrayList<FrameConfigInterface> getFramesFilteredByAspect() {
        TransformSettings transformSettings = getStateHandler().getStateModel(TransformSettings.class);
        return getFramesFilteredByAspect(transformSettings.getAspectConfig());
    }

    /**
     * Builds a new list on each call, keeping the order of getConfig().getFrameConfig(), so
     * callers may modify the result freely. A frame is kept when any one of isNonFrame,
     * isAspectFittingFrame, hasEqualAspect against the given config, or isFreeCrop is true. A
     * frame for which only hasEqualAspect could pass is dropped whenever its aspect differs from
     * the given one.
     */
    public ArrayList<FrameConfigInterface> getFramesFilteredByAspect(AspectConfigInterface aspectConfig) {
        ArrayList<FrameConfigInterface> supportedFrames = new ArrayList<>();
        for (FrameConfigInterface frame : getConfig().getFrameConfig()) {
            // With short-circuit evaluation, hasEqualAspect runs only when the first two checks
            // are false, and isFreeCrop only when the first three are.
            if (frame.isNonFrame() || frame.isAspectFittingFrame() ||
                    frame.hasEqualAspect(aspectConfig) || frame.isFreeCrop()) {
                supportedFrames.add(frame);
            }
        }
        return supportedFrames;
    }

    // PARCELABLE //////////////////////////////////////////////////////

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Helper constructor which reads the values from the parcel
     *
     * @param in the parcel to read
     */
    protected FrameEditorTool(final Parcel in) {
        super(in);
    }

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Recreates the tool through the Parcel constructor; both settings fields start null, so
     * attachPanel is needed again before the frame accessors.
     */
    public static final Parcelable.Creator<FrameEditorTool> CREATOR = new Parcelable.Creator<FrameEditorTool>() {
        @Override
        public FrameEditorTool createFromParcel(final Parcel source) {
            return new FrameEditorTool(source);
        }

        @Override
        public FrameEditorTool[] newArray(final int size) {
            return new FrameEditorTool[size];
        }
    };


    /**
     * Walks the layers and moves each FrameSettings layer to the front one by one, leaving all
     * other layer types where they are.
     */
    public void bringFrameToFront() {
        LayerListSettings layerListSettings = getLayerListSettings();
        // Iterate over a copy, since bringing a layer to front reorders the list
        for (LayerListSettings.LayerSettings layerSettings : new ArrayList<>(layerListSettings.getLayerSettingsList())) {
            if (layerSettings instanceof FrameSettings) {
                // Calls getLayerListSettings again rather than using the local; once the model has
                // been fetched, both refer to the same cached instance.
                getLayerListSettings().bringLayerToFront(layerSettings);
            }
        }
    }

    protected LayerListSettings getLayerListSettings() {
        // Fetched on the first call and cached; later calls reuse it without asking the state
        // handler again.
        if (layerListSettings == null) {
            layerListSettings = getStateHandler().getStateModel(LayerListSettings.class);
        }
        return layerListSettings;
    }
}
