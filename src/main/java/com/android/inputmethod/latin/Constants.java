/*
 * Collects the integer key codes, coordinate sentinels and option or extra key strings shared by
 * the keyboard, plus small helpers that classify or print those values. Functional keys use
 * negative codes from -1 to -17, while printable keys use their Unicode code point, so the sign
 * alone separates the two families. Coordinates work the same way: real positions are zero or
 * above, and sources without a touch position get negative markers. printableCode and
 * printableEmojiCode turn codes into short strings for logs or names.
 */
package com.android.inputmethod.latin;

/**
 * Constants related to specifications of the IME protocol or other general IME-related constants.
 */
public final class Constants {
    // LocalBroadcast event key
    public static final String LocalBroadcast_HIDE_DRAG = "LocalBroadcast_HIDE_DRAG";
    public static final String LocalBroadcast_HIDE_KEYBAORD = "LocalBroadcast_HIDE_KEYBAORD";


    /**
     * The unknown coordinate value.
     */
    public static final int NOT_A_COORDINATE = -1;

    /**
     * Real touch positions are never negative, so one sign test covers every sentinel: -1, -2, -3
     * and -4 all return false, while 0 is accepted as a valid edge coordinate.
     */
    public static boolean isValidCoordinate(final int coordinate) {
        // Rejects {@link NOT_A_COORDINATE}, {@link SUGGESTION_STRIP_COORDINATE},
        // {@link SPELL_CHECKER_COORDINATE} and {@link EXTERNAL_KEYBOARD_COORDINATE}.
        return coordinate >= 0;
    }

    /**
     * The keycode value for a non-existent key.
     */
    public static final int NOT_A_CODE = -1;

    /**
     * Functional key codes are negative so they never collide with a Unicode code point;
     * CODE_SHIFT shares -1 with NOT_A_CODE, so printableCode(NOT_A_CODE) also yields "shift".
     */
    public static final int CODE_SHIFT = -1;
    public static final int CODE_CAPSLOCK = -2;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SETTINGS = -6;
    public static final int CODE_SHORTCUT = -7;
    public static final int CODE_ACTION_NEXT = -8;
    public static final int CODE_ACTION_PREVIOUS = -9;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_EMOJI = -11;
    public static final int CODE_SHIFT_ENTER = -12;
    public static final int CODE_UNSPECIFIED = -13;
    public static final int CODE_EMOTICON = -14;
    public static final int CODE_EMOT_ART = -15;
    public static final int CODE_EMOT_STICKER = -16;
    public static final int CODE_SPEECH = -17;

    // Code values of printable characters.
    public static final int CODE_SPACE = 0x0020;
    public static final int CODE_PERIOD = 0x002e;
    public static final int CODE_DASH = 0x002d;
    public static final int CODE_SINGLE_QUOTE = 0x0027;
    public static final int CODE_DOUBLE_QUOTE = 0x0022;
    public static final int CODE_QUESTION_MARK = 0x003f;
    public static final int CODE_EXCLAMATION_MARK = 0x0021;
    public static final int CODE_CLOSING_PARENTHESIS = 0x0029; // )
    public static final int CODE_CLOSING_SQUARE_BRACKET = 0x005d; // ]
    public static final int CODE_CLOSING_CURLY_BRACKET = 0x007d; // }
    public static final int CODE_CLOSING_ANGLE_BRACKET = 0x003e; // >
    public static final int CODE_PLUS = 0x2b;
    public static final int CODE_SLASH = 0x002f;
    public static final int CODE_TAB = 0x0009;
    /**
     * '\n' is 10 and CODE_TAB is 9, both below CODE_SPACE, so isLetterCode rejects Enter and Tab
     * along with every negative functional code.
     */
    public static final int CODE_ENTER = '\n';
    public static final int CODE_COMMERCIAL_AT = 0x0040;

    public static final int CODE_ARMENIAN_PERIOD = 0x589;

    /**
     * Negative markers for positions that come from the suggestion strip, the spell checker or a
     * hardware keyboard rather than a touch; isValidCoordinate rejects them together with
     * NOT_A_COORDINATE.
     */
    public static final int SUGGESTION_STRIP_COORDINATE = -2;
    public static final int SPELL_CHECKER_COORDINATE = -3;
    public static final int EXTERNAL_KEYBOARD_COORDINATE = -4;

    /**
     * Treats every code point from space (32) upward as a letter-like key, so digits, punctuation
     * and space itself pass, while control characters and all negative functional codes do not.
     */
    public static boolean isLetterCode(final int code) {
        return code >= CODE_SPACE;
    }

    /**
     * Custom code to show the input method picker.
     */
    public static final int CUSTOM_CODE_SHOW_INPUT_METHOD_PICKER = 1;

    /**
     * Custom code to start speech input.
     */
    public static final int CUSTOM_CODE_SPEECH_INPUT = 2;

    /**
     * Named functional codes map to fixed words; any other value, including CODE_EMOTICON through
     * CODE_SPEECH, falls through to the numeric formatting below.
     */
    public static String printableCode(final int code) {
        switch (code) {
        case CODE_SHIFT:
            return "shift";
        case CODE_ENTER:
            return "enter";
        case CODE_TAB:
            return "tab";
        case CODE_CAPSLOCK:
            return "capslock";
        case CODE_SWITCH_ALPHA_SYMBOL:
            return "symbol";
        case CODE_SETTINGS:
            return "settings";
        case CODE_SHORTCUT:
            return "shortcut";
        case CODE_ACTION_NEXT:
            return "actionNext";
        case CODE_ACTION_PREVIOUS:
            return "actionPrevious";
        case CODE_LANGUAGE_SWITCH:
            return "languageSwitch";
        case CODE_OUTPUT_TEXT:
            return "text";
        case CODE_DELETE:
            return "delete";
        case CODE_EMOJI:
            return "emoji";
        case CODE_SHIFT_ENTER:
            return "shiftEnter";
        case CODE_UNSPECIFIED:
            return "unspec";
        }
        return code < ' '
                ? String.format("'\\u%02x'", code)
                : code < 256
                        ? String.format("'%c'", (char) code)
                        : String.format("'\\u%04x'", code);
    }

    /**
     * Builds an emoji_ prefixed name: control codes become two hex digits, codes below 0xa0 the
     * character itself, and the rest at least four hex digits. For example, 0x263a gives
     * emoji_263a and 0x1f600 gives emoji_1f600, since %04x only sets a minimum width.
     */
    public static String printableEmojiCode(final int code) {
        String ret = "emoji_";
        if (code < ' ') {
            ret += String.format("%02x", code);
        } else if (code < 0xa0) {
            ret += String.format("%c", code);
        } else {
            ret += String.format("%04x", code);
        }

        return ret;
    }

    /**
     * Uses the same prefix as printableEmojiCode but appends the given text unchanged, so "smile"
     * gives emoji_smile; a null argument is appended as the text null.
     */
    public static String printableEmojiResString(final String code) {
        String ret = "emoji_";
        ret += code;

        return ret;
    }

    public static final class TextUtils {
        /**
         * Capitalize mode: do not caps.
         */
        public static final int CAP_MODE_OFF = 0;

        private TextUtils() {
            // This utility class is not publicly instantiable.
        }
    }

    public static final class Color {
        /**
         * Largest 8-bit alpha value, meaning fully opaque.
         */
        public static final int ALPHA_OPAQUE = 0xFF;
    }

    public static final class ImeOption {
        /**
         * Private IME option to turn off the IME built-in microphone option.
         */
        public static final String NO_MICROPHONE_COMPAT = "nm";
        public static final String NO_MICROPHONE = "noMicrophoneKey";
        public static final String NO_SETTINGS_KEY = "noSettingsKey";

        public static final String FORCE_ASCII = "forceAscii";

        private ImeOption() {
            // This utility class is not publicly instantiable.
        }
    }

    public static final class Subtype {
        public static final String KEYBOARD_MODE = "keyboard";

        private Subtype() {
            // This utility class is not publicly instantiable.
        }

        public static final class ExtraValue {
            public static final String KEYBOARD_LAYOUT_SET = "KeyboardLayoutSet";
            public static final String ASCII_CAPABLE = "AsciiCapable";
            public static final String EMOJI_CAPABLE = "EmojiCapable";
            public static final String UNTRANSLATABLE_STRING_IN_SUBTYPE_NAME =
                    "UntranslatableReplacementStringInSubtypeName";
            public static final String REQ_NETWORK_CONNECTIVITY = "requireNetworkConnectivity";
            public static final String IS_ADDITIONAL_SUBTYPE = "isAdditionalSubtype";

            private ExtraValue() {
                // This utility class is not publicly instantiable.
            }
        }
    }

    public static final int MAX_INT_BIT_COUNT = 32;

    /*
     * Maximum number of editor contents characters to be cached.
     */
    public static final int EDITOR_CONTENTS_CACHE_SIZE = 1024;

    public static final int DICTIONARY_MAX_WORD_LENGTH = 48;

    private Constants() {
        // This utility class is not publicly instantiable.
    }
}
