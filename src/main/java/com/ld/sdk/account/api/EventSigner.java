package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.utils.Utils;

/**
 * Signs user event requests: the MD5 of the game id, the device id and the app key.
 */
public class EventSigner {
    private final Context context;

    private EventSigner(Context context) {
        this.context = context;
    }

    public static EventSigner getInstance(Context context) {
        return new EventSigner(context);
    }

    public String getSign() {
        AccountMgr mgr = AccountMgr.getInstance();
        return Utils.md5(mgr.getGameId() + DeviceInfo.getDeviceIdentifier(context) + mgr.getAppKey());
    }
}
