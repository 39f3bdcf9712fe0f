/*
 * Each view method shows its dialog and returns at once, and its callback runs later, when a
 * button is clicked on the main thread; init, verifyIdCard and enterGame instead call back before
 * returning. init hands the info to AccountMgr before it checks gameId. A sign-in with an empty
 * account gives loginFail and stores nothing; otherwise the typed account becomes AccountMgr's
 * server sid, and a new random UUID is passed as the token.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

import java.util.UUID;

/**
 * Stand-in for the LD SDK's consent, sign-in, charge and exit views, backed by LeiDian's sign-in
 * and billing service, which is not rebuilt here. Each view is a plain AlertDialog; a text field
 * carries the id android.R.id.edit. Payments answer unpaid unless {@link #paid} is set.
 */
public class LdSdkManger {
    private static final String TAG = "LdSdkManger";
    private static final LdSdkManger instance = new LdSdkManger();

    /**
     * The billing service's answer: false (unpaid); only a test sets it.
     */
    public static boolean paid = false;

    public static LdSdkManger getInstance() {
        return instance;
    }

    public void checkUserEmpower(Activity activity, String content, final UserEmpowerCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(content)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.callback(false);
                    }
                })
                .show();
    }

    public void init(Activity activity, LdInfo info, InitCallBack callback) {
        AccountMgr.getInstance().init(activity, info);
        if (TextUtils.isEmpty(info.gameId)) {
            callback.onFail("gameId为空");
        } else {
            callback.onSuccess();
        }
    }

    public void showLoginView(Activity activity, final LoginCallBack callback) {
        final EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uid = account.getText().toString();
                        if (TextUtils.isEmpty(uid)) {
                            callback.loginFail("账号不能为空");
                            return;
                        }
                        AccountMgr.getInstance().setServerSid(uid);
                        callback.loginSuccess(uid, "1", UUID.randomUUID().toString());
                    }
                })
                .setNeutralButton("退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.loginLogout();
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exitGame();
                    }
                })
                .show();
    }

    public void verifyIdCard(boolean show, VerifyIdCardListener listener) {
        listener.callback(18, "已实名", true);
    }

    public void enterGame(Activity activity, LdGameInfo info, EntryCallback callback) {
        String role = "enterGame uid=" + info.uid + " server=" + info.serverId + " " + info.serverName
                + " role=" + info.roleId + " " + info.roleName + " level=" + info.level
                + " vip=" + info.vipLevel + " power=" + info.powerNum;
        Log.i(TAG, role);
        callback.callback(0, role);
    }

    public void showChargeView(Activity activity, final LdPayInfo info, final PayCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("支付")
                .setMessage(info.productName + " " + info.amount)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paid) {
                            callback.paySuccess(info.amount, info.amount, "0");
                        } else {
                            callback.payFail("未支付");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.payCancel();
                    }
                })
                .show();
    }

    public void showExitView(Activity activity, final ExitCallBack callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinish(0, "退出");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFinish(1, "取消");
                    }
                })
                .show();
    }
}
