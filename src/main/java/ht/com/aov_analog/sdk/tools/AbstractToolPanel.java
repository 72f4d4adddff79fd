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
import ht.com.aov_analog.sdk.utils.ThreadUtils;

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
    /**
     * True once the attached panel is set up.
     */
    private boolean isInited = false;

    public AbstractToolPanel() {
    }

    /**
     * Binds this panel to its tool; called once after construction.
     */
    final void init(T tool) {
        this.tool = tool;
    }

    /**
     * Inflates the panel into the container and saves the tool's initial state. The panel is set
     * up ({@link #onAttached(Context, View, AbstractEditorTool)}, events, show animation) right
     * after, on the main thread, because the tool finishes its own attach (e.g. fetches its
     * settings) once this returns.
     *
     * @return the panel view
     */
    @MainThread
    final View attach(@NonNull ViewGroup parent) {
        parentView = parent;
        final View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        toolView = view;
        parent.addView(view);
        isAttached = true;
        tool.saveInitialState();

        ThreadUtils.postToMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                // Skipped when the panel was detached or rebuilt meanwhile.
                if (isAttached && toolView == view) {
                    onAttached(view.getContext(), view, tool);
                    isInited = true;
                    getStateHandler().registerSettingsEventListener(AbstractToolPanel.this);
                    createShowAnimator(view).start();
                }
            }
        });
        return view;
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
        final View view = toolView;
        final ViewGroup parent = parentView;
        if (!isInited) {
            parent.removeView(view);
            return;
        }
        isInited = false;
        getStateHandler().unregisterSettingsEventListener(this);
        onDetached();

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
        if (isInited) {
            getStateHandler().unregisterSettingsEventListener(this);
            onDetached();
            isInited = false;
        }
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
