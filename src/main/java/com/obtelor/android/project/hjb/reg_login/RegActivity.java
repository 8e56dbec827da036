/*
 * Checks the registration form and asks the server to text a verification code to the number. Only
 * when the reply's status is "1" does it open AuthCodeActivity with the mobile and password. This
 * screen stays beneath it, so going back returns here with the form as typed. The server's info
 * text is toasted for every reply that parses.
 */
package com.obtelor.android.project.hjb.reg_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * 注册:填写手机号和密码,发送短信验证码后进入验证码页面
 */
public class RegActivity extends Activity implements View.OnClickListener {
	/** 发送注册短信验证码链接 */
	private static final String REG_PHONE_LINK = ContentLink.URL_PATH
			+ "/wap/index.php?ctl=register_verify_phone&post_type=json" + ContentLink.VERSION;

	private EditText mobile_edit;
	private EditText password_edit;
	private EditText affirm_password_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);

		LinearLayout back = (LinearLayout) findViewById(R.id.reg_back);
		back.setOnClickListener(this);
		Button reg_commit = (Button) findViewById(R.id.reg_commit);
		reg_commit.setOnClickListener(this);
		mobile_edit = (EditText) findViewById(R.id.reg_mobile);
		password_edit = (EditText) findViewById(R.id.reg_password);
		affirm_password_edit = (EditText) findViewById(R.id.reg_affirm_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_back:
			finish();
			break;
		case R.id.reg_commit:
			// The mobile is trimmed but the password is not, so spaces around the password count
			// as part of it.
			String mobile = mobile_edit.getText().toString().trim();
			String password = password_edit.getText().toString();
			// The mobile must be exactly eleven digits after trimming; ten digits, letters or a
			// leading + are rejected. The checks run in order and only the first failure is
			// toasted.
			if (!mobile.matches("\\d{11}")) {
				AndroidUtils.setToast(this, "请输入11位手机号码!");
			} else if (password.equals("")) {
				AndroidUtils.setToast(this, "密码不能为空!");
			} else if (!password.equals(affirm_password_edit.getText().toString())) {
				AndroidUtils.setToast(this, "两次输入密码不一致!");
			} else {
				GetAuthCode(mobile, password);
			}
			break;
		}
	}

	/**
	 * 请求发送短信验证码,成功后进入验证码页面
	 */
	private void GetAuthCode(final String mobile, final String password) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("is_login", "0");
		// mobile and password are final so this callback can forward them to the code screen.
		client.post(REG_PHONE_LINK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AndroidUtils.setToast(RegActivity.this, "获取验证码失败,请检查网络后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-200 reply that reaches onSuccess is ignored without a message.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						// Shown before the status check, so both success and refusal messages
						// appear; optString gives "" when info is absent.
						AndroidUtils.setToast(RegActivity.this, jsonObject.optString("info"));
						// getString throws when status is missing, and the catch then skips the
						// navigation.
						if (jsonObject.getString("status").equals("1")) {
							Intent intent = new Intent(RegActivity.this, AuthCodeActivity.class);
							intent.putExtra("mobile", mobile);
							intent.putExtra("password", password);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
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
