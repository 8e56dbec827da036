/*
 * Lets the user replace their mobile number in two requests. The "获取" button POSTs the old number,
 * new number and password to ask for an SMS code. If the reply has status "1", the button is
 * disabled for a 60-second countdown. The commit button POSTs the same fields plus the typed code
 * to the edit endpoint. When that returns 1, AlterMobileDialogActivity opens for request code 0.
 * When that dialog returns data, the new number goes back to the caller in the original intent.
 * The field new_mobile is shared by both requests and the result step, and commit does not need a
 * code to have been requested first.
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterMobileTwoActivity extends Activity implements OnClickListener{
	/**
	 * The SMS-code action and its query options are fixed in the path, and the form fields go in
	 * the POST body.
	 */
	private static final String SEND_SMS_AUTH_CODE_LINK = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_get_mobilecode&is_debug=1&r_type=1&api_version=1.0";
	
	private EditText new_mobile_edit;
	private EditText auth_code_edit;
	
	/**
	 * The launch intent is kept because onActivityResult reuses it as the result intent. It still
	 * carries the password and mobile extras as well as the added new_mobile.
	 */
	Intent intent ;
	/*
	 * 原来的手机
	 * */
	private String mobile;
	/**
	 * Reread from the text field on every click, so each request and the final result use what was
	 * typed at that moment.
	 */
	private String new_mobile;
	private String password;
	private LinearLayout back;
	private Button gain_btn;		//获取验证码
	private Button alter_mobile_commit;	//提交修改
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_mobile_two_layout);
		
		intent = getIntent();
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		
		new_mobile_edit = (EditText)findViewById(R.id.new_mobile);
		auth_code_edit = (EditText)findViewById(R.id.alter_mobile_auth_code);
		
		back = (LinearLayout)findViewById(R.id.alter_mobile_two_back);
		back.setOnClickListener(this);
		
		gain_btn = (Button)findViewById(R.id.alter_mobile_gain_btn);
		gain_btn.setOnClickListener(this);
		gain_btn.setText("获取");
		
		alter_mobile_commit = (Button)findViewById(R.id.alter_mobile_commit);
		alter_mobile_commit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alter_mobile_two_back:
			this.finish();
			break;
		case R.id.alter_mobile_gain_btn:	
			new_mobile = new_mobile_edit.getText().toString();
			// Only an empty field is rejected; the number's format is not checked before the
			// request is sent.
			if(new_mobile == null || new_mobile.equalsIgnoreCase("")){
				AndroidUtils.setToast(this, "手机号不能为空!");
			}else{
				gainByAsyncHttpClientPost();
			}
			break;
		case R.id.alter_mobile_commit:
			new_mobile = new_mobile_edit.getText().toString();
			String anth_code = auth_code_edit.getText().toString();
			// Both fields must be non-empty; whether a code was actually requested on this screen
			// is not checked.
			if(new_mobile.equalsIgnoreCase("")){
				AndroidUtils.setToast(this, "手机号不能为空!");
			}else if(anth_code.equalsIgnoreCase("")){
				AndroidUtils.setToast(this, "验证码不能为空!");
			}else{
				GetData(anth_code);
			}
			break;
		default:
			break;
		} 
	}
	
	/**
	 * 	倒计时
	 */
	
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		/**
		 * The whole seconds left are shown, e.g. 42,300 ms remaining becomes 42300/1000 = "42s".
		 * The button is disabled again on each tick.
		 */
		public void onTick(long millisUntilFinished) {
			gain_btn.setText(millisUntilFinished / 1000+"s");
			gain_btn.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button is re-enabled and relabelled so the user can
			// request another code.
			gain_btn.setText("重发");
			gain_btn.setEnabled(true);
		}
	}
	/**
	 * Kept as a field so onDestroy can cancel the running countdown; each successful send replaces
	 * it with a new timer.
	 */
	private TimeCount time;
	/*
	 * 发送验证码
	 * */
	public void gainByAsyncHttpClientPost() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = SEND_SMS_AUTH_CODE_LINK;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("newmobile", new_mobile);
		params.put("pwd", password);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
				error.printStackTrace();
				AndroidUtils.setToast(AlterMobileTwoActivity.this, "获取验证码失败,请检查网络后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);

						String return_status = "";
						
						// This is a plain substring test on the raw text, so status stays "" when
						// the word is absent and the else branch shows the info message.
						if(retData.contains("status")){
							return_status = jsonObject.getString("status");
						} 
						
						System.out.println(return_status);
						
						// If "info" is missing, getString throws JSONException, which is caught
						// and only logged, so no toast appears.
						String return_info = jsonObject.getString("info");

						if(return_status.equalsIgnoreCase("1")){

							// Disabling the button at once blocks a second request before the
							// timer's first tick.
							gain_btn.setEnabled(false);
						    // 60,000 ms counted down in steps of 1,000 ms gives a label that runs
						    // for one minute.
						    time = new TimeCount(60000, 1000);
						    time.start();
							
							AndroidUtils.setToast(AlterMobileTwoActivity.this, return_info);
						}else {
							AndroidUtils.setToast(AlterMobileTwoActivity.this, return_info);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 如果已经修改了手机号码,就把新手机号码返回给上一个页面
		 * */
		if(data != null){
			if(requestCode == 0){
				// Only request code 0 (the confirmation dialog) finishes this screen, and its
				// resultCode is ignored. AlterMobileOneActivity reads the number under
				// "new_mobile".
				intent.putExtra("new_mobile",new_mobile);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
	}
	/**
	 * Sends the old number, password, new number and the typed code; the new number comes from the
	 * new_mobile field set by the last click.
	 */
	public void GetData(String parmAnth_code) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_edit_mobile&is_debug=1&r_type=1&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		params.put("newmobile", new_mobile);
		params.put("code", parmAnth_code);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				error.printStackTrace();
				AndroidUtils.setToast(AlterMobileTwoActivity.this, "修改手机号失败,请检查网络后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// This endpoint reports its outcome under "return", not "status", and it
						// is parsed as an integer where 1 means success.
						String strStauts = jsonObject.getString("return");
						String strInfo = jsonObject.getString("info");
						int iStatus = Integer.parseInt(strStauts);
						if (iStatus == 1)// 成功
						{
							Intent intent1 = new Intent(getBaseContext(),AlterMobileDialogActivity.class);
							// Request code 0 makes the dialog's result arrive in onActivityResult,
							// which then finishes this screen with the new number.
							startActivityForResult(intent1, 0);
						} else {
							Toast.makeText(getBaseContext(), strInfo,Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
