package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp interstitial: shows nothing. loadAd marks an ad ready, showAd reports
 * and uses it.
 */
public class StartAppAd {

    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("StartAppAd", "stand-in ad shown");
        return true;
    }
}
