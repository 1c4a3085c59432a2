package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class NativeAdView {
    /** Opens where the ad leads: the app store for a market address, else the browser. */
    static void openExternalApp(String location, Context context, NativeAd ad, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
