/*
 * Runs one HTTP GET or POST off the main thread, collects the whole response body in memory and
 * hands it to a NetListener as a UTF-8 string. doInBackground builds the request from the method,
 * path and params given to the constructor, reports start and byte progress while reading, and
 * returns the buffer or null. onPostExecute then turns a null or empty buffer into loadingFailed
 * with -1 and anything else into loadingSuccess. loadingStart and loadingProgress run on the
 * background thread, loadingSuccess and loadingFailed on the main thread.
 */
package com.bralerix.task;

import android.os.AsyncTask;

import com.bralerix.enums.LoadEnum;
import com.bralerix.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetResBaseTask extends AsyncTask<Void, Void, ByteArrayOutputStream> {

    private static final String LOG_TAG = GetResBaseTask.class.getSimpleName();

    private NetListener mListener;
    private LoadEnum mLoadMethod;
    private String mPath;
    private String mParams;
    /**
     * For GET, params is appended to path as is, so it must carry its own separator such as a
     * leading question mark; for POST it is written as the form-encoded body.
     */
    public GetResBaseTask(NetListener listener, LoadEnum method, String path, String params) {
        super();
        mListener = listener;
        mLoadMethod = method;
        mPath = path;
        mParams = params;
    }

    @Override
    protected ByteArrayOutputStream doInBackground(Void... arg0) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        HttpURLConnection conn = null;
        try {
            if (mLoadMethod == LoadEnum.GET) {
                // mPath itself is changed, so the URL later passed to every listener call includes
                // the query.
                mPath = mPath + mParams;
            }
            URL realUrl = new URL(mPath);
            conn = (HttpURLConnection) realUrl.openConnection();
            // Asks the server not to compress, so getContentLength counts the same bytes the loop
            // below reads.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setReadTimeout(15000);
            conn.setRequestMethod(mLoadMethod.getMethod());

            if (mLoadMethod == LoadEnum.POST) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(mParams);
                out.flush();
                out.close();
            }

            InputStream is = conn.getInputStream();
            int count = conn.getContentLength();
            // An empty body ends here with null, which onPostExecute reports as failure -1.
            if (count == 0 || is == null) {
                return null;
            }
            int read = -1;
            if (count == -1) { // 块传输
                if (mListener != null) {
                    mListener.loadingStart(mPath);
                }
                while((read = is.read()) != -1){
                    bos.write(read);
                }
            } else { // 非块传输
                if (mListener != null) {
                    mListener.loadingStart(mPath);
                }
                int length = 0;
                // Reads one byte per call and fires loadingProgress after each, so a 2048-byte
                // body gives 2048 callbacks ending at (2048, 2048).
                while((read = is.read()) != -1){
                    bos.write(read);
                    length ++;
                    if (mListener != null) {
                        mListener.loadingProgress(mPath, length, count);
                    }
                }
            }
            bos.close();
            is.close();
            return bos;
        } catch (Exception e) {
            e.printStackTrace();
            // A body cut off partway is no answer: onPostExecute reports failure -1.
            bos = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Only reached after an exception, when bos is null.
        return bos;
    }

    @Override
    protected void onPostExecute(ByteArrayOutputStream result) {
        if (mListener != null) {
            if (result == null || result.size() <= 0) {
                mListener.loadingFailed(mPath, -1);
            } else {
                if (result.size() > 0) {
                    try {
                        String encoding = "utf-8";
                        String content = new String(result.toByteArray(), encoding);
                        if (!StringUtils.isNullOrEmpty(content)) {
                            mListener.loadingSuccess(mPath, content);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Code 3 is reported if the platform lacks the UTF-8 charset, while -1
                        // covers every network or empty-body failure.
                        mListener.loadingFailed(mPath, 3);
                        e.printStackTrace();
                    }
                } else {
                    mListener.loadingFailed(mPath, -1);
                }
            }
        }
    }

    public interface NetListener {
        void loadingStart(String url);
        void loadingFailed(String url, int errorCode);
        void loadingProgress(String url, int currentLength, int totalLength);
        void loadingSuccess(String url, String s);
    }

}
