package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' ad size in dp; g is the 320x50 banner. */
public class AdSize {
    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
