package ht.com.aov_analog.opengl.canvas;

import android.support.annotation.RawRes;

/**
 * Fragment shader, its GLSL source is a raw resource.
 * For external (camera) input the {@code u_image} sampler is turned into a
 * {@code samplerExternalOES}, see {@link GlProgram#setUseDynamicInput(boolean)}.
 */
public class GlFragmentShader {

    private static final String IMAGE_SAMPLER = "uniform sampler2D u_image;";
    private static final String EXTERNAL_IMAGE_SAMPLER = "uniform samplerExternalOES u_image;";
    private static final String EXTERNAL_EXTENSION = "#extension GL_OES_EGL_image_external : require\n";

    @RawRes
    final int sourceResource;

    public GlFragmentShader(@RawRes int sourceResource) {
        this.sourceResource = sourceResource;
    }

    /**
     * @param externalInput true to read {@code u_image} from an external (OES) texture.
     */
    String getSource(boolean externalInput) {
        String source = GlProgram.readSource(sourceResource);
        return externalInput
                ? EXTERNAL_EXTENSION + source.replace(IMAGE_SAMPLER, EXTERNAL_IMAGE_SAMPLER)
                : source;
    }
}
