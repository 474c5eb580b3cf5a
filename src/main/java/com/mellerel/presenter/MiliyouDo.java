/*
 * Adapts the generic DoHandle account, payment and lifecycle hooks onto the WancmsSDKManager
 * singleton. Login shows the SDK login screen, passes the returned credentials to the inherited
 * login routine and attaches the floating view. Logging out from that view comes back through
 * onlogoutlistener into logout(), which clears the inherited session state. Payments run through
 * the SDK and report the inherited joPay payload to the base class listeners. Most activity
 * lifecycle hooks only log; resume re-shows the floating view and destroy recycles the SDK.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

public class MiliyouDo extends DoHandle {
    /**
     * Obtained once in the constructor from the hosting activity; every SDK call in this class
     * goes through it.
     */
    private WancmsSDKManager sdkmanager;
    private LogoutGameListen logoutGameListen;

    public MiliyouDo(Activity activity) {
        super(activity);
        sdkmanager = WancmsSDKManager.getInstance(activity);
    }

    @Override
    public void set_game_id(String gameId) {
        LogUtil.w(Constant.tagWarn, "set_game_id:" + gameId);
    }

    @Override
    public void set_package_name(String packageName) {
        LogUtil.w(Constant.tagWarn, "set_package_name:" + packageName);
    }

    @Override
    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
        // On success, the login time is turned into a string by concatenating it with "" before it
        // reaches the inherited three-argument login. A failure is only logged, so no caller
        // listener is told.
        sdkmanager.showLogin(activity, false, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallback) {
                LogUtil.d(Constant.tagWarn, "sign:" + logincallback.sign + " logintime:" + logincallback.logintime + " username:" + logincallback.username);
                login(logincallback.sign, logincallback.username, "" + logincallback.logintime);
                // The floating view is wired to onlogoutlistener, so a logout started inside the
                // SDK ends in this class's logout().
                sdkmanager.showFloatView(onlogoutlistener);
            }

            @Override
            public void loginError(LoginErrorMsg errorMsg) {
                LogUtil.d(Constant.tagWarn, "登录失败");
            }
        });
    }

    @Override
    public void game_info(GameInfor infor) {
        LogUtil.w(Constant.tagWarn, "game_info");
        // setData runs first so the base class holds the role info before the same fields are
        // reported to the SDK; the last SDK argument is passed as null.
        setData(infor);
        sdkmanager.setRoleDate(activity, infor.getRole_id(), infor.getRole_name(), infor.getRole_level(), infor.getService_id(), infor.getService_name(), null);
    }

    @Override
    protected void child_pay(MellerelPay pay) {
        LogUtil.w(Constant.tagWarn, "child_pay");
        // Money is sent as its decimal string, and the good name fills two argument slots.
        // order_id is read from the inherited field at the moment of the call.
        sdkmanager.showPay(activity, pay.getRole_id(), String.valueOf(pay.getMoney()), pay.getService_id(), pay.getGood_name(), pay.getGood_name(), order_id, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                LogUtil.d(Constant.tagWarn, "paymentSuccess:" + callbackInfo.msg);
                // Success and failure both send joPay as a string; only the chosen listener method
                // differs.
                send_pay_listen_success("" + joPay);
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                LogUtil.d(Constant.tagWarn, "paymentError:" + errorMsg.msg);
                send_pay_listen_defeat("" + joPay);
            }
        });
    }

    @Override
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
        // The order matters: joData is sent before it is nulled, because "" + null would send the
        // text "null" instead of the data.
        sdkmanager.recycle();
        super_token = null;
        super_user_id = null;
        send_logout_listen_success("" + joData);
        joData = null;
        gameInfor = null;
    }

    @Override
    public void logout_game(LogoutGameListen listen) {
        LogUtil.w(Constant.tagWarn, "logout_game");
        // The listener is kept in a field, and the exit dialog itself comes from the base class.
        logoutGameListen = listen;
        showExitGameDialog(listen);
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_creat");
    }

    @Override
    public void activity_newIntent(Intent newIntent) {
        LogUtil.w(Constant.tagWarn, "activity_newIntent");
    }

    @Override
    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "activity_restart");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "activity_restore_instance_state");
    }

    @Override
    public void activity_resume() {
        LogUtil.w(Constant.tagWarn, "activity_resume");
        // Re-shown on every resume so the floating view comes back when the activity returns to
        // the foreground, using the same logout listener as login.
        sdkmanager.showFloatView(onlogoutlistener);
    }

    @Override
    public void activity_configurationChanged(Configuration configuration) {
        LogUtil.w(Constant.tagWarn, "activity_configurationChanged");
    }

    @Override
    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "activity_start");
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "activity_save_instance_state");
    }

    @Override
    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "activity_pause");
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "activity_RequestPermissionsResult");
    }

    @Override
    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "activity_stop");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn, "activity_Result");
    }

    @Override
    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "activity_destroy");
        // logout() also recycles the SDK, so a logout followed by destroy recycles it twice.
        sdkmanager.recycle();
    }

    /**
     * Set by a field initializer, so it already exists by the time login or resume first passes it
     * to showFloatView. Only success ends the session; an error is just logged.
     */
    private OnLogoutListener onlogoutlistener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack logoutCallback) {
            logout();
        }

        @Override
        public void logoutError(LogoutErrorMsg errorMsg) {
            LogUtil.d(Constant.tagWarn, "logoutError:" + errorMsg.msg);
        }
    };

}
