/*
 * Checks RequestInterceptor through an OkHttpClient against MockWebServer. Before each test the
 * host activity starts, ANDROID_ID is set to "dev1" and consent is accepted, so AccountMgr holds
 * the ids from Host.start. Captcha tests send the call from a single background thread through
 * post(). The test thread then idles the main looper, waits for each new page and types or taps as
 * a player would, and only afterwards reads the Future. The tests cover the signed v3 headers, the
 * event sign being present only on user/event, the cancelled and retried captcha paths, and a call
 * that must fail when its response body cannot be read.
 */
package com.ld.sdk.common.http;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import com.ld.sdk.Taps;
import com.ld.sdk.account.api.EventSigner;
import com.ld.sdk.account.api.RequestSigner;
import com.selvabex.sdk.LeiDianUser;
import com.selvabex.sdk.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Kept fixed so the expected v3 sign can be recomputed from the same text.
     */
    private static final String BODY = "{\"account\":\"player1\"}";

    private final MockWebServer server = new MockWebServer();
    /**
     * One thread means one call at a time; shutdownNow in tearDown interrupts a call still waiting
     * on a page.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();
    private Activity activity;
    private LeiDianUser user;

    @Before
    public void setUp() throws Exception {
        activity = Host.start();
        // "dev1" is the device id that the header assertions expect.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        user = new LeiDianUser(activity);
        Taps.tap(BUTTON_POSITIVE);
        server.setDispatcher(new CaptchaDispatcher());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        background.shutdownNow();
        server.shutdown();
    }

    /**
     * Returns without waiting; calling get before answering a captcha page would block the thread
     * that has to answer it.
     */
    private Future<String> post(final String path) {
        return background.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = new Request.Builder().url(server.url(path)).post(RequestBody.create(JSON, BODY)).build();
                try (Response response = client.newCall(request).execute()) {
                    return response.body().string();
                }
            }
        });
    }

    @Test
    public void v3RequestCarriesTheSignedHeaders() throws Exception {
        // Logging in as player1 makes the expected device_id "dev1,player1", the ANDROID_ID and
        // the uid joined by a comma.
        user.login();
        Taps.type("player1");
        Taps.tap(BUTTON_POSITIVE);
        post("/platform/v3/user/info").get();
        RecordedRequest sent = server.takeRequest();
        String requestId = sent.getHeader("request_id");
        // The request id must be 32 lowercase hex characters, the shape Utils.md5 produces.
        assertTrue(requestId, requestId.matches("[0-9a-f]{32}"));
        assertEquals("dev1,player1", sent.getHeader("device_id"));
        // The sign is recomputed from the timestamp and request id actually sent, with the body,
        // device string and APP_SECRET from Host. This fixes the order of the signed fields.
        assertEquals(RequestSigner.getInstance().sign(BODY, sent.getHeader("timestamp"), requestId, "dev1,player1", "s3cr3t"),
                sent.getHeader("sign"));
        assertEquals("20321", sent.getHeader("app_id"));
        // "20321" and "0" are the GAME_ID and SUN_CHANNEL_ID that Host.start set.
        assertEquals("0", sent.getHeader("sub_channel_id"));
    }

    @Test
    public void onlyUserEventRequestsCarryTheEventSign() throws Exception {
        // No login here, so deviceId is expected to be the bare ANDROID_ID.
        client.newCall(new Request.Builder().url(server.url("/api/user/event")).build()).execute().close();
        RecordedRequest event = server.takeRequest();
        assertEquals("dev1", event.getHeader("deviceId"));
        assertEquals("20321", event.getHeader("appId"));
        assertEquals(EventSigner.getInstance(activity).getSign(), event.getHeader("sign"));
        assertFalse(event.getHeader("sign").isEmpty());

        client.newCall(new Request.Builder().url(server.url("/api/notice")).build()).execute().close();
        // For other paths the sign header is still sent, as an empty string.
        assertEquals("", server.takeRequest().getHeader("sign"));
    }

    @Test
    public void cancelledCaptchaGivesTheFailedBody() throws Exception {
        Future<String> answer = post("/platform/v3/account/login");
        // Skips the consent dialog, which is still the latest dialog after setUp.
        Taps.awaitNew(Taps.latest());
        Taps.tap(BUTTON_NEGATIVE);
        assertEquals(CaptchaDispatcher.CAPTCHA.replace("需要人机验证", "验证不通过"), answer.get());
    }

    @Test
    public void captchaInputIsRetriedUntilAccepted() throws Exception {
        Future<String> answer = post("/platform/v3/account/login");
        AlertDialog page = Taps.awaitNew(Taps.latest());
        // Trace: 1234 gets the captcha body again; "old" gets EXPIRED, whose message should appear
        // as a toast before a new page; 8888 gets OK.
        Taps.type("1234");
        Taps.tap(BUTTON_POSITIVE);
        page = Taps.awaitNew(page);
        Taps.type("old");
        Taps.tap(BUTTON_POSITIVE);
        Taps.awaitNew(page);
        Taps.type("8888");
        Taps.tap(BUTTON_POSITIVE);
        assertEquals(CaptchaDispatcher.OK, answer.get());
        // Runs anything still posted, so the toast from the expired answer is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());

        // Four requests reach the server: the first, then 1234, old and 8888. The last keeps
        // captcha_id c1, because the EXPIRED body carried no new id.
        RecordedRequest retry = null;
        for (int i = 0; i < 4; i++) {
            retry = server.takeRequest();
        }
        assertEquals("c1", retry.getHeader("captcha_id"));
        assertEquals("8888", retry.getHeader("captcha_data"));
    }

    @Test
    public void unreadableBodyFailsTheCall() throws Exception {
        // Swaps in a plain queue, so responses come in enqueue order whatever the path.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setBody("first"));
        // The connection drops partway through this body. execute must throw, so the interceptor
        // is expected to read the body during the call and not hand back "first" again.
        server.enqueue(new MockResponse().setBody("second").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        Request request = new Request.Builder().url(server.url("/api/notice")).build();
        assertEquals("first", client.newCall(request).execute().body().string());
        try {
            client.newCall(request).execute();
            fail("an earlier body came back");
        } catch (IOException expected) {
        }
    }
}
