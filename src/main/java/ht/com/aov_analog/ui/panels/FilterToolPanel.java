/*
 * Lets the user pick a filter and its strength. The filter list comes from the tool's config and
 * the slider from FilterSettings, both read once in onAttached. A tapped filter goes to
 * tool.setFilter, and slider moves go to tool.setIntensity. The slider is visible only while the
 * chosen filter has an intensity config.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.FilterEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

/**
 * Panel for filters: the filter list and an intensity slider, shown only while the chosen filter
 * has an intensity.
 */
public class FilterToolPanel extends AbstractToolPanel<FilterEditorTool> implements DataSourceListAdapter.OnItemClickListener<ImageFilterInterface>, SeekSlider.OnSeekBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_filter;
    /**
     * The slider covers 0 to 1 in 100 steps.
     */
    private static final int INTENSITY_VALUE_STEPS = 100;

    private FilterEditorTool tool;
    /**
     * Kept for onItemClick, which scrolls the tapped filter into view.
     */
    private HorizontalListView filterListView;
    private SeekSlider seekBar;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View panelView, final FilterEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        // Read from the model: the tool gets its own reference only after its panel is attached.
        final FilterSettings settings = getStateHandler().getStateModel(FilterSettings.class);

        filterListView = panelView.findViewById(R.id.optionList);
        seekBar = panelView.findViewById(R.id.seekBar);

        final DataSourceListAdapter listAdapter = new DataSourceListAdapter(context);
        listAdapter.setData(tool.getConfig().getFilterConfig());
        listAdapter.setSelection(settings.getFilter());
        listAdapter.setOnItemClickListener(this);
        filterListView.setAdapter(listAdapter);
        // A negative position, as when the stored filter is not in the list, is clamped to 0, so
        // the list opens at its head.
        filterListView.scrollToPosition(Math.max(0, listAdapter.getPosition(settings.getFilter())));

        seekBar.setAbsoluteMinMaxValue(0, 1f);
        seekBar.setSteps(INTENSITY_VALUE_STEPS);
        // The value is set before the listener is attached, so loading the stored intensity is not
        // sent back to the tool as an edit.
        seekBar.setValue(settings.getIntensity());
        seekBar.setOnSeekBarChangeListener(this);
        // The slider is hidden at start if no filter is stored or the stored filter has no
        // intensity config.
        updateSeekBarVisibility(settings.getFilter());
    }

    /**
     * Leaves the edit mode alone, since this panel never changes it.
     */
    @Override
    protected void onDetached() {
    }

    private void updateSeekBarVisibility(@Nullable final ImageFilterInterface filter) {
        // INVISIBLE keeps the slider's space in the layout, so showing and hiding it does not move
        // the list.
        seekBar.setVisibility(filter != null && filter.hasIntensityConfig() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(@Nullable final ImageFilterInterface filter) {
        // A null tap is ignored, which leaves the tool's filter and the slider as they were.
        if (filter != null) {
            tool.setFilter(filter);
            filterListView.scrollItemToVisibleArea(filter);
            updateSeekBarVisibility(filter);
        }
    }

    @Override
    public void onOnSeekBarValueChange(final SeekSlider seekBar, final float value) {
        // The value is in 0 to 1, the range set in onAttached.
        tool.setIntensity(value);
    }

    @Override
    public void onOnSeekBarThumbLeaved(final SeekSlider seekBar, final float value) {
    }
}
