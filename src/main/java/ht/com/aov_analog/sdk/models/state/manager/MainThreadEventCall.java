/*
 * Marker annotation for methods, kept at run time so reflection can find it; it holds no values.
 */
package ht.com.aov_analog.sdk.models.state.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MainThreadEventCall {
    // marker annotation
}
