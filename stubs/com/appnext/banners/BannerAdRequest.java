package com.appnext.banners;

/**
 * Stand-in for an AppNext banner request: it carries no options here.
 */
public class BannerAdRequest {
}
