/*
 * Holds the linear blur shader program and its uniform setters. Two-component uniforms come in two
 * forms: separate x and y floats through glUniform2f, or an array through glUniform2fv. Both forms
 * of a pair share one cached location field, so whichever runs first does the lookup. Every
 * location starts at -1 and is fetched by name on first use. Values are written to the program in
 * use, so this program must be current when they are set.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_LinearBlur extends GlProgram {

  public GlProgramBase_LinearBlur() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_linear_blur));
  }

  /**
   * One field serves both setUniformTexSize overloads, so mixing the float and array forms still
   * looks up u_texSize only once.
   */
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
    // Reads exactly one vec2 starting at index 0, so the array needs at least two elements; any
    // further elements are ignored.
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
  /**
   * Start and end positions are separate vec2 uniforms, each with its own cached location, so
   * setting one never changes the other.
   */
  private int u_startPosition_handle = -1;
  public void setUniformStartPosition(float x, float y) {
    if (u_startPosition_handle == -1) {
      u_startPosition_handle = getUniform("u_startPosition");
    }
    GLES20.glUniform2f(u_startPosition_handle, x, y);
  }
  public void setUniformStartPosition(@Size(2)float[] values) {
    if (u_startPosition_handle == -1) {
      u_startPosition_handle = getUniform("u_startPosition");
    }
    GLES20.glUniform2fv(u_startPosition_handle, 1, values, 0);
  }
  private int u_gradientSize_handle = -1;
  public void setUniformGradientSize(float value) {
    if (u_gradientSize_handle == -1) {
      u_gradientSize_handle = getUniform("u_gradientSize");
    }
    GLES20.glUniform1f(u_gradientSize_handle, value);
  }
  private int u_endPosition_handle = -1;
  public void setUniformEndPosition(float x, float y) {
    if (u_endPosition_handle == -1) {
      u_endPosition_handle = getUniform("u_endPosition");
    }
    GLES20.glUniform2f(u_endPosition_handle, x, y);
  }
  public void setUniformEndPosition(@Size(2)float[] values) {
    if (u_endPosition_handle == -1) {
      u_endPosition_handle = getUniform("u_endPosition");
    }
    GLES20.glUniform2fv(u_endPosition_handle, 1, values, 0);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    // Passes the cached sampler location and unit 0 to the texture, which does the binding.
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_blurRadius_handle = -1;
  public void setUniformBlurRadius(float value) {
    if (u_blurRadius_handle == -1) {
      u_blurRadius_handle = getUniform("u_blurRadius");
    }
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
