// Stand-in for the ad SDK (not served here; ad services are not rebuilt).
package com.google.android.gms.ads;

/**
 * Never called: the InterstitialAd stub throws away every listener it is given.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
