/*
 * Camera correction program with no members of its own; the annotation names
 * GlProgramBase_CameraCorrection, the camera correction vertex shader and the default fragment
 * shader.
 */
package ht.com.aov_analog.opengl.programs;

import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_CameraCorrection",
    vertexShader = "vertex_shader_camera_correction.glsl",
    fragmentShader = "fragment_shader_default.glsl"
)
public class GlProgramCameraCorrectionDraw extends GlProgramBase_CameraCorrection {
} // end of class
