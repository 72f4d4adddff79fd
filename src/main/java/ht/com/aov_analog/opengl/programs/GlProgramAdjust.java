/*
 * Feeds the color-adjust fragment shader from Java values. setAndroidColorMatrix reshapes an
 * Android 4x5 ColorMatrix into the 4x4 matrix and offset uniforms, and the other setters pass
 * gamma, shadows, highlights and the image texture. Each setter looks up its uniform location on
 * its first call, keeps it in a field and then sets the value. The program has to be current (see
 * use()) when a setter runs, because GL uniform calls write to the current program.
 */
package ht.com.aov_analog.opengl.programs;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

/**
 * Color adjustments: an Android color matrix, then shadows and highlights, then gamma.
 * Neutral values are gamma 1, shadows 0 and highlights 0.
 */
@WorkerThread
public class GlProgramAdjust extends GlProgram {

  /**
   * Reused by every setAndroidColorMatrix call.
   */
  private final float[] colorValues = new float[16];

  public GlProgramAdjust() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_adjust));
  }

  /**
   * Splits the 4x5 Android color matrix into a 4x4 matrix and an offset vector scaled to 0..1,
   * packed as in {@link GlProgramClarity}.
   */
  public void setAndroidColorMatrix(ColorMatrix colorMatrix) {
    // getArray gives 20 floats, row by row, five per row; rows start at indexes 0, 5, 10 and 15,
    // and the first four values of each row are copied here.
    float[] values = colorMatrix.getArray();
    System.arraycopy(values, 0, colorValues, 0, 4);
    System.arraycopy(values, 5, colorValues, 4, 4);
    System.arraycopy(values, 10, colorValues, 8, 4);
    System.arraycopy(values, 15, colorValues, 12, 4);
    setUniformColorMatrix(colorValues);
    // The fifth value of each row (indexes 4, 9, 14, 19) is an offset in 0..255 units; dividing by
    // 255 maps it to the shader's 0..1 range, so 255 becomes 1.0.
    setUniformColorOffset(values[4] / 255, values[9] / 255, values[14] / 255, values[19] / 255);
  }

  /**
   * -1 means the location has not been looked up yet.
   */
  private int u_colorMatrix_handle = -1;
  public void setUniformColorMatrix(@Size(16)float[] values) {
    if (u_colorMatrix_handle == -1) {
      u_colorMatrix_handle = getUniform("u_colorMatrix");
    }
    // Transpose is false, so GL reads the 16 values in column-major order and each copied Android
    // row becomes a column.
    GLES20.glUniformMatrix4fv(u_colorMatrix_handle, 1, false, values, 0);
  }
  private int u_colorOffset_handle = -1;
  public void setUniformColorOffset(float x, float y, float z, float w) {
    if (u_colorOffset_handle == -1) {
      u_colorOffset_handle = getUniform("u_colorOffset");
    }
    GLES20.glUniform4f(u_colorOffset_handle, x, y, z, w);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    // The image always uses texture unit 0.
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_gamma_handle = -1;
  public void setUniformGamma(float value) {
    if (u_gamma_handle == -1) {
      u_gamma_handle = getUniform("u_gamma");
    }
    GLES20.glUniform1f(u_gamma_handle, value);
  }
  private int u_shadows_handle = -1;
  public void setUniformShadows(float value) {
    if (u_shadows_handle == -1) {
      u_shadows_handle = getUniform("u_shadows");
    }
    GLES20.glUniform1f(u_shadows_handle, value);
  }
  private int u_highlights_handle = -1;
  public void setUniformHighlights(float value) {
    if (u_highlights_handle == -1) {
      u_highlights_handle = getUniform("u_highlights");
    }
    GLES20.glUniform1f(u_highlights_handle, value);
  }
}
