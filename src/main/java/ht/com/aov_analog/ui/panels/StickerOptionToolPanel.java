/*
 * Edits the selected image sticker. An option list either runs a tool action or points the slider
 * at contrast, brightness or saturation. A quick list holds undo and redo, which run the tool's
 * local history. Slider moves write to the tool, and each finished gesture saves one local state.
 * updateSeekBarView, onHistoryChanged and changeQuickOptionVisibility refresh the slider, the undo
 * and redo entries, and their visibility. The static helpers and the Option and
 * QuickListClickListener types are shared with BrushToolPanel, so changes here also affect the
 * brush panel.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.SpaceFill;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.HistoryState;
import ht.com.aov_analog.sdk.tools.AbstractColorEditorTool;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.tools.StickerOptionsEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

import java.util.ArrayList;

/**
 * Panel for the selected image sticker: add another, colour, flip, bring to front, straighten,
 * delete, and contrast, brightness and saturation on a slider. Undo and redo step through the
 * tool's local history.
 */
public class StickerOptionToolPanel extends AbstractToolPanel<StickerOptionsEditorTool>
        implements SeekSlider.OnSeekBarChangeListener, DataSourceListAdapter.OnItemClickListener<StickerOptionToolPanel.Option<StickerOptionToolPanel.OPTION>> {
    private static final int LAYOUT = R.layout.imgly_panel_tool_sticker_options;
    /**
     * Contrast, brightness and saturation run from -1 to 1, 0 leaves the sticker unchanged.
     */
    private static final int SLIDER_STEPS = 200;

    /**
     * Only CONTRAST, BRIGHTNESS and SATURATION are selectable and reach the default branch of
     * onItemClick. The rest are actions.
     */
    public enum OPTION {ADD, COLOR, FLIP_HORIZONTAL, FLIP_VERTICAL, TO_FRONT, STRAIGHTEN, DELETE, CONTRAST, BRIGHTNESS, SATURATION}

    private StickerOptionsEditorTool tool;
    private SeekSlider seekBar;
    /**
     * Kept for changeQuickOptionVisibility. It is null before onAttached, which that method
     * checks.
     */
    private View quickOptionListView;
    private DataSourceListAdapter optionListAdapter;
    private DataSourceListAdapter quickListAdapter;
    private ArrayList<AbstractConfig> quickOptionList;
    /**
     * The value the slider edits, null while it is hidden.
     */
    private OPTION sliderOption = null;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(Context context, @NonNull View panelView, StickerOptionsEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;

        HorizontalListView optionListView = panelView.findViewById(R.id.optionList);
        optionListAdapter = new DataSourceListAdapter(context);
        ArrayList<Option<OPTION>> options = new ArrayList<>();
        // Entries appear in this order. Only the three slider options are selectable, so the
        // highlight marks what the slider edits.
        options.add(new Option<>(OPTION.ADD, R.string.imgly_option_add, false));
        options.add(new Option<>(OPTION.COLOR, R.string.imgly_option_color, false));
        options.add(new Option<>(OPTION.FLIP_HORIZONTAL, R.string.imgly_option_flip_horizontal, false));
        options.add(new Option<>(OPTION.FLIP_VERTICAL, R.string.imgly_option_flip_vertical, false));
        options.add(new Option<>(OPTION.TO_FRONT, R.string.imgly_option_to_front, false));
        options.add(new Option<>(OPTION.STRAIGHTEN, R.string.imgly_option_straighten, false));
        options.add(new Option<>(OPTION.CONTRAST, R.string.imgly_option_contrast, true));
        options.add(new Option<>(OPTION.BRIGHTNESS, R.string.imgly_option_brightness, true));
        options.add(new Option<>(OPTION.SATURATION, R.string.imgly_option_saturation, true));
        options.add(new Option<>(OPTION.DELETE, R.string.imgly_option_delete, false));
        optionListAdapter.setData(options);
        optionListAdapter.setOnItemClickListener(this);
        optionListView.setAdapter(optionListAdapter);

        HorizontalListView quickListView = panelView.findViewById(R.id.quickOptionList);
        quickOptionListView = quickListView;
        quickListAdapter = new DataSourceListAdapter(context);
        quickOptionList = createQuickOptionList();
        quickListAdapter.setData(quickOptionList);
        quickListAdapter.setOnItemClickListener(new QuickListClickListener(tool));
        quickListView.setAdapter(quickListAdapter);

        seekBar = panelView.findViewById(R.id.seekBar);
        // The range is fixed at -1 to 1. With 200 steps, that is 0.01 per step.
        seekBar.setAbsoluteMinMaxValue(-1f, 1f);
        seekBar.setSteps(SLIDER_STEPS);
        // No value is set here. updateSeekBarView loads it once a slider option is chosen.
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onItemClick(Option<OPTION> item) {
        switch (item.option) {
            case ADD:
                tool.openStickerSelection();
                break;
            case COLOR:
                openColorSelection();
                break;
            case FLIP_HORIZONTAL:
                // false flips horizontally and true flips vertically.
                tool.flipSticker(false);
                break;
            case FLIP_VERTICAL:
                tool.flipSticker(true);
                break;
            case TO_FRONT:
                tool.bringStickerToFront();
                break;
            case STRAIGHTEN:
                tool.straightenSticker();
                break;
            case DELETE:
                tool.deleteSticker();
                // Nothing is left to edit, so the tool is closed as by its accept button.
                getStateHandler().getStateModel(EditorMenuState.class).notifyAcceptClicked();
                break;
            default:
                // Reached only by CONTRAST, BRIGHTNESS and SATURATION.
                sliderOption = item.option;
                updateSeekBarView();
        }
    }

    /**
     * Ink stickers are recoloured, tint stickers painted in one colour; others have no colour.
     */
    private void openColorSelection() {
        ImageStickerConfig config = tool.getCurrentImageStickerConfig();
        // With no image sticker config, there is nothing to colour and no picker opens.
        if (config == null) {
            return;
        }
        // The callback routes by type: INK goes to setInkColor, and any other type goes to
        // setTintColor.
        AbstractColorEditorTool.OnColorSelected<StickerEditorTool.COLOR_TYPE> listener = new AbstractColorEditorTool.OnColorSelected<StickerEditorTool.COLOR_TYPE>() {
            @Override
            public void setColor(int color, StickerEditorTool.COLOR_TYPE type) {
                if (type == StickerEditorTool.COLOR_TYPE.INK) {
                    tool.setInkColor(color);
                } else {
                    tool.setTintColor(color);
                }
            }
        };
        // Only ink and tint stickers open a picker, each starting from the tool's current colour
        // of that kind. Any other mode does nothing.
        switch (config.getOptionMode()) {
            case INK_STICKER:
                tool.selectInkColor(tool.getInkColor(), listener);
                break;
            case TINT_STICKER:
                tool.selectTintColor(tool.getTintColor(), listener);
                break;
            default:
        }
    }

    /**
     * Shows the value the slider edits for the selected sticker; hides the slider when there is
     * none.
     */
    @MainThread
    public void updateSeekBarView() {
        // seekBar is null before onAttached, so calls made before then do nothing.
        if (seekBar == null) {
            return;
        }
        // Infinity marks "no slider option". If sliderOption is null, the value stays infinite and
        // the slider is hidden.
        float value = Float.POSITIVE_INFINITY;
        if (sliderOption == OPTION.CONTRAST) {
            value = tool.getContrast();
        } else if (sliderOption == OPTION.BRIGHTNESS) {
            value = tool.getBrightness();
        } else if (sliderOption == OPTION.SATURATION) {
            value = tool.getSaturation();
        }
        if (Float.isInfinite(value)) {
            // GONE, unlike INVISIBLE, frees the slider's space in the layout.
            seekBar.setVisibility(View.GONE);
        } else {
            // Showing a value is no edit, so the listener is off meanwhile.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setValue(value);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOnSeekBarValueChange(SeekSlider seekBar, float value) {
        // With no slider option, a slider event changes nothing.
        if (sliderOption == OPTION.CONTRAST) {
            tool.setContrast(value);
        } else if (sliderOption == OPTION.BRIGHTNESS) {
            tool.setBrightness(value);
        } else if (sliderOption == OPTION.SATURATION) {
            tool.setSaturation(value);
        }
    }

    @Override
    public void onOnSeekBarThumbLeaved(SeekSlider seekBar, float value) {
        // One history step per slider gesture.
        tool.saveLocalState();
    }

    @MainThread
    protected void onHistoryChanged(HistoryState history) {
        // Uses the same local history level as the brush panel.
        updateHistoryOptions(quickOptionList, quickListAdapter, history);
    }

    /**
     * Undo and redo are shown only while this tool is the current one, not under its sub tools.
     */
    @MainThread
    public void changeQuickOptionVisibility(EditorMenuState menuState) {
        if (quickOptionListView != null) {
            // The tool is compared by identity. While a sub tool such as the colour picker is
            // current, undo and redo are hidden but keep their space.
            quickOptionListView.setVisibility(menuState.getCurrentTool() == tool ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Spacer, undo and redo, both disabled until the first history event.
     */
    static ArrayList<AbstractConfig> createQuickOptionList() {
        // The order is a SpaceFill(1) entry, then undo, then redo. Both start disabled until
        // updateHistoryOptions enables them.
        ArrayList<AbstractConfig> list = new ArrayList<>();
        list.add(new SpaceFill(1));
        list.add(new MenuToolPanel.HistoryStateOption(MenuToolPanel.OPTION.UNDO, false));
        list.add(new MenuToolPanel.HistoryStateOption(MenuToolPanel.OPTION.REDO, false));
        return list;
    }

    /**
     * Enables undo and redo by the local history level (1) of the option tools.
     */
    static void updateHistoryOptions(ArrayList<AbstractConfig> list, DataSourceListAdapter adapter, HistoryState history) {
        // The list and adapter are assigned together in onAttached, so a null list means the panel
        // is not attached yet. The event is then dropped.
        if (list == null) {
            return;
        }
        for (AbstractConfig config : list) {
            if (config instanceof MenuToolPanel.HistoryStateOption) {
                MenuToolPanel.HistoryStateOption option = (MenuToolPanel.HistoryStateOption) config;
                // For example, a history with a level 1 undo state but no redo state enables undo
                // and disables redo.
                option.setEnabled(option.option == MenuToolPanel.OPTION.UNDO ? history.hasUndoState(1) : history.hasRedoState(1));
                // Each changed entry is redrawn so its enabled state shows.
                adapter.invalidateItem(option);
            }
        }
    }

    /**
     * Runs the local undo or redo of the tool.
     */
    static class QuickListClickListener implements DataSourceListAdapter.OnItemClickListener<MenuToolPanel.HistoryStateOption> {
        /**
         * Typed as AbstractEditorTool, so the brush tool and the sticker option tool can both use
         * it.
         */
        private final AbstractEditorTool tool;

        QuickListClickListener(AbstractEditorTool tool) {
            this.tool = tool;
        }

        @Override
        public void onItemClick(MenuToolPanel.HistoryStateOption option) {
            // Any option other than UNDO runs redo.
            if (option.option == MenuToolPanel.OPTION.UNDO) {
                tool.undoLocalState();
            } else {
                tool.redoLocalState();
            }
        }
    }

    /**
     * An entry of an option list; only entries that switch the slider stay selected.
     */
    public static class Option<E extends Enum> extends AbstractConfig {
        /**
         * Package-private so the panels can switch on item.option.
         */
        final E option;
        private final boolean selectable;

        Option(E option, @StringRes int nameResId, boolean selectable) {
            super(nameResId);
            this.option = option;
            this.selectable = selectable;
        }

        @Override
        public boolean isSelectable() {
            return selectable;
        }

        @Override
        public boolean isLock() {
            return false;
        }

        @Override
        public int getLayout() {
            // Every option entry uses the same tool list item layout, whatever its enum type.
            return R.layout.imgly_list_item_tool;
        }
    }
}
