/*
 * Color picker sub tool for text, opened by TextEditorTool.selectColor. It passes the type, the
 * current selection and the callback up to AbstractColorEditorTool, and getColorList picks which
 * color list from PESDKConfig to show based on that type.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;

import java.util.List;

public class TextColorSelectionEditorTool extends AbstractColorEditorTool<TextEditorTool.COLOR_TYPE> {

    public static final Parcelable.Creator<TextColorSelectionEditorTool> CREATOR = null;

    TextColorSelectionEditorTool(final TextEditorTool.COLOR_TYPE type, final int selection,
                                 final OnColorSelected<TextEditorTool.COLOR_TYPE> onColorSelected) {
        super(R.string.imgly_tool_name_text_color, type, selection, onColorSelected);


    }


    @Override
    public @NonNull
    List<? extends ColorConfigInterface> getColorList(final PESDKConfig config) {
        // FOREGROUND maps to the text color list and BACKGROUND to the background color list; any
        // other value throws.
        switch (this.type) {
            case BACKGROUND:
                return config.getTextBackgroundColorConfig();
            case FOREGROUND:
                return config.getTextColorConfig();
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isLock() {
        return false;
    }
}
