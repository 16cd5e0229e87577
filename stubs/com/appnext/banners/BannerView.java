package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the AppNext banner view: an empty frame of the banner's place. loadAd logs the
 * request with its size and placement.
 */
public class BannerView extends FrameLayout {

    private BannerSize bannerSize;
    private String placementId;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(BannerAdRequest request) {
        Log.i("BannerView", "stand-in banner " + bannerSize + " loaded for " + placementId);
    }
}
