/*
 * Bridges the YFYSDK framework to LdSdkManger. initSDK reads the channel parameters and, once the
 * user agrees to the empower check, initialises the SDK. login, pay, submitExtraData and exit open
 * the matching LdSdkManger views and turn their callbacks into YFYSDK result codes. These four use
 * the Activity stored by initSDK, so initSDK must run first, and submitExtraData reports the uid
 * kept on login success. logout and switchLogin only notify YFYSDK.
 */
package com.selvabex.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.utils.android.library.log.LOG;
import com.selvabex.sdk.download.InstallUtils;
import com.selvabex.sdk.extra.SDKLog;

import org.json.JSONObject;

public class LeiDianSDK {
    /**
     * Created lazily by the first getInstance call and then shared by the pay and user adapters.
     */
    private static LeiDianSDK instance = null;
    private static final String TAG = "LeiDianSDK";
    private Activity mActivity;
    /**
     * Set only in loginSuccess; until then submitExtraData sends a null uid.
     */
    private String Uid;

    public static LeiDianSDK getInstance() {
        if (instance == null) {
            instance = new LeiDianSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity) {
        mActivity = activity;

        LdInfo LeiDianSDKInitInfo = new LdInfo();
        LeiDianSDKInitInfo.gameId = YFYSDK.getInstance().getSDKParams().getString("GAME_ID");
        LeiDianSDKInitInfo.channel = YFYSDK.getInstance().getSDKParams().getString("CHANNEL_ID");
        LeiDianSDKInitInfo.sunChannel = YFYSDK.getInstance().getSDKParams().getString("SUN_CHANNEL_ID");
        LeiDianSDKInitInfo.appSecret = YFYSDK.getInstance().getSDKParams().getString("APP_SECRET");

        SDKLog.i("initSDK gameId " + LeiDianSDKInitInfo.gameId);
        SDKLog.i("initSDK channel " + LeiDianSDKInitInfo.channel);
        SDKLog.i("initSDK sunChannel " + LeiDianSDKInitInfo.sunChannel);
        // Only whether the secret is empty is logged; a set secret is masked.
        SDKLog.i("initSDK appSecret " + (TextUtils.isEmpty(LeiDianSDKInitInfo.appSecret) ? "empty" : "***"));

        LdSdkManger.getInstance().checkUserEmpower(mActivity, "", new UserEmpowerCallback() {
            @Override
            public void callback(boolean agreed) {
                // Declining the empower check exits the app. Agreeing starts init, whose outcome
                // reaches YFYSDK as result 53 on success or 54 with the reason.
                if (agreed) {
                    LdSdkManger.getInstance().init(mActivity, LeiDianSDKInitInfo, new InitCallBack() {
                        @Override
                        public void onSuccess() {
                            SDKLog.i("初始化成功 onSuccess ");
                            YFYSDK.getInstance().onResult(53, "初始化成功");
                        }

                        @Override
                        public void onFail(String reason) {
                            SDKLog.i("初始化失败 onFail " + reason);
                            YFYSDK.getInstance().onResult(54, reason);
                        }
                    });
                } else {
                    InstallUtils.appExit(mActivity);
                }
            }
        });
    }

    public void login() {
        LdSdkManger.getInstance().showLoginView(mActivity, new LoginCallBack() {
            @Override
            public void loginSuccess(String uid, String isAdult, String token) {
                Uid = uid;
                //登录成功
                try {
                    JSONObject param = new JSONObject();
                    // The result handed to YFYSDK is JSON with useruid and usertoken, and the
                    // isAdult value goes under the timestamp key.
                    param.put("useruid", uid);
                    param.put("usertoken", token);
                    param.put("timestamp", isAdult);
                    YFYSDK.getInstance().onLoginResult(param.toString());
                    // The id card check starts only after the login result has been reported, and
                    // its callback ignores the outcome.
                    LdSdkManger.getInstance().verifyIdCard(true, new VerifyIdCardListener() {
                        @Override
                        public void callback(int age, String message, boolean success) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail(String message) {
                // Code 5 carries the login failure message to YFYSDK.
                YFYSDK.getInstance().onResult(5, message);
            }

            @Override
            public void loginLogout() {
                //退出登录
                YFYSDK.getInstance().onLogout();
            }

            @Override
            public void exitGame() {
                InstallUtils.appExit(mActivity);
            }

            @Override
            public void accountCancellation() {

            }

        });
    }

    /**
     * Only reports a logout to YFYSDK; no LdSdkManger view is opened here.
     */
    public void switchLogin() {
        //游戏界面切换账号
        logout();
    }

    public void logout() {
        //直接调用onLogout
        YFYSDK.getInstance().onLogout();
    }

    public void submitExtraData(UserExtraData data) {
        try {
            LdGameInfo LeiDianSDKInfo = new LdGameInfo();
            LeiDianSDKInfo.uid = Uid;

            LeiDianSDKInfo.serverId = String.valueOf(data.getServerID());
            // If any of these getters throws, the rest of this block is skipped and the later
            // fields stay unset, but the method carries on.
            try {
                LeiDianSDKInfo.serverName = data.getServerName();
                LeiDianSDKInfo.roleId = data.getRoleID();
                LeiDianSDKInfo.roleName = data.getRoleName();
                LeiDianSDKInfo.roleType = data.getProfessionName();
                LeiDianSDKInfo.level = data.getRoleLevel();
                LeiDianSDKInfo.money = String.valueOf(data.getMoneyNum());
                LeiDianSDKInfo.partyName = data.getPartyName();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Null, empty or non-numeric values become 0, e.g. "12" gives 12 and "abc" gives
                // 0; power follows the same rule below.
                if (!"".equals(data.getVip()) && data.getVip() != null) {
                    LeiDianSDKInfo.vipLevel = Integer.parseInt(data.getVip());
                } else {
                    LeiDianSDKInfo.vipLevel = 0;
                }
            } catch (Exception ex) {
                LeiDianSDKInfo.vipLevel = 0;
            }
            try {
                if (!"".equals(data.getPower()) && data.getPower() != null) {
                    LeiDianSDKInfo.powerNum = Integer.parseInt(data.getPower());
                } else {
                    LeiDianSDKInfo.powerNum = 0;
                }
            } catch (Exception ex) {
                LeiDianSDKInfo.powerNum = 0;
            }

            int type = data.getDataType();
            // Only data types 2 and 3 reach enterGame; for any other type the built info is
            // dropped and nothing is sent. The callback result is only logged.
            if (type == 2 || type == 3) {
                LdSdkManger.getInstance().enterGame(mActivity, LeiDianSDKInfo, new EntryCallback() {
                    @Override
                    public void callback(int code, final String desc) {
                        LOG.d(TAG, "登录角色, code(" + code + ") desc:" + desc);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(PayParams payParams) {
        try {
            LdPayInfo LeiDianSDKPayInfo = new LdPayInfo();
            // All nine keys are required: a missing key or unparsable getYfyResult text throws,
            // skips the charge view and reports code 11 with the exception message.
            JSONObject param = new JSONObject(payParams.getYfyResult());
            LeiDianSDKPayInfo.orderId = param.getString("orderId");           // 游戏订单号
            LeiDianSDKPayInfo.amount = param.getString("amount");             // 订单金额
            LeiDianSDKPayInfo.productId = param.getString("productId");           // 支付商品的id
            LeiDianSDKPayInfo.productDesc = param.getString("productDesc");       // 商品描述
            LeiDianSDKPayInfo.productName = param.getString("productName");       // 商品名称
            LeiDianSDKPayInfo.roleId = param.getString("roleId");             // 支付用户的角色id
            LeiDianSDKPayInfo.roleName = param.getString("roleName");           // 支付用户的角色名称
            LeiDianSDKPayInfo.serverId = param.getString("serverId");           // 支付用户的游戏服务器id
            LeiDianSDKPayInfo.serverName = param.getString("serverName");         // 支付用户的游戏服务器名称
            LdSdkManger.getInstance().showChargeView(mActivity, LeiDianSDKPayInfo, new PayCallback() {
                // Success reports code 10; failure reports 11 with the SDK message, or a default
                // text when that message is empty; cancel reports 33.
                @Override
                public void paySuccess(String amount, String money, String mbi) {
                    YFYSDK.getInstance().onResult(10, "支付成功");
                }

                @Override
                public void payFail(String message) {
                    YFYSDK.getInstance().onResult(11, TextUtils.isEmpty(message) ? "支付失败" : message);
                }

                @Override
                public void payCancel() {
                    YFYSDK.getInstance().onResult(33, "支付取消");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            YFYSDK.getInstance().onResult(11, "支付失败 = " + e.getMessage());
        }
    }

    public void exit() {
        LdSdkManger.getInstance().showExitView(mActivity, new ExitCallBack() {
            @Override
            public void onFinish(int type, String desc) {
                // Only finish type 0 exits the app; any other type does nothing here.
                if (type == 0) {
                    InstallUtils.appExit(mActivity);
                }
            }
        });
    }
}
