/*
 * Options tool for a sticker, which can carry a new ImageStickerConfig still waiting to be placed.
 * On attach it adds and selects that sticker exactly once, then drops the pending config. When a
 * sticker is pending, saveInitialState takes a full snapshot one history level below the tool's;
 * otherwise it only fills in missing levels. The tool offers both accept and cancel.
 */
package ht.com.aov_analog.sdk.tools;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.R;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.StickerOptionToolPanel;

public class StickerOptionsEditorTool extends StickerEditorTool {
    /**
     * Pending sticker; it is null after placement and when the no-argument constructor is used.
     */
    private ImageStickerConfig newSticker;

    public StickerOptionsEditorTool() {
        super(R.string.imgly_tool_name_sticker_options, R.drawable.imgly_icon_tool_sticker,
                StickerOptionToolPanel.class);
    }


    public StickerOptionsEditorTool(final ImageStickerConfig newSticker) {
        super(R.string.imgly_tool_name_sticker_options, R.drawable.imgly_icon_tool_sticker, StickerOptionToolPanel.class);

        this.newSticker = newSticker;

    }

    @Override
    public final Feature feature() {
        return Feature.STICKER;
    }

    @Override
    protected void saveInitialState() {
        final HistoryState historyState = getHistoryState();
        if (historyState != null) {
            // history level is parent level
            if (newSticker != null) {
                // The snapshot is taken one level below this tool's so that the history state from
                // before the new sticker was added is kept.
                historyState.save(toolHistoryLevel - 1, historySettings);
            } else {
                historyState.updateMissingStates(toolHistoryLevel - 1, getHistorySettings());
            }
        }
    }

    @Override
    public View attachPanel(@NonNull final ViewGroup parent, @NonNull final StateHandler stateHandler) {
        final View view = super.attachPanel(parent, stateHandler);

        if (newSticker != null) {
            attachSticker(newSticker);

            // super.attachPanel captured the selection before the new layer existed, so it is
            // recorded again here. Clearing newSticker stops a later attach from adding a
            // duplicate.
            detachLayerSettings = getLayerListSettings().getSelected();
            newSticker = null;
        }
        return view;
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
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
    protected @NonNull
    Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }
}
