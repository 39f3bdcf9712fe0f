package com.selvabex.sdk.extra;

import android.util.Log;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class SDKLog {

    public static void i(String msg) {
        Log.i("SDKLog", msg);
    }
}
