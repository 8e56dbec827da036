/*
 * Shows a dialog-style screen summarising one appointment: the name and date extras fill two
 * labels, and the yht_json extra is parsed into one row per entry with name, price per table and
 * table count. The temp extra decides what the buttons do. With temp 1, btn2 posts a cancel
 * request built from the yuyue_id, mobile and password extras and, when the server answers status
 * 1, returns result code 99 with the launching intent before finishing. With any other temp both
 * buttons just close the screen.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogCancelActivity extends Activity implements OnClickListener{
	
	private TextView yuding_date_txt;
	private TextView cancel_jiudian_name;
	private LinearLayout cancel_yht_data;
	private Button btn1;
	private Button btn2;
	private String mobile;
	private String password;
	private String id;
	/**
	 * Mode flag from the launching intent; it is 0 when the extra is absent, and only 1 enables
	 * the cancel request.
	 */
	private int temp;
	/**
	 * The launching intent, kept so it can be handed back as the result data after a successful
	 * cancel.
	 */
	Intent cancel_intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cancel_yuding_dialog);
		cancel_intent = getIntent();
		String jiudian_name = cancel_intent.getStringExtra("jiudain_name");
		String yuding_date = cancel_intent.getStringExtra("yuding_date");
		mobile = cancel_intent.getStringExtra("mobile");
		password = cancel_intent.getStringExtra("password");
		id = cancel_intent.getStringExtra("yuyue_id");
		temp = cancel_intent.getIntExtra("temp", 0);
		cancel_yht_data = (LinearLayout) findViewById(R.id.cancel_yht_data);
		yuding_date_txt = (TextView) findViewById(R.id.yuding_date);
		yuding_date_txt.setText(yuding_date);
		cancel_jiudian_name = (TextView) findViewById(R.id.cancel_jiudian_name);
		cancel_jiudian_name.setText(jiudian_name);
		List<HashMap<String, String>> list = initChildData(cancel_intent.getStringExtra("yht_json"));
		// Each entry becomes a horizontally centred row of three white-backed labels added to
		// cancel_yht_data; an empty or unparsable JSON array gives no rows.
		for(int i=0; i<list.size();i++){
			HashMap<String, String>map = list.get(i);
			LinearLayout lin = new LinearLayout(this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.CENTER_HORIZONTAL;
			lin.setLayoutParams(params);
			TextView yht_name = new TextView(this);
			yht_name.setTextColor(getResources().getColor(R.color.word_color));
			yht_name.setBackgroundColor(getResources().getColor(R.color.tv_White));
			yht_name.setText(map.get("yht_name"));
			TextView price = new TextView(this);
			price.setTextColor(getResources().getColor(R.color.word_color));
			price.setBackgroundColor(getResources().getColor(R.color.tv_White));
			price.setText(" ¥" + map.get("yht_price") + "/桌");
			TextView yht_zhuoshu = new TextView(this);
			yht_zhuoshu.setTextColor(getResources().getColor(R.color.word_color));
			yht_zhuoshu.setBackgroundColor(getResources().getColor(R.color.tv_White));
			yht_zhuoshu.setText(" x" + map.get("yht_zhuoshu") + "桌");
			lin.addView(yht_name);
			lin.addView(price);
			lin.addView(yht_zhuoshu);
			cancel_yht_data.addView(lin);
		}
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
		// In cancel mode the buttons are relabelled as back and cancel appointment; otherwise the
		// layout's own labels stay and both buttons only finish.
		if(temp==1){
			btn1.setText("    返回    ");
			btn2.setText("取消预约");	
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn1:
			finish();
			break;
		case R.id.btn2:
			if(temp==1){
				GetData();
			}else{
				finish();
			}
			break;
		
		}
	}
	/**
	 * Reads name, price and zhuoshu from each object of a JSON array into one map per entry. A
	 * JSONException stops parsing, and the entries built before it are still returned.
	 */
	private List<HashMap<String, String>> initChildData(String json) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject yht_jo = (JSONObject) jsonArray.get(i);
				String yht_name = yht_jo.getString("name");
				// Names longer than six characters keep their first six plus "... ", e.g. an
				// eight-character name becomes six characters followed by the suffix.
				if(yht_name.length()>6){
					yht_name=yht_name.substring(0, 6)+"... ";
				}
				map.put("yht_name",yht_name);
				map.put("yht_price", yht_jo.getString("price"));
				map.put("yht_zhuoshu", yht_jo.getString("zhuoshu"));
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent so that its time in the
		// foreground is counted.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Posts id, mobile and pwd to the cancel endpoint. The reply is handled asynchronously, so the
	 * screen stays open until a callback finishes it.
	 */
	public void GetData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_yuyue&act_2=cancel&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("mobile", mobile);
		params.put("pwd", password);
		client.post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					error.printStackTrace();
					// A network failure only shows a toast and leaves the dialog open.
					Toast.makeText(DialogCancelActivity.this, "网络异常，取消失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					// A success callback with any code other than 200 is ignored without feedback.
					if (statusCode == 200) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strStauts = jsonObject.getString("status");
							String strInfo = jsonObject.getString("info");
							// Only status 1 counts as cancelled: result code 99 reaches the
							// caller's onActivityResult. Any other status shows the server's info
							// text and keeps the dialog open.
							if (Integer.parseInt(strStauts) == 1) {
								setResult(99,cancel_intent);
								finish();
							} else {
								Toast.makeText(DialogCancelActivity.this,strInfo, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Malformed JSON is only logged; no toast appears and the dialog stays
							// open.
							e.printStackTrace();
						}

					}
				}
			});
		
	}

}
