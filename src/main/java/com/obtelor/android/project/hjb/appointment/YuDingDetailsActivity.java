/*
 * Shows one booking's details: the hotel, its date slot, times, deposit, remaining amount, remarks
 * and the booked banquet halls. onCreate reads the booking id, credentials, a status label and a
 * sequence number from the intent, binds every view, then calls GetData last. GetData posts the
 * booking id with the credentials and fills the views from the response's "item" object. The
 * numeric status in that object decides which rows are shown and how they are titled. The hotel
 * image stays disabled until the response is fully applied; tapping it then opens the hotel detail
 * screen for that location and today's date.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定详情查看
 * 
 */
public class YuDingDetailsActivity extends Activity implements View.OnClickListener{

	private LinearLayout back;
	private Intent intent;
	private String yuyue_id;
	private String mobile;
	private String password;

	/*订单信息*/
	private TextView txt1, txt2;
	private TextView dindan_title, dindan_num_title, yuding_time_title, cancel_time_title;
	private TextView jiudian_name_txt, yuyue_time_txt, kanchang_txt;
	private ImageView img_iv;
	private ListView list;
	
	/*定金与尾款*/
	private TextView dingjin_txt, remain_txt;
	TextView title;
	private TextView dingjin_title, remain_title;
	private TextView beizhu_title, beizhu_content;
	private TextView cancel_time;
	
	/**
	 * Location id from the response, sent as HotelID when the image is tapped; the image is
	 * disabled until GetData sets it.
	 */
	private String gLocationID;
	private String gCurDate;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yuding_details_layout);
		
		// Today's date as year.month.day separated by dots, passed on as the DATE extra.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd"); 
		gCurDate = sdf.format(new Date());
		
		intent = getIntent();
		//接收intent传递过来的数据
		yuyue_id = intent.getStringExtra("yuyue_id");
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");
		// The status label sets the screen title and is copied into every hall row GetData builds.
		String status_format = intent.getStringExtra("status_format");
		String xuhao = intent.getStringExtra("xuhao");

		
		txt1 = (TextView) findViewById(R.id.dindan_num);
		// Starts as the sequence number from the intent; for status 4 or 5 GetData replaces it
		// with the order number.
		txt1.setText(xuhao);
		
		txt2 = (TextView) findViewById(R.id.yuding_time);
		
		cancel_time_title = (TextView) findViewById(R.id.cancel_time_title);  // 取消 /预定时间
		cancel_time = (TextView) findViewById(R.id.cancel_time);

		
		dindan_title = (TextView) findViewById(R.id.dindan_title);            // 移动预定信息的标题
		dindan_num_title = (TextView) findViewById(R.id.dindan_num_title); 
		yuding_time_title = (TextView) findViewById(R.id.yuding_time_title);
		
		jiudian_name_txt = (TextView) findViewById(R.id.details_jiudian_name);
		img_iv = (ImageView) findViewById(R.id.jiudian_img);
		// Disabled so a tap cannot open hotel details before gLocationID has been filled by the
		// response.
		img_iv.setEnabled(false);
		img_iv.setOnClickListener(this);
		
		yuyue_time_txt = (TextView) findViewById(R.id.yuyue_time);
		kanchang_txt = (TextView) findViewById(R.id.kanchang_time);
		
		dingjin_txt = (TextView) findViewById(R.id.dingjin_money);
		remain_txt = (TextView) findViewById(R.id.remain_money);
		
		list = (ListView) findViewById(R.id.yuding_details_list);
		list.setDividerHeight(0);  //去掉listview 之间的分割线
		
		back = (LinearLayout) findViewById(R.id.img_back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.txt_tips);
		// The title is the status label followed by 详情.
		title.setText(status_format + "详情");
		
		dingjin_title = (TextView) findViewById(R.id.dingjin_title);
		remain_title = (TextView) findViewById(R.id.remain_title);
		
		beizhu_title = (TextView) findViewById(R.id.beizhu_title);
		beizhu_content = (TextView) findViewById(R.id.beizhu_content);
		
		// Called only after every view has been found, because the response callback writes
		// straight into these fields.
		GetData(status_format);
	}
	

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
			
		case R.id.jiudian_img:
			// Opens the hotel detail screen only when Util.isFastClick() returns false, passing
			// the location id and today's date.
			if(!Util.isFastClick()){
				Intent i = new Intent(this, HotelDetailActivity.class);
				i.putExtra("HotelID", gLocationID);
				i.putExtra("DATE", gCurDate);
				startActivity(i);									
			}
			break;
		}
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
	 * 初始化界面数据
	 * @param parmStatus_format
	 */
	public void GetData(final String parmStatus_format) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Posts the booking id, mobile and pwd; the answer's "item" object holds the hotel, times,
		// money fields, remarks and the hall array.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_yuyue&act_2=view&post_type=json&api_version=1.0";
		RequestParams params=new RequestParams();
		//输入参数
		params.put("id", yuyue_id);
		params.put("mobile", mobile);
		params.put("pwd", password);
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Non-200 codes are ignored. Any missing key throws before the views are touched,
				// leaving the layout defaults and the image still disabled.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						//获取预定酒店信息
						org.json.JSONObject jsonSubObject = jsonObject.getJSONObject("item");
						
						// Status string drives the visibility rules below: -1 and 3 show a cancel
						// row, 4 and 5 retitle the order block, 5 hides the money rows, 4 shows
						// the remarks.
						String strStatus = jsonSubObject.getString("status");
						
						gLocationID = jsonSubObject.getString("location_id");
						String strHotelName = jsonSubObject.getString("name");
						String strHotelImg = jsonSubObject.getString("index_img1");
						
						String strDangQi = jsonSubObject.getString("dangqi");
						String strActionTime = jsonSubObject.getString("action_time");
						
				        String strDingJin = jsonSubObject.getString("dingjin");
				        String strSheYuPrice = jsonSubObject.getString("sheyu_price");
				        
				        String strOrderNo = jsonSubObject.getString("orderno");
				        String strYuDingTime = jsonSubObject.getString("yuding_time");
				        String strCancelTime = jsonSubObject.getString("cancel_time");

				        String strCreateTime = jsonSubObject.getString("create_time");
				        //预定时间
					    String strYudingTime = jsonSubObject.getString("yuding_time");
						
						//获取预定宴会厅ListView列表
						JSONArray jsonSubArray = jsonSubObject.getJSONArray("yanhuiting_list");
						
						int itemsLength = jsonSubArray.length();
						List<HashMap<String, String>> yhtList = new ArrayList<HashMap<String, String>>();
						
						// Each hall row gets name, floor, price and zhuoshu, plus the status label
						// from the intent.
						for (int i = 0; i < itemsLength; i++) {
							
							HashMap<String, String> map = new HashMap<String, String>();
							org.json.JSONObject jo = (org.json.JSONObject) jsonSubArray.get(i);
							
							map.put("yht_name", jo.getString("name"));
							map.put("floor", jo.getString("floor"));
							map.put("price", jo.getString("price"));
							map.put("zhuoshu", jo.getString("zhuoshu"));
							map.put("status_format", parmStatus_format);
							
							yhtList.add(map);
						} 
						// 获取预定备注
				        String strBeizhu = jsonSubObject.getString("beizhu");
				        
						
						// Label shows create_time inline; for status 4 or 5 it is overwritten
						// below with the plain label 预定时间.
						yuding_time_title.setText("预约时间:   " + strCreateTime);
						// Status -1 titles the row 取消时间 and status 3 titles it 档期关闭时间; both show
						// cancel_time, and every other status hides the row.
						if (strStatus.equals("-1") || strStatus.equals("3"))
						{
							cancel_time_title.setVisibility(View.VISIBLE);
							cancel_time.setVisibility(View.VISIBLE);
							if (strStatus.equals("-1"))  //已取消
								cancel_time_title.setText("取消时间:");
							else if (strStatus.equals("3"))  //预定失败
								cancel_time_title.setText("档期关闭时间:");
							cancel_time.setText(strCancelTime);
						}
						else
						{
							cancel_time_title.setVisibility(View.GONE);
							cancel_time.setVisibility(View.GONE);
						}
						
						// For status 4 or 5 the block is retitled as order information, and txt1
						// switches to the order number.
						if (strStatus.equals("4") || strStatus.equals("5")) //预约成功 或 赠送档期
						{
							dindan_title.setText("订单信息");                 //移动预定信息 的标题
							dindan_num_title.setText("订单编号");
							yuding_time_title.setText("预定时间");
							
							txt1.setText(strOrderNo);                       //订单编号
							txt2.setText(strYuDingTime);                    //预定时间
						}
						
						// Status 5 hides both the deposit and remaining amount rows, values and
						// titles.
						if (strStatus.equals("5"))	//若是赠送档期 不显示 定金 和 尾款
						{
							dingjin_txt.setVisibility(View.GONE);
							remain_txt.setVisibility(View.GONE);
							
							dingjin_title.setVisibility(View.GONE);
							remain_title.setVisibility(View.GONE);
						}					
						// Only status 4 shows remarks, prefixed with full-width spaces as an
						// indent; every other status hides them.
						if (strStatus.equals("4")) //预约成功 显示备注信息
						{
							remain_title.setText("剩余款项:");
							beizhu_title.setVisibility(View.VISIBLE);
							beizhu_content.setVisibility(View.VISIBLE);
							beizhu_content.setText("　　　　　" + strBeizhu);
						}
						else
						{
							beizhu_title.setVisibility(View.GONE);
							beizhu_content.setVisibility(View.GONE);								
						}
						
						jiudian_name_txt.setText(strHotelName);
						
						// ImageLoadUtil is given the image URL and the target view.
						ImageLoadUtil imgload = new ImageLoadUtil(YuDingDetailsActivity.this, strHotelImg, img_iv);
						imgload.LoadImage();
						
						yuyue_time_txt.setText(strDangQi);
						kanchang_txt.setText(strActionTime);
						
						// An empty deposit shows nothing, while "500" shows "500元"; the remaining
						// amount always gets the 元 suffix, so an empty value shows just "元".
						dingjin_txt.setText(strDingJin.equals("") ? "" : strDingJin + "元");
						remain_txt.setText(strSheYuPrice + "元");
					
						// Writes the same value already set for status 4 or 5; for other statuses
						// this is the only place txt2 is filled.
						txt2.setText(strYudingTime);
						
						list.setAdapter(new ChildStailsActivity(
						   YuDingDetailsActivity.this, yhtList));  // list表适配器
						
						// Enabled last, so the image can only be tapped after every field parsed
						// and gLocationID is set.
						img_iv.setEnabled(true);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
}
