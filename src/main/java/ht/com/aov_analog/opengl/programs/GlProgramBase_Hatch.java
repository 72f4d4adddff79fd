/*
 * Binds the default vertex shader with the hatch fragment shader and exposes one setter per shader
 * uniform. Each location is fetched by name the first time its setter runs and is cached in a
 * field that starts at -1. Values go through GLES20, which writes them to whichever program is in
 * use, so this one must be current.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_Hatch extends GlProgram {

  public GlProgramBase_Hatch() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_hatch));
  }

  private int width_handle = -1;
  public void setWidth(float value) {
    if (width_handle == -1) {
      width_handle = getUniform("width");
    }
    GLES20.glUniform1f(width_handle, value);
  }
  private int delta_handle = -1;
  public void setDelta(float value) {
    if (delta_handle == -1) {
      delta_handle = getUniform("delta");
    }
    GLES20.glUniform1f(delta_handle, value);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    // The texture receives the cached sampler location and texture unit 0; every image setter in
    // these programs uses unit 0.
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int height_handle = -1;
  public void setHeight(float value) {
    if (height_handle == -1) {
      height_handle = getUniform("height");
    }
    GLES20.glUniform1f(height_handle, value);
  }
  private int intensity_handle = -1;
  public void setIntensity(float value) {
    if (intensity_handle == -1) {
      intensity_handle = getUniform("intensity");
    }
    GLES20.glUniform1f(intensity_handle, value);
  }
}
