/*
 * Writes debug and error lines under one fixed tag, which is the tag the tests search the log for.
 */
package com.fenvabex.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "fenvabex";

    public static void D(String message) {
        Log.d(TAG, message);
    }

    public static void E(String message) {
        Log.e(TAG, message);
    }
}
