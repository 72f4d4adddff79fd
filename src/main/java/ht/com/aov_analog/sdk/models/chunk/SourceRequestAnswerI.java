package ht.com.aov_analog.sdk.models.chunk;

import android.graphics.Bitmap;

/**
 * The answer to a request, as the requesting operation sees it.
 */
public interface SourceRequestAnswerI {

    /**
     * The pixels of the requested region, or null if there are none. The receiver owns the
     * bitmap and may draw into it.
     */
    Bitmap getAsBitmap();

    /**
     * Frees the bitmap of this answer.
     */
    void recycle();
}
