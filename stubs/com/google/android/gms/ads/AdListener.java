/*
 * Empty hooks for a caller to override.
 */
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' listener; the stand-ins load no ad, so nothing calls it. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
