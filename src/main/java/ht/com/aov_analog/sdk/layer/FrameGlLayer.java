/*
 * Shows an image frame over the visible image region and, in frame edit mode, lets touch gestures
 * pan, zoom and rotate the crop. reloadFrame either clears the frame or queues frameReloadTask on
 * a worker. createFrame draws the frame configuration into a BitmapLayer sized to the visible
 * region fitted into the stage. The worker hands the result to the GL thread through frameBitmap
 * and the volatile frameHasUpdated flag, and onDrawLayer uploads it as a texture. For export,
 * renderResultSlice redraws the last applied configuration straight onto the output canvas.
 */
package ht.com.aov_analog.sdk.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.canvas.GlRect;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.brush.BitmapLayer;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.interfaces.FrameConfigInterface;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.frame.FrameDrawer;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

/**
 * This layer holds and draws the image frame. It also draws the ui (outer crop region) outside the crop area.
 */
public class FrameGlLayer extends GlLayer implements ProcessableLayerI {


  /**
   * The dimming outside the frame is translucent black while a gesture is in progress and opaque
   * black when idle.
   */
  public static int OUTER_RANGE_DRAG_COLOR = 0xCC000000;
  public static int OUTER_RANGE_IDLE_COLOR = 0xFF000000;
  private RectF imageRectF = new RectF();
  boolean isMoving = false;
  private MultiRect startCropRect = MultiRect.permanent();

  // region - settings model
  private FrameSettings settings;
  private TransformSettings transformSettings;
  // endregion

  private FrameConfigInterface currentFrameConfig = null;

  // region - frame
  private Paint paint = new Paint();
  private MultiRect dummyCropRect = MultiRect.permanent();
  private BitmapLayer frameBitmap;
  private GlRect frameRect;
  private GlImageTexture frameTexture;
  /**
   * Set on worker or caller threads when frameBitmap changes; the GL thread clears it after
   * uploading the bitmap.
   */
  private volatile boolean frameHasUpdated;
  private Transformation frameCreateTransformation = new Transformation();
  // endregion

  // region - opengl draw frame
  private GlProgramShapeDraw shapeDrawProgram;
  // endregion

  // region - start settings
  private float startRotation;
  private float startX;
  private float startY;
  // endregion

  // region - background image task
  private static int frameLoadTaskId = ThreadUtils.generateGroupId("FrameLoad");
  // endregion

  public FrameGlLayer(Context context) {
    super(context);
    setWillNotDraw(false);
    setWillDrawUi(true);
    setEnabled(false);
  }

  @Override
  public void glSetup() {
    frameRect = new GlRect();

    frameTexture = new GlImageTexture();
    frameTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    // Starts with a placeholder bitmap so the texture is valid before the first frame load
    // finishes.
    frameTexture.setBitmap(BitmapFactoryUtils.NOTING_BITMAP);

    shapeDrawProgram = new GlProgramShapeDraw();

    reloadFrame();
  }

  @Override
  protected void onDrawLayer(final GlTexture baseTexture) {
    // The upload happens here because texture calls must run on the GL thread, while the bitmap is
    // produced on a worker.
    if (frameHasUpdated && frameBitmap != null) {
      frameTexture.setBitmap(frameBitmap.getBitmap());
      frameHasUpdated = false;
    }

    // The frame is hidden while the transform tool is active.
    if (showState.getEditMode() != EditMode.TRANSFORM) {
      final MultiRect glFrameDestination = getFrameDestinationGlSafe();

      frameRect.setShape(glFrameDestination, null, stage.width(), stage.height());
      frameRect.enable(shapeDrawProgram);
      shapeDrawProgram.setUniformImage(frameTexture);
      frameRect.draw();
      frameRect.disable();
      // Destination rects come from MultiRect.obtain, so each is recycled after drawing.
      glFrameDestination.recycle();
    }
  }

  @Override
  public void setImageRect(@NonNull final Rect imageRect) {

  }

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
  }

  @MainThread
  public void onMenuStateChanged() {
    final boolean enable = showState.getEditMode() == EditMode.FRAME;

    // The image is refit to the crop (passing true, unlike the false used during drags) only when
    // the enabled state actually flips.
    if (enable != isEnabled()) {
      showState.fitImageToStage(getCropRect(), true);
    }

    setEnabled(enable);
  }

  protected MultiRect getCropRect() {
    return transformSettings.getCropRect(dummyCropRect);
  }

  protected void setCropRect(final MultiRect cropRect) {
    transformSettings.setCropRect(cropRect);
  }

  @MainThread
  @Override
  public void onMotionEvent(@NonNull final TransformedMotionEvent event) {
    super.onMotionEvent(event);

    if (!isEnabled()) {
      return;
    }

    final MultiRect cropRegion = getCropRect();
    // Release ends the drag and refits. A checkpoint records the crop centre, rotation and rect.
    // Any other event rebuilds the crop from those start values.
    if (event.isRelease()) {
      isMoving = false;
      showState.fitImageToStage(cropRegion, false);
    } else if (event.isCheckpoint()) {
      startX = cropRegion.centerX();
      startY = cropRegion.centerY();
      startRotation = transformSettings.getRotation();
      startCropRect.set(cropRegion);
      isMoving = true;
    } else {
      final TransformedMotionEvent.TransformDiff transformDiff = event.getTransformDifference();

      // Each move starts from the stored rect, so deltas do not pile up between events.
      cropRegion.set(startCropRect);
      // Dividing by the scale shrinks the crop as fingers spread, which zooms in: scale 2 halves
      // the crop size.
      cropRegion.scaleCentered(1f / transformDiff.scale);
      // The crop centre moves against the finger delta, so the image follows the finger: xDiff +30
      // moves the centre to startX - 30.
      cropRegion.setCenter(startX - transformDiff.xDiff, startY - transformDiff.yDiff);
      setCropRect(cropRegion);

      transformSettings.setRotation(startRotation + transformDiff.angleDiff);
      transformDiff.recycle();
      showState.fitImageToStage(getCropRect(), false);
    }
  }

  @Override
  public void onDrawUI(final Canvas canvas) {
    super.onDrawUI(canvas);
    if (isEnabled()) {
      final MultiRect frameDestination = getFrameDestinationUiSafe();
      drawCropOutRange(
        canvas,
        frameDestination
      );
      frameDestination.recycle();
    }
  }

  private void drawCropOutRange(final Canvas canvas, final RectF cropRect) {
    paint.setColor(isMoving ? OUTER_RANGE_DRAG_COLOR : OUTER_RANGE_IDLE_COLOR);
    paint.setStyle(Paint.Style.FILL);
    final int cw = canvas.getWidth();
    final int ch = canvas.getHeight();

    // Top and bottom bands span the full width; the side bands cover only from top to bottom, so
    // no area is painted twice.
    canvas.drawRect(0, 0, cw, cropRect.top, paint);
    canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
    canvas.drawRect(cropRect.right, cropRect.top, cw, cropRect.bottom, paint);
    canvas.drawRect(0, cropRect.bottom, cw, ch, paint);
  }

  @MainThread
  protected MultiRect getFrameDestinationUiSafe() {
    return showState.getVisibleImageRegion(transformationUiSafe, MultiRect.obtain());
  }

  @WorkerThread
  protected MultiRect getFrameDestinationGlSafe() {
    return showState.getVisibleImageRegion(transformationGlSafe, MultiRect.obtain());
  }

  @Override
  protected void onAttachedToUI(final StateHandler stateHandlerLocal) {
    super.onAttachedToUI(stateHandlerLocal);
    settings = stateHandlerLocal.getStateModel(FrameSettings.class);
    transformSettings = stateHandlerLocal.getStateModel(TransformSettings.class);
  }

  @AnyThread
  protected void onCropSettingsChanged() {
    render();
  }

  @AnyThread
  protected void setImageRect(final EditorShowState state) {
    imageRectF.set(state.getImageRect());
    reloadFrame();
    render();
  }

  @AnyThread
  protected synchronized void reloadFrame() {
    // Reads settings, which is assigned in onAttachedToUI.
    final FrameConfigInterface config = settings.getFrameConfig();

    if (config == null || config.isNonFrame()) {
      currentFrameConfig = config;

      // With no frame, the existing bitmap is emptied at once and flagged, so the next GL draw
      // shows nothing.
      if (frameBitmap != null) {
        frameBitmap.clear();
        frameHasUpdated = true;
      }
      render();
    } else {
      // Real frames are drawn off the calling thread under the shared frameLoadTaskId group.
      ThreadUtils.getWorker().replaceTaskOnGroup(frameLoadTaskId, frameReloadTask);
    }
  }

  ThreadUtils.WorkerThreadRunnable frameReloadTask = new ThreadUtils.WorkerThreadRunnable() {

    @Override
    public synchronized void run() {

      // The configuration is read when the task runs, not when it was queued, so the frame drawn
      // matches the settings at run time.
      final FrameConfigInterface config = settings.getFrameConfig();
      currentFrameConfig = config;

      frameBitmap = createFrame(frameBitmap, config);
      frameHasUpdated = true;
      render();
    }
  };

  @WorkerThread
  private synchronized BitmapLayer createFrame(final BitmapLayer previousFrame, final FrameConfigInterface config) {
    // Copies the UI transformation so the sizing below uses one fixed snapshot.
    frameCreateTransformation.set(transformationUiSafe);


    final MultiRect tempRect = MultiRect.obtain();
    final Rect visibleImagePartRect = showState.getVisibleImageRegion(frameCreateTransformation, tempRect).getRoundOut();
    tempRect.recycle();

    MultiRect worldBounds = MultiRect.obtain();
    // The bitmap size is the visible image region fitted and centred in the stage, rounded outward
    // to whole pixels.
    MultiRect.generateCenteredRect(worldBounds, visibleImagePartRect.width(), visibleImagePartRect.height(), stage.width(), stage.height());
    RectRecycler.recycle(visibleImagePartRect);


    final Rect targetBitmapBound = worldBounds.getRoundOut();
    worldBounds.recycle();
    // Only the size is kept; the bitmap is drawn from its own origin.
    targetBitmapBound.offsetTo(0, 0);

    BitmapLayer tempBitmap;

    // The previous bitmap is reused when its size matches, which avoids a new allocation on each
    // settings change.
    if (previousFrame == null || !previousFrame.matchSize(targetBitmapBound.width(), targetBitmapBound.height())) {
      tempBitmap = new BitmapLayer(targetBitmapBound.width(), targetBitmapBound.height(), Bitmap.Config.ARGB_8888);
    } else {
      tempBitmap = previousFrame;
    }

    if (config == null || config.isNonFrame()) {
      RectRecycler.recycle(targetBitmapBound);
      return tempBitmap.clear();

    }

    tempBitmap.startBuffer();

    FrameDrawer.draw(config, tempBitmap, targetBitmapBound, settings.getFrameScale());

    tempBitmap.stopBuffer();
    RectRecycler.recycle(targetBitmapBound);

    return tempBitmap;
  }

  @AnyThread
  protected void onSettingsChangeEvent() {
    reloadFrame();
  }

  @AnyThread
  protected void onConfigChangeEvent() {
    // A different configuration object clears the old frame right away, so the old frame is not
    // shown while the new one loads.
    if (frameBitmap != null && currentFrameConfig != settings.getFrameConfig()) {
      frameBitmap.clear();
    }

    reloadFrame();
  }

  @Override
  public void renderResultSlice(final Canvas canvas, final Rect strictEditorRect, final Rect canvasRect, final Transformation transformation) {
    // Export uses currentFrameConfig, the configuration last applied by reloadFrame or the load
    // task.
    if (currentFrameConfig == null || currentFrameConfig.isNonFrame()) {
      return;
    }

    final MultiRect mCanvasRect = MultiRect.obtain(canvasRect);
    FrameDrawer.draw(currentFrameConfig, canvas, strictEditorRect, mCanvasRect, settings.getFrameScale());
    mCanvasRect.recycle();
  }

  @Override
  public Rect getResultRect(final Rect base, final float scale) {
    // The frame is drawn inside the existing bounds, so the result rect is returned unchanged.
    return base;
  }

  @Override
  public boolean equals(Object o) {
    // Any two instances of this class compare equal, whatever their state.
    return !(o == null || getClass() != o.getClass());

  }

  @Override
  public boolean isRelativeToCrop() {
    return true;
  }

  @Override
  public boolean needFullImageRegion() {
    return false;
  }
}
