/*
 * Converts the color settings into one Android ColorMatrix plus gamma, shadow and highlight
 * values, and runs them over the source bitmap with a RenderScript kernel. The kernel's output is
 * written back into that same bitmap. The static matrix helpers also work on their own, for
 * example to put the same adjustment on a Paint as a color filter. The output rectangle is the
 * previous operation's rectangle unchanged.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Float4;
import android.support.v8.renderscript.Matrix4f;
import android.support.v8.renderscript.RenderScript;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ScriptC_render_adjust;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.operator.Priority;
import ht.com.aov_analog.sdk.utils.ColorMatrixUtils;

import java.math.BigDecimal;

/**
 * Applies the color adjustments (color matrix, gamma, shadows and highlights) to a source image.
 */
public class ColorAdjustmentOperation extends Operation<ColorAdjustmentSettings> {
  /**
   * Created lazily by getAdjustScript and dropped at the end of each doOperation, so every run
   * builds a fresh script.
   */
  private ScriptC_render_adjust adjustScript;
  private RenderScript rs;
  
  public ColorAdjustmentOperation() {
    super(ColorAdjustmentSettings.class);
    rs = PESDK.getAppRsContext();
  }
  
  @Override
  @NonNull
  protected Priority getPriority() {
    return Priority.COLOR_ADJUSTMENT;
  }
  
  @Override
  protected String getIdentifier() {
    return this.getClass().getName();
  }
  
  /**
   * Synchronized so that two threads cannot both see null and each create a script.
   */
  protected synchronized ScriptC_render_adjust getAdjustScript() {
    if (adjustScript == null) {
      adjustScript = new ScriptC_render_adjust(rs);
    }
    return adjustScript;
  }
  
  @Nullable
  @Override
  protected RequestResultI doOperation(Operator operator, ColorAdjustmentSettings state, ResultRegionI request) {
    final SourceRequestAnswerI sourceAnswer = requestSourceAnswer(operator, request.generateSourceRequest());
    RequestResultI result = request.getRequestResult();
    
    ScriptC_render_adjust scriptC_render_adjust = getAdjustScript();
    Bitmap source = sourceAnswer.getAsBitmap();
    Allocation in = Allocation.createFromBitmap(rs, source);
    scriptC_render_adjust.set_inputImage(in);
    scriptC_render_adjust.set_gammaValue(state.getGamma());
    scriptC_render_adjust.set_shadowsValue(state.getShadow());
    scriptC_render_adjust.set_highlightsValue(state.getHighlight());
  
    // Transpose the 4x4 part of the 4x5 color matrix; the fifth column is the offset
    float[] colorMatrixFloat = new float[16];
    // Each i maps to column i/4 and row i%4 of the 4x5 row-major array, which sits at index
    // row*5+col; for example i=1 reads values[5] (row 1, column 0) and i=4 reads values[1] (row 0,
    // column 1).
    float[] values = ColorAdjustmentOperation.createColorMatrix(state).getArray();
    for (int i = 0; i < 16; i++) {
      colorMatrixFloat[i] = values[i / 4 + i % 4 * 5];
    }
    scriptC_render_adjust.set_colorMatrix(new Matrix4f(colorMatrixFloat));
    // Indices 4, 9, 14 and 19 are the fifth-column offsets of the R, G, B and A rows; ColorMatrix
    // offsets are in 0–255 units, so dividing by 255 puts them on a 0–1 scale, e.g. 51 becomes
    // 0.2.
    scriptC_render_adjust.set_colorOffset(new Float4(
        values[4] / 255f, values[9] / 255f, values[14] / 255f, values[19] / 255f));
    scriptC_render_adjust.forEach_root(in);
    // Syncs the kernel's writes before the allocation is copied back over the source bitmap, which
    // then becomes the result.
    in.syncAll(Allocation.USAGE_SCRIPT);
    in.copyTo(source);
    in.destroy();
    result.setResult(source);
    scriptC_render_adjust.destroy();
    // Clearing the field after destroy makes the next call create a new script instead of reusing
    // a destroyed one.
    adjustScript = null;
    return result;
  }
  
  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, ColorAdjustmentSettings forOperation) {
    return new BigDecimal("1");
  }
  
  /**
   * Resets the given matrix, then postConcats exposure, saturation, contrast and brightness in
   * that order; postConcat places each new matrix after the current one, so a pixel gets exposure
   * first and brightness last. The passed matrix is changed in place and returned.
   */
  public static ColorMatrix setColorMatrixValues(ColorAdjustmentSettings state, ColorMatrix mColorMatrix) {
    mColorMatrix.reset();
    final float exposure = state.getExposure();
    final float contrast = state.getContrast();
    final float saturation = state.getSaturation();
    final float brightness = state.getBrightness();
    ColorMatrix mExposureMatrix = ColorMatrixUtils.generateExposureMatrix(exposure);
    ColorMatrix mSaturationMatrix = ColorMatrixUtils.generateSaturationMatrix(saturation);
    ColorMatrix mContrastMatrix = ColorMatrixUtils.generateContrastMatrix(contrast);
    ColorMatrix mBrightnessMatrix = ColorMatrixUtils.generateBrightnessMatrix(brightness);
    
    mColorMatrix.postConcat(mExposureMatrix);
    mColorMatrix.postConcat(mSaturationMatrix);
    mColorMatrix.postConcat(mContrastMatrix);
    mColorMatrix.postConcat(mBrightnessMatrix);
    return mColorMatrix;
  }
  
  public static ColorMatrix createColorMatrix(ColorAdjustmentSettings state) {
    ColorMatrix result = new ColorMatrix();
    setColorMatrixValues(state, result);
    return result;
  }
  
  /**
   * Replaces any color filter on the paint with one built from a fresh matrix for these settings.
   */
  public static void changePaintColorMatrix(Paint paint, ColorAdjustmentSettings state) {
    paint.setColorFilter(new ColorMatrixColorFilter(createColorMatrix(state)));
  }
  
  @Override
  public boolean isReady(ColorAdjustmentSettings state) {
    return true;
  }
  
  @Override
  public Rect getResultRect(Operator operator, float maxSourceSampling) {
    return getPreviousResultRect(operator, maxSourceSampling);
  }
}
