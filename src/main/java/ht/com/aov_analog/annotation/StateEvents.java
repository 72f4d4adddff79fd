package ht.com.aov_analog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the nested event enum of a state class. Each constant fires the event id
 * {@code getObserverOffset(stateClass) + ordinal()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StateEvents {
    // marker annotation
}
