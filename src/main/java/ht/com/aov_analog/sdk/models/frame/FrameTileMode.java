package ht.com.aov_analog.sdk.models.frame;

/**
 * Drawing mode for the image tiles of a border frame
 */
public enum FrameTileMode {
    /**
     * Stretch scales one bitmap to fit; Repeat lays copies end to end.
     */
    Stretch,
    Repeat
}
