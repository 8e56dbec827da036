/*
 * Loads the URL passed in the "path" extra into a WebView, with JavaScript and wide-viewport
 * overview mode on. All link navigation stays inside this WebView. The page title fills the
 * header, shortened when long. Both the header back icon and the hardware Back key step back
 * through the WebView history first, and only close the activity when there is no history left.
 */
package com.obtelor.android.project.hjb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 用WebView显示"path"传入的网页，标题取网页标题。
 */
public class WebViewActivity extends Activity {
	/**
	 * The click listener reads this field when the icon is tapped, not when the listener is
	 * created, so assigning it a few lines later is enough.
	 */
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		// 本页不分享
		findViewById(R.id.share).setVisibility(View.GONE);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		final TextView webview_title = (TextView) findViewById(R.id.webview_title);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Returning true after loadUrl keeps every clicked link in this WebView instead of handing
		// it to an external browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 在当前WebView中打开
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles longer than 8 characters keep their first 7 and get "..." appended. A
				// 10-character title becomes 7 characters plus "...", while an 8-character title
				// is shown whole.
				if (title.length() > 8) {
					title = title.substring(0, 7) + "...";
				}
				webview_title.setText(title);
			}
		});
		// The "path" extra is the only source of the page. If the caller leaves it out, loadUrl
		// receives null.
		webView.loadUrl(getIntent().getStringExtra("path"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history. Otherwise the default handling
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
