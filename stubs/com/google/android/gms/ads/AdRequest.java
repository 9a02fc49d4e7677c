/*
 * Builder takes no settings; build returns an empty request.
 */
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' request: carries nothing and is never sent. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
