package ht.com.aov_analog.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlFragmentShader;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.canvas.GlVertexShader;
import ht.com.aov_analog.opengl.textures.GlTexture;

/**
 * Color lookup through a LUT image: texRes x texRes pixels holding hTileCount x vTileCount tiles,
 * tiles in rows from the top left. Blue selects the tile, red runs to the right and green
 * downwards inside a tile. The result is mixed with the input by the intensity.
 */
@WorkerThread
public class GlProgram3DLut extends GlProgram {

  public GlProgram3DLut() {
    super(new GlVertexShader(R.raw.vertex_shader_default),
          new GlFragmentShader(R.raw.fragment_shader_3d_lut));
  }

  /**
   * -1 means the location has not been looked up yet.
   */
  private int u_texRes_handle = -1;
  public void setUniformTexRes(int value) {
    if (u_texRes_handle == -1) {
      u_texRes_handle = getUniform("u_texRes");
    }
    GLES20.glUniform1f(u_texRes_handle, value);
  }
  private int u_hTileCount_handle = -1;
  public void setUniformHTileCount(int value) {
    if (u_hTileCount_handle == -1) {
      u_hTileCount_handle = getUniform("u_hTileCount");
    }
    GLES20.glUniform1f(u_hTileCount_handle, value);
  }
  private int u_vTileCount_handle = -1;
  public void setUniformVTileCount(int value) {
    if (u_vTileCount_handle == -1) {
      u_vTileCount_handle = getUniform("u_vTileCount");
    }
    GLES20.glUniform1f(u_vTileCount_handle, value);
  }
  private int u_intensity_handle = -1;
  public void setUniformIntensity(float value) {
    if (u_intensity_handle == -1) {
      u_intensity_handle = getUniform("u_intensity");
    }
    GLES20.glUniform1f(u_intensity_handle, value);
  }
  private int u_image_handle = -1;
  public void setUniformImage(GlTexture texture) {
    if (u_image_handle == -1) {
      u_image_handle = getUniform("u_image");
    }
    texture.bindTexture(u_image_handle, GLES20.GL_TEXTURE0);
  }
  private int u_lutTexture_handle = -1;
  public void setUniformLutTexture(GlTexture texture) {
    if (u_lutTexture_handle == -1) {
      u_lutTexture_handle = getUniform("u_lutTexture");
    }
    // Unit 1, because the image always takes unit 0.
    texture.bindTexture(u_lutTexture_handle, GLES20.GL_TEXTURE1);
  }
}
