package com.google.android.gms.internal;

/**
 * Stand-in for the ad library's marker annotation on mediation/f; the ad library is not bundled.
 */
public @interface bcz {
}
