/*
 * Holds the typed word as a plain string; setComposingWord replaces it and ignores the keyboard
 * argument.
 */
package com.android.inputmethod.latin;

import com.bralerix.inputmethod.keyboard.Keyboard;

/**
 * The word being typed.
 */
public class WordComposer {
    private String mTypedWord = "";

    public void setComposingWord(CharSequence word, Keyboard keyboard) {
        mTypedWord = word.toString();
    }

    public String getTypedWord() {
        return mTypedWord;
    }
}
