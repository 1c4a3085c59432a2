/*
 * The contract the suggestion engines implement, plus the message codes their worker handlers use.
 */
package com.android.inputmethod.latin.search;

interface ISearchEngine {
    static final int MsgGetSuggestion = 100;
    static final int MsgQuit = 10;

    void getSuggestion(String word);
    void setCallback(ISearchEngineCallback cb);
    void closeEngine();
    void openEngine(final String parameter);
}
