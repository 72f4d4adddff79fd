/*
 * Lets the user choose a focus mode and its intensity. onAttached builds one list entry per
 * FocusEditorTool.MODE and highlights the mode stored in FocusSettings. It loads the stored
 * intensity into the slider and switches the editor to FOCUS mode; onDetached switches it back to
 * NORMAL. A tapped mode goes to tool.setFocusMode, and slider moves go to tool.setIntensity. The
 * slider is hidden only for NO_FOCUS.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

import java.util.ArrayList;

/**
 * Panel for the focus: the modes (none, radial, linear) and an intensity slider, shown while a
 * focus is on. While it is attached the editor is in {@link EditMode#FOCUS}, so the focus layer
 * takes touches.
 */
public class FocusToolPanel extends AbstractToolPanel<FocusEditorTool> implements DataSourceListAdapter.OnItemClickListener<FocusToolPanel.FocusOption>, SeekSlider.OnSeekBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_focus;
    /**
     * 100 steps over 0 to 1 give 0.01 per step.
     */
    private static final int INTENSITY_VALUE_STEPS = 100;

    private FocusEditorTool tool;
    private SeekSlider seekBar;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View panelView, final FocusEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        final FocusSettings settings = getStateHandler().getStateModel(FocusSettings.class);

        final HorizontalListView modeListView = panelView.findViewById(R.id.optionList);
        seekBar = panelView.findViewById(R.id.seekBar);

        final ArrayList<FocusOption> options = new ArrayList<>();
        FocusOption selected = null;
        // One entry per mode, in enum order. If no mode equals the stored one, selected stays null
        // and nothing is highlighted.
        for (final FocusEditorTool.MODE mode : FocusEditorTool.MODE.values()) {
            final FocusOption option = new FocusOption(mode);
            options.add(option);
            if (mode == settings.getFocusMode()) {
                selected = option;
            }
        }
        final DataSourceListAdapter listAdapter = new DataSourceListAdapter(context);
        listAdapter.setData(options);
        listAdapter.setSelection(selected);
        listAdapter.setOnItemClickListener(this);
        modeListView.setAdapter(listAdapter);

        seekBar.setAbsoluteMinMaxValue(0, 1f);
        seekBar.setSteps(INTENSITY_VALUE_STEPS);
        seekBar.setValue(settings.getFocusIntensity());
        // The listener is attached only after the stored intensity is loaded, so loading it is not
        // sent back to the tool.
        seekBar.setOnSeekBarChangeListener(this);
        updateSeekBarVisibility(settings.getFocusMode());

        // Set last, after the list and slider are ready. onDetached restores NORMAL.
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.FOCUS);
    }

    @Override
    protected void onDetached() {
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.NORMAL);
    }

    private void updateSeekBarVisibility(final FocusEditorTool.MODE mode) {
        // Only NO_FOCUS hides the slider; every other mode shows it. INVISIBLE keeps its space in
        // the layout.
        seekBar.setVisibility(mode != FocusEditorTool.MODE.NO_FOCUS ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(final FocusOption option) {
        // Visibility follows the tapped mode directly rather than reading it back from the
        // settings.
        tool.setFocusMode(option.mode);
        updateSeekBarVisibility(option.mode);
    }

    @Override
    public void onOnSeekBarValueChange(final SeekSlider seekBar, final float value) {
        // The value is in 0 to 1, the range set in onAttached.
        tool.setIntensity(value);
    }

    @Override
    public void onOnSeekBarThumbLeaved(final SeekSlider seekBar, final float value) {
    }

    /**
     * List entry of one focus mode: a selectable label.
     */
    protected static class FocusOption extends AbstractConfig {
        /**
         * Read by onItemClick to tell the tool which mode was tapped.
         */
        @NonNull
        protected final FocusEditorTool.MODE mode;

        public FocusOption(@NonNull final FocusEditorTool.MODE mode) {
            super(getNameRes(mode));
            this.mode = mode;
        }

        /**
         * RADIAL and LINEAR get their own labels. NO_FOCUS, and any other mode, falls to the
         * "none" label.
         */
        private static int getNameRes(@NonNull final FocusEditorTool.MODE mode) {
            switch (mode) {
                case RADIAL:
                    return R.string.imgly_focus_name_radial;
                case LINEAR:
                    return R.string.imgly_focus_name_linear;
                default:
                    return R.string.imgly_focus_name_none;
            }
        }

        @Override
        public int getLayout() {
            return R.layout.imgly_list_item_option_label;
        }

        @Override
        public boolean isSelectable() {
            // Selectable, so the tapped mode stays highlighted in the list.
            return true;
        }

        @Override
        public boolean isLock() {
            return false;
        }
    }
}
