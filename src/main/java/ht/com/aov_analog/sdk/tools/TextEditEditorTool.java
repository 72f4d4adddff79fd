/*
 * Edits one existing text layer, passed in by TextEditorTool.startEditText. It returns that layer
 * as the current sticker whatever is selected. Saving and reverting history are left empty. If
 * detached without saving, it selects the layer again.
 */
package ht.com.aov_analog.sdk.tools;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.ui.panels.TextToolPanel;

public class TextEditEditorTool extends TextEditorTool {
    /**
     * The layer being edited, fixed when the tool is built.
     */
    public final TextLayerSettings layerSettings;


    public TextEditEditorTool(final TextLayerSettings layerSettings) {
        super(R.string.imgly_tool_name_text_font, TextToolPanel.class);

        this.layerSettings = layerSettings;
    }

    @Override
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
        if (!saveState) {
            // This runs after super.detachPanel, which may have cleared the selection, so that a
            // cancelled edit still leaves the layer selected.
            getStateHandler().getSettingsModel(LayerListSettings.class)
                    .setSelected(layerSettings);
        }
    }

    @Override
    public TextLayerSettings getCurrentStickerSettings() {
        return layerSettings;
    }

    public TextStickerConfig getEditingConfig() {
        // Throws ClassCastException if the layer's config is not a TextStickerConfig.
        return (TextStickerConfig) layerSettings.getStickerConfig();
    }

    @Override
    protected void revertToInitialState() {
    }

    @Override
    protected void saveInitialState() {
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }

    @NonNull
    @Override
    public String getTitle() {
        // Replaces the title resource given to the constructor with the edit text title.
        final Resources res = PESDK.getAppResource();
        return res.getString(R.string.imgly_tool_name_text_edit);

    }
}
