/*
 * Loads an XML vector drawable from a resource id or a URI, caches it per instance, and renders it
 * into ARGB bitmaps at a requested size. getDrawable loads under a lock shared by all instances
 * and substitutes an empty transparent drawable when loading fails. decodeSize, isStateful and
 * decodeAsBitmap all obtain the drawable through getDrawable. Drawing happens under the same lock,
 * and for large renders on Android 5.0 and below, VectorDrawableCompat's internal cached bitmap is
 * cleared by reflection. When a resource fails to load, its XML is scanned for item drawable
 * references, which are put into Resources' preloaded table before one retry.
 */
package ht.com.aov_analog.sdk.decoder.vector;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.LongSparseArray;
import android.util.TypedValue;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.decoder.VectorDecoder;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.constant.DrawableState;
import ht.com.aov_analog.sdk.utils.Trace;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlDrawableDecoder extends VectorDecoder {


	/**
	 * Display density, read once when the class loads.
	 */
	private static float density = PESDK.getAppResource().getDisplayMetrics().density;

	/**
	 * Pixel-count threshold for a 128 by 128 dp area: at density 2 it is ceil(2*128*128*2) = 65536
	 * pixels.
	 */
	private static int maxCacheSize = (int) Math.ceil(density * 128 * 128 * density);

	@Nullable
	private Drawable drawable;

	public XmlDrawableDecoder(@NonNull Resources resources, int resId) {
		super(resources, resId);
	}

	public XmlDrawableDecoder(@NonNull Resources resources, @NonNull Uri uri) {
		super(resources, uri);
	}

	@Override
	protected ImageSize decodeSize() {
		Drawable drawable = getDrawable();
		// The empty placeholder inherits Drawable's default intrinsic size of -1, so failed loads
		// report -1 by -1 here rather than ZERO.
		return drawable == null ? ImageSize.ZERO :
				new ImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	@Override
	public void recycle() {
		drawable = null;
	}

	@Override
	public boolean isStateful() {
		// getDrawable never returns null here, because every load failure yields the placeholder.
		return getDrawable().isStateful();
	}

	@Nullable
	@Override
	protected Bitmap decodeAsBitmap(int width, int height, @Nullable RectF bounds, @Nullable DrawableState drawableState) {
		Drawable drawable = getDrawable();
		if (drawable == null) return null;
		Bitmap bitmap;
		Canvas canvas;

		// With bounds, the bitmap covers only that part of the drawing. For example, bounds
		// (10,20)-(60,45.5) give a 50 by 26 bitmap, and translating by (-10,-20) puts the bounds'
		// top-left corner at the bitmap origin.
		if (bounds != null) {
			int realWidth = (int) Math.ceil(bounds.width());
			int realHeight = (int) Math.ceil(bounds.height());
			bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.translate(-bounds.left, -bounds.top);
		} else {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		// The static lock serializes these mutations of the shared drawable's bounds and state
		// with loads in getDrawable.
		lock.lock();
		// The drawable is always laid out at the full width by height, even when only a bounds
		// region is kept.
		drawable.setBounds(0, 0, width, height);

		if (drawableState != null) drawable.setState(drawableState.stateList);

		drawable.setFilterBitmap(true);
		drawable.draw(canvas);

		// At density 2, for example, a 300 by 300 render is 90000 pixels, which exceeds 65536 and
		// triggers the cache release.
		if ((width * height) > maxCacheSize) {
			freeUpDrawableCache(drawable);
		}

		lock.unlock();
		// Detaches the bitmap from the canvas before returning it.
		canvas.setBitmap(null);
		return bitmap;
	}

	/**
	 * Reflected fields are cached statically, so each is looked up only once per process.
	 */
	private static Field stateField = null;

	private static Field bitmapCacheField = null;

	public void freeUpDrawableCache(Drawable drawable) {
		// Acts only on API 21 and below, and only on VectorDrawableCompat instances; otherwise it
		// returns without changes.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			if (drawable == null || !(drawable instanceof VectorDrawableCompat)) {
				return;
			}
			try {
				if (stateField == null) {
					stateField = drawable.getClass().getDeclaredField("mVectorState");
					stateField.setAccessible(true);
				}
				// Reads the drawable's internal state object and then its cached bitmap. The
				// reference is nulled before the bitmap is recycled, so the state no longer points
				// at it.
				Object state = stateField.get(drawable);
				if (state != null) {
					if (bitmapCacheField == null) {
						bitmapCacheField = state.getClass().getDeclaredField("mCachedBitmap");
						bitmapCacheField.setAccessible(true);
					}
					Bitmap cachedBitmap = (Bitmap) bitmapCacheField.get(state);
					if (cachedBitmap != null) {
						bitmapCacheField.set(state, null);
						cachedBitmap.recycle();
					}
				}
			} catch (NoSuchFieldException nsfe) {
				nsfe.printStackTrace();
			} catch (IllegalAccessException ia) {
				ia.printStackTrace();
			} catch (ClassCastException cse) {
				cse.printStackTrace();
			}
		}
	}

	/**
	 * One lock for every instance, guarding loading and drawing.
	 */
	private static Lock lock = new ReentrantLock();

	@WorkerThread
	@Nullable
	@Override
	public Drawable getDrawable() {
		Drawable drawable = this.drawable;
		lock.lock();
		try {
		if (drawable == null) {
			switch (sourceType) {
				case URI:
					InputStream inputStream = null;
					try {
						// A URI source is read as raw XML with a namespace-aware pull parser and
						// inflated with VectorDrawableCompat. Parse or IO errors are logged and
						// leave the drawable null.
						XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
						xmlPullParserFactory.setNamespaceAware(true);
						XmlPullParser parser = xmlPullParserFactory.newPullParser();
						inputStream = getInputStream();
						parser.setInput(inputStream, null);
						drawable = VectorDrawableCompat.createFromXmlInner(getResources(), parser, null);
					} catch (FileNotFoundException fnfe) {
						fnfe.printStackTrace();
					} catch (XmlPullParserException xpp) {
						xpp.printStackTrace();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException ignored) {
							}
						}
					}
					break;
				case RESOURCE:
					try {
						// If AppCompat fails, the resource XML is scanned so that referenced
						// drawables get registered, and the load is retried once. An exception
						// from the retry propagates to the caller.
						drawable = AppCompatDrawableManager.get().getDrawable(PESDK.getAppContext(), resourceId);
					} catch (Exception e) {
						XmlResourceParser xmlParser = getResources().getXml(resourceId);
						try {
							tryToFixVectorDrawableResourceLink(xmlParser);
						} finally {
							// The parser is closed even if the scan throws.
							xmlParser.close();
						}
						drawable = AppCompatDrawableManager.get().getDrawable(PESDK.getAppContext(), resourceId);
					}
					break;
			}
			// Every failure path reaches here with null, so a no-op transparent drawable is cached
			// instead, and later calls do not retry the load.
			if (drawable == null) {
				// Empty placeholder so callers always get a drawable
				drawable = new Drawable() {
					@Override
					public void draw(@NonNull Canvas canvas) {

					}

					@Override
					public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

					}

					@Override
					public void setColorFilter(@Nullable ColorFilter colorFilter) {

					}

					@Override
					public int getOpacity() {
						return PixelFormat.TRANSPARENT;
					}
				};
			}
			this.drawable = drawable;
		}
		} finally {
			lock.unlock();
		}
		return drawable;
	}

	/**
	 * Loads the referenced drawable through AppCompat and adds its ConstantState to Resources'
	 * static sPreloadedDrawables, under a key built from the resource's TypedValue.
	 */
	private void inflateDrawable(int resId) {
		TypedValue typedValue = new TypedValue();
		getResources().getValue(resId, typedValue, true);
		boolean isColorDrawable = typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
		// A color uses data alone as the key; anything else puts the asset cookie in the high 32
		// bits and data in the low 32. For example, cookie 2 and data 5 give (2 << 32) | 5 =
		// 8589934597.
		long key = isColorDrawable ? typedValue.data
				: ((long) typedValue.assetCookie << 32) | typedValue.data;

		Drawable.ConstantState drawableCS = AppCompatDrawableManager.get().getDrawable(PESDK.getAppContext(), resId).getConstantState();

		try {
			Field field = Resources.class.getDeclaredField("sPreloadedDrawables");
			field.setAccessible(true);
			Object obj = field.get(null);
			// The field may hold an array of tables, in which case every table gets the entry, or
			// a single table. Any other type is treated as a failure.
			if (obj instanceof LongSparseArray[]) {
				LongSparseArray[] array = (LongSparseArray[]) obj;
				for (int i = 0; i < array.length; i++) {
					array[i].append(key, drawableCS);
				}
			} else if (obj instanceof LongSparseArray) {
				((LongSparseArray<Drawable.ConstantState>)  obj).append(key, drawableCS);
			} else {
				throw new Exception("Unknown type of the field: " + (obj != null ? obj.getClass() : "null"));
			}
		} catch (Exception exception) {
			Trace.out("ImageSource", "Unable to intercept VectorDrawable...");
			exception.printStackTrace();
		}
		Trace.out("ImageSource", "Intercepted");
	}

	/**
	 * Walks every parser event. For each start tag named item, each drawable attribute has its
	 * first character dropped, the rest is parsed as a decimal id, and the id is passed to
	 * inflateDrawable.
	 */
	private void tryToFixVectorDrawableResourceLink(XmlPullParser newPullParser) {
		if (newPullParser != null) {
			try {
				int type = newPullParser.getEventType();

				while (type != XmlPullParser.END_DOCUMENT) {
					if (type == XmlPullParser.START_TAG) {
						String name = newPullParser.getName();
						Trace.out("XML", "Start tag ", name);
						if (name.equals("item")) {
							for (int i = 0; i < newPullParser.getAttributeCount(); i++) {
								String attrName = newPullParser.getAttributeName(i);
								Trace.out("XML", "attribute", attrName, newPullParser.getAttributeValue(i));
								if (attrName.equals("drawable")) {
									// For example, a value of "@2130837504" becomes the id
									// 2130837504.
									inflateDrawable(Integer.parseInt(newPullParser.getAttributeValue(i).substring(1)));
								}
							}
						}
					}
					type = newPullParser.next();
				}
			} catch (XmlPullParserException xppe) {
				xppe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
