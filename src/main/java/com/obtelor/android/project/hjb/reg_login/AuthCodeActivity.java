/*
 * Verifies the SMS code sent during sign-up and lets the user request a new one after a countdown.
 * Mobile and password arrive as extras; the typed code is posted with them, a registration flag
 * and the device's push registration id. On status "1" the credentials are saved to the "myuser"
 * preferences, Main_FA.isToLogin is set and the home screen starts before this one finishes. The
 * resend button stays disabled while a 60-second TimeCount ticks, and each successful resend
 * starts a fresh count.
 */
package com.obtelor.android.project.hjb.reg_login;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeActivity extends Activity implements View.OnClickListener{
	//内部类,处理倒计时
	private TimeCount time;
	String mobile = "";
	String password = "";
	//注册时校验短信验证码的链接
	private static final String AUTH_AUTH_CODE_LINK_REG = ContentLink.URL_PATH + "/wap/index.php?" +
			"ctl=register_verify_code&post_type=json&api_version=1.0";
	//返回键
	private LinearLayout back;
	//验证码输入框/显示输入是否正确/确认按钮/
	private EditText auth_code_edit;
	private TextView auth_phone_textview;
	private Button auth_commit_btn;
	private Button auth_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auth_code_layout);
		//提示验证码已发送到的手机号(隐藏中间四位)
		Intent auth_intent = getIntent();
		mobile = auth_intent.getStringExtra("mobile");
		password = auth_intent.getStringExtra("password");
		String prefix = "短信验证码已发送到";
		String suffix = "，请稍后";
		// Masks the middle digits: for 13800001234 it keeps "138", adds "****", then substring(7,
		// 11) gives "1234". mobile must have at least 11 characters or substring throws, and a
		// null extra throws as well.
		String auth_phone_text = prefix + mobile.substring(0, 3) + "****" + mobile.substring(7,3+8) + suffix;
		auth_phone_textview = (TextView) findViewById(R.id.auth_phone);
		auth_phone_textview.setText(auth_phone_text);
		
		//获取验证码图标
		auth_time = (Button) findViewById(R.id.auth_time);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60s
		// before switching to the resend label.
		time = new TimeCount(60000, 1000);
		time.start();
		//验证码输入框/显示输入是否正确/确认按钮/
		auth_code_edit = (EditText) findViewById(R.id.auth_code);
		auth_commit_btn = (Button) findViewById(R.id.auth_commit);
		auth_commit_btn.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.auth_back);
		back.setOnClickListener(this);
		//设置重发按钮不可用,倒计时结束后才可重发
		auth_time.setEnabled(false);
		auth_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetData();
			}
		});
		//重置各详情页的来源标记
		MenuDiscountDetailList.isFromMenuDiscountDetailList = false;
		WeddingHostDetailActivity.isFromWeddingHostDetail = false;
		WeddingCarDetailActivity.isFromWeddingCarDetail = false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.auth_back:
				finish();
				break;
			case R.id.auth_commit:
				String auth_code = auth_code_edit.getText().toString().trim();
				// Empty after trimming means no code was typed, so nothing is sent.
				if(auth_code.equalsIgnoreCase("")){
					Toast.makeText(getBaseContext(), "请输入短信收到的验证码!", Toast.LENGTH_SHORT).show();
				}else{
					authByAsyncHttpClientPost(auth_code);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 方法说明:调用接口验证验证码是否正确
	 */
	public void authByAsyncHttpClientPost(String auth_code){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = AUTH_AUTH_CODE_LINK_REG;
		RequestParams params = new RequestParams();
		
		// is_register is 1 for the check, while the resend request in GetData sends is_login as
		// "0".
		params.put("is_register", 1);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("code", auth_code);
		params.put("jiguangid", JPushInterface.getRegistrationID(this));
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(getBaseContext(), "网络连接失败,请稍后重试!", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// This reply is read from "status", not "return", and only "1" counts as
						// success.
						String return_status = jsonObject.getString("status");
						String return_info = jsonObject.getString("info");
						if(return_status.equalsIgnoreCase("1")){
							Toast.makeText(getBaseContext(), return_info, Toast.LENGTH_SHORT).show();
							//进入首页面
							SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("my_mobile", mobile);
							editor.putString("my_password", password);
							// commit() writes the preferences synchronously, so they are stored
							// before Main_FA starts.
							editor.commit();
							Main_FA.isToLogin = true;
							Intent intent = new Intent(AuthCodeActivity.this,Main_FA.class);
							startActivity(intent);
							// Finishing removes this screen, so going back from the home screen
							// does not return to code entry.
							AuthCodeActivity.this.finish();
						}else{
							Toast.makeText(getBaseContext(), return_info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the running countdown so its callbacks stop updating auth_time after the
		// activity is gone.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * post重新获取验证码请求
	 */
	public void GetData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = AUTH_PHONE_LINK;
		RequestParams params = new RequestParams();
		
		params.put("mobile", mobile);
		params.put("password", password);
		// The resend repeats mobile and password, with is_login "0".
		params.put("is_login", "0");
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(getBaseContext(), "获取验证码失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject json = new JSONObject(result);
						String strStauts = json.getString("status");
						int status = Integer.parseInt(strStauts);
						// Only status 1 restarts the countdown; on any other value the button
						// stays enabled so the user can try again.
						if(status == 1){
							// Disabled at once, before the first tick of the new count arrives.
							auth_time.setEnabled(false);
							time = new TimeCount(60000, 1000);
							time.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	
	/**
	 * 内部类,数字倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			//完成
			auth_time.setText("重发");
			auth_time.setEnabled(true);
		}
		//每次都会走该方法
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 45999 ms shows "45s".
			auth_time.setText(millisUntilFinished / 1000 + "s");
			auth_time.setEnabled(false);
		}
	}
	/** 重新发送验证码链接 */
	private static final String AUTH_PHONE_LINK = ContentLink.URL_PATH + "/wap/index.php?" +
			"ctl=register_verify_phone&post_type=json&api_version=1.0";
}
