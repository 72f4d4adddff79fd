package ht.com.aov_analog.opengl.programs;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;

/**
 * Draws a camera frame with the transform matrix of its SurfaceTexture applied to the texture
 * coordinates in the vertex shader.
 */
abstract class GlProgramBase_CameraCorrection extends GlProgram {

  public GlProgramBase_CameraCorrection() {
    super(new GlVertexShader(R.raw.vertex_shader_camera_correction),
          new GlFragmentShader(R.raw.fragment_shader_default));
  }
}
