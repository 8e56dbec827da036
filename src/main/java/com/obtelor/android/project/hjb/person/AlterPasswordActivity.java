/*
 * Changes the account password. Three fields are checked locally against the password passed in
 * the launch intent, then the change is POSTed. A reply whose "return" is not 0 shows the server's
 * message, sets the static flag Main_FA.isToLogin, starts Main_FA and closes this screen. A reply
 * of 0 shows the message and stays.
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends Activity implements OnClickListener{
	private String password;
	private String mobile;
	private LinearLayout back;
	private LinearLayout save_password;
	private EditText old_password_edit;
	private EditText new_password_edit;
	private EditText affirm_new_password_edit;
	private String old_password;
	private String new_password;
	private String affirm_new_password;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_password_layout);
		
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		
		old_password_edit = (EditText)findViewById(R.id.old_password);
		new_password_edit = (EditText)findViewById(R.id.new_password);
		affirm_new_password_edit = (EditText)findViewById(R.id.affirm_new_password);
		
		save_password = (LinearLayout)findViewById(R.id.save_password);
		save_password.setOnClickListener(this);
		
		back = (LinearLayout)findViewById(R.id.password_back);
		back.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_back:
			this.finish();
			break;
		case R.id.save_password:
			old_password = old_password_edit.getText().toString();
			new_password = new_password_edit.getText().toString();
			affirm_new_password = affirm_new_password_edit.getText().toString();
			// The checks run in order and the first failure shows its toast. For example, a
			// correct old password, new "abc" and confirm "abd" stops at the mismatch check.
			if(old_password == null || old_password.equalsIgnoreCase("")){
				AndroidUtils.setToast(this, "原密码不能为空!");
			}else if(new_password == null || new_password.equalsIgnoreCase("")) {
				AndroidUtils.setToast(this, "新密码不能为空!");
			}else if(!old_password.equals(password)){
				AndroidUtils.setToast(this, "原密码不正确");
			}else if(!new_password.equals(affirm_new_password)){
				AndroidUtils.setToast(this, "确认密码与新密码不一致!");
			}else if(new_password.equals(old_password)){
				AndroidUtils.setToast(this, "原密码和新密码一样,无需修改!");
			}else{
				GetData();
			}
			break;

		default:
			break;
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
	
	public void GetData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_edit_pwd&r_type=1&api_version=1.0&is_debug=1";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// Both pwd and oldpassword are sent. They hold the same text here because the earlier
		// check required old_password to equal password.
		params.put("pwd", password);
		params.put("newpassword", new_password);
		params.put("oldpassword", old_password);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AndroidUtils.setToast(AlterPasswordActivity.this, "网络异常,密码修改失败!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 replies are parsed, and other codes that reach onSuccess give no
				// feedback.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String strStauts = jsonObject.getString("return");
						String strInfo = jsonObject.getString("info");
						int iStatus = Integer.parseInt(strStauts);
						// 0 means the server refused; the message is shown and the user can edit
						// the fields and try again.
						if (iStatus == 0)
						{
							Toast.makeText(getBaseContext(), strInfo,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getBaseContext(), strInfo,
									Toast.LENGTH_SHORT).show();
							// The static flag is set before Main_FA starts, so it is already set
							// when Main_FA runs.
							Main_FA.isToLogin = true;
							Intent intent1 = new Intent(getBaseContext(), Main_FA.class);
							startActivity(intent1);
							AlterPasswordActivity.this.finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
