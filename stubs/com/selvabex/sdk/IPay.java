package com.selvabex.sdk;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public interface IPay {
    boolean isSupportMethod(String name);

    void pay(PayParams data);
}
