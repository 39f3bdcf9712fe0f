package com.selvabex.sdk.download;

import android.app.Activity;
import android.os.Process;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class InstallUtils {

    public static void appExit(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
