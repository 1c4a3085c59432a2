/*
 * Hashes text to a lower-case hex MD5 string, encoding the text as UTF-8 first.
 */
package com.bralerix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The text's MD5 digest in lower-case hex. */
    public static String getMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps a leading zero and formats a negative byte as unsigned, so each byte
                // gives two digits: 10 gives "0a", -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
