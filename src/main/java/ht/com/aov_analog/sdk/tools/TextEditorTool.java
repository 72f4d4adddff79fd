/*
 * Text tool built on the sticker tool. It lets through only non-blank text to the add flow, and
 * changes alignment, font and colors on the selected text layer's config. It also opens the font
 * and color sub tools, or TextEditEditorTool for existing text. Each config change updates the
 * TextStickerConfig in place and then writes it back with setStickerConfig. Reverting does
 * nothing, and both accept and cancel are allowed.
 */
package ht.com.aov_analog.sdk.tools;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.TextToolPanel;

public class TextEditorTool extends StickerEditorTool {
    /**
     * Passed to TextColorSelectionEditorTool to choose between the text color list and the
     * background color list.
     */
    public enum COLOR_TYPE {
        FOREGROUND,
        BACKGROUND
    }


    /************************************* PARCELABLE    */
    public static final Parcelable.Creator<TextEditorTool> CREATOR = new Parcelable.Creator<TextEditorTool>() {
        @Override
        public TextEditorTool createFromParcel(Parcel in) {
            return new TextEditorTool(in);
        }

        @Override
        public TextEditorTool[] newArray(int size) {
            return new TextEditorTool[size];
        }
    };

    public TextEditorTool(@StringRes int titleResId, @DrawableRes int iconResId) {
        super(titleResId, iconResId, TextToolPanel.class);
    }

    /**
     * Always uses the text icon; only the title and panel vary.
     */
    public TextEditorTool(@StringRes int titleResId,
                          @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(titleResId, R.drawable.imgly_icon_tool_text, panelClass);
    }

    @Override
    public final Feature feature() {
        return Feature.TEXT;
    }

    protected TextEditorTool(Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    public String getTitle() {
        // Only the add-text tool itself is titled "Add Text"; subclasses show the title they pass.
        if (getClass() != TextEditorTool.class) {
            return super.getTitle();
        }
        final Resources res = PESDK.getAppResource();
        return res.getString(R.string.imgly_tool_name_text_add);
    }

    @Override
    @MainThread
    public View attachPanel(@NonNull final ViewGroup parent, @NonNull final StateHandler stateHandler) {
        return super.attachPanel(parent, stateHandler);
    }

    @Override
    @MainThread
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
    }

    @Override
    @MainThread
    public void addSticker(final TextStickerConfig stickerConfig) {
        // Avoid empty not visible stickers in UI
        final String text = stickerConfig.getText();
        // For example, text of "  " trims to length 0 and null text is also skipped, so no options
        // tool opens.
        if (text != null && text.trim().length() > 0) {
            super.addSticker(stickerConfig);
        }
    }


    @Override
    protected EditorMenuState getMenuState() {
        // Does the same lookup as the inherited method, with no null check on the StateHandler.
        return getStateHandler().getStateModel(EditorMenuState.class);
    }

    /**
     * Empty, so this tool and its subclasses never revert when left, which overrides the subclass
     * revert in StickerEditorTool.
     */
    @Override
    protected void revertToInitialState() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing of its own, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    @MainThread
    public void setAlign(final Paint.Align align) {
        // Does nothing when the selected layer is not a text layer; otherwise changes the config,
        // writes it back, then saves local state.
        final TextStickerConfig stickerConfig = getCurrentTextStickerConfig();
        if (stickerConfig != null) {
            stickerConfig.setAlign(align);
            getCurrentStickerSettings().setStickerConfig(stickerConfig);
            saveLocalState();
        }
    }

    @MainThread
    public void setFontConfig(final FontConfigInterface fontConfig) {

        // Same flow as setAlign, applied to the font.
        final TextStickerConfig stickerConfig = getCurrentTextStickerConfig();
        if (stickerConfig != null) {
            stickerConfig.setFont(fontConfig);
            getCurrentStickerSettings().setStickerConfig(stickerConfig);
            saveLocalState();
        }
    }

    @MainThread
    public TextStickerConfig getCurrentTextStickerConfig() {
        // Returns null when no text layer is selected or its config is not a TextStickerConfig.
        final TextLayerSettings textLayerSettings = getCurrentTextStickerSettings();
        if (textLayerSettings != null) {
            final StickerConfigInterface stickerConfigInterface = textLayerSettings.getStickerConfig();
            if (stickerConfigInterface instanceof TextStickerConfig) {
                return (TextStickerConfig) stickerConfigInterface;
            }
        }
        return null;
    }


    @Nullable
    public TextLayerSettings getCurrentTextStickerSettings() {
        // Based on the selection alone, so it ignores the override in TextEditEditorTool.
        final LayerListSettings.LayerSettings layerSettings = getLayerListSettings().getSelected();
        if (layerSettings instanceof TextLayerSettings) {
            return (TextLayerSettings) layerSettings;
        }
        return null;
    }

    @MainThread
    public void setColor(final int foregroundColor, final int backgroundColor) {
        // Sets both colors together; unlike setAlign and setFontConfig, this saves no local state.
        final TextStickerConfig stickerConfig = getCurrentTextStickerConfig();
        if (stickerConfig != null) {
            stickerConfig.setColor(foregroundColor);
            stickerConfig.setBackgroundColor(backgroundColor);
            getCurrentStickerSettings().setStickerConfig(stickerConfig);
        }
    }

    @MainThread
    public void openFontSelection(final FontConfigInterface currentTypeFace,
                                  final TextFontSelectionEditorTool.OnFontSelected fontSelectedListener) {
        // The listener gets the chosen font; this call only opens the sub tool.
        getMenuState().openSubTool(new TextFontSelectionEditorTool(currentTypeFace, fontSelectedListener));
    }

    @MainThread
    public void selectColor(final COLOR_TYPE type, final int selection,
                            final AbstractColorEditorTool.OnColorSelected<COLOR_TYPE> onColorSelected) {
        // The chosen type decides which color list the picker shows, and it comes back in the
        // callback.
        getMenuState().openSubTool(new TextColorSelectionEditorTool(type, selection, onColorSelected));
    }

    @MainThread
    public void openTextAdd() {
        // Opens the add text tool, looked up by class.
        getMenuState().openMainToolByClass(TextEditorTool.class);
    }

    @MainThread
    public void startEditText() {
        // Opens the edit tool only when the selected layer is a text layer and hands over that
        // layer; otherwise nothing happens.
        final LayerListSettings.LayerSettings layerSettings = getLayerListSettings().getSelected();
        if (layerSettings instanceof TextLayerSettings) {
            getMenuState().openMainTool(new TextEditEditorTool((TextLayerSettings) layerSettings));

        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
