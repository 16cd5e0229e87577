package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad SDK: shows nothing. init marks an interstitial ready,
 * getAds().showInterstitial reports and uses it.
 */
public class AppBrain {

    private static final Ads ads = new Ads();

    public static void init(Context context) {
        ads.ready = true;
    }

    public static Ads getAds() {
        return ads;
    }

    public static class Ads {
        private boolean ready;

        public boolean showInterstitial(Context context) {
            if (!ready) {
                return false;
            }
            ready = false;
            Log.i("AppBrain", "stand-in interstitial shown");
            return true;
        }
    }
}
