package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad library's helper that runs ad work on the main thread; the ad library is
 * not bundled.
 */
public class gv {

    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
