/*
 * Shows a list of online content, first from a file cache and then from an HTTP POST request,
 * switching between a content panel and a tip panel used for loading and failure. On resume,
 * ReadCacheTask reads the cached JSON on a pool thread and sets mIsFirstLoaded and mTimeStamp. Its
 * onPostExecute then draws the cache, shows the failure panel when offline with no cache, or
 * starts StringRequestTask. The request result goes to the success or error listener, which update
 * the UI through subclass hooks and, on success, schedule WriteCacheTask to store the response.
 * Subclasses set mDataSrcUrl and mCacheFileName in configNetWorkParams, add their views in
 * initContenView and render JSON in the load hooks.
 */
package com.android.inputmethod.online;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralerix.http.HttpRequestService;
import com.bralerix.http.NetworkTools;
import com.bralerix.utils.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsBaseOnlineFragment extends Fragment {

    /**
     * Key names shared with subclasses for reading entries out of the JSON; this class reads none
     * of them itself.
     */
    protected static final String KEY_THEME_NAME = "theme_name";
    protected static final String KEY_THEME_PACKAGE = "theme_package_name";
    protected static final String KEY_THEME_ICON = "theme_pic_id";
    protected static final String KEY_THEME_SIZE = "theme_size";
    protected static final String KEY_THEME_DESC = "theme_package_desc";
    protected static final String KEY_THEME_DATA = "theme_data";
    protected static final String KEY_AUTHOR = "author";

    /**
     * Form parameter name sent with every request. Its value below is static, so the assignment in
     * onCreate changes it for every instance of every subclass.
     */
    protected static final String KEY_PARAMS_TEHME_CATEGORY = "cate_id";
    protected static String VALUE_PRAMARS_THEME_CATEGORY = "3";

    /**
     * Set once content has been drawn from the cache; while true, onResume starts no new read. An
     * error on a first load resets it to false.
     */
    protected boolean mHasLoadedUI = false;
    protected LinearLayout mContentView;
    protected LinearLayout mLoadFailedTipContainer;
    protected TextView mTv;
    protected ImageView mLoadingFlgImg;
    protected Button mTryAgainBtn;

    protected Resources mRes;
    protected ImageLoader mImageLoader;
    private onResponseErrorListener mErrorListener;
    private onResponseSuccessListener mResponseListener;
    protected String mDataSrcUrl;
    /**
     * Sent as the "timeStamp" request parameter; set to "0" when the cache is empty or has no such
     * field.
     */
    protected String mTimeStamp;
    protected String mCacheFileName;
    /**
     * True when the cache read found no content. It decides whether a failure shows the full
     * failure panel or only a toast, and it is cleared after the first successful response.
     */
    protected boolean mIsFirstLoaded;
    /**
     * Written on a pool thread in ReadCacheTask and read afterwards in its onPostExecute on the
     * main thread.
     */
    protected String mCacheJsonString;
    private ReadCacheTask mReadCacheTask;
    private StringRequestTask mStringRequestTask;
    private WriteCacheTask mWriteCacheTask;
    protected PullToRefreshListener mPullToRefreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = getActivity().getPackageName();
        VALUE_PRAMARS_THEME_CATEGORY = "com.ixlefen.coolkeyboard";
        // Runs before onCreateView and onResume, so the URL and cache file name are set before any
        // task reads them.
        configNetWorkParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRes = getActivity().getResources();
        View view = inflater.inflate(R.layout.universal_online_fragement_layout, null);
        mLoadFailedTipContainer = (LinearLayout) view.findViewById(R.id.load_failed_container);
        mTv = (TextView) view.findViewById(R.id.tv_tip);
        mLoadingFlgImg = (ImageView) view.findViewById(R.id.img_load_flg);
        mTryAgainBtn = (Button) view.findViewById(R.id.btn_retry);
        mTryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadingNetWorkData();
            }
        });

        mContentView = (LinearLayout) view.findViewById(R.id.online_thme_content);
        // Clears the layout's own children so initContenView starts from an empty container.
        mContentView.removeAllViews();
        initContenView();
        mImageLoader = ImageLoader.getInstance();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadFromCacheOrNetWork does nothing once the UI has loaded or
        // while a read is pending.
        loadFromCacheOrNetWork();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the cache tasks are cancelled here; the request task lives until onStop. Setting
        // the field to null lets the next onResume start a fresh read.
        if (mReadCacheTask != null) {
            mReadCacheTask.cancel(true);
            mReadCacheTask = null;
        }

        if (mWriteCacheTask != null) {
            mWriteCacheTask.cancel(true);
            mWriteCacheTask = null;
        }

        if (mImageLoader != null) {
            mImageLoader.clearMemoryCache();
        }
    }

    private void loadFromCacheOrNetWork() {
        if (!mHasLoadedUI && mReadCacheTask == null) {
            mReadCacheTask = new ReadCacheTask();
            mReadCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void onNetWorkUnConnectedWithNoFileCache() {
        mContentView.setVisibility(View.GONE);
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.load_failed));
        mLoadingFlgImg.setImageResource(R.drawable.online_load_failed);
        mTryAgainBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the retry button, by pull-to-refresh and after the cache read. The listeners are
     * rebuilt on each call, and the loading panel replaces the content only when nothing was
     * cached.
     */
    protected void startLoadingNetWorkData() {
        mErrorListener = getErrotListener();
        mResponseListener = getResponseListener();
        if (mIsFirstLoaded) {
            onStartLoading();
        }

        // Cancelling first keeps one request in flight, so the null check below always passes.
        cancelStringRequestTask();
        if (mStringRequestTask == null) {
            mStringRequestTask = new StringRequestTask();
            mStringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void cancelStringRequestTask() {
        if (mStringRequestTask != null) {
            mStringRequestTask.cancel(true);
            mStringRequestTask = null;
        }
    }

    private void onStartLoading() {
        mContentView.setVisibility(View.GONE);
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.network_loading));
        mLoadingFlgImg.setImageResource(R.drawable.online_loading);
        mTryAgainBtn.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelStringRequestTask();
    }

    private onResponseErrorListener getErrotListener() {
        return new onResponseErrorListener() {

            @Override
            public void onErrorResponse(String errorInfo) {
                // On a first load a failure leaves the failure panel with a retry button; with
                // cached content shown it keeps the content and only shows a toast.
                dismissPullRefreshLoadingUIIfNeeded();
                if (mIsFirstLoaded) {
                    onLoadFailed();
                    mHasLoadedUI = false;
                } else {
                    onRefreshLoadFailed();
                }
            }
        };
    }

    private onResponseSuccessListener getResponseListener() {
        return new onResponseSuccessListener() {

            @Override
            public void onSuccessResponse(String response) {
                // Example: with no cache mTimeStamp starts as "0". A response holding
                // "timeStamp":"42" sets it to "42", the response is written to the cache, and the
                // last line reads "42" again. A response without that field ends with mTimeStamp
                // null.
                dismissPullRefreshLoadingUIIfNeeded();
                onLoadSuccess(response);
                if (mIsFirstLoaded) {
                    mTimeStamp = getTimeStampFromJson(response);
                    if (TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                }

                mIsFirstLoaded = false;
                if (!TextUtils.isEmpty(mTimeStamp) && !mTimeStamp.equals(response)) {
                    mWriteCacheTask = new WriteCacheTask(response);
                    mWriteCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    mTimeStamp = getTimeStampFromJson(response);
                }
            }
        };
    }

    private void onLoadFailed() {
        // INVISIBLE keeps the content's layout space, unlike the GONE used in
        // onNetWorkUnConnectedWithNoFileCache and onStartLoading.
        mContentView.setVisibility(View.INVISIBLE);
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.load_failed));
        mLoadingFlgImg.setImageResource(R.drawable.online_load_failed);
        mTryAgainBtn.setVisibility(View.VISIBLE);
    }

    private void onRefreshLoadFailed() {
        mContentView.setVisibility(View.VISIBLE);
        mLoadFailedTipContainer.setVisibility(View.GONE);
        Toast.makeText(getActivity(),
                mRes.getString(R.string.refresh_failed),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on a pool thread by WriteCacheTask; the file name comes from configNetWorkParams.
     */
    protected void onRestoreFileCache(String json) {
        FileUtils.writeStringToFileCache(getActivity(), mCacheFileName, json);
    }

    /**
     * Called on a pool thread by ReadCacheTask; an empty result marks the next load as a first
     * load.
     */
    protected String onLoadResponseStringFromFileCache() {
        return FileUtils.readStringFromFileCache(getActivity(), mCacheFileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared loader's memory cache only after the loader has been initialized.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    private class StringRequestTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private String exceptionInfo;

        @Override
        protected Void doInBackground(Void... params) {
            // Only the category and the current timestamp are sent; the URL comes from the
            // subclass.
            Map<String, String> requestParamsMap = new HashMap<String, String>();
            requestParamsMap.put(KEY_PARAMS_TEHME_CATEGORY, VALUE_PRAMARS_THEME_CATEGORY);
            requestParamsMap.put("timeStamp", mTimeStamp);
            response = null;
            try {
                response = HttpRequestService.startPostRequest(getActivity(), mDataSrcUrl,
                        requestParamsMap);
            } catch (IOException e) {
                // An IOException leaves response null and keeps the message for the error
                // listener. Other exception types are not caught here.
                response = null;
                exceptionInfo = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty body is treated like a failure; errorInfo is then null when no exception
            // occurred.
            if (!TextUtils.isEmpty(response)) {
                if (mResponseListener != null) {
                    mResponseListener.onSuccessResponse(response);
                }
            } else {
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse(exceptionInfo);
                }
            }

        }

    }

    private class ReadCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            onStartLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            mCacheJsonString = onLoadResponseStringFromFileCache();
            // An empty cache marks this as a first load; a cache without a readable timestamp
            // still sends "0".
            mIsFirstLoaded = TextUtils.isEmpty(mCacheJsonString);
            mTimeStamp = getTimeStampFromJson(mCacheJsonString);
            if (TextUtils.isEmpty(mTimeStamp)) {
                mTimeStamp = "0";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Offline, no request is made: cached content is drawn, or the failure panel is shown
            // when there is none. Online, any cached content is drawn first, then a request goes
            // out with the cached timestamp.
            if (!NetworkTools.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(),
                        mRes.getString(R.string.no_network_connected_toast),
                        Toast.LENGTH_SHORT).show();
                if (!mIsFirstLoaded) {
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                } else {
                    onNetWorkUnConnectedWithNoFileCache();
                }
            } else {
                if (!mIsFirstLoaded) {
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                }
                startLoadingNetWorkData();
            }
        }
    }

    private class WriteCacheTask extends AsyncTask<Void, Void, Void> {
        private String mJson;

        public WriteCacheTask(String json) {
            mJson = json;
        }

        @Override
        protected Void doInBackground(Void... params) {
            onRestoreFileCache(mJson);
            return null;
        }
    }

    /**
     * Both pull directions run the same full reload; subclasses attach this to their list.
     */
    protected class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            startLoadingNetWorkData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            startLoadingNetWorkData();
        }
    }

    /**
     * Adds the subclass's views into mContentView; runs during onCreateView.
     */
    protected abstract void initContenView();

    /**
     * Sets mDataSrcUrl and mCacheFileName; runs in onCreate.
     */
    protected abstract void configNetWorkParams();

    /**
     * Renders a fresh response; it runs before the response is cached.
     */
    protected abstract void onLoadSuccess(String response);

    /**
     * Ends any pull-to-refresh spinner before success or error handling.
     */
    protected abstract void dismissPullRefreshLoadingUIIfNeeded();

    /**
     * Draws the cached JSON when the cache is not empty.
     */
    protected abstract void onLoadViewFromCache(String cacheJson);

    private interface onResponseSuccessListener {
        void onSuccessResponse(String response);
    }

    private interface onResponseErrorListener {
        void onErrorResponse(String errorInfo);
    }

    /**
     * Returns the "timeStamp" string, or null for empty input, text that is not JSON, or a missing
     * key, since getString throws on a missing key. Example: {"timeStamp":"7"} gives "7", and {}
     * gives null.
     */
    private String getTimeStampFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json).getString("timeStamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
