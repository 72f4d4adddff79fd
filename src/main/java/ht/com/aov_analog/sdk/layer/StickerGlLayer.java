/*
 * Draws a sticker bitmap as an OpenGL layer over the edited image, lets the user move, rotate and
 * scale it by touch in edit mode, and paints corner handles and border lines on a Canvas.
 * Placement (center, rotation, radius, mirroring) lives in a ScaleContext built from the settings
 * for the current image rect; getStickerDestinationRect and getStickerMatrix turn it into an
 * origin-centred rect plus a transform that GL drawing, UI drawing, hit tests and export all
 * share. setImageRect must run before drawing or touch handling, since it creates that context. A
 * worker task decodes a preview bitmap sized to the sticker's pixel area, fills a spare texture
 * and swaps it with the drawn one, while renderResultSlice redraws the sticker from its full
 * source into an export Canvas clipped to a crop slice.
 */
package ht.com.aov_analog.sdk.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;
import android.util.DisplayMetrics;
import android.view.View;

import ht.com.aov_analog.opengl.canvas.GlLayerRect;
import ht.com.aov_analog.opengl.programs.GlProgramStickerDraw;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.layer.base.ProcessableLayerI;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.Transformation;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.constant.RectEdge;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TransformedMotionEvent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("ViewConstructor")
public class StickerGlLayer extends GlLayer implements ProcessableLayerI, EventListenerInterface<ImageStickerLayerSettings.Event> {

	/**
	 * RGBA in the 0..1 range for a GL uniform: each colour channel is 1/15 (about 0.067) and alpha
	 * is 1.
	 */
	public static final float[] OUTSIDE_COLOR_RGBA = {255f / 255f / 15, 255f / 255f / 15, 255f / 255f / 15, 255f / 255f };
	/**
	 * Smallest preview area in pixels, and also the smallest change in requested area that can
	 * trigger a reload.
	 */
	private static final int CACHE_THRESHOLD = 16 * 1024;//px
	/**
	 * Handle arm length in dp; it is multiplied by uiDensity and divided by the matrix scale so
	 * the on-screen length stays fixed at any zoom.
	 */
	private static final float EDGE_HEIGHT = 14;
	private static final float EDGE_WIDTH = EDGE_HEIGHT;
	private static final float EDGE_THICKNESS = 2;
	private static final int EDGE_COLOR = 0xffffffff;
	private static final float BORDER_THICKNESS = 2;
	/**
	 * Border lines stop this many dp short of each corner, leaving room for the handles.
	 */
	private static final float LINE_WIDTH_OFFSET = 16;
	private static final float LINE_HEIGHT_OFFSET = 16;
	private static final int LINE_COLOR = 0x99ffffff;
	/**
	 * Radius in dp around a corner within which a touch grabs that handle.
	 */
	private static final float TOUCH_OFFSET = 20;

	private ImageStickerLayerSettings settings;
	@NonNull
	private final Transformation drawStickerMatrix = new Transformation();
	private DisplayMetrics dm;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Worker group key: replaceTaskOnGroup with this id lets a new cache load take the place of a
	 * queued one; finalize rebuilds the same string to release it.
	 */
	private int renderTaskID = ThreadUtils.generateGroupId("StickerRenderer" + System.identityHashCode(this));
	private Paint uiPaint;
	/**
	 * Opacity multiplier for handles and lines; at 0 or below onDrawUI draws nothing, and handle
	 * grabs need more than 0.2.
	 */
	private float indicatorAlpha = 1f;
	private float memoryScaleDown = 1f;
	/**
	 * Placement captured at a gesture checkpoint; later events apply their cumulative diff to
	 * these values.
	 */
	private float startX = 0;
	private float startY = 0;
	private float startScale = 1f;
	private float startAngle = 0f;
	/**
	 * Pixel area of the last requested preview; -1 means none, which forces the next request
	 * through.
	 */
	private long cachePixelSize = -1;
	private long loadCachePixelSize = -1;
	/**
	 * After a decode, a raster source caps this at its own pixel count so previews are not
	 * requested larger than the source.
	 */
	private long maxCachePixelSize = Long.MAX_VALUE;
	@NonNull
	private Rect imageRect = new Rect();
	@NonNull
	private Rect stickerSourceRect = new Rect();
	private boolean cacheIsLoading = false;
	private ImageStickerLayerSettings.ScaleContext imageContext;
	private boolean startMotionWithFixedCenterPoint = false;

	private boolean isStickerImageInitialized = false;
	private Paint paint = new Paint();
	private LoadPictureCacheTask loadPictureCacheTask = new LoadPictureCacheTask();
	private Path path;
	private GlLayerRect glLayerRect;
	private GlImageTexture glTexture;
	/**
	 * Receives each new preview bitmap and is then swapped with glTexture, so the drawn texture
	 * keeps its previous image while the new one is filled.
	 */
	private GlImageTexture glUploadTexture;
	private GlProgramStickerDraw glProgramSticker;

	public StickerGlLayer(Context context, @NonNull ImageStickerLayerSettings initStickerSettings) {
		super(context);
		this.settings = initStickerSettings;
		setWillDrawUi(true);
		path = new Path();
		init();
	}

	private void init() {
		dm = getResources().getDisplayMetrics();
		uiPaint = new Paint();
		uiPaint.setAlpha(0xff);
		uiPaint.setFilterBitmap(true);
		uiPaint.setAntiAlias(true);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Posting defers placement until after construction; it still returns early until
		// imageRect has a width.
		post(new Runnable() {
			@Override public void run() {
				setImageDimensions();
			}
		});
		render();
	}

	@Override protected void finalize() throws Throwable {
		ThreadUtils.recycleGroupId("StickerRenderer"+System.identityHashCode(this));
		super.finalize();
	}

	@WorkerThread
	protected void setImageDimensions() {
		// Runs its placement at most once, and only after the image rect is known; later calls,
		// such as one after each cache upload, return at once.
		if(imageRect.width() == 0 || isStickerImageInitialized)
			return;
		isStickerImageInitialized = true;
		// Default placement: centre of the visible region mapped back to image coordinates,
		// rotation cancelling the view rotation, radius 3/4 of the shorter side, e.g. an 800x600
		// visible region gives 450.
		if (!settings.hasInitialPosition()) {
			ImageStickerLayerSettings.ScaleContext scaledContext = imageContext;
			MultiRect destStickerRect = MultiRect.obtain();
			showState.getVisibleImageRegion(transformationUiSafe, destStickerRect);
			transformationUiSafe.getInverted().mapRectInside(destStickerRect, true);
			scaledContext.setStickerPosition(destStickerRect.centerX(),
					destStickerRect.centerY(),
					-transformationUiSafe.getRotationPostFlip(),
					Math.min(destStickerRect.width(), destStickerRect.height()) * 0.75f);
			destStickerRect.recycle();
			if (getStateHandler().getStateModel(TransformSettings.class).isHorizontalFlipped()) {
				settings.flipVertical();
			}
		}
		render();
	}

	private void setSourceSize(int width, int height) {
		stickerSourceRect.set(0, 0, width, height);
		// Stored aspect is width over height, e.g. 400x200 gives 2.0.
		settings.setSerializeAspect((double)width / (double)height);
		render();
	}

	@Override
	public void onDrawUI(Canvas c) {
		if(!settings.isInEditMode() || indicatorAlpha <= 0)
			return;

		// The rect grows by 10dp converted to image units through the inverted view transform;
		// setMinSize keeps it at least 2.1 handle lengths, e.g. 14dp at density 2 is 28px, so at
		// view scale 0.5 the minimum is 28*2.1/0.5 = 117.6.
		MultiRect destRect = getStickerDestinationRect(imageContext);
		destRect.addMargin(transformationUiSafe.getInverted().mapRadius(10 * dm.density));

		float distScale = transformationUiSafe.getScale();
		float edgeLen = EDGE_HEIGHT * uiDensity;
		destRect.setMinSize(edgeLen * 2.1f / distScale);
		// The sticker matrix comes first and the view transform second, so sticker-local points
		// land in screen coordinates.
		drawStickerMatrix.set(getStickerMatrix(imageContext));
		drawStickerMatrix.postConcat(transformationUiSafe);

		drawEdge(c, destRect, drawStickerMatrix, RectEdge.TOP_LEFT);
		drawEdge(c, destRect, drawStickerMatrix, RectEdge.TOP_RIGHT);
		drawEdge(c, destRect, drawStickerMatrix, RectEdge.BOTTOM_RIGHT);
		drawEdge(c, destRect, drawStickerMatrix, RectEdge.BOTTOM_LEFT);
		drawBorderLines(c, destRect, drawStickerMatrix);
		destRect.recycle();
	}

	@AnyThread
	@NonNull
	public MultiRect getStickerDestinationRect(ImageStickerLayerSettings.ScaleContext context) {
		// Builds a rect from the source size and sticker radius, then shifts its centre to the
		// origin; getStickerMatrix moves the origin to the sticker position, so mirroring and
		// rotation pivot on the sticker centre.
		MultiRect srcRect = MultiRect.generateCenteredRect(stickerSourceRect.width(), stickerSourceRect.height(), context.getStickerRadius(), context.getStickerRadius());
		srcRect.offset(-srcRect.centerX(), -srcRect.centerY());
		return srcRect;
	}

	@AnyThread
	@NonNull
	public Transformation getStickerMatrix(ImageStickerLayerSettings.ScaleContext context) {
		Transformation stickerMatrix = new Transformation();
		// Order is translate, then mirror about the centre, then rotate about the centre, so the
		// flip applies to the unrotated sticker.
		stickerMatrix.postTranslate(context.getStickerX(), context.getStickerY());
		if(context.isHorizontalMirrored()) {
			stickerMatrix.postScale(-1, 1, context.getStickerX(), context.getStickerY());
		}
		stickerMatrix.postRotate(context.getStickerRotation(), context.getStickerX(), context.getStickerY());
		return stickerMatrix;
	}

	private void drawEdge(Canvas c, MultiRect destRect, Transformation matrix, @NonNull RectEdge edge) {
		uiPaint.setColor(EDGE_COLOR);
		uiPaint.setStyle(Paint.Style.STROKE);
		uiPaint.setStrokeWidth(EDGE_THICKNESS * uiDensity);
		// Path points are built at the origin in sticker units, offset to the corner, then
		// transformed, so the stroke width stays in screen pixels.
		float scale = matrix.getScale();

		// Generate edge
		path.reset();
		// Each case draws an L whose two arms point toward the rect interior; with y pointing
		// down, TOP_RIGHT goes down and left from the corner.
		switch (edge) {
			case TOP_LEFT:
				path.moveTo(0, EDGE_HEIGHT * uiDensity / scale);
				path.lineTo(0, 0);
				path.lineTo(EDGE_WIDTH * uiDensity / scale, 0);
				break;
			case TOP_RIGHT:
				path.moveTo(0, EDGE_HEIGHT * uiDensity / scale);
				path.lineTo(0, 0);
				path.lineTo(-EDGE_WIDTH * uiDensity / scale, 0);
				break;
			case BOTTOM_RIGHT:
				path.moveTo(0, -EDGE_HEIGHT * uiDensity / scale);
				path.lineTo(0, 0);
				path.lineTo(-EDGE_WIDTH * uiDensity / scale, 0);
				break;
			case BOTTOM_LEFT:
				path.moveTo(0, -EDGE_HEIGHT * uiDensity / scale);
				path.lineTo(0, 0);
				path.lineTo(EDGE_WIDTH * uiDensity / scale, 0);
				break;
			default:
				throw new RuntimeException("EDGE unknown");
		}

		// Align edge
		float[] pos = destRect.getEdgePos(edge);
		path.offset(pos[0], pos[1]);
		path.transform(matrix);
		// EDGE_COLOR is fully opaque, so the handle alpha is 255 times indicatorAlpha.
		uiPaint.setAlpha(Math.round(indicatorAlpha * Color.alpha(EDGE_COLOR)));
		c.drawPath(path, uiPaint);
	}

	private void drawBorderLines(Canvas c, RectF destRect, Transformation matrix) {
		uiPaint.setColor(LINE_COLOR);
		uiPaint.setStyle(Paint.Style.STROKE);
		uiPaint.setStrokeWidth(EDGE_THICKNESS * uiDensity);
		float scale = matrix.getScale();

		float widthStyle = LINE_WIDTH_OFFSET * uiDensity / scale;
		float heightStyle = LINE_HEIGHT_OFFSET * uiDensity / scale;
		// Four segments, one per side, each pulled in by the offset at both ends; with 16dp
		// offsets and 14dp handles a 2dp gap remains beside each handle.
		float[] pts = new float[] {
				destRect.left + widthStyle, destRect.top,
				destRect.right - widthStyle, destRect.top,
				destRect.left, destRect.top + heightStyle,
				destRect.left, destRect.bottom - heightStyle,
				destRect.right, destRect.top + heightStyle,
				destRect.right, destRect.bottom - heightStyle,
				destRect.left + widthStyle, destRect.bottom,
				destRect.right - widthStyle, destRect.bottom,
		};
		matrix.mapPoints(pts);
		uiPaint.setAlpha(Math.round(indicatorAlpha * Color.alpha(LINE_COLOR)));
		c.drawLines(pts, uiPaint);
	}

	@Override
	protected void onAttachedToUI(StateHandler stateHandler) {
		super.onAttachedToUI(stateHandler);
		// Registers for settings events so onStateChangeEvent can re-render or reload; detach
		// removes the callback.
		settings.addCallback(this);
	}

	@Override
	protected void onDetachedFromUI(StateHandler stateHandler) {
		super.onDetachedFromUI(stateHandler);
		if (settings != null) {
			settings.removeCallback(this);
		}
	}

	private void onDeselect() {
		glUploadTexture.markAsUnused();
	}

	@MainThread
	@Override
	public void onMotionEvent(@NonNull TransformedMotionEvent event) {
		if(!settings.isInEditMode()) return;
		ImageStickerLayerSettings.ScaleContext context = imageContext;
		// If the gesture starts on a handle, the sticker centre is fixed so dragging a corner
		// scales and rotates about the centre instead of moving it.
		if(event.isCheckpoint()) {
			startX = context.getStickerX();
			startY = context.getStickerY();
			startAngle = context.getStickerRotation();
			startScale = context.getStickerRadius();
			startMotionWithFixedCenterPoint = indicatorAlpha > 0.2 ? getTouchedEdge(event.getScreenEvent().getPosition(0)) != null : false;
			if(startMotionWithFixedCenterPoint)
				event.setFixedCenterPoint(startX, startY);
		} else {
			// The fixed centre is applied again on each later event of the same gesture.
			if(startMotionWithFixedCenterPoint)
				event.setFixedCenterPoint(startX, startY);
			TransformedMotionEvent.TransformDiff diff = event.getTransformDifference();
			float toX = startX + diff.xDiff;
			float toY = startY + diff.yDiff;
			float toAngle = startAngle + diff.angleDiff;
			float toScale = startScale * diff.scale;
			diff.recycle();

			// Keep the sticker center inside the stage
			if(stage.left > toX) {
				startX += stage.left - toX;
				toX = stage.left;
			}
			if(stage.right < toX) {
				startX += stage.right - toX;
				toX = stage.right;
			}
			if(stage.top > toY) {
				startY += stage.top - toY;
				toY = stage.top;
			}
			if(stage.bottom < toY) {
				startY += stage.bottom - toY;
				toY = stage.bottom;
			}
			context.setStickerPosition(toX, toY, toAngle, toScale);
		}
		render();
	}

	@Override
	public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
		return isInBitmap(event);
	}

	protected boolean isInBitmap(@NonNull TransformedMotionEvent event) {
		// The touch is mapped into sticker-local space with the inverted sticker matrix and tested
		// against the rect grown by a plain 10dp, not rescaled by the view as in onDrawUI.
		MultiRect destRect = getStickerDestinationRect();
		destRect.addMargin(10 * dm.density);
		Matrix inverted = new Matrix();
		getStickerMatrix().invert(inverted);
		float[] pos = event.getPosition(0);
		inverted.mapPoints(pos);
		boolean result = destRect.contains(pos[0], pos[1]);
		destRect.recycle();
		return result;
	}

	/**
	 * GL environment setup
	 */
	@Override
	public void glSetup() {
		glLayerRect = new GlLayerRect();
		
		// Both textures start with a placeholder bitmap so frames drawn before the first decode
		// still have a texture to bind.
		glTexture = new GlImageTexture();
		glTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
		glTexture.setBitmap(BitmapFactoryUtils.NOTING_BITMAP);

		glUploadTexture = new GlImageTexture();
		glUploadTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
		glUploadTexture.setBitmap(BitmapFactoryUtils.NOTING_BITMAP);
		
		glProgramSticker = new GlProgramStickerDraw();

		//Count bitmap baseCache
		loadBitmapCache();
	}

	@WorkerThread
	synchronized protected void swapUploadTexture() {
		// Synchronized on the layer; called from setStickerPictureCache on the worker after the
		// upload.
		GlImageTexture temp = glTexture;
		glTexture = glUploadTexture;
		glUploadTexture = temp;
	}

	@Override
	protected void onDrawLayer(GlTexture out) {
		// Sticker matrix
		Transformation drawStickerMatrix = getStickerMatrix(imageContext);
		drawStickerMatrix.postConcat(transformationGlSafe);
		
		MultiRect destRect = getStickerDestinationRect(imageContext);
		glLayerRect.setShape(destRect, drawStickerMatrix, stage.width(), stage.height());

		MultiRect visiblePart = showState.getVisibleImageRegion(transformationGlSafe, MultiRect.obtain());
		glLayerRect.setBackgroundTexture(destRect, drawStickerMatrix, visiblePart);

		// The visible region is normalized to the stage: a 500x400 region centred at (600,400) on
		// a 1200x800 stage gives 0.5, 0.5, 0.4167, 0.5.
		float centerX = visiblePart.centerX() / stage.width();
		float centerY = visiblePart.centerY() / stage.height();
		float rangeX = visiblePart.width() / stage.width();
		float rangeY = visiblePart.height() / stage.height();
		float aspect = (float)stage.width() / stage.height();

		destRect.recycle();
		visiblePart.recycle();

		glLayerRect.enable(glProgramSticker);

		glProgramSticker.setUniformImage(glTexture);
		
		glProgramSticker.setAndroidColorMatrix(settings.getColorMatrix());

		//Editor UI
		glProgramSticker.setUniformOutsideLineColor(OUTSIDE_COLOR_RGBA);
		glProgramSticker.setUniformOutsideLineAspect(aspect);
		glProgramSticker.setUniformOutsideRangeRect(centerX, centerY, rangeX, rangeY);

		glLayerRect.draw();
		glLayerRect.disable();

		// Re-checked on every frame; a load is queued only if the requested area changed enough.
		loadBitmapCache();
	}

	/**
	 * Render
	 */
	@Override
	public void render() {
		super.render();
	}

	private float distance(@Size(2) float[] pos1, @Size(2) float[] pos2) {
		// First x
		float diffX = pos1[0] - pos2[0];
		// Second y
		float diffY = pos1[1] - pos2[1];
		return (float) Math.sqrt(diffX * diffX + diffY * diffY);
	}

	/**
	 * Returns the edge nearest to the given screen point within the touch radius, or null.
	 * @param point
	 * @return
	 */
	@MainThread
	public RectEdge getTouchedEdge(float[] point) {
		// The array passed in is overwritten with the point mapped back through the view and
		// sticker transforms.
		MultiRect destRect = getStickerDestinationRect();
		destRect.addMargin(transformationUiSafe.getInverted().mapRadius( 10 * dm.density));
		Transformation transformation = new Transformation();
		transformation.set(getStickerMatrix());
		transformation.postConcat(transformationUiSafe);
		transformation.getInverted().mapPoints(point);
		// The touch radius is converted into sticker units, and the nearest corner strictly inside
		// it wins; if none is inside, the result is null.
		float minDist = transformation.getInverted().mapRadius(TOUCH_OFFSET * uiDensity);
		RectEdge minEdge = null;
		for(RectEdge edge : RectEdge.EDGES) {
			float dist = distance(point, destRect.getEdgePos(edge));
			if(dist < minDist) {
				minDist = dist;
				minEdge = edge;
			}
		}
		destRect.recycle();
		return minEdge;
	}

	@AnyThread
	@NonNull
	private MultiRect getStickerDestinationRect() {
		return getStickerDestinationRect(imageContext);
	}

	@NonNull
	public Matrix getStickerMatrix() {
		return getStickerMatrix(imageContext);
	}

	@Override
	public void setImageRect(@NonNull Rect imageRect) {
		this.imageRect = imageRect;
		// A new ScaleContext replaces the old one on each call, so saved gesture start values
		// refer to the previous context.
		imageContext = settings.generateScaledContext(this.imageRect);
	}

	/**
	 * Method to calculate destination
	 */
	@AnyThread
	protected void loadBitmapCache() {
		// Protection
		if(cacheIsLoading || imageRect.width() <= 0 || imageRect.height() <= 0)
			return;
		// Requested area is the sticker rect area in image units, e.g. 300x200 asks for 60000
		// pixels.
		MultiRect destRect = getStickerDestinationRect();
		loadBitmapCache(Math.round(destRect.width() * destRect.height()));
		destRect.recycle();
	}

	@AnyThread
	protected void loadBitmapCache(long newSize) {
		// Clamped to at least CACHE_THRESHOLD, at most the screen area (1080x1920 gives 2073600)
		// and at most maxCachePixelSize.
		if(newSize < CACHE_THRESHOLD)
			newSize = CACHE_THRESHOLD;
		if(newSize > screenHeight * screenWidth)
			newSize = screenHeight * screenWidth;
		if(newSize > maxCachePixelSize)
			newSize = maxCachePixelSize;
		// Lazy loading
		if (!cacheIsLoading) {
			// Pixels added by growing the current texture one pixel on each side, 2w+2h+4: a
			// 256x256 texture gives 1028, raised to 16384.
			int glTextureMaxPx = glTexture == null ? 0 : ((glTexture.getTextureWidth() + 2) * (glTexture.getTextureHeight() + 2) - glTexture.getTextureWidth() * glTexture.getTextureHeight());
			if (glTextureMaxPx < CACHE_THRESHOLD)
				glTextureMaxPx = CACHE_THRESHOLD;
			if (cachePixelSize < 0 || Math.abs(newSize - cachePixelSize) >= glTextureMaxPx ) {
				// The flag stays set until setStickerPictureCache runs, so further requests are
				// dropped until the load finishes.
				cacheIsLoading = true;
				cachePixelSize = loadCachePixelSize = newSize;
				ThreadUtils.getWorker().replaceTaskOnGroup(renderTaskID, loadPictureCacheTask);
			}
		}
	}

	@WorkerThread
	protected void setStickerPictureCache(@Nullable Bitmap cache) {
		// The flag is cleared even when no bitmap arrived.
		cacheIsLoading = false;
		GlImageTexture textureUpload = glUploadTexture;
		if(cache != null) {
			// Upload goes into the back texture, the textures are swapped, and the bitmap is
			// recycled right after.
			textureUpload.setBitmap(cache);
			swapUploadTexture();
			cache.recycle();
			// The source size is known now, so pending initial placement can run.
			setImageDimensions();
			render();
		}
	}

	@Override
	public boolean isEnabled() {
		// Enabled only when the parent view is also enabled.
		View parent = (View) getParent();
		return parent != null && parent.isEnabled() && super.isEnabled();
	}

	@WorkerThread
	@Override
	public void renderResultSlice(Canvas output, Rect destination, Rect intoCrop, Transformation cropTransformation) {
		// Built from the export destination rather than imageRect, so placement scales to the
		// output size.
		ImageStickerLayerSettings.ScaleContext context = settings.generateScaledContext(destination);
		// The source size comes with the first preview cache; without one it is read here.
		if (stickerSourceRect.isEmpty()) {
			ImageSize size = settings.getStickerConfig().getStickerSource().getSize();
			setSourceSize(size.width, size.height);
		}
		Transformation transformation = new Transformation(getStickerMatrix(context));
		transformation.postConcat(cropTransformation);

		MultiRect bitmapSrc = MultiRect.obtain(intoCrop);
		MultiRect srcRect = getStickerDestinationRect(context);
		MultiRect srcRectTrans = MultiRect.obtain(srcRect);
		transformation.mapRect(srcRectTrans);
		// Draws only if the sticker bounds overlap the crop slice; the overlap is mapped back into
		// sticker-local units and the Canvas takes the transform, so the source is drawn into
		// srcRect unchanged.
		if(RectF.intersects(bitmapSrc, srcRectTrans)) {
			bitmapSrc.intersect(srcRectTrans);
			// Get non transformed cuttoff rect ( fit the bitmap )
			transformation.getInverted().mapRect(bitmapSrc);

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			paint.setColorFilter(new ColorMatrixColorFilter(settings.getColorMatrix()));
			output.save();
			output.concat(transformation);
			drawStickerSlice(output, bitmapSrc, srcRect);
			output.restore();
		}
		bitmapSrc.recycle();
		srcRect.recycle();
		srcRectTrans.recycle();
	}

	@WorkerThread
	public void drawStickerSlice(Canvas output, RectF destRect, RectF bitmapDest) {
		// A visible part under 1 unit in either direction is skipped; each decoded side is capped
		// at 2048, so a 3000x1500 srcRect requests 2048x1500 and is stretched to fit.
		if(destRect.width() < 1 || destRect.height() < 1) return;
		ImageSource source = settings.getStickerConfig().getStickerSource();
		Bitmap part = source.getBitmap(Math.min(2048, Math.round(bitmapDest.width())),
				Math.min(2048, Math.round(bitmapDest.height())), true);
		if(part != null) {
			output.drawBitmap(part, null, bitmapDest, paint);
			part.recycle();
		}
	}

	@Override
	public Rect getResultRect(Rect destination, float scale) {
		return destination;
	}

	@Override
	public boolean isRelativeToCrop() {
		return false;
	}

	@Override
	public boolean needFullImageRegion() {
		return true;
	}

	private class LoadPictureCacheTask extends ThreadUtils.GlWorkerThreadRunnable {
		/**
		 * Always reset to 1 in run, so the resize test in onPostExecute compares against 4.1 times
		 * the requested area.
		 */
		float scaleDown = 1;
		@Nullable ImageStickerConfig imageConfig;
		@Nullable TextStickerConfig textConfig;
		private Lock lock = new ReentrantLock();
		@Override
		public synchronized void run() {
			lock.lock();
			StickerConfigInterface config = settings.getStickerConfig();
			scaleDown = 1;
			// Config is cast to ImageStickerConfig, and onPostExecute runs on the same worker
			// thread as the decode.
			imageConfig = (ImageStickerConfig) config;
			textConfig = null;
			onPostExecute(generateBitmap());
			lock.unlock();
		}

		void onPostExecute(@Nullable Bitmap bitmap) {
			if(bitmap != null) {
				setStickerPictureCache(bitmap);
				int size = bitmap.getByteCount();
				// At 4 bytes per pixel, a bitmap over 4.1 times the requested area triggers
				// another size check, e.g. a 60000-pixel request allows 246000 bytes.
				if(size > cachePixelSize * scaleDown * 4.1f) {
					loadBitmapCache();
				}
			} else {
				// A failed decode resets the size to -1 so the size-difference test will not block
				// the next request.
				cachePixelSize = -1;
				loadBitmapCache();
			}
		}

		Bitmap generateBitmap() {
			// Generate bitmap
			synchronized (this) {
				if(memoryScaleDown == 0) return null;
				// Target area is at least CACHE_THRESHOLD pixels.
				double basePixels = Math.max(loadCachePixelSize * scaleDown, CACHE_THRESHOLD);
				Bitmap part;
				// Source calculations
				ImageSource source = imageConfig.getStickerSource();
				ImageSize imageSize = source.getSize();
				int[] sourceSize = {imageSize.width, imageSize.height};
				setSourceSize(sourceSize[0], sourceSize[1]);
				// Raster previews are capped at the source pixel count from now on; vector sources
				// get Integer.MAX_VALUE.
				maxCachePixelSize = source.isVector() ? Integer.MAX_VALUE : (long)Math.ceil(sourceSize[0] * sourceSize[1]);
				// Width and height keep the source aspect with area near basePixels: 60000 pixels
				// at aspect 2 gives 346x173.
				int width = (int) Math.sqrt(basePixels * ((double)sourceSize[0]/sourceSize[1]));
				int height = (int) Math.sqrt(basePixels / ((double)sourceSize[0]/sourceSize[1]));
				part = source.getBitmap(width, height, true);
				// Returns a copy of the placeholder so the caller always gets its own bitmap to
				// upload and recycle.
				if(part == null) return BitmapFactoryUtils.NOTING_BITMAP.copy(Bitmap.Config.ARGB_8888, false);
				int partPixels = part.getWidth() * part.getHeight();
				// Scale bitmap down to the requested size
				if(partPixels > basePixels * 1.01f && width > 0 && height > 0) {
					Bitmap bitmap = Bitmap.createScaledBitmap(part, width, height, true);
					part.recycle();
					part = bitmap;
				}
				return part;
			}
		}
	}

	@Override
	public void onStateChangeEvent(ImageStickerLayerSettings.Event event) {
		// Placement, edit mode and colour changes only re-render; CONFIG reloads the preview;
		// STATE_REVERTED does both. Other events are ignored.
		switch (event) {
			case PLACEMENT_INVALID:
			case EDIT_MODE:
			case POSITION:
				render();
				break;
			case COLOR_FILTER:
				render();
				break;
			case CONFIG:
				refresh();
				break;
			case STATE_REVERTED:
				refresh();
				render();
				break;
		}
	}

	protected void refresh() {
		// Both resets let loadBitmapCache skip the in-flight guard and the size-difference test
		// and queue a load at once.
		cachePixelSize = -1;
		cacheIsLoading = false;
		loadBitmapCache();
	}

}
