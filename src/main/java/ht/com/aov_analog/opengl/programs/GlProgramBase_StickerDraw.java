/*
 * Wraps the layer vertex shader and the sticker fragment shader as one program, with setters for
 * its colour transform, outline and image uniforms. Each vec4 uniform takes either four floats or
 * a four-element array. The two overloads share a cached location that starts at -1 and is fetched
 * by name on first use. The colour matrix and offset setters have the same form as the clarity
 * program's. All writes target the program in use.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_StickerDraw extends GlProgram {

  public GlProgramBase_StickerDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_layer),
          new GlFragmentShader(R.raw.fragment_shader_sticker));
  }

  private int u_colorMatrix_handle = -1;
  public void setUniformColorMatrix(@Size(16)float[] values) {
    if (u_colorMatrix_handle == -1) {
      u_colorMatrix_handle = getUniform("u_colorMatrix");
    }
    // With transpose false, GL reads the 16 values from index 0 column by column.
    GLES20.glUniformMatrix4fv(u_colorMatrix_handle, 1, false, values, 0);
  }
  private int u_outsideLineColor_handle = -1;
  public void setUniformOutsideLineColor(float x, float y, float z, float w) {
    if (u_outsideLineColor_handle == -1) {
      u_outsideLineColor_handle = getUniform("u_outsideLineColor");
    }
    GLES20.glUniform4f(u_outsideLineColor_handle, x, y, z, w);
  }
  public void setUniformOutsideLineColor(@Size(4)float[] values) {
    if (u_outsideLineColor_handle == -1) {
      u_outsideLineColor_handle = getUniform("u_outsideLineColor");
    }
    GLES20.glUniform4fv(u_outsideLineColor_handle, 1, values, 0);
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
  private int u_outsideRangeRect_handle = -1;
  /**
   * The four floats fill one vec4; which component holds which edge of the rect is decided by the
   * shader.
   */
  public void setUniformOutsideRangeRect(float x, float y, float z, float w) {
    if (u_outsideRangeRect_handle == -1) {
      u_outsideRangeRect_handle = getUniform("u_outsideRangeRect");
    }
    GLES20.glUniform4f(u_outsideRangeRect_handle, x, y, z, w);
  }
  public void setUniformOutsideRangeRect(@Size(4)float[] values) {
    if (u_outsideRangeRect_handle == -1) {
      u_outsideRangeRect_handle = getUniform("u_outsideRangeRect");
    }
    GLES20.glUniform4fv(u_outsideRangeRect_handle, 1, values, 0);
  }
  /**
   * A single-float uniform, cached like the rest; the value is sent without any check.
   */
  private int u_outsideLineAspect_handle = -1;
  public void setUniformOutsideLineAspect(float value) {
    if (u_outsideLineAspect_handle == -1) {
      u_outsideLineAspect_handle = getUniform("u_outsideLineAspect");
    }
    GLES20.glUniform1f(u_outsideLineAspect_handle, value);
  }
}
