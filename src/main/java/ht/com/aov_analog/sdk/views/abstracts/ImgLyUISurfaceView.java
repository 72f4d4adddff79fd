package ht.com.aov_analog.sdk.views.abstracts;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * {@link GLSurfaceView} version of {@link ImgLyUIView}: it finds the StateHandler of its context on
 * construction (none found is allowed), registers itself for events while attached and runs work
 * in its GL context through {@link #runWithGlContext(Runnable)}.
 */
public class ImgLyUISurfaceView extends GLSurfaceView {

    protected EditorShowState showState;
    /**
     * When true, {@link #postInvalidateUi()} is requested with every render.
     */
    protected boolean willDrawUi = false;
    /**
     * True while attached to a window; read on the GL thread.
     */
    protected volatile boolean isAttached = false;

    @Nullable
    private final StateHandler stateHandler;
    /**
     * The GL thread while it has a current context, else null.
     */
    @Nullable
    private volatile Thread glContextThread = null;

    public ImgLyUISurfaceView(Context context) {
        this(context, null);
    }

    public ImgLyUISurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateHandler handler = null;
        try {
            handler = StateHandler.findInViewContext(context);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            Log.w("ImgLyUISurfaceView", "View without state handler", e);
        }
        stateHandler = handler;
        showState = handler != null ? handler.getStateModel(EditorShowState.class) : null;
    }

    /**
     * @return the state handler of the context, null if there is none.
     */
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    /**
     * Asks the UI overlay to redraw.
     */
    @AnyThread
    public void postInvalidateUi() {
        if (showState != null) {
            showState.invalidateUiOverlay();
        }
    }

    @MainThread
    protected void onAttachedToUI(StateHandler stateHandler) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        if (stateHandler != null) {
            stateHandler.registerSettingsEventListener(this);
            onAttachedToUI(stateHandler);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        glContextThread = null;
        if (stateHandler != null) {
            stateHandler.unregisterSettingsEventListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The renderer is wrapped to learn when the GL context exists.
     */
    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(new ContextTrackingRenderer(renderer));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        glContextThread = null;
        super.surfaceDestroyed(holder);
    }

    /**
     * Run the task with the GL context of this view: queued to the GL thread, or directly when
     * already on it. While no GL context exists (no surface yet, or none at all) the task runs
     * directly on the calling thread, so nobody waits for a context that may never come.
     */
    @AnyThread
    public void runWithGlContext(@NonNull Runnable task) {
        Thread contextThread = glContextThread;
        if (contextThread == null || contextThread == Thread.currentThread()) {
            task.run();
        } else {
            queueEvent(task);
        }
    }

    private class ContextTrackingRenderer implements Renderer {
        private final Renderer renderer;

        ContextTrackingRenderer(Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            glContextThread = Thread.currentThread();
            renderer.onSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            renderer.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            renderer.onDrawFrame(gl);
            if (willDrawUi) {
                postInvalidateUi();
            }
        }
    }
}
