/*
 * Lets the user paint with a brush tool: pick the brush size, hardness or colour, bring the brush
 * layer to the front, and step back or forward through strokes. onAttached builds two lists. The
 * option list switches the slider between size and hardness, or starts an action on the tool. The
 * quick list holds undo and redo. It also selects the brush layer in LayerListSettings and puts
 * the editor in BRUSH mode, and onDetached undoes both. Slider changes go through the tool into
 * the shared BrushLayerSettings, and the preview then reads them back from there.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.tools.AbstractColorEditorTool;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.BrushToolPreviewView;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

import java.util.ArrayList;

/**
 * Panel of the brush: size and hardness on a slider, colour, bring to front, and undo/redo of
 * the strokes. While it is attached the brush layer is selected, so strokes on the preview paint.
 */
public class BrushToolPanel extends AbstractToolPanel<BrushEditorTool>
        implements SeekSlider.OnSeekBarChangeListener, DataSourceListAdapter.OnItemClickListener<StickerOptionToolPanel.Option<BrushToolPanel.OPTION>> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_brush;
    /**
     * Brush radius range, relative to the shorter image side.
     */
    private static final float MIN_SIZE = 0.005f;
    private static final float MAX_SIZE = 0.1f;
    /**
     * One step count serves both ranges. 100 steps give 0.01 per step for hardness (0 to 1) and
     * 0.00095 per step for size (0.005 to 0.1).
     */
    private static final int SLIDER_STEPS = 100;

    /**
     * SIZE and HARDNESS choose what the slider edits. COLOR and TO_FRONT start an action on the
     * tool.
     */
    public enum OPTION {SIZE, HARDNESS, COLOR, TO_FRONT}

    private BrushEditorTool tool;
    /**
     * Read directly: the tool gets its settings only after this panel is attached.
     */
    private BrushLayerSettings brushSettings;
    private SeekSlider seekBar;
    private BrushToolPreviewView preview;
    /**
     * Kept with quickOptionList so onHistoryButtonStateChanged can enable undo and redo later.
     * Both stay null until onAttached runs.
     */
    private DataSourceListAdapter quickListAdapter;
    private ArrayList<AbstractConfig> quickOptionList;
    /**
     * The value the slider edits.
     */
    private OPTION sliderOption = OPTION.SIZE;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, BrushEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        preview = panelView.findViewById(R.id.brushPreview);
        seekBar = panelView.findViewById(R.id.seekBar);
        // The step count is set once here. The range changes with the option in updateSeekBar.
        seekBar.setSteps(SLIDER_STEPS);

        HorizontalListView optionListView = panelView.findViewById(R.id.optionList);
        ArrayList<StickerOptionToolPanel.Option<OPTION>> options = new ArrayList<>();
        // Held so it can be preselected, matching the sliderOption reset below.
        StickerOptionToolPanel.Option<OPTION> sizeOption = new StickerOptionToolPanel.Option<>(OPTION.SIZE, R.string.imgly_option_size, true);
        options.add(sizeOption);
        options.add(new StickerOptionToolPanel.Option<>(OPTION.HARDNESS, R.string.imgly_option_hardness, true));
        // Action entries are not selectable, so the highlight stays on the size or hardness entry.
        options.add(new StickerOptionToolPanel.Option<>(OPTION.COLOR, R.string.imgly_option_color, false));
        options.add(new StickerOptionToolPanel.Option<>(OPTION.TO_FRONT, R.string.imgly_option_to_front, false));
        DataSourceListAdapter optionListAdapter = new DataSourceListAdapter(context);
        optionListAdapter.setData(options);
        optionListAdapter.setSelection(sizeOption);
        optionListAdapter.setOnItemClickListener(this);
        optionListView.setAdapter(optionListAdapter);

        HorizontalListView quickListView = panelView.findViewById(R.id.quickOptionList);
        quickListAdapter = new DataSourceListAdapter(context);
        // Undo and redo start disabled and are enabled by history events through
        // onHistoryButtonStateChanged.
        quickOptionList = StickerOptionToolPanel.createQuickOptionList();
        quickListAdapter.setData(quickOptionList);
        // Taps on undo and redo run the tool's local undo and redo.
        quickListAdapter.setOnItemClickListener(new StickerOptionToolPanel.QuickListClickListener(tool));
        quickListView.setAdapter(quickListAdapter);

        // Strokes are taken by the brush layer only while it is selected.
        brushSettings = getStateHandler().getStateModel(BrushLayerSettings.class);
        getStateHandler().getStateModel(LayerListSettings.class).setSelected(brushSettings);
        // The other half of the setup that onDetached reverses.
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.BRUSH);

        // Reset on each attach so the slider agrees with the preselected size entry.
        // updateColorItem then loads the range, the value and the preview; preview is already set,
        // so it does not return early.
        sliderOption = OPTION.SIZE;
        updateColorItem();
    }

    @Override
    protected void onDetached() {
        LayerListSettings layerListSettings = getStateHandler().getStateModel(LayerListSettings.class);
        // Clears the selection only if a brush layer is still selected. If another layer was
        // selected meanwhile, that selection is kept.
        if (layerListSettings.getSelected() instanceof BrushLayerSettings) {
            layerListSettings.setSelected(null);
        }
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.NORMAL);
    }

    @Override
    public void onItemClick(StickerOptionToolPanel.Option<OPTION> item) {
        switch (item.option) {
            case COLOR:
                // The current brush colour is passed as the starting colour. The chosen colour
                // reaches the settings only through tool.setBrushColor.
                tool.openColorSelection(BrushEditorTool.COLOR_TYPE.BRUSH_COLOR, brushSettings.getBrushColor(),
                        new AbstractColorEditorTool.OnColorSelected<BrushEditorTool.COLOR_TYPE>() {
                            @Override
                            public void setColor(int color, BrushEditorTool.COLOR_TYPE type) {
                                tool.setBrushColor(color);
                            }
                        });
                break;
            case TO_FRONT:
                tool.bringToFront();
                break;
            default:
                // Reached by SIZE and HARDNESS. The slider is reloaded with that property's range
                // and value.
                sliderOption = item.option;
                updateSeekBar();
        }
    }

    /**
     * Shows the current brush (colour, size, hardness) in the preview and on the slider, e.g.
     * after a colour change or an undo.
     */
    @MainThread
    protected void updateColorItem() {
        // preview is null before onAttached, so calls made before then do nothing.
        if (preview == null) {
            return;
        }
        preview.setColor(brushSettings.getBrushColor());
        preview.setSize(brushSettings.getBrushSize());
        preview.setHardness(brushSettings.getBrushHardness());
        preview.update();
        updateSeekBar();
    }

    /**
     * Shows the value of the brush property the slider edits; showing is no edit, so the
     * listener is off meanwhile.
     */
    private void updateSeekBar() {
        seekBar.setOnSeekBarChangeListener(null);
        // The range is set before the value so the value lands in the right range. For example,
        // switching from size 0.05 to hardness 0.8 moves the range to 0 to 1 first.
        if (sliderOption == OPTION.HARDNESS) {
            seekBar.setAbsoluteMinMaxValue(0f, 1f);
            seekBar.setValue(brushSettings.getBrushHardness());
        } else {
            seekBar.setAbsoluteMinMaxValue(MIN_SIZE, MAX_SIZE);
            seekBar.setValue(brushSettings.getBrushSize());
        }
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Enables undo and redo by the brush tool's local history level.
     */
    @MainThread
    protected void onHistoryButtonStateChanged(HistoryState history) {
        StickerOptionToolPanel.updateHistoryOptions(quickOptionList, quickListAdapter, history);
    }

    @Override
    public void onOnSeekBarValueChange(SeekSlider seekBar, float value) {
        // The else branch covers SIZE. The value is already inside the range that updateSeekBar
        // set for the current option.
        if (sliderOption == OPTION.HARDNESS) {
            tool.setBrushHardness(value);
        } else {
            tool.setBrushSize(value);
        }
        // The preview reads size and hardness back from brushSettings, not from the raw value, so
        // it shows what the tool stored. The colour is left alone because a slider move does not
        // change it.
        preview.setSize(brushSettings.getBrushSize());
        preview.setHardness(brushSettings.getBrushHardness());
        preview.update();
    }

    /**
     * Brush changes become history steps together with the next stroke.
     */
    @Override
    public void onOnSeekBarThumbLeaved(SeekSlider seekBar, float value) {
    }
}
