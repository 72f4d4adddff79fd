/*
 * Runs the sticker panel by reading and changing the selected layer of a shared LayerListSettings
 * model, which it gets lazily from the StateHandler. It sends navigation through EditorMenuState.
 * attachPanel records the selected layer and registers this tool as a settings listener;
 * detachPanel unregisters it and clears the selection once the menu is back at EditorToolMenu.
 * Edits apply only when the selected layer is a sticker layer, and several of them then call
 * saveLocalState. The tool is Parcelable and writes its layer list, remembered layer and category
 * index in the same order its Parcel constructor reads them.
 */
package ht.com.aov_analog.sdk.tools;

import android.graphics.ColorMatrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.StickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.StickerToolPanel;

import java.util.List;

/**
 * History covers only LayerListSettings, at history level 1, and the plain tool is neither
 * acceptable nor locked.
 */
public class StickerEditorTool extends AbstractEditorTool {
    /**
     * Tells a StickerColorSelectionEditorTool which sticker color it picks: selectTintColor passes
     * TINT and selectInkColor passes INK.
     */
    public enum COLOR_TYPE {INK, TINT}


    /**************************** PARCELABLE  */
    public static final Parcelable.Creator<StickerEditorTool> CREATOR = new Parcelable.Creator<StickerEditorTool>() {
        @Override
        public StickerEditorTool createFromParcel(Parcel in) {
            return new StickerEditorTool(in);
        }

        @Override
        public StickerEditorTool[] newArray(int size) {
            return new StickerEditorTool[size];
        }
    };
    /**
     * Index of the category chosen in the panel; this class only stores and parcels it, starting
     * at 0.
     */
    private int categorySelection = 0;

    /**
     * Remembers the layer that was selected when the panel was attached.
     */
    protected LayerListSettings.LayerSettings detachLayerSettings = null;

    /**
     * Cache filled by getLayerListSettings or restored from a Parcel; it stays null while no
     * StateHandler is available.
     */
    private LayerListSettings layerListSettings;

    public StickerEditorTool(@StringRes int titleResId, @DrawableRes int iconResId) {
        super(titleResId, iconResId, StickerToolPanel.class);
    }

    public StickerEditorTool(@StringRes int titleResId, @DrawableRes int iconResId,
                             @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(titleResId, iconResId, panelClass);
    }

    /**
     * Read order (layer list, remembered layer, category) must match the write order in
     * writeToParcel.
     */
    protected StickerEditorTool(Parcel in) {
        super(in);
        layerListSettings = in.readParcelable(LayerListSettings.class.getClassLoader());
        detachLayerSettings = in.readParcelable(LayerListSettings.LayerSettings.class.getClassLoader());
        categorySelection = in.readInt();
    }

    /**
     * @return the category selection of the panel
     */
    public int getCategorySelection() {
        return categorySelection;
    }

    /**
     * Sets the category selection of the panel
     */
    public void setCategorySelection(final int categorySelection) {
        this.categorySelection = categorySelection;
    }

    @Override
    public Feature feature() {
        return Feature.STICKER;
    }

    @Override
    protected void revertToInitialState() {
        // Only subclasses revert to their initial state; for an instance of exactly
        // StickerEditorTool this method does nothing.
        if (getClass() != StickerEditorTool.class) {
            super.revertToInitialState();

        }
    }

    @Override
    public View attachPanel(@NonNull final ViewGroup parent, @NonNull final StateHandler stateHandler) {
        final View view = super.attachPanel(parent, stateHandler);

        // Captured after super.attachPanel has run; subclasses that add a layer while attaching
        // overwrite this value afterwards.
        detachLayerSettings = getLayerListSettings().getSelected();

        // Paired with the unregister call in detachPanel.
        stateHandler.registerSettingsEventListener(this);

        return view;
    }

    /**
     * A missing StateHandler returns null without caching anything, so a later call tries again.
     * attachSticker and getLastConfig dereference the result without a null check.
     */
    protected LayerListSettings getLayerListSettings() {
        if (layerListSettings == null) {
            final StateHandler stateHandler = getStateHandler();
            if (stateHandler != null) {
                this.layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
            } else {
                return null;
            }

        }
        return layerListSettings;
    }

    @Override
    public void detachPanel(boolean saveState) {
        final StateHandler stateHandler = getStateHandler();
        if (stateHandler != null) {
            stateHandler.unregisterSettingsEventListener(this);
        }
        super.detachPanel(saveState);

        final LayerListSettings layerListSettings = getLayerListSettings();
        // The selection is cleared only when the menu's current tool is exactly EditorToolMenu (a
        // subclass does not match), which means the main menu. Moving to another tool keeps the
        // selected layer.
        if (layerListSettings != null && EditorToolMenu.class.equals(getMenuState().getCurrentTool().getClass())) {
            layerListSettings.setSelected(null);
        }

    }

    /**
     * This methods adds a given {@link ImageStickerConfig} to the
     * layer settings as a new {@link ImageStickerLayerSettings} and selects it.
     */
    @MainThread
    public void attachSticker(final ImageStickerConfig stickerConfig) {
        // Adds the layer, selects it, then saves local state so the new sticker is part of this
        // tool's history.
        final ImageStickerLayerSettings stickerLayerSettings = new ImageStickerLayerSettings(stickerConfig);
        getLayerListSettings().addLayer(stickerLayerSettings);
        getLayerListSettings().setSelected(stickerLayerSettings);
        saveLocalState();
    }

    /**
     * This methods adds a given {@link TextStickerConfig} to the
     * layer settings as a new {@link TextLayerSettings} and selects it.
     */
    @MainThread
    public void attachSticker(final TextStickerConfig stickerConfig) {
        final TextLayerSettings stickerLayerSettings = new TextLayerSettings(stickerConfig);
        getLayerListSettings().addLayer(stickerLayerSettings);
        getLayerListSettings().setSelected(stickerLayerSettings);
        saveLocalState();
    }

    /**
     * No layer is added here: StickerOptionsEditorTool receives the config and places it when its
     * own panel attaches.
     */
    @MainThread
    public void addSticker(final ImageStickerConfig stickerConfig) {

        getMenuState().openMainTool(new StickerOptionsEditorTool(stickerConfig));
    }

    @MainThread
    public void addSticker(final TextStickerConfig stickerConfig) {

        getMenuState().openMainTool(new TextOptionsEditorTool(stickerConfig));
    }

    @Nullable
    public ImageStickerConfig getCurrentImageStickerConfig() {
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            final StickerConfigInterface stickerConfigInterface = stickerLayerSettings.getStickerConfig();
            if (stickerConfigInterface instanceof ImageStickerConfig) {
                return (ImageStickerConfig) stickerConfigInterface;
            }
        }
        return null;
    }

    /**
     * Walks layers from last to first and returns the config of the first sticker layer whose
     * config class equals cls exactly, or null if none does. For example, with layers [image A,
     * text, image B] and cls ImageStickerConfig it returns B's config. The cast to the caller's
     * type parameter is unchecked.
     */
    public <StickerConfig> StickerConfig getLastConfig(final Class<? extends StickerConfigInterface> cls) {
        final List<LayerListSettings.LayerSettings> layers = getLayerListSettings().getLayerSettingsList();
        final int size = layers.size();
        for (int i = size - 1; i >= 0; i--) {
            final LayerListSettings.LayerSettings layer = layers.get(i);
            if (!(layer instanceof StickerLayerSettings)) {
                continue;
            }
            final StickerLayerSettings stickerLayer = (StickerLayerSettings) layer;

            if (cls.equals(stickerLayer.getStickerConfig().getClass())) {
                return (StickerConfig) stickerLayer.getStickerConfig();
            }
        }
        return null;

    }

    /**
     * Unlike getLayerListSettings, this does not check for a null StateHandler.
     */
    protected EditorMenuState getMenuState() {
        return getStateHandler().getStateModel(EditorMenuState.class);
    }

    /**
     * Does nothing when no sticker is selected and saves no history.
     */
    public void refreshConfig(final StickerConfigInterface stickerConfigInterface) {
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            stickerLayerSettings.setStickerConfig(stickerConfigInterface);
        }
    }

    /**
     * Like refreshConfig, this changes only the selected sticker and saves no history.
     */
    public void setColorMatrix(final ColorMatrix colorMatrix) {
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            stickerLayerSettings.setColorMatrix(colorMatrix);
        }
    }

    /**
     * @return -1 if there is no current sticker
     */
    public int getInkColor() {
        final StickerLayerSettings stickerSettings = getCurrentStickerSettings();
        return stickerSettings != null ? stickerSettings.getInkColor() : -1;
    }


    /**
     * @return -1 if there is no current sticker
     */
    public int getTintColor() {
        final StickerLayerSettings stickerSettings = getCurrentStickerSettings();
        return stickerSettings != null ? stickerSettings.getTintColor() : -1;
    }

    /**
     * Opens the sticker selection as a sub tool, looked up by this class.
     */
    public void openStickerSelection() {
        getMenuState().openSubToolByClass(StickerEditorTool.class);
    }

    /**
     * The callback gets TINT back as its color type, which lets one listener serve both color
     * pickers.
     */
    public void selectTintColor(final int selection, final AbstractColorEditorTool.OnColorSelected<COLOR_TYPE> onColorSelected) {
        getMenuState().openSubTool(
                new StickerColorSelectionEditorTool(selection, onColorSelected, COLOR_TYPE.TINT));
    }

    public void selectInkColor(final int selection, final AbstractColorEditorTool.OnColorSelected<COLOR_TYPE> onColorSelected) {
        getMenuState().openSubTool(
                new StickerColorSelectionEditorTool(selection, onColorSelected, COLOR_TYPE.INK));
    }

    /**
     * Saves local state even when no sticker is selected and nothing changed; setInkColor behaves
     * the same way.
     */
    public void setTintColor(final int color) {
        final StickerLayerSettings stickerSettings = getCurrentStickerSettings();
        if (stickerSettings != null) {
            stickerSettings.setStickerTint(color);
        }
        saveLocalState();

    }

    public void setInkColor(final int color) {
        final StickerLayerSettings stickerSettings = getCurrentStickerSettings();
        if (stickerSettings != null) {
            stickerSettings.setStickerInk(color);
        }
        saveLocalState();
    }


    /**
     * Text layers count as well, since TextLayerSettings is a StickerLayerSettings (see the
     * override in TextEditEditorTool); any other selected layer, or no selection, gives null.
     */
    @Nullable
    public StickerLayerSettings getCurrentStickerSettings() {
        final LayerListSettings.LayerSettings layerSettings = getLayerListSettings().getSelected();
        if (layerSettings instanceof StickerLayerSettings) {
            return (StickerLayerSettings) layerSettings;
        }
        return null;
    }

    /**
     * Narrower than getCurrentStickerSettings and used by the contrast, brightness and saturation
     * methods, so these methods affect only image stickers.
     */
    @Nullable
    public ImageStickerLayerSettings getCurrentImageStickerSettings() {
        final LayerListSettings.LayerSettings layerSettings = getLayerListSettings().getSelected();
        if (layerSettings instanceof ImageStickerLayerSettings) {
            return (ImageStickerLayerSettings) layerSettings;
        }
        return null;
    }

    /**
     * The true flag flips on the vertical axis and false flips horizontally, and state is saved
     * even when no sticker is selected.
     */
    public void flipSticker(final boolean vertical) {
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            if (vertical) {
                stickerLayerSettings.flipVertical();
            } else {
                stickerLayerSettings.flipHorizontal();
            }
        }
        saveLocalState();
    }

    /**
     * Removes the current selected sticker
     */
    public void deleteSticker() {
        // Removal ends the history step with saveEndState rather than saveLocalState, and nothing
        // is saved when no sticker is selected.
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            getLayerListSettings().removeLayer(stickerLayerSettings);
            saveEndState();
        }
    }

    /**
     * None of the three image adjustment setters saves history.
     */
    public void setContrast(float value) {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        if (stickerLayerSettings != null) {
            stickerLayerSettings.setContrast(value);
        }
    }

    public void setBrightness(float value) {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        if (stickerLayerSettings != null) {
            stickerLayerSettings.setBrightness(value);
        }
    }

    public void setSaturation(float value) {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        if (stickerLayerSettings != null) {
            stickerLayerSettings.setSaturation(value);
        }
    }

    public float getContrast() {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        // POSITIVE_INFINITY means no image sticker is selected; getBrightness and getSaturation
        // use the same marker.
        return stickerLayerSettings != null ? stickerLayerSettings.getContrast() : Float.POSITIVE_INFINITY;
    }

    public float getBrightness() {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        return stickerLayerSettings != null ? stickerLayerSettings.getBrightness() : Float.POSITIVE_INFINITY;
    }

    public float getSaturation() {
        final ImageStickerLayerSettings stickerLayerSettings = getCurrentImageStickerSettings();
        return stickerLayerSettings != null ? stickerLayerSettings.getSaturation() : Float.POSITIVE_INFINITY;
    }

    /**
     * Brings the current sticker in front of all others stickers.
     */
    public void bringStickerToFront() {
        // Saves only when a sticker was actually moved.
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            getLayerListSettings().bringLayerToFront(stickerLayerSettings);
            saveLocalState();
        }
    }

    /**
     * Sets the current rotation of the current sticker to the negative value of the
     * image rotation.
     * This get the sticker straight horizontal.
     */
    public void straightenSticker() {
        final StickerLayerSettings stickerLayerSettings = getCurrentStickerSettings();
        if (stickerLayerSettings != null) {
            // This uses getSettingsModel, while the rest of the class uses getStateModel.
            final TransformSettings transformSettings = getStateHandler()
                    .getSettingsModel(TransformSettings.class);
            // For example, an image rotation of 90 gives the sticker a rotation of -90.
            stickerLayerSettings.setStickerRotation(-transformSettings.getRotation());
        }
        saveLocalState();
    }


    /**
     * Hook for the end of a touch gesture, which saves the moved sticker into local history.
     */
    protected void afterMotionComplete() {
        saveLocalState();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        // Writes the cached field directly, which may be null if getLayerListSettings was never
        // called with a handler.
        dest.writeParcelable(layerListSettings, flags);
        dest.writeParcelable(detachLayerSettings, flags);
        dest.writeInt(categorySelection);
    }

    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        // Plain array with an unchecked generic type, listing the single model this tool's history
        // covers.
        return new Class[]{LayerListSettings.class};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public boolean isAcceptable() {
        return false;
    }

    @Override
    public boolean isLock() {
        return false;
    }
}
