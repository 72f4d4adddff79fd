/*
 * Enumerates two frame layout modes, HorizontalInside and VerticalInside.
 */
package ht.com.aov_analog.sdk.models.frame;

public enum FrameLayoutMode {
    HorizontalInside,
    VerticalInside
}
