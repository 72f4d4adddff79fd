/*
 * Panel for the selected text sticker, with two rows. The option row is built in onAttached, and
 * onItemClick maps each option to a call on the options tool. The quick row is shared with
 * StickerOptionToolPanel, which also supplies the Option type, the quick list and its click
 * listener. Every option except ADD acts on the tool's current text config and is dropped when
 * there is none. onHistoryChanged and changeQuickOptionVisibility keep the quick row in step with
 * the history and with which tool is currently open.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.tools.AbstractColorEditorTool;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.TextEditorTool;
import ht.com.aov_analog.sdk.tools.TextFontSelectionEditorTool;
import ht.com.aov_analog.sdk.tools.TextOptionsEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

import java.util.ArrayList;

/**
 * Panel for the selected text: add another, edit, font, colours, alignment, flip, bring to front
 * and delete. A double tap on the text edits it. Undo and redo step through the tool's local
 * history.
 */
public class TextOptionToolPanel extends AbstractToolPanel<TextOptionsEditorTool>
        implements DataSourceListAdapter.OnItemClickListener<StickerOptionToolPanel.Option<TextOptionToolPanel.OPTION>> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_sticker_options;

    public enum OPTION {ADD, EDIT, FONT, COLOR, BACKGROUND_COLOR, ALIGN, FLIP, TO_FRONT, DELETE}

    private TextOptionsEditorTool tool;
    /**
     * Kept only for changeQuickOptionVisibility; it stays null until onAttached runs, hence the
     * null check there.
     */
    private View quickOptionListView;
    private DataSourceListAdapter quickListAdapter;
    private ArrayList<AbstractConfig> quickOptionList;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, TextOptionsEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        HorizontalListView optionListView = panelView.findViewById(R.id.optionList);
        DataSourceListAdapter optionListAdapter = new DataSourceListAdapter(context);
        // The order of these adds is the order in which the options appear in the row.
        ArrayList<StickerOptionToolPanel.Option<OPTION>> options = new ArrayList<>();
        options.add(new StickerOptionToolPanel.Option<>(OPTION.ADD, R.string.imgly_option_add, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.EDIT, R.string.imgly_option_edit, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.FONT, R.string.imgly_option_font, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.COLOR, R.string.imgly_option_color, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.BACKGROUND_COLOR, R.string.imgly_option_background_color, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.ALIGN, R.string.imgly_option_align, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.FLIP, R.string.imgly_option_flip_horizontal, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.TO_FRONT, R.string.imgly_option_to_front, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.DELETE, R.string.imgly_option_delete, false));
        optionListAdapter.setData(options);
        optionListAdapter.setOnItemClickListener(this);
        optionListView.setAdapter(optionListAdapter);

        HorizontalListView quickListView = panelView.findViewById(R.id.quickOptionList);
        quickOptionListView = quickListView;
        quickListAdapter = new DataSourceListAdapter(context);
        // The list instance is kept so onHistoryChanged updates the same list the quick adapter
        // shows.
        quickOptionList = StickerOptionToolPanel.createQuickOptionList();
        quickListAdapter.setData(quickOptionList);
        quickListAdapter.setOnItemClickListener(new StickerOptionToolPanel.QuickListClickListener(tool));
        quickListView.setAdapter(quickListAdapter);
    }

    @Override
    public void onItemClick(StickerOptionToolPanel.Option<OPTION> item) {
        final TextStickerConfig config = tool.getCurrentTextStickerConfig();
        // ADD needs no current text; every other case reads config, so they stop here when it is
        // null.
        if (item.option != OPTION.ADD && config == null) {
            return;
        }
        switch (item.option) {
            case ADD:
                tool.openTextAdd();
                break;
            case EDIT:
                tool.startEditText();
                break;
            case FONT:
                // The chosen font is written straight to the tool; unlike the colours, no local
                // state is saved here.
                tool.openFontSelection(config.getFont(), new TextFontSelectionEditorTool.OnFontSelected() {
                    @Override
                    public void setFontConfig(FontConfigInterface fontConfig) {
                        tool.setFontConfig(fontConfig);
                    }
                });
                break;
            case COLOR:
                // A new ColorListener is made for each pick; it reads the config again when the
                // colour comes back.
                tool.selectColor(TextEditorTool.COLOR_TYPE.FOREGROUND, config.getColor(), new ColorListener());
                break;
            case BACKGROUND_COLOR:
                tool.selectColor(TextEditorTool.COLOR_TYPE.BACKGROUND, config.getBackgroundColor(), new ColorListener());
                break;
            case ALIGN:
                // Left, center, right, then left again.
                Paint.Align[] aligns = {Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};
                // Relies on Paint.Align ordinals matching the array order. For example, CENTER has
                // ordinal 1, giving index 2, which is RIGHT; RIGHT has ordinal 2, giving (2 + 1) %
                // 3 = 0, which is LEFT.
                tool.setAlign(aligns[(config.getAlign().ordinal() + 1) % aligns.length]);
                break;
            case FLIP:
                tool.flipSticker(false);
                break;
            case TO_FRONT:
                tool.bringStickerToFront();
                break;
            case DELETE:
                tool.deleteSticker();
                // Nothing is left to edit, so the tool is closed as by its accept button.
                getStateHandler().getStateModel(EditorMenuState.class).notifyAcceptClicked();
                break;
            default:
        }
    }

    /**
     * Sets the picked colour as text or background colour and keeps it as one history step.
     */
    private class ColorListener implements AbstractColorEditorTool.OnColorSelected<TextEditorTool.COLOR_TYPE> {
        @Override
        public void setColor(int color, TextEditorTool.COLOR_TYPE type) {
            // Read when the colour arrives, not when the picker opened; with no current text,
            // nothing is set or saved.
            TextStickerConfig config = tool.getCurrentTextStickerConfig();
            if (config != null) {
                if (type == TextEditorTool.COLOR_TYPE.FOREGROUND) {
                    // setColor takes both colours, so the one not being changed is passed through
                    // unchanged from the config.
                    tool.setColor(color, config.getBackgroundColor());
                } else {
                    tool.setColor(config.getColor(), color);
                }
                // Saved only after the new colour is set, so the stored step holds the changed
                // colour.
                tool.saveLocalState();
            }
        }
    }

    /**
     * A double tap on the text opens its editing, unless a sub tool is open.
     */
    @MainThread
    public void onDoubleTapped() {
        // tool is null before onAttached; a sub tool on top makes getCurrentTool differ from this
        // tool.
        if (tool != null && getStateHandler().getStateModel(EditorMenuState.class).getCurrentTool() == tool) {
            tool.startEditText();
        }
    }

    @MainThread
    protected void onHistoryChanged(HistoryState history) {
        // Delegates to StickerOptionToolPanel, which updates the list and adapter kept from
        // onAttached.
        StickerOptionToolPanel.updateHistoryOptions(quickOptionList, quickListAdapter, history);
    }

    @MainThread
    public void changeQuickOptionVisibility(EditorMenuState menuState) {
        if (quickOptionListView != null) {
            // INVISIBLE rather than GONE keeps the row's space in the layout, so the rest of the
            // panel does not shift.
            quickOptionListView.setVisibility(menuState.getCurrentTool() == tool ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
