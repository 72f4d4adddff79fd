/*
 * Clarity program that turns an Android ColorMatrix into the matrix and offset uniforms of the
 * base setters.
 */
package ht.com.aov_analog.opengl.programs;

import android.graphics.ColorMatrix;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
    create = "GlProgramBase_Clarity",
    vertexShader = "vertex_shader_default.glsl",
    fragmentShader = "fragment_shader_clarity.glsl"
)
public class GlProgramClarity extends GlProgramBase_Clarity {
// ========================================================================= //
  // variables
  private float[] colorValues;
// ========================================================================= //
  // instance methods
  {
    // A single buffer is refilled in full on every call, so each conversion allocates nothing.
    colorValues = new float[16];
  }

  public GlProgramClarity() {
    super();
  }

  // Splits the 4x5 Android color matrix into a 4x4 matrix and an offset vector scaled to 0..1.
  public void setAndroidColorMatrix(ColorMatrix colorMatrix) {
    float[] values = colorMatrix.getArray();
    // Android's array holds 4 rows of 5 floats. Copying the first four of each row into
    // consecutive slots means GL, reading with transpose false, sees each Android row as a column.
    System.arraycopy(values, 0, colorValues, 0, 4);
    System.arraycopy(values, 5, colorValues, 4, 4);
    System.arraycopy(values, 10, colorValues, 8, 4);
    System.arraycopy(values, 15, colorValues, 12, 4);
    setUniformColorMatrix(colorValues);
    // Indices 4, 9, 14 and 19 hold the per-row offsets on a 0..255 scale; dividing by 255 maps,
    // for example, 51 to 0.2.
    setUniformColorOffset(values[4] / 255, values[9] / 255, values[14] / 255, values[19] / 255);
  }

} // end of class
