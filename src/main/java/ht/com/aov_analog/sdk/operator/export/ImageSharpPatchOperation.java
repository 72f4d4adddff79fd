/*
 * Requests the previous result at a sampling that makes its width match the on-screen image rect,
 * with that width rounded up to a multiple of 16. The bitmap is returned as the region's result.
 * The operation runs only once the stage has a positive size, and its output is never cached.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RequestI;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.operator.Priority;
import ht.com.aov_analog.sdk.utils.ImageViewUtil;

import java.math.BigDecimal;

public class ImageSharpPatchOperation extends Operation<EditorShowState> {

  public ImageSharpPatchOperation() {
    super(EditorShowState.class);
  }

  @Nullable
  @Override
  public synchronized RequestResultI doOperation(Operator pipelineOperator, EditorShowState state,
      ResultRegionI resultRegion) {

    RequestResultI result = resultRegion.getRequestResult();

    RequestI request = resultRegion.generateSourceRequest();

    MultiRect previousResultRect =  MultiRect.obtain(getPreviousResultRect(pipelineOperator));

    MultiRect multiImageRect = MultiRect.obtain(state.getImageRect());

    // round the image width up to a multiple of 16
    int roundedWidth = Math.round(multiImageRect.width());
    // Rounds up: 1000 % 16 = 8, so 1000 + 8 = 1008. A width already divisible by 16 is left as it
    // is.
    if (roundedWidth % 16 != 0) {
      roundedWidth = roundedWidth + (16 - roundedWidth % 16);
    }
    multiImageRect.scaleWidth(roundedWidth);

    // Sampling is source pixels per displayed pixel, e.g. 4032 / 1008 = 4.0. The previous rect is
    // shrunk by this sampling so the request matches the sampled source.
    float sampling = previousResultRect.width() / multiImageRect.width();

    request.setSourceSampling(sampling);
    previousResultRect.sampleSize(sampling);
    request.setRect(previousResultRect);

    previousResultRect.recycle();

    multiImageRect.recycle();

    result.setResult(requestSourceAnswer(pipelineOperator, request).getAsBitmap());
    return result;

  }

  @Override
  public boolean isReady(EditorShowState state) {
    return state.getStageWidth() > 0 && state.getStageHeight() > 0;
  }

  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator pipelineOperator,
      EditorShowState state) {

    Rect previousResultRect = getPreviousResultRect(pipelineOperator);

    Rect r = ImageViewUtil
      .getBitmapRectCenterInside(previousResultRect.width(), previousResultRect.height(),
        state.getStageWidth(), state.getStageHeight());

    // The factor is how much taller the previous result is than its center-inside fit on the
    // stage, e.g. 3000 / 750 = 4.
    return new BigDecimal(previousResultRect.height()).divide(new BigDecimal(r.height()),
      Operation.MEMORY_MATH_CONTEXT);
  }

  @Override
  public Rect getResultRect(Operator pipelineOperator, float sourceSampling) {
    return getPreviousResultRect(pipelineOperator, sourceSampling);
  }

  @Override
  protected boolean isCachable() {
    return false;
  }

  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.SHOW;
  }

  @Override
  protected String getIdentifier() {
    return getClass().getName();
  }
}
