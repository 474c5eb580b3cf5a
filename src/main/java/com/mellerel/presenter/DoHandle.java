/*
 * Keeps one channel session and the latest order for a game's activity. login stores the sign and
 * user, builds a JSON record and sends it to the game, while pay makes a fresh order id and JSON
 * and then hands the purchase to the subclass through child_pay. Subclasses report outcomes
 * through the send_* methods, which forward to the listens registered by set_listen. set_listen
 * has to run before login or any send, because the listen fields start as null. The abstract
 * hooks, among them the activity_* ones, are left to each subclass.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** The base of every channel adapter: the game calls its hooks and gets results in its listens. */
public abstract class DoHandle {
	protected Activity activity;
	/**
	 * login sets this from the channel's sign, and joData carries the same value under "token".
	 */
	protected String super_token;
	protected String super_user_id;
	protected String order_id;
	/**
	 * Each login call rebuilds this, replacing the previous session's record.
	 */
	protected JSONObject joData;
	/**
	 * Each pay call replaces this before child_pay runs, so the subclass sees this call's order.
	 */
	protected JSONObject joPay;
	/**
	 * setData stores the caller's own object here, and it stays null until something sets it.
	 */
	protected GameInfor gameInfor;
	private LoginListen loginListen;
	private PayListen payListen;
	private LogoutListen logoutListen;

	public DoHandle(Activity activity) {
		this.activity = activity;
	}

	public void set_listen(LoginListen loginListen, PayListen payListen, LogoutListen logoutListen) {
		this.loginListen = loginListen;
		this.payListen = payListen;
		this.logoutListen = logoutListen;
	}

	/** The channel login has reached the SDK. */
	public void login(String sign, String username, String logintime) {
		// Both fields are assigned before the JSON is built, so they hold the new session even if
		// building it fails.
		super_user_id = username;
		super_token = sign;
		try {
			joData = new JSONObject().put("user_id", username).put("token", sign)
					.put("logintime", logintime);
		} catch (JSONException e) {
			// This turns org.json's checked exception into an unchecked one, so login declares
			// nothing for callers to catch.
			throw new IllegalStateException(e);
		}
		// All three values reach the game as strings, logintime included, since login receives it
		// as a String.
		loginListen.success(joData.toString());
	}

	public void setData(GameInfor infor) {
		gameInfor = infor;
	}

	/** Each purchase gets a new order_id. */
	public void pay(MellerelPay pay) {
		// A UUID's text is 36 characters with four hyphens; removing them leaves 32 hex digits.
		order_id = UUID.randomUUID().toString().replace("-", "");
		try {
			joPay = new JSONObject().put("order_id", order_id).put("role_id", pay.getRole_id())
					.put("money", pay.getMoney()).put("service_id", pay.getService_id())
					.put("good_name", pay.getGood_name());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// child_pay runs last, so the subclass reads this call's order_id and joPay.
		child_pay(pay);
	}

	/**
	 * Each send forwards straight to the listen stored by set_listen; without that call the field
	 * is null and the call throws NullPointerException.
	 */
	public void send_pay_listen_success(String data) {
		payListen.success(data);
	}

	public void send_pay_listen_defeat(String data) {
		payListen.defeat(data);
	}

	public void send_logout_listen_success(String data) {
		logoutListen.success(data);
	}

	/** Asks whether to leave the game; only confirming reaches the listen. */
	public void showExitGameDialog(final LogoutGameListen listen) {
		// show() returns at once and the listen runs later on the click; the negative button, with
		// a null listener, only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.success();
					}
				}).setNegativeButton("取消", null).show();
	}

	public abstract void set_game_id(String gameId);

	public abstract void set_package_name(String packageName);

	/**
	 * This overload is the subclass's; the three-argument login above builds and sends the
	 * session.
	 */
	public abstract void login();

	public abstract void game_info(GameInfor infor);

	/**
	 * pay calls this after setting order_id and joPay, so game code reaches it through pay.
	 */
	protected abstract void child_pay(MellerelPay pay);

	public abstract void logout();

	public abstract void logout_game(LogoutGameListen listen);

	public abstract void activity_creat(Activity activity, Bundle savedInstanceState);

	public abstract void activity_newIntent(Intent newIntent);

	public abstract void activity_restart();

	public abstract void activity_restore_instance_state(Bundle savedInstanceState);

	public abstract void activity_resume();

	public abstract void activity_configurationChanged(Configuration configuration);

	public abstract void activity_start();

	public abstract void activity_save_instance_state(Bundle outState);

	public abstract void activity_pause();

	public abstract void activity_RequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults);

	public abstract void activity_stop();

	public abstract void activity_Result(int requestCode, int resultCode, Intent data);

	public abstract void activity_destroy();
}
