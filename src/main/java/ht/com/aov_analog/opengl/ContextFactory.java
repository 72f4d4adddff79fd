package ht.com.aov_analog.opengl;

import android.opengl.GLSurfaceView;
import android.support.annotation.Nullable;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates the EGL context of a GLSurfaceView together with a second context sharing its objects
 * (textures), which the GL worker thread uses to upload textures in the background.
 */
public class ContextFactory implements GLSurfaceView.EGLContextFactory {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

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
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        EGLContext textureContext = egl.eglCreateContext(display, eglConfig, context, attributes);
        if (textureContext == null || textureContext == EGL10.EGL_NO_CONTEXT) {
            Log.e("ContextFactory", "No shared texture context, error " + egl.eglGetError());
        } else {
            lastContext = new GlContext(egl, textureContext, display, eglConfig, eglVersion);
        }
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // The texture context stays alive: the GL worker may still use it.
        if (!egl.eglDestroyContext(display, context)) {
            Log.e("ContextFactory", "eglDestroyContext failed, error " + egl.eglGetError());
        }
    }

    /**
     * @return the shared texture context of the last created context, null if none yet.
     */
    @Nullable
    public GlContext getLastContext() {
        return lastContext;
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
