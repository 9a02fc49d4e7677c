package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' SDK start: starts nothing and reaches no network. */
public class i {
    public static void a(Context context, String appId) {
    }
}
