/*
 * Decodes a raster image, given by a resource id or a URI, into a Bitmap. When a rectangle is
 * requested, it first tries a BitmapRegionDecoder that is created once from the source stream and
 * then reused. If no rectangle is given, or region decoding has failed before, it decodes the full
 * image and passes the result through fallbackCrop with the same rectangle and sample size.
 * decodeSize reads only the image dimensions.
 */
package ht.com.aov_analog.sdk.decoder.system;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.decoder.RasterDecoder;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NativeSupportedDecoder extends RasterDecoder {

	/**
	 * Created lazily by getRegionDecoder from the source input stream and reused for all later
	 * region decodes on this instance.
	 */
	BitmapRegionDecoder regionDecoder;

	/**
	 * Set once a region decode throws; from then on every call on
	 * this instance skips region decoding and loads the full image.
	 */
	boolean regionDecodeNotWorking = false;

	public NativeSupportedDecoder(Resources resources, int resourceId) {
		super(resources, resourceId);
	}

	public NativeSupportedDecoder(Resources resources, Uri sourceUri) {
		super(resources, sourceUri);
	}

	@Nullable
	@Override
	@WorkerThread
	public Bitmap decodeAsBitmap(@Nullable final MultiRect roundRect, final int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Uses BitmapFactory subsampling: a value of 4, for example, returns each side at a
		// quarter of its size.
		options.inSampleSize = inSampleSize;
		// Turning off density scaling keeps resource decodes at raw pixel size, so only
		// inSampleSize changes the dimensions.
		options.inScaled = false;

		Bitmap bitmap = null;

		if (roundRect != null && !regionDecodeNotWorking) {
			try {
				Rect roundRectBounds = roundRect.getRoundOut();
				bitmap = getRegionDecoder().decodeRegion(roundRectBounds, options);
				// Hands the rounded-out Rect back to RectRecycler once decodeRegion has used it.
				RectRecycler.recycle(roundRectBounds);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// An IOException disables region decoding and falls back to a full decode.
				regionDecodeNotWorking = true;
			} catch (Exception e) {
				// Any other exception also disables region decoding for this instance, but without
				// logging.
				regionDecodeNotWorking = true;
			}
		}

		// If region decoder is disabled or fails we load full image
		if (bitmap == null) {
			// A sourceType other than RESOURCE or URI skips both branches, so the method returns
			// null.
			switch (sourceType) {
				case RESOURCE:
					Bitmap full = BitmapFactory.decodeResource(getResources(), resourceId, options);
					bitmap = fallbackCrop(full, roundRect, inSampleSize);
					// The full decode is recycled only when fallbackCrop returned a different
					// bitmap, so the returned bitmap is never recycled here.
					if (bitmap != full) full.recycle();
					break;
				case URI:
					try {
						InputStream in = getInputStream();
						try {
							Bitmap full2 = BitmapFactory.decodeStream(in, null, options);
							bitmap = fallbackCrop(full2, roundRect, inSampleSize);
							if (bitmap != full2) full2.recycle();
						} finally {
							try {
								// The stream is closed whether the decode succeeds or throws, and
								// close failures are ignored.
								in.close();
							} catch (IOException ignored) {
							}
						}
					} catch (FileNotFoundException exception) {
						// A missing URI target is logged, and the method returns null.
						exception.printStackTrace();
					}
					break;
			}
		}
		return bitmap;
	}

	@Override
	public Drawable getDrawable() {
		// Raster sources provide no Drawable.
		return null;
	}


	@Override
	@WorkerThread
	public ImageSize decodeSize() {
		switch (sourceType) {
			case RESOURCE:
				return new ImageSize(BitmapFactoryUtils.decodeSize(getResources(), resourceId));
			case URI:
				try {
					return new ImageSize(BitmapFactoryUtils.decodeSize(getInputStream()));
				} catch (FileNotFoundException fnf) {
					// A missing URI gives ImageSize.ZERO instead of throwing, while an unknown
					// source type throws UnsupportedSourceException.
					return ImageSize.ZERO;
				}
			default:
				throw new ImageSource.UnsupportedSourceException();
		}
	}

	/**
	 * Synchronized so that concurrent callers share a single region decoder, built from a fresh
	 * stream with isShareable set to false.
	 */
	private synchronized BitmapRegionDecoder getRegionDecoder() throws IOException {
		if (regionDecoder == null)
			regionDecoder = BitmapRegionDecoder.newInstance(getInputStream(), false);
		return regionDecoder;
	}

	private void destroyRegionDecoder() throws IOException {
		if (regionDecoder != null) {
			// Releases the region decoder's native memory if one was created.
			regionDecoder.recycle();
		}
	}

}
