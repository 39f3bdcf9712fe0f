/*
 * Runs RequestInterceptor against a local MockWebServer that uses CaptchaDispatcher. It starts the
 * host activity, fixes the device id and accepts consent, then sends two requests and prints the
 * headers the interceptor added. Login calls run on a background thread, because the interceptor
 * waits there for the captcha page. Meanwhile this thread drives the main looper, shows each page
 * and answers it. It prints a login that succeeds on the second input, then one whose captcha is
 * cancelled.
 */
package com.ld.sdk.common.http;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;
import android.widget.TextView;

import com.ld.sdk.Taps;
import com.selvabex.sdk.Host;
import com.selvabex.sdk.LeiDianUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Start of RequestInterceptor: an OkHttpClient against a local MockWebServer, printing the headers
 * it adds and the captcha flow. Run: mvn -q test -Dtest=InterceptorExample
 */
@RunWith(RobolectricTestRunner.class)
public class InterceptorExample {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Test
    public void run() throws Exception {
        Activity activity = Host.start();
        // A fixed ANDROID_ID makes the device headers the same on every run.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        new LeiDianUser(activity); // inits the LD SDK once the player agrees
        // This tap comes before any request, so the ids filled in by Host.start are in place when
        // headers are built.
        Taps.tap(BUTTON_POSITIVE);

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new CaptchaDispatcher());
        server.start();
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();

        client.newCall(new Request.Builder().url(server.url("/platform/v3/user/info"))
                .post(RequestBody.create(JSON, "{\"uid\":\"player1\"}")).build()).execute().close();
        // takeRequest returns recorded requests in arrival order and removes each one, so the next
        // call gets the user/event request.
        System.out.println("v3 POST headers:\n" + server.takeRequest().getHeaders());
        client.newCall(new Request.Builder().url(server.url("/api/user/event")).build()).execute().close();
        System.out.println("user/event headers:\n" + server.takeRequest().getHeaders());

        // One background thread runs the blocking login call. The test thread must stay free to
        // idle the main looper, where the captcha page is posted.
        ExecutorService background = Executors.newSingleThreadExecutor();
        Callable<String> login = new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = new Request.Builder().url(server.url("/platform/v3/account/login"))
                        .post(RequestBody.create(JSON, "{\"account\":\"player1\"}")).build();
                try (Response response = client.newCall(request).execute()) {
                    return response.body().string();
                }
            }
        };
        Future<String> answer = background.submit(login);
        // A null previous accepts any showing dialog; the consent dialog is already closed by
        // then.
        AlertDialog page = Taps.awaitNew(null);
        System.out.println("captcha page: " + ((TextView) page.findViewById(android.R.id.message)).getText());
        Taps.type("1234");
        // 1234 is not 8888, so the dispatcher asks for a captcha again and a second page follows.
        Taps.tap(BUTTON_POSITIVE);
        System.out.println("typed 1234");
        Taps.awaitNew(page);
        Taps.type("8888");
        Taps.tap(BUTTON_POSITIVE);
        // With 8888 the dispatcher answers code 200, and get returns that body.
        System.out.println("typed 8888, body: " + answer.get());

        // The new call carries no accepted code, so the dispatcher again demands a captcha.
        answer = background.submit(login);
        // Waits for a page other than the last one shown, which is the closed second page.
        Taps.awaitNew(Taps.latest());
        Taps.tap(BUTTON_NEGATIVE);
        // Cancelling is expected to return the captcha body with its message changed to the
        // failure text.
        System.out.println("cancelled, body: " + answer.get());
        background.shutdown();
        server.shutdown();
    }
}
