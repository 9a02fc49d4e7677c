/*
 * Turns dp sizes into pixels by display density, rounding: 50 dp at density 1.5 gives 75.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for Google Mobile Ads' ad size in dp; a width of FULL_WIDTH spans the screen. */
public class AdSize {
    public static final int FULL_WIDTH = -1;
    /** The smart banner as a phone shows it: the screen's width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width == FULL_WIDTH ? metrics.widthPixels : Math.round(width * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
