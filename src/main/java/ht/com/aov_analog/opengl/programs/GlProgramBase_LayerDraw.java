package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

/**
 * Blends a layer image over the background image with a blend mode and an alpha. The background
 * is bound on texture unit 1, the layer image on unit 0.
 */
abstract class GlProgramBase_LayerDraw extends GlProgram {

  public GlProgramBase_LayerDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_layer),
          new GlFragmentShader(R.raw.fragment_shader_layer));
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
  private int u_backgroundImage_handle = -1;
  public void setUniformBackgroundImage(GlTexture texture) {
    if (u_backgroundImage_handle == -1) {
      u_backgroundImage_handle = getUniform("u_backgroundImage");
    }
    // A second unit, so the layer image on unit 0 does not replace it.
    texture.bindTexture(u_backgroundImage_handle, GLES20.GL_TEXTURE1);
  }
  private int u_blendmode_handle = -1;
  public void setUniformBlendmode(int value) {
    if (u_blendmode_handle == -1) {
      u_blendmode_handle = getUniform("u_blendmode");
    }
    GLES20.glUniform1i(u_blendmode_handle, value);
  }
  private int u_alpha_handle = -1;
  public void setUniformAlpha(float value) {
    if (u_alpha_handle == -1) {
      u_alpha_handle = getUniform("u_alpha");
    }
    GLES20.glUniform1f(u_alpha_handle, value);
  }
}
