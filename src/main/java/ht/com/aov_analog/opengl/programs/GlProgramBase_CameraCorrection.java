package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

/**
 * Draws a camera frame with the transform matrix of its SurfaceTexture applied to the texture
 * coordinates in the vertex shader.
 */
abstract class GlProgramBase_CameraCorrection extends GlProgram {

  public GlProgramBase_CameraCorrection() {
    super(new GlVertexShader(R.raw.vertex_shader_camera_correction),
          new GlFragmentShader(R.raw.fragment_shader_default));
  }

  /**
   * -1 means the location has not been looked up yet.
   */
  private int u_textureMatrix_handle = -1;
  public void setUniformTextureMatrix(@Size(16)float[] values) {
    if (u_textureMatrix_handle == -1) {
      u_textureMatrix_handle = getUniform("u_textureMatrix");
    }
    GLES20.glUniformMatrix4fv(u_textureMatrix_handle, 1, false, values, 0);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
}
