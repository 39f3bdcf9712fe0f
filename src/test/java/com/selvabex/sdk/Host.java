package com.selvabex.sdk;

import android.app.Activity;

import org.robolectric.Robolectric;

/**
 * The channel framework's part in the tests and examples: fills the SDK params and starts the
 * game's activity.
 */
public class Host {

    public static Activity start() {
        SDKParams params = YFYSDK.getInstance().getSDKParams();
        params.setProperty("GAME_ID", "20321");
        params.setProperty("CHANNEL_ID", "1");
        params.setProperty("SUN_CHANNEL_ID", "0");
        params.setProperty("APP_SECRET", "s3cr3t");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
