/*
 * Lets an object take a snapshot of its state as T and restore it later.
 */
package ht.com.aov_analog.sdk.models.state.manager;

public interface Revertible<T>{
    T createSaveState();
    void revertState(T saveState);
}
