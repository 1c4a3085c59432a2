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
}
