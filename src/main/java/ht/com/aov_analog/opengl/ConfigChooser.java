package ht.com.aov_analog.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an RGBA 8888 EGL config for OpenGL ES of the given version. If no such config exists,
 * the first config the display offers for that version is taken.
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL_OPENGL_ES2_BIT, missing in EGL10.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final boolean withDepthBuffer;
    private final int eglVersion;

    /**
     * @param withDepthBuffer true to ask for a 16 bit depth buffer
     * @param eglVersion      OpenGL ES version (2)
     */
    public ConfigChooser(boolean withDepthBuffer, int eglVersion) {
        this.withDepthBuffer = withDepthBuffer;
        this.eglVersion = eglVersion;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int renderableType = eglVersion >= 2 ? EGL_OPENGL_ES2_BIT : 1;
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, renderableType,
                EGL10.EGL_NONE
        };
        EGLConfig config = choose(egl, display, attributes);
        if (config == null) {
            config = choose(egl, display, new int[]{EGL10.EGL_RENDERABLE_TYPE, renderableType, EGL10.EGL_NONE});
        }
        if (config == null) {
            throw new IllegalArgumentException("No EGL config for OpenGL ES " + eglVersion);
        }
        return config;
    }

    /**
     * @return the config with exactly 8 bits per color channel, else the first match, else null.
     */
    private static EGLConfig choose(EGL10 egl, EGLDisplay display, int[] attributes) {
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attributes, null, 0, count) || count[0] <= 0) {
            return null;
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, attributes, configs, configs.length, count);
        int[] value = new int[1];
        for (EGLConfig config : configs) {
            if (config != null
                    && attribute(egl, display, config, EGL10.EGL_RED_SIZE, value) == 8
                    && attribute(egl, display, config, EGL10.EGL_GREEN_SIZE, value) == 8
                    && attribute(egl, display, config, EGL10.EGL_BLUE_SIZE, value) == 8
                    && attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE, value) == 8) {
                return config;
            }
        }
        return configs[0];
    }

    private static int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
