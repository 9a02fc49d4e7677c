package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.zzli;

/** Stand-in for Google Mobile Ads' banner view: keeps its settings in zzli and shows no ad. */
public class e extends FrameLayout {
    private final zzli a = new zzli();

    public e(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        a.setAdSizes(adSize);
    }

    public void setAdUnitId(String adUnitId) {
        a.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a.setAdListener(listener);
    }

    public void a(AdRequest request) {
    }
}
