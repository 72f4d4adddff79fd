/*
 * Wraps the default vertex shader and the clarity fragment shader as one GL program, with a typed
 * setter for each of its uniforms. Each setter looks up its uniform location by name on first use
 * and keeps it in a field that starts at -1. After that, the setter writes the value through
 * GLES20. GL applies uniform writes to the program currently in use, so callers must make this
 * program current before calling any setter.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_Clarity extends GlProgram {

  public GlProgramBase_Clarity() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_clarity));
  }

  /**
   * Cached location for u_colorMatrix, where -1 means not yet looked up; if the lookup itself
   * yields -1, the name is looked up again on the next call.
   */
  private int u_colorMatrix_handle = -1;
  public void setUniformColorMatrix(@Size(16)float[] values) {
    if (u_colorMatrix_handle == -1) {
      u_colorMatrix_handle = getUniform("u_colorMatrix");
    }
    // GL ES 2.0 requires transpose to be false, so the 16 values are read from index 0 as four
    // columns of four.
    GLES20.glUniformMatrix4fv(u_colorMatrix_handle, 1, false, values, 0);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_colorOffset_handle = -1;
  public void setUniformColorOffset(float x, float y, float z, float w) {
    if (u_colorOffset_handle == -1) {
      u_colorOffset_handle = getUniform("u_colorOffset");
    }
    GLES20.glUniform4f(u_colorOffset_handle, x, y, z, w);
  }
  public void setUniformColorOffset(@Size(4)float[] values) {
    if (u_colorOffset_handle == -1) {
      u_colorOffset_handle = getUniform("u_colorOffset");
    }
    GLES20.glUniform4fv(u_colorOffset_handle, 1, values, 0);
  }
  private int u_pixelDimension_handle = -1;
  public void setUniformPixelDimension(float x, float y) {
    if (u_pixelDimension_handle == -1) {
      u_pixelDimension_handle = getUniform("u_pixelDimension");
    }
    GLES20.glUniform2f(u_pixelDimension_handle, x, y);
  }
  public void setUniformPixelDimension(@Size(2)float[] values) {
    if (u_pixelDimension_handle == -1) {
      u_pixelDimension_handle = getUniform("u_pixelDimension");
    }
    GLES20.glUniform2fv(u_pixelDimension_handle, 1, values, 0);
  }
  private int u_clarity_handle = -1;
  public void setUniformClarity(float value) {
    if (u_clarity_handle == -1) {
      u_clarity_handle = getUniform("u_clarity");
    }
    GLES20.glUniform1f(u_clarity_handle, value);
  }
}
