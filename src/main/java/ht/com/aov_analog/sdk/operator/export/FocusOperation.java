/*
 * Blurs the requested region around a radial or linear focus area with a RenderScript kernel,
 * scaling every length from full-size pixels to the request's sampling. The focus geometry comes
 * from the settings, scaled to the previous operation's rectangle, and the output rectangle is
 * that same rectangle. With no focus mode or zero intensity, the source passes through untouched.
 * Memory estimates are raised above the base: a factor of 3, and twice the base necessary memory.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ScriptC_render_blur;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.operator.Priority;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

import java.math.BigDecimal;

public class FocusOperation extends Operation<FocusSettings> {
  private final RenderScript rs;
  /**
   * Created on first use by getBlurScript and kept for later calls; it is only accessed inside the
   * synchronized block of doOperation.
   */
  private ScriptC_render_blur scriptBlur;
  private Matrix matrix = new Matrix();
  /**
   * The shorter side is divided by this to give the blur radius at full intensity; a 2000-pixel
   * side yields 100 pixels.
   */
  public static final float MAX_BLUR_RADIUS_DIVIDER = 20;
  private static final int MIN_BLUR_STEPS = 5;
  private static final int MAX_BLUR_STEPS = 15;
  
  private static final int MAX_LOD_COUNT = 12;
  private static final int MAX_LOD_LEVEL = MAX_LOD_COUNT - 1;
  
  public FocusOperation() {
    super(FocusSettings.class);
    rs = PESDK.getAppRsContext();
  }
  
  @Nullable
  @Override
  protected RequestResultI doOperation(Operator operator, FocusSettings state, ResultRegionI request) {
    // The lock covers the shared script and the RenderScript allocations for the whole operation.
    synchronized (this) {
      RequestResultI result = request.getRequestResult();
      if (state.getFocusMode() == FocusEditorTool.MODE.NO_FOCUS || state.getFocusIntensity() == 0f) {
        final SourceRequestAnswerI sourceAnswer = requestSourceAnswer(operator, request.generateSourceRequest());
        result.setResult(sourceAnswer.getAsBitmap());
      } else {
        
        Rect previousResultRect = getPreviousResultRect(operator);
        int width = previousResultRect.width();
        int height = previousResultRect.height();
        
        // The focus context is generated for a rectangle at the origin with the previous result's
        // size, so focus positions are relative to that rectangle's top-left corner; they are
        // offset by it below.
        Rect generalRect = RectRecycler.obtain(0, 0, width, height);
        FocusSettings.ScaleContext focusScale = state.generateScaledContext(generalRect);
        
        // The level stops at the first value where minSide / 2^level is at most 512, capped at 11;
        // a 3000-pixel side stops at 3, since 3000/8 = 375.
        int level = 0;
        float minSide = Math.min(previousResultRect.width(), previousResultRect.height());
        while (level < (MAX_LOD_LEVEL) && minSide / Math.pow(2, level) > 512) {
          level++;
        }
        
        ScriptIntrinsicBlur blurRS = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        
        // Blurs the requested region like the preview (GlFocusOperation) does; lengths are scaled
        // from full-size pixels to the request's sampling, positions made local to the region.
        Bitmap source = requestSourceAnswer(operator, request.generateSourceRequest()).getAsBitmap();
        float sampling = request.getSourceSampling();
        Rect region = request.getRect();
        ScriptC_render_blur blurScript = getBlurScript();
        Allocation in = Allocation.createFromBitmap(rs, source);
        // A separate output buffer lets the kernel read unchanged pixels from the input while it
        // writes.
        Allocation out = Allocation.createFromBitmap(rs, source);
        blurScript.set_inputImage(in);
        // For minSide 2000, intensity 0.5 and sampling 2, the radius is (1 + 100 × 0.5) / 2 =
        // 25.5; the leading 1 keeps it above zero even at tiny intensities.
        blurScript.set_blurRadius((1 + minSide / MAX_BLUR_RADIUS_DIVIDER * state.getFocusIntensity()) / sampling);
        // Adds the previous rectangle's offset, scales to the sampled image and subtracts the
        // region's left edge, so the center is in the region bitmap's own coordinates; the same
        // happens for Y below.
        blurScript.set_centerX((previousResultRect.left + focusScale.getFocusX()) / sampling - region.left);
        blurScript.set_centerY((previousResultRect.top + focusScale.getFocusY()) / sampling - region.top);
        blurScript.set_angle(focusScale.getFocusAngle());
        blurScript.set_size(focusScale.getFocusInnerRadius() / sampling);
        // The gradient width is the distance between the outer and inner radius, scaled like the
        // other lengths.
        blurScript.set_gradientSize((focusScale.getFocusOuterRadius() - focusScale.getFocusInnerRadius()) / sampling);
        // Every mode other than RADIAL that reaches this point uses the linear kernel.
        if (state.getFocusMode() == FocusEditorTool.MODE.RADIAL) {
          blurScript.forEach_radial(out);
        } else {
          blurScript.forEach_linear(out);
        }
        // The blurred output replaces the source bitmap's pixels, so the result is the same bitmap
        // object; both allocations are freed afterwards.
        out.copyTo(source);
        in.destroy();
        out.destroy();
        result.setResult(source);
      }
      return result;
    }
  }
  
  
  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, FocusSettings state) {
    return new BigDecimal("3");
  }
  
  @Override
  protected BigDecimal getNecessaryMemory(Operator operator) {
    // Adds the base requirement to itself, doubling it.
    return super.getNecessaryMemory(operator).add(super.getNecessaryMemory(operator));
  }
  
  @Override
  public Rect getResultRect(Operator operator, float maxSourceSampling) {
    return getPreviousResultRect(operator, maxSourceSampling);
  }
  
  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.FOCUS;
  }
  
  @Override
  protected String getIdentifier() {
    return this.getClass().getName();
  }
  
  private ScriptC_render_blur getBlurScript() {
    if (scriptBlur == null) {
      scriptBlur = new ScriptC_render_blur(rs);
    }
    return scriptBlur;
  }
  
  @Override
  public boolean isReady(FocusSettings state) {
    return true;
  }
}
