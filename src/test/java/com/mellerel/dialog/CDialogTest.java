/*
 * Checks CDialog's behaviour through Robolectric shadows. setUp opens a dialog on a fresh
 * activity, with a callback that counts closes, and takes its WebView from the page view. open
 * feeds a URL to the WebView's client as a navigation would, install registers a fake app for a
 * URL's ACTION_VIEW intent, and started takes the next activity launch. With these, each test sets
 * up which payment apps exist and sees what was handed off to them.
 */
package com.mellerel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The web payment dialog, opened as a caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class CDialogTest {
	private static final String PAGE = "https://pay.example/order?id=7";
	private Activity activity;
	/**
	 * Counts calls of the callback given to CDialog; the close test expects exactly 1 after two
	 * clicks.
	 */
	private int closes;
	private Dialog dialog;
	private WebView webView;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new CDialog(activity, PAGE, () -> closes++);
		dialog = ShadowDialog.getLatestDialog();
		webView = (WebView) page().getChildAt(0);
	}

	private ViewGroup page() {
		// android.R.id.content is the window's content frame; its first child is the page view,
		// whose child 0 is the WebView and child 1 the close image.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private boolean open(String url) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// True means CDialog handled the URL itself; false leaves loading it to the WebView.
		return client.shouldOverrideUrlLoading(webView, url);
	}

	private void install(String url) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.applicationInfo = new ApplicationInfo();
		// The chained assignment gives activityInfo and applicationInfo the same package name.
		app.activityInfo.packageName = app.activityInfo.applicationInfo.packageName = "com.pay.app";
		app.activityInfo.name = "com.pay.app.PayActivity";
		// Registers the app for an ACTION_VIEW intent on this URL, so resolving that intent finds
		// it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), app);
	}

	private String started() {
		// getNextStartedActivity removes the intent it returns, so each call sees only launches
		// not yet read, and null when there are none.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void opensThePageAndClosesOnce() {
		assertTrue(dialog.isShowing());
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		// The page load is expected to carry this Referer header, read from the shadow's last
		// headers.
		assertEquals("https://portal.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
		ImageView close = (ImageView) page().getChildAt(1);
		assertNotNull(close.getDrawable());
		close.performClick();
		// The second click must not call back again, so closes stays at 1.
		close.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, closes);
	}

	@Test
	public void weixinHandOffBlocksLaterNavigation() {
		String weixin = "weixin://wap/pay?prepayid=1";
		install(weixin);
		assertTrue(open(weixin));
		assertEquals(weixin, started());
		// After one weixin hand-off, later URLs, https or weixin, are expected to be claimed
		// (true) with no new launch, so started() then gives null.
		assertTrue(open("https://pay.example/next"));
		assertTrue(open(weixin));
		assertNull(started());
	}

	@Test
	public void missingWeixinToastsAndClosesWithoutClose() {
		// With no app for the weixin URL, the test expects a toast, a dismissed dialog, and no
		// close callback, so closes stays 0.
		assertTrue(open("weixin://wap/pay?prepayid=1"));
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals(0, closes);
		assertNull(started());
	}

	@Test
	public void alipayOpensItsAppOrIsLeftToTheWebView() {
		String alipay = "alipays://platformapi/startapp?appId=1";
		// Without an alipays app, that URL and later https ones are left to the WebView (false).
		// Once the app is installed, the same URL is claimed and launched while the dialog stays
		// open.
		assertFalse(open(alipay));
		assertFalse(open("https://pay.example/next"));
		assertNull(started());
		install(alipay);
		assertTrue(open(alipay));
		assertEquals(alipay, started());
		assertTrue(dialog.isShowing());
	}
}
