/*
 * Receives suggestions for an input word; null marks a failed lookup.
 */
package com.android.inputmethod.latin.search;

import java.util.List;

interface ISearchEngineCallback {
    void onSuggestion(String content, List<String> sugs);
}
