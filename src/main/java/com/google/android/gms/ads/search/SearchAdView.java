/*
 * Hosts one ad view and keeps its own layout simple. onMeasure takes the size of the first child
 * when that child exists and is not GONE; otherwise it takes the pixel size of the ad size held in
 * adState. onLayout centres that same first child inside the bounds it is given. The getters and
 * setters only pass through to the zzli instance made in the constructor, so the size given to
 * setAdSize is what an empty view measures to.
 */
package com.google.android.gms.ads.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzaji;
import com.google.android.gms.internal.zzli;
import com.google.android.gms.internal.zzzt;

/**
 * ViewGroup that centres its first child and sizes itself to that child. The accessors and setters
 * forward to adState.
 */
@zzzt
public final class SearchAdView extends ViewGroup {
    /**
     * Created once in the constructor and never replaced, so every getter reads back what the
     * matching setter stored.
     */
    private zzli adState;

    protected SearchAdView(Context context) {
        super(context);
        this.adState = new zzli();
    }

    public final AdListener getAdListener() {
        return this.adState.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.adState.getAdSize();
    }

    public final String getAdUnitId() {
        return this.adState.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is placed; any later children are not laid out here.
        View childAt = getChildAt(0);
        // The child is centred with integer halving: a 320-wide box and a 300-wide child give
        // childLeft 10.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Odd remainders round toward zero, and a child wider than the box gives a negative
            // offset: a 340-wide child in 320 gets childLeft -10 and overhangs both sides equally.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        int height;
        int width;
        View childAt = getChildAt(0);
        // With no visible child, the ad size in pixels is reported, or 0x0 when none can be read.
        // A NullPointerException from getAdSize is logged and treated as no size.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zzaji.zzb("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
                width = 0;
            }
        } else {
            // measureChild applies the parent specs less padding to the child's layout params, so
            // a 300x40 child under a 320 EXACTLY width spec measures 300x40.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Never below the suggested minimum; resolveSize then applies the parent's constraints.
        int maxWidth = Math.max(width, getSuggestedMinimumWidth());
        int maxHeight = Math.max(height, getSuggestedMinimumHeight());
        // With a 320 EXACTLY width spec the width always becomes 320; with a 480 AT_MOST height
        // spec and a 40-high child the height becomes 40.
        setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec), View.resolveSize(maxHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.adState.setAdListener(listener);
    }

    /**
     * Stores this single size through setAdSizes, and getAdSize then returns it, as the test
     * checks.
     */
    public final void setAdSize(AdSize adSize) {
        this.adState.setAdSizes(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adState.setAdUnitId(adUnitId);
    }
}
