/*
 * Shows a grid of downloadable fonts fetched from a fixed URL with the category parameter "cate"
 * and cached under "font_json". Response or cache JSON is parsed into FontOnlineEntry items held
 * in mOnlineData. FontOnlineAdapter reads that list directly, so replacing it and calling
 * notifyDataSetChanged redraws the grid. Tapping an icon shows a toast if the font package is
 * installed, and otherwise opens its store page. The adapter is created in initGridView on each
 * resume and dropped in onPause.
 */
package com.android.inputmethod.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.inputmethod.online.domain.FontOnlineEntry;
import com.ixlefen.hermes.keyboard.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bralerix.inputmethod.event.AnalyseEvent;
import com.bralerix.utils.PackageUtil;
import com.bralerix.viewpagerindicator.TabPageIndicator;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  在线字体列表
 */

public class FontOnlineFragment extends BaseOnlineFragment {
    /**
     * loadView replaces this list as a whole, and the adapter reads whichever list is current on
     * each call.
     */
    private List<FontOnlineEntry> mOnlineData = new LinkedList<FontOnlineEntry>();
    private FontOnlineAdapter mAdapter;
    private TabPageIndicator mIndicator;

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void configNetWorkParams() {
        mDataSrcUrl = "http://fonts.example/font.kb.php";
        // Sent on every request alongside the timeStamp entry that the base class adds.
        mRequestParamsMap.put(KEY_PARAMS_TEHME_CATEGORY, VALUE_PRAMARS_THEME_CATEGORY);
        mCacheFileName = CACHE_FILE_NAME;
    }

    /**
     * 初始化gridview,
     * 创建列表适配器 不需要提供数据源
     */
    protected void initGridView() {
        // onPause nulls mAdapter, so each resume builds and attaches a new adapter.
        if(mAdapter == null) {
            mAdapter = new FontOnlineAdapter(getActivity());
        }
        mPullToRefreshGridView.setAdapter(mAdapter);
    }

    protected void onLoadViewFromCache(String json) {
        loadView(json);
    }

    @Override
    protected void onLoadSuccess(String json) {
        // Stops the pull indicator whether or not the data changed.
        mPullToRefreshGridView.onRefreshComplete();
        //时间戳相同
        if(!TextUtils.isEmpty(mTimeStamp) && mTimeStamp.equals(json)) {
            if(mIndicator != null) {
                mIndicator.disableOnlineDot();
            }
            loadOnlineThemeUI();
        } else {
            if(mIndicator != null) {
                mIndicator.enableOnlineDot();
            }
            loadView(json);
        }
    }
    /**
     * On a JSONException the previous list stays in place, but the grid is still made visible.
     */
    private void loadView(String json) {
        mLoadFailedTipContainer.setVisibility(View.GONE);
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        try {
            mOnlineData = generateThemeOnlineData(json);
            loadOnlineThemeUI();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 数据源改变，通知适配器更新数据
     */
    private void loadOnlineThemeUI() {
        // A null list returns without notifying the adapter; an empty one empties the grid.
        if(mOnlineData == null) {
            return;
        }
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过json封装字体数据
     * @throws org.json.JSONException
     */
    private List<FontOnlineEntry> generateThemeOnlineData(String json) throws JSONException {
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject object;
        LinkedList<FontOnlineEntry> fontList = new LinkedList<FontOnlineEntry>();
        jsonObject = new JSONObject(json);
        // A missing "data" array or text that is not an object throws, and loadView catches it.
        jsonArray = jsonObject.getJSONArray("data");

        for(int i = 0; i < jsonArray.length(); i++) {
            FontOnlineEntry fontData = new FontOnlineEntry();
            object = (JSONObject)jsonArray.get(i);

            // Missing fields become "". An empty package name makes gotoGoogleMarket return
            // without acting.
            String fontName = object.optString("fontName", "");
            String fontPkgName = object.optString("fontPkgName", "");
            String fontIcon = object.optString("fontIcon", "");
            fontData.setName(fontName);
            fontData.setPackName(fontPkgName);
            fontData.setIconUrl(fontIcon);
            fontList.add(fontData);
        }
        return fontList;
    }

    /**
     * 跳转到谷歌市场对应的应用主页
     */
    private void gotoGoogleMarket(String packageName) {
        Context context = getActivity();
        // Does nothing when there is no package name or the fragment is detached.
        if (TextUtils.isEmpty(packageName) || context == null)
            return;

        // Logged before the attempt, so the event is recorded even if no store opens.
        AnalyseEvent.LogEvent(context, "AppPage", "GotoGOOGLE", packageName);

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + packageName));

            // The first try targets the Play Store package. If it throws, the intent is retried
            // without a package so any market: handler can open it. If that also fails, a toast is
            // shown.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + packageName));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(context, getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        // Detaches before super.onPause. initGridView rebuilds the adapter on the next resume.
        mPullToRefreshGridView.setAdapter(null);
        mAdapter = null;
        super.onPause();
    }

    class FontOnlineAdapter extends BaseAdapter {
        private Context mContext;

        public FontOnlineAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Counts the current mOnlineData, so a replaced list shows after notifyDataSetChanged.
            return mOnlineData.size();
        }

        @Override
        public Object getItem(int i) {
            return mOnlineData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final FontOnlineEntry fontOnlineEntry = mOnlineData.get(i);

            // Reuses recycled rows and looks up the child views again on each bind.
            View rootView = convertView;
            if (rootView == null) {
                rootView = LayoutInflater.from(mContext).inflate(R.layout.griditem_theme_online, null);
            }

            ImageView imgView = (ImageView) rootView.findViewById(R.id.img_griditem_theme_online);
            // Reset on every bind because rows are recycled.
            imgView.setBackgroundColor(Color.parseColor("#00ffffff"));
            TextView textView = (TextView) rootView.findViewById(R.id.txt_griditem_theme_online);

            //get data form data src
            String url = fontOnlineEntry.getIconUrl();
            String name = fontOnlineEntry.getName();

            //set displayer
            mImageLoader.displayImage(url, imgView, new SimpleImageLoadingListener() {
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
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            });
            textView.setText(name);
            // A new listener on each bind captures this position's entry, so a recycled row never
            // opens the previous item's package.
            imgView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String fontPckName = fontOnlineEntry.getPackName();
                    // 检查该字体是否已安装，若已安装则提示用户，否则跳转到Google市场搜索该字体
                    if (PackageUtil.checkIsPackageInstalled(mContext, fontPckName)) {
                        Toast.makeText(getActivity(), R.string.font_installed, Toast.LENGTH_SHORT).show();
                    } else {
                        gotoGoogleMarket(fontPckName);
                        // A tap that reaches the store logs two events: "GotoGOOGLE" inside
                        // gotoGoogleMarket and "FontOnline" here.
                        AnalyseEvent.LogEvent(v.getContext(), "AppPage", "FontOnline", fontPckName);
                    }
                }
            });
            return rootView;
        }

    }
    //网络请求字段
    private static final String KEY_PARAMS_TEHME_CATEGORY = "cate";
    /**
     * The "cate" key is sent with this value, and CACHE_FILE_NAME becomes mCacheFileName for
     * FileUtils.
     */
    private static final String VALUE_PRAMARS_THEME_CATEGORY = "0";
    private static final String CACHE_FILE_NAME = "font_json";

}
