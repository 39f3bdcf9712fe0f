/*
 * Static helpers give the device and app values. getDeviceId, getAppId and getClientVersion go
 * through AccountMgr, so AccountMgr.init must come first. getDeviceIdentifier reads ANDROID_ID
 * from any context passed in.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device and app values that RequestInterceptor sends as headers.
 */
public class DeviceInfo {

    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return getDeviceIdentifier(AccountMgr.getInstance().getContext());
    }

    public static String getAppId() {
        return AccountMgr.getInstance().getGameId();
    }

    public static String getClientVersion() {
        Context context = AccountMgr.getInstance().getContext();
        try {
            // The versionCode is returned as decimal text. Any failure, including a null context
            // before init, is caught and returns "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMnqVersion() {
        return Build.DISPLAY;
    }
}
