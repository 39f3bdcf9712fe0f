package com.ld.sdk.account.api;

/** Stand-in for the LD SDK, backed by LeiDian's sign-in and billing service. */
public interface LoginCallBack {
    void loginSuccess(String uid, String isAdult, String token);

    void loginFail(String message);

    void loginLogout();

    void exitGame();

    void accountCancellation();
}
