/*
 * Sends debug and error messages to Android's log under the single tag "PLog", which the tests
 * read back by that tag.
 */
package com.mimenix.one.utils;

import android.util.Log;

/**
 * Logs the OneStore helper's messages under one tag.
 */
public class PLog {
    private static final String TAG = "PLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
