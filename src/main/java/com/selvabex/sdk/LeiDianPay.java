/*
 * Payment adapter that reports only pay as supported and passes each pay request straight to the
 * LeiDianSDK singleton; the Activity argument is not used.
 */
package com.selvabex.sdk;

import android.app.Activity;

import com.selvabex.sdk.utils.Arrays;

public class LeiDianPay implements IPay {
    private String[] supportMethodName = {"pay"};

    public LeiDianPay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String name) {
        //判断当前是否实现了该方法
        return Arrays.contain(supportMethodName, name);
    }

    @Override
    public void pay(PayParams payParams) {
        //调用支付
        LeiDianSDK.getInstance().pay(payParams);
    }
}
