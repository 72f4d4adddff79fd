/*
 * Callback that receives a state change as a constant of the enum E.
 */
package ht.com.aov_analog.sdk.models.state.manager;

public interface EventListenerInterface<E extends Enum> {
    void onStateChangeEvent(E stateChangeProperty);
}
