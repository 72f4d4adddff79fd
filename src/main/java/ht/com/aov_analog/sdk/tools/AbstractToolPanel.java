package ht.com.aov_analog.sdk.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.SetHardwareAnimatedViews;

/**
 * Base of the tool panels: the view of an {@link AbstractEditorTool} inside the tool container.
 * Attaching inflates the layout, opens the tool's history block and registers the panel for
 * events; detaching closes the block (when the new state is kept) and animates the panel out.
 *
 * @param <T> the tool this panel belongs to
 */
public abstract class AbstractToolPanel<T extends AbstractEditorTool> {

    /**
     * The inflated panel view while attached.
     */
    View toolView;
    private T tool;
    private ViewGroup parentView;
    private boolean isAttached = false;
    private boolean isInited = false;

    public AbstractToolPanel() {
    }

    /**
     * Binds this panel to its tool; called once after construction.
     */
    final void init(T tool) {
        this.tool = tool;
        this.isInited = true;
    }

    /**
     * Inflates the panel into the container, saves the tool's initial state and shows the panel.
     *
     * @return the panel view
     */
    @MainThread
    final View attach(@NonNull ViewGroup parent) {
        parentView = parent;
        Context context = parent.getContext();
        toolView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
        parent.addView(toolView);
        isAttached = true;

        tool.saveInitialState();
        onAttached(context, toolView, tool);
        getStateHandler().registerSettingsEventListener(this);

        createShowAnimator(toolView).start();
        return toolView;
    }

    /**
     * Removes the panel. With saveState the tool's changes are stored as the end of its history
     * block; otherwise they are left as they are (a cancel has already reverted them).
     */
    @MainThread
    final void detach(boolean saveState) {
        if (!isAttached) {
            return;
        }
        isAttached = false;
        if (saveState) {
            tool.saveEndState();
        }
        getStateHandler().unregisterSettingsEventListener(this);
        onDetached();

        final View view = toolView;
        final ViewGroup parent = parentView;
        Animator exitAnimator = createExitAnimator(view);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(view);
            }
        });
        exitAnimator.start();
    }

    /**
     * Builds the panel again for the current state of its tool, without animation.
     */
    @MainThread
    final void refresh() {
        getStateHandler().unregisterSettingsEventListener(this);
        onDetached();
        parentView.removeView(toolView);
        attach(parentView);
    }

    public final boolean isAttached() {
        return isAttached;
    }

    public final boolean isInited() {
        return isInited;
    }

    protected StateHandler getStateHandler() {
        return tool.getStateHandler();
    }

    /**
     * Tells the stage that the panel covers the screen from this y position (in pixels) down, so
     * the image is fitted above it; -1 means nothing is covered.
     */
    protected void updateStageOverlapping(int y) {
        getStateHandler().getStateModel(EditorShowState.class).setStageOverlapping(y);
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * Called after the panel view was inflated and added.
     */
    @MainThread
    protected void onAttached(Context context, @NonNull View panelView, T tool) {
    }

    /**
     * Called when the panel is removed.
     */
    @MainThread
    protected void onDetached() {
    }

    @NonNull
    protected Animator createShowAnimator(@NonNull View panelView) {
        Animator animator = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f);
        animator.addListener(new SetHardwareAnimatedViews(panelView));
        animator.setDuration(200);
        return animator;
    }

    @NonNull
    protected Animator createExitAnimator(@NonNull View panelView) {
        Animator animator = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f);
        animator.addListener(new SetHardwareAnimatedViews(panelView));
        animator.setDuration(200);
        return animator;
    }
}
