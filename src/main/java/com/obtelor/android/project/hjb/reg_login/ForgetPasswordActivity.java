/*
 * Runs a two-step password reset by SMS. The gain button posts the trimmed mobile number to ask
 * for a code. On a status "1" reply it locks itself and starts a 60-second TimeCount that relabels
 * it every second and unlocks it at the end. The next-step button posts the mobile, the typed code
 * and the JPush registration ID for checking, and on success passes the server's vcode to
 * AlterPassWordActivity under request code 1. When that screen returns, this one sets result 0 on
 * its own launch intent and finishes.
 */
package com.obtelor.android.project.hjb.reg_login;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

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
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

	/*短信验证链接*/
	private static final String AUTH_AUTH_CODE_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=register_verify_code&post_type=json&api_version=1.0";
	/*发送短信短信验证链接*/
	private static final String SEND_SMS_AUTH_CODE_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=register_verify_phone&post_type=json&api_version=1.0";
	
	private LinearLayout back;
	private Button gain_btn;
	private Button next_step_btn;
	private EditText mobile_edit;
	private EditText auth_code_edit;
	/* 获取计时器 */
	private TimeCount time;
	
	/**
	 * The Intent that launched this screen, kept so onActivityResult can hand it back through
	 * setResult.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		
		intent = getIntent();

		next_step_btn = (Button) findViewById(R.id.next_step_btn);
		next_step_btn.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.forget_back);
		back.setOnClickListener(this);
		gain_btn = (Button) findViewById(R.id.gain_btn);
		gain_btn.setOnClickListener(this);
		mobile_edit = (EditText) findViewById(R.id.forget_phone_number);
		auth_code_edit = (EditText) findViewById(R.id.sms_auth_code);
		
		// Gives line_2 the same height as line_1. The params object is changed in place without
		// setLayoutParams, which works here because onCreate runs before the first layout pass.
		LinearLayout line_1 = (LinearLayout)findViewById(R.id.line_1);
		ViewGroup.LayoutParams line_1_lp = line_1.getLayoutParams();
		RelativeLayout line2 = (RelativeLayout)findViewById(R.id.line_2);
		ViewGroup.LayoutParams line_2_lp = line2.getLayoutParams();
		line_2_lp.height = line_1_lp.height;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.forget_back:
				//返回上级界面
				this.finish();
				break;
			case R.id.gain_btn:
				String mobile = mobile_edit.getText().toString().trim();
				// The text is trimmed before this check, so input made only of spaces also counts
				// as empty and no request is sent.
				if(mobile.equalsIgnoreCase("")){
					AndroidUtils.setToast(ForgetPasswordActivity.this, "请先输入手机号码!");
				}else{
					gainByAsyncHttpClientPost(mobile);
				}
				break;
			case R.id.next_step_btn:
				String next_mobile = mobile_edit.getText().toString().trim();
				String next_auth_code = auth_code_edit.getText().toString().trim();
				// The mobile is checked before the code, so only one toast appears even when both
				// fields are empty.
				if(next_mobile.equalsIgnoreCase("")){
					AndroidUtils.setToast(ForgetPasswordActivity.this, "手机号码不能为空!");
				}else if(next_auth_code.equalsIgnoreCase("")){
					AndroidUtils.setToast(ForgetPasswordActivity.this, "验证码不能为空,请先获取!");
				}else{
					authByAsyncHttpClientPost(next_mobile,next_auth_code);
				}
				break;
		}
	}
	
	
	public void gainByAsyncHttpClientPost(String mobile) {
		AsyncHttpUtils client = new AsyncHttpUtils(ForgetPasswordActivity.this);
		String url = SEND_SMS_AUTH_CODE_LINK;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("is_login", 1);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable ex) {
				ex.printStackTrace();
				AndroidUtils.setToast(ForgetPasswordActivity.this, "获取验证码失败,请检查网络后重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 reply is parsed; any other success code leaves the screen unchanged
				// without a message.
				if (statusCode == 200) {
					String ret_data = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(ret_data);
						String return_status = jsonObject.getString("status");
						String return_info = jsonObject.getString("info");
						// The server's info text is shown in both branches. If status or info is
						// missing, getString throws and the error is only logged, so the user sees
						// nothing.
						if(return_status.equalsIgnoreCase("1")){
							AndroidUtils.setToast(ForgetPasswordActivity.this, return_info);
							gain_btn.setEnabled(false);
							// 60000 ms total in 1000 ms steps; onTick shows whole seconds left by
							// integer division, so 59500 ms remaining displays as "59s".
							time = new TimeCount(60000, 1000);
							time.start();
						}else{
							AndroidUtils.setToast(ForgetPasswordActivity.this, return_info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	
	public void authByAsyncHttpClientPost(String mobile,String auth_code) {
		AsyncHttpUtils client = new AsyncHttpUtils(ForgetPasswordActivity.this);
		String url = AUTH_AUTH_CODE_LINK;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("code", auth_code);
		params.put("is_register", 0);
		params.put("jiguangid", JPushInterface.getRegistrationID(ForgetPasswordActivity.this));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable ex) {
				ex.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String ret_data = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(ret_data);
						String return_status = jsonObject.getString("status");
						System.out.println(return_status);
						String return_info = jsonObject.getString("info");
						if(return_status.equalsIgnoreCase("1")){
							AndroidUtils.setToast(ForgetPasswordActivity.this, return_info);
							// A missing vcode throws after the success toast has already shown, so
							// the next screen is not opened. Request code 1 is what
							// onActivityResult reacts to.
							String vcode = jsonObject.getString("vcode");
							Intent edit_pass_intent = new Intent(ForgetPasswordActivity.this, AlterPassWordActivity.class);
							edit_pass_intent.putExtra("vcode", vcode);
							startActivityForResult(edit_pass_intent, 1);
						}else{
							AndroidUtils.setToast(ForgetPasswordActivity.this, return_info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    // Any result for request 1, whatever its resultCode, closes this screen with result 0
	    // (RESULT_CANCELED), so leaving the change-password screen also leaves the reset flow.
	    switch (requestCode) { 
		    case 1: 
		    	setResult(0, intent); 
		        finish(); 
		        break; 
		      default: 
	    	} 
  } 
	
	/* 验证码获取计时器 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			gain_btn.setText("重发");
			gain_btn.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			gain_btn.setText(millisUntilFinished / 1000 + "s");
			// Disabling on every tick keeps the button locked through the whole countdown.
			gain_btn.setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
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
		// Cancelling stops further onTick and onFinish callbacks from touching gain_btn after the
		// screen is gone.
		if (time != null) {
			time.cancel();
		}
	}
}
