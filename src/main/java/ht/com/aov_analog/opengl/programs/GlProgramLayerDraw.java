/*
 * Layer drawing program that sends a BlendMode to the shader as its enum ordinal.
 */
package ht.com.aov_analog.opengl.programs;

import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;
import ht.com.aov_analog.sdk.models.constant.BlendMode;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_LayerDraw",
    vertexShader = "vertex_shader_layer.glsl",
    fragmentShader = "fragment_shader_layer.glsl"
)
public class GlProgramLayerDraw extends GlProgramBase_LayerDraw {
// ========================================================================= //
  // instance methods
  public void setUniformBlendmode(BlendMode blendMode) {
    // Null is sent as 0, which is also the ordinal of the first BlendMode constant, so the shader
    // receives the same value for both; reordering the enum changes the numbers sent.
    if (blendMode == null) {
      super.setUniformBlendmode(0);
      return;
    }
    super.setUniformBlendmode(blendMode.ordinal());
  }
} // end of class
