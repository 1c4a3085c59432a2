package com.zendanex.adsdk.nativeads;

import android.net.Uri;

/** Where an ad's click url leads, found at preloadtime and good for intervaltime milliseconds. */
class ADUrldata {
    private final Uri mDsturl;
    private final long mIntervaltime;
    private final long mPreloadtime = System.currentTimeMillis();

    ADUrldata(Uri dsturl, long intervaltime) {
        mDsturl = dsturl;
        mIntervaltime = intervaltime;
    }

    Uri getDsturl() {
        return mDsturl;
    }

    long getIntervaltime() {
        return mIntervaltime;
    }

    long getPreloadtime() {
        return mPreloadtime;
    }
}
