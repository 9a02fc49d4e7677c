/*
 * init ignores all three arguments.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's SDK start: starts nothing and reaches no network. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
