/*
 * Displays the cancellation reason and time passed in the "cancel_reason" and "cancel_time"
 * extras. Nothing is fetched here, so the caller must supply both values. The back icon finishes
 * the activity.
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
import com.umeng.analytics.MobclickAgent;

/**
 * 查看婚嫁贷申请的取消原因及取消时间
 */
public class ReasonCancelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reason_cancel);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		TextView txtReason = (TextView) findViewById(R.id.txt_cancelreason);
		// Both values are shown exactly as passed, and the time is not formatted here.
		txtReason.setText(intent.getStringExtra("cancel_reason"));
		TextView txtTime = (TextView) findViewById(R.id.txt_cancel_time);
		txtTime.setText(intent.getStringExtra("cancel_time"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking for this page, matched by the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
