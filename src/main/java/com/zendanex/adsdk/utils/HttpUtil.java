/*
 * Sends the SDK's HTTP requests: a GET that returns the body as text through RestNetworkUtils, and
 * a POST of raw bytes that returns the status code. Both log a failure and turn it into a null or
 * -1 result instead of throwing.
 */
package com.zendanex.adsdk.utils;

import com.bralerix.http.RestNetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    private static final int TIMEOUT_MILLIS = 15000;

    /** GETs url?query and returns the body, or null when the request fails. */
    public static String sendGet(String url, String query) {
        try {
            // The query is appended exactly as given, without encoding, so callers pass it ready
            // to send.
            return RestNetworkUtils.doHttp(url + "?" + query);
        } catch (IOException e) {
            Log.e("sendGet " + url + ": " + e);
            return null;
        }
    }

    /** POSTs the bytes to url?typeQuery&duid=duid; returns the HTTP status, or -1 when none came. */
    public static int postContent(String url, String duid, String typeQuery, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + typeQuery + "&duid=" + duid).openConnection();
            // Both timeouts are 15 s, so a stalled server ends in an IOException and -1 instead of
            // a hang.
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try {
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                // getResponseCode waits for the reply; a 4xx or 5xx status is returned as it is,
                // not as -1.
                return connection.getResponseCode();
            } finally {
                // Disconnect runs on every way out of the inner try, including an exception, which
                // then reaches the outer catch.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("postContent " + url + ": " + e);
            return -1;
        }
    }
}
