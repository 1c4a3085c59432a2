// Stand-in for Facebook Audience Network's NativeAdView (not served by any registry): renders an ad
// as a plain clickable block of the template's height showing the ad's title.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        private final int mHeight;

        Type(int height) {
            mHeight = height;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public static TextView render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        int height = (int) (type.getHeight() * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
        view.setTextColor(Color.WHITE);
        view.setText(ad.getAdTitle());
        ad.registerViewForInteraction(view);
        return view;
    }
}
