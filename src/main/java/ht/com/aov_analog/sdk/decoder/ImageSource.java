/*
 * Wraps an image origin (a drawable or raw resource id, a Uri, or a set of per-state Uris) and
 * lazily resolves its file format, a matching Decoder, its size, bitmaps and a Drawable from it.
 * Instances come from the static create factories. For resource and Uri sources, creation queues a
 * background task that computes the static-image flag, and on multi-core devices a second task
 * that asks a Uri decoder to build its cache. The format comes from the file's leading bytes, and
 * that format's decoder serves the bitmap requests. State sets pick the Uri whose DrawableState
 * best matches the requested state. Format, decoder, size, drawable and flags are cached in fields
 * after first use, and parceling carries the origin and cached size but not the decoder or
 * drawable.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnyThread;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.util.TypedValue;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.constant.DrawableState;
import ht.com.aov_analog.sdk.models.constant.FileSignature;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageSource implements Parcelable {

    /**
     * Worker group id shared by every instance, used for the Uri cache-building tasks queued from
     * runInfoPreCache.
     */
    private static int imageSourceFileCacheTaskId = ThreadUtils.generateGroupId("imageSourceFileCache");

    /**
     * Worker group id shared by every instance, used for the static-image check queued by the
     * resource and Uri constructors.
     */
    private static int imageSourceInfoPreCacheTaskId = ThreadUtils.generateGroupId("imageSourceInfoPreCache");

    public static final class UnsupportedSourceException extends RuntimeException {
        public UnsupportedSourceException() {
            super("Unsupported Input-Source Type");
        }
    }

    /**
     * Thrown by getResourceId whenever the source type is not RESOURCE, including sources created
     * with resource id 0.
     */
    public static final class NonStaticResourceException extends RuntimeException {
        public NonStaticResourceException() {
            super("Can\'t get resource id from a Non-Resource-ImageFile please check hasResourceId()");
        }
    }

    public static final class UnsupportedFormatException extends RuntimeException {
        public UnsupportedFormatException() {
            super("Unsupported Format");
        }
    }

    /**
     * Selects the branch taken in getDecoder, getImageFormat and getDrawable; NON marks resource
     * id 0. The ordinal is written to parcels, so reordering the constants changes how existing
     * parcels read back.
     */
    private enum SOURCE_TYPE {
        STATE_SET, RESOURCE, URI, NON
    }

    /**
     * Evaluated once when the class loads and decides whether runInfoPreCache queues the second,
     * cache-building task.
     */
    private static boolean hasMoreThenOneCore = ThreadUtils.CPU_CORE_COUNT > 1;

    private final SOURCE_TYPE sourceType;

    @DrawableRes
    private int resourceId = 0;
    @Nullable
    private Uri uri = null;

    private ImageFileFormat imageFormat;
    /**
     * Boxed so that null means not computed yet; isVector fills it on first call.
     */
    private Boolean isVector = null;
    /**
     * Null until isStaticImage runs, either on the pre-cache worker or on first direct call.
     */
    private Boolean isStaticBitmap = null;

    /**
     * Filled by getSize from the decoder, or restored from a parcel so the size need not be
     * decoded again.
     */
    private ImageSize imageSize = null;

    private Decoder decoder;
    @Nullable
    private Drawable drawable;

    /**
     * Parallel to stateSourceList: index i holds the DrawableState of stateSourceList[i], which
     * getStateDecoder relies on to map a match back to its source.
     */
    private DrawableState[] stateList;
    @Nullable
    private StateSource[] stateSourceList;

    @AnyThread
    private ImageSource(@DrawableRes @RawRes int resId) {
        // Id 0 becomes NON, which later yields a NullDecoder, the UNSUPPORTED format and an empty
        // transparent drawable.
        this.sourceType = (resId == 0) ? SOURCE_TYPE.NON : SOURCE_TYPE.RESOURCE;

        this.resourceId = resId;
        // Queued only after the fields above are set, since the background task reads sourceType
        // and resourceId.
        runInfoPreCache();
    }

    @AnyThread
    private ImageSource(@NonNull Uri imageUri) {
        this.sourceType = SOURCE_TYPE.URI;

        this.uri = imageUri;
        runInfoPreCache();
    }

    private ImageSource(@NonNull StateSource... stateSources) {
        // State sets queue no pre-cache task; isStaticImage is false for them in any case.
        this.sourceType = SOURCE_TYPE.STATE_SET;

        this.stateSourceList = stateSources;
        // Copies each source's state into an array so DrawableState.findBestMatch can search it.
        this.stateList = new DrawableState[stateSources.length];
        for (int i = 0; i < stateSources.length; i++) {
            this.stateList[i] = stateSources[i].drawableState;
        }
    }

    /**
     * Restores source type, uri, resource id, cached size and the state sources, in the same order
     * writeToParcel writes them. A source type of -1 reads back as null.
     */
    protected ImageSource(Parcel in) {
        int tmpSourceType = in.readInt();
        sourceType = tmpSourceType == -1 ? null : SOURCE_TYPE.values()[tmpSourceType];
        uri = in.readParcelable(Uri.class.getClassLoader());
        resourceId = in.readInt();
        imageSize = in.readParcelable(ImageSize.class.getClassLoader());
        int stateCount = in.readInt();
        // A count of -1 means writeToParcel saw a null state list, so both arrays stay null.
        if (stateCount >= 0) {
            stateSourceList = new StateSource[stateCount];
            stateList = new DrawableState[stateCount];
            for (int i = 0; i < stateCount; i++) {
                Uri stateUri = in.readParcelable(Uri.class.getClassLoader());
                // The state is stored as its enum ordinal and mapped back here.
                stateList[i] = DrawableState.values()[in.readInt()];
                stateSourceList[i] = new StateSource(stateList[i], stateUri);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageSource that = (ImageSource) o;
        // Two sources are equal when their resource ids and uris match; source type, states and
        // cached values are not compared, matching hashCode.
        return resourceId == that.resourceId ? (uri != null ? uri.equals(that.uri) : that.uri == null) : false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal sources hash alike.
        int result = resourceId;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

    @AnyThread
    public static ImageSource create(File file) {
        // The file becomes a file Uri, so it is handled as a URI source.
        return new ImageSource(Uri.fromFile(file));
    }

    @AnyThread
    public static ImageSource create(@DrawableRes int resourceId) {
        // Passing 0 produces a NON source rather than a resource source.
        return new ImageSource(resourceId);
    }

    @AnyThread
    public static ImageSource create(@Size(min = 2) @NonNull StateSource... stateSources) {
        // The first state source acts as the default: it sets the format and main decoder, and
        // getStateDecoder falls back to it.
        return new ImageSource(stateSources);
    }

    @AnyThread
    public static ImageSource create(Uri uri) {
        return new ImageSource(uri);
    }

    private void runInfoPreCache() {
        ThreadUtils.getWorker().addTaskToGroup(imageSourceInfoPreCacheTaskId, new ThreadUtils.WorkerThreadRunnable() {
            @Override
            public void run() {
                // Warms the cached isStaticBitmap value off the caller's thread.
                isStaticImage();

                // File caching runs in a second task only on multi-core devices
                if (hasMoreThenOneCore) {
                    ThreadUtils.getWorker().addTaskToGroup(imageSourceFileCacheTaskId, new ThreadUtils.WorkerThreadRunnable() {
                        @Override
                        public void run() {
                            // Only Uri sources build a decoder cache; resource sources skip it.
                            if (sourceType == SOURCE_TYPE.URI) {
                                getDecoder().createCache();
                            }
                        }
                    });
                }
            }
        });
    }

    @AnyThread
    @DrawableRes
    public int getResourceId() {
        if (!hasResourceId()) throw new NonStaticResourceException();
        return resourceId;
    }

    @AnyThread
    public boolean hasResourceId() {
        return sourceType == SOURCE_TYPE.RESOURCE;
    }

    @NonNull
    @WorkerThread
    public ImageSize getSize() {
        if (imageSize == null) {
            // Asks the decoder once; later calls and parceled copies reuse the stored size.
            imageSize = getDecoder().getSize();
        }
        return imageSize;
    }

    @NonNull
    @WorkerThread
    protected synchronized Decoder getDecoder() {
        if (decoder != null) return decoder;

        switch (sourceType) {
            case NON:
                // NON sources get a NullDecoder, which reports zero size and returns null bitmaps.
                decoder = new NullDecoder(getResources(), 0);
                break;
            case RESOURCE:
                decoder = getImageFormat().getDecoder(getResourceId());
                break;
            case URI:
                decoder = getImageFormat().getDecoder(uri);
                break;
            case STATE_SET:
                // The main decoder of a state set decodes the first state's Uri.
                decoder = getImageFormat().getDecoder(stateSourceList[0].uri);
                break;
            default:
                break;
        }

        return decoder;
    }

    @NonNull
    @WorkerThread
    protected Decoder getStateDecoder(@NonNull StateSource stateSource) {
        // Non-state-set sources ignore the argument and share the main decoder.
        switch (sourceType) {
            case STATE_SET:
                return getImageFormat().getDecoder(stateSource.uri);
            default:
                return getDecoder();
        }
    }

    @NonNull
    @WorkerThread
    protected Decoder getStateDecoder(DrawableState state) {
        if (sourceType != SOURCE_TYPE.STATE_SET) return getDecoder();

        // The match is compared by identity against stateList to find its index; if nothing
        // matches, the first source is used.
        Object match = DrawableState.findBestMatch(state, stateList);
        StateSource result = stateSourceList[0];
        for (int i = 0; i < stateList.length; i++) {
            if (match == stateList[i]) {
                result = stateSourceList[i];
                break;
            }
        }

        // A new decoder is built on every call and not cached, and the format detected from the
        // first state's file applies to every state.
        return getImageFormat().getDecoder(result.uri);
    }

    @WorkerThread
    public ImageFileFormat getImageFormat() {
        if (imageFormat != null) return imageFormat;
        try {
            switch (sourceType) {
                case RESOURCE:
                    imageFormat = readFormat(getResourceId());
                    break;
                case URI:
                    // The helper opens the stream and also closes it, even on failure.
                    imageFormat = readFormatAndClose(Decoder.getInputStream(uri));
                    break;
                case STATE_SET:
                    imageFormat = readFormatAndClose(Decoder.getInputStream(stateSourceList[0].uri));
                    break;
                case NON:
                    imageFormat = ImageFileFormat.UNSUPPORTED;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // An IOException is cached as UNSUPPORTED, so the format is not retried on later
            // calls.
            e.printStackTrace();
            imageFormat = ImageFileFormat.UNSUPPORTED;
        }

        return imageFormat;
    }

    @WorkerThread
    public static ImageFileFormat readFormat(InputStream inputStream) throws IOException {
        // mark and reset need a buffered stream; after reset the header bytes are unread again in
        // the wrapper used here.
        if (!(inputStream instanceof BufferedInputStream)) inputStream = new BufferedInputStream(inputStream);
        inputStream.mark(Integer.MAX_VALUE);
        byte[] header = new byte[12];
        // A single read may return fewer than 12 bytes, and for a short file the rest of the array
        // stays zero before signature matching.
        inputStream.read(header, 0, header.length);
        inputStream.reset();

        FileSignature data = FileSignature.readSignature(header);
        // A header that matches no signature is treated as an XML drawable, not as unsupported.
        if (data == null) return ImageFileFormat.XML_DRAWABLE;
        switch (data) {
            case BMP:
                return ImageFileFormat.BMP;
            case GIF89a:
            case GIF87a:
                return ImageFileFormat.GIF;
            case JPEG_EXIF:
            case JPEG_JFIF:
            case JPEG_RAW:
                return ImageFileFormat.JPEG;
            case PNG:
                return ImageFileFormat.PNG;
            case WEBP:
                return ImageFileFormat.WEBP;
            case XML:
                return ImageFileFormat.XML_DRAWABLE;
        }

        // Reached only by a recognised signature that none of the cases above maps.
        return ImageFileFormat.UNSUPPORTED;
    }

    @WorkerThread
    public static ImageFileFormat readFormat(@DrawableRes @RawRes int resource) throws IOException {
        // Resolves the resource to a Uri with the app resources, then reads its header and closes
        // the stream.
        return readFormatAndClose(Decoder.getInputStream(Decoder.resourceToUri(getResources(), resource)));
    }

    private static ImageFileFormat readFormatAndClose(InputStream inputStream) throws IOException {
        try {
            return readFormat(inputStream);
        } finally {
            // Closes the stream even when readFormat throws; a null stream is skipped.
            if (inputStream != null) inputStream.close();
        }
    }

    private static Resources getResources() {
        return PESDK.getAppResource();
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap() {
        Decoder decoder = getDecoder();
        // Decodes at the decoder's natural size, so the bitmap needs no scaling.
        ImageSize size = decoder.getSize();
        return decoder.getBitmap(size.width, size.height, true, null);
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@Nullable DrawableState state) {
        // Unlike the sized overload, this uses the main decoder for every state and only passes
        // the state on to it.
        Decoder decoder = getDecoder();
        ImageSize size = decoder.getSize();
        return decoder.getBitmap(size.width, size.height, true, state);
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean ignoreRatio) {
        return getBitmap(width, height, ignoreRatio, (DrawableState) null);
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean ignoreRatio, int[] state) {
        // Maps a raw Android state array to the closest DrawableState before decoding.
        return getBitmap(width, height, ignoreRatio, DrawableState.findBestMatch(state));
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean ignoreRatio, @Nullable DrawableState state) {
        // Uses the decoder of the best-matching state, so state sets decode the file for that
        // state.
        return getStateDecoder(state).getBitmap(width, height, ignoreRatio, state);
    }

    public boolean isStateful() {
        // Static resource bitmaps are never stateful; otherwise a state set always is, and any
        // other source asks its decoder.
        return !isStaticImage() && (sourceType == SOURCE_TYPE.STATE_SET || getDecoder().isStateful());
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull RectF src, @NonNull RectF clip) {
        return getDecoder().getBitmap(src, clip);
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull Rect src, @NonNull Rect clip) {
        // The Rect overloads only convert to RectF and share the RectF decode path.
        return getDecoder().getBitmap(new RectF(src), new RectF(clip));
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull RectF src, @NonNull Rect clip) {
        return getDecoder().getBitmap(src, new RectF(clip));
    }

    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull Rect src, @NonNull RectF clip) {
        return getDecoder().getBitmap(new RectF(src), clip);
    }

    public void logErrorIfScaledResource() {
        if (sourceType != SOURCE_TYPE.RESOURCE) return;

        // Resolves the resource's file path and logs an error for images in density-scaled
        // drawable folders; any failure during lookup is swallowed.
        try {
            TypedValue value = new TypedValue();
            getResources().getValue(resourceId, value, true);

            String path = value.string.toString();
            // The nodpi and raw folders are not density-scaled, so they never warrant the warning.
            if (path.contains("/drawable-nodpi") || path.contains("/raw")) return;

            // XML drawables are skipped because only bitmap files get scaled.
            if (path.contains("/drawable") && !path.endsWith(".xml")) {
                Log.e("ImageSource", "Critical Warning: Please put your image resource \"" + path + "\" into the \"res/drawable-nodpi/\" folder! https://developer.android.com/guide/practices/screens_support.html#DensityConsiderations");
            }

        } catch (Exception e) {
        }
    }

    @NonNull
    @WorkerThread
    public Drawable getDrawable() {
        Drawable drawable = this.drawable;
        // A drawable built once is reused for later calls.
        if (this.drawable != null) return drawable;

        switch (sourceType) {
            case NON:
                // NON sources get an empty drawable that draws nothing and reports itself
                // transparent.
                drawable = new Drawable() {
                    @Override
                    public void draw(@NonNull Canvas canvas) {
                    }

                    @Override
                    public void setAlpha(@IntRange(from = 0, to = 255) int i) {
                    }

                    @Override
                    public void setColorFilter(@Nullable ColorFilter colorFilter) {
                    }

                    @Override
                    public int getOpacity() {
                        return PixelFormat.TRANSPARENT;
                    }
                };
                break;
            case RESOURCE:
            case URI:
                drawable = getDecoder().getDrawable();
                break;
            case STATE_SET:
                // One entry is added per state in array order; StateListDrawable uses the first
                // entry whose states match, so earlier sources take priority.
                StateListDrawable drawable1 = new StateListDrawable();
                drawable = drawable1;

                StateSource state;
                for (int i = 0, l = stateSourceList.length; i < l; i++) {
                    state = stateSourceList[i];
                    // Each state's drawable comes from its own decoder, not from the main one.
                    drawable1.addState(state.drawableState.stateList, getStateDecoder(state).getDrawable());
                }
                break;
        }

        this.drawable = drawable;
        return drawable;
    }

    public void recycle() {
        // Releases only the main decoder; decoders made by getStateDecoder are not kept here.
        if (decoder != null) decoder.recycle();
    }

    @AnyThread
    public boolean isStaticImage() {
        if (isStaticBitmap == null) {
            // True only for resource sources whose resource is not XML; Uri sources and state sets
            // are never static.
            isStaticBitmap = sourceType == SOURCE_TYPE.RESOURCE && !BitmapFactoryUtils.checkIsXMLResource(resourceId);
        }

        return isStaticBitmap;
    }

    @WorkerThread
    public boolean isVector() {
        if (isVector == null) {
            isVector = getDecoder().isVector();
        }
        return isVector;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor. Decoder and drawable are not written.
        dest.writeInt(sourceType == null ? -1 : sourceType.ordinal());
        dest.writeParcelable(uri, flags);
        dest.writeInt(resourceId);
        dest.writeParcelable(imageSize, flags);
        // Writes -1 for a null state list so the Parcel constructor can tell it apart from an
        // empty one.
        dest.writeInt(stateSourceList == null ? -1 : stateSourceList.length);
        if (stateSourceList != null) {
            for (StateSource state : stateSourceList) {
                dest.writeParcelable(state.uri, flags);
                dest.writeInt(state.drawableState.ordinal());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in writeToParcel's
     * order.
     */
    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel in) {
            return new ImageSource(in);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
}
