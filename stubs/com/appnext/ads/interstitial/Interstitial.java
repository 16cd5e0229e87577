package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppNext interstitial: shows nothing. loadAd marks an ad ready, showAd reports
 * and uses it, logged under the stand-in's own class name.
 */
public class Interstitial {

    private final String placementId;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded) {
            loaded = false;
            Log.i(getClass().getSimpleName(), "stand-in ad shown for " + placementId);
        }
    }
}
