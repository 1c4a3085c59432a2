/*
 * Wraps one suggested word string for the dictionary's result list.
 */
package com.android.inputmethod.latin;

public class SuggestedWords {
    public static class SuggestedWordInfo {
        public final String mWord;

        public SuggestedWordInfo(String word) {
            mWord = word;
        }
    }
}
