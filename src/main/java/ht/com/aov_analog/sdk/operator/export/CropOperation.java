/*
 * Computes where the crop lands: the previous result rectangle is rotated about its center,
 * optionally mirrored horizontally, and the crop rectangle from the settings is mapped through the
 * inverse of that transform. doOperation forwards the source bitmap for the requested region
 * unchanged. The crop therefore takes effect only through the rectangle reported by getResultRect.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.operator.Priority;

import java.math.BigDecimal;

public class CropOperation extends Operation<TransformSettings> {
  public CropOperation() {
    super(TransformSettings.class);
  }
  
  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.CROP;
  }
  
  @Override
  protected String getIdentifier() {
    return this.getClass().getName();
  }
  
  @Nullable
  @Override
  protected RequestResultI doOperation(Operator operator, TransformSettings state, ResultRegionI request) {
    RequestResultI result = request.getRequestResult();
    SourceRequestAnswerI answer = requestSourceAnswer(operator, request.generateSourceRequest());
    result.setResult(answer.getAsBitmap());
    return result;
  }
  
  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, TransformSettings state) {
    return new BigDecimal("1");
  }
  
  @Override
  public Rect getResultRect(Operator operator, float maxSourceSampling) {
    TransformSettings state = operator.getState(TransformSettings.class);
    Rect prevIm = getPreviousResultRect(operator, maxSourceSampling);
  
    Transformation transformation = new Transformation();
    // Rotation and flip share the previous rectangle's center as pivot, so the area turns and
    // mirrors in place rather than moving away.
    transformation.setRotate(state.getRotation(), prevIm.centerX(), prevIm.centerY());
    if (state.isHorizontalFlipped()) {
      transformation.postScale(-1, 1, prevIm.centerX(), prevIm.centerY());
    }
  
    // The crop rectangle from the settings is turned into pixel coordinates of the previous
    // rectangle, then reverseMapRect adjusts it in place using the stored aspect ratio before it
    // is rounded to whole pixels.
    MultiRect resultRect = state.getRelativeCropRect().getMultiRect(prevIm);
    transformation.getInverted().reverseMapRect(resultRect, state.getAspectRation());
    return resultRect.getRounded();
  }
  
  @Override
  public boolean isReady(TransformSettings state) {
    return true;
  }
}
