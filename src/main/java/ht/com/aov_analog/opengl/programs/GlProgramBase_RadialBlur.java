/*
 * Holds the radial blur shader program with typed uniform setters, laid out like the linear blur
 * one but with a single position uniform in place of start and end positions. Each location is
 * fetched by name the first time any setter for that uniform runs, and is kept in a field
 * initialised to -1. Array overloads read one vector from index 0. All writes go to whichever
 * program GL currently has in use.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_RadialBlur extends GlProgram {

  public GlProgramBase_RadialBlur() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_radial_blur));
  }

  private int u_texSize_handle = -1;
  public void setUniformTexSize(float x, float y) {
    if (u_texSize_handle == -1) {
      u_texSize_handle = getUniform("u_texSize");
    }
    GLES20.glUniform2f(u_texSize_handle, x, y);
  }
  public void setUniformTexSize(@Size(2)float[] values) {
    if (u_texSize_handle == -1) {
      u_texSize_handle = getUniform("u_texSize");
    }
    GLES20.glUniform2fv(u_texSize_handle, 1, values, 0);
  }
  private int u_delta_handle = -1;
  public void setUniformDelta(float x, float y) {
    if (u_delta_handle == -1) {
      u_delta_handle = getUniform("u_delta");
    }
    GLES20.glUniform2f(u_delta_handle, x, y);
  }
  public void setUniformDelta(@Size(2)float[] values) {
    if (u_delta_handle == -1) {
      u_delta_handle = getUniform("u_delta");
    }
    GLES20.glUniform2fv(u_delta_handle, 1, values, 0);
  }
  private int u_gradientSize_handle = -1;
  public void setUniformGradientSize(float value) {
    if (u_gradientSize_handle == -1) {
      u_gradientSize_handle = getUniform("u_gradientSize");
    }
    GLES20.glUniform1f(u_gradientSize_handle, value);
  }
  /**
   * One location field serves both setUniformPosition overloads, so mixing them still looks up
   * u_position only once.
   */
  private int u_position_handle = -1;
  public void setUniformPosition(float x, float y) {
    if (u_position_handle == -1) {
      u_position_handle = getUniform("u_position");
    }
    GLES20.glUniform2f(u_position_handle, x, y);
  }
  public void setUniformPosition(@Size(2)float[] values) {
    if (u_position_handle == -1) {
      u_position_handle = getUniform("u_position");
    }
    GLES20.glUniform2fv(u_position_handle, 1, values, 0);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    // Unit 0 is the same unit every other image setter in these programs uses.
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_blurRadius_handle = -1;
  public void setUniformBlurRadius(float value) {
    if (u_blurRadius_handle == -1) {
      u_blurRadius_handle = getUniform("u_blurRadius");
    }
    // No range check is made here; the radius reaches the shader exactly as given.
    GLES20.glUniform1f(u_blurRadius_handle, value);
  }
  private int u_size_handle = -1;
  public void setUniformSize(float value) {
    if (u_size_handle == -1) {
      u_size_handle = getUniform("u_size");
    }
    GLES20.glUniform1f(u_size_handle, value);
  }
}
