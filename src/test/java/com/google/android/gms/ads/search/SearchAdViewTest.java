/*
 * Checks both sizing paths of SearchAdView under Robolectric: a child is centred, and without a
 * child the view measures to its ad size.
 */
package com.google.android.gms.ads.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchAdViewTest {
    private static void measure(SearchAdView box) {
        // Width is EXACTLY 320 and height AT_MOST 480, so the measured width is always 320 and the
        // height follows the content.
        box.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.AT_MOST));
    }

    @Test
    public void centresItsChildOrMeasuresToTheAdSize() {
        SearchAdView box = new SearchAdView(RuntimeEnvironment.getApplication());
        View child = new View(box.getContext());
        box.addView(child, new ViewGroup.LayoutParams(300, 40));
        measure(box);
        box.layout(0, 0, 320, 100);
        // Centring in a 320x100 box: (320-300)/2 = 10 and (100-40)/2 = 30.
        assertEquals(10, child.getLeft());
        assertEquals(30, child.getTop());

        box.removeAllViews();
        measure(box);
        // No child and no ad size yet gives a height of 0.
        assertEquals(0, box.getMeasuredHeight());
        box.setAdSize(AdSize.SMART_BANNER);
        measure(box);
        // Once an ad size is set, the empty view takes that size's pixel height.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(box.getContext()), box.getMeasuredHeight());
        assertEquals(AdSize.SMART_BANNER, box.getAdSize());
    }
}
