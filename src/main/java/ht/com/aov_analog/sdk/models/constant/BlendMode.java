/*
 * Blend modes for overlays, each mapped by getId to a lowercase string identifier.
 */
package ht.com.aov_analog.sdk.models.constant;

public enum BlendMode {
    NORMAL,
    OVERLAY,
    HARD_LIGHT,
    SOFT_LIGHT,
    MULTIPLY,
    DARKEN,
    LIGHTEN,
    SCREEN,
    COLOR_BURN;

    /**
     * Ids are the lowercase names with spaces in place of underscores, e.g. SOFT_LIGHT gives "soft
     * light"; every current constant has its own case, so the default branch is not reached.
     */
    public String getId() {
        switch (this) {
            case NORMAL:
                return "normal";
            case OVERLAY:
                return "overlay";
            case SOFT_LIGHT:
                return "soft light";
            case HARD_LIGHT:
                return "hard light";
            case MULTIPLY:
                return "multiply";
            case DARKEN:
                return "darken";
            case COLOR_BURN:
                return "color burn";
            case SCREEN:
                return "screen";
            case LIGHTEN:
                return "lighten";
            default:
                return "";
        }
    }
}
