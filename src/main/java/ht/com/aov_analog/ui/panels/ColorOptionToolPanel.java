/*
 * Shows the colours offered by a colour tool in a list and highlights the entry whose int colour
 * equals the tool's current colour. A tap passes the tapped colour to tool.setColor.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.tools.AbstractColorEditorTool;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

import java.util.List;

/**
 * Colour choice of a colour tool (sticker, text and brush colours): the tool's colours in a list,
 * the current one selected. A tap hands the colour to the tool.
 */
public class ColorOptionToolPanel extends AbstractToolPanel<AbstractColorEditorTool>
        implements DataSourceListAdapter.OnItemClickListener<ColorConfigInterface> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_option_list;

    private AbstractColorEditorTool tool;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, AbstractColorEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        HorizontalListView listView = panelView.findViewById(R.id.optionList);
        DataSourceListAdapter adapter = new DataSourceListAdapter(context);
        List<? extends ColorConfigInterface> colors = tool.getColorList();
        adapter.setData(colors);
        adapter.setOnItemClickListener(this);
        // The colour is matched by exact int equality, and the first match wins. If no entry
        // matches, nothing is selected and the list is not scrolled.
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == tool.getColor()) {
                adapter.setSelection(i);
                listView.scrollToPosition(i);
                break;
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ColorConfigInterface color) {
        tool.setColor(color.getColor());
    }
}
