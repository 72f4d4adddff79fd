/*
 * Declares an empty interface with no methods or constants.
 */
package ht.com.aov_analog.ui.widgets;

public interface BorderRadius {
}
