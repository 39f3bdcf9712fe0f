/*
 * Checks LeiDianUser and LeiDianPay only through what they log. Results for the game are read as
 * the last "YFYSDK" message, SDK internals under "SDKLog", and role entry under "LdSdkManger".
 * setUp starts the host activity and builds a LeiDianUser, which shows the consent dialog; each
 * test decides whether to accept it. The tests then answer each dialog with a button and compare
 * the logged result code and text for init, login, logout, role submission, exit and pay. The
 * static LdSdkManger.paid flag picks the paid outcome and is reset afterwards.
 */
package com.selvabex.sdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.ld.sdk.LdSdkManger;
import com.ld.sdk.Taps;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeiDianPluginTest {
    /**
     * The pay payload as JSON text, with every order and role field.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"amount\":\"6\",\"productId\":\"p1\",\"productDesc\":\"d\","
            + "\"productName\":\"Gems\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S7\"}";

    private Activity activity;
    private LeiDianUser user;

    @Before
    public void setUp() {
        activity = Host.start();
        user = new LeiDianUser(activity);
    }

    /**
     * ShadowLog keeps android.util.Log calls per tag, so each test reads only its own output.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastResult() {
        List<String> results = logs("YFYSDK");
        // Throws if nothing was logged under YFYSDK yet.
        return results.get(results.size() - 1);
    }

    @Test
    public void initAsksConsentThenInits() {
        Taps.tap(BUTTON_POSITIVE);
        // Accepting consent reports code 53, and SDKLog shows the secret masked, never its value.
        assertEquals("onResult 53 初始化成功", lastResult());
        assertTrue(logs("SDKLog").contains("initSDK appSecret ***"));
        assertFalse(logs("SDKLog").toString().contains("s3cr3t"));

        // An empty GAME_ID makes the next init report code 54.
        YFYSDK.getInstance().getSDKParams().setProperty("GAME_ID", "");
        new LeiDianUser(activity);
        Taps.tap(BUTTON_POSITIVE);
        assertTrue(lastResult().startsWith("onResult 54 "));

        new LeiDianUser(activity);
        // Declining consent finishes the activity.
        Taps.tap(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginReportsTheAccountOrTheFailure() throws Exception {
        Taps.tap(BUTTON_POSITIVE);
        user.login();
        // Confirming with nothing typed is expected to fail with code 5.
        Taps.tap(BUTTON_POSITIVE);
        assertTrue(lastResult().startsWith("onResult 5 "));

        user.login();
        Taps.type("player1");
        Taps.tap(BUTTON_POSITIVE);
        // The text after the prefix is the login JSON; timestamp is expected to be "1".
        JSONObject login = new JSONObject(lastResult().substring("onLoginResult ".length()));
        assertEquals("player1", login.getString("useruid"));
        assertFalse(login.getString("usertoken").isEmpty());
        assertEquals("1", login.getString("timestamp"));

        user.login();
        // The neutral button logs out and keeps the activity; the negative one finishes it.
        Taps.tap(BUTTON_NEUTRAL);
        assertEquals("onLogout", lastResult());
        assertFalse(activity.isFinishing());
        user.login();
        Taps.tap(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchLoginLogsOut() {
        user.switchLogin();
        assertEquals("onLogout", lastResult());
    }

    @Test
    public void onlyRoleTypesTwoAndThreeEnterTheGame() {
        Taps.tap(BUTTON_POSITIVE);
        user.login();
        Taps.type("player1");
        Taps.tap(BUTTON_POSITIVE);
        UserExtraData role = new UserExtraData();
        role.setServerID(7);
        role.setRoleID("r1");
        role.setVip("abc");
        role.setPower("1200");
        // Type 1 logs no game entry; type 2 logs one with the uid, server and role.
        role.setDataType(1);
        user.submitExtraData(role);
        assertTrue(logs("LdSdkManger").isEmpty());

        role.setDataType(2);
        user.submitExtraData(role);
        String entered = logs("LdSdkManger").get(0);
        assertTrue(entered, entered.contains("uid=player1 server=7"));
        assertTrue(entered, entered.contains("role=r1"));
        // A vip that is not a number, "abc", is logged as 0.
        assertTrue(entered, entered.endsWith("vip=0 power=1200"));
    }

    @Test
    public void exitLeavesOnlyOnTypeZero() {
        user.exit();
        // Negative leaves the activity running; positive finishes it.
        Taps.tap(BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        user.exit();
        Taps.tap(BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payReportsEachOutcome() {
        LeiDianPay pay = new LeiDianPay(activity);
        PayParams order = new PayParams();
        order.setYfyResult(ORDER);
        pay.pay(order);
        // With paid false, confirming reports 11 unpaid, and cancelling reports 33.
        Taps.tap(BUTTON_POSITIVE);
        assertEquals("onResult 11 未支付", lastResult());
        pay.pay(order);
        Taps.tap(BUTTON_NEGATIVE);
        assertEquals("onResult 33 支付取消", lastResult());

        // paid is static and shared by every test, so finally restores it even if the assertion
        // fails.
        LdSdkManger.paid = true;
        try {
            pay.pay(order);
            Taps.tap(BUTTON_POSITIVE);
            assertEquals("onResult 10 支付成功", lastResult());
        } finally {
            LdSdkManger.paid = false;
        }

        // Renaming the orderId key makes pay report an 11 failure at once, with no dialog to
        // answer.
        order.setYfyResult(ORDER.replace("\"orderId\"", "\"order\""));
        pay.pay(order);
        assertTrue(lastResult(), lastResult().startsWith("onResult 11 支付失败 = "));
    }

    @Test
    public void supportedMethods() {
        // LeiDianUser handles these five methods but not pay; LeiDianPay handles only pay.
        for (String name : new String[]{"logout", "login", "submitExtraData", "switchLogin", "exit"}) {
            assertTrue(name, user.isSupportMethod(name));
        }
        assertFalse(user.isSupportMethod("pay"));
        LeiDianPay pay = new LeiDianPay(activity);
        assertTrue(pay.isSupportMethod("pay"));
        assertFalse(pay.isSupportMethod("login"));
    }
}
