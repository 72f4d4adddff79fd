/*
 * Decoder for sources with nothing to decode: it reports ImageSource's zero size, returns null for
 * both bitmap requests and for getDrawable, and is never vector. ImageSource uses it for resource
 * id 0.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.sdk.models.ImageSize;
import ht.com.aov_analog.sdk.models.constant.DrawableState;

public class NullDecoder extends Decoder {

    public NullDecoder(@NonNull Resources res, int resId) {
        super(res, resId);
    }

    public NullDecoder(@NonNull Resources res, @NonNull Uri data) {
        super(res, data);
    }

    @Override
    protected
    @NonNull
    ImageSize decodeSize() {
        // Zero size, so callers such as ImageSource.getSize cache ImageSize.ZERO for these
        // sources.
        return ImageSize.ZERO;
    }

    @Override
    public
    @Nullable
    @WorkerThread
    Bitmap getBitmap(int reqW, int reqH, boolean inner, @Nullable DrawableState state) {
        return null;
    }

    @Override
    public
    @Nullable
    @WorkerThread
    Bitmap getBitmap(@NonNull RectF src, @NonNull RectF clip) {
        return null;
    }

    @Override
    @AnyThread
    public boolean isVector() {
        return false;
    }

    @Override
    public Drawable getDrawable() {
        // ImageSource does not call this for NON sources; it builds its own transparent drawable
        // instead.
        return null;
    }
}
