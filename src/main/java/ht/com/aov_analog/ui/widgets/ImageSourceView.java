package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.AnyThread;
import android.support.annotation.DrawableRes;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.widget.ImageView;

import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The ImageSourceView is a view which displays an {@link ImageSource}. The
 * bitmap is loaded on a worker thread whenever the source, the view size or
 * (for stateful sources) the drawable state changes, and is shown on the main
 * thread once it is ready.
 */
public class ImageSourceView extends ImageView implements Handler.Callback {

    private static final long LOAD_TIME_ANIMATION_THRESHOLD = 80l;

    /**
     * The worker thread ID of this view. Will be kept over the whole lifecycle
     * of the view in order to reuse one and the same thread channel.
     */
    private int imageSourceLoaderTaskID = ThreadUtils.generateGroupId("ImageSourceView-SourceLoader");

    /**
     * Flag that indicates whether or not this view is attached to the window
     * and ready to use.
     */
    private volatile boolean isAttached = false;

    /**
     * The visual Image Source which with we will load our bitmap.
     */
    private volatile ImageSource imageSource = null;

    /**
     * The current bounds (width & height) dimension.
     */
    private volatile ImageSize currentSize = ImageSize.ZERO;

    /**
     * Stores the drawable state of this view in order to make sure that we
     * render all necessary states.
     */
    private volatile int[] drawableState = null;

    /**
     * Will be increased whenever a new image is set.
     */
    private volatile int sourceSetId = 0;

    /**
     * The source ID of the image that is currently displayed.
     */
    private volatile int currentSetId = 0;

    /**
     * The current bitmap which is ready to display.
     */
    private volatile Bitmap currentBitmap;

    /**
     * Whether the current image source depends on the drawable state.
     */
    private boolean isStateful = false;

    /**
     * False while a newly set image source has not been displayed yet.
     */
    private boolean hasInitialState = true;

    /**
     * Guards the source fields shared with the loader thread.
     */
    private Lock lock = new ReentrantLock();

    // Dimens
    private int width = 0;
    private int height = 0;

    // +#######################################################################+
    // | Constructors
    // +#######################################################################+

    public ImageSourceView(Context context) {
        this(context, null, 0);
    }

    public ImageSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read attributes
        int count = attrs != null ? attrs.getAttributeCount() : 0;
        for (int i = 0; i < count; ++i) {
            String name = attrs.getAttributeName(i);
            if (name.equals("src") || name.equals("srcCompat")) {
                final String value = attrs.getAttributeValue(i);

                if (value.startsWith("@")) {
                    // Expects the value as "@" followed by a decimal resource id.
                    int resId = Integer.parseInt(value.substring(1));
                    this.setImageSource(ImageSource.create(resId));
                }
            }
        }
    }

    // +#######################################################################+
    // | Update process
    // +#######################################################################+


    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper(), this) ;
    @AnyThread
    private void updateImage(int setId) {
        mainThreadHandler.sendEmptyMessage(setId);
    }

    @AnyThread
    @Override
    public ScaleType getScaleType() {
        return super.getScaleType();
    }

    @MainThread
    @Override
    public void setImageBitmap(Bitmap bm) {
        lock.lock();
        // Increasing the id makes any load still running for the previous source be thrown away.
        sourceSetId++;
        this.imageSource = null;
        this.currentBitmap = bm;
        super.setImageBitmap(bm);
        this.setAlpha(1f);
        lock.unlock();
    }

    @MainThread
    @Override
    public void setImageResource(@DrawableRes int resId) {
        lock.lock();
        sourceSetId++;
        this.imageSource = null;
        this.currentBitmap = null;
        super.setImageResource(resId);
        this.setAlpha(1f);
        lock.unlock();
    }

    @MainThread
    public void setImageSource(ImageSource imageSource) {
        hasInitialState = false;
        if (imageSource == null) {
            return;
        }
        // Static resource images are set directly, without the worker thread.
        if (imageSource.hasResourceId() && imageSource.isStaticImage()) {
            setImageResource(imageSource.getResourceId());
        } else {
            lock.lock();
            // Setting an equal source again does nothing, so there is no reload and no flicker. A
            // new source shows an empty bitmap at alpha 0 until its bitmap arrives.
            if (!imageSource.equals(this.imageSource)) {
                super.setImageBitmap(BitmapFactoryUtils.NOTING_BITMAP);
                this.setAlpha(0f);
                sourceSetId++;
                this.imageSource = imageSource;
                loadImageSourceAsync();
            }
            lock.unlock();
        }
    }


    @MainThread
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a bitmap decoded at that size.
        loadImageSourceAsync();
    }

    @MainThread
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        drawableState = this.getDrawableState();
        lock.lock();
        loadImageSourceAsync();
        lock.unlock();
    }

    @MainThread
    private void loadImageSourceAsync() {
        // With CENTER the source's own size is used, so the view needs no size yet.
        boolean fillCenter = getScaleType() == ScaleType.CENTER;
        boolean hasNewSource = sourceSetId != currentSetId;
        boolean hasSize = fillCenter || (width > 0 && height > 0);
        boolean hasSizeChanged = currentSize.width != width || currentSize.height != height;
        // Stateful sources reload on every call, because the drawable state may have changed.
        boolean needUpdate = hasNewSource || hasSizeChanged || isStateful;
        // Without attachment or size nothing is queued. onAttachedToWindow and onSizeChanged call
        // this again.
        if (isAttached && hasSize && needUpdate) {
            currentSize = new ImageSize(width, height);
            loadStartTime = SystemClock.elapsedRealtime();
            // All loads of this view go to the same worker group.
            ThreadUtils.getWorker().addTaskToGroup(imageSourceLoaderTaskID, workerThreadRunnable);
        }
    }

    private volatile long loadStartTime;

    /**
     * Worker thread runnable which will load / update the current image.
     */
    private ThreadUtils.WorkerThreadRunnable workerThreadRunnable = new ThreadUtils.WorkerThreadRunnable() {
        @Override
        public void run() {
            boolean forceFillCenter = getScaleType() == ScaleType.CENTER;

            // The source and its id are read together under the lock so that they always match.
            int width = ImageSourceView.this.width;
            int height = ImageSourceView.this.height;
            lock.lock();
            int sourceSetId = ImageSourceView.this.sourceSetId;
            ImageSource imageSource = ImageSourceView.this.imageSource;
            lock.unlock();

            if (imageSource == null) {
                return;
            }
            if (forceFillCenter) {
                ImageSize imgSourceSize = imageSource.getSize();
                width = imgSourceSize.width;
                height = imgSourceSize.height;
            }
            if (width <= 0 || height <= 0) {
                return;
            }
            // The view may be detached during the load. A null bitmap is later ignored by
            // handleMessage.
            Bitmap bitmap = isAttached ? imageSource.getBitmap(width, height, true, drawableState) : null;
            // Remember whether the source reacts to drawable states
            isStateful = imageSource.isStateful();
            lock.lock();
            // The result is published only if no newer source was set during the load.
            if (sourceSetId == ImageSourceView.this.sourceSetId) {
                currentBitmap = bitmap;
                updateImage(sourceSetId);
            }
            lock.unlock();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
        // Takes the current size, since it may have changed while the view was detached.
        width = this.getWidth();
        height = this.getHeight();
        lock.lock();
        loadImageSourceAsync();
        lock.unlock();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean handleMessage(Message msg) {
        lock.lock();
        int sourceSetId = ImageSourceView.this.sourceSetId;
        Bitmap bmp = this.currentBitmap;
        lock.unlock();
        // Shows the bitmap only for the latest source, only when it is non-null and only while
        // attached. Recording currentSetId stops later calls from reloading the same source.
        if (msg.what == sourceSetId && bmp != null && isAttached) {
            super.setImageBitmap(bmp);
            this.currentSetId = sourceSetId;
            this.hasInitialState = true;
            this.setAlpha(1f);
        }
        return false;
    }
}
