/*
 * Stand-in for the mobile ads service, which is not rebuilt here: it shows no ads and
 * only lets the app's code run (see README, "Stand-ins").
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp: the given width, and the standard banner height of 50. */
public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
