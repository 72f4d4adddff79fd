/*
 * Builds the overlay editing panel: a list of overlays, a mode bar with blend modes, and an
 * intensity slider, all bound to the OverlayEditorTool given to onAttached. Picking a locked
 * overlay opens the purchase screen; picking any other applies it to the tool, reads blend mode
 * and intensity back into the controls, and animates the mode bar and slider. The NON_BACKDROP
 * overlay hides both controls, while other overlays show them, with one of the two animations
 * delayed by 300 ms. Slider moves set the tool's intensity directly, and the slider's resting
 * screen position is passed to updateStageOverlapping while it is shown.
 */
package ht.com.aov_analog.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.PurchaseActivity;
import ht.com.aov_analog.sdk.models.config.BlendModeConfig;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.OverlayConfigInterface;
import ht.com.aov_analog.sdk.tools.AbstractToolPanel;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;
import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.SeekSlider;

public class OverlayToolPanel extends AbstractToolPanel<OverlayEditorTool> implements SeekSlider.OnSeekBarChangeListener {
    private static final int LAYOUT = R.layout.imgly_panel_tool_overlay ;
    /**
     * Splits the 0 to 1 intensity range into 255 steps, so one step is about 1/255, or 0.0039.
     */
    private static final int INTENSITY_VALUE_STEPS = 255;

    private SeekSlider seekBar;
    private AnimatorSet seekBarAnimator;
    private View modeBar;
    private OverlayEditorTool tool;
    private DataSourceListAdapter blendModeListAdapter;
    private DataSourceListAdapter overlayListAdapter;
    private HorizontalListView overlayListView;
    private HorizontalListView blendModeListView;
    /**
     * Kept only so openPurchaseActivity can build and start its intent after attach.
     */
    private Context mContext;

    @Override
    protected int getLayoutResource() {
        return LAYOUT;
    }

    /**
     * Reads the blend mode and intensity back from the tool, so it must run after the tool has
     * been changed, as OverlayClickListener does.
     */
    protected void updateOverlaySettings() {
        blendModeListAdapter.setSelection(tool.getBlendModeConfig());
        blendModeListView.scrollToPosition(blendModeListAdapter.getPosition(tool.getBlendModeConfig()));
        seekBar.setValue(tool.getIntensity());
    }

    @Override
    protected void onAttached(Context context, @NonNull final View container, final OverlayEditorTool tool) {
        super.onAttached(context, container, tool);

        this.mContext = context;

        overlayListView = container.findViewById(R.id.optionList);
        blendModeListView = container.findViewById(R.id.modesList);
        modeBar = container.findViewById(R.id.modeBar);
        seekBar = container.findViewById(R.id.seekBar);
        this.tool = tool;

        // OverlayListView
        overlayListAdapter = new DataSourceListAdapter(context);
        overlayListAdapter.setData(tool.getConfig().getOverlays());
        overlayListAdapter.setOnItemClickListener(new OverlayClickListener());
        // Selections are set before the adapters are attached to their views, so the first draw
        // already marks the tool's current overlay and blend mode.
        overlayListAdapter.setSelection(this.tool.getOverlayConfig());

        // ModeListView
        blendModeListAdapter = new DataSourceListAdapter(context);
        blendModeListAdapter.setData(tool.getConfig().getBlendModes());
        blendModeListAdapter.setOnItemClickListener(new BlendModeClickListener());
        blendModeListAdapter.setSelection(this.tool.getBlendModeConfig());

        overlayListView.setAdapter(overlayListAdapter);
        overlayListView.scrollToPosition(overlayListAdapter.getPosition(this.tool.getOverlayConfig()));

        blendModeListView.setAdapter(blendModeListAdapter);
        blendModeListView.scrollToPosition(blendModeListAdapter.getPosition(this.tool.getBlendModeConfig()));

        // Intensity runs from 0 to 1, matching the values sent to tool.setIntensity.
        seekBar.setAbsoluteMinMaxValue(0, 1F);
        seekBar.setSteps(INTENSITY_VALUE_STEPS);
        seekBar.setValue(this.tool.getIntensity());
        seekBar.setOnSeekBarChangeListener(this);
        // set up visibility of elements

        seekBar.setTranslationY(seekBar.getHeight());

        // Sets the initial visibility without delay: both controls are hidden when the current
        // overlay is NON_BACKDROP and shown otherwise.
        setSeekBarVisibility(!OverlayConfig.NON_BACKDROP.equals(this.tool.getOverlayConfig()), false);
        setBlendModesVisibility(!OverlayConfig.NON_BACKDROP.equals(this.tool.getOverlayConfig()), false);
    }

    @Override
    protected void onDetached() {}

    @Override
    @NonNull
    protected Animator createShowAnimator(@NonNull final View container) {
        AnimatorSet animator = new AnimatorSet();

        Animator inAnimator = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
        // Slide distance is taken from the overlay list's height rather than the container's
        // height.
        Animator inAnimator2 = ObjectAnimator.ofFloat(container, "translationY", overlayListView.getHeight(), 0);

        animator.playTogether(inAnimator, inAnimator2);
        animator.addListener(new SetHardwareAnimatedViews(container));
        animator.setDuration(200);
        return animator;
    }

    @Override
    @NonNull
    protected Animator createExitAnimator(@NonNull final View container) {
        AnimatorSet animator = new AnimatorSet();

        Animator outAnimator = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        Animator outAnimator2 = ObjectAnimator.ofFloat(container, "translationY", 0, overlayListView.getHeight());

        animator.playTogether(outAnimator, outAnimator2);
        animator.addListener(new SetHardwareAnimatedViews(container));
        animator.setDuration(200);
        return animator;
    }

    private void setBlendModesVisibility(final boolean visible, final boolean delayed) {
        AnimatorSet animator = new AnimatorSet();
        // Animates from the current alpha and translation, so a toggle made mid-animation
        // continues from where the bar is; unlike the slider, a running animation here is not
        // cancelled.
        Animator anim1 = ObjectAnimator.ofFloat(modeBar, "alpha", modeBar.getAlpha(), visible ? 1.0F : 0.0F);
        Animator anim2 = ObjectAnimator.ofFloat(modeBar, "translationY", modeBar.getTranslationY(), !visible ? modeBar.getHeight() : 0);
        animator.playTogether(anim1, anim2);
        if (delayed) {
            animator.setStartDelay(300);
        }
        animator.start();
    }

    private void setSeekBarVisibility(final boolean visible, final boolean delayed) {
        // Cancels the previous slider animation so two animations never drive the same properties
        // at once.
        if (seekBarAnimator != null) {
            seekBarAnimator.cancel();
        }
        AnimatorSet animator = new AnimatorSet();
        seekBarAnimator = animator;
        Animator anim1 = ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.getAlpha(), visible ? 1.0F : 0.0F);
        Animator anim2 = ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.getTranslationY(), !visible ? seekBar.getHeight() : 0);
        animator.playTogether(anim1, anim2);
        if (visible) {
            final int[] renderRegionPosition = new int[2];
            seekBar.getLocationOnScreen(renderRegionPosition);
            // The screen position includes the current translation, so subtracting it gives the
            // resting top; for example, a top at 1500 with translationY 120 reports 1380.
            updateStageOverlapping((int) (renderRegionPosition[1] - seekBar.getTranslationY()));
        } else {
            // -1 is passed while the slider is hidden.
            updateStageOverlapping(-1);
        }
        if (delayed) {
            animator.setStartDelay(300);
        }
        animator.start();
    }

    @Override
    public void onOnSeekBarValueChange(final SeekSlider seekBar, final float value) {
        // Each value change goes straight to the tool, with no wait for the thumb to be released.
        tool.setIntensity(value);
    }

    @Override
    public void onOnSeekBarThumbLeaved(final SeekSlider seekBar, final float value) {
    }

    private class OverlayClickListener implements DataSourceListAdapter.OnItemClickListener<OverlayConfigInterface> {
        @Override
        public void onItemClick(@Nullable final OverlayConfigInterface item) {
            if (null != item) {
                // Locked overlays are never applied to the tool; a click only opens the purchase
                // screen.
                if (item.isLock()) {
                    openPurchaseActivity();
                } else {
                    tool.setOverlayConfig(item);
                    overlayListView.scrollItemToVisibleArea(item);
                    updateOverlaySettings();
                    if (OverlayConfig.NON_BACKDROP.equals(item)) {
                        // When hiding, the slider goes at once and the mode bar follows 300 ms
                        // later; when showing, the mode bar comes first and the slider follows
                        // after the delay.
                        setSeekBarVisibility(false, false);
                        setBlendModesVisibility(false, true);

                    } else {
                        setSeekBarVisibility(true, true);
                        setBlendModesVisibility(true, false);

                    }
                }
            }
        }
    }

    private class BlendModeClickListener implements DataSourceListAdapter.OnItemClickListener<BlendModeConfig> {
        @Override
        public void onItemClick(final BlendModeConfig item) {
            if (null != item) {
                // Only the blend mode value is passed to the tool, not the config item itself.
                tool.setBlendMode(item.getBlendMode());
                blendModeListView.scrollItemToVisibleArea(item);
            }
        }
    }
    /**
     * Uses the context stored in onAttached, so it must not be called before the panel is
     * attached.
     */
    public void openPurchaseActivity() {
        Intent intent = new Intent(mContext, PurchaseActivity.class);
        mContext.startActivity(intent);
    }

}
