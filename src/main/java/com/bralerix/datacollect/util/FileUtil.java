package com.bralerix.datacollect.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Appends text to files, each call whole: writers from many threads never mix their text.
 */
public class FileUtil {
    /** Appends by writing at the end of the file. */
    public static synchronized void appendMethodA(String fileName, String content) {
        try {
            RandomAccessFile file = new RandomAccessFile(fileName, "rw");
            file.seek(file.length());
            file.write(content.getBytes("UTF-8"));
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends through a writer opened for appending. */
    public static synchronized void appendMethodB(String fileName, String content) {
        try {
            FileWriter writer = new FileWriter(fileName, true);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
