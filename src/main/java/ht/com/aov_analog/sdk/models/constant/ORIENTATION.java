/*
 * Source-retained annotation with no members, so it is discarded at compile time.
 */
package ht.com.aov_analog.sdk.models.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ORIENTATION {
}
