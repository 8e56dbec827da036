/*
 * Shows the about screen, with a back icon that finishes the activity and a label holding "版本 "
 * followed by the string returned by AndroidUtils.getVersion.
 */
package com.obtelor.android.project.hjb.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;

/**
 * 关于我们：应用名称和版本号。
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		// The version text is read once in onCreate, so it reflects the installed package at the
		// moment the screen opens.
		tvVersion.setText("版本 " + AndroidUtils.getVersion(this));
	}
}
