/*
 * Submits a withdrawal for the account passed in as the mobile and password extras. The typed
 * amount is checked locally, then posted to the my_blance tixian endpoint. The screen closes only
 * when the reply's status is "1". Otherwise it stays open with the server's message, so the user
 * can change the amount.
 */
package com.obtelor.android.project.hjb.tixian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现:输入金额提交提现申请,记录在帐号明细(my_blance)中
 */
public class TiXianActivity extends Activity implements View.OnClickListener {
	private String mobile, password;
	private EditText et_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tixian);

		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(this);
		findViewById(R.id.btn_tixian).setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_tixian_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btn_tixian:
			String money = et_money.getText().toString().trim();
			// Allows up to two decimals: "100", "100.5" and "100.50" pass, while "100.505", ".5"
			// and "1e3" fail. "0" and "0.00" match the pattern but fail the > 0 test. parseDouble
			// runs only after the pattern matches, so it never sees malformed text.
			if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
				AndroidUtils.setToast(this, "请输入正确的提现金额!");
			} else {
				// The trimmed text is sent, not the parsed number, so "100.50" reaches the server
				// as typed.
				PostTiXian(money);
			}
			break;
		}
	}

	// 提交提现申请
	private void PostTiXian(String money) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_blance&act_2=tixian&post_type=json" + ContentLink.VERSION;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		params.put("money", money);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success codes are dropped silently.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						// optString shows "" when info is missing; a missing status makes
						// getString throw, and the screen stays open.
						AndroidUtils.setToast(TiXianActivity.this, jsonObject.optString("info"));
						if (jsonObject.getString("status").equals("1")) {
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AndroidUtils.setToast(TiXianActivity.this, "提现申请提交失败,请检查网络后重试!");
				error.printStackTrace();
			}
		});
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
