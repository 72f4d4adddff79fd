/*
 * STAND-IN, not the real library: the ad service's entry point, which is not served here. The app
 * only calls initialize() and shows no ads, so this does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing: there is no ad service.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
