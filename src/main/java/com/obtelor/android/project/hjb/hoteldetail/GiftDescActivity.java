/*
 * Shows a gift or service description, taking the title and body text from the starting intent's
 * extras. The analytics agent is told about each resume and pause.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 礼包、服务说明：标题 gift_title，内容 fuwujieshao
 */
public class GiftDescActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gift_desc);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() must be non-null. A missing key shows as empty text.
		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.txt_tips)).setText(bundle.getString("gift_title"));
		((TextView) findViewById(R.id.txt_content)).setText(bundle.getString("fuwujieshao"));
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
