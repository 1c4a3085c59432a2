package com.bralerix.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestNetworkUtils {
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * GETs the url and returns the body as UTF-8 text; an answer other than 200 throws.
     */
    public static String doHttp(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            return readBody(connection, url);
        } finally {
            connection.disconnect();
        }
    }

    /** The answer's body as UTF-8 text; an answer other than 200 throws. */
    static String readBody(HttpURLConnection connection, String url) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
