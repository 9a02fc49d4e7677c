/*
 * initialize ignores both arguments.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' SDK start: starts nothing and reaches no network. */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
