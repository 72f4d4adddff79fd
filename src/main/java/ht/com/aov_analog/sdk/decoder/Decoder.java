/*
 * Abstract base for image decoders that reads from an Android resource id or from a URI and turns
 * it into sizes, bitmaps, drawables and input streams. The two constructors fix sourceType. For
 * resource sources, getUri derives an android.resource URI. getPath of that URI keys a static map
 * of MemoryFile copies shared by all instances. createCache reads a URI source fully into such a
 * MemoryFile, and the instance getInputStream reads that copy instead of reopening the URI.
 * Subclasses implement size, bitmap and drawable decoding, and can use fallbackCrop when they
 * cannot decode a region directly.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.MemoryFile;
import android.support.annotation.AnyThread;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.constant.DrawableState;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 *
 * <h2>画像デコードクラス</h2>
 * この抽象クラスをを継承して実行したい画像フォーマットのデコーダーを作成します。<br>
 *
 * <b>*重要!*</b><br>
 * 同じ解像度の異なる箇所をデコードさせる場合コンストラクタ内等でデコードに必要な情報を持っている場合はデコードスレッド毎に別のインスタンスを作成するようにしてください。<br>
 * 作成後の項目のみ競合を回避出来る場合は this を持っているので同期処理を行ってください。
 *
 */
public abstract class Decoder {
    /**
     * 画像のKey=PATH Valueはメモリ上のデータ
     */
    private static MemoryFileList memoryFileList = new MemoryFileList();
    /**
     * デコードするリソース情報<br>
     */
    @DrawableRes
    protected int resourceId = 0;

    /**
     * どこから画像を取得するスキーマかを保持するクラス
     *
     * @see ht.com.aov_analog.sdk.decoder.Decoder.SOURCE
     */
    protected final Decoder.SOURCE sourceType;

    /**
     * デコードするURI
     */
    @Nullable
    private Uri uri = null;

    /**
     * オリジナルのサイズ
     */
    private ImageSize imageSize = null;

    /**
     * メモリデータ
     */
    private MemoryFile memoryFile = null;

    /**
     * キャッシュ中か否か
     */
    private volatile boolean isWhileCaching = false;

    /**
     * リソースフォルダ内の画像を読み込む<br>
     * resourceId が 0 の場合はソース無しとして扱う
     */
    public Decoder(@NonNull final Resources resources, @DrawableRes @RawRes final int resourceId) {
        // A resource id of 0 yields SOURCE.NON and any other id yields SOURCE.RESOURCE; uri stays
        // null until getUri builds it.
        this.sourceType = (resourceId != 0) ? SOURCE.RESOURCE : SOURCE.NON;
        this.resourceId = resourceId;
        this.resources = resources;
    }

    private Resources resources;

    /**
     * 何かのURIからデータを取得する
     */
    public Decoder(@NonNull final Resources resources, @NonNull final Uri uri) {
        // The URI is stored as given, so getUri and getPath never need a resource id for this
        // source.
        this.uri = uri;
        this.resources = resources;
        this.sourceType = SOURCE.URI;
    }

    /**
     * 画像ソース保持クラス
     */
    public static enum SOURCE {
        /**
         * リソースに有る場合
         */
        RESOURCE,
        /**
         * URIで指定されている場合
         */
        URI,
        /**
         * ソースが指定されていない場合
         */
        NON;
    }

    @AnyThread
    private static ContentResolver getContentResolver() {
        // Uses the application-wide context from PESDK, so it does not depend on any decoder
        // instance.
        return PESDK.getAppContext().getContentResolver();
    }

    /**
     * サンプリングされた画像に対してRectを元にCROPする。<br>
     * デコーダーがRect対応していない処理の場合の対処。
     */
    protected static Bitmap fallbackCrop(Bitmap sampledBitmap, final RectF rect, final int sampleSize) {
        // A null rect or bitmap skips all cropping and returns the input unchanged.
        if (rect != null && sampledBitmap != null) {
            final MultiRect holder = MultiRect.obtain(rect);
            // The requested rect is adjusted for the sample size and rounded to an integer Rect.
            // The pooled MultiRect is recycled at once, and the Rect goes back to RectRecycler at
            // the end.
            final Rect crop = holder.sampleSize(sampleSize).getRounded();
            holder.recycle();
            if (crop.left == 0 && crop.top == 0 && crop.width() == sampledBitmap.getWidth() && crop.height() == sampledBitmap.getHeight()) {
                // 画像全体と同じ範囲なのでそのまま返す
            } else {
                final int bitW = sampledBitmap.getWidth();
                final int bitH = sampledBitmap.getHeight();
                // The crop is clamped to the bitmap bounds. For example, a rounded crop of (-5,
                // 10, 120, 90) on a 100x80 bitmap becomes (0, 10, 100, 80), so createBitmap gets
                // width 100 and height 70.
                if (crop.right > bitW) crop.right = bitW;
                if (crop.bottom > bitH) crop.bottom = bitH;
                if (crop.left < 0) crop.left = 0;
                if (crop.top < 0) crop.top = 0;
                final int startX = crop.left;
                final int startY = crop.top;
                final int width = crop.width();
                final int height = crop.height();
                if (width > 0 && height > 0) {
                    sampledBitmap = Bitmap.createBitmap(sampledBitmap, startX, startY, width, height);
                } else {
                    // A crop lying wholly outside the bitmap leaves zero or negative width or
                    // height after clamping, and NOTING_BITMAP is returned instead of calling
                    // createBitmap.
                    sampledBitmap = BitmapFactoryUtils.NOTING_BITMAP;
                }
            }
            RectRecycler.recycle(crop);
        }
        return sampledBitmap;
    }

    /**
     * URIからストリームを取得する。
     */
    @WorkerThread
    protected static InputStream getInputStream(final Uri uri) throws FileNotFoundException {
        // http and https are opened through java.net. A network failure is rethrown as a
        // FileNotFoundException. Other failures are only printed, and the URI is then tried
        // through the ContentResolver.
        if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
            try {
                return new URI(uri.toString()).toURL().openStream();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // The new exception keeps the original message and has the IOException as its
                // cause, so callers only handle FileNotFoundException.
                final FileNotFoundException notFound = new FileNotFoundException(e.getMessage());
                notFound.initCause(e);
                throw notFound;
            }
        }
        // Non-http schemes, and http(s) URIs whose conversion to a URL failed, are opened by the
        // ContentResolver.
        return getContentResolver().openInputStream(uri);
    }

    /**
     * ResourcesIDからURIを作成
     */
    @AnyThread
    public static Uri resourceToUri(@NonNull final Resources resources, final int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resourceId) + '/' +
                resources.getResourceTypeName(resourceId) + '/' +
                resources.getResourceEntryName(resourceId));
    }

    /**
     * オリジナルサイズの取得を行う
     */
    @NonNull
    public final ImageSize getSize() {
        // After the first non-null result, decodeSize is not called again for this instance. There
        // is no locking around this check.
        if (imageSize == null) {
            this.imageSize = decodeSize();
        }
        return this.imageSize;
    }

    /**
     * オリジナルサイズをデコードする
     */
    protected abstract @NonNull
    ImageSize decodeSize();

    /**
     * URIが無かったらResourceからURIを取得する。
     */
    @NonNull
    public Uri getUri() {
        // For resource sources the URI is built on first use and stored, so later calls and
        // getPath reuse it.
        if (uri == null) {
            this.uri = resourceToUri(getResources(), resourceId);
        }
        return uri;
    }

    /**
     * ファイルパスを返す
     */
    public String getPath() {
        // This path is the key into the shared memory-file map in both getInputStream and
        // createCache.
        return getUri().getPath();
    }

    /**
     * インスタンスの破棄を行う
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 指定情報から Drawable へのデコードを試みる
     *
     * @return デコードしたDrawable
     */
    @WorkerThread
    public abstract Drawable getDrawable();

    /**
     * Resourcesを取得
     */
    protected Resources getResources() {
        return resources;
    }

    /**
     * 指定範囲をデコードする
     */
    @Nullable
    @WorkerThread
    public abstract Bitmap getBitmap(final @NonNull RectF maxRect, final @NonNull RectF cropRect);

    /**
     * デコードの実装
     *
     * @param maxWidth  最大幅
     * @param maxHeight 最大高さ
     * @param autoScale 自動的にサイスを調整
     * @param state     ドローアブルの状態
     * @return Bitmap デコードしたBitmap
     */
    @Nullable
    @WorkerThread
    public abstract Bitmap getBitmap(final int maxWidth, final int maxHeight, final boolean autoScale, final @Nullable DrawableState state);

    /**
     * 持っているInputStreamを用いて画像データを取得する
     *
     * @see InputStream
     */
    @WorkerThread
    public InputStream getInputStream() throws FileNotFoundException {
        // 登録済みのキャッシュがあればそれを使う
        if (memoryFile == null) {
            // The shared map is read under its own lock. A hit is kept in the field, so later
            // calls skip the lookup.
            memoryFileList.lock();
            memoryFile = memoryFileList.get(getPath());
            memoryFileList.unlock();
        }
        if (memoryFile == null) {
            try {
                return getInputStream(getUri());
            } catch (final FileNotFoundException e) {
                // Any failure to open the source surfaces as a FileNotFoundException with no
                // message or cause.
                throw new FileNotFoundException();
            }
        } else {
            // 他のスレッドがまだ実行し終わっていない場合は待つ
            while (isWhileCaching) {
                try {
                    // Polls every 100 ms until createCache on this instance clears the volatile
                    // flag. An interrupt is printed and the wait goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reads the in-memory copy instead of reopening the URI.
        return memoryFile.getInputStream();
    }

    /**
     * ベクター画像か否か
     */
    public abstract boolean isVector();

    /**
     * StateListDrawableなどのドローアブルが変化するシリーズか否か
     *
     * @return 簡単に言えばXMLファイルとかのこと
     */
    public boolean isStateful() {
        return false;
    }

    /**
     * 保持している画像情報をメモリにキャッシュする
     */
    @WorkerThread
    public synchronized void createCache() {
        // Only URI sources are cached. Resource and NON sources return at once without touching
        // the flag.
        if (sourceType != SOURCE.URI) {
            return;
        }
        // While this flag is set, a getInputStream call on this instance that already holds a
        // MemoryFile waits instead of reading it.
        isWhileCaching = true;

        // 登録済みのキャッシュがあれば何もしない
        memoryFileList.lock();
        memoryFile = memoryFileList.get(getPath());
        memoryFileList.unlock();
        // The memory copy is built only when the shared map has no entry for this path yet.
        if (memoryFile != null) {
            // When another decoder's copy already exists, it is reused and only the flag needs
            // clearing.
            isWhileCaching = false;
            return;
        }

        try {
            // memoryFile is null at this point, so this opens the URI itself rather than a cached
            // copy.
            final InputStream inputStream = getInputStream();

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Each read returns at most 16 KiB. For example, a 40,000-byte image takes reads of
            // 16384, 16384 and 7232 bytes before read returns -1.
            byte[] buffer = new byte[1024 * 16]; // バッファは適当
            while (true) {
                int readLen = inputStream.read(buffer, 0, buffer.length);
                if (readLen == -1) {
                    break;
                }
                output.write(buffer, 0, readLen);
            }
            output.flush();
            byte[] dat = output.toByteArray();

            // The MemoryFile is named by the path and sized to the exact byte count. Purging is
            // disabled so the system keeps its contents.
            MemoryFile createMemFile = new MemoryFile(getPath(), dat.length);
            createMemFile.allowPurging(false);
            createMemFile.writeBytes(dat, 0, 0, dat.length);

            // The field is set before the put, so this instance uses the copy at once. Other
            // instances find it only after it is in the map.
            memoryFile = createMemFile;
            memoryFileList.lock();
            memoryFileList.put(getPath(), createMemFile);
            memoryFileList.unlock();
        } catch (IOException ex) {
            // On a read or write failure nothing is stored. The flag is still cleared below, so
            // waiting readers are released.
            ex.printStackTrace();
        }
        isWhileCaching = false;
    }

    /**
     * 後処理用（現在は何もしない）
     */
    public void recycle() {
    }

    /**
     * Memoryファイルリスト
     */
    private static final class MemoryFileList extends HashMap<String, MemoryFile> {
        /**
         * ロック
         */
        private Lock lock = new ReentrantLock();

        /**
         * ロックする
         */
        private void lock(){
            // Callers bracket each get and put with lock and unlock, since HashMap itself does no
            // synchronisation.
            lock.lock();
        }
        /**
         * アンロックする
         */
        private void unlock(){
            lock.unlock();
        }
    }
}
