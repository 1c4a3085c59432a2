package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.Contants.ADDataConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The ad SDK's events: each is a line of JSON added to the event file of its type ("ad" or
 * "error"), from where ADReceiver has them uploaded.
 */
public class ADAgent {
    /** An ad event: action is "show", "click", "preload_traces" or "install". */
    public static void onAd(Context context, String oid, String adId, String action, Map<String, String> custom) {
        try {
            JSONObject event = new JSONObject()
                    .put(ADDataConstants.TRIGGER_TYPE, action)
                    .put(ADDataConstants.OBJECT_ID, oid)
                    .put(ADDataConstants.AD_ID, adId)
                    .put(ADDataConstants.TIMESTAMP, System.currentTimeMillis())
                    .put(ADDataConstants.CUSTOME, custom == null ? null : new JSONObject(custom));
            save(context, ADDataConstants.AD_TYPE, event);
        } catch (JSONException e) {
            com.zendanex.adsdk.utils.Log.e("onAd: " + e);
        }
    }

    public static void OnError(Context context, String stackTrace) {
        try {
            save(context, ADDataConstants.ERROR_TYPE, new JSONObject()
                    .put(ADDataConstants.STACK_TRACE, stackTrace)
                    .put(ADDataConstants.TIMESTAMP, System.currentTimeMillis()));
        } catch (JSONException e) {
            com.zendanex.adsdk.utils.Log.e("OnError: " + e);
        }
    }

    private static void save(Context context, String type, JSONObject event) {
        byte[] line = (event + ADDataConstants.newlines).getBytes();
        new SaveToFile(context, ADData.getFileName(type), line, type).start();
    }
}
