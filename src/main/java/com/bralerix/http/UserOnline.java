package com.bralerix.http;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.inputmethod.online.Url;
import com.bralerix.inputmethod.event.MyAnalyseEvent;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's account on the app's server: sign-in with a Google account name, backup and restore
 * of the personal word list. Results go to the handler as message 1/2 (sign-in ok/failed), 3/4
 * (backup) and 5/6 (restore).
 */
public class UserOnline {
    private static final String PREF_ACCOUNT = "pref_user_account";

    public static boolean isAlreadySignUp(Context context) {
        return !TextUtils.isEmpty(getUserNameFromServer(context));
    }

    /** The signed-in account's name, or "" when signed out. */
    public static String getUserNameFromServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ACCOUNT, "");
    }

    /** Registers the account with the server and keeps it signed in. */
    public static void login(final Context context, final String account, final Handler handler) {
        new Thread("login") {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", account);
                boolean ok;
                try {
                    ok = "ok".equals(HttpRequestService.startPostRequest(context, Url.DICTIONARY_REGISTER, params));
                } catch (IOException e) {
                    ok = false;
                }
                if (ok) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_ACCOUNT, account).apply();
                    MyAnalyseEvent.setThirdAccount(context, "google_account", account);
                }
                handler.sendEmptyMessage(ok ? 1 : 2);
            }
        }.start();
    }

    public static void backUp(final Context context, final Handler handler) {
        new Thread("backUp") {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = PersonalizeData.upload(context, getUserNameFromServer(context));
                } catch (IOException e) {
                    ok = false;
                }
                handler.sendEmptyMessage(ok ? 3 : 4);
            }
        }.start();
    }

    public static void restore(final Context context, final Handler handler) {
        new Thread("restore") {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", getUserNameFromServer(context));
                boolean ok;
                try {
                    String words = HttpRequestService.startPostRequest(context, Url.DICTIONARY_RESTORE, params);
                    PersonalizeData.setWords(context, Arrays.asList(words.split("\\n")));
                    ok = true;
                } catch (IOException e) {
                    ok = false;
                }
                handler.sendEmptyMessage(ok ? 5 : 6);
            }
        }.start();
    }

    public static void loginOut(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_ACCOUNT).apply();
    }
}
