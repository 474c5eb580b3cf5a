package com.mellerel.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellerel.superutil.DisplayUtil;
import com.mellerel.superutil.MResource;

import java.util.HashMap;
import java.util.Map;

public class CDialog {
	private Dialog dialog;
	private Context context;
	private CDialogListener cDialogListener;
	private String url;
	private WebView webView;
	/**
	 * Set when a payment intent is launched and never cleared, so for the rest of this dialog's
	 * life every navigation is blocked.
	 */
	private boolean payStarted;
	private boolean isAlipayH5;

	@SuppressLint("InlinedApi")
	public CDialog(Activity context, String url, CDialogListener cDialogListener) {
		this.context = context;
		this.url = url;
		this.cDialogListener = cDialogListener;
		this.dialog = new Dialog(this.context,
				MResource.getIdByName(this.context, "style", "super_zDialog"));
		this.dialog.setCancelable(true);
		DisplayMetrics dm = new DisplayMetrics();
		// Width and height are the activity display's pixel size, so the dialog window covers the
		// whole screen.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = this.dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams p = window.getAttributes();
			p.width = dm.widthPixels;
			p.height = dm.heightPixels;
			window.setAttributes(p);
		}
		// initUI ends by showing the dialog, so constructing a CDialog displays it at once;
		// callers make no separate show call.
		this.initUI();
	}

	public void initUI() {
		RelativeLayout layout_root = new RelativeLayout(context);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The WebView starts 20dp down, and the 30dp close button at 24dp sits over its top edge
		// because it is added to the RelativeLayout after the WebView.
		webViewParams.topMargin = DisplayUtil.dip2px(context, 20);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dip2px(context, 30),
				DisplayUtil.dip2px(context, 30));
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.rightMargin = DisplayUtil.dip2px(context, 30);
		closeButtonParams.topMargin = DisplayUtil.dip2px(context, 24);
		webView = new WebView(context);
		layout_root.addView(webView, webViewParams);
		ImageView closeButton = new ImageView(context);
		layout_root.addView(closeButton, closeButtonParams);
		closeButton.setImageResource(MResource.getIdByName(this.context,
				"drawable", "login_close"));
		this.dialog.setContentView(layout_root);
		Map<String, String> webviewHead = new HashMap<String, String>();
		webviewHead.put("Referer", "https://portal.example");
		// The Referer header goes only with this first request; links followed inside the page do
		// not carry it.
		webView.loadUrl(url, webviewHead);
		initWebView(webView);
		this.dialog.show();
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CDialog.this.dismiss();
			}
		});
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void initWebView(WebView webView) {
		WebSettings webSetting = webView.getSettings();
		webSetting.setDatabaseEnabled(true);
		webSetting.setRenderPriority(RenderPriority.HIGH);
		webSetting.setTextSize(TextSize.NORMAL);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setLoadWithOverviewMode(true); // 此行代码以及下一行代码可以让页面适应屏幕
		webSetting.setBuiltInZoomControls(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setAppCacheEnabled(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setJavaScriptEnabled(true);
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts as true so that, once payStarted is set, each URL is reported as handled and
			// the WebView stays on the current page.
			boolean handled = true;
			if (!payStarted) {
				if (url.startsWith("weixin://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					// resolveActivity returns null when no installed app handles the scheme, so
					// startActivity is only called when it can succeed.
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						payStarted = true;
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT)
								.show();
						// Calls the Dialog's own dismiss rather than CDialog.dismiss, so the
						// listener's close callback does not run on this path.
						CDialog.this.dialog.dismiss();
					}
				} else if (url.startsWith("alipays://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						payStarted = true;
						context.startActivity(intent);
					} else {
						isAlipayH5 = true ;
						// With no app for the scheme, the default client decides, which lets the
						// WebView try to load the URL itself.
						handled = super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					handled = super.shouldOverrideUrlLoading(view, url);
				}
			}
			return handled;
		}
	}

	public void dismiss() {
		// Runs only while the dialog is showing, so a second tap on the close button notifies
		// nobody; with a null listener the dialog is not dismissed at all.
		if (this.dialog.isShowing() && cDialogListener != null) {
			cDialogListener.close();
			this.dialog.dismiss();
		}
	}

	public interface CDialogListener {
		public void close();
	}

}
