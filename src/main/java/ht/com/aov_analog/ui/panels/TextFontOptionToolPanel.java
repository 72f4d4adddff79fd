/*
 * Shows the config's fonts in a horizontal list, with the tool's current font marked and scrolled
 * into view, and passes each tapped font to the tool; the panel itself is the list's click
 * listener.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.TextFontSelectionEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

/**
 * Font choice of the text tool: the fonts of the config in a list, the current one selected. A
 * tap hands the font to the tool.
 */
public class TextFontOptionToolPanel extends AbstractToolPanel<TextFontSelectionEditorTool>
        implements DataSourceListAdapter.OnItemClickListener<FontConfigInterface> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_option_list;

    private TextFontSelectionEditorTool tool;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, TextFontSelectionEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        HorizontalListView listView = panelView.findViewById(R.id.optionList);
        DataSourceListAdapter adapter = new DataSourceListAdapter(context);
        adapter.setData(tool.getConfig().getFontConfig());
        adapter.setOnItemClickListener(this);
        adapter.setSelection(tool.getFontConfig());
        listView.setAdapter(adapter);
        // Math.max turns a negative position, as for a current font that is not in the list, into
        // a scroll to the start.
        listView.scrollToPosition(Math.max(0, adapter.getPosition(tool.getFontConfig())));
    }

    @Override
    public void onItemClick(FontConfigInterface font) {
        // The panel keeps no copy of the font, so the next attach reads the current one from the
        // tool again.
        tool.setFontConfig(font);
    }
}
