package com.bralerix.datacollect.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's own event log: an event is its category, action, label and parameters.
 */
public class Agent {
    private static final String TAG = "Agent";

    public static void onEvent(Context context, String category, String action, String label, Map<String, String> params) {
        Log.i(TAG, category + "/" + action + "/" + label + " " + params);
    }
}
