/*
 * FrameLayout that inflates layout_banner into itself. If the R.id.ad_banner child is an Appnext
 * BannerView, it sets the child's size and placement id, then requests an ad each time the view
 * attaches to a window.
 */
package com.brararex.social.status.collections.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.brararex.social.status.collections.R;

public class AdBanner extends FrameLayout {

    public AdBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBanner(Context context) {
        super(context);
        init();
    }

    /**
     * Can be called again to fetch a fresh ad; does nothing when the child is not a BannerView.
     */
    public void loadNextAd() {
        View child = findViewById(R.id.ad_banner);
        if (child instanceof BannerView) {
            ((BannerView) child).loadAd(new BannerAdRequest());
        }
    }

    private void init() {
        // Every constructor runs this, so the child exists before onAttachedToWindow calls
        // loadNextAd.
        inflate(getContext(), R.layout.layout_banner, this);
        View child = findViewById(R.id.ad_banner);
        if (child instanceof BannerView) {
            BannerView banner = (BannerView) child;
            banner.setBannerSize(BannerSize.BANNER);
            banner.setPlacementId("YOUR_APPNEXT_PLACEMENT_ID");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor preview, so no ad is requested there.
        if (!isInEditMode()) {
            loadNextAd();
        }
    }
}
