package com.bralerix.inputmethod.event;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Events with a label and parameters; they go to Umeng under "category_action".
 */
public class MyAnalyseEvent {
    public static void onEvent(Context context, String category, String action, String label, Map<String, String> params) {
        if (context == null) {
            return;
        }
        if (params != null) {
            params.put("label", label);
            MobclickAgent.onEvent(context, category + "_" + action, params);
        } else {
            MobclickAgent.onEvent(context, category + "_" + action, label);
        }
    }

    public static void LogEvent(Context context, String category, String action) {
        onEvent(context, category, action, null, null);
    }

    public static void LogEvent(Context context, String category, String action, String label) {
        onEvent(context, category, action, label, null);
    }

    /** An ad event; the labels given (nulls left out) are joined with "_". */
    public static void LogAd(Context context, String category, String action, String... labels) {
        StringBuilder label = new StringBuilder();
        for (String part : labels) {
            if (part != null) {
                label.append(label.length() > 0 ? "_" : "").append(part);
            }
        }
        onEvent(context, category, action, label.toString(), null);
    }

    /** The user signed in with an account of the given kind, such as "google_account". */
    public static void setThirdAccount(Context context, String accountType, String accountName) {
        MobclickAgent.onProfileSignIn(accountType, accountName);
    }
}
