package com.bralerix.download;

/**
 * What one download is and how far it has come: its url (its key), the file it saves to, a type
 * and an object of the caller's, its DownloadStatus and its percent.
 */
public class DownloadInfo {
    private final String mUrlStr;
    private final String mSavePath;
    private int mType;
    private Object mDownloadObj;
    private int mStatus = DownloadStatus.PREPARE;
    private int mPercent;

    public DownloadInfo(String urlStr, String savePath) {
        mUrlStr = urlStr;
        mSavePath = savePath;
    }

    public String getUrlStr() {
        return mUrlStr;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Object getDownloadObj() {
        return mDownloadObj;
    }

    public void setDownloadObj(Object downloadObj) {
        mDownloadObj = downloadObj;
    }

    public int getStatus() {
        return mStatus;
    }

    void setStatus(int status) {
        mStatus = status;
    }

    public int getPercent() {
        return mPercent;
    }

    void setPercent(int percent) {
        mPercent = percent;
    }

    @Override
    public String toString() {
        return DownloadStatus.valueOf(mStatus) + " " + mPercent + "% " + mUrlStr + " -> " + mSavePath;
    }
}
