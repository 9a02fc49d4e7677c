/*
 * zzb logs the message and throwable as a warning tagged Ads.
 */
package com.google.android.gms.internal;

import android.util.Log;

/** Stand-in for Google Mobile Ads' logger. */
public class zzaji {
    public static void zzb(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
