/*
 * Clears the container, inflates the ad layout into it, sets the ad's title and then registers the
 * container with the ad SDK.
 */
package com.bralerix.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.ixlefen.hermes.keyboard.R;

public class AdTasks {
    /** Shows the loaded ad in the container, which then reports the ad's clicks. */
    public static void inflateAd(NativeAd nativeAd, RelativeLayout adContainer, Context context) {
        // Clearing first keeps only one ad layout in a reused container.
        adContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.facebook_ad_unit, adContainer, true);
        ((TextView) adContainer.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdTitle());
        nativeAd.registerViewForInteraction(adContainer);
    }
}
