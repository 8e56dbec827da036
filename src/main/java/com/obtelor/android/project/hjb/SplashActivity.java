/*
 * Shows the splash layout with no title bar, then after 1500 ms opens Main_FA with the boolean
 * extra "start" set to true and finishes itself, so Back from Main_FA does not return here.
 */
package com.obtelor.android.project.hjb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.obtelor.android.project.hjb.home.Main_FA;

/**
 * 启动页：显示片刻后进入Main_FA，并带上"start"=true（检查新版本、自动定位）。
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this, Main_FA.class);
				intent.putExtra("start", true);
				startActivity(intent);
				// finish() right after startActivity removes the splash from the back stack.
				finish();
			}
		}, 1500);
	}
}
