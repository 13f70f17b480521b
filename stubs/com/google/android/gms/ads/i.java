package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's type that mediation/f keeps; the ad library is not bundled.
 */
public class i {
}
