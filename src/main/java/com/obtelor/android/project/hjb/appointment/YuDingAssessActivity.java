/*
 * Shows a booking's hotel name and banquet-hall rows, lets the user pick a one-to-five star rating
 * and type a review, then posts both to the server. onCreate reads the booking id, hotel id, hotel
 * name, credentials and a JSON hall list from the launching intent. showStar records the rating in
 * point and repaints the five star images. The commit button checks point, then the text, before
 * GetData posts the review. On a server status of 1 the screen returns result code 3 to its caller
 * and closes.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.view.MyListView;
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

/**
 * 
 * 项目名称：hjb
 * 类名称：YuDingAssessActivity
 * 类描述： 预定评论评价Activity
 *
 */
public class YuDingAssessActivity extends Activity {
	
	/* 酒店名称 */
	private TextView jiudian_name_txt;
	/* 宴会厅信息列表 */
	private MyListView my_list;
	/**
	 * Rows parsed from the "yanhuiting_list" intent extra, each a map with keys yht_name,
	 * yht_price, yht_zhuoshu and yht_tuji1, handed to the list adapter.
	 */
	private List<HashMap<String,String>> list;
	private ImageView back;
	private EditText assess_content_edt;
	private String jiudian_name;
	private String jiudian_id;
	/* 点击提交评论评价 */
	private LinearLayout commit;
	/**
	 * Selected rating: 0 means no star chosen yet, 1 to 5 are set by showStar, and the commit
	 * handler refuses to submit while it is 0.
	 */
	private int point;
	private ImageView star_1;
	private ImageView star_2;
	private ImageView star_3;
	private ImageView star_4;
	private ImageView star_5;
	/**
	 * Filled in order star_1 to star_5, so index i stands for rating i + 1; showStar's repaint
	 * loop depends on this order.
	 */
	private List<ImageView> starlists;
	/* intent */
	Intent intent;
	/* 预约ID */
	private String yuyue_id;
	private String mobile;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yuding_assess_layout);
		
		// Kept as a field because GetData hands this same intent back through setResult on
		// success.
		intent=getIntent();
		/* 预约ID */
		yuyue_id=intent.getStringExtra("yuyue_id");
		/* 酒店ID */
		jiudian_id=intent.getStringExtra("jiudian_id");
		/* 酒店名称 */
		jiudian_name=intent.getStringExtra("jiudian_name");
		mobile=intent.getStringExtra("mobile");
		password=intent.getStringExtra("password");
		
		/* 酒店名称 */
		jiudian_name_txt=(TextView) findViewById(R.id.jiudian_name);
		jiudian_name_txt.setText(jiudian_name);
		
		/* 宴会厅列表信息 */
		list=initChildData(intent.getStringExtra("yanhuiting_list"));
		
		my_list=(MyListView)findViewById(R.id.assess_child_list);
		my_list.setAdapter(new ChildAssessView(YuDingAssessActivity.this, list));
		
		/* 评论内容初始化 */
		assess_content_edt=(EditText) findViewById(R.id.assess_content);
		
		star_1 = (ImageView) findViewById(R.id.star_1);
		star_2 = (ImageView) findViewById(R.id.star_2);
		star_3 = (ImageView) findViewById(R.id.star_3);
		star_4 = (ImageView) findViewById(R.id.star_4);
		star_5 = (ImageView) findViewById(R.id.star_5);
		starlists=new ArrayList<ImageView>();
		starlists.add(star_1);
		starlists.add(star_2);
		starlists.add(star_3);
		starlists.add(star_4);
		starlists.add(star_5);
		
		/* 返回键，结束Activity */
		back=(ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/* 点击提交按钮跳转 */
		commit=(LinearLayout) findViewById(R.id.commit_assess);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rating is checked first, then the trimmed text, and the request is sent only
				// when both pass; for example content of only spaces trims to empty and shows the
				// empty-content toast.
				if(point==0){
					Toast.makeText(YuDingAssessActivity.this.getBaseContext(), "请先选择星级评价!", Toast.LENGTH_SHORT).show();
				}else{
					String content=assess_content_edt.getText().toString().trim();
					if(TextUtils.isEmpty(content)){
						Toast.makeText(YuDingAssessActivity.this.getBaseContext(), "评价内容不能为空!", Toast.LENGTH_SHORT).show();
					}else{
						GetData(content);
					}
				}
			}
		});
	}

	/**
	 * 星级评价
	 * @param v
	 */
	public void showStar(View v){
		// Maps the clicked star's id to its rating; any other id takes the default branch, leaves
		// point unchanged and still repaints from the current value.
		switch (v.getId()) {
		case R.id.star_5:
			point=5;
			break;
		case R.id.star_4:
			point=4;
			break;
		case R.id.star_3:
			point=3;
			break;
		case R.id.star_2:
			point=2;
			break;
		case R.id.star_1:
			point=1;
			break;
		default:
			break;
		}
		// Stars at indices below point are lit; for example point 3 lights indices 0, 1 and 2 and
		// clears 3 and 4, and point 0 clears all five.
		for(int i=0;i<starlists.size();i++){
			if(point>i){
				starlists.get(i).setImageResource(R.drawable.on_select);
			}else{
				starlists.get(i).setImageResource(R.drawable.not_select);
			}
		}
	}
	
	/**
	 * 
	 * 方法描述：宴会厅列表信息
	 * @methodName：initChildData
	 * @return
	 */
	private List<HashMap<String,String>> initChildData(String yanhuiting_list){
		List<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
		try {
			// Each element must hold string values for name, price, zhuoshu and tuji1; a missing
			// key throws JSONException, which is caught below, and rows added before the failure
			// are kept.
			JSONArray ja=new JSONArray(yanhuiting_list);
			for(int i=0;i<ja.length();i++){
				HashMap<String,String> map=new HashMap<String, String>();
				JSONObject yht_jo=(JSONObject) ja.get(i);
				map.put("yht_name", yht_jo.getString("name"));
				map.put("yht_price", yht_jo.getString("price"));
				map.put("yht_zhuoshu", yht_jo.getString("zhuoshu"));
				map.put("yht_tuji1", yht_jo.getString("tuji1"));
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * 方法描述：提交评论评价
	 * @methodName：GetData
	 */
	public void GetData(String parmContent) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=add_supplier_dp&post_type=json&api_version=1.0";
		RequestParams params=new RequestParams();
		params.put("id", this.jiudian_id);
		params.put("yuyue_id", this.yuyue_id);
	     // The rating goes as its decimal string, and tags is always sent empty.
	     params.put("point", point + "");
	     params.put("content", parmContent);
	     params.put("mobile", this.mobile);
	     params.put("pwd", this.password);
	     params.put("tags", "");
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request is only logged; the user sees no message and the screen stays
				// open for another try.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Any other status code that reaches onSuccess is dropped without feedback.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String strStauts = jsonObject.getString("status");
						String strInfo = jsonObject.getString("info");
						// Status 1 means accepted: the server's info text is shown, result code 3
						// goes back to the caller, and the screen closes; any other status shows
						// the info text and keeps the form open.
						if (Integer.parseInt(strStauts) == 1) {
							Toast.makeText(YuDingAssessActivity.this.getBaseContext(), strInfo, Toast.LENGTH_SHORT).show();
							setResult(3, intent);
							finish();
						} else {
							Toast.makeText(YuDingAssessActivity.this.getBaseContext(), strInfo, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
}
