package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.utils.HttpUtil;
import com.zendanex.adsdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad server for an ad of a placement and hands it to the listener on the main thread;
 * registers a shown ad's view so that its impression and clicks are tracked.
 */
public class NativeAdManager {
    private final Context mContext;
    private final NativeAdListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<NativeAd, RegisterNativeAdView> mRegistered = new HashMap<NativeAd, RegisterNativeAdView>();
    private final Map<String, ADUrldata> mUrlMap = new HashMap<String, ADUrldata>();
    private final boolean mUseCache;

    /**
     * @param useCache whether click urls resolved once are reused
     * @param extra    a further request parameter, or null
     */
    public NativeAdManager(Context context, boolean useCache, String extra, NativeAdListener listener) {
        mContext = context;
        mUseCache = useCache;
        mListener = listener;
    }

    /** Ads are asked for one at a time: there is no list of ads to load ahead. */
    public void setIspreloadadlist(boolean ispreloadadlist) {
    }

    public void requestAd(final String oid) {
        new Thread("requestAd " + oid) {
            @Override
            public void run() {
                String query = ADDataConstants.APP_KEY + "=" + Util.getAppKey(mContext) + "&"
                        + ADDataConstants.DEVICE_UID + "=" + Util.getDUID(mContext) + "&oid=" + oid;
                String json = HttpUtil.sendGet(ADDataConstants.AD_Resource_SERVER, query);
                RequestNativeAdBody body = null;
                try {
                    body = json == null ? null : new Gson().fromJson(json, RequestNativeAdBody.class);
                } catch (RuntimeException e) {
                    body = null;
                }
                final NativeAd ad;
                final String error;
                if (body == null || body.getData() == null || body.getData().isEmpty()) {
                    ad = null;
                    error = body == null ? "no answer for " + oid : body.getInfo();
                } else {
                    ADData.setTracker_log_switch(body.getTracker_log_switch());
                    ad = new NativeAd(body, body.getData().get(0), oid);
                    error = null;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ad != null) {
                            mListener.adLoaded(ad);
                        } else {
                            mListener.adFailedToLoad(error);
                        }
                    }
                });
            }
        }.start();
    }

    public void registerView(NativeAd ad, View view) {
        unregisterView(ad);
        mRegistered.put(ad, new RegisterNativeAdView(mContext, ad, view, mListener, this));
    }

    public void unregisterView(NativeAd ad) {
        RegisterNativeAdView registered = mRegistered.remove(ad);
        if (registered != null) {
            registered.unregister();
        }
    }

    /** Where click urls led, by click url; without the cache, nothing is kept. */
    Map<String, ADUrldata> getUrlMap() {
        return mUseCache ? mUrlMap : new HashMap<String, ADUrldata>();
    }
}
