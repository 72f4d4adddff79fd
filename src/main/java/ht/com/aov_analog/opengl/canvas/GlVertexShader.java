package ht.com.aov_analog.opengl.canvas;

import android.support.annotation.RawRes;

/**
 * Vertex shader, its GLSL source is a raw resource.
 */
public class GlVertexShader {

    @RawRes
    final int sourceResource;

    public GlVertexShader(@RawRes int sourceResource) {
        this.sourceResource = sourceResource;
    }

    String getSource() {
        return GlProgram.readSource(sourceResource);
    }
}
