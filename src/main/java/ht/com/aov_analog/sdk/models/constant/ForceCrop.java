/*
 * Policy values for showing a forced crop: never, only when the crop does not match, or always.
 */
package ht.com.aov_analog.sdk.models.constant;

public enum ForceCrop {
    SHOW_NEVER,
    SHOW_WHEN_CROP_UNMATCHED,
    SHOW_ALWAYS,
}
