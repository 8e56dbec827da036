/*
 * Displays a fixed explanation layout with no title bar. Its only behavior is the back icon, which
 * finishes the activity.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;

/**
 * 保证金说明
 */
public class BaozhenjingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baozhengjing);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
