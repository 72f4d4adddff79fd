package ht.com.aov_analog.sdk.models;

import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Set-like container whose add and remove follow java.util.Set. setHandler binds it to a
 * StateHandler together with an array of flags.
 */
public interface EventSetInterface {
    /**
     * @see java.util.Set#add
     * @param object the added object.
     */
    void add(Object object);

    /**
     * @see java.util.Set#remove
     * @param object the removed object.
     * @return was action successful.
     */
    boolean remove(Object object);

    /**
     * Used to set the state handler providing it with access to the needed states.
     * @param handler the state handler.
     * @param initStates flags passed along with the handler.
     */
    void setHandler(StateHandler handler, boolean[] initStates);
}
