/*
 * Guards licensed features. throwIfFeatureNotAvailable asks PESDK.hasFeature and, when the feature
 * is not covered, throws the unchecked exception below with a message built by
 * FEATURE_NOT_AVAILABLE_TEXT.
 */
package ht.com.aov_analog.sdk.models.constant;

import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.authorization.Feature;

public class ERROR {
    public static void throwIfFeatureNotAvailable(@Nullable Feature feature) {
        // A null feature skips the license check entirely and never throws.
        if (feature != null && !PESDK.hasFeature(feature))
            throw new LincenceDoNotCoverFeatureExeption(FEATURE_NOT_AVAILABLE_TEXT(feature));
    }

    /**
     * Quotes the enum constant's name(); a null feature throws NullPointerException here.
     */
    public static String FEATURE_NOT_AVAILABLE_TEXT(Feature feature) {
        return "Sorry but you licence do not cover the feature: \"" + feature.name() + "\"";
    }

    /**
     * Unchecked, so callers of the guard need no throws clause; its constructors only pass their
     * arguments to RuntimeException.
     */
    public static class LincenceDoNotCoverFeatureExeption extends RuntimeException {
        public LincenceDoNotCoverFeatureExeption() {
        }

        public LincenceDoNotCoverFeatureExeption(String message) {
            super(message);
        }

        public LincenceDoNotCoverFeatureExeption(String message, Throwable cause) {
            super(message, cause);
        }

        public LincenceDoNotCoverFeatureExeption(Throwable cause) {
            super(cause);
        }

        public LincenceDoNotCoverFeatureExeption(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }
    }
}
