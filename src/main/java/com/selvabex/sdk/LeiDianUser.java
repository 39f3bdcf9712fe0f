/*
 * User-system adapter that initialises the LeiDianSDK singleton with the given Activity when it is
 * built. Its login, logout, submitExtraData and exit each log, call the U8UserAdapter version,
 * then forward to LeiDianSDK. isSupportMethod answers from a fixed list of names.
 */
package com.selvabex.sdk;

import android.app.Activity;

import com.utils.android.library.log.LOG;
import com.selvabex.sdk.utils.Arrays;

/**
 * U8SDK渠道实现用户系统需要继承U8UserAdapter
 */
public class LeiDianUser extends U8UserAdapter {

    private String[] supportMethodName = {"logout", "login", "submitExtraData", "switchLogin", "exit"};

    /**
     * @param activity - 当前的activity对象
     *                 <p/>
     *                 初始化
     */
    public LeiDianUser(Activity activity) {
        // Init starts in the constructor, so the empower check begins as soon as this adapter is
        // created.
        LeiDianSDK.getInstance().initSDK(activity);
    }

    /**
     * 登录
     * <p/>
     * 内部会调用onLoginResult
     */
    @Override
    public void login() {
        LOG.i("YFYSDK", "plugin login");
        super.login();
        LeiDianSDK.getInstance().login();
    }

    /**
     * 注销
     * <p/>
     * 内部会调用onLogout()
     */
    @Override
    public void logout() {
        LOG.i("YFYSDK", "plugin logout");
        super.logout();
        LeiDianSDK.getInstance().logout();
    }

    /**
     * 提交游戏角色信息
     * <p/>
     *
     * @param data - 游戏角色
     */
    @Override
    public void submitExtraData(UserExtraData data) {
        LOG.i("YFYSDK", "plugin submitExtraData");
        super.submitExtraData(data);
        LeiDianSDK.getInstance().submitExtraData(data);
    }

    /**
     * 退出
     */
    @Override
    public void exit() {
        LOG.i("YFYSDK", "plugin exit");
        super.exit();
        LeiDianSDK.getInstance().exit();
    }

    /**
     * 切换登录
     */
    @Override
    public void switchLogin() {
        LOG.i("YFYSDK", "plugin switchLogin");
        super.switchLogin();
        // Calls this class's logout, so a switch also logs plugin logout and runs the parent
        // logout before reporting the logout to YFYSDK.
        logout();
    }

    /**
     * 用户系统接口方法名支持配置，游戏可按需选择使用
     *
     * @param name - 方法名
     * @return true - 实现 false - 未实现
     */
    @Override
    public boolean isSupportMethod(String name) {
        // The answer depends only on the name passed in and the five names in supportMethodName.
        return Arrays.contain(supportMethodName, name);
    }
}
