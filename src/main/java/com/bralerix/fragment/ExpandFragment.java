/*
 * Shows a list of apps fetched from the network, swapping among three views: loading, failed and
 * the list. Each resume and each retry tap shows the loading view, rereads the ad option and
 * starts loadList, which fetches and parses the list on a worker thread. The worker builds the
 * adapter into a shared field and sends a message; the handler then shows the list or the failure
 * view on the thread that created the fragment. onCreateView must run first, since every state
 * method uses the views it finds.
 */
package com.bralerix.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.settings.Settings;
import com.bralerix.http.RestNetworkUtils;
import com.google.gson.Gson;
import com.ixlefen.hermes.keyboard.R;
import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.nativeads.RequestNativeAdBody;

public class ExpandFragment extends Fragment {
    private Activity activity;
    private int ad_option = 2;

    private ExpandAdapter adapter;
    private ListView lv_soft_info;
    //加载失败时显示的View
    private LinearLayout loadFailedView;
    //正在加载时显示的View
    private RelativeLayout loadingContainerView;
    private Button mRetryBtn;

    /**
     * Only the failed and success codes are handled below.
     */
    private static final int MSG_LOAD_FAILED = 0;
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOADING = 2;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; the view changes in loadFailed and loadSuccess run there rather than
     * on the worker.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FAILED:
                    loadFailed();
                    break;
                case MSG_LOAD_SUCCESS:
                    loadSuccess();
                    break;
            }
        }
    };

    /**
     * Every resume resets to the loading state, rereads the ad option from preferences and loads
     * the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loading();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ad_option = Settings.readAdOption(preferences);
        if (ad_option == 2){
        }
        loadList();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the list's adapter on pause; onResume loads it again from the network.
        adapter = null;
        lv_soft_info.setAdapter(adapter);
    }

    /**
     * Hides the loading view and list, shows the failure view with its retry button, and drops any
     * adapter.
     */
    private void loadFailed(){
        loadingContainerView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.VISIBLE);
        lv_soft_info.setVisibility(View.GONE);
        lv_soft_info.setVisibility(View.GONE);
        lv_soft_info.setAdapter(null);
        adapter = null;
    }

    /**
     * Relies on the worker having set the adapter field before it sent MSG_LOAD_SUCCESS.
     */
    private void loadSuccess(){
        loadingContainerView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);
        lv_soft_info.setVisibility(View.VISIBLE);
        lv_soft_info.setAdapter(adapter);
    }

    /**
     * Fetches the app wall list off the main thread and reports the result to the handler.
     */
    private void loadList() {
        // The network call can't run on the main thread, so it runs on a new thread each time this
        // is called.
        new Thread() {
            @Override
            public void run() {
                try {
                    RequestNativeAdBody body = new Gson().fromJson(
                            RestNetworkUtils.doHttp(ADDataConstants.ZENDANEX_APP_WALL), RequestNativeAdBody.class);
                    // A null body or null data list counts as failure; an empty list still counts
                    // as success and shows an empty list.
                    if (body != null && body.getData() != null) {
                        adapter = new ExpandAdapter(lv_soft_info.getContext(), body.getData());
                        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                        // Returning here keeps the failure message below from also being sent
                        // after a success.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on any exception, such as a network or JSON parse error, and on a
                // missing body or data.
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }.start();
    }

    /**
     * Resets to the first state: only the loading view is visible and the old adapter is dropped.
     */
    private void loading(){
        loadingContainerView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        lv_soft_info.setVisibility(View.GONE);
        lv_soft_info.setAdapter(null);
        adapter = null;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expand_fragment , container , false);
        lv_soft_info = (ListView) view.findViewById(R.id.lv_soft_info);

        lv_soft_info.setDivider(new ColorDrawable(Color.parseColor("#1e2f49")));
        lv_soft_info.setDividerHeight(1);

        loadFailedView = (LinearLayout) view.findViewById(R.id.load_failed_container);
        loadingContainerView = (RelativeLayout) view.findViewById(R.id.loading_container);
        mRetryBtn = (Button) view.findViewById(R.id.btn_retry);
        // Retrying repeats the onResume sequence: loading state, reread the ad option, fetch
        // again.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                ad_option = Settings.readAdOption(preferences);
                loadList();
            }
        });
        return view;
    }
}
