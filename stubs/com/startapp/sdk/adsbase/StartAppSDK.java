package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK's entry point: the SDK is not served here, so init only logs.
 */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "stand-in initialised for " + appId);
    }
}
