// Stand-in for Facebook Audience Network's NativeAdsManager (not served by any registry): loads as
// many ads as asked for the placement, or reports the same errors as NativeAd, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the ad list on the main looper after NativeAd.checkRequest has already run on the calling
 * thread, so a listener set before that post runs still hears the outcome; nextNativeAd then hands
 * the ads numbered 1 to count out in a cycle, giving null before a load, after an error, or when
 * count is zero.
 */
public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context mContext;
    private final String mPlacementId;
    private final int mCount;
    private final List<NativeAd> mAds = new ArrayList<NativeAd>();
    private int mNext;
    private Listener mListener;

    public NativeAdsManager(Context context, String placementId, int count) {
        mContext = context;
        mPlacementId = placementId;
        mCount = count;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void loadAds() {
        final AdError error = NativeAd.checkRequest(mContext, mPlacementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAds.clear();
                mNext = 0;
                if (error == null) {
                    for (int i = 1; i <= mCount; i++) {
                        mAds.add(new NativeAd(mContext, mPlacementId, i));
                    }
                }
                if (mListener == null) {
                    return;
                }
                if (error == null) {
                    mListener.onAdsLoaded();
                } else {
                    mListener.onAdError(error);
                }
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    public NativeAd nextNativeAd() {
        if (mAds.isEmpty()) {
            return null;
        }
        NativeAd ad = mAds.get(mNext % mAds.size());
        mNext++;
        return ad;
    }
}
