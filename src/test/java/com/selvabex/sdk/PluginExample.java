/*
 * Walks the plug-in through a full session: consent, login as player1, entering and updating a
 * role, two payments, switching login and exit. It does the host's part and the player's taps
 * along the way. ShadowLog is streamed to standard output, so each logged result appears as it
 * happens.
 */
package com.selvabex.sdk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;

import com.ld.sdk.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Start of the plug-in: does the channel framework's part and the player's taps, and prints each
 * result that the game receives. Run: mvn -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() {
        // Sends every android.util.Log call to the console in place of only recording it.
        ShadowLog.stream = System.out;
        Activity activity = Host.start();

        LeiDianUser user = new LeiDianUser(activity);
        LeiDianPay pay = new LeiDianPay(activity);
        // One tap answers the single dialog showing at this point.
        Taps.tap(BUTTON_POSITIVE); // agrees to the consent dialog

        user.login();
        Taps.type("player1");
        Taps.tap(BUTTON_POSITIVE);

        UserExtraData role = new UserExtraData();
        role.setServerID(7);
        role.setServerName("S7");
        role.setRoleID("r100");
        role.setRoleName("Hero");
        role.setRoleLevel("35");
        role.setVip("3");
        role.setPower("12000");
        // Type 2 logs the game entry; type 1 then logs nothing.
        role.setDataType(2);
        user.submitExtraData(role);
        role.setDataType(1);
        user.submitExtraData(role);

        PayParams order = new PayParams();
        order.setYfyResult("{\"orderId\":\"o1\",\"amount\":\"6\",\"productId\":\"p1\",\"productDesc\":\"60 gems\","
                + "\"productName\":\"Gems\",\"roleId\":\"r100\",\"roleName\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S7\"}");
        pay.pay(order);
        // paid is false here, so confirming prints 11 unpaid and the next cancel prints 33.
        Taps.tap(BUTTON_POSITIVE);
        pay.pay(order);
        Taps.tap(BUTTON_NEGATIVE);

        user.switchLogin();
        user.exit();
        // Confirming exit finishes the activity, so the last line should print true.
        Taps.tap(BUTTON_POSITIVE);
        System.out.println("activity finishing: " + activity.isFinishing());
    }
}
