/*
 * Shows a list of recommended online themes: a response holding a "data" array is parsed into
 * entries, split into an auto-cycling banner and a two-column list, and a native ad row is slotted
 * into the list once the ad loads. The base class drives loading and calls configNetWorkParams,
 * initContenView, onLoadViewFromCache, onLoadSuccess and dismissPullRefreshLoadingUIIfNeeded; each
 * load path ends in loadView or in a rebuild of the banner and adapter. mData, mBannerData and
 * mNormalData are shared between the parser, the slider builder and the inner adapter, which reads
 * mNormalData directly and so must be notified after each split. The ad object is created in
 * onStart and released in onStop, and its load callback tells the adapter to fill its ad row.
 * Tapping a banner slide or a list tile opens the theme detail screen with the entry's fields and
 * logs analytics events.
 */
package com.android.inputmethod.online;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.online.domain.ThemeOnlineRecommendEntry;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ixlefen.hermes.keyboard.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bralerix.ad.AdTasks;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.inputmethod.event.MyAnalyseEvent;
import com.bralerix.theme.OnThemeScanFinishListener;
import com.bralerix.theme.ThemeManager;
import com.bralerix.utils.LogForTest;
import com.bralerix.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendOnlineThemeFragment extends AbsBaseOnlineFragment implements
        OnThemeScanFinishListener, AdListener {

    /**
     * Passed as both the delay and the period argument of startAutoCycle, in onResume and in
     * updateAutoCycleBanner.
     */
    private static final int BANNER_SCROLL_TIME = 5000;
    private static final String CACHE_FILE_NAME = "theme_recommend_json";
    /**
     * Adapter row index where the ad row appears once an ad has loaded; theme rows from this index
     * on move down by one.
     */
    private static final int FACEBOOK_AD_POSITION = 2;
    private SharedPreferences mPrefs;

    /**
     * Meta-data key read with StringUtils.getMetaData in onStart to get the placement ID for the
     * native ad.
     */
    public static final String FACEBOOK_AD_ID = "FaceBook_Theme_Ads_ID";

    /**
     * 数据
     */
    private List<ThemeOnlineRecommendEntry> mData = new LinkedList<ThemeOnlineRecommendEntry>();
    /**
     * Split of mData made by generateBannerAndNormalListData: banner-type entries feed the slider,
     * and every other entry feeds the list adapter.
     */
    private List<ThemeOnlineRecommendEntry> mBannerData = new LinkedList<ThemeOnlineRecommendEntry>();
    private List<ThemeOnlineRecommendEntry> mNormalData = new LinkedList<ThemeOnlineRecommendEntry>();

    /**
     * 轮播图
     */
    private List<RecommendSliderView> mSlidingViewList = new ArrayList<RecommendSliderView>();

    /**
     * 轮播
     */
    private SliderLayout mSliderLayout;

    private LayoutInflater mInflate;
    private View mView;
    /**
     * Set to null in onDestroyView, so callbacks that can arrive after that check it first.
     */
    private PullToRefreshListView mLisView;
    private View mHeadView;
    /**
     * Created anew in each onStart and cleared in onStop, so onAdLoaded compares against it to
     * ignore results from an older instance.
     */
    private NativeAd nativeAd;
    private ThemeRecommendedOnlineAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached first so the list stops asking it for rows; then the ad row, the
        // slider pages and the ad object are released before the base class tears down the view.
        mLisView.setAdapter(null);
        if (mAdapter != null) {
            mAdapter.clearAD();
            mAdapter = null;
        }
        mLisView = null;
        mHeadView = null;
        if (mSliderLayout != null) {
            mSliderLayout.removeAllSliders();
            mSliderLayout.stopAutoCycle();
            mSliderLayout = null;
        }
        mSlidingViewList.clear();
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.setAdListener(null);
            nativeAd = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void configNetWorkParams() {
        // Sets the base-class fields naming the endpoint this fragment fetches and the cache file
        // name used for its response.
        mDataSrcUrl = "http://api.example/keyboard/kbrecommend.kb.php";
        mCacheFileName = CACHE_FILE_NAME;
    }

    @Override
    protected void initContenView() {
        // Builds the list inside the base class's mContentView; an adapter that already exists is
        // reused, otherwise one is made here.
        mInflate = LayoutInflater.from(getActivity());
        mView = mInflate.inflate(R.layout.recommened_theme_online, null);
        mLisView = (PullToRefreshListView) mView.findViewById(R.id.recommend_listview);
        mLisView.setOnScrollListener(mGcScrollListener);
        if (mAdapter == null) {
            mAdapter = new ThemeRecommendedOnlineAdapter(getActivity());
        }
        mHeadView = mInflate.inflate(R.layout.recommend_banner_layout, null);
        mSliderLayout = (SliderLayout) mHeadView.findViewById(R.id.slidder_layout);
        ListView listview = mLisView.getRefreshableView();
        // The banner header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listview.addHeaderView(mHeadView);
        mLisView.setAdapter(mAdapter);
        mPullToRefreshListener = new PullToRefreshListener();
        mLisView.setOnRefreshListener(mPullToRefreshListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.addView(mView, lp);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The placement ID comes from the app's manifest meta-data; loading is asynchronous and
        // ends in onAdLoaded or onError.
        String adId = StringUtils.getMetaData(getActivity(), FACEBOOK_AD_ID);
        nativeAd = new NativeAd(getActivity(), adId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        // Reattaches the adapter that onStop detached, so the rows are bound again when the
        // fragment becomes visible.
        mLisView.setAdapter(mAdapter);
    }

    @Override
    public void onStop() {
        // Releases this ad object's view registration and listener and clears the field, so a late
        // load result is not delivered here.
        nativeAd.unregisterView();
        nativeAd.setAdListener(null);
        nativeAd = null;
        mLisView.setAdapter(null);
        super.onStop();
    }

    private AbsListView.OnScrollListener mGcScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Requests a garbage collection each time scrolling comes to rest; the fling and
            // touch-scroll states do nothing.
            switch (scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    System.gc();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only once the base class reports mHasLoadedUI does this restart the banner cycle stopped
        // in onPause and redraw the list, so theme tags reflect installs made while paused.
        if(mHasLoadedUI) {
            mSliderLayout.startAutoCycle(BANNER_SCROLL_TIME, BANNER_SCROLL_TIME, true);
            updateRecommendedThemeUi();
        }
    }

    @Override
    public void onPause() {
        // Stops the banner while the fragment is not in the foreground; onResume restarts it.
        mSliderLayout.stopAutoCycle();
        super.onPause();
    }

    @Override
    protected void onLoadViewFromCache(String cacheContent) {
        // Cached text goes through the same full parse as a fresh response.
        loadView(cacheContent);
    }

    @Override
    protected void onLoadSuccess(String timeStamp) {
        // The argument is the response text despite its name. If it equals a non-empty mTimeStamp
        // held by the base class, only the banner and list are rebuilt from the current data; any
        // other text gets a full parse in loadView.
        if (!TextUtils.isEmpty(mTimeStamp) && timeStamp.equals(mTimeStamp)) {
            updateAutoCycleBanner();
            updateRecommendedThemeUi();
        } else {
            loadView(timeStamp);
        }
    }

    private void loadView(String timeStamp) {
        // Empty text does nothing, leaving the views and failure tip as they were. Otherwise the
        // failure tip is hidden and the content shown before parsing; on a JSONException the trace
        // is printed, and mData keeps its previous value because the assignment never runs.
        if (!TextUtils.isEmpty(timeStamp)) {
            mLoadFailedTipContainer.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            try {
                mData = generateThemeOnlineData(timeStamp);
                generateBannerAndNormalListData();
                updateAutoCycleBanner();
                updateRecommendedThemeUi();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void generateBannerAndNormalListData() {
        // An empty parse returns before the clear, so the banner and list keep the previous split.
        // Each entry lands in exactly one of the two lists, in response order.
        if (mData == null || mData.size() == 0) {
            return;
        }
        mBannerData.clear();
        mNormalData.clear();
        for (int i = 0; i < mData.size(); i++) {
            ThemeOnlineRecommendEntry themeOnlineRecommendEntry = mData.get(i);
            // banner entries ("scroll") go to the banner
            if (themeOnlineRecommendEntry.getType() == ThemeOnlineRecommendEntry.TYPE_BANNER) {
                mBannerData.add(themeOnlineRecommendEntry);
            } else {
                mNormalData.add(themeOnlineRecommendEntry);
            }
        }
    }

    private void updateAutoCycleBanner() {
        // Removing and stopping first makes a refresh replace every page instead of appending;
        // initSlidingItemViews rebuilds mSlidingViewList from mBannerData before the pages are
        // re-added and cycling restarts.
        mSliderLayout.removeAllSliders();
        mSliderLayout.stopAutoCycle();
        initSlidingItemViews();
        for (RecommendSliderView sliderView : mSlidingViewList) {
            mSliderLayout.addSlider(sliderView);
        }
        mSliderLayout.startAutoCycle(BANNER_SCROLL_TIME, BANNER_SCROLL_TIME, true);
    }

    private void updateRecommendedThemeUi() {
        // With no normal entries the adapter is not notified, so rows drawn earlier stay on
        // screen.
        if (mNormalData == null || mNormalData.size() == 0 || mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the response into entries in array order. Missing scalar fields fall back to 0, an
     * empty string or "default". A missing "data" array or any entry without a "previewImgs" array
     * throws JSONException, which loadView catches, so one such entry discards the whole response.
     */
    private List<ThemeOnlineRecommendEntry> generateThemeOnlineData(String timeStamp) throws JSONException {
        List<ThemeOnlineRecommendEntry> list = new LinkedList<ThemeOnlineRecommendEntry>();
        JSONObject respJson = new JSONObject(timeStamp);
        JSONArray dataJsonArr = respJson.getJSONArray("data");
        for (int i = 0; i < dataJsonArr.length(); i++) {
            ThemeOnlineRecommendEntry onlineEntry = new ThemeOnlineRecommendEntry();
            JSONObject dataObj = (JSONObject) dataJsonArr.get(i);
            int id = dataObj.optInt("themeId", 0);
            String name = dataObj.optString("themeName", "");
            String pkgName = dataObj.optString("themePkgName", "");
            String author = dataObj.optString("themeAuthName", "");
            String size = dataObj.optString("themeSize", "");
            String desc = dataObj.optString("themeDesc", "");
            String iconUrl = dataObj.optString("themeIcon", "");
            int priority = dataObj.optInt("priority", 0);
            String typeTag = dataObj.optString("type", "default");
            // The type tag maps "new" to 1, "hot" to 2 and "scroll" to 3; any other tag, including
            // the "default" fallback, gives 0. For example, "type":"hot" yields 2.
            int type = 0;
            if ("new".equals(typeTag)) {
                type = 1;
            } else if ("hot".equals(typeTag)) {
                type = 2;
            } else if ("scroll".equals(typeTag)) {
                type = 3;
            }
            String scrollImgUrl = dataObj.optString("kbRecommendPic", "");
            onlineEntry.setThemeId(id);
            onlineEntry.setThemeName(name);
            onlineEntry.setThemePkgName(pkgName);
            onlineEntry.setAuthorName(author);
            onlineEntry.setThemeSize(size);
            onlineEntry.setThemeDesc(desc);
            onlineEntry.setThemeIconUrl(iconUrl);
            onlineEntry.setPriority(priority);
            onlineEntry.setmCycleImgUrl(scrollImgUrl);
            onlineEntry.setType(type);
            // The install flag is fixed at parse time: both the applied and the installed states
            // count as installed.
            int status = ThemeManager.getInstance(getActivity()).checkThemeStatus(pkgName);
            onlineEntry.setIsInstall(status == ThemeManager.THEME_STATE_USED
                    || status == ThemeManager.THEME_STATE_INSTALLED);
            // Each preview element is cast straight to String and appended in array order.
            JSONArray preImgJsonArr = dataObj.getJSONArray("previewImgs");
            for (int j = 0; j < preImgJsonArr.length(); j++) {
                String preImgUrlString = (String) preImgJsonArr.get(j);
                onlineEntry.addPreviewImgUrl(preImgUrlString);
            }
            list.add(onlineEntry);
        }
        return list;
    }

    @Override
    protected void dismissPullRefreshLoadingUIIfNeeded() {
        // The null check covers calls that arrive after onDestroyView cleared the list view.
        if (mLisView != null) {
            mLisView.onRefreshComplete();
        }
    }

    /**
     * 初始化轮播图
     */
    private void initSlidingItemViews() {
        // Cleared first, so an answer with no banner entries leaves no earlier sliders behind.
        mSlidingViewList.clear();
        if (mBannerData == null || mBannerData.size() == 0) {
            return;
        }
        // Each slide captures its own entry, so a tap opens that theme's details and logs its
        // name; slide order follows mBannerData.
        for (int i = 0; i < mBannerData.size(); i++) {
            final ThemeOnlineRecommendEntry themeOnlineEntry = mBannerData.get(i);
            final RecommendSliderView sliderView = new RecommendSliderView(getActivity());
            sliderView.setUrl(themeOnlineEntry.getmCycleImgUrl());
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    gotoThemeDetailActivity(themeOnlineEntry);
                    AnalyseEvent.LogEvent(getActivity(), "app_theme_recommended",
                            "theme_recommended_rotation", themeOnlineEntry.getThemeName());
                }
            });
            mSlidingViewList.add(sliderView);
        }
    }

    @Override
    public void onThemeScanFinish() {
        // Listener callback for a finished theme scan; the redraw rebinds each row so
        // updateThemeTagState reads the new install status. It is skipped until the UI has loaded
        // and once the adapter is gone.
        if (mHasLoadedUI && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check drops results from an ad object that a later onStart replaced;
        // reloadAdContainer then fills the adapter's ad row.
        if (nativeAd != null && nativeAd == ad && mAdapter != null) {
            mAdapter.reloadAdContainer();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // A click is logged twice, once through each analytics helper, with fixed labels.
        AnalyseEvent.LogEvent(getActivity(), "ad", "ad_theme_recommend", "ad_theme_recommend");
        MyAnalyseEvent.LogAd(getActivity(), "app_theme_recommended", "ads", "app_page");
    }

    /**
     * Two-column list adapter over mNormalData: theme row i shows entries 2i and 2i+1, and while
     * an ad is loaded a single ad row sits at mAdPosition, pushing later theme rows down by one.
     */
    class ThemeRecommendedOnlineAdapter extends BaseAdapter {
        private Context mContext;
        private NativeAd mAd;
        private static final int THEME = 0;
        private static final int AD = THEME + 1;
        private int mAdPosition;
        /**
         * In the shown code this is 0 or 1: 1 after reloadAdContainer fills the ad view, 0 at
         * construction and after clearAD.
         */
        private int mAdCount;
        /**
         * The ad row's view is inflated once in the constructor and returned directly by getView
         * instead of going through view recycling.
         */
        private RelativeLayout mAdConvertView;

        public ThemeRecommendedOnlineAdapter(Context context) {
            this.mContext = context;
            mAdConvertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.ad_unit, null);
            mAdCount = 0;
            mAdPosition = FACEBOOK_AD_POSITION;
        }

        public void clearAD() {
            // With the view dropped, reloadAdContainer returns early from now on, and resetting
            // the count removes the ad row before the list redraws.
            mAdConvertView = null;
            mAdCount = 0;
            notifyDataSetChanged();
        }

        public synchronized void reloadAdContainer() {
            // Nothing happens unless the current ad has finished loading and the row view still
            // exists. The previous registration is undone before AdTasks.inflateAd fills the same
            // view again, and setting the count adds the ad row.
            if (nativeAd == null || !nativeAd.isAdLoaded() || mAdConvertView == null) {
                return;
            }
            nativeAd.unregisterView();
            AdTasks.inflateAd(nativeAd, mAdConvertView, mContext);
            mAdCount = 1;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // Rows are the theme pairs rounded up plus the ad row: 5 normal entries give 5 % 2 + 5
            // / 2 = 1 + 2 = 3 theme rows, and 4 rows once an ad has loaded.
            return mNormalData.size() % 2 + mNormalData.size() / 2 + mAdCount;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types are reported only while mAd is set, and then position mAdPosition is
            // typed as the ad.
            return (mAd != null) ? 2 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (mAd != null && (position == mAdPosition)) ? AD : THEME;
        }

        @Override
        public Object getItem(int i) {
            // Items and IDs are just the position; getView looks up the entries itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // With 5 entries and a loaded ad, position 2 returns the ad view, and position 3
            // becomes theme row 2 after the shift, holding entry 4 on the left and no right entry.
            if (mAdCount == 1 && i == mAdPosition && mAdConvertView != null) {
                return mAdConvertView;
            }
            // rows after the ad row are shifted by the ad count
            if (mAdCount > 0 && i >= mAdPosition) {
                i -= mAdCount;
            }
            ViewHolder viewHolder;
            // Index 2i feeds the left tile and 2i + 1 the right; an index past the end yields
            // null.
            ThemeOnlineRecommendEntry themeOnlineEntryLeft = i * 2 < mNormalData.size() ? mNormalData.get(i * 2) : null;
            ThemeOnlineRecommendEntry themeOnlineEntryRight = i * 2 + 1 < mNormalData.size() ? mNormalData.get(i * 2 + 1) : null;
            // A recycled view without a holder tag is not reused; a fresh row is inflated and its
            // holder stored as the tag.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recomened_list_item, null);
                viewHolder.recommened_theme_online_img_left = (ImageView) convertView.findViewById(R.id.recommened_theme_online_img_left);
                viewHolder.txt_griditem_theme_online_tv_left = (TextView) convertView.findViewById(R.id.txt_griditem_theme_online_tv_left);
                viewHolder.recommened_theme_online_img_right = (ImageView) convertView.findViewById(R.id.img_griditem_theme_online_img_right);
                viewHolder.txt_griditem_theme_online_tv_right = (TextView) convertView.findViewById(R.id.txt_griditem_theme_online_tv_right);
                viewHolder.recommened_item_right_container = (FrameLayout) convertView.findViewById(R.id.recommened_item_right_container);
                viewHolder.type_tag_left = (ImageView) convertView.findViewById(R.id.type_tag_left);
                viewHolder.type_tag_right = (ImageView) convertView.findViewById(R.id.type_tag_right);
                convertView.setTag(viewHolder);
            }
            if (themeOnlineEntryLeft != null) {
                String urlLeft = themeOnlineEntryLeft.getThemeIconUrl();
                String nameLeft = themeOnlineEntryLeft.getThemeName();
                final ThemeOnlineRecommendEntry themeOnlineEntryLeftInner = themeOnlineEntryLeft;
                mImageLoader.displayImage(urlLeft, viewHolder.recommened_theme_online_img_left, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        LogForTest.logW("ImageLoad", "onLoadingFailed  " + failReason);
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }
                });
                // After displayImage starts, the loading drawable and a transparent background are
                // set; the listener's overrides only add a failure log to the default handling.
                viewHolder.recommened_theme_online_img_left.setImageResource(R.drawable.loading);
                viewHolder.recommened_theme_online_img_left.setBackgroundColor(Color.parseColor("#00ffffff"));
                // The click listener captures the entry bound now, so a recycled row's tap opens
                // the entry it currently shows; it starts the detail screen and logs two analytics
                // events.
                viewHolder.recommened_theme_online_img_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoThemeDetailActivity(themeOnlineEntryLeftInner);
                        AnalyseEvent.LogEvent(getActivity(), "Theme",
                                "recommendtheme_normal", themeOnlineEntryLeftInner.getThemePkgName());
                        AnalyseEvent.LogEvent(getActivity(), "app_theme_recommended",
                                "theme_recommended_theme",
                                themeOnlineEntryLeftInner.getThemeName());
                    }
                });
                viewHolder.txt_griditem_theme_online_tv_left.setText(nameLeft);
                updateThemeTagState(viewHolder.type_tag_left, themeOnlineEntryLeft);
            }
            // A missing right entry, as in the last row of an odd count, hides the right tile with
            // INVISIBLE, which keeps its space in the layout.
            if (themeOnlineEntryRight == null) {
                viewHolder.recommened_item_right_container.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.recommened_item_right_container.setVisibility(View.VISIBLE);
                String urlRight = themeOnlineEntryRight.getThemeIconUrl();
                String nameRight = themeOnlineEntryRight.getThemeName();
                final ThemeOnlineRecommendEntry themeOnlineEntryRightInner = themeOnlineEntryRight;
                // The right tile is bound the same way as the left, with its own captured entry.
                mImageLoader.displayImage(urlRight, viewHolder.recommened_theme_online_img_right, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        LogForTest.logW("ImageLoad", "onLoadingFailed  " + failReason);
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }
                });
                viewHolder.recommened_theme_online_img_right.setImageResource(R.drawable.loading);
                viewHolder.recommened_theme_online_img_right.setBackgroundColor(Color.parseColor("#00ffffff"));
                viewHolder.recommened_theme_online_img_right.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoThemeDetailActivity(themeOnlineEntryRightInner);
                        AnalyseEvent.LogEvent(getActivity(), "Theme",
                                "recommendtheme_normal",
                                themeOnlineEntryRightInner.getThemePkgName());
                        AnalyseEvent.LogEvent(getActivity(), "app_theme_recommended",
                                "theme_recommended_theme", themeOnlineEntryRightInner.getThemeName());
                    }
                });
                viewHolder.txt_griditem_theme_online_tv_right.setText(nameRight);
                updateThemeTagState(viewHolder.type_tag_right, themeOnlineEntryRight);
            }
            return convertView;
        }

        /**
         * Status is read each time a row is bound, so the redraw in onThemeScanFinish picks up
         * newly installed themes. A theme not on the device shows the new or hot tag, an installed
         * one the downloaded tag, and the applied one the applied tag. Any other value leaves
         * whatever image a recycled row already had.
         */
        private void updateThemeTagState(ImageView img, ThemeOnlineRecommendEntry entry) {
            String themePackageName = entry.getThemePkgName();
            int status = ThemeManager.getInstance(getActivity()).checkThemeStatus(themePackageName);
            switch (status) {
                case ThemeManager.THEME_STATE_NOTHAVE:
                    int type = entry.getType();
                    setTagImgByType(img, type);
                    break;
                case ThemeManager.THEME_STATE_INSTALLED:
                    img.setImageResource(R.drawable.recommend_tag_download);
                    break;
                case ThemeManager.THEME_STATE_USED:
                    img.setImageResource(R.drawable.recommend_tag_apllied);
                    break;
            }
        }

        /**
         * Banner entries never reach the list, so only the default, new and hot types appear here.
         * The default type clears the tag.
         */
        private void setTagImgByType(ImageView img, int type) {
            if (type == ThemeOnlineRecommendEntry.TYPE_DEFAULT) {
                img.setImageDrawable(null);
            } else if (type == ThemeOnlineRecommendEntry.TYPE_NEW) {
                img.setImageResource(R.drawable.recommend_tag_new);
            } else if (type == ThemeOnlineRecommendEntry.TYPE_HOT) {
                img.setImageResource(R.drawable.recommend_tag_hot);
            }
        }
    }

    /**
     * Holds the row's views found once in getView, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        private ImageView recommened_theme_online_img_left;
        private TextView txt_griditem_theme_online_tv_left;
        private ImageView recommened_theme_online_img_right;
        private TextView txt_griditem_theme_online_tv_right;
        private FrameLayout recommened_item_right_container;
        private ImageView type_tag_left;
        private ImageView type_tag_right;
    }

    private void gotoThemeDetailActivity(ThemeOnlineRecommendEntry onlineRecommendEntry) {
        // Packs the entry's name, preview URL list, package name, description, author and size
        // into a Bundle under the extra "theme_data", then starts ThemeOnlineDetailActivity.
        final Intent intent = new Intent();
        intent.setClass(getActivity(), ThemeOnlineDetailActivity.class);
        final Bundle data = new Bundle();
        final String name = onlineRecommendEntry.getThemeName();
        data.putString("theme_name", name);
        ArrayList<String> preUrls = onlineRecommendEntry.getPreviewImgUrlList();
        data.putStringArrayList("theme_pic_id", preUrls);
        String theme = onlineRecommendEntry.getThemePkgName();
        String themeDesc = onlineRecommendEntry.getThemeDesc();
        data.putString("theme_package_name", theme);
        data.putString("theme_package_desc", themeDesc);
        String auther = onlineRecommendEntry.getAuthorName();
        data.putString("author", auther);
        String sizeValue = onlineRecommendEntry.getThemeSize();
        data.putString("theme_size", sizeValue);
        intent.putExtra("theme_data", data);
        startActivity(intent);
    }
}
