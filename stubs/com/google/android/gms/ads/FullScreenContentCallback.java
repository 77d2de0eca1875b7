/*
 * Stand-in for the mobile ads service, which is not rebuilt here: it shows no ads and
 * only lets the app's code run (see README, "Stand-ins").
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
