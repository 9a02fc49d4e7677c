/*
 * Every call is ignored and isLoaded is always false.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' interstitial: loads no ad and reaches no network. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
