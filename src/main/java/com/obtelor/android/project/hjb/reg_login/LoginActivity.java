/*
 * Logs a user in with mobile and password, posting them to LOGIN_LINK through a freshly cleared
 * PersistentCookieStore. When user_login_status is "1", it saves the typed credentials and
 * selected cookies to SharedPreferences and binds the JPush registration ID if there is one. It
 * then either opens Main_FA, when launched with extra temp="1", or returns result 10 with mobile
 * and password to the caller. A toggle switches password masking, the register and forgot-password
 * links open their screens under request code 1, and both exit paths hide the soft keyboard.
 */
package com.obtelor.android.project.hjb.reg_login;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Public so other classes can reach the login endpoint; it is built from ContentLink.URL_PATH.
	 */
	public static final String LOGIN_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";
	
	private TextView reg_btn;
	private TextView forger_btn;
	private LinearLayout back;
	private Button login_btn;
	private EditText login_mobile;
	private EditText login_password;
	
	private LinearLayout pwd_show;
	private CircularImage show_img;
	private TextView show_txt;
	private CircularImage hide_img;
	private TextView hide_txt;
	
	/**
	 * mobile and password are set on each login tap and read later by the async callback and
	 * BindJiguangId, so they hold the values from the most recent tap. A second tap before the
	 * reply arrives overwrites them.
	 */
	private String mobile;
	private String password;
	
	/**
	 * The launch intent; on a normal login it carries mobile and password back through
	 * setResult(10).
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		
		reg_btn = (TextView) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(this);
		forger_btn = (TextView) findViewById(R.id.forger_btn);
		forger_btn.setOnClickListener(this);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		login_mobile = (EditText) findViewById(R.id.login_phone_number);
		login_password = (EditText) findViewById(R.id.login_password_number);
        // Masked from the start; the pwd_show toggle switches between this and plain text.
        login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		back = (LinearLayout) findViewById(R.id.login_back);
		back.setOnClickListener(this);
		pwd_show = (LinearLayout)findViewById(R.id.pwd_show);
		pwd_show.setOnClickListener(this);
		show_img = (CircularImage)findViewById(R.id.show_img);
		show_txt = (TextView)findViewById(R.id.show_txt);
		hide_img = (CircularImage)findViewById(R.id.hide_img);
		hide_txt = (TextView)findViewById(R.id.hide_txt);
		
		intent = getIntent();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.pwd_show:
				// Only when both "show" views are visible does it switch to the "hide" views and
				// plain text. Any other state, including only one of them visible, falls back to
				// the "show" views and masking.
				if (show_img.getVisibility() == View.VISIBLE && show_txt.getVisibility() == View.VISIBLE) {
	                show_img.setVisibility(View.GONE);
	                show_txt.setVisibility(View.GONE);
	                hide_img.setVisibility(View.VISIBLE);
	                hide_txt.setVisibility(View.VISIBLE);
	                login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	            } else {
	                show_img.setVisibility(View.VISIBLE);
	                show_txt.setVisibility(View.VISIBLE);
	                hide_img.setVisibility(View.GONE);
	                hide_txt.setVisibility(View.GONE);
	                login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
	            }
	            login_password.postInvalidate();
	            // Setting a new transformation method can move the cursor, so the selection is put
	            // back at the end of the text when it is Spannable.
	            CharSequence charSequence = login_password.getText();
	            if (charSequence instanceof Spannable) {
	                Spannable spanText = (Spannable) charSequence;
	                Selection.setSelection(spanText, charSequence.length());
	            }
				break;
			case R.id.login_btn:
				mobile = login_mobile.getText().toString().trim();
				// Unlike the mobile number, the password is not trimmed, so leading or trailing
				// spaces are sent and a password of only spaces passes the empty check.
				password = login_password.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					AndroidUtils.setToast(LoginActivity.this, "手机号码不能为空!");
				} else if (TextUtils.isEmpty(password)) {
					AndroidUtils.setToast(LoginActivity.this, "登录密码不能为空!");
				} else {
					loginByAsyncHttpClientPost();
				}
				break;
			case R.id.reg_btn:
				Intent reg_intent = new Intent(LoginActivity.this,RegActivity.class);
				startActivityForResult(reg_intent, 1);
				break;
			case R.id.forger_btn:
				Intent forget_intent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
				startActivityForResult(forget_intent, 1);
				break;
			case R.id.login_back:
				Intent temp_in = getIntent();
				// Only a launch carrying extra temp equal to "1" opens Main_FA before finishing;
				// otherwise back just closes this screen.
				if(temp_in != null && temp_in.getStringExtra("temp")!=null && temp_in.getStringExtra("temp").equals("1")){
					Intent in = new Intent(LoginActivity.this,Main_FA.class);
					startActivity(in);
				}
				InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));   
				// The clicked view's window token is used to dismiss the keyboard before finish.
				manager.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏软键盘
			    finish();//返回到上级界面
				break;
		}
	}
	
	public void loginByAsyncHttpClientPost() {
		// A plain AsyncHttpClient is built here so a 60-second timeout and a cookie store can be
		// attached.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = LOGIN_LINK;
		client.setTimeout(60000);//连接超时为60s
		RequestParams params = new RequestParams();//此类是用来设置请求参数的
		params.put("mobile", mobile);
		params.put("password", password);
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);//作为cookie使用
		// Clearing the stored cookies before the request means the loop after login reads only
		// cookies set by this login reply.
		myCookieStore.clear();
		client.setCookieStore(myCookieStore);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable ex) {
				ex.printStackTrace();
				AndroidUtils.setToast(LoginActivity.this, "登录失败，请检查网络!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String ret_data = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(ret_data);
						// This reply reports success under user_login_status rather than status. A
						// missing key throws JSONException and ends up in the parse-failure toast
						// below.
						String return_status = jsonObject.getString("user_login_status");
						String return_info = jsonObject.getString("info");
						if(return_status.equalsIgnoreCase("1")){
							AndroidUtils.setToast(LoginActivity.this, return_info);
							SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("my_mobile", mobile);
							editor.putString("my_password", password);
							editor.commit();
							
							//取得保存在cookie中的phpsessionid
							List<Cookie> cookies = myCookieStore.getCookies();
					        // Names are matched with contains, checked in the order PHPSESSID,
					        // user_name, user_pwd, and each cookie matches at most one branch.
					        // Both user cookies go into the same myuser_cookie file under
					        // different keys.
					        for(Cookie cookie: cookies){
					            if(cookie.getName().contains("PHPSESSID")){//登陆时候
					                String phpsessid = cookie.getValue();
					                SharedPreferences sp_phpsessid = getSharedPreferences("phpsessid", Context.MODE_PRIVATE);
					    			SharedPreferences.Editor editor_sessiond = sp_phpsessid.edit();
					    			editor_sessiond.putString("php_sessid", phpsessid);
					    			editor_sessiond.commit();
					            }else if (cookie.getName().contains("user_name")){
					            	String strMobile = cookie.getValue();
					            	SharedPreferences sp_cookie_mobile = getSharedPreferences("myuser_cookie", Context.MODE_PRIVATE);
					    			SharedPreferences.Editor editor_mobile = sp_cookie_mobile.edit();
					    			editor_mobile.putString("my_mobile_cookie", strMobile);
					    			editor_mobile.commit();
					            }else if(cookie.getName().contains("user_pwd")){
					            	String strPwd = cookie.getValue();
					            	SharedPreferences sp_cookie_pwd = getSharedPreferences("myuser_cookie", Context.MODE_PRIVATE);
					    			SharedPreferences.Editor editor_pwd = sp_cookie_pwd.edit();
					    			editor_pwd.putString("my_password_cookie", strPwd);
					    			editor_pwd.commit();
					            }
					         }
							// Binding is skipped when the registration ID is empty, but resumePush
							// runs either way.
							String strJiguangID = JPushInterface.getRegistrationID(LoginActivity.this);
							if(!strJiguangID.equalsIgnoreCase("")){
								BindJiguangId(strJiguangID);
							}
							JPushInterface.resumePush(getApplicationContext());//重新唤起推送
							Intent temp_in = getIntent();
							// Same temp="1" check as the back button: in that case Main_FA opens
							// and no result is set. Otherwise the caller gets result 10 carrying
							// the credentials.
							if(temp_in != null && temp_in.getStringExtra("temp")!=null && temp_in.getStringExtra("temp").equals("1")){
								Intent in = new Intent(LoginActivity.this,Main_FA.class);
								startActivity(in);
							}else{
								intent.putExtra("mobile", mobile);
								intent.putExtra("password", password);
								setResult(10, intent);
							}
							// Finishes in both branches, after the success toast and the stored
							// values.
							finish();//返回上级界面
						}else{
							AndroidUtils.setToast(LoginActivity.this, return_info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Only JSON errors show a toast; other exceptions, such as a null intent
						// field, are only logged.
						AndroidUtils.setToast(LoginActivity.this, "数据解析失败!");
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts the logged-in mobile as "email" and the password as "pwd" together with the
	 * registration ID. It records bind_id "1" in the bindedID preferences only when is_binding is
	 * "1". Network and parse failures are only logged, so nothing is stored and no retry happens.
	 */
	private void BindJiguangId(String parmID){
		AsyncHttpUtils client = new AsyncHttpUtils(LoginActivity.this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=binding_mobile&act_2=bindJiguangId&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("email", mobile);
		params.put("pwd", password);
		params.put("jiguangid", parmID);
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
						if(jsonObject.getString("is_binding").equalsIgnoreCase("1")){
							SharedPreferences sp = getSharedPreferences("bindedID", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("bind_id", "1");
							editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	/**
     * 返回时隐藏软键盘
     */
    @Override
    public void onBackPressed() {
       // super.onBackPressed finishes the screen first, and the decor view's token is then used to
       // hide any open keyboard.
       super.onBackPressed();
       InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));   
       manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
	
}
