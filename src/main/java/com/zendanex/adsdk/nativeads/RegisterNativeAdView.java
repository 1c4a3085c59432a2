/*
 * Wires one native ad to its on-screen view: the constructor installs a click listener and reports
 * the impression at once, then may resolve the ad's click URL ahead of time so a later click can
 * go straight to the final destination. A single int, preloadstatus, ties the parts together.
 * preload() and LoadUrlTask move it through the preloading states, the click listener picks an
 * action from it, and openUrl() resets it after each opening so that later clicks are accepted.
 * Resolved market destinations are cached in the NativeAdManager's URL map, keyed by click URL, so
 * other registrations using the same manager can skip the network. unregister() cancels a resolve
 * that is still running.
 */
package com.zendanex.adsdk.nativeads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.datacollect.ADAgent;
import com.zendanex.adsdk.datacollect.ADData;
import com.zendanex.adsdk.receiver.ADReceiver;
import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.Util;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 本类主要职责是针对被点击的NativeAd对象来处理用户的点击和预加载.
 */
public class RegisterNativeAdView {

    /**
     * Held weakly and read only in the constructor, where the caller's argument still keeps the
     * view alive. After that, the click listener set on the view is what keeps this object
     * reachable.
     */
    private WeakReference<View> adView;
    private NativeAdListener listener;
    private Context context;
    /**
     * Created on the constructing thread, so the constructor must run on a thread that has a
     * Looper. The adClicked and impression callbacks are posted here rather than called inline.
     */
    private Handler handler;
    private NativeAd nativeAd;
    private Uri locationUri;
    private boolean impressionReported;
    /**
     * The resolve started by preload(), kept so unregister() can cancel it. It is null when no
     * resolve was started or after it has been cancelled.
     */
    LoadUrlTask task = null;

    /**
     * Values above STATUS_CLICK (7) make the click listener ignore clicks. Of these, 16, 32 and 64
     * last only until openUrl() finishes. 8 (a click waiting for the resolve) lasts until
     * LoadUrlTask delivers its result.
     */
    private int STATUS_NOT_PRELOAD = 0;
    private int STATUS_PRELOADING = 1;
    private int STATUS_PRELOAD_DONE = 2;
    private int STATUS_PRELOAD_MARKET = 4;
    private int STATUS_CLICK = 7;
    private int STATUS_PRELOADING_BUT_CLICK = 8;
    private int STATUS_NOT_PRELOAD_BUT_CLICK = 16;
    private int STATUS_PRELOAD_DONE_BUT_CLICK = 32;
    private int STATUS_PRELOAD_MARKET_BUT_CLICK = 64;
    private int STATUS_ERROR = 128;

    /**
     * Read and changed by the click listener and by LoadUrlTask.onPostExecute(), both of which
     * Android runs on the main thread.
     */
    private int preloadstatus = STATUS_NOT_PRELOAD;

    /**
     * Supplies the URL cache, getUrlMap(), which preload() reads and LoadUrlTask fills.
     */
    private NativeAdManager nativeadmanager;

    /**
     * Does nothing when nativeAd is null, leaving every field unset. Otherwise adView must be
     * non-null, and the impression is reported and the preload is started before the constructor
     * returns.
     */
    public RegisterNativeAdView(Context context, NativeAd nativeAd, View adView, NativeAdListener listener, NativeAdManager nativeadmanager) {
        if (nativeAd != null) {
            this.context = context;
            this.nativeAd = nativeAd;
            this.adView = new WeakReference<View>(adView);
            this.listener = listener;
            this.nativeadmanager = nativeadmanager;
            this.handler = new Handler();
            this.adView.get().setOnClickListener(createOnNativeAdClickListener(nativeAd));
            // Sets the starting status: PRELOADING (1) while resolving, PRELOAD_DONE (2) from a
            // cache hit, PRELOAD_MARKET (4), or NOT_PRELOAD (0) otherwise.
            preload();
        }
    }

    /**
     * Builds the listener that turns a click into an action chosen from preloadstatus. Example: a
     * click at status 1 (still resolving) moves the status to 8 and opens nothing. When
     * LoadUrlTask finishes, it sees 8 and opens the result itself, and any click in between is
     * ignored because 8 > 7.
     */
    private View.OnClickListener createOnNativeAdClickListener(final NativeAd ad) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent even when the click is then ignored, so the listener can receive more
                // adClicked calls than there are openings.
                notifyAdClicked();
                // Only states 0, 1, 2 and 4 get past this check. Every state above 7 means an
                // opening is pending or the status is in error.
                if (preloadstatus > STATUS_CLICK)
                    Log.e("unnused click");
                else {
                    Toast.makeText(context, "Opening market ...", Toast.LENGTH_LONG).show();
                    Runnable adlistRunnable = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The install check runs at most once per ADLIST_FLUSH_INTERVAL (an
                                // hour). The first click only seeds the timestamp. Math.abs also
                                // triggers the check when the clock moved back by more than that.
                                long curtime = System.currentTimeMillis();
                                if (ADReceiver.lastFlushAdList == 0)
                                    ADReceiver.lastFlushAdList = curtime;
                                else if (Math.abs(curtime - ADReceiver.lastFlushAdList) > ADReceiver.ADLIST_FLUSH_INTERVAL) {
                                    ADReceiver.lastFlushAdList = curtime;
                                    ADReceiver.checkinstallad("");
                                }
                                ADReceiver.adlist.put(ad, curtime);
                            } catch (Exception exception) {
                                Log.e("may be adlist overflow");
                            }
                        }
                    };
                    // The ad list and its flush timestamp are static state of ADReceiver. They are
                    // updated on the handler returned by Util.getHandler(context), not inline in
                    // onClick.
                    Util.getHandler(context).post(adlistRunnable);
                    ad.handleClick();
                    // From here the status picks the action. An empty or null click URL outside
                    // the market state opens nothing and leaves the status as it was.
                    Log.e("RegisterNativeAdView: preloadstatus: " + preloadstatus + ", ad.getclickurl: " + ad.getClickUrl());
                    // 已有应用市场地址时，直接打开应用市场页面
                    if (preloadstatus == STATUS_PRELOAD_MARKET) {
                        // Checked before the empty click URL case, so an ad with only a market URL
                        // still opens its market page.
                        preloadstatus = STATUS_PRELOAD_MARKET_BUT_CLICK;
                        locationUri = Uri.parse(ad.getAdData().getMarket_url());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The click URL is still fetched on a separate thread with no
                                // custome map, independent of the market opening that follows.
                                Util.getFinalUrlInBackground(ad.getClickUrl(), context, true, null);
                            }
                        }).start();
                        openUrl(ad);
                    } else if (ad.getClickUrl() == null || ad.getClickUrl().equals("")) {

                    } else if (preloadstatus == STATUS_PRELOAD_DONE) {
                        // locationUri already holds the destination, either resolved by
                        // LoadUrlTask or taken from the cache in preload().
                        preloadstatus = STATUS_PRELOAD_DONE_BUT_CLICK;
                        Log.e("preload url = " + locationUri.toString());
                        openUrl(ad);
                    } else if (preloadstatus == STATUS_NOT_PRELOAD) {
                        Log.e("not preload");
                        preloadstatus = STATUS_NOT_PRELOAD_BUT_CLICK;
                        // Not resolved: the click URL is opened as it is.
                        locationUri = Uri.parse(ad.getClickUrl());
                        openUrl(ad);
                    } else if (preloadstatus == STATUS_PRELOADING) {
                        Log.e("preloading");
                        // Nothing opens now. LoadUrlTask.onPostExecute() sees this state and opens
                        // the result, or the click URL if resolving failed.
                        preloadstatus = STATUS_PRELOADING_BUT_CLICK;
                    } else {
                        preloadstatus = STATUS_ERROR;
                        Log.e("errorstatus preloadstatus =" + preloadstatus);
                    }
                }
            }
        };
        return clickListener;
    }

    /**
     * Needs locationUri to be set by the caller. Logs a click event whose offer_wall value is
     * "true" only when the destination equals ADDataConstants.ZENDANEX_APP_WALL, then hands the
     * destination to NativeAdView.openExternalApp. Finally it resets the status: market states
     * return to PRELOAD_MARKET (4) and every other state becomes PRELOAD_DONE (2), so the next
     * click opens the same destination again.
     */
    private void openUrl(final NativeAd ad) {
        Uri uri = locationUri;
        String location = uri.toString();
        Map<String, String> custome = new HashMap<String, String>();
        custome.put(ADDataConstants.AD_STRATEGY, nativeAd.getStrategyame());
        custome.put("sdk_version", ADDataConstants.adSDKVersion);
        custome.put("offer_wall", "" + location.equals(ADDataConstants.ZENDANEX_APP_WALL));
        ADAgent.onAd(context, nativeAd.getOid(), nativeAd.getAdData().getId(), "click", custome);
        Log.e("NativeAdView::onClick() locationUri:" + location);
        Log.e("NativeAdView::onClick() package name:" + ad.getAdData().getPkgname());
        NativeAdView.openExternalApp(location, context, ad, uri);
        if (preloadstatus == STATUS_PRELOAD_MARKET_BUT_CLICK || preloadstatus == STATUS_PRELOAD_MARKET)
            preloadstatus = STATUS_PRELOAD_MARKET;
        else
            preloadstatus = STATUS_PRELOAD_DONE;
    }

    /**
     * Posts rather than calls, so adClicked reaches the listener on the handler's thread and never
     * runs inside onClick itself.
     */
    private void notifyAdClicked() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.adClicked(nativeAd.getOid());
                }
            });
        }
    }

    /**
     * Runs from the constructor. Reports the impression through handleImpression(), a background
     * GET of the impression URL, the listener and a show event, then picks the preload path.
     */
    private void preload() {
        if (nativeAd != null) {
            Log.e("RegisterNativeAdView::preload() impressionReported:" + impressionReported + ", preloadSwitch:" + nativeAd.getPreloadSwitch());
            if (nativeAd != null) {
                nativeAd.handleImpression();
            }
            // Only the response code is read, and redirects are not followed. The connection is
            // released whatever happens; any failure is silently dropped.
            if (nativeAd.getAdData().getImpression_url() != null)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (nativeAd.getAdData().getImpression_url() != null) {
                                URL url = new URL(nativeAd.getAdData().getImpression_url());
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestProperty("User-Agent", Util.getBroswerUserAgent(context));
                                conn.setInstanceFollowRedirects(false);
                                try {
                                    conn.getResponseCode();
                                } finally {
                                    conn.disconnect();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            notifyImpression();
            // The same map object is later handed to LoadUrlTask, so the show event and the
            // resolve carry the same strategy and SDK version entries.
            Map<String, String> custome = new HashMap<String, String>();
            custome.put(ADDataConstants.AD_STRATEGY, nativeAd.getStrategyame());
            custome.put("sdk_version", ADDataConstants.adSDKVersion);
            ADAgent.onAd(context, nativeAd.getOid(), nativeAd.getAdData().getId(), "show", custome);

            Log.e("going to preload");
            // Preloading needs both the switch equal to 1 and the ad marked preloadable. Otherwise
            // only a non-empty market URL changes the status, to PRELOAD_MARKET. An ad with
            // neither stays at NOT_PRELOAD and opens its click URL when clicked.
            if (nativeAd.getPreloadSwitch() == 1 && nativeAd.getAdData().isPreloadable()) {
                final String srcurl = nativeAd.getClickUrl();
                // The NOT_PRELOAD check keeps a second call from starting another resolve.
                if (srcurl != null && !srcurl.equals("") && preloadstatus == STATUS_NOT_PRELOAD) {
                    preloadstatus = STATUS_PRELOADING;
                    ADUrldata adUrldata = nativeadmanager.getUrlMap().get(srcurl);
                    boolean hascache = false;
                    if (adUrldata != null) {
                        // An entry counts as fresh while interval plus preload time exceed now.
                        // Example: with preload time P and an interval of 7,200,000 ms (2 hours),
                        // the entry is used until P + 7,200,000 and is removed from then on.
                        if (adUrldata.getIntervaltime() + adUrldata.getPreloadtime() > System.currentTimeMillis()) {
                            Log.e("url has been stored");
                            locationUri = adUrldata.getDsturl();
                            // A fresh entry with no destination counts as no cache, so the URL is
                            // resolved again. The entry stays in the map until it is overwritten.
                            if (locationUri != null) {
                                preloadstatus = STATUS_PRELOAD_DONE;
                                hascache = true;
                            }
                        } else
                            nativeadmanager.getUrlMap().remove(srcurl); // 如果缓存过期，则删除该条记录
                    }
                    // Resolves on an AsyncTask. The status stays PRELOADING (1) until
                    // onPostExecute() runs.
                    if (!hascache) {
                        task = new LoadUrlTask(custome);

                        task.execute(srcurl);
                    }
                }
            } else {
                if (nativeAd.getAdData().getMarket_url() != null && nativeAd.getAdData().getMarket_url().length() != 0)
                    preloadstatus = STATUS_PRELOAD_MARKET;
            }
        }
    }

    private void notifyImpression() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.impression(nativeAd.getOid());
                }
            });
        }
    }

    /**
     * Follows the click URL to its final address in the background. On the main thread it applies
     * the result to preloadstatus and locationUri, and opens it at once if a click arrived while
     * it ran.
     */
    private class LoadUrlTask extends AsyncTask<String, Void, String> {

        Map<String, String> custome = null;

        public LoadUrlTask() {
            super();
            this.custome = null;
        }

        public LoadUrlTask(Map<String, String> custome) {
            super();
            this.custome = custome;
            Util.getBroswerUserAgent(context);
        }

        @Override
        protected String doInBackground(String... loadingUrl) {
            String url = "";
            // The custome map goes to the resolver only while the tracker log switch is non-zero.
            // Otherwise the same URL is resolved with a null map.
            if (ADData.getTracker_log_switch() != 0) {
                url = Util.getFinalUrlInBackground(loadingUrl[0], context, false, custome);
            } else {
                url = Util.getFinalUrlInBackground(loadingUrl[0], context, false, null);
            }
            return url;
        }

        @Override
        protected void onPostExecute(String url) {
            // Logged before the result is checked, so failed resolves are counted too.
            ADAgent.onAd(context, nativeAd.getOid(), nativeAd.getAdData().getId(), "preload_traces", custome);
            if (url != null && !url.equals("")) {
                Log.e("RegisterNativeAdView::onPostExecute() isPreloadRequest:" + preloadstatus);
                locationUri = Uri.parse(url);
                if (url.startsWith("market://") || url.contains("play.google.com")) {
                    Log.e("start stored url data");
                    // The interval in milliseconds comes from preload_interval in hours, e.g. 2 →
                    // 2 × 3600 × 1000 = 7,200,000. The product is computed in int, so it stays
                    // correct only up to 596 hours.
                    ADUrldata adUrldata = new ADUrldata(locationUri, nativeAd.getAdData().getPreload_interval() * 3600 * 1000);
                    // Keyed by the original click URL, the same key that preload() looks up.
                    nativeadmanager.getUrlMap().put(nativeAd.getClickUrl(), adUrldata);
                }
                if (preloadstatus == STATUS_PRELOADING) {
                    Log.e("onPostExecute ::preload done url= " + url);
                    preloadstatus = STATUS_PRELOAD_DONE;
                }
                // 如果正在加载正文然后被点击的话，直接打开
                else if (preloadstatus == STATUS_PRELOADING_BUT_CLICK) {
                    preloadstatus = STATUS_PRELOAD_DONE_BUT_CLICK;
                    openUrl(nativeAd);
                } else
                    Log.e("error ,not predict path");
            } else {
                // Unresolved: a click opens the click url itself, as when nothing was preloaded,
                // and a click that waited for this resolve does so now.
                Log.e("NativeAdView::onPostExecute() isPreloadRequest:" + preloadstatus);
                locationUri = Uri.parse("about:blank");
                if (preloadstatus == STATUS_PRELOADING_BUT_CLICK) {
                    preloadstatus = STATUS_NOT_PRELOAD_BUT_CLICK;
                    locationUri = Uri.parse(nativeAd.getClickUrl());
                    openUrl(nativeAd);
                } else {
                    preloadstatus = STATUS_NOT_PRELOAD;
                }
            }
        }
    }

    /**
     * Cancels a pending resolve with interruption. A cancelled AsyncTask does not call
     * onPostExecute(), so a click waiting in PRELOADING_BUT_CLICK (8) then opens nothing, and
     * later clicks stay ignored.
     */
    public void unregister() {
        if (task != null) {
            Log.e("cancel task");
            task.cancel(true);
            task = null;
        }
    }
}
