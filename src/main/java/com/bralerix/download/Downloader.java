/*
 * Each Downloader owns one DownloadInfo, saved to DownloadSQLHelper in the constructor; start()
 * spawns a fresh thread running download(), while pause() and cancel() only raise mStopped, which
 * the read loop checks. Resume progress lives in SingleDownloadSQLHelper, whose byte count must
 * match the .tmp file's length for a Range request to be sent. Downloader changes status and
 * percent only inside setState's posted runnable, so on the main thread.
 */
package com.bralerix.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads its url to its file on a worker thread: the file grows in a ".tmp" beside it, and the
 * bytes already saved are asked for no more when it starts again. It is PREPARE until it starts;
 * its listeners hear each later state on the main thread: WAIT when it starts, PROCESS as the
 * percent grows, then SUCC, FAIL (with the HTTP code, or -1), PAUSE or CANCEL. The download is kept
 * in the database until it ends.
 */
public class Downloader {
    private static final int TIMEOUT_MILLIS = 15000;

    private final DownloadInfo mInfo;
    private final List<DownloadListener> mListeners = new ArrayList<DownloadListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mPriority;
    /**
     * Volatile because the main thread sets it and the worker thread reads it in its loop.
     */
    private volatile boolean mStopped;

    public Downloader(String url, String savePath) {
        mInfo = new DownloadInfo(url, savePath);
        DownloadSQLHelper.getInstance().save(mInfo);
    }

    public DownloadInfo getLoadInfo() {
        return mInfo;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void putListener(DownloadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        mStopped = false;
        DownloadSQLHelper.getInstance().save(mInfo);
        setState(DownloadStatus.WAIT, 0);
        new Thread("Downloader " + mInfo.getUrlStr()) {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    public void pause() {
        mStopped = true;
        setState(DownloadStatus.PAUSE, 0);
    }

    public void cancel() {
        mStopped = true;
        // The partial file and both database records go, so nothing is left to resume.
        new File(mInfo.getSavePath() + ".tmp").delete();
        forget();
        setState(DownloadStatus.CANCEL, 0);
    }

    /** Tells the listeners the state again. */
    public void notifyInfo() {
        setState(mInfo.getStatus(), 0);
    }

    private void download() {
        File part = new File(mInfo.getSavePath() + ".tmp");
        // Resume only if the recorded byte count equals the partial file's size: a 4096-byte .tmp
        // with 4096 recorded resumes at 4096, but any mismatch restarts from 0 and the file is
        // overwritten.
        long done = part.length() == SingleDownloadSQLHelper.getInstance().getDoneSize(mInfo.getUrlStr()) ? part.length() : 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mInfo.getUrlStr()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(code);
                return;
            }
            // A 200 reply means the server ignored the Range header and sent the whole file, so
            // counting restarts and the file is rewritten from its start.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            // For a 206 reply the length is what remains, so adding done gives the full size: 4096
            // done plus 6144 remaining is 10240, and 8192 done then shows 80%.
            long total = done + connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            // mStopped is checked before each read, so a pause stops after the current chunk, with
            // the .tmp length and the recorded count still equal for a later start.
            while (!mStopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                SingleDownloadSQLHelper.getInstance().save(mInfo.getUrlStr(), done);
                setState(DownloadStatus.PROCESS, total > 0 ? (int) (done * 100 / total) : 0);
            }
            out.close();
            in.close();
            connection.disconnect();
            // A stopped download stays as .tmp; only a complete one is renamed into place and
            // forgotten.
            if (!mStopped) {
                part.renameTo(new File(mInfo.getSavePath()));
                forget();
                setState(DownloadStatus.SUCC, 100);
            }
        } catch (IOException e) {
            // Network and file errors report -1, as no HTTP code is known.
            fail(-1);
        }
    }

    private void fail(int failResult) {
        new File(mInfo.getSavePath() + ".tmp").delete();
        forget();
        setState(DownloadStatus.FAIL, failResult);
    }

    private void forget() {
        DownloadSQLHelper.getInstance().delete(mInfo.getUrlStr());
        SingleDownloadSQLHelper.getInstance().delete(mInfo.getUrlStr());
    }

    /** The new state, told on the main thread; value is the percent, or the failure's code. */
    private void setState(final int status, final int value) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // What the worker says after a pause or cancel is old news, until it starts again.
                boolean stopped = mInfo.getStatus() == DownloadStatus.PAUSE || mInfo.getStatus() == DownloadStatus.CANCEL;
                // WAIT and CANCEL still pass, so start() can revive a paused download and cancel()
                // works on a paused one; a PROCESS posted by the worker just after pause() is
                // dropped.
                if (stopped && status != DownloadStatus.WAIT && status != DownloadStatus.CANCEL) {
                    return;
                }
                mInfo.setStatus(status);
                // PAUSE, CANCEL and FAIL keep the last percent; FAIL's value is the error code,
                // not a percent.
                if (status == DownloadStatus.PROCESS || status == DownloadStatus.SUCC) {
                    mInfo.setPercent(value);
                }
                // Iterating a copy lets a listener add listeners during its callback.
                for (DownloadListener listener : new ArrayList<DownloadListener>(mListeners)) {
                    switch (status) {
                        case DownloadStatus.PREPARE:
                            listener.prepared(mInfo);
                            break;
                        case DownloadStatus.WAIT:
                            listener.waited(mInfo);
                            break;
                        case DownloadStatus.PROCESS:
                            listener.processing(mInfo);
                            break;
                        case DownloadStatus.PAUSE:
                            listener.paused(Downloader.this, mInfo);
                            break;
                        case DownloadStatus.CANCEL:
                            listener.canceled(Downloader.this, mInfo);
                            break;
                        case DownloadStatus.FAIL:
                            listener.failed(Downloader.this, mInfo, value);
                            break;
                        case DownloadStatus.SUCC:
                            listener.successed(Downloader.this, mInfo);
                            break;
                    }
                }
            }
        });
    }
}
