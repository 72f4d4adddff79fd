/*
 * Registers and unregisters listener objects and dispatches state-change events identified by an
 * int property.
 */
package ht.com.aov_analog.sdk.models.state.manager;

public interface EventHandlerInterface {

    void register(Object listener);

    void unregister(Object listener);

    void onStateChangeEvent(int property);

    int getObserverOffset(Class observer);
}
