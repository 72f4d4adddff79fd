/*
 * Pairs the default vertex and fragment shaders into a program whose only uniform setter binds the
 * image texture. It looks up the u_image location once, then hands it, with texture unit 0, to the
 * texture.
 */
package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

abstract class GlProgramBase_ShapeDraw extends GlProgram {

  public GlProgramBase_ShapeDraw() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_default));
  }

  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
}
