package com.zendanex.adsdk.nativeads;

/** What NativeAdManager tells about the ads it serves, on the main thread. */
public interface NativeAdListener {
    void impression(String adId);

    void adLoaded(NativeAd nativeAd);

    void adFailedToLoad(String errorMsg);

    void adClicked(String adId);
}
