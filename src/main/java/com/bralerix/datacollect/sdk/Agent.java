package com.bralerix.datacollect.sdk;

import android.content.Context;
import android.util.Log;

import com.bralerix.datacollect.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * The app's own event log: an event is its category, action, label and parameters. Each event is
 * recorded as a line of JSON in the file EVENT_FILE of the app's private folder.
 */
public class Agent {
    private static final String TAG = "Agent";
    public static final String EVENT_FILE = "agent_events";

    public static void onEvent(Context context, String category, String action, String label, Map<String, String> params) {
        Log.i(TAG, category + "/" + action + "/" + label + " " + params);
        try {
            JSONObject event = new JSONObject().put("category", category).put("action", action).put("label", label)
                    .put("params", params == null ? null : new JSONObject(params)).put("time", System.currentTimeMillis());
            FileUtil.appendMethodA(new File(context.getFilesDir(), EVENT_FILE).getPath(), event + "\n");
        } catch (JSONException e) {
            Log.e(TAG, "event not recorded", e);
        }
    }
}
