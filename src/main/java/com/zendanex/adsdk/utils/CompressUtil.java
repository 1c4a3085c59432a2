/*
 * GZIP-compresses a byte array in memory.
 */
package com.zendanex.adsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {
    /** The bytes GZIP-compressed. */
    public static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bytes);
            out.write(data);
            // Closing writes the GZIP trailer, so the bytes are read only after it.
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // On failure the input comes back uncompressed, and the result does not show which of
            // the two the caller got.
            return data;
        }
    }
}
