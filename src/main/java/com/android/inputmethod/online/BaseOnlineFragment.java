/*
 * Shows an online grid page by first drawing JSON cached in a file and then refreshing it from the
 * network. onCreate lets the subclass set the URL, the request parameters and the cache file name.
 * onResume builds the grid and starts ReadCacheTask, which reads the cache and then shows cached
 * data, shows a failure panel, or starts StringRequestTask. The POST result goes through a success
 * or error listener, either to the subclass hook onLoadSuccess or to the failure UI. Successful
 * responses are written back to the cache by WriteCacheTask. mTimeStamp and mIsFirstLoaded are
 * shared by the three tasks and both listeners and decide which UI path each result takes.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.hermes.keyboard.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bralerix.http.HttpRequestService;
import com.bralerix.http.NetworkTools;
import com.bralerix.utils.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOnlineFragment extends Fragment {
    /**网络请求参数的键值对*/
    protected Map<String, String> mRequestParamsMap = new HashMap<String, String>();
    /**数据比对标识*/
    protected String mTimeStamp;
    /**加载ui显示的控件*/
    protected LinearLayout mLoadFailedTipContainer;
    /**提示控件*/
    protected TextView mTv;
    /**加载状态标识*/
    protected ImageView mLoadingFlgImg;
    /**加载失败再次加载按钮*/
    protected Button mTryAgainBtn;
    /**可下拉gridview列表*/
    protected PullToRefreshGridView mPullToRefreshGridView;
    /**图像加载库*/
    protected ImageLoader mImageLoader;
    /**刷新监听器*/
    protected PullToRefreshListener mPullToRefreshListener;
    /**网络请求异步任务*/
    private StringRequestTask mStringRequestTask;
    /**从缓存文件加载*/
    private ReadCacheTask mReadCacheTask;
    /**json字符串写入到缓存文件*/
    private WriteCacheTask mWriteCacheTask;
    /**是否第一次加载标识*/
    protected boolean mIsFirstLoaded;
    /**资源管理器*/
    protected Resources mRes;

    /**保存从本地缓存文件读取的json数据*/
    protected String mCacheJsonString;
    /**加载成功响应接口监听器*/
    private onResponseSuccessListener mResponseListener;
    /**加载失败响应监听器*/
    private onResponseErrorListener mErrorListener;
    /**json数据源地址*/
    protected String mDataSrcUrl;
    /**本地缓存文件名称*/
    protected String mCacheFileName;
    /**
     * Set only when the grid has been filled from cache, so later onResume calls skip the cache
     * read. A failed first load resets it.
     */
    private boolean mHasLoadedUI = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // configNetWorkParams runs before any view exists, so subclasses can only set fields such
        // as mDataSrcUrl and mCacheFileName here.
        super.onCreate(savedInstanceState);
        //设置网络请求参数
        configNetWorkParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept for string lookups in later task callbacks.
        mRes = getActivity().getResources();

        View rootView = inflater.inflate(R.layout.online_fragement_layout, null);
        mLoadFailedTipContainer = (LinearLayout)rootView.findViewById(R.id.load_failed_container);
        mTv = (TextView)rootView.findViewById(R.id.tv_tip);
        mLoadingFlgImg = (ImageView)rootView.findViewById(R.id.img_load_flg);
        mTryAgainBtn = (Button)rootView.findViewById(R.id.btn_retry);
        // Retry goes straight to the network without re-reading the cache. Because mIsFirstLoaded
        // is still true after a failed first load, the loading panel is shown again.
        mTryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击加载按钮再次请求网络加载
                startLoadingNetWorkData();
            }
        });

        mPullToRefreshGridView = (PullToRefreshGridView)rootView.findViewById(R.id.theme_online_grid);
        mPullToRefreshListener = new PullToRefreshListener();
        // Pulling down and pulling up both trigger the same full reload.
        mPullToRefreshGridView.setOnRefreshListener(mPullToRefreshListener);

        mImageLoader = ImageLoader.getInstance();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter must be attached before the cache read can call onLoadViewFromCache, so
        // initGridView runs first.
        initGridView();
        loadFromCacheOrNetWork();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Clearing the fields lets the next onResume start a new ReadCacheTask.
        if(mReadCacheTask != null) {
            mReadCacheTask.cancel(true);
            mReadCacheTask = null;
        }

        if(mWriteCacheTask != null) {
            mWriteCacheTask.cancel(true);
            mWriteCacheTask = null;
        }

        // Drops images held in memory while the fragment is not in front.
        if(mImageLoader != null) {
            mImageLoader.clearMemoryCache();
        }
    }

    /**
     * 初始化网络请求数据
     * 1 数据包括参数，数据请求地址，文件缓存名称
     */
    protected abstract void configNetWorkParams();

    /**
     * 初始化gridview,
     * 创建列表适配器 不需要提供数据源
     */
    protected abstract void initGridView();

    /**
     * 加载本地文件缓存中的json数据到ui界面
     */
    protected abstract void onLoadViewFromCache(String json);

    /**
     * 加载服务器返回的json数据到UI界面中
     */
    protected abstract void onLoadSuccess(String json);

    /**
     * 从本地缓存或网络加载json数据
     */
    private void loadFromCacheOrNetWork() {
        // After a cache-backed load, returning to the fragment neither re-reads nor re-requests.
        // After a first load that came only from the network, mHasLoadedUI stays false, so the
        // next resume reads the now-written cache and requests again.
        if(!mHasLoadedUI && mReadCacheTask == null) {
            //从本地缓存或网络加载服务器返回json数据
            mReadCacheTask = new ReadCacheTask();
            mReadCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 网络未连接，且无缓存数据
     */
    private void onNetWorkUnConnectedWithNoFileCache() {
        //隐藏gridview显示提示控件，并更新ui
        mPullToRefreshGridView.setVisibility(View.GONE);
        // Same panel as onLoadFailed, except that the grid is GONE here instead of INVISIBLE.
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.load_failed));
        mLoadingFlgImg.setImageResource(R.drawable.online_load_failed);
        mTryAgainBtn.setVisibility(View.VISIBLE);

    }

    /**
     * 开始加载网络数据
     */
    protected void startLoadingNetWorkData() {

        //设置监听器
        mErrorListener = getErrotListener();
        mResponseListener = getResponseListener();

        // Only a first load hides the grid. Refreshes keep the current grid and rely on the
        // pull-to-refresh indicator.
        if(mIsFirstLoaded) {
            //第一次加载，显示加载ui，隐藏gridview
            onStartLoading();
        }

        //取消之前的task
        cancelStringRequestTask();

        // The cancel just above always leaves the field null, so a fresh task starts on every
        // call.
        if(mStringRequestTask == null) {
            mStringRequestTask = new StringRequestTask();
            mStringRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 取消网络请求任务
     */
    private void cancelStringRequestTask() {
        //取消之前的task
        if(mStringRequestTask != null) {
            // Once cancelled, the old task's onPostExecute does not run, so neither listener fires
            // for the replaced request.
            mStringRequestTask.cancel(true);
            mStringRequestTask = null;
        }
    }

    /**
     * 开始网络请求加载ui
     * 隐藏gridview 显示正在加载ui
     */
    private void onStartLoading() {
        mPullToRefreshGridView.setVisibility(View.GONE);
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.network_loading));
        mLoadingFlgImg.setImageResource(R.drawable.online_loading);
        //隐藏 重新加载按钮
        mTryAgainBtn.setVisibility(View.GONE);
    }

    /**
     * 隐藏相关加载ui
     */
    private void hideStartLoadingUI() {
        mLoadFailedTipContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // Cancelling here means no network result is delivered to the UI after the fragment stops.
        super.onStop();

        //取消StringRequestTask
        cancelStringRequestTask();
    }

    /**
     * 加载完成后响应接口
     */
    private interface onResponseSuccessListener {
        void onSuccessResponse(String response);
    }

    /**
     * 加载失败响应接口
     */
    private interface onResponseErrorListener {
        void onErrorResponse();
    }

    /**
     * 首次加载失败
     */
    private void onLoadFailed() {
        // First-load failure: the grid is hidden and the retry button is shown.
        mPullToRefreshGridView.setVisibility(View.INVISIBLE);
        mLoadFailedTipContainer.setVisibility(View.VISIBLE);
        mTv.setText(mRes.getString(R.string.load_failed));
        mLoadingFlgImg.setImageResource(R.drawable.online_load_failed);
        mTryAgainBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新失败
     */
    private void onRefreshLoadFailed() {
        // Stops the refresh spinner and keeps the grid with its previous data.
        mPullToRefreshGridView.onRefreshComplete();
        mPullToRefreshGridView.setVisibility(View.VISIBLE);
        mLoadFailedTipContainer.setVisibility(View.GONE);
        Toast.makeText(getActivity(), mRes.getString(R.string.refresh_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存json数据到本地缓存文件中
     */
    protected void onRestoreFileCache(String responseString) {
        // Runs on WriteCacheTask's worker thread.
        FileUtils.writeStringToFileCache(getActivity(), mCacheFileName, responseString);
    }

    /**
     * 从本地缓存文件中加载json格式数据返回
     */
    protected String onLoadResponseStringFromFileCache() {
        // ReadCacheTask treats an empty result as a first load.
        return FileUtils.readStringFromFileCache(getActivity(), mCacheFileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only when the shared loader has been configured.
        if(ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    private onResponseSuccessListener getResponseListener() {
        return new onResponseSuccessListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The subclass sees the response before mTimeStamp changes, so it compares against
                // the stamp from before this request.
                onLoadSuccess(response);
                //第一次加载成功记录数据比对标识
                if(mIsFirstLoaded) {
                    mTimeStamp = getTimeStampFromJson(response);
                    if(TextUtils.isEmpty(mTimeStamp)) {
                        mTimeStamp = "0";
                    }
                }
                mIsFirstLoaded = false;
                // Example: with a stored stamp of "123", a response whose whole text is "123" is
                // not cached and the stamp stays. A full JSON carrying timeStamp "130" is cached
                // and the stamp becomes "130". If the new JSON lacks the field, the stamp becomes
                // null and later responses skip this block.
                if(!TextUtils.isEmpty(mTimeStamp) && !mTimeStamp.equals(response)){
                    mWriteCacheTask = new WriteCacheTask(response);
                    mWriteCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    mTimeStamp = getTimeStampFromJson(response);
                }
            }
        };
    }

    private onResponseErrorListener getErrotListener() {
        return new onResponseErrorListener() {
            @Override
            public void onErrorResponse() {
                if(mIsFirstLoaded){
                    onLoadFailed();
                    // Lets the next onResume run ReadCacheTask again.
                    mHasLoadedUI = false;
                } else {
                    onRefreshLoadFailed();
                }
            }
        };
    }

    /**
     * Returns null for empty input, text that is not a JSON object, or a missing key, since
     * getString throws JSONException. Callers substitute "0".
     */
    private String getTimeStampFromJson(String response) {
        if(!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                return object.getString("timeStamp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 添加网络请求参数异步线程任务
     */
    private class StringRequestTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private String exceptionInfo;
        @Override
        protected Void doInBackground(Void... voids) {
            // Sends the current stamp with each POST.
            mRequestParamsMap.put("timeStamp", mTimeStamp);
            try {
                response = null;
                // An IOException also leaves response null. A null or empty response takes the
                // error path in onPostExecute.
                response = HttpRequestService.startPostRequest(getActivity(), mDataSrcUrl, mRequestParamsMap);
            } catch (IOException exception) {
                response = null;
                exceptionInfo = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(!TextUtils.isEmpty(response)) {
                if (mResponseListener != null) {
                    mResponseListener.onSuccessResponse(response);
                }
            } else {
                if (mErrorListener != null) {
                    mErrorListener.onErrorResponse();
                }
            }
        }
    }

    /**
     * 校验网络，从本地或网络加载数据
     */
    private class ReadCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            //开始加载ui
            onStartLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //读取本地缓存字符串
            mCacheJsonString = onLoadResponseStringFromFileCache();
            mIsFirstLoaded = TextUtils.isEmpty(mCacheJsonString);
            mTimeStamp = getTimeStampFromJson(mCacheJsonString);
            if(TextUtils.isEmpty(mTimeStamp)) {
                mTimeStamp = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Connectivity is checked on the main thread after the cache read. When offline, a
            // cache shows stale data and an empty cache shows the failure panel with retry.
            if(!NetworkTools.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), mRes.getString(R.string.no_network_connected_toast), Toast.LENGTH_SHORT).show();
                if(!mIsFirstLoaded) {
                    //加载本地缓存数据
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                } else {
                    //网络未连接，且无缓存，即首次加载
                    onNetWorkUnConnectedWithNoFileCache();
                }
            }  else {
                //网络连接成功，且不是首次加载
                if(!mIsFirstLoaded) {
                    //加载本地缓存数据
                    onLoadViewFromCache(mCacheJsonString);
                    mHasLoadedUI = true;
                }
                //开始从网络加载
                startLoadingNetWorkData();
            }
        }
    }

    /**
     * 本地缓存到文件异步任务
     */
    private class WriteCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * The JSON text to be written to the cache file.
         */
        private String mJson;

        public WriteCacheTask(String json) {
            mJson = json;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            onRestoreFileCache(mJson);
            return null;
        }
    }

    /**
     * 刷新监听器
     */
    protected class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            //下拉刷新动作
            startLoadingNetWorkData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            //上拉刷新动作
            startLoadingNetWorkData();
        }
    }



}
