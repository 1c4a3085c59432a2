/*
 * Shows a scrolling list of native ads. onCreate looks up the ad placement id by a metadata key,
 * asks a NativeAdsManager for up to ten ads and attaches an empty adapter. When the manager
 * reports success, onAdsLoaded hides the loading view, pulls each unique ad, makes this activity
 * its listener, stores it by index and refreshes the list. A manager error only changes the
 * loading text, and a click on any ad logs an analytics event.
 */
package com.bralerix.ikeyboarduirestruct;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.hermes.keyboard.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdListActivity extends Activity implements NativeAdsManager.Listener, AdListener {
    private static final String FACEBOOK_AD_ID = "FaceBook_Wall_Ads_ID";
    /**
     * This is the number requested; onAdsLoaded loops over getUniqueNativeAdCount, so the list can
     * end up shorter.
     */
    private static final int FACEBOOK_AD_COUNT = 10;
    private NativeAdsManager listNativeAdsManager;
    private ListView listView;
    private TextView mLoading;
    private View mLoadingContainer;
    private ListViewAdapter adapter;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_ad_list);
        mLoadingContainer = findViewById(R.id.loading_container);
        // The loading container stays up until onAdsLoaded hides it; after a load error it stays
        // visible with its text changed.
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoading = (TextView) findViewById(R.id.tv_progress);
        String adId = StringUtils.getMetaData(this, FACEBOOK_AD_ID);
        listNativeAdsManager = new NativeAdsManager(this, adId, FACEBOOK_AD_COUNT);
        // The listener is set before loadAds so the load result reaches onAdsLoaded or onAdError.
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds();
        listView = (ListView) findViewById(R.id.lv);
        // The adapter starts empty, so getCount is 0 and no rows show until ads arrive.
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onAdsLoaded() {
        mLoadingContainer.setVisibility(View.GONE);
        // Index i is the list position, so ads fill positions 0 to count minus 1 in the order
        // nextNativeAd hands them out.
        for (int i = 0; i < listNativeAdsManager.getUniqueNativeAdCount(); i++) {
            final NativeAd ad = listNativeAdsManager.nextNativeAd();
            // With this activity as each ad's listener, a click on any row reaches onAdClicked.
            ad.setAdListener(this);
            adapter.addNativeAd(ad, i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdError(AdError adError) {
        // The loading container is not hidden here, so this text is what the user sees in place of
        // the list.
        mLoading.setText("Net Error");
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        AnalyseEvent.LogEvent(this, "Game", "GameList", "Game");
    }

    /**
     * Backs the list with one row per stored NativeAd, and uses the position as the item id.
     */
    class ListViewAdapter extends BaseAdapter {

        private List<NativeAd> ads = new ArrayList<NativeAd>();

        public NativeAd getItem(int position) {
            return ads.get(position);
        }

        // Replaces any ad already stored at the given position.
        public synchronized void addNativeAd(NativeAd ad, int position) {
            if (ad != null) {
                // An occupied slot has its ad unregistered and removed before the insert, so the
                // size stays the same: with 3 ads, position 1 is swapped in place, while position
                // 3 appends. A position above the size makes ArrayList.add throw.
                if (position < ads.size() && ads.get(position) != null) {
                    ads.get(position).unregisterView();
                    ads.remove(position);
                    notifyDataSetChanged();
                }
                ads.add(position, ad);
            }
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used.
            View view = LayoutInflater.from(AdListActivity.this.mContext).inflate(R.layout.facebook_ad_theme_unit_container, null);
            RelativeLayout nativeAdContainer = (RelativeLayout) view.findViewById(R.id.nativeAdContainer);
            nativeAdContainer.removeAllViews();
            // Each ad is drawn with the SDK's 300-high template into the freshly cleared
            // container.
            View adView = NativeAdView.render(AdListActivity.this.mContext, getItem(position), NativeAdView.Type.HEIGHT_300, null);
            nativeAdContainer.addView(adView);
            return view;
        }
    }
}
