package ht.com.aov_analog.sdk.models;

/**
 * {@link EventCall} external callback used to handle events fired in the library.
 * @param <T>the type of parameter passed to the callback.
 */
public interface EventCall<T> {
    /**
     * Called when the event fires.
     * @param source the event parameter.
     */
    void call(T source);
}
