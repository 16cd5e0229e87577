package com.appnext.banners;

/**
 * Stand-in for the AppNext banner sizes: only the one the app sets.
 */
public enum BannerSize {
    BANNER
}
