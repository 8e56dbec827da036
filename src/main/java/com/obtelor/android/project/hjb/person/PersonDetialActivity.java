/*
 * Shows the profile of the account whose mobile and password arrive as extras, loading it from the
 * user_center endpoint on start. Each row opens an editor for result, passing the credentials and
 * the current value held in the fields. onActivityResult writes the returned value back into the
 * field and its label. The activity's own result stays RESULT_OK with the current credentials, so
 * whoever opened it learns about a changed mobile number.
 */
package com.obtelor.android.project.hjb.person;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料:显示昵称、性别、手机号、收货地址,进入各修改页面并显示修改结果
 */
public class PersonDetialActivity extends Activity implements View.OnClickListener {
	/**
	 * These codes tell onActivityResult which editor returned; the password editor is started
	 * without a result and has no code.
	 */
	private static final int REQ_NINKNAME = 1, REQ_SEX = 2, REQ_ADDRESS = 3, REQ_MOBILE = 4;

	private String mobile, password;
	private String ninkname = "";
	private int sex = -1;	//1男 0女 -1保密
	private String address = "";
	/**
	 * Region ids come from the server or from the address editor; they are null when the server
	 * sent an empty or "0" id.
	 */
	private String region_lv2, region_lv3, region_lv4;

	private TextView tv_ninkname, tv_sex, tv_mobile, tv_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_detial);

		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");

		findViewById(R.id.person_back).setOnClickListener(this);
		findViewById(R.id.rl_ninkname).setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.rl_mobile).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_password).setOnClickListener(this);
		tv_ninkname = (TextView) findViewById(R.id.tv_ninkname);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_mobile.setText(mobile);

		// Setting the result first means leaving at once still returns the credentials. The
		// profile request is asynchronous and fills the labels only when it answers.
		ReturnUser();
		GetPersonInfo();
	}

	@Override
	public void onClick(View v) {
		// Every editor receives the credentials; the back row finishes before any Intent is sent.
		Intent it = new Intent();
		it.putExtra("mobile", mobile);
		it.putExtra("password", password);
		switch (v.getId()) {
		case R.id.person_back:
			finish();
			return;
		case R.id.rl_ninkname:
			it.setClass(this, AlterNinknameActivity.class);
			it.putExtra("old_ninkname", ninkname);
			startActivityForResult(it, REQ_NINKNAME);
			break;
		case R.id.rl_sex:
			it.setClass(this, AlterSexActivity.class);
			it.putExtra("old_sex", sex);
			startActivityForResult(it, REQ_SEX);
			break;
		case R.id.rl_address:
			it.setClass(this, AlterAddressActivity.class);
			it.putExtra("address", address);
			it.putExtra("region_lv2", region_lv2);
			it.putExtra("region_lv3", region_lv3);
			it.putExtra("region_lv4", region_lv4);
			startActivityForResult(it, REQ_ADDRESS);
			break;
		case R.id.rl_mobile:
			it.setClass(this, AlterMobileOneActivity.class);
			startActivityForResult(it, REQ_MOBILE);
			break;
		case R.id.rl_password:
			it.setClass(this, AlterPasswordActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty return leaves all fields and labels unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQ_NINKNAME:
			ninkname = data.getStringExtra("new_ninkname");
			tv_ninkname.setText(ninkname);
			break;
		case REQ_SEX:
			// A missing extra falls back to -1 and shows as 保密.
			sex = data.getIntExtra("new_sex", -1);
			ShowSex();
			break;
		case REQ_ADDRESS:
			address = data.getStringExtra("details_address");
			region_lv2 = data.getStringExtra("region_lv2");
			region_lv3 = data.getStringExtra("region_lv3");
			region_lv4 = data.getStringExtra("region_lv4");
			// The label joins the editor's region text (extra "address") with the detail address,
			// the same region + address form used when loading.
			tv_address.setText(data.getStringExtra("address") + address);
			break;
		case REQ_MOBILE:
			// 新手机号用于之后的请求
			mobile = data.getStringExtra("mobile");
			tv_mobile.setText(mobile);
			// commit writes synchronously, so the stored number is updated before the result is
			// refreshed.
			getSharedPreferences("myuser", Context.MODE_PRIVATE).edit().putString("my_mobile", mobile).commit();
			ReturnUser();
			break;
		}
	}

	// 返回上一页的帐号
	private void ReturnUser() {
		Intent result = new Intent();
		result.putExtra("mobile", mobile);
		result.putExtra("password", password);
		setResult(RESULT_OK, result);
	}

	private void ShowSex() {
		// 1 shows 男, 0 shows 女, and any other value, such as -1 or 2, shows 保密.
		tv_sex.setText(sex == 1 ? "男" : sex == 0 ? "女" : "保密");
	}

	// 地区id为空或0时不传
	private String RegionId(JSONObject json, String key) {
		String id = json.optString(key);
		// optString gives "" for an absent key, so "" and "0" both map to null while "12" stays
		// "12".
		return id.equals("") || id.equals("0") ? null : id;
	}

	//获取个人资料
	public void GetPersonInfo() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=user_center&post_type=json" + ContentLink.VERSION;
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed; other success codes change nothing.
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						// getString throws when nickname is absent, and because it is read first,
						// the catch then leaves every field untouched.
						ninkname = jsonObject.getString("nickname");
						// The label shows 未设置 for an empty name, but the field keeps "", which is
						// what the nickname editor receives.
						tv_ninkname.setText(ninkname.equals("") ? "未设置" : ninkname);
						sex = jsonObject.optInt("sex", -1);
						ShowSex();
						address = jsonObject.optString("address");
						tv_address.setText(jsonObject.optString("region") + address);
						region_lv2 = RegionId(jsonObject, "region_lv2");
						region_lv3 = RegionId(jsonObject, "region_lv3");
						region_lv4 = RegionId(jsonObject, "region_lv4");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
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
