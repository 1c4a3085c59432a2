package com.zendanex.adsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bralerix.utils.DeviceUtils;
import com.bralerix.utils.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Util {
    private static final int MAX_REDIRECTS = 10;
    private static Handler sHandler;

    /** The app's key for the ad SDK: the manifest's AGENT_APPKEY meta-data. */
    public static String getAppKey(Context context) {
        return StringUtils.getMetaData(context, "AGENT_APPKEY");
    }

    public static String getDUID(Context context) {
        return DeviceUtils.getUID(context);
    }

    /** A handler on the SDK's own background thread, for its file and network work. */
    public static synchronized Handler getHandler(Context context) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("adsdk");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The user agent of the device's browser, as the ad servers expect it. */
    public static String getBroswerUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") Mobile";
    }

    /**
     * Follows the url's redirects as a browser would, until an app store address or a page that
     * does not redirect; returns it, or "" when the chain breaks. With traces given, each hop is
     * recorded in them as "redirect_N". On a click whose store address is known already
     * (fireAndForget), the chain is only walked so that the trackers count the click.
     */
    public static String getFinalUrlInBackground(String url, Context context, boolean fireAndForget, Map<String, String> traces) {
        String location = url;
        try {
            for (int hop = 0; hop < MAX_REDIRECTS; hop++) {
                if (location.startsWith("market://") || location.contains("play.google.com")) {
                    return location;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("User-Agent", getBroswerUserAgent(context));
                int code = connection.getResponseCode();
                String next = connection.getHeaderField("Location");
                connection.disconnect();
                if (code < 300 || code >= 400 || next == null) {
                    return location;
                }
                location = next.contains("://") ? next : new URL(new URL(location), next).toString();
                if (traces != null) {
                    traces.put("redirect_" + hop, location);
                }
            }
        } catch (IOException e) {
            Log.e("getFinalUrl " + url + ": " + e);
            return "";
        }
        return location;
    }
}
