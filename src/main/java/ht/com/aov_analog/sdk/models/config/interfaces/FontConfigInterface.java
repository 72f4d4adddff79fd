/*
 * Generic data source whose item supplies a Typeface, which may be null.
 */
package ht.com.aov_analog.sdk.models.config.interfaces;

import android.graphics.Typeface;
import android.support.annotation.Nullable;

public interface FontConfigInterface<T> extends DataSourceInterface<T> {
    @Nullable
    Typeface getTypeface();
}
