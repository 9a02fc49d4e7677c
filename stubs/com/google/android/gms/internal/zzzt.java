package com.google.android.gms.internal;

/** Stand-in for Google Mobile Ads' class marker annotation. */
public @interface zzzt {
}
