/*
 * Declares the calls a keyboard view makes as its keys are used, plus a do-nothing Adapter for
 * implementers that need only some of them.
 */
package com.bralerix.inputmethod.keyboard;

/**
 * What the keyboard's views send: a key's press, its code, its release, or text.
 */
public interface KeyboardActionListener {
    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    void onReleaseKey(int primaryCode, boolean withSliding);

    void onCodeInput(int primaryCode, int x, int y);

    void onTextInput(CharSequence text);

    /**
     * Shared do-nothing listener, so a view can call its listener before one is set without a null
     * check.
     */
    KeyboardActionListener EMPTY_LISTENER = new Adapter();

    class Adapter implements KeyboardActionListener {
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {
        }

        @Override
        public void onCodeInput(int primaryCode, int x, int y) {
        }

        @Override
        public void onTextInput(CharSequence text) {
        }
    }
}
