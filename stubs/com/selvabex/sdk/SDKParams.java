package com.selvabex.sdk;

import java.util.Properties;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class SDKParams extends Properties {

    public String getString(String key) {
        return getProperty(key);
    }
}
