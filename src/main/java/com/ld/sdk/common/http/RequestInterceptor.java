/*
 * Rewrites and signs each outgoing OkHttp request, then reads the response text to drive a
 * human-verification retry. intercept strips strFlag= from the URL, decodes it, adds headers
 * through addPublicHeader, which signs JSON bodies via addHeaderMap and jsonToString, and sends
 * the request. isVerify and isSuccess read the body text into the thread-local resultStr. Reading
 * the body consumes it, so every return goes through getResponse, which rebuilds the response from
 * resultStr. When verification is required, the calling thread polls AccountMgr flags until the
 * user cancels or enters a captcha, then retries with captcha headers.
 */
package com.ld.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.DeviceInfo;
import com.ld.sdk.account.api.EventSigner;
import com.ld.sdk.account.api.RequestSigner;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.utils.Utils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class RequestInterceptor implements Interceptor {
    /**
     * Holds the last body text read on this call's thread; getResponse builds the returned body from
     * it, so it must be set before that call.
     */
    private final ThreadLocal<String> resultStr = new ThreadLocal<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Every strFlag= is removed before the whole URL is percent-decoded, e.g.
        // ...?strFlag=a%2Fb becomes ...?a/b; the decoded string is what gets sent and what the
        // header rules match against.
        String requestUrl = URLDecoder.decode(request.url().toString().replace("strFlag=", ""), "UTF-8");

        RequestBody requestBody = request.body();
        Request.Builder builder = addPublicHeader(request, requestUrl, requestBody);

        Response response = chain.proceed(builder.url(requestUrl).build());
        MediaType mediaType;
        if (response.body() != null) {
            mediaType = response.body().contentType();
        } else {
            mediaType = MediaType.parse("application/json; charset=utf-8");
        }
        if (isVerify(response)) {
            try {
                AccountMgr.getInstance().manMachine(resultStr.get(), false);
                // temp keeps the first body, so a cancel can still return it after retries have
                // replaced resultStr.
                String temp = resultStr.get();
                //等待用户输入验证码的结果，
                //去人机验证页面输入成功的话，获取到验证码和id，然后重新请求，判断验证码是否正确
                for (int i = 0; i < Integer.MAX_VALUE; i++) {
                    // Polls until one of the two AccountMgr flags is set; while neither is set the
                    // thread sleeps 200 ms per round, so the request stays open for as long as the
                    // user takes.
                    if (AccountMgr.getInstance().isVerifyInputCancel) {
                        AccountMgr.getInstance().resetSuccessStatus(false);
                        resultStr.set(temp);
                        // On cancel, the first verification body is returned with its
                        // verification-required phrase swapped for the verification-failed phrase.
                        if (temp != null) {
                            resultStr.set(temp.replace("需要人机验证", "验证不通过"));
                        }
                        return getResponse(response, mediaType);
                    }
                    if (AccountMgr.getInstance().isVerifyInputSuccess) {
                        //链接重写，重新请求
                        RequestBody body = request.body();
                        try {
                            // Without a request body no retry is made, and the first response is
                            // returned.
                            if (body == null) {
                                return getResponse(response, mediaType);
                            }
                            // The retry carries the same public and signed headers as the first
                            // call, plus the captcha id and code held by AccountMgr.
                            Request newRequest = addPublicHeader(request, requestUrl, body)
                                    .url(requestUrl)
                                    .addHeader("captcha_id", AccountMgr.getInstance().mCaptchaId)
                                    .addHeader("captcha_data", AccountMgr.getInstance().mCaptchaCode)
                                    .build();
                            Response retryResponse = chain.proceed(newRequest);
                            AccountMgr.getInstance().resetSuccessStatus(false);
                            // isSuccess overwrites resultStr with the retry body. Only a body
                            // containing "code":200 ends the loop with success; any other result
                            // reopens the verification prompt and polling goes on.
                            if (isSuccess(retryResponse)) {
                                AccountMgr.getInstance().resetSuccessStatus(true);
                                return getResponse(retryResponse, mediaType);
                            } else {
                                // Both branches reopen the prompt; a failure with no 1001 anywhere
                                // in the text also shows the server message as a toast.
                                if (resultStr.get().contains("1001")) {
                                    AccountMgr.getInstance().manMachine(resultStr.get(), true);
                                } else {
                                    AccountMgr.getInstance().manMachine(resultStr.get(), true);
                                    analysisData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AccountMgr.getInstance().resetSuccessStatus(false);
                            // IO failures are passed to OkHttp's caller; any other exception
                            // returns the first response, built from whatever resultStr holds now.
                            if (e instanceof IOException) {
                                throw (IOException) e;
                            }
                            return getResponse(response, mediaType);
                        }
                    } else {
                        Thread.sleep(200);
                    }
                }
                AccountMgr.getInstance().resetSuccessStatus(true);
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
        }
        return getResponse(response, mediaType);
    }

    private Request.Builder addPublicHeader(Request request, String requestUrl, RequestBody requestBody) {
        Request.Builder builder = request.newBuilder();
        // Matching platform URLs, or any URL containing v3, get snake_case headers and a body
        // signature. Every other URL gets camelCase headers and a sign header that is filled only
        // for user/event calls and is empty otherwise.
        if (requestUrl.contains("platform.sdk-host.example") || requestUrl.contains("http://203.0.113.20:8556") || requestUrl.contains("v3") || requestUrl.contains("https://test-usercenter.sdk-host.example")) {
            try {
                Buffer buffer = new Buffer();
                // A null or non-JSON body throws here. The catch then skips the request_id,
                // timestamp, device_id and sign headers, but the common headers below are still
                // added.
                requestBody.writeTo(buffer);
                JSONObject jsonObject = new JSONObject(buffer.readUtf8());
                addHeaderMap(builder, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.addHeader("Connection", "close")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("sdk_version", "2.4.96")
                    .addHeader("protocol_version", "1")
                    .addHeader("sdk_platform", "Android")
                    .addHeader("mnq_version", DeviceInfo.getMnqVersion())
                    .addHeader("app_id", AccountMgr.getInstance().getGameId())
                    .addHeader("channel_id", AccountMgr.getInstance().getChannelId())
                    .addHeader("sub_channel_id", AccountMgr.getInstance().getSunChannelId());
        } else {
            builder.addHeader("Connection", "close")
                    .addHeader("Cache-Control", "no-cache")
                    .addHeader("sdkVersion", "2496")
                    .addHeader("clientVersion", DeviceInfo.getClientVersion())
                    .addHeader("mnqVersion", DeviceInfo.getMnqVersion())
                    .addHeader("deviceId", DeviceInfo.getDeviceId())
                    .addHeader("appId", DeviceInfo.getAppId() + "")
                    .addHeader("sign", (requestUrl.contains("user/event")) ? EventSigner.getInstance(AccountMgr.getInstance().getContext()).getSign() : "");
        }
        return builder;
    }

    public void addHeaderMap(Request.Builder builder, JSONObject jo) {
        //拼接时间
        String timestamp = Utils.getCurrentTime();
        // A random UUID with its hyphens removed, 32 hex characters, gives each request its own id
        // for the signature.
        String requestId = UUID.randomUUID().toString().replaceAll("-", "");
        String gameUid = AccountMgr.getInstance().getServerSid();
        String appKey = AccountMgr.getInstance().getAppKey();
        String device = DeviceInfo.getDeviceIdentifier(AccountMgr.getInstance().getContext());
        // A non-empty game uid is appended, e.g. device abc and uid 42 give device_id abc,42, and
        // that combined value is also what gets signed.
        if (gameUid != null && !gameUid.equals("")) {
            device = device + "," + gameUid;
        }
        builder.addHeader("request_id", requestId);
        builder.addHeader("timestamp", timestamp);
        builder.addHeader("device_id", device);
        try {
            String requestBody = jsonToString(jo);
            // The signature covers the body text plus the timestamp, request id, device and app
            // key; if signing throws, the request goes out with no sign header.
            builder.addHeader("sign", RequestSigner.getInstance().sign(requestBody, timestamp, requestId, device, appKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String jsonToString(JSONObject jo) {
        String requestBody = "";
        // Android's org.json writes / as \/. When a slash or backslash is present, the text is
        // re-serialised with Gson, with HTML escaping off, so the signed string uses Gson's
        // escaping, e.g. {"u":"a\/b"} becomes {"u":"a/b"}.
        if (jo.toString().contains("\\") || jo.toString().contains("/")) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            requestBody = gson.toJson(gson.fromJson(jo.toString(), JsonObject.class));
        } else {
            requestBody = jo.toString();
        }
        return requestBody;
    }

    private void analysisData() {
        try {
            Gson gson = new Gson();
            // Only the message field of the retry body is used; text that cannot be parsed is
            // logged and no toast is shown.
            ApiResponse apiResponse = gson.fromJson(resultStr.get(), ApiResponse.class);
            if (apiResponse != null) {
                showToast(apiResponse.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(final String data) {

        // intercept can run on a background thread, so the toast call is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccountMgr.getInstance().verifyShowToast(data);
            }
        });
    }

    // 原响应体已被读取，用 resultStr 重新构建响应
    private Response getResponse(Response response, MediaType mediaType) {
        ResponseBody responseBody = ResponseBody.create(mediaType, resultStr.get());
        return response.newBuilder().body(responseBody).build();
    }

    private boolean isVerify(Response response) throws IOException {
        try {
            //获取返回结果，判断是否需要人机验证
            resultStr.set(response.body().string());
            // This is a plain substring test with no space after the colon: {"code":1001,...}
            // matches, {"code": 1001} does not.
            if (resultStr.get().contains("\"code\":1001")) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return false;
    }

    private boolean isSuccess(Response response) throws IOException {
        try {
            //获取返回结果，判断是否成功
            resultStr.set(response.body().string());
            if (resultStr.get().contains("\"code\":200")) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
