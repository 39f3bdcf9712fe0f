package com.ld.sdk.account.api;

/** Stand-in for the LD SDK, backed by LeiDian's sign-in and billing service. */
public interface EntryCallback {
    void callback(int code, String desc);
}
