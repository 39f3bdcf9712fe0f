package com.ld.sdk.common.http;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The platform server's part in the tests and examples: login paths ask for a captcha until a
 * request carries captcha_data 8888; "old" is answered as expired; other paths answer code 200.
 */
public class CaptchaDispatcher extends Dispatcher {
    public static final String CAPTCHA = "{\"code\":1001,\"message\":\"需要人机验证\",\"data\":{\"captcha_id\":\"c1\"}}";
    public static final String EXPIRED = "{\"code\":1002,\"message\":\"验证码已过期\"}";
    public static final String OK = "{\"code\":200,\"message\":\"ok\"}";

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String code = request.getHeader("captcha_data");
        String body = OK;
        if (request.getPath().contains("login") && !"8888".equals(code)) {
            body = "old".equals(code) ? EXPIRED : CAPTCHA;
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
