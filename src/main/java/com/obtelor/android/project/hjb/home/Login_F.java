/*
 * Shows a login form, checks the mobile number and password locally, and posts them to the
 * server's login endpoint through a freshly cleared persistent cookie store. If the JSON reply
 * reports success, it saves the credentials and selected cookies to shared preferences, binds the
 * push registration ID when one exists, resumes push and opens Main_FA. The view fields are filled
 * once by initView and reused across onCreateView calls. The mobile and password fields are
 * captured in onClick and read later by both network callbacks. onResume prefills the mobile field
 * from My_F's handed-over value or from the saved preferences.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.reg_login.ForgetPasswordActivity;
import com.obtelor.android.project.hjb.reg_login.RegActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_F extends Fragment implements View.OnClickListener{
	
	/**
	 * The query string asks for a JSON reply; BindJiguangId builds its own URL on the same base
	 * path with a different ctl.
	 */
	public static final String LOGIN_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";
	/**
	 * Set on each login tap; the callbacks read these fields when they run, not the values they
	 * held when the request was sent.
	 */
	private String mobile;
	private String password;
	/**
	 * A non-null value means initView has already run for this fragment instance.
	 */
	private View layout;
	private TextView reg_btn;
	private TextView forger_btn;
	private Button login_btn;
	private EditText login_mobile;
	private EditText login_password;
	private LinearLayout pwd_show;
	private CircularImage show_img;
	private TextView show_txt;
	private CircularImage hide_img;
	private TextView hide_txt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached view keeps initView from running again and re-looking up the
		// widgets.
		if(layout != null){
			return layout;
		}
		layout = (View) inflater.inflate(R.layout.login_f, container, false);
		initView();
		return layout;
	}
	
	private void initView(){
		reg_btn = (TextView) layout.findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(this);
		forger_btn = (TextView) layout.findViewById(R.id.forger_btn);
		forger_btn.setOnClickListener(this);
		login_btn = (Button) layout.findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		login_mobile = (EditText) layout.findViewById(R.id.login_phone_number);
		login_password = (EditText) layout.findViewById(R.id.login_password_number);
		// Masks the password from the start; onClick switches between this method and
		// HideReturnsTransformationMethod.
		login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwd_show = (LinearLayout) layout.findViewById(R.id.pwd_show);
		pwd_show.setOnClickListener(this);
		show_img = (CircularImage) layout.findViewById(R.id.show_img);
		show_txt = (TextView) layout.findViewById(R.id.show_txt);
		hide_img = (CircularImage) layout.findViewById(R.id.hide_img);
		hide_txt = (TextView) layout.findViewById(R.id.hide_txt);
	}
	
	@Override
	public void onClick(View v) {
		Intent reg_intent;
		Intent forget_intent;
		switch (v.getId()) {
		case R.id.pwd_show:
			// Both show widgets must be VISIBLE to unmask; any other combination, for example only
			// show_img visible, falls to the else branch and re-masks.
			if(show_img.getVisibility() == View.VISIBLE && show_txt.getVisibility() == View.VISIBLE){
				show_img.setVisibility(View.GONE);
				show_txt.setVisibility(View.GONE);
				hide_img.setVisibility(View.VISIBLE);
				hide_txt.setVisibility(View.VISIBLE);
				login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				show_img.setVisibility(View.VISIBLE);
				show_txt.setVisibility(View.VISIBLE);
				hide_img.setVisibility(View.GONE);
				hide_txt.setVisibility(View.GONE);
				login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			login_password.postInvalidate();
			//切换后将EditText光标置于末尾 
			CharSequence charSequence = login_password.getText();
			// The check only guards the cast, since Selection needs a Spannable.
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;

		case R.id.login_btn:
			// The mobile number is trimmed but the password is not, so leading or trailing spaces
			// in the password are sent as typed.
			mobile = login_mobile.getText().toString().trim();
			password = login_password.getText().toString();
			
			// The mobile number is checked first, so with both fields empty only the mobile-number
			// toast appears.
			if(TextUtils.isEmpty(mobile)){
				AndroidUtils.setToast(getActivity(), "手机号码不能为空!");
			}else if(TextUtils.isEmpty(password)){
				AndroidUtils.setToast(getActivity(), "登录密码不能为空!");
			}else {
				loginByAsyncHttpClientPost();
			}
			break;

		case R.id.reg_btn:
			reg_intent = new Intent(getActivity(), RegActivity.class);
			// Both screens are started with request code 1, so their results cannot be told apart
			// by code.
			startActivityForResult(reg_intent, 1);
			break;

		case R.id.forger_btn:
			forget_intent = new Intent(getActivity(), ForgetPasswordActivity.class);
			startActivityForResult(forget_intent, 1);
			break;

		default:
			break;
		}
	}
	
	public void loginByAsyncHttpClientPost(){
    	AsyncHttpClient client = new AsyncHttpClient();
		String url = LOGIN_LINK;
		// 1000 * 60 = 60000 ms timeout.
		client.setTimeout(1000 * 60);
		RequestParams params = new RequestParams();
       	params.put("mobile", mobile);
       	params.put("password", password);
       	
       	//保存登录成功的cookie
        final PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
        myCookieStore.clear(); //每次都清除cookie,轻易不更改。
        client.setCookieStore(myCookieStore);
       	client.post(url, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is handled; any other success status leaves the screen unchanged
				// without a message.
				if (statusCode == 200) { // HttpStatus.SC_OK
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// getString throws JSONException if either key is missing, which shows the
						// parse-failure toast.
						String return_status = jsonObject.getString("user_login_status");
						String return_info = jsonObject.getString("info");
						if(return_status.equalsIgnoreCase("1")){   //登录成功
							AndroidUtils.setToast(getActivity(), return_info);
							// The "myuser" file is what onResume reads back to prefill the mobile
							// field.
							SharedPreferences sp = getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("my_mobile", mobile);
							editor.putString("my_password", password);
							editor.commit();
							
							//保存cookie
							List<Cookie> cookies = myCookieStore.getCookies();
							for (Cookie cookie : cookies) {
								// Matching uses contains and the branches are tested in order, so
								// a cookie name holding both substrings is stored only by the
								// first matching branch.
								if(cookie.getName().contains("PHPSESSID")){ //保存从服务器取得的phpsessid
									String phpsessid = cookie.getValue();
									
									SharedPreferences sp2 = getActivity().getSharedPreferences("phpsessid", 
											Context.MODE_PRIVATE);
									SharedPreferences.Editor editor2 = sp2.edit();
									editor2.putString("php_sessid", phpsessid);
									editor2.commit();
								}else if(cookie.getName().contains("user_name")){ //保存从服务器取得的mobile_cookie
									String strMobile = cookie.getValue();
									
									// The user_name and user_pwd cookies share the "myuser_cookie"
									// file under different keys.
									SharedPreferences sp5 = getActivity().getSharedPreferences("myuser_cookie", 
											Context.MODE_PRIVATE);
									SharedPreferences.Editor editor5 = sp5.edit();
									editor5.putString("my_mobile_cookie", strMobile);
									editor5.commit();
								}else if(cookie.getName().contains("user_pwd")){ //保存从服务器取得的pwd_cookie
									String strPwd = cookie.getValue();
									
									SharedPreferences sp6 = getActivity().getSharedPreferences("myuser_cookie", 
											Context.MODE_PRIVATE);
									SharedPreferences.Editor editor6 = sp6.edit();
									editor6.putString("my_password_cookie", strPwd);
									editor6.commit();
								}
							}
							//登录成功后,远端绑定激光ID
							String strJiguangID = JPushInterface.getRegistrationID(getActivity());
							if(!strJiguangID.equalsIgnoreCase("")){  //如果没有设置过激光ID,则跳过绑定激光ID
								// The bind is a separate asynchronous request; navigation below
								// does not wait for its reply.
								BindJiguangId(strJiguangID);
							}
							
							JPushInterface.resumePush(getActivity().getApplicationContext());
							
							Intent temp_in = getActivity().getIntent();
							// With the extra "temp" equal to "1" the fragment just opens Main_FA.
							// Otherwise it hides the keyboard, sets the static Main_FA.isToMy flag
							// and starts Main_FA through the activity.
							if(temp_in != null && temp_in.getStringExtra("temp") != null && 
									temp_in.getStringExtra("temp").equals("1")){
								Intent in = new Intent(getActivity(), Main_FA.class);
								startActivity(in);
							}else{
								//默认：直接进入My_F
								//隐藏软键盘
								InputMethodManager imm = (InputMethodManager)getActivity().
					                            getSystemService(Context.INPUT_METHOD_SERVICE);
								// The decor view's token is used so the keyboard is hidden
								// whichever field has focus.
								imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0); 
								
								Main_FA.isToMy = true;
								Intent in = new Intent(getActivity(), Main_FA.class);
								getActivity().startActivity(in);
							}
						}else{   //登录失败
							AndroidUtils.setToast(getActivity(), return_info);
						}
					} catch (JSONException e) {
						// Only JSON errors show a toast; any other exception thrown in the success
						// path is just logged.
						e.printStackTrace();
						AndroidUtils.setToast(getActivity(), "数据解析失败!");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// The fragment may be detached by the time the failure arrives, so the toast is
				// shown only when an activity exists.
				if (getActivity() != null)
					AndroidUtils.setToast(getActivity(), "登录失败，请检查网络!");
			}
		});
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// isFromMy_F works as a one-shot flag. Clearing it here makes the next resume fall back to
		// the saved mobile number.
		if(My_F.isFromMy_F){
			login_mobile.setText(My_F.strSavedUser); //from My_F
			My_F.isFromMy_F = false;
		}else{
			// The empty default leaves the field blank when no login has been saved.
			String strMobile = getActivity().getSharedPreferences("myuser", 
					Context.MODE_PRIVATE).getString("my_mobile", "");
			login_mobile.setText(strMobile);
		}
	}
	
	/**
	 * Sends the current mobile and password as "email" and "pwd" together with the registration
	 * ID.
	 */
	private void BindJiguangId(String parmID){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=binding_mobile&act_2=bindJiguangId&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
       	params.put("email", mobile);
       	params.put("pwd", password);
       	params.put("jiguangid", parmID);

       	client.post(url, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Also checks for an attached activity, because the preference write below needs
				// one.
				if (statusCode == 200 && getActivity() != null) { // HttpStatus.SC_OK
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						String strIs_binding = jsonObject.getString("is_binding");
						// Only a "1" reply is recorded; other values and failures leave any
						// earlier "bind_id" in "bindedID" unchanged.
						if(strIs_binding.equalsIgnoreCase("1")){   //已绑定
							SharedPreferences sp = getActivity().getSharedPreferences("bindedID", 
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("bind_id", "1");
							editor.commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}
}
