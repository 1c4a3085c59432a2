// Stand-in for Facebook Audience Network's NativeAd (not served by any registry). An ad network is a
// service: this plain stand-in makes an ad from the placement it is asked for, delivered on the main
// thread, and fails when the device has no network or the placement is empty.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class NativeAd implements Ad {
    private final Context mContext;
    private final String mPlacementId;
    private final String mTitle;
    private AdListener mAdListener;
    private boolean mLoaded;
    private View mRegisteredView;

    public NativeAd(Context context, String placementId) {
        this(context, placementId, 1);
    }

    NativeAd(Context context, String placementId, int number) {
        mContext = context;
        mPlacementId = placementId;
        mTitle = placementId + " #" + number;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd() {
        final AdError error = checkRequest(mContext, mPlacementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = error == null;
                if (mAdListener == null) {
                    return;
                }
                if (error == null) {
                    mAdListener.onAdLoaded(NativeAd.this);
                } else {
                    mAdListener.onError(NativeAd.this, error);
                }
            }
        });
    }

    static AdError checkRequest(Context context, String placementId) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return AdError.NETWORK_ERROR;
        }
        return TextUtils.isEmpty(placementId) ? AdError.NO_FILL : null;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * Builds the title from the placement id and number, unlike Audience Network, whose title
     * comes from the ad it served.
     */
    public String getAdTitle() {
        return mTitle;
    }

    /**
     * Only wires a click listener that calls onAdClicked, unlike Audience Network, which also
     * opens the ad and logs impressions.
     */
    public void registerViewForInteraction(View view) {
        unregisterView();
        mRegisteredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }
}
