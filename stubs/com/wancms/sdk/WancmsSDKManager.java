// Stand-in for the channel SDK, which no registry serves (see README).
package com.wancms.sdk;

import android.content.Context;
import android.util.Log;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.UUID;

public class WancmsSDKManager {
	private static final String TAG = "WancmsSDK";
	private static WancmsSDKManager instance;
	private static String player;
	private static boolean paid;
	private String user;
	private OnLogoutListener floatListener;

	public static WancmsSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new WancmsSDKManager();
		}
		return instance;
	}

	/** The player signs in on the channel's login screen with this account; null: nobody does. */
	public static void signIn(String username) {
		player = username;
	}

	/** Only a test's own call makes payments paid; they are unpaid otherwise. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The player taps logout on the float view, if one is shown. */
	public static void tapFloatLogout() {
		OnLogoutListener listener = instance == null ? null : instance.floatListener;
		if (listener == null) {
			return;
		}
		if (instance.user != null) {
			listener.logoutSuccess(new LogoutcallBack());
		} else {
			listener.logoutError(new LogoutErrorMsg("not signed in"));
		}
	}

	public void showLogin(Context context, boolean isLandscape, OnLoginListener listener) {
		if (player == null) {
			listener.loginError(new LoginErrorMsg());
			return;
		}
		user = player;
		LogincallBack callBack = new LogincallBack();
		callBack.username = user;
		callBack.sign = UUID.randomUUID().toString();
		callBack.logintime = System.currentTimeMillis() / 1000;
		listener.loginSuccess(callBack);
	}

	public void showFloatView(OnLogoutListener listener) {
		floatListener = listener;
	}

	public void setRoleDate(Context context, String roleId, String roleName, String roleLevel,
			String serverId, String serverName, String extra) {
		Log.i(TAG, "role " + roleId + " " + roleName + " level " + roleLevel + " on " + serverId
				+ " " + serverName + " " + extra);
	}

	public void showPay(Context context, String roleId, String money, String serverId,
			String productName, String productDesc, String attach, OnPaymentListener listener) {
		Log.i(TAG, "pay " + money + " for " + productName + " by " + roleId + " on " + serverId);
		if (paid) {
			listener.paymentSuccess(new PaymentCallbackInfo("order " + attach + " paid " + money));
		} else {
			listener.paymentError(new PaymentErrorMsg("order " + attach + " unpaid"));
		}
	}

	public void recycle() {
		user = null;
		floatListener = null;
	}
}
