package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.TextEditEditorTool;
import ht.com.aov_analog.sdk.tools.TextEditorTool;
import ht.com.aov_analog.sdk.tools.TextOptionsEditorTool;

/**
 * Text entry. For the text tool "done" adds a new text, styled like the last text on the image
 * (or with the first font and colours); for the edit tool it replaces the text being edited and
 * goes back to the text's options.
 */
public class TextToolPanel extends AbstractToolPanel<TextEditorTool> implements View.OnClickListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_text;

    private TextEditorTool tool;
    private EditText textInput;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, TextEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        textInput = panelView.findViewById(R.id.textInput);
        panelView.findViewById(R.id.doneButton).setOnClickListener(this);
        if (tool instanceof TextEditEditorTool) {
            textInput.setText(((TextEditEditorTool) tool).getEditingConfig().getText());
            textInput.setSelection(textInput.length());
        }
        textInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDetached() {
        InputMethodManager keyboard = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View doneButton) {
        String text = textInput.getText().toString();
        if (tool instanceof TextEditEditorTool) {
            TextEditEditorTool editTool = (TextEditEditorTool) tool;
            // An empty text would leave an invisible sticker, so it keeps its old text.
            if (text.trim().length() > 0) {
                TextStickerConfig config = editTool.getEditingConfig();
                config.setText(text);
                editTool.refreshConfig(config);
            }
            // Back to the options of the edited text, which stays selected.
            getStateHandler().getStateModel(EditorMenuState.class).openMainToolByClass(TextOptionsEditorTool.class);
        } else {
            TextStickerConfig last = tool.getLastConfig(TextStickerConfig.class);
            if (last != null) {
                tool.addSticker(new TextStickerConfig(text, last.getAlign(), last.getFont(), last.getColor(), last.getBackgroundColor()));
            } else {
                PESDKConfig config = tool.getConfig();
                tool.addSticker(new TextStickerConfig(text, Paint.Align.CENTER, config.getFontConfig().get(0),
                        config.getTextColorConfig().get(0).getColor(), config.getTextBackgroundColorConfig().get(0).getColor()));
            }
        }
    }
}
