package com.zendanex.adsdk.datacollect;

import android.content.Context;
import android.os.Build;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

/**
 * The ad SDK's event files: a file starts with a line of what the device is, and takes up to
 * countLinePerFile event lines before the next file is started. An upload starts with two bytes:
 * whether the payload is compressed, and its encryption code.
 */
public class ADData {
    private static int sTrackerLogSwitch;
    private static int sCountOfAd;
    private static long sFileTime = System.currentTimeMillis();

    /** Events of the type can go out: the device is online. */
    public static boolean canSend(Context context, String type) {
        return Util.isNetworkAvailable(context);
    }

    public static boolean needSafeWrap(String type) {
        return ADDataConstants.AD_TYPE.equals(type);
    }

    public static boolean PreSendWrap(ByteArrayOutputStream out, Status status) {
        out.write(status.isCompressed() ? 1 : 0);
        out.write(status.getEncrypted());
        return true;
    }

    /** The first line of a new file: the app, system, SDK, device, country and device id. */
    public static boolean preWrap(ByteArrayOutputStream out, Object extra, Context context) {
        try {
            JSONObject device = new JSONObject()
                    .put(ADDataConstants.APP_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .put(ADDataConstants.OS_VERSION, Build.VERSION.RELEASE)
                    .put(ADDataConstants.ADSDK_VERSION, ADDataConstants.adSDKVersion)
                    .put(ADDataConstants.MODEL_NAME, Build.MODEL)
                    .put(ADDataConstants.NATION, Locale.getDefault().getCountry())
                    .put(ADDataConstants.DEVICE_UID, Util.getDUID(context));
            out.write((device + ADDataConstants.newlines).getBytes("UTF-8"));
            return true;
        } catch (JSONException | IOException | android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Counts the line about to be added; a full file, or one past fileMax, closes. */
    public static synchronized void changeName(long fileLength) {
        if (++sCountOfAd > ADDataConstants.countLinePerFile || fileLength > ADDataConstants.fileMax) {
            sFileTime = System.currentTimeMillis();
            sCountOfAd = 1;
        }
    }

    /** The name of the file that events of the type go to now; it ends with "_" and its start time. */
    static synchronized String getFileName(String type) {
        return type + "_" + sFileTime;
    }

    public static synchronized void setCountOfAd(int count) {
        sCountOfAd = count;
    }

    public static int getTracker_log_switch() {
        return sTrackerLogSwitch;
    }

    public static void setTracker_log_switch(int trackerLogSwitch) {
        sTrackerLogSwitch = trackerLogSwitch;
    }

    public static String errorStackToString(Exception e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
