/*
 * Builds the adjustment panel when attached: a list of adjustments whose click selects one and
 * refreshes the slider, an undo/redo pair driving the tool's local history, and one slider fixed
 * to -1 to 1. Slider moves go through OPTION.apply into the tool, and the shown value comes back
 * through OPTION.toSliderValue, so the two must stay each other's inverse. A finished drag saves
 * one local history step, and history changes toggle the undo and redo buttons.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.ColorAdjustmentTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

import java.util.ArrayList;

/**
 * Panel for the color adjustments: a list of the eight adjustments, one slider for the chosen one
 * and local undo/redo. Every adjustment is shown on the scale of the edit file (-1 to 1, 0 is
 * neutral) and mapped to the settings the way PESDKFileReader does.
 */
public class AdjustmentToolPanel extends AbstractToolPanel<ColorAdjustmentTool> implements SeekSlider.OnSeekBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_adjust;
    /**
     * The history level of ColorAdjustmentTool.
     */
    private static final int HISTORY_LEVEL = 1;
    /**
     * Number of slider steps across the -1 to 1 range, passed to SeekSlider.setSteps.
     */
    private static final int VALUE_STEPS = 200;

    private ColorAdjustmentTool tool;
    private SeekSlider seekBar;
    private DataSourceListAdapter quickListAdapter;
    private ArrayList<MenuToolPanel.HistoryStateOption> quickOptionList;
    /**
     * The adjustment the slider currently edits; it starts as the first OPTION, CONTRAST, and
     * changes on list clicks.
     */
    private AdjustOption currentOption;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View panelView, final ColorAdjustmentTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        seekBar = panelView.findViewById(R.id.seekBar);
        final HorizontalListView optionListView = panelView.findViewById(R.id.optionList);
        final HorizontalListView quickOptionListView = panelView.findViewById(R.id.quickOptionList);

        final ArrayList<AdjustOption> options = new ArrayList<>();
        // Entries follow the declaration order of OPTION, so reordering the enum reorders the list
        // and changes which adjustment is selected first.
        for (final OPTION option : OPTION.values()) {
            options.add(new AdjustOption(option));
        }
        currentOption = options.get(0);
        final DataSourceListAdapter optionAdapter = new DataSourceListAdapter(context);
        optionAdapter.setData(options);
        optionAdapter.setSelection(currentOption);
        optionAdapter.setOnItemClickListener(new DataSourceListAdapter.OnItemClickListener<AdjustOption>() {
            @Override
            public void onItemClick(final AdjustOption option) {
                currentOption = option;
                updateSeekBar();
            }
        });
        optionListView.setAdapter(optionAdapter);

        // Both history buttons start disabled; onHistoryButtonStateChanged enables them once the
        // history has states at HISTORY_LEVEL.
        quickOptionList = new ArrayList<>();
        quickOptionList.add(new MenuToolPanel.HistoryStateOption(MenuToolPanel.OPTION.UNDO, false));
        quickOptionList.add(new MenuToolPanel.HistoryStateOption(MenuToolPanel.OPTION.REDO, false));
        quickListAdapter = new DataSourceListAdapter(context);
        quickListAdapter.setData(quickOptionList);
        quickListAdapter.setOnItemClickListener(new DataSourceListAdapter.OnItemClickListener<MenuToolPanel.HistoryStateOption>() {
            @Override
            public void onItemClick(final MenuToolPanel.HistoryStateOption option) {
                // Any option other than UNDO is taken as redo, which holds because the list has
                // only these two.
                if (option.option == MenuToolPanel.OPTION.UNDO) {
                    tool.undoLocalState();
                } else {
                    tool.redoLocalState();
                }
            }
        });
        quickOptionListView.setAdapter(quickListAdapter);

        // Range and step count are set before the first value is shown, so that value is placed on
        // the -1 to 1 scale.
        seekBar.setAbsoluteMinMaxValue(-1f, 1f);
        seekBar.setSteps(VALUE_STEPS);
        updateSeekBar();
    }

    @Override
    protected void onDetached() {
    }

    /**
     * Shows the value of the chosen adjustment. The listener is off meanwhile, so showing a value
     * never writes it back.
     */
    @MainThread
    protected void updateSeekBar() {
        if (currentOption != null) {
            final ColorAdjustmentSettings settings = getStateHandler().getStateModel(ColorAdjustmentSettings.class);
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setValue(currentOption.option.toSliderValue(settings));
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Enables undo and redo while the tool's history level has such a state.
     */
    @MainThread
    protected void onHistoryButtonStateChanged(final HistoryState history) {
        // Null before onAttached has run, in which case the history change is ignored.
        if (quickOptionList != null) {
            for (final MenuToolPanel.HistoryStateOption option : quickOptionList) {
                // Checks only HISTORY_LEVEL, so steps saved at other levels do not enable these
                // buttons.
                option.setEnabled(option.option == MenuToolPanel.OPTION.UNDO ? history.hasUndoState(HISTORY_LEVEL) : history.hasRedoState(HISTORY_LEVEL));
                quickListAdapter.invalidateItem(option);
            }
        }
    }

    @Override
    public void onOnSeekBarValueChange(final SeekSlider seekBar, final float value) {
        if (currentOption != null) {
            // Applied on every change, so the tool's setting follows the drag; no history step is
            // saved until the thumb is released.
            currentOption.option.apply(tool, value);
        }
    }

    /**
     * Each finished slider move is one step of the local history.
     */
    @Override
    public void onOnSeekBarThumbLeaved(final SeekSlider seekBar, final float value) {
        // Saves even when the drag ended at the value it started from.
        tool.saveLocalState();
    }

    /**
     * The adjustments, with the mapping between slider value v (-1 to 1) and setting.
     */
    public enum OPTION {
        CONTRAST(R.string.imgly_adjust_name_contrast),
        BRIGHTNESS(R.string.imgly_adjust_name_brightness),
        SATURATION(R.string.imgly_adjust_name_saturation),
        CLARITY(R.string.imgly_adjust_name_clarity),
        SHADOW(R.string.imgly_adjust_name_shadow),
        GAMMA(R.string.imgly_adjust_name_gamma),
        EXPOSURE(R.string.imgly_adjust_name_exposure),
        HIGHLIGHT(R.string.imgly_adjust_name_highlight);

        /**
         * String resource id shown as the list label.
         */
        final int nameRes;

        OPTION(final int nameRes) {
            this.nameRes = nameRes;
        }

        /**
         * Contrast goes up to 2 and gamma from 0.5 to 3 (neutral 1), shadows from -2 to 2.
         */
        void apply(@NonNull final ColorAdjustmentTool tool, final float v) {
            // Worked values: v = 0.5 gives contrast 1.0 and v = -0.4 gives -0.4; for gamma, v = 1
            // gives 3, v = 0.5 gives 2 and v = -1 gives 0.5; shadow v = -0.5 gives -1. Brightness,
            // saturation, clarity, exposure and highlight pass v through unchanged.
            switch (this) {
                case CONTRAST:
                    // The positive and negative halves use different scales, so the mapping is
                    // piecewise linear with a kink at 0.
                    tool.setContrast(v > 0 ? v * 2 : v);
                    break;
                case BRIGHTNESS:
                    tool.setBrightness(v);
                    break;
                case SATURATION:
                    tool.setSaturation(v);
                    break;
                case CLARITY:
                    tool.setClarity(v);
                    break;
                case SHADOW:
                    tool.setShadow(v * 2);
                    break;
                case GAMMA:
                    tool.setGamma((v > 0 ? v * 2 : v * 0.5f) + 1);
                    break;
                case EXPOSURE:
                    tool.setExposure(v);
                    break;
                case HIGHLIGHT:
                    tool.setHighlight(v);
                    break;
            }
        }

        /**
         * Inverse of apply, so that toSliderValue after apply(v) gives v back. Contrast 1.0 shows
         * 0.5; gamma 2 becomes 1, then 0.5; gamma 0.5 becomes -0.5, then -1; shadow -1 shows -0.5.
         * Changing one side without the other makes the slider jump when the adjustment is
         * selected again.
         */
        float toSliderValue(@NonNull final ColorAdjustmentSettings settings) {
            switch (this) {
                case CONTRAST:
                    return settings.getContrast() > 0 ? settings.getContrast() / 2 : settings.getContrast();
                case BRIGHTNESS:
                    return settings.getBrightness();
                case SATURATION:
                    return settings.getSaturation();
                case CLARITY:
                    return settings.getClarity();
                case SHADOW:
                    return settings.getShadow() / 2;
                case GAMMA:
                    // Shifts gamma so that neutral 1 maps to 0 before each half is scaled back.
                    final float gamma = settings.getGamma() - 1;
                    return gamma > 0 ? gamma / 2 : gamma / 0.5f;
                case EXPOSURE:
                    return settings.getExposure();
                case HIGHLIGHT:
                    return settings.getHighlight();
                // Not reached while every constant has a case above; Java needs it because a
                // switch without default does not count as returning on all paths.
                default:
                    return 0;
            }
        }
    }

    /**
     * List entry of one adjustment: a selectable label.
     */
    protected static class AdjustOption extends AbstractConfig {
        /**
         * Kept so list clicks can tell which adjustment was picked.
         */
        @NonNull
        protected final OPTION option;

        public AdjustOption(@NonNull final OPTION option) {
            super(option.nameRes);
            this.option = option;
        }

        @Override
        public int getLayout() {
            return R.layout.imgly_list_item_option_label;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isLock() {
            return false;
        }
    }
}
