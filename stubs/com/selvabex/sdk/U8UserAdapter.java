package com.selvabex.sdk;

/** Stand-in for the channel framework (YFYSDK) that hosts this plug-in. */
public abstract class U8UserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exit() {
    }

    public void switchLogin() {
    }

    public boolean isSupportMethod(String name) {
        return false;
    }
}
