// Stand-in for the ad SDK (not served here; ad services are not rebuilt): a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Builds an empty request, while the real builder also collects options such as keywords
         * and test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
