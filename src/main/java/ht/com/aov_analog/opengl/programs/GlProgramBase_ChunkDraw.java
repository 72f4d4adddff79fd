package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

/**
 * Draws a brush chunk buffer: its alpha is the stroke coverage, which is tinted with the color.
 */
abstract class GlProgramBase_ChunkDraw extends GlProgram {

  public GlProgramBase_ChunkDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_chunk));
  }

  /**
   * -1 means the location has not been looked up yet.
   */
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_color_handle = -1;
  public void setUniformColor(float x, float y, float z, float w) {
    if (u_color_handle == -1) {
      u_color_handle = getUniform("u_color");
    }
    GLES20.glUniform4f(u_color_handle, x, y, z, w);
  }
}
