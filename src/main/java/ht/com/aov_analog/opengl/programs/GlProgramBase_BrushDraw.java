package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;

/**
 * Draws brush stamps as point sprites: each point is a round dab whose edge softness follows the
 * hardness. The output is coverage only (white with alpha).
 */
abstract class GlProgramBase_BrushDraw extends GlProgram {

  public GlProgramBase_BrushDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_particle),
          new GlFragmentShader(R.raw.fragment_shader_brush));
  }

  /**
   * -1 means the location has not been looked up yet.
   */
  private int u_pointSize_handle = -1;
  /**
   * Diameter of a stamp in frame buffer pixels.
   */
  public void setUniformPointSize(float value) {
    if (u_pointSize_handle == -1) {
      u_pointSize_handle = getUniform("u_pointSize");
    }
    GLES20.glUniform1f(u_pointSize_handle, value);
  }
  private int u_hardness_handle = -1;
  public void setUniformHardness(float value) {
    if (u_hardness_handle == -1) {
      u_hardness_handle = getUniform("u_hardness");
    }
    GLES20.glUniform1f(u_hardness_handle, value);
  }
}
