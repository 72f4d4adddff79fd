/*
 * Immutable pairing of a DrawableState with the Uri of the image shown in that state; an
 * ImageSource state set is built from several of these.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.models.constant.DrawableState;

public final class StateSource {

    @NonNull
    public final Uri uri;

    @NonNull
    public final DrawableState drawableState;

    public StateSource(@NonNull DrawableState drawableState, @NonNull Uri fileSource) {
        this.uri = fileSource;
        this.drawableState = drawableState;
    }

    public StateSource(@NonNull DrawableState drawableState, Resources res, @RawRes int rawResource) {
        // The raw resource id is turned into a Uri with the SDK's app resources, so both
        // constructors end with a Uri.
        this.uri = Decoder.resourceToUri(PESDK.getAppResource(), rawResource);
        this.drawableState = drawableState;
    }

}
