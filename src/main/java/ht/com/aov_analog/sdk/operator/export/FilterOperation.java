/*
 * Applies the selected image filter to the requested region at the settings' intensity, or passes
 * the source through when the filter is the none filter. The result rectangle matches the previous
 * operation's, so filtering never changes the image's size.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.operator.Priority;

import java.math.BigDecimal;

public class FilterOperation extends Operation<FilterSettings> {
  public FilterOperation() {
    super(FilterSettings.class);
  }

  @Override
  @NonNull
  protected Priority getPriority() {
    return Priority.FILTER;
  }

  @Override
  protected String getIdentifier() {
    return this.getClass().getName();
  }

  /**
   * Synchronized on the operation, so only one region is filtered at a time.
   */
  @Nullable
  @Override
  public synchronized RequestResultI doOperation(Operator operator, FilterSettings state, ResultRegionI
      request) {
    final SourceRequestAnswerI sourceAnswer = requestSourceAnswer(operator, request.generateSourceRequest());
    RequestResultI result = request.getRequestResult();

    ImageFilterInterface filter = state.getFilter();

    // The none filter skips LUT loading and rendering entirely and returns the source bitmap
    // itself.
    if ((filter instanceof NoneImageFilter)) {
      result.setResult(sourceAnswer.getAsBitmap());
    } else {
      // The lookup table is preloaded before rendering; renderImage also receives the request's
      // imprecise flag along with the intensity.
      filter.preloadLut();
      result.setResult(filter.renderImage(sourceAnswer.getAsBitmap(), state.getIntensity(), request
          .isImpreciseRequest()));
    }
    return result;
  }

  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, FilterSettings state) {
    return new BigDecimal("1");
  }

  @Override
  public boolean isReady(FilterSettings state) {
    return true;
  }

  @Override
  public Rect getResultRect(Operator operator, float maxSourceSampling) {
    return getPreviousResultRect(operator, maxSourceSampling);
  }
}
