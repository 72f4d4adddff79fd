/*
 * Chunk drawing program with no members of its own; the annotation names GlProgramBase_ChunkDraw,
 * the default vertex shader and the chunk fragment shader.
 */
package ht.com.aov_analog.opengl.programs;

import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_ChunkDraw",
    vertexShader = "vertex_shader_default.glsl",
    fragmentShader = "fragment_shader_chunk.glsl"
)
public class GlProgramChunkDraw extends GlProgramBase_ChunkDraw {
} // end of class
