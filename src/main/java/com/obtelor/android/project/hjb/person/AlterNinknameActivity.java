/*
 * Edits the user's nickname. The field is pre-filled with the old nickname from the launch intent.
 * Save trims the input, rejects it if empty or unchanged, and POSTs it with the password and
 * mobile. A reply whose "return" is not 0 puts the new nickname in the result intent and closes
 * the screen; a reply of 0 shows the server's message.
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

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterNinknameActivity extends Activity implements OnClickListener{
	
	private static final String ALTER_NINKNAME_LINK = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_edit_nick&r_type=1&api_version=1.0&is_debug=1";
	
	private EditText alter_ninkname_edit;
	private String old_ninkname;
	private String new_ninkname;
	private String password;
	private String mobile;
	private LinearLayout back;
	private LinearLayout save_ninkname;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_ninkname_layout);
		
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		old_ninkname = intent.getStringExtra("old_ninkname");
		
		alter_ninkname_edit = (EditText)findViewById(R.id.alter_ninkname);
		// The old value is shown so that saving without edits can be caught by the unchanged
		// check.
		alter_ninkname_edit.setText(old_ninkname);
		
		back = (LinearLayout)findViewById(R.id.ninkname_back);
		back.setOnClickListener(this);
		
		save_ninkname = (LinearLayout)findViewById(R.id.save_ninkname);
		save_ninkname.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ninkname_back:
			this.finish();
			break;
		case R.id.save_ninkname:
			// Trimming makes a spaces-only entry count as empty, and "  Ann " is saved as "Ann".
			new_ninkname = alter_ninkname_edit.getText().toString().trim();
			if(new_ninkname == null || new_ninkname.equalsIgnoreCase("")){
				AndroidUtils.setToast(this, "修改的昵称不能为空!");
			}else if(new_ninkname.equals(old_ninkname)){
				AndroidUtils.setToast(this, "昵称未修改!");
			}else{
				AlterNinknameByPost();
			}
			break;
		default:
			break;
		} 
	}
	
	/**
	 * Sends the nickname as a form field with the password and mobile, and reads new_ninkname from
	 * the field set just before in onClick.
	 */
	public void AlterNinknameByPost() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ALTER_NINKNAME_LINK;
		RequestParams params = new RequestParams();
		params.put("pwd", password);
		params.put("mobile", mobile);
		params.put("nickname", new_ninkname);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
				// A failed request is only logged; the user sees no message and stays on the
				// screen.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// Only 0 counts as failure; any other integer is treated as success.
						int status = Integer.parseInt(jsonObject.getString("return"));
						if(status == 0){
							AndroidUtils.setToast(getBaseContext(), jsonObject.getString("info"));
						}else{
							Intent back_home = new Intent(getBaseContext(),PersonDetialActivity.class);
							// The caller reads the saved value under "new_ninkname"; the intent's
							// target class does not matter for setResult.
							back_home.putExtra("new_ninkname",new_ninkname);
							setResult(Activity.RESULT_OK,back_home);
							finish();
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
	
	/**
	 * Returns the UTF-8 URL-encoded form of the text, or the input unchanged if the encoding is
	 * not supported.
	 */
	public String to_utf8(String addr){
		try {
			addr = URLEncoder.encode(addr,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return addr;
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
