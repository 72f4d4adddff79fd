/*
 * Four named ways to revert a value; the enum holds no behavior.
 */
package ht.com.aov_analog.sdk.models.constant;

public enum RevertStrategy {
    PRIMITIVE,
    SETTINGS_LIST_REVERT,
    CLONE_REVERT,
    REVERTIBLE_INTERFACE
}
