package ht.com.aov_analog.authorization;

/**
 * Editor features a licence can cover; checked through {@link ht.com.aov_analog.PESDK#hasFeature(Feature)}.
 */
public enum Feature {
    ADJUSTMENTS,
    BRUSH,
    FILTER,
    FOCUS,
    FRAME,
    OVERLAY,
    STICKER,
    TEXT,
    TRANSFORM
}
