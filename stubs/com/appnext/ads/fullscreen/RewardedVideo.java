package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;

/**
 * Stand-in for the AppNext rewarded video: the same ready, show and use cycle as the
 * interstitial stand-in, logged as RewardedVideo.
 */
public class RewardedVideo extends Interstitial {

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }
}
