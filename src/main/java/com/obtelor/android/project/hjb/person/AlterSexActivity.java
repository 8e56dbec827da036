/*
 * Lets the user pick one of three sex options, marks the pick with a colored title and a visible
 * check icon, and posts it to the server on save. The starting choice comes from the "old_sex"
 * extra (default -1), and the sex field is updated on each tap, so a save sends the latest pick.
 * On a nonzero "return" value the activity finishes with RESULT_OK and the chosen value under
 * "new_sex"; on 0 it only toasts the server's info text.
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterSexActivity extends Activity implements View.OnClickListener{
	//性别选择布局
	private RelativeLayout man,woman,secrecy;
	//返回键
	private LinearLayout back;
	private LinearLayout sex_commit;
	private ImageView man_img,woman_img,secrecy_img;
	private TextView man_title,woman_title,secrecy_title;
	//分别对应 1男 0女 -1保密
	private int sex;
	//更改性别接口链接
	private static final String EDIT_SEX_LINK = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_edit_sex&r_type=1&api_version=1.0&is_debug=1";
	/**
	 * Credentials passed in by the caller and resent with every save request; either is null if
	 * its extra is missing.
	 */
	private String password,mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_sex_layout);
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		// Any value other than 1, 0 or -1 leaves all three options unmarked, since
		// isShowCheckedSytleSelect matches none of them.
		sex = intent.getIntExtra("old_sex", -1);
		
		man = (RelativeLayout) findViewById(R.id.sex_man);
		man.setOnClickListener(this);
		man_img = (ImageView) findViewById(R.id.man_red_gou);
		man_title = (TextView) findViewById(R.id.man_title);
		
		woman = (RelativeLayout) findViewById(R.id.sex_woman);
		woman.setOnClickListener(this);
		woman_img = (ImageView) findViewById(R.id.woman_red_gou);
		woman_title = (TextView) findViewById(R.id.woman_title);
		
		secrecy = (RelativeLayout) findViewById(R.id.sex_secrecy);
		secrecy.setOnClickListener(this);
		secrecy_img = (ImageView) findViewById(R.id.secrecy_red_gou);
		secrecy_title = (TextView) findViewById(R.id.secrecy_title);
		
		back = (LinearLayout) findViewById(R.id.sex_back);
		back.setOnClickListener(this);
		sex_commit = (LinearLayout) findViewById(R.id.save_sex);
		sex_commit.setOnClickListener(this);
		
		// -10 is not a view id, so only the sex value decides which option is marked.
		isShowCheckedSytleSelect(-10, sex);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sex_back:
				finish();
				break;
			case R.id.save_sex://保存个人中心的性别，调用更改性别接口
				AlterSexByPost();
				break;
			case R.id.sex_man://选择了男
				// The marking gets the new value as its argument, so it does not matter that the
				// field is assigned afterwards.
				isShowCheckedSytleSelect(R.id.sex_man,1);
				sex = 1;
				break;
			case R.id.sex_woman://选择了女
				isShowCheckedSytleSelect(R.id.sex_woman,0);
				sex = 0;
				break;
			case R.id.sex_secrecy://选择了保密
				isShowCheckedSytleSelect(R.id.sex_secrecy,-1);
				sex = -1;
				break;
			default:
				break;
		}
	}
	
	/**
	 * 方法说明:设置是否显示三个选择项中的选中样式
	 * 传回参数说明:
	 * @param tv textview
	 * @param img 红勾图标
	 * @param ischecked 是否被选中
	 */
	private void isShowCheckedSytle(TextView tv,ImageView img,boolean ischecked){
		// Selected rows use title_color and show the check icon; the others use word_color and
		// hide the icon with GONE, which also frees its space in the layout.
		if(ischecked){
			tv.setTextColor(getResources().getColor(R.color.title_color));
			img.setVisibility(View.VISIBLE);
		}else{
			tv.setTextColor(getResources().getColor(R.color.word_color));
			img.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 方法说明:选择了哪个选择项
	 * 传回参数说明:
	 * @param sex 0女 1男 -1保密
	 */
	private void isShowCheckedSytleSelect(int v_id,int sex){
		// The three checks are separate ifs, not else-ifs; onClick always passes a matching id and
		// value, so one block applies. With a mismatched pair such as (R.id.sex_man, 0), the man
		// block runs and then the woman block, so woman ends up marked.
		if(v_id == R.id.sex_man || sex == 1){
			isShowCheckedSytle(man_title,man_img,true);
			isShowCheckedSytle(woman_title,woman_img,false);
			isShowCheckedSytle(secrecy_title,secrecy_img,false);
		}
		if(v_id == R.id.sex_woman || sex == 0){
			isShowCheckedSytle(man_title,man_img,false);
			isShowCheckedSytle(woman_title,woman_img,true);
			isShowCheckedSytle(secrecy_title,secrecy_img,false);
		}
		if(v_id == R.id.sex_secrecy || sex == -1){
			isShowCheckedSytle(man_title,man_img,false);
			isShowCheckedSytle(woman_title,woman_img,false);
			isShowCheckedSytle(secrecy_title,secrecy_img,true);
		}
	}
	
	/**
	 * 方法说明:调用接口更改性别(post请求,不把请求附到链接上)
	 */
	public void AlterSexByPost(){
		// The request runs asynchronously; the callbacks below fire later on the handler's thread,
		// possibly after further taps.
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = EDIT_SEX_LINK;
		
		RequestParams params = new RequestParams();
		params.put("pwd", password);
		params.put("mobile", mobile);
		// sex is read when save is tapped, so a later tap does not change a request already sent.
		params.put("sex", sex);
		
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures are only logged; the user sees nothing and the screen stays open.
				error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// "return" is read as a string and parsed; a non-numeric value throws
						// NumberFormatException, which the generic catch below only logs.
						int status = Integer.parseInt(jsonObject.getString("return"));
						// 0 means the server refused and its info text is shown; any other number
						// counts as success.
						if(status == 0){
							AndroidUtils.setToast(getBaseContext(), jsonObject.getString("info"));
						}else{
							//返回到个人中心
							Intent back_home = new Intent(getBaseContext(),PersonDetialActivity.class);
							// The caller reads the saved value from "new_sex" along with
							// RESULT_OK; the target class of this intent plays no part in
							// setResult.
							back_home.putExtra("new_sex", sex);
							setResult(RESULT_OK,back_home);
							finish();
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
		MobclickAgent.onResume(this);		                //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
