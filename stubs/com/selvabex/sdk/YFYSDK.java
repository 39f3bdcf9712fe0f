/*
 * Holds one shared SDKParams; its result callbacks only log.
 */
package com.selvabex.sdk;

import android.util.Log;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class YFYSDK {
    private static final String TAG = "YFYSDK";
    private static final YFYSDK instance = new YFYSDK();
    private final SDKParams params = new SDKParams();

    public static YFYSDK getInstance() {
        return instance;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        Log.i(TAG, "onLoginResult " + result);
    }

    public void onLogout() {
        Log.i(TAG, "onLogout");
    }
}
