package com.ld.sdk.account.api;

/** Stand-in for the LD SDK, backed by LeiDian's sign-in and billing service. */
public interface PayCallback {
    void paySuccess(String amount, String money, String mbi);

    void payFail(String message);

    void payCancel();
}
