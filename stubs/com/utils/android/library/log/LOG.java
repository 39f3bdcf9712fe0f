package com.utils.android.library.log;

import android.util.Log;

/**
 * Stand-in for the logging library that the plug-in logs through; it hands on to android.util.Log.
 */
public class LOG {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
