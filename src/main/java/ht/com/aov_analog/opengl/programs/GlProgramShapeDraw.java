/*
 * Shape drawing program with no members of its own; the annotation names GlProgramBase_ShapeDraw
 * and the default shaders that base loads.
 */
package ht.com.aov_analog.opengl.programs;

import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_ShapeDraw",
    vertexShader = "vertex_shader_default.glsl",
    fragmentShader = "fragment_shader_default.glsl"
)
public class GlProgramShapeDraw extends GlProgramBase_ShapeDraw {
} // end of class
