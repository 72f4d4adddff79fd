/*
 * Opens the text options panel over a single history level that tracks only layer-list settings.
 * When a new sticker is given, the layer state from before it is saved outright at the level below
 * the tool's own; otherwise only states still missing at that level are filled in. The new sticker
 * is attached on the first attachPanel, its selected layer is kept in detachLayerSettings, and the
 * sticker reference is then dropped.
 */
package ht.com.aov_analog.sdk.tools;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.TextOptionToolPanel;

/**
 * Text options tool, optionally attaching a newly created text sticker when its panel opens.
 */
public class TextOptionsEditorTool extends TextEditorTool {

    /**
     * Null when editing an existing sticker; cleared after the first attach so that re-attaching
     * the panel cannot add the same sticker twice.
     */
    private TextStickerConfig newSticker;

    public TextOptionsEditorTool() {
        super(R.string.imgly_tool_name_text_options, TextOptionToolPanel.class);
    }

    public TextOptionsEditorTool(TextStickerConfig newSticker) {
        super(R.string.imgly_tool_name_text_options, TextOptionToolPanel.class);

        this.newSticker = newSticker;
    }


    @Override
    protected void saveInitialState() {
        final HistoryState history = getHistoryState();
        // With no history state nothing is recorded, and the tool still opens.
        if (history != null) {
            if (newSticker == null) {
                // Editing an existing sticker only fills gaps so an earlier saved state at this
                // level is not overwritten.
                history.updateMissingStates(this.toolHistoryLevel - 1, historySettings);
            } else {
                history.save(this.toolHistoryLevel - 1, historySettings);
            }
        }
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler stateHandler) {
        final View view = super.attachPanel(container, stateHandler);
        // Runs after super.attachPanel, so the panel already exists when the sticker is added and
        // selected.
        if (newSticker != null) {
            // attach only when new text done
            attachSticker(newSticker);
            // detach level
            detachLayerSettings = getLayerListSettings().getSelected();
            // only once
            newSticker = null;
        }

        return view;
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @NonNull
    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        //noinspection unchecked
        return new Class[]{
                LayerListSettings.class
        };
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }
}
