package com.selvabex.sdk.utils;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public class Arrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
