/*
 * Drives MiliyouDo against WancmsSDKManager and records what the game's listens receive, in order,
 * in got. setUp recycles the shared manager, signs player1 in and sets payments to unpaid, so each
 * test starts with no channel user and no float listener. Tests change that static state with
 * signIn, setPaid and tapFloatLogout, and read warnings back through ShadowLog.
 */
package com.mellerel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.Constant;
import com.wancms.sdk.WancmsSDKManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The jobs that MiliyouDo offers a game, through DoHandle and the channel SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MiliyouDoTest {
	/**
	 * Each listen call appends one entry such as "login {...}", so tests check both count and
	 * order.
	 */
	private final List<String> got = new ArrayList<>();
	private MiliyouDo sdk;

	@Before
	public void setUp() {
		sdk = new MiliyouDo(Robolectric.buildActivity(Activity.class).setup().get());
		sdk.activity_destroy(); // the stand-in outlives a test: start recycled
		WancmsSDKManager.signIn("player1");
		WancmsSDKManager.setPaid(false);
		sdk.set_listen(data -> got.add("login " + data), new PayListen() {
			@Override
			public void success(String data) {
				got.add("paid " + data);
			}

			@Override
			public void defeat(String data) {
				got.add("defeat " + data);
			}
		}, data -> got.add("logout " + data));
	}

	/**
	 * Joins every message under the tag, each followed by a newline, so a test can match
	 * consecutive lines as one substring.
	 */
	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void loginSendsTheChannelSessionToTheGame() throws Exception {
		// In seconds, like the logintime that WancmsSDKManager fills from currentTimeMillis /
		// 1000; the 5-second slack covers the time in between.
		long now = System.currentTimeMillis() / 1000;
		sdk.login();
		assertEquals(1, got.size());
		JSONObject data = new JSONObject(got.get(0).substring("login ".length()));
		assertEquals("player1", data.getString("user_id"));
		// The token is showLogin's random sign, so it is compared with the stored super_token
		// rather than with a fixed value.
		assertEquals(sdk.super_token, data.getString("token"));
		assertTrue(Math.abs(Long.parseLong(data.getString("logintime")) - now) < 5);
		assertEquals("player1", sdk.super_user_id);
	}

	@Test
	public void refusedLoginIsOnlyLogged() {
		// With no player, showLogin reports an error; the test expects no listen call, not even
		// after the tap, and only a warning under tagWarn.
		WancmsSDKManager.signIn(null);
		sdk.login();
		WancmsSDKManager.tapFloatLogout();
		assertEquals(List.of(), got);
		assertTrue(logs(Constant.tagWarn).contains("登录失败"));
	}

	@Test
	public void roleIsKeptAndReportedToTheChannel() {
		GameInfor role = new GameInfor("r1", "Hero", "9", "s1", "North");
		sdk.game_info(role);
		assertSame(role, sdk.gameInfor);
		// WancmsSDKManager logs role reports under its own tag, so this shows the fields reached
		// setRoleDate in this order.
		assertTrue(logs("WancmsSDK").contains("role r1 Hero level 9 on s1 North"));
	}

	@Test
	public void payReportsTheOrderAsPaidOrUnpaid() throws Exception {
		WancmsSDKManager.setPaid(true);
		sdk.pay(new MellerelPay("r1", 6, "s1", "Gems"));
		String firstOrder = sdk.order_id;
		assertEquals("paid " + sdk.joPay, got.get(0));
		JSONObject pay = new JSONObject(got.get(0).substring("paid ".length()));
		assertEquals(firstOrder, pay.getString("order_id"));
		assertEquals(6, pay.getInt("money"));
		// The channel's message echoes attach, so this shows order_id was passed as attach; the
		// trailing newline from logs() rules out an amount such as 60.
		assertTrue(logs(Constant.tagWarn).contains("paymentSuccess:order " + firstOrder + " paid 6\n"));

		WancmsSDKManager.setPaid(false);
		sdk.pay(new MellerelPay("r1", 30, "s1", "Gold"));
		assertNotEquals(firstOrder, sdk.order_id);
		// Unpaid, the new order goes to defeat, carrying the replaced joPay text.
		assertEquals("defeat " + sdk.joPay, got.get(1));
	}

	@Test
	public void logoutClearsTheSessionAndSendsItsData() {
		sdk.login();
		String data = got.get(0).substring("login ".length());
		sdk.logout();
		// Logout is expected to hand the game the same JSON login sent, and then to leave the
		// session fields null.
		assertEquals("logout " + data, got.get(1));
		assertEquals(null, sdk.super_token);
		assertEquals(null, sdk.super_user_id);
		assertEquals(null, sdk.joData);
		WancmsSDKManager.tapFloatLogout(); // recycled: no float view is left
		assertEquals(2, got.size());
	}

	@Test
	public void floatViewLogoutLogsTheGameOut() {
		sdk.login();
		WancmsSDKManager.tapFloatLogout();
		// Swapping the prefix shows that the float-view logout passes on the login JSON unchanged.
		assertEquals(got.get(0).replace("login ", "logout "), got.get(1));
		assertEquals(null, sdk.super_user_id);
	}

	@Test
	public void resumeShowsTheFloatViewAgainAndFailedLogoutKeepsTheSession() {
		sdk.login();
		sdk.activity_destroy();
		// activity_destroy recycled the manager, so this tap finds no float listener and logs
		// nothing.
		WancmsSDKManager.tapFloatLogout();
		assertTrue(!logs(Constant.tagWarn).contains("logoutError"));
		// Resume sets a float listener again, but with the channel user cleared the next tap
		// reaches logoutError, which is only logged, and super_user_id is kept.
		sdk.activity_resume();
		WancmsSDKManager.tapFloatLogout(); // the recycled channel is signed out
		assertEquals(1, got.size());
		assertEquals("player1", sdk.super_user_id);
		assertTrue(logs(Constant.tagWarn).contains("logoutError:not signed in"));
		sdk.set_game_id("g7");
		sdk.activity_pause();
		// These hooks log their name, with set_game_id adding its argument, under tagWarn, one
		// line each in call order.
		assertTrue(logs(Constant.tagWarn).contains("set_game_id:g7\nactivity_pause\n"));
	}

	@Test
	public void exitDialogReachesTheListenOnlyWhenConfirmed() {
		// Negative first, then positive: only the second round may add "exit", so got ends with
		// that single entry.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			sdk.logout_game(() -> got.add("exit"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(button).performClick();
			// Idling runs work posted by the click; either button leaves its dialog dismissed.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(!dialog.isShowing());
		}
		assertEquals(List.of("exit"), got);
	}
}
