/*
 * Checks the user's current password before they change their mobile number. The check compares
 * the typed password with the one passed in the starting intent and makes no network call. On a
 * match it opens AlterMobileTwoActivity with the password and old number. When that screen returns
 * data for request code 0, this screen passes the new number back to its own caller and closes.
 * onCreate also clears three static flags on other screens.
 */
package com.obtelor.android.project.hjb.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

public class AlterMobileOneActivity extends Activity implements OnClickListener{
	private EditText login_password_edit;
	private String password;
	private LinearLayout back;
	private LinearLayout next_alter_view;
	private String mobile;
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_mobile_one_layout);
		
		Intent intent = getIntent();
		// The stored password is the only thing the typed text is checked against; the old mobile
		// is just forwarded to the next screen.
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		
		login_password_edit = (EditText)findViewById(R.id.login_password);
		
		back = (LinearLayout)findViewById(R.id.alter_mobile_one_back);
		back.setOnClickListener(this);
		
		next_alter_view = (LinearLayout)findViewById(R.id.next_alter_view);
		next_alter_view.setOnClickListener(this);
		
		// These static flags live on other classes, so clearing them here changes what those
		// screens see the next time they read them.
		MenuDiscountDetailList.isFromMenuDiscountDetailList = false;
		WeddingHostDetailActivity.isFromWeddingHostDetail = false;
		WeddingCarDetailActivity.isFromWeddingCarDetail = false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alter_mobile_one_back:
			this.finish();
			break;
		case R.id.next_alter_view:
			String login_password = login_password_edit.getText().toString();
			// The match is exact and case-sensitive, so "Abc" does not match "abc"; any mismatch,
			// including an empty field, only shows a toast.
			if(password.equals(login_password)){
				Intent to_two_alter_intent = new Intent(this,AlterMobileTwoActivity.class);
				to_two_alter_intent.putExtra("password", password);
				to_two_alter_intent.putExtra("mobile", mobile);
				// Request code 0 is the value onActivityResult tests, so the new number is
				// forwarded only for this launch.
				startActivityForResult(to_two_alter_intent, 0);
			}else{
				AndroidUtils.setToast(this,"密码不正确!");
			}
			break;
		default:
			break;
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 如果已经修改了手机号码,就把新手机号码返回给上一个页面
		 * */
		if(requestCode == 0 && data != null){
			// resultCode is not checked; any non-null data finishes this screen. The value read
			// under "new_mobile" is set by AlterMobileTwoActivity and is handed back under the key
			// "mobile".
			Intent intent = new Intent(this,Main_FA.class);
			intent.putExtra("mobile",data.getStringExtra("new_mobile"));
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is resumed here and paused in onPause, so the two calls stay
		// paired for each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
