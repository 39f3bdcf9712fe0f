/*
 * Holds one shared SDK state: the game's activity, its init info and the server sid, plus the
 * captcha page's result. The getters read the activity and LdInfo fields, so init must run before
 * any of them, and before the toast or captcha page, which both need the activity. manMachine
 * posts a dialog to the main thread and returns at once. The dialog's buttons write the volatile
 * flags and typed code, which another thread polls. resetSuccessStatus clears those flags before
 * the next round and, on success, closes the page.
 */
package com.ld.sdk.account.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.ld.sdk.LdInfo;

import org.json.JSONObject;

/**
 * Keeps the game's activity, its init info and the signed-in account, and runs the captcha page
 * that RequestInterceptor waits on from its own thread.
 */
public class AccountMgr {
    /**
     * Created eagerly when the class loads, so every caller shares this one object.
     */
    private static final AccountMgr instance = new AccountMgr();

    /**
     * Set on the main thread by the dialog buttons and read by the polling thread; volatile makes
     * each write visible there without a lock. Both stay true until resetSuccessStatus clears
     * them.
     */
    public volatile boolean isVerifyInputCancel;
    public volatile boolean isVerifyInputSuccess;
    /**
     * Replaced only when a response carries data.captcha_id; otherwise the previous id is kept for
     * the next retry.
     */
    public volatile String mCaptchaId;
    public volatile String mCaptchaCode;

    private Activity mActivity;
    /**
     * A fresh LdInfo rather than null, so getters called before init read its fields instead of
     * throwing.
     */
    private LdInfo mInfo = new LdInfo();
    private String mServerSid = "";
    private AlertDialog mVerifyDialog;

    public static AccountMgr getInstance() {
        return instance;
    }

    /**
     * A null info here makes every id getter throw NullPointerException.
     */
    public void init(Activity activity, LdInfo info) {
        mActivity = activity;
        mInfo = info;
    }

    public void setServerSid(String serverSid) {
        mServerSid = serverSid;
    }

    public Context getContext() {
        return mActivity;
    }

    public String getGameId() {
        return mInfo.gameId;
    }

    public String getChannelId() {
        return mInfo.channel;
    }

    public String getSunChannelId() {
        return mInfo.sunChannel;
    }

    public String getAppKey() {
        return mInfo.appSecret;
    }

    public String getServerSid() {
        return mServerSid;
    }

    public void verifyShowToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the captcha page for a response body; again is true when an earlier input failed.
     */
    public void manMachine(final String body, final boolean again) {
        // Posting lets any thread call this; the caller learns the outcome only through the flags
        // and mCaptchaCode.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = "";
                // On an unreadable body the message stays empty and the captcha id is unchanged,
                // but the page still shows.
                try {
                    JSONObject json = new JSONObject(body);
                    message = json.optString("message");
                    JSONObject data = json.optJSONObject("data");
                    // For example, {"data":{"captcha_id":"c1"}} sets mCaptchaId to "c1".
                    if (data != null && data.has("captcha_id")) {
                        mCaptchaId = data.getString("captcha_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final EditText input = new EditText(mActivity);
                // The fixed id lets code outside this class find the field with findViewById.
                input.setId(android.R.id.edit);
                // Kept so resetSuccessStatus can close it. It is not cancelable, so the page can
                // only be left through a button, and each button sets one flag.
                mVerifyDialog = new AlertDialog.Builder(mActivity)
                        .setTitle(again ? "验证不通过，请重新输入" : "人机验证")
                        .setMessage(message)
                        .setView(input)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The code is stored before the flag, so a thread that sees
                                // isVerifyInputSuccess true also sees this code.
                                mCaptchaCode = input.getText().toString();
                                isVerifyInputSuccess = true;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isVerifyInputCancel = true;
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Clears the captcha input flags; success also closes the captcha page.
     */
    public void resetSuccessStatus(boolean success) {
        // The flags are cleared at once on the caller's thread, while the dismiss runs later on
        // the main thread.
        isVerifyInputCancel = false;
        isVerifyInputSuccess = false;
        if (success) {
            // The page is shown and kept on the main thread, so it is read and closed there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mVerifyDialog != null) {
                        mVerifyDialog.dismiss();
                    }
                }
            });
        }
    }
}
