/*
 * Keeps small text files in a named folder under the external storage root. The writer creates the
 * folder, then writes or appends the text. The reader gives the text back as UTF-8. Both log an
 * I/O failure through PLog and return normally instead of throwing.
 */
package com.mimenix.one.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes text files in a folder of the external storage.
 */
public class FileUtil {

    public static void writeToSDCardFile(String dir, String fileName, String content, String charset, boolean append) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // mkdirs returns false when the folder already exists, so its result is not checked; a
        // folder that can't be made shows up as the open below failing and being logged.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName), append)) {
            // A charset name that isn't known throws UnsupportedEncodingException, which is an
            // IOException, so it is logged like any other write failure.
            out.write(content.getBytes(charset));
        } catch (IOException e) {
            PLog.e("write " + fileName + " failed: " + e);
        }
    }

    /**
     * Returns the file's text read as UTF-8, or "" when the file is missing or can't be read.
     */
    public static String ReadFromSDCardFile(String dir, String fileName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            PLog.e("read " + fileName + " failed: " + e);
            return "";
        }
    }
}
