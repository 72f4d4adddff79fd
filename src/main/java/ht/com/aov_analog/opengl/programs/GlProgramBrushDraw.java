/*
 * Brush drawing program that adds nothing to GlProgramBase_BrushDraw; its annotation names that
 * base plus the particle and brush shaders.
 */
package ht.com.aov_analog.opengl.programs;

import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_BrushDraw",
    vertexShader = "vertex_shader_particle.glsl",
    fragmentShader = "fragment_shader_brush.glsl"
)
public class GlProgramBrushDraw extends GlProgramBase_BrushDraw {
} // end of class
