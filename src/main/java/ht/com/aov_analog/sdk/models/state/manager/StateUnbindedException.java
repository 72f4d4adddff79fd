package ht.com.aov_analog.sdk.models.state.manager;

/**
 * Thrown when a state model asks for another model while it is bound to neither a
 * {@link StateHandler} nor a {@link SettingsList}. Unchecked, so callers need no throws clause.
 */
public class StateUnbindedException extends RuntimeException {
    public StateUnbindedException(String message) {
        super(message);
    }
}
