/*
 * Draws every processable layer of the layer list onto each requested region of the source bitmap,
 * in list order. The canvas is shifted and clipped to the region so layers draw in whole-image
 * coordinates. Overlay layers are rendered into their own bitmap and combined with the current
 * result by the blend filter; the rest draw straight onto the canvas. The result rect and the
 * transformation handed to each layer both come from the TransformSettings rotation and horizontal
 * flip.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.sdk.filter.BlendFilter;
import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.operator.Priority;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * {@link LayerOperation} applies the added layers to the current view and handles blendings
 * between different layers.
 */
public class LayerOperation extends Operation<LayerListSettings> {

  /**
   * One filter is reused for every overlay blend of this operation.
   */
  private BlendFilter blendFilter;

  public LayerOperation() {
    super(LayerListSettings.class);
    this.blendFilter = new BlendFilter();
  }


  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator pipelineOperator,
      LayerListSettings state) {
    // The factor is a fixed 3, whatever the number of layers.
    return new BigDecimal("3");

  }

  @Override
  public Rect getResultRect(Operator pipelineOperator, float sourceSampling) {

    // The result rect is the previous rect after rotation and flip, fitted by
    // TransformSettings.getFitRect and rounded to whole pixels.
    TransformSettings state = pipelineOperator.getState(TransformSettings.class);

    Rect rect = getPreviousResultRect(pipelineOperator, sourceSampling);

    Transformation t = getTransformation(state, rect);

    MultiRect multiRect = state.getFitRect(MultiRect.obtain(), t, rect);

    Rect result_rect = multiRect.getRounded();

    multiRect.recycle();
    return result_rect;

  }

  // Builds the rotation and the horizontal flip of the transform settings
  // around the center of the given rect
  private Transformation getTransformation(TransformSettings state,
                                           Rect rect) {
    Transformation t = new Transformation();
    // Rotation is applied first and the flip after it, both around the rect's center; a 200 by 100
    // rect at the origin turns around (100, 50).
    t.postRotate(state.getRotation(), rect.centerX(), rect.centerY());
    // Flip along the Y axis by scaling with -1 along the X-Axis
    if (state.isHorizontalFlipped()) {
      t.postScale(-1, 1, rect.centerX(), rect.centerY());
    }
    return t;
  }

  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.LAYER;
  }

  @Override
  protected String getIdentifier() {
    return getClass().getName();
  }

  @Nullable
  @Override
  protected RequestResultI doOperation(Operator pipelineOperator,
      LayerListSettings state, ResultRegionI resultRegion) {

    RequestResultI result = resultRegion.getRequestResult();

    SourceRequestAnswerI sourceRequestAnswer =
        requestSourceAnswer(pipelineOperator, resultRegion.generateSourceRequest());

    Rect partialRect = resultRegion.getRect();
    Bitmap bitmap = sourceRequestAnswer.getAsBitmap();
    Canvas canvas = new Canvas(bitmap);
    canvas.save();
    // Translating by minus the region's top-left maps whole-image coordinates onto the region
    // bitmap, and the clip keeps drawing inside the region. For a region starting at (512, 256),
    // image point (512, 256) lands on bitmap pixel (0, 0).
    canvas.translate(-partialRect.left, -partialRect.top);
    canvas.clipRect(partialRect);
    // Iterates a copy of the layer list, so changes to the settings list during rendering do not
    // affect this pass.
    ArrayList<LayerListSettings.LayerSettings> settingsList = new ArrayList<>(state.getLayerSettingsList());

    Rect previousResultRect = getPreviousResultRect(pipelineOperator, resultRegion.getSourceSampling());
    Rect resultRect = getResultRect(pipelineOperator, resultRegion.getSourceSampling());

    TransformSettings transformSettings = pipelineOperator.getState(TransformSettings.class);

    // The transformation is built around the center of the untransformed previous rect, the same
    // way getResultRect builds it.
    Transformation transform = getTransformation(transformSettings,
        previousResultRect);

    int count = 0;
    Bitmap bmp = bitmap;
    for (LayerListSettings.LayerSettings layerSettings : settingsList) {

      LayerI layer = layerSettings.getLayer();

      // Progress at level 2 reports the index of the layer about to render, counting
      // non-processable layers too.
      setLevelProgress(pipelineOperator, 2, settingsList.size(), count++);
      if (layer instanceof ProcessableLayerI) {

        ProcessableLayerI processableLayer = (ProcessableLayerI) layer;
        Rect bottomSrcRect;
        Rect bottomDstRect;
        // Layers needing the full image region get the untransformed previous rect as source; the
        // others get the transformed result rect. The destination is the current region either
        // way.
        if (processableLayer.needFullImageRegion()) {
          bottomSrcRect = RectRecycler.obtain(previousResultRect);
          bottomDstRect = RectRecycler.obtain(partialRect);
        } else {
          bottomSrcRect = RectRecycler.obtain(resultRect);
          bottomDstRect = RectRecycler.obtain(partialRect);
        }

        if (layerSettings instanceof OverlaySettings) {
          // render the overlay into its own bitmap and blend it onto the current result
          Bitmap overlayBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas overlayCanvas = new Canvas(overlayBitmap);

          processableLayer.renderResultSlice(overlayCanvas, bottomSrcRect, bottomDstRect, transform);

          Bitmap backgroundCopy = bmp.copy(Bitmap.Config.ARGB_8888, true);

          OverlaySettings s = (OverlaySettings) layerSettings;

          bmp = blendFilter.blendBitmap(s.getBlendMode(), backgroundCopy, overlayBitmap, s.getIntensity(), bmp);

          // The overlay canvas is detached before its bitmap and the background copy are recycled.
          overlayCanvas.setBitmap(null);

          backgroundCopy.recycle();
          overlayBitmap.recycle();
        } else {
          processableLayer.renderResultSlice(canvas, bottomSrcRect, bottomDstRect, transform);
        }

        RectRecycler.recycle(bottomSrcRect);
      }
    }

    // Restoring drops the translate and clip before the canvas releases the bitmap.
    canvas.restore();
    canvas.setBitmap(null);
    result.setResult(bmp);
    return result;

  }

  @Override
  public boolean isReady(LayerListSettings state) {
    return true;
  }

}
