package com.bralerix.http;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequestService {
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * POSTs the params as a UTF-8 form (a null value goes as empty) and returns the body as it
     * came; an answer other than 200 throws.
     */
    public static String startPostRequest(Context context, String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            return RestNetworkUtils.readBody(connection, url);
        } finally {
            connection.disconnect();
        }
    }

    /** The same form POST; its answer is the body, or null when it fails. */
    public static String GetContextByUrlpost(Context context, String url, Map<String, String> params) {
        try {
            return startPostRequest(context, url, params);
        } catch (IOException e) {
            return null;
        }
    }
}
