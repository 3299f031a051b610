// Stand-in for the ad SDK (not served here; ad services are not rebuilt): no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Both arguments are ignored, whereas the real method uses the application ID to start the
     * SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
