/*
 * Stores and loads whole strings as UTF-8 files in the app's private files folder, one file per
 * name; each write replaces the file's earlier content.
 */
package com.bralerix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text kept in files of the app's private folder.
 */
public class FileUtils {
    public static void writeStringToFileCache(Context context, String fileName, String text) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            // A failed write only prints the trace; the caller is not told.
            e.printStackTrace();
        }
    }

    /** The file's text, or null when there is none. */
    public static String readStringFromFileCache(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            // A missing name or a directory gives null, as does a read error.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
