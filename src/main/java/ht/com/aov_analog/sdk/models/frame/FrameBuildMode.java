/*
 * Direction a side group runs: Horizontal for top and bottom, Vertical for left and right.
 */
package ht.com.aov_analog.sdk.models.frame;

public enum FrameBuildMode {
    Horizontal,

    Vertical
}
