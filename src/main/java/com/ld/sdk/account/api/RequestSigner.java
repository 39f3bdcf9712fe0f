package com.ld.sdk.account.api;

import com.ld.sdk.account.utils.Utils;

/**
 * Signs a platform request: the MD5 of its body, timestamp, request id, device and app key.
 */
public class RequestSigner {
    private static final RequestSigner instance = new RequestSigner();

    public static RequestSigner getInstance() {
        return instance;
    }

    public String sign(String body, String timestamp, String requestId, String device, String appKey) {
        return Utils.md5(body + timestamp + requestId + device + appKey);
    }
}
