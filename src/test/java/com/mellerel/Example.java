/*
 * Runs one game session end to end with MiliyouDo, printing whatever each listen receives: channel
 * sign-in, login, role report, a purchase and logout. After that it confirms the exit dialog and
 * opens the web payment dialog, then closes it.
 */
package com.mellerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.PayListen;
import com.mellerel.dialog.CDialog;
import com.mellerel.presenter.MiliyouDo;
import com.wancms.sdk.WancmsSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A game's part, under Robolectric: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		// setup() drives the activity through create, start and resume, so dialogs can attach to
		// its window.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MiliyouDo sdk = new MiliyouDo(activity);
		sdk.set_listen(data -> System.out.println("login: " + data), new PayListen() {
			@Override
			public void success(String data) {
				System.out.println("paid: " + data);
			}

			@Override
			public void defeat(String data) {
				System.out.println("not paid: " + data);
			}
		}, data -> System.out.println("logout: " + data));

		WancmsSDKManager.signIn("player1"); // the player signs in on the channel's screen
		// signIn has to come first, because with no player set WancmsSDKManager.showLogin reports
		// a login error instead of a success.
		sdk.login();
		sdk.game_info(new GameInfor("r1", "Hero", "9", "s1", "North"));
		// Whether this prints paid or not paid depends on WancmsSDKManager's static paid flag,
		// which this test never sets.
		sdk.pay(new MellerelPay("r1", 6, "s1", "Gems"));
		sdk.logout();

		sdk.logout_game(() -> System.out.println("exit: confirmed"));
		// Robolectric tracks shown dialogs; clicking the latest one's positive button runs the
		// listen, which prints the exit line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();

		// CDialog shows itself from its constructor; the dialog's content frame holds a page view
		// with the WebView at index 0 and the close view at 1.
		new CDialog(activity, "https://pay.example/order?id=7", () -> System.out.println("payment page: closed"));
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup page = (ViewGroup) content.getChildAt(0);
		System.out.println("payment page: " + shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
		// Clicking the close view runs the callback, which prints that the page closed.
		page.getChildAt(1).performClick();
	}
}
