/*
 * Loads a word file into memory once and answers two questions from it: which words complete the
 * typed prefix, and whether a word is present. The constructor reads a byte range, splits it into
 * trimmed non-empty lines and keeps them in file order. getSuggestions and isValidWord scan that
 * list from the start, and close empties it.
 */
package com.android.inputmethod.latin;

import android.util.Log;

import com.android.inputmethod.keyboard.ProximityInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A main dictionary file: UTF-8 text, one word a line, the most frequent first. Its suggestions
 * are the words that complete the typed word, in the file's order.
 */
public class ReadOnlyBinaryDictionary {
    private static final String TAG = ReadOnlyBinaryDictionary.class.getSimpleName();
    /**
     * getSuggestions stops after this many matches, so the earliest matching lines in the file
     * win.
     */
    private static final int MAX_SUGGESTIONS = 3;

    private final Locale mLocale;
    private final ArrayList<String> mWords = new ArrayList<String>();

    public ReadOnlyBinaryDictionary(String filename, long offset, long length,
                                    boolean useFullEditDistance, Locale locale, String dictType) {
        // Used only to lower-case words when matching. The edit-distance flag and dictType are not
        // kept.
        mLocale = locale;
        try {
            RandomAccessFile file = new RandomAccessFile(filename, "r");
            byte[] data = new byte[(int) length];
            file.seek(offset);
            file.readFully(data);
            file.close();
            // Splitting on \n leaves a \r at the end of CRLF lines, but trim removes it.
            for (String line : new String(data, "UTF-8").split("\n")) {
                if (!line.trim().isEmpty()) {
                    mWords.add(line.trim());
                }
            }
        } catch (IOException e) {
            // A read error leaves the list empty, so the dictionary then offers nothing and knows
            // no words.
            Log.e(TAG, "cannot read dictionary " + filename, e);
        }
    }

    public ArrayList<SuggestedWords.SuggestedWordInfo> getSuggestions(WordComposer composer, String prevWord,
            ProximityInfo proximityInfo, boolean blockOffensiveWords, int[] additionalFeaturesOptions) {
        ArrayList<SuggestedWords.SuggestedWordInfo> suggestions = new ArrayList<SuggestedWords.SuggestedWordInfo>();
        String typed = composer.getTypedWord().toLowerCase(mLocale);
        if (typed.isEmpty()) {
            return suggestions;
        }
        for (String word : mWords) {
            String lower = word.toLowerCase(mLocale);
            // Case is ignored on both sides, and a word equal to what is typed is never offered.
            // Example: typed "The" against lines [the, There, them] gives There, them.
            if (lower.startsWith(typed) && !lower.equals(typed)) {
                suggestions.add(new SuggestedWords.SuggestedWordInfo(word));
                if (suggestions.size() == MAX_SUGGESTIONS) {
                    break;
                }
            }
        }
        return suggestions;
    }

    /** Whether the dictionary holds the word, in any case. */
    public boolean isValidWord(String word) {
        for (String held : mWords) {
            if (held.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }

    public void close() {
        mWords.clear();
    }
}
