/*
 * Shows the mobile-change success layout and closes on its OK button. The result Intent carries no
 * extras, so the caller learns only RESULT_OK and must already hold the new number.
 */
package com.obtelor.android.project.hjb.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obtelor.android.project.hjb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号修改成功提示(对话框样式),关闭后修改页面把新号码带回
 */
public class AlterMobileDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alter_mobile_dialog);
		// 无论点确定还是返回,都告知上一页修改已成功
		setResult(RESULT_OK, new Intent());

		findViewById(R.id.btn_alter_mobile_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs this call matched by MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
