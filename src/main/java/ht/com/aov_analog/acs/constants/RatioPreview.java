package ht.com.aov_analog.acs.constants;

/**
 * Aspect of the camera preview and of the saved picture: the full frame, or a 1:1 square.
 */
public enum RatioPreview {
    FULL,
    ONEONE
}
