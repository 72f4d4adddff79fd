/*
 * Color picker tool for stickers that hands the sticker color list from PESDKConfig to the shared
 * color-editor base and tags each selection with a StickerEditorTool.COLOR_TYPE for the listener.
 * Its constructor is package-private, so only code in this package can create it.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;

import java.util.List;

public class StickerColorSelectionEditorTool extends AbstractColorEditorTool<StickerEditorTool.COLOR_TYPE> {


    StickerColorSelectionEditorTool(final int color, final OnColorSelected<StickerEditorTool.COLOR_TYPE> listener, final StickerEditorTool.COLOR_TYPE type) {
        // The title reuses the text-color string resource; color, listener and type are passed to
        // the base in the base's own argument order.
        super(R.string.imgly_tool_name_text_color, type, color, listener);
    }

    @Override
    @NonNull
    public List<? extends ColorConfigInterface> getColorList(PESDKConfig config) {
        return config.getStickerColorConfig();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isLock() {
        return false;
    }


    public static final Parcelable.Creator<TextColorSelectionEditorTool> CREATOR = null;
}
