/*
 * Base for the editor's frame-layout containers. Construction resolves the StateHandler from the
 * context and caches the EditorShowState model and the display density for subclasses. Attach and
 * detach pair the event-listener registration, so the view is registered only while it is in a
 * window.
 */
package ht.com.aov_analog.sdk.views.abstracts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Frame layout version of {@link ImgLyUIView}: it finds the StateHandler of its context on construction
 * and registers itself for events while attached.
 */
public class ImgLyUIFrameContainer extends FrameLayout {

    protected EditorShowState showState;
    protected final float uiDensity;
    private final StateHandler stateHandler;

    public ImgLyUIFrameContainer(Context context) {
        this(context, null);
    }

    public ImgLyUIFrameContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgLyUIFrameContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scale factor from dp to pixels, e.g. 2.0 means 1 dp is 2 px.
        uiDensity = getResources().getDisplayMetrics().density;
        try {
            stateHandler = StateHandler.findInViewContext(context);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            // A context without a StateHandler makes construction fail with an unchecked
            // exception, so stateHandler is never null afterwards.
            throw new RuntimeException(e);
        }
        showState = stateHandler.getStateModel(EditorShowState.class);
    }

    @NonNull
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stateHandler.registerSettingsEventListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the base detach, the reverse of attach, where registration follows
        // the base call.
        stateHandler.unregisterSettingsEventListener(this);
        super.onDetachedFromWindow();
    }
}
