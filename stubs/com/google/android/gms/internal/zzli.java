/*
 * Plain holder of banner settings; getAdSize gives the first size set, or null when none.
 */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** Stand-in for Google Mobile Ads' banner state: keeps the listener, ad sizes and unit id. */
public class zzli {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public AdListener getAdListener() {
        return adListener;
    }

    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
