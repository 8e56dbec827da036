/*
 * Shows a payment voucher image, loaded through ImageLoadUtil from the "pay_ping_zheng" extra, and
 * the payment time from "pay_time". The back icon finishes the activity, and onResume/onPause
 * report the page to Umeng analytics.
 */
package com.obtelor.android.project.hjb.loan.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看付款凭证及付款时间
 */
public class PayPingZhengActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_pingzheng);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		ImageView ivPingZheng = (ImageView) findViewById(R.id.iv_pingzheng);
		new ImageLoadUtil(this, intent.getStringExtra("pay_ping_zheng"), ivPingZheng).LoadImage();
		TextView txtPayTime = (TextView) findViewById(R.id.txt_pay_time);
		// A missing "pay_time" extra is null, which TextView.setText shows as empty text.
		txtPayTime.setText(intent.getStringExtra("pay_time"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below, so the analytics SDK sees when this
		// page starts and stops.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
