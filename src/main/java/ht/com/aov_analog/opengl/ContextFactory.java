package ht.com.aov_analog.opengl;

import android.opengl.GLSurfaceView;
import android.support.annotation.Nullable;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates the EGL context of a GLSurfaceView together with a second context sharing its objects
 * (textures), which the GL worker thread uses to upload textures in the background. The worker is
 * set up once; later contexts share with the worker's context, so its uploads stay visible.
 */
public class ContextFactory implements GLSurfaceView.EGLContextFactory {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * The texture context handed to the GL worker, null until then.
     */
    @Nullable
    private static volatile GlContext workerContext = null;

    private final int eglVersion;
    @Nullable
    private volatile GlContext lastContext = null;

    /**
     * @param eglVersion OpenGL ES version (2)
     */
    public ContextFactory(int eglVersion) {
        this.eglVersion = eglVersion;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, eglVersion, EGL10.EGL_NONE};
        GlContext worker = workerContext;
        EGLContext context = EGL10.EGL_NO_CONTEXT;
        if (worker != null && worker.display.equals(display)) {
            context = egl.eglCreateContext(display, eglConfig, worker.textureContext, attributes);
        }
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        }
        if (worker == null) {
            EGLContext textureContext = egl.eglCreateContext(display, eglConfig, context, attributes);
            lastContext = new GlContext(egl, textureContext, display, eglConfig, eglVersion);
        }
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
        // A texture context nobody took is destroyed with its context; the worker's one stays.
        GlContext unused = lastContext;
        if (unused != null && unused != workerContext) {
            egl.eglDestroyContext(display, unused.textureContext);
        }
        lastContext = null;
    }

    /**
     * Hand out the shared texture context of the last created context, for the GL worker.
     *
     * @return the context, null if none was created (yet).
     */
    @Nullable
    public GlContext getLastContext() {
        GlContext context = lastContext;
        if (context != null) {
            workerContext = context;
        }
        return context;
    }

    /**
     * What a GL worker needs to make the shared texture context current.
     */
    public static class GlContext {
        public final EGL10 egl;
        public final EGLContext textureContext;
        public final EGLDisplay display;
        public final EGLConfig eglConfig;
        public final int eglVersion;

        GlContext(EGL10 egl, EGLContext textureContext, EGLDisplay display, EGLConfig eglConfig, int eglVersion) {
            this.egl = egl;
            this.textureContext = textureContext;
            this.display = display;
            this.eglConfig = eglConfig;
            this.eglVersion = eglVersion;
        }
    }
}
