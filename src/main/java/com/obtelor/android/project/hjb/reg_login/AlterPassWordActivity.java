/*
 * Sets a new password: the user types it twice, the entries are checked locally, and the pair is
 * posted with the verification code from the "vcode" extra. On a "return" of "1" the server's info
 * text is toasted and the activity finishes with result code 0; any other value only toasts the
 * info and keeps the form open. Network and JSON failures are shown as toasts.
 */
package com.obtelor.android.project.hjb.reg_login;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterPassWordActivity extends Activity implements View.OnClickListener{
	//返回键
	private LinearLayout back;
	//更改密码提交按钮
	private Button alter_commit;
	//两次密码框
	private EditText new_password_edit;
	private EditText affirm_password_edit;
	/**
	 * Overwritten in onCreate by the vcode extra, which is null if the caller did not send it.
	 */
	private String vcode = "";
	/**
	 * Kept so the success callback can hand the launching intent back through setResult.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_password);
		intent = getIntent();
		vcode = intent.getStringExtra("vcode");
		
		back = (LinearLayout) findViewById(R.id.alter_back);
		back.setOnClickListener(this);
		alter_commit = (Button) findViewById(R.id.alter_commit_btn);
		alter_commit.setOnClickListener(this);
		new_password_edit = (EditText) findViewById(R.id.new_password);
		affirm_password_edit = (EditText) findViewById(R.id.affirm_password);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.alter_back:
				finish();
				break;
			case R.id.alter_commit_btn:
				// Both entries are trimmed, so leading or trailing spaces are neither compared nor
				// sent.
				String new_password = new_password_edit.getText().toString().trim();
				String affirm_password = affirm_password_edit.getText().toString().trim();
				// An empty new password is rejected before the comparison, so two blank fields
				// never reach the server.
				if(new_password == null || "".equalsIgnoreCase(new_password)){
					AndroidUtils.setToast(this, "新密码不能为空!");
				}else if(!new_password.equals(affirm_password)){
					AndroidUtils.setToast(this, "两次输入密码不一致!");
				}else{
					alterByAsyncHttpClientPost(new_password,affirm_password,vcode);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called only after onClick has found both values equal; the server receives them as password
	 * and password_1.
	 */
	public void alterByAsyncHttpClientPost(String new_password,String affirm_password,String vcode){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ALTER_PASSWORD_LINK;
		
		RequestParams params = new RequestParams();
		params.put("vcode", vcode);
		params.put("password", new_password);
		params.put("password_1", affirm_password);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AndroidUtils.setToast(AlterPassWordActivity.this, "网络请求失败，请稍后重试!");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						String return_status = jsonObject.getString("return");
						System.out.println(return_status);
						String return_info = jsonObject.getString("info");
						// Status is compared as text, ignoring case; "1" is the only success
						// value.
						if(return_status.equalsIgnoreCase("1")){
							AndroidUtils.setToast(AlterPassWordActivity.this, return_info);
							// Result code 0 is the same value as RESULT_CANCELED, so a caller has
							// to test for 0 rather than RESULT_OK.
							setResult(0,intent);
							finish();
						}else{
							AndroidUtils.setToast(AlterPassWordActivity.this, return_info);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						AndroidUtils.setToast(AlterPassWordActivity.this, "数据解析失败，请稍后重试!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/** 更改密码&找回连接*/
	private static final String ALTER_PASSWORD_LINK = ContentLink.URL_PATH + "/wap/index.php?" +
			"ctl=reset_password&post_type=json&api_version=1.0";
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		                //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
