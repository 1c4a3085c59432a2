package com.android.inputmethod.keyboard;

/**
 * Stands for the keyboard a word is typed on; the plain dictionary here does not weigh nearby keys.
 */
public class ProximityInfo {
}
