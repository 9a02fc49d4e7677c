/*
 * Only stores size, unit id and listener; loadAd fetches nothing and calls no listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.zzli;

/** Stand-in for Google Mobile Ads' banner view: keeps its settings in zzli and shows no ad. */
public class AdView extends FrameLayout {
    private final zzli adState = new zzli();

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        adState.setAdSizes(adSize);
    }

    public void setAdUnitId(String adUnitId) {
        adState.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        adState.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
    }
}
