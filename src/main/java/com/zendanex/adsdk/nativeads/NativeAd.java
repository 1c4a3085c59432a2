package com.zendanex.adsdk.nativeads;

/**
 * One ad the server chose for a placement (its oid), with the request's switches and strategy.
 */
public class NativeAd {
    private final RequestNativeAdBody mBody;
    private final RequestNativeAdData mData;
    private final String mOid;

    NativeAd(RequestNativeAdBody body, RequestNativeAdData data, String oid) {
        mBody = body;
        mData = data;
        mOid = oid;
    }

    public RequestNativeAdData getAdData() {
        return mData;
    }

    public String getOid() {
        return mOid;
    }

    public String getStrategyame() {
        return mBody.getStrategy_name();
    }

    public String getClickUrl() {
        return mData.getAd_url();
    }

    public int getPreloadSwitch() {
        return mBody.getPreload_switch();
    }

    /** The click is tracked by RegisterNativeAdView's event; the ad itself keeps no count. */
    public void handleClick() {
    }

    /** The impression is tracked by RegisterNativeAdView's event; the ad itself keeps no count. */
    public void handleImpression() {
    }
}
