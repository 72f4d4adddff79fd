package ht.com.aov_analog.sdk.operator;

/**
 * Position of an export operation in the chain, from the first (LOAD) to the last (SHOW). The
 * declaration order is the chain order.
 */
public enum Priority {
    LOAD,
    CROP,
    FILTER,
    COLOR_ADJUSTMENT,
    FOCUS,
    LAYER,
    SHOW
}
