/*
 * Its constructor takes no argument, unlike the public InterstitialAd, whose constructor takes a
 * Context.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's full-screen ad; the ad library is not bundled. There is no ad
 * network, so no ad is ever loaded and none is shown.
 */
public class InterstitialAd {

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
