package com.bralerix.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.inputmethod.online.Url;
import com.bralerix.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's personal word list on the device: a file of the app's private folder, one word a
 * line; backed up to and restored from the user's account.
 */
public class PersonalizeData {
    private static final String WORDS_FILE = "personal_words";

    public static List<String> getWords(Context context) {
        String words = FileUtils.readStringFromFileCache(context, WORDS_FILE);
        return TextUtils.isEmpty(words) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(words.split("\\n")));
    }

    public static void setWords(Context context, List<String> words) {
        FileUtils.writeStringToFileCache(context, WORDS_FILE, TextUtils.join("\n", words));
    }

    /** Sends the words to the signed-in account's copy; the answer tells whether it was kept. */
    static boolean upload(Context context, String account) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("words", TextUtils.join("\n", getWords(context)));
        return "ok".equals(HttpRequestService.startPostRequest(context, Url.COLLECTION_DIC, params));
    }

    /** Brings the account's copy of the words up to date with the device's, in the background. */
    public static void updatePersonalizeData(final Context context) {
        final String account = UserOnline.getUserNameFromServer(context);
        if (TextUtils.isEmpty(account)) {
            return;
        }
        new Thread("updatePersonalizeData") {
            @Override
            public void run() {
                try {
                    upload(context, account);
                } catch (IOException e) {
                    // The words stay on the device; the next backup sends them.
                }
            }
        }.start();
    }
}
