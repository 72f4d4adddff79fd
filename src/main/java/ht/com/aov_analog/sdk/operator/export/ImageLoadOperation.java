/*
 * Decodes pieces of the image file at the requested sampling and assembles them into the bitmap
 * for a region, undoing the source rotation through a matrix. A BitmapRegionDecoder is opened for
 * the state's path and reopened only when the path changes. When it cannot be opened, a
 * whole-image ImageSource decoder stands in, and a bundled placeholder drawable covers broken
 * files or failed decodes. The shared decode options and decoder are used only inside the
 * synchronized doOperation.
 */
package ht.com.aov_analog.sdk.operator.export;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RequestResultI;
import ht.com.aov_analog.sdk.models.chunk.ResultRegionI;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.operator.Priority;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.Trace;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * This operation loads Bitmap regions from the image file path of the provided state.
 */
public class ImageLoadOperation extends Operation<EditorLoadSettings> {
  /**
   * Open region decoder for currentImagePath; null when opening failed.
   */
  private BitmapRegionDecoder decoder;
  private BitmapFactory.Options options = new BitmapFactory.Options();
  private String currentImagePath = null;

  public ImageLoadOperation() {
    super(EditorLoadSettings.class);
  }

  @NonNull
  @Override
  protected Priority getPriority() {
    return Priority.LOAD;
  }

  /**
   * Set by initDecoder when no region decoder could be opened, and consulted by decodeRegion when
   * region decoding yields nothing.
   */
  public ImageSource fallbackSourceDecoder = null;

  @Override
  protected String getIdentifier() {
    return ImageLoadOperation.class.getName();
  }

  @Override
  public Rect getResultRect(Operator operator, float maxSourceSampling) {
    EditorLoadSettings state = getState(operator);
    // The full source size divided by the given sampling, as computed by sampledRectSize.
    return ChunkIntermediary.sampledRectSize(new RectF(0, 0, state.getImageSourceWidth(), state.getImageSourceHeight()),
        maxSourceSampling);
  }

  @Nullable
  @Override
  public synchronized RequestResultI doOperation(Operator operator, final EditorLoadSettings state, final
      ResultRegionI request) {
    initDecoder(state);
    RequestResultI result = request.getRequestResult();
    options.inMutable = true;
    // The sampling is truncated to an int for inSampleSize, so 2.5 becomes 2.
    options.inSampleSize = (int) request.getSourceSampling();
    final int pX, pY;
    // The pivot depends on the rotation: for a 4000×3000 source, 90 gives (1500, 1500), 180 gives
    // (2000, 1500) and 270 gives (2000, 2000); any other angle, 0 included, rotates about the
    // origin.
    switch (state.getImageSourceAngle()) {
      case 90:
        pX = Math.min(state.getImageSourceWidth() / 2, state.getImageSourceHeight() / 2);
        pY = pX;
        break;
      case 180:
        pX = state.getImageSourceWidth() / 2;
        pY = state.getImageSourceHeight() / 2;
        break;
      case 270:
        pX = Math.max(state.getImageSourceWidth() / 2, state.getImageSourceHeight() / 2);
        pY = pX;
        break;
      default:
        pX = 0;
        pY = 0;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(-state.getImageSourceAngle(), pX, pY);
    // preScale puts the scale before the rotation, so request coordinates in sampled units are
    // first enlarged to full-size pixels and only then rotated back by the source angle.
    matrix.preScale(request.getSourceSampling(), request.getSourceSampling(), 0, 0);
    result.setResult(new ChunkIntermediary(request.getRectF(), 1, matrix).combineChunkRequests(
        new ChunkIntermediary.BitmapOperation() {
      @Override
      public Bitmap run(Rect focus, int identificator, int count) {
        // Chunks that the state reports as outside the raw image get a 1×1 bitmap without touching
        // the decoder.
        if (state.isRectOutsideTheRawImage(focus)) {
          return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // The options are set again inside the callback because the same options object is passed
        // to every region decode.
        options.inMutable = true;
        options.inSampleSize = (int) request.getSourceSampling();
        options.outWidth = state.getImageSourceWidth();
        options.outHeight = state.getImageSourceHeight();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodeRegion;
        if (!state.isImageIsBroken()) {
          decodeRegion = decodeRegion(focus, options);
        } else {
          decodeRegion = BitmapFactory.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);
        }
        return decodeRegion == null ? BitmapFactoryUtils.NOTING_BITMAP : decodeRegion;
      }
    }));
    return result;
  }

  /**
   * Tries, in order, the region decoder, the fallback ImageSource for the same rectangle within
   * the full source size, and the placeholder drawable, then a copy of NOTING_BITMAP; the result
   * is made mutable before it is returned.
   */
  private Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
    Bitmap bitmap = null;
    if (decoder != null) {
      bitmap = decoder.decodeRegion(rect, options);
    }
    if (bitmap == null && fallbackSourceDecoder != null) {
      ImageSize size = fallbackSourceDecoder.getSize();
      Trace.out("Loader", "Bitmap single decode fallback");
      MultiRect src = MultiRect.obtain(0, 0, size.width, size.height);
      bitmap = fallbackSourceDecoder.getBitmap(src, rect);
      src.recycle();
    }
    if (bitmap == null) {
      Trace.out("Loader", "Bitmap broken");
      bitmap = BitmapFactory.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);
    }
    return certainMutable(bitmap == null ? BitmapFactoryUtils.NOTING_BITMAP.copy(Bitmap.Config.ARGB_8888, false) : bitmap);
  }

  /**
   * An immutable bitmap is replaced by a mutable ARGB_8888 copy and the original is recycled, so
   * callers must not keep using the bitmap they passed; null is returned as is.
   */
  private Bitmap certainMutable(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isMutable()) {
      Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      bitmap.recycle();
      bitmap = bitmap1;
    }
    return bitmap;
  }

  @Override
  public boolean isReady(EditorLoadSettings state) {
    // Ready only once the state has an image path, which decoding needs.
    return state.getImageSourcePath() != null;
  }

  @Override
  protected BigDecimal getEstimatedMemoryConsumptionFactor(Operator operator, EditorLoadSettings forOperation) {
    return new BigDecimal("4");
  }

  /**
   * Reopens only when the path differs from the last one or no decoder is open, recycling the old
   * decoder first. The path is recorded before opening, so after a failed open the next call
   * retries only because decoder is still null.
   */
  private void initDecoder(EditorLoadSettings state) {
    if (state.getImageSourcePath() != null && (!state.getImageSourcePath().equals(currentImagePath) || decoder ==
        null)) {
      if (decoder != null) {
        decoder.recycle();
        decoder = null;
      }
      try {
        this.currentImagePath = state.getImageSourcePath();
        decoder = BitmapRegionDecoder.newInstance(state.getImageSourcePath(), false);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Exceptions from creating the fallback are swallowed, which leaves any previously set
      // fallback in place.
      if (decoder == null) {
        try {
          fallbackSourceDecoder = ImageSource.create(new File(state
              .getImageSourcePath()));
        } catch (Exception e1) {
          //Ignore
        }
      }
    }
  }

}
