package ht.com.aov_analog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ht.com.aov_analog.authorization.Feature;

/**
 * Test-only shadow: grants every feature so tests can get past the licence check. Use with
 * {@code @Config(shadows = ShadowPESDK.class)}. Main code never grants a feature.
 */
@Implements(PESDK.class)
public class ShadowPESDK {

    @Implementation
    protected static boolean hasFeature(Feature feature) {
        return true;
    }
}
