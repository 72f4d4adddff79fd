/*
 * Connects the crop and rotation controls to the tool and to the shared TransformSettings state.
 * Taps on an aspect, the turn buttons and the flip button go to the tool, and so do slider drags.
 * The panel reads the settings back in updateUi and onAspectChanged to show the current aspect,
 * fine rotation and flip state. onAttached switches the editor's edit mode to TRANSFORM and
 * onDetached switches it back to NORMAL, so the two calls always pair.
 */
package ht.com.aov_analog.ui.panels;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.AdjustSlider;
import ht.com.aov_analog.ui.widgets.HorizontalListView;

/**
 * Panel for crop and rotation: the crop aspects, 90 degree turns left and right, a horizontal
 * flip and a fine rotation slider (-45 to 45 degrees). While it is attached the editor is in
 * {@link EditMode#TRANSFORM}, where the crop frame (TransformUILayer) is shown.
 */
public class TransformToolPanel extends AbstractToolPanel<TransformEditorTool> implements DataSourceListAdapter.OnItemClickListener<AspectConfigInterface>, View.OnClickListener, AdjustSlider.AdjustBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_transform;
    /**
     * The slider range is symmetric around zero; larger turns come from the rotate buttons.
     */
    private static final float MAX_FINE_ROTATION = 45;

    private TransformEditorTool tool;
    private TransformSettings settings;
    private HorizontalListView aspectListView;
    private DataSourceListAdapter aspectListAdapter;
    private AdjustSlider rotationSlider;
    private View flipButton;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    @Override
    protected void onAttached(final Context context, @NonNull final View panelView, final TransformEditorTool tool) {
        super.onAttached(context, panelView, tool);
        this.tool = tool;
        // The panel only reads this state model; every change goes through the tool.
        this.settings = getStateHandler().getStateModel(TransformSettings.class);

        aspectListView = panelView.findViewById(R.id.optionList);
        rotationSlider = panelView.findViewById(R.id.rotationSlider);
        flipButton = panelView.findViewById(R.id.flipButton);
        flipButton.setOnClickListener(this);
        panelView.findViewById(R.id.rotateLeftButton).setOnClickListener(this);
        panelView.findViewById(R.id.rotateRightButton).setOnClickListener(this);

        aspectListAdapter = new DataSourceListAdapter(context);
        aspectListAdapter.setData(tool.getConfig().getAspects());
        aspectListAdapter.setOnItemClickListener(this);
        aspectListView.setAdapter(aspectListAdapter);
        // Runs after the adapter has its data, so the current aspect can be found and marked.
        onAspectChanged();

        rotationSlider.setMin(-MAX_FINE_ROTATION);
        rotationSlider.setMax(MAX_FINE_ROTATION);
        // The first setValue happens before the listener is set, and onProgressChanged also
        // ignores changes not made by the user, so showing the stored value never writes it back
        // to the tool.
        updateUi();
        rotationSlider.setChangeListener(this);

        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.TRANSFORM);
    }

    @Override
    protected void onDetached() {
        getStateHandler().getStateModel(EditorShowState.class).setEditMode(EditMode.NORMAL);
    }

    /**
     * Shows the fine rotation and the flip state of the settings.
     */
    @MainThread
    protected void updateUi() {
        rotationSlider.setValue(settings.getOrientationOffsetRotation());
        flipButton.setSelected(settings.isHorizontalFlipped());
    }

    /**
     * Marks the current aspect in the list.
     */
    @MainThread
    protected void onAspectChanged() {
        final AspectConfigInterface aspect = settings.getAspectConfig();
        aspectListAdapter.setSelection(aspect);
        // Math.max turns a negative position, as for an aspect not in the list, into a scroll to
        // the start.
        aspectListView.scrollToPosition(Math.max(0, aspectListAdapter.getPosition(aspect)));
    }

    @Override
    public void onItemClick(final AspectConfigInterface aspect) {
        // A null aspect is ignored and leaves the current crop unchanged.
        if (aspect != null) {
            tool.setAspectConfig(aspect);
        }
    }

    @Override
    public void onClick(final View view) {
        // One listener serves all three buttons, told apart by view id; any other id does nothing.
        final int id = view.getId();
        if (id == R.id.rotateLeftButton) {
            tool.changeOrientationCCW();
        } else if (id == R.id.rotateRightButton) {
            tool.changeOrientationCW();
        } else if (id == R.id.flipButton) {
            tool.flipHorizontal();
        }
    }

    @Override
    public void onProgressChanged(final AdjustSlider sender, final float value, final boolean fromUser) {
        // Only drags are passed on; values set from updateUi arrive with fromUser false and are
        // dropped.
        if (fromUser) {
            tool.setOrientationOffsetRotation(value);
        }
    }
}
