// Stand-in for the ad SDK (not served here; ad services are not rebuilt): the banner is a plain, empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * Passes attrs on to View only, so any ad size or unit attributes in the layout are read by
     * nobody, unlike the real AdView, which reads both.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service can be reached, so no ad is loaded and the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
