package ht.com.aov_analog.opengl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Thread that runs GL tasks one after another on its own EGL context, shared with the preview's
 * context so textures made here can be drawn there. Tasks sent before {@link #init} (or when the
 * context can't be made) still run, without a current GL context.
 */
public class GlWorker extends HandlerThread implements Handler.Callback {
    private static final String TAG = "GlWorker";
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int INIT = Integer.MIN_VALUE;

    /**
     * True until the GL worker has been given the preview's context (GlGround clears it).
     */
    public static volatile boolean needGlWorkerInit = true;

    private final Handler handler;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    public GlWorker() {
        super("GlWorker", Process.THREAD_PRIORITY_DISPLAY);
        start();
        handler = new Handler(getLooper(), this);
    }

    /**
     * Creates, on the worker thread, a context sharing sharedContext and makes it current on a
     * 1x1 pbuffer surface.
     */
    public void init(final EGL10 egl, final EGLContext sharedContext, final EGLDisplay display, final EGLConfig config, final int eglVersion) {
        handler.obtainMessage(INIT, new Runnable() {
            @Override
            public void run() {
                createContext(egl, sharedContext, display, config, eglVersion);
            }
        }).sendToTarget();
    }

    private void createContext(EGL10 egl, EGLContext sharedContext, EGLDisplay display, EGLConfig config, int eglVersion) {
        EGLContext context = egl.eglCreateContext(display, config, sharedContext, new int[]{EGL_CONTEXT_CLIENT_VERSION, eglVersion, EGL10.EGL_NONE});
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config, new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        egl.eglMakeCurrent(display, surface, surface, context);
        this.egl = egl;
        this.display = display;
        this.context = context;
        this.surface = surface;
    }

    /**
     * Queues task (a Runnable) to run on this thread.
     */
    public void sendAction(int action, int groupId, Object task) {
        handler.obtainMessage(action, groupId, 0, task).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            ((Runnable) msg.obj).run();
        } catch (RuntimeException e) {
            Log.e(TAG, "GL task failed", e);
        }
        return true;
    }

    /**
     * Releases the context after the tasks already queued and ends the thread.
     */
    public void kill() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (egl != null) {
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl.eglDestroySurface(display, surface);
                    egl.eglDestroyContext(display, context);
                    egl = null;
                }
                quit();
            }
        });
    }
}
