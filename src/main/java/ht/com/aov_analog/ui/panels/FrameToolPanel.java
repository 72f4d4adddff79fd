/*
 * Lets the user pick a frame and, for frames that allow it, its size. onAttached lists only the
 * frames the tool offers for the current aspect and highlights the frame stored in FrameSettings.
 * It loads the stored scale into the slider and sets the editor to FRAME mode; onDetached sets
 * NORMAL again. A tapped frame goes to tool.setFrameConfig, and slider moves go to
 * tool.setFrameScale.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.FrameEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

/**
 * Panel for frames: the frames that fit the current crop aspect and a slider for the frame size,
 * shown for frames without a fixed size. While it is attached the editor is in
 * {@link EditMode#FRAME}, so the image can be moved under the frame.
 */
public class FrameToolPanel extends AbstractToolPanel<FrameEditorTool> implements DataSourceListAdapter.OnItemClickListener<FrameConfigInterface>, SeekSlider.OnSeekBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_frame;
    /**
     * Frame size relative to the image, from 0.05 to 0.5 in 45 steps of 0.01.
     */
    private static final float MIN_SCALE = 0.05f;
    private static final float MAX_SCALE = 0.5f;
    private static final int SCALE_VALUE_STEPS = 45;

    private FrameEditorTool tool;
    /**
     * Kept for onItemClick, which scrolls the tapped frame into view.
     */
    private HorizontalListView frameListView;
    private SeekSlider seekBar;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View panelView, final FrameEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        final FrameSettings settings = getStateHandler().getStateModel(FrameSettings.class);

        frameListView = panelView.findViewById(R.id.optionList);
        seekBar = panelView.findViewById(R.id.seekBar);

        final DataSourceListAdapter listAdapter = new DataSourceListAdapter(context);
        // The list shows only frames that fit the current aspect. The stored frame may be missing
        // from it, so the scroll below clamps a negative position to 0.
        listAdapter.setData(tool.getFramesFilteredByAspect());
        listAdapter.setSelection(settings.getFrameConfig());
        listAdapter.setOnItemClickListener(this);
        frameListView.setAdapter(listAdapter);
        frameListView.scrollToPosition(Math.max(0, listAdapter.getPosition(settings.getFrameConfig())));

        seekBar.setAbsoluteMinMaxValue(MIN_SCALE, MAX_SCALE);
        seekBar.setSteps(SCALE_VALUE_STEPS);
        // The value is loaded before the listener is attached, so the stored scale is not written
        // back as an edit.
        seekBar.setValue(settings.getFrameScale());
        seekBar.setOnSeekBarChangeListener(this);
        updateSeekBarVisibility(settings.getFrameConfig());

        // Set last, after the list and slider are ready. onDetached restores NORMAL.
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.FRAME);
    }

    @Override
    protected void onDetached() {
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.NORMAL);
    }

    private void updateSeekBarVisibility(@Nullable final FrameConfigInterface frame) {
        // The slider shows only for a real frame without a fixed relative scale. A null frame, a
        // "no frame" entry or a fixed-scale frame hides it, while keeping its space.
        final boolean scalable = frame != null && !frame.isNonFrame() && !frame.hasFixedRelativeScale();
        seekBar.setVisibility(scalable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(@Nullable final FrameConfigInterface frame) {
        if (frame != null) {
            // A null tap is ignored, which leaves the tool's frame and the slider as they were.
            tool.setFrameConfig(frame);
            frameListView.scrollItemToVisibleArea(frame);
            updateSeekBarVisibility(frame);
        }
    }

    @Override
    public void onOnSeekBarValueChange(final SeekSlider seekBar, final float value) {
        // The value is in 0.05 to 0.5, the range set in onAttached.
        tool.setFrameScale(value);
    }

    @Override
    public void onOnSeekBarThumbLeaved(final SeekSlider seekBar, final float value) {
    }
}
