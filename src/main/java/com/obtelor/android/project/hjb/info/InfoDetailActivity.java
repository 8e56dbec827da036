/*
 * Shows one message passed in through Intent extras: the category, title, time and body go into
 * text views. When a non-empty "MsgURL" extra is present, the WebView below is made visible and
 * loads that address. The back icon finishes the activity, and onResume/onPause report the page to
 * Umeng analytics.
 */
package com.obtelor.android.project.hjb.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息详情:显示消息中心传来的一条消息,有链接时在下方打开
 */
public class InfoDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_detail);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_msg_category)).setText(intent.getStringExtra("MsgCategory"));
		((TextView) findViewById(R.id.tv_msg_title)).setText(intent.getStringExtra("MsgTitle"));
		((TextView) findViewById(R.id.tv_msg_time)).setText(intent.getStringExtra("MsgTime"));
		((TextView) findViewById(R.id.tv_msg_content)).setText(intent.getStringExtra("MsgContent"));

		String url = intent.getStringExtra("MsgURL");
		WebView webView = (WebView) findViewById(R.id.wv_msg_url);
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string. In either case
		// the WebView keeps the visibility its layout declares and loads nothing.
		if (!TextUtils.isEmpty(url)) {
			webView.setVisibility(View.VISIBLE);
			// A plain WebViewClient keeps link navigation inside this WebView instead of handing
			// the URL to an outside browser.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
