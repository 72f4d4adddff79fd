/*
 * Font-picking step of text editing: the font given at construction is saved when the tool starts
 * and handed back through the OnFontSelected callback on cancel. Each new choice is passed
 * straight to that callback rather than stored in this tool, so getFontConfig keeps returning the
 * constructor's font.
 */
package ht.com.aov_analog.sdk.tools;

import android.support.annotation.Nullable;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.ui.panels.TextFontOptionToolPanel;

public class TextFontSelectionEditorTool extends TextEditorTool {

    /**
     * Holds the font captured by saveInitialState; it stays null until that runs, so a revert
     * before it would pass null to the listener.
     */
    private final TextFontSelectionEditorTool.SaveState saveState = new SaveState();
    private final TextFontSelectionEditorTool.OnFontSelected listener;
    private final FontConfigInterface fontConfig;

    TextFontSelectionEditorTool(FontConfigInterface fontConfig, TextFontSelectionEditorTool.OnFontSelected listener) {
        super(R.string.imgly_tool_name_text_font, TextFontOptionToolPanel.class);
        this.listener = listener;
        this.fontConfig = fontConfig;
    }

    @Override
    protected void saveInitialState() {
        saveState.fontConfig = this.fontConfig;
    }

    @Override
    protected void revertToInitialState() {
        // Restores by sending the saved font through setFontConfig, which means the listener, not
        // this tool, applies it.
        setFontConfig(saveState.fontConfig);
    }

    @Override
    public void setFontConfig(FontConfigInterface fontConfig) {
        listener.setFontConfig(fontConfig);
    }

    public FontConfigInterface getFontConfig() {
        return fontConfig;
    }

    public interface OnFontSelected {
        void setFontConfig(FontConfigInterface fontConfig);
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
    protected void saveEndState() {

    }

    private class SaveState {
        @Nullable
        FontConfigInterface fontConfig = null;
    }
}
