/*
 * Draws and edits the focus (tilt-shift) overlay on top of the image and holds no image data
 * itself. The current focus settings live in a scaled context built by setImageRect. onDrawUI
 * reads that context to draw circles for radial mode or two parallel lines with drag thumbs for
 * linear mode. onMotionEvent writes the same context, so setImageRect must have run before either
 * is reached in a focus mode. The outline shows at full strength while a finger is down, then
 * fades through indicatorAlpha, which the animator lowers and onDrawUI uses as paint alpha.
 */
package ht.com.aov_analog.sdk.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.layer.base.UILayer;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.layer.FocusLayerSettings;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

public class FocusUILayer extends UILayer {

  private final RectF focusInnerRect = new RectF();
  private final RectF focusOuterRect = new RectF();

  private FocusSettings focusSettings;
  private Rect imageRegion = new Rect();
  private FocusSettings.ScaleContext imageContext;

  /**
   * Focus values captured at each gesture checkpoint; later move events add the gesture deltas to
   * these rather than to the live values.
   */
  private float startFocusInnerRadius = 0.0f;
  private float startRealFocusOuterRadius = 0.0f;
  private float startFocusOuterRadius = 0.0f;
  private float startFocusAngle = 0.0f;
  private float startFocusX = 0.0f;
  private float startFocusY = 0.0f;

  private Bitmap centerThumpBitmap;
  private Bitmap gradientThumpBitmap;

  private Matrix uiMatrixDummy;
  private RectF uiDummyRect;

  // region - outer radius select logic
  private boolean transformOuterRadius = false;
  private final float density;
  @NonNull private final Paint uiPaint;
  // endregion

  // region - indicator logic
  private static final int INDICATOR_SHOW_TIME = 1_000;
  private static final int INDICATOR_FADE_TIME = 500;
  /**
   * From 1 (fully visible) to 0 (hidden); onDrawUI skips the outline at 0 and otherwise uses it to
   * scale stroke alpha.
   */
  private float indicatorAlpha;
  private final ValueAnimator indicatorAnimation;
  // endregion

  private MultiRect cropRegionDummy;

  public FocusUILayer(Context context, FocusLayerSettings model) {
    super(context);
    indicatorAlpha = 0.0f;
    centerThumpBitmap = null;
    gradientThumpBitmap = null;
    uiMatrixDummy = new Matrix();
    uiDummyRect = new RectF();
    cropRegionDummy = MultiRect.permanent();

    density = getResources().getDisplayMetrics().density;
    uiPaint = new Paint();
    uiPaint.setStyle(Paint.Style.STROKE);
    uiPaint.setColor(0x60FFFFFF);
    uiPaint.setAntiAlias(true);
    uiPaint.setFilterBitmap(true);

    // Holds full opacity for INDICATOR_SHOW_TIME ms through the start delay, then fades 1 to 0
    // over INDICATOR_FADE_TIME ms.
    indicatorAnimation = ValueAnimator.ofFloat(1f, 0f);
    indicatorAnimation.setDuration(INDICATOR_FADE_TIME);
    indicatorAnimation.setStartDelay(INDICATOR_SHOW_TIME);

    focusSettings = getStateHandler().getStateModel(FocusSettings.class);

    indicatorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        indicatorAlpha = (float) animation.getAnimatedValue();
        postInvalidateUi();
      }
    });

    setBackgroundColor(Color.TRANSPARENT);
    centerThumpBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_icon_focus_center_thump);
    gradientThumpBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_icon_focus_gradient_thumb);
    setWillNotDraw(false);
    setWillDrawUi(true);
  }

  @Override
  public boolean isRelativeToCrop() {
    return false;
  }

  @Override
  public void setImageRect(@NonNull final Rect imageRect) {
    this.imageRegion = imageRect;
    // The scaled context is rebuilt for each new region, and onDrawUI and onMotionEvent read only
    // this object.
    imageContext = focusSettings.generateScaledContext(imageRegion);
    renderUi();
  }

  @MainThread
  protected void onFocusModeChanged() {
    // Switching to any real focus mode briefly flashes the outline and then fades it; NO_FOCUS
    // draws nothing, so it needs no indicator.
    if (focusSettings.getFocusMode() != FocusEditorTool.MODE.NO_FOCUS) {
      showIndicator(false);
    }
    renderUi();
  }

  public void showIndicator(final boolean show) {
    // Showing cancels any running fade and holds full opacity until showIndicator(false) is
    // called.
    if (show) {
      indicatorAnimation.cancel();
      indicatorAlpha = 1f;
    } else {
      // Restarting from 1 means each release waits the full show time again before fading, even if
      // an earlier fade was half done.
      indicatorAlpha = 1f;
      indicatorAnimation.cancel();
      indicatorAnimation.start();
    }
    postInvalidateUi();
  }

  @MainThread
  protected void onFocusIntensityChanged() {
    renderUi();
  }

  @Override
  public boolean doRespondOnClick(@NonNull final TransformedMotionEvent event) {
    return false;
  }

  @MainThread
  protected void onEditorModeChange() {
    // Disabled layers return early from both drawing and touch handling, so the overlay is active
    // only in the FOCUS edit mode.
    setEnabled(showState.getEditMode() == EditMode.FOCUS);
    postInvalidateUi();
  }

  @Override
  public void onDrawUI(@NonNull final Canvas canvas) {
    if (!isEnabled()) {
      return;
    }

    if (focusSettings.getFocusMode().equals(FocusEditorTool.MODE.NO_FOCUS)) {
      return;
    }

    final FocusSettings.ScaleContext ctx = imageContext;

    if (indicatorAlpha > 0) {
      uiPaint.setStrokeWidth(density * 2f);
      // Caps the outline at half opacity: an alpha of 1 gives 128, and 0.5 gives 64.
      uiPaint.setAlpha(Math.round(indicatorAlpha * 128f));

      if (focusSettings.getFocusMode().equals(FocusEditorTool.MODE.RADIAL)) {
        final float[] p = new float[]{
          ctx.getFocusX(),
          ctx.getFocusY()
        };
        // Focus values are in image coordinates; transformation maps the centre and both radii to
        // view pixels.
        transformation.mapPoints(p);
        final float innerR = transformation.mapRadius(ctx.getFocusInnerRadius());
        final float outerR = transformation.mapRadius(ctx.getFocusOuterRadius());

        // draw circles
        focusInnerRect.set(p[0] - innerR, p[1] - innerR, p[0] + innerR, p[1] + innerR);
        focusOuterRect.set(p[0] - outerR, p[1] - outerR, p[0] + outerR, p[1] + outerR);
        canvas.drawOval(focusInnerRect, uiPaint);
        canvas.drawOval(focusOuterRect, uiPaint);
      } else {
        final float[] p = new float[]{
          ctx.getFocusX(), ctx.getFocusY(),
        };
        final float theta = ctx.getFocusAngle();
        final float innerR = ctx.getFocusInnerRadius();
        final float outerR = ctx.getFocusOuterRadius();
        // Lines reach five times the larger view side past the centre on each side, so they cross
        // the whole view at any angle.
        final float max = Math.max(getWidth(), getHeight());

        // draw lines
        final float[] focusInnerLines = rotatePoints(uiMatrixDummy, p[0], p[1], theta, new float[]{
          p[0] - max * 5f, p[1] - innerR, p[0] + max * 5f, p[1] - innerR,
          p[0] - max * 5f, p[1] + innerR, p[0] + max * 5f, p[1] + innerR,
        });

        transformation.mapPoints(focusInnerLines);

        canvas.drawLine(focusInnerLines[0], focusInnerLines[1], focusInnerLines[2], focusInnerLines[3], uiPaint);
        canvas.drawLine(focusInnerLines[4], focusInnerLines[5], focusInnerLines[6], focusInnerLines[7], uiPaint);

        // draw gradient thumb
        transformation.mapPoints(p);
        final float mappedOuterR = transformation.mapRadius(outerR);
        final float[] thumb = new float[]{
          p[0], p[1] - mappedOuterR, p[0], p[1] + mappedOuterR,
        };
        canvas.save();

        // The thumb is drawn in a canvas rotated by the focus angle plus the view rotation; a
        // mirrored view reverses the direction, so 30 becomes 330.
        float rotation = theta + transformation.getRotation();
        if (transformation.isFlipped()) {
          rotation = 360f - rotation;
        }

        uiMatrixDummy.reset();
        uiMatrixDummy.setRotate(rotation, p[0], p[1]);
        canvas.concat(uiMatrixDummy);


        // The centre thumb is scaled down so its half size never exceeds innerR, which keeps it
        // inside the band.
        uiDummyRect.set(
          p[0] - Math.min(centerThumpBitmap.getWidth() / 2f, innerR),
          p[1] - Math.min(centerThumpBitmap.getHeight() / 2f, innerR),
          p[0] + Math.min(centerThumpBitmap.getWidth() / 2f, innerR),
          p[1] + Math.min(centerThumpBitmap.getHeight() / 2f, innerR)
        );

        canvas.drawBitmap(centerThumpBitmap, null, uiDummyRect, uiPaint);

        // The gradient thumb sits above the centre, its bottom edge touching the outer radius; the
        // second draw below rotates this rect a further 180 degrees onto the opposite side.
        uiDummyRect.set(
          thumb[0] - gradientThumpBitmap.getWidth() / 2f, thumb[1] - gradientThumpBitmap.getHeight(),
          thumb[0] + gradientThumpBitmap.getWidth() / 2f, thumb[1]
        );
        canvas.drawBitmap(gradientThumpBitmap, null, uiDummyRect, uiPaint);
        canvas.restore();

        canvas.save();
        uiMatrixDummy.reset();
        uiMatrixDummy.setRotate(rotation + 180f, p[0], p[1]);
        canvas.concat(uiMatrixDummy);
        canvas.drawBitmap(gradientThumpBitmap, null, uiDummyRect, uiPaint);
        canvas.restore();
      }
    }
  }

  @MainThread
  @Override
  public void onMotionEvent(@NonNull final TransformedMotionEvent event) {
    if (!isEnabled()) {
      return;
    }

    // Crop bounds that the focus centre is clamped into.
    final MultiRect cropRegion = showState.getCropRegion(cropRegionDummy);

    if (focusSettings.getFocusMode() == FocusEditorTool.MODE.NO_FOCUS) {
      return;
    }

    final FocusSettings.ScaleContext ctx = imageContext;

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        showIndicator(true);
        break;
      case MotionEvent.ACTION_UP:
        showIndicator(false);
        break;
      default:
        break;
    }

    // A checkpoint marks the start of a gesture or a change in pointer count, so deltas are
    // measured from the values recorded here.
    if (event.isCheckpoint()) {
      startFocusInnerRadius = ctx.getFocusInnerRadius();
      startRealFocusOuterRadius = ctx.getRealFocusOuterRadius();
      startFocusOuterRadius = ctx.getRealFocusOuterRadius();
      startFocusAngle = ctx.getFocusAngle();
      startFocusX = ctx.getFocusX();
      startFocusY = ctx.getFocusY();

      if (event.getPointerCount() == 1) {
        // These start values must be recorded before this call, because the hit test measures from
        // startFocusX/Y and startRealFocusOuterRadius. With two or more pointers, the earlier
        // choice is kept.
        transformOuterRadius = isPosInRangeOfOuterRadiusSelector(event.getPosition(0));
      }
    } else {
      if (transformOuterRadius) {
        // The new outer radius is the finger's distance from the focus centre recorded at the
        // checkpoint.
        ctx.setFocusOuterRadius(
          TransformedMotionEvent.distance(
            event.getPosition(0),
            new float[]{startFocusX, startFocusY}
          )
        );
      } else {
        final TransformedMotionEvent.TransformDiff transformDiff = event.getTransformDifference();
        float focusX = startFocusX + transformDiff.xDiff;
        float focusY = startFocusY + transformDiff.yDiff;
        float focusAngle = startFocusAngle + transformDiff.angleDiff;
        float focusInnerR = startFocusInnerRadius + transformDiff.distanceDiff;

        // The deltas are already copied into locals, so the pooled diff object can go back before
        // clamping.
        transformDiff.recycle();

        // When clamped, the start point moves by the overshoot so the centre leaves the edge as
        // soon as the finger reverses. Example: left 100, startFocusX 120, xDiff -50 gives focusX
        // 70, so startFocusX becomes 150 and focusX becomes 100.
        if (cropRegion.getLeft() > focusX) {
          startFocusX += cropRegion.getLeft() - focusX;
          focusX = cropRegion.getLeft();
        }

        if (cropRegion.getRight() < focusX) {
          startFocusX += cropRegion.getRight() - focusX;
          focusX = cropRegion.getRight();
        }

        if (cropRegion.getTop() > focusY) {
          startFocusY += cropRegion.getTop() - focusY;
          focusY = cropRegion.getTop();
        }

        if (cropRegion.getBottom() < focusY) {
          startFocusY += cropRegion.getBottom() - focusY;
          focusY = cropRegion.getBottom();
        }

        ctx.setFocusPosition(focusX, focusY, focusAngle, focusInnerR);

      }
    }
    renderUi();
  }

  public boolean isPosInRangeOfOuterRadiusSelector(@NonNull float[] motionPosition) {
    // True when the touch lies within 20 density-scaled units of the outer radius circle, on
    // either side of it.
    final float diff = Math.abs(TransformedMotionEvent.distance(motionPosition, new float[]{startFocusX, startFocusY}) - startRealFocusOuterRadius);
    return diff <= 20f * uiDensity;
  }

  /**
   * Overwrites the given matrix and rotates points in place, returning the same array; the
   * caller's matrix is reset again before its next use.
   */
  public static float[] rotatePoints(@NonNull final Matrix matrix,
                                        final float cX, final float cY,
                                        final float angle, final float[] points) {
    matrix.reset();
    matrix.preRotate(angle, cX, cY);
    matrix.mapPoints(points);

    return points;
  }

  @Override
  public boolean equals(Object o) {
    // Any two instances of this class compare equal, whatever their state.
    return !(o == null || getClass() != o.getClass());

  }
}
