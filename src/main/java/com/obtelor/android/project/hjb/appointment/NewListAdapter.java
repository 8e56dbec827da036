/*
 * Adapter for a list of reservations, each stored as a string map. Each row shows the name, the
 * schedule, a nested list of halls, and action buttons picked by status. getView recycles rows
 * through ViewHolder and builds the nested list by parsing the row's yanhuiting_list JSON with
 * initChildData. It wires four buttons: cancel opens DialogCancelActivity for a result through the
 * hosting MyAppointmentActivity; the second posts a done request through GetData and opens the
 * same dialog only when the server answers status 1; the third sets a static flag and opens
 * Main_FA; the fourth opens YuDingAssessActivity.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Util;
import com.obtelor.android.project.hjb.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @describes 新的预订列表
 * 
 */
public class NewListAdapter extends BaseAdapter{
	
	int i;
	private Context context;
	/**
	 * The caller's list is kept by reference, so addNews and any outside change both alter what
	 * getView shows.
	 */
	private List<HashMap<String, String>> news;
	/**
	 * Set by the second button's click handler just before GetData, which sends these values
	 * instead of taking them as parameters.
	 */
	private String id;
	String mobile,password;
	
	public NewListAdapter(Context context, List<HashMap<String, String>> news) {
		super();
		this.context = context;
		this.news = news;
	}
	
	public int getCount() {
		return news.size();
	}

	public HashMap<String, String> getItem(int position) {
		return news.get(position);
	}

	public long getItemId(int position) {
		// Rows have no stable key, so the position doubles as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row still carries the previous row's text, listeners and button visibility,
		// so everything below is reassigned on each bind.
		if (convertView == null) {
			//initView
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_appointment, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.txt_hotel_name);
			holder.tv_dangqi = (TextView) convertView.findViewById(R.id.txt_order_time);
			holder.btn1 = (Button) convertView.findViewById(R.id.button1);// 取消预约
			holder.btn2 = (Button) convertView.findViewById(R.id.button2);
			holder.btn3 = (Button) convertView.findViewById(R.id.button3);// 重选厅
			holder.btn4 = (Button) convertView.findViewById(R.id.button4);// 评价
			holder.tv_yuyue_id = (TextView)convertView.findViewById(R.id.yuyue_id);
			holder.listview = (MyListView) convertView.findViewById(R.id.child_list);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//item数据
		HashMap<String, String> map = news.get(position);
		// status must be an integer string. It both selects the buttons and is copied into every
		// child map.
		int status = Integer.parseInt(map.get("status"));
		
		//根据发布status显示不同类型的按钮
		show_button(status,holder);
		
		holder.tv_name.setText(map.get("name"));
		holder.tv_dangqi.setText(map.get("dangqi"));
		// A new child adapter is built on every bind, parsing the hall JSON again each time.
		// Row-level values such as action time, status, credentials, id and xuhao are copied into
		// each child map.
		holder.listview.setAdapter(new ChildListView(context,initChildData(map.get("yanhuiting_list"),//yht_list
				map.get("action_time"),//action_time
				map.get("status_format"),//status_format
				map.get("status"),//status
				map.get("mobile"),
				map.get("password"),
				map.get("id"),
				map.get("xuhao"))));
		
		//取消预约
		holder.btn1.setTag(position+"");
		// The click finds its row through the position stored as a string tag, which is parsed
		// back before getItem.
		holder.btn1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The dialog opens only when Util.isFastClick returns false.
				if(!Util.isFastClick()){
						int pos = Integer.parseInt(v.getTag().toString());
						HashMap<String, String> map = getItem(pos);
						
						Intent in = new Intent(context,DialogCancelActivity.class);
						in.putExtra("yuyue_id", map.get("id"));//yuyue_id
						in.putExtra("jiudain_name", map.get("name"));//name
						in.putExtra("yuding_date", map.get("dangqi"));//dangqi
						in.putExtra("yht_json", map.get("yanhuiting_list"));//yanhuiting_list
						in.putExtra("mobile", map.get("mobile"));
						in.putExtra("password", map.get("password"));
						// temp 1 marks a launch from this button, while GetData launches the same
						// activity with 2. The next line casts context to MyAppointmentActivity so
						// that the result returns with request code 99, so this adapter must be
						// created with that activity as its context.
						in.putExtra("temp", 1);
						((MyAppointmentActivity)context).startActivityForResult(in, 99);
				
				}
			}
		});
		holder.btn2.setTag(position+"");
		holder.btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, String> map = getItem(pos);
				// GetData reads id, mobile and password from these fields, not from its
				// parameters, so they must be set before the call. A later tap overwrites them,
				// but the response handler uses the values they held when the request was sent.
				id = map.get("id");
				mobile = map.get("mobile");
				password = map.get("password");
				
				String name = map.get("name");//name
				String dangqi = map.get("dangqi");//dangqi
				String yht = map.get("yanhuiting_list");//yanhuiting_list
				GetData(name, dangqi, yht);
			}
		});
		
		// 重选厅
		holder.btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The static flag is set before the activity starts, so it is already in place
				// when Main_FA runs.
				Main_FA.isToSchedule = true;
				
				Intent intent = new Intent(context, Main_FA.class);
				context.startActivity(intent);
			}
		});
		
		holder.btn4.setTag(position+"");
		holder.btn4.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				HashMap<String, String> map = getItem(pos);
				
				Intent it = new Intent(context,YuDingAssessActivity.class);
				it.putExtra("yuyue_id", map.get("id"));//yuyue_id
				it.putExtra("jiudian_id", map.get("location_id"));
				it.putExtra("jiudian_name", map.get("name"));
				it.putExtra("mobile", map.get("mobile"));
				it.putExtra("password", map.get("password"));
				it.putExtra("yanhuiting_list", map.get("yanhuiting_list"));
				context.startActivity(it);
			}
		});
		
		return convertView;
	}
	/**
	 * Maps are appended in order and duplicates are kept. Nothing here notifies the list view, so
	 * the caller must refresh it.
	 */
	public void addNews(List<HashMap<String, String>> addNews){
		for(HashMap<String,String> hm : addNews){
			news.add(hm);
		}
	}
	/**
	 * 转时间(yyyy.MM.dd)
	 */
	public static String castTime(Long time){
		// Treats time as epoch milliseconds in the device's default time zone. For example, 0L
		// gives 1970.01.01 under UTC but 1969.12.31 in zones west of UTC. A null Long throws when
		// unboxed.
		Date dat = new Date(time);
		GregorianCalendar gc=new GregorianCalendar(); 
		gc.setTime(dat);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		return format.format(gc.getTime());
	}
	
	static class ViewHolder{
		TextView tv_name,tv_dangqi,tv_yuyue_id;
		Button btn1, btn2, btn3, btn4;
		MyListView listview;
	}
	
	/**
	 * 控制显示 按钮
	 */
	private void show_button(int status,ViewHolder holder){
		
		// -2, -1, 3, 4 and 5 show only btn3. 2 shows btn1 and btn4. 1 shows btn1 and btn2. Other
		// statuses change nothing, so a recycled row keeps its earlier visibility.
		switch (status) {
		case -2:
		case -1:
		case 3:
		case 4:
		case 5:
			holder.btn1.setVisibility(View.GONE);
			holder.btn2.setVisibility(View.GONE);
			holder.btn3.setVisibility(View.VISIBLE);
			holder.btn4.setVisibility(View.GONE);
			break;
		case 2:
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn2.setVisibility(View.GONE);
			holder.btn3.setVisibility(View.GONE);
			holder.btn4.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn2.setVisibility(View.VISIBLE);
			holder.btn3.setVisibility(View.GONE);
			holder.btn4.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 
	 * @param json String
	 * @param kanchang_time String
	 * @param status_format STRING
	 * @param status STRING
	 * @param mobile String
	 * @param password String
	 * @param yuyue_id String
	 * @param xuhao String
	 * @return 初始化子列表数据
	 */
	private List<HashMap<String, String>> initChildData(String json,String kanchang_time,String status_format,String status,String mobile,String password,String yuyue_id,String xuhao){
		// Every element must be a JSON object with all fourteen hall keys. Two halls give two maps
		// of 21 entries each: 14 hall fields plus the 7 row values. A missing key or malformed
		// JSON ends parsing, and the maps built so far are returned, so a bad entry shortens the
		// child list instead of failing the row.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject yht_jo = (JSONObject)jsonArray.get(i);
		
				map.put("yht_id",yht_jo.getString("id"));
				map.put("yht_name", yht_jo.getString("name"));
				map.put("yht_hy_id", yht_jo.getString("hy_id"));
				map.put("yht_price", yht_jo.getString("price"));
				map.put("yht_zhuoshu", yht_jo.getString("zhuoshu"));
				map.put("yht_tuji1", yht_jo.getString("tuji1"));
				map.put("yht_tuji2", yht_jo.getString("tuji2"));
				map.put("yht_tuji3", yht_jo.getString("tuji3"));
				map.put("yht_pinmiantu", yht_jo.getString("pinmiantu"));
				map.put("yht_zuoshu", yht_jo.getString("zuoshu"));
				map.put("yht_area", yht_jo.getString("area"));
				map.put("yht_floor", yht_jo.getString("floor"));
				map.put("yht_height", yht_jo.getString("height"));
				map.put("yht_yuyue", yht_jo.getString("yuyue"));
				map.put("action_time", kanchang_time);
				map.put("status_format", status_format);
				map.put("status", status);
				map.put("mobile", mobile);
				map.put("password", password);
				map.put("yuyue_id", yuyue_id);
				map.put("xuhao", xuhao);
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * @param parmName 酒店名称
	 * @param parmDangqi 档期
	 * @param parmYHTList 宴会厅列表
	 */
	public void GetData(final String parmName, final String parmDangqi, final String parmYHTList) {

		// Name, schedule and hall list are not sent to the server. They are carried only so that a
		// successful reply can forward them to the dialog.
		AsyncHttpUtils client = new AsyncHttpUtils(context);
		// 定义url地址并携带参数
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_yuyue&act_2=done&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		// 提交数据
		params.put("id", id);
		params.put("mobile", mobile);
		params.put("pwd", password);
		final String reqId = id;
		final String reqMobile = mobile;
		final String reqPassword = password;

		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "网络异常，操作失败", Toast.LENGTH_SHORT).show();
			}

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 判断返回是否成功
				if (statusCode == 200) {
					String result = new String(responseBody);
					
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String strStauts = jsonObject.getString("status");
						String strInfo = jsonObject.getString("info");

						// On status 1 the dialog is started with plain startActivity and temp 2.
						// Unlike the cancel button, no result returns to the hosting activity.
						if (Integer.parseInt(strStauts) == 1) {

							Intent in = new Intent(context,DialogCancelActivity.class);
							in.putExtra("yuyue_id", reqId);
							in.putExtra("jiudain_name", parmName);
							in.putExtra("yuding_date", parmDangqi);
							in.putExtra("yht_json", parmYHTList);
							in.putExtra("mobile", reqMobile);
							in.putExtra("password", reqPassword);
							in.putExtra("temp", 2);
							context.startActivity(in);
						} else {
							Toast.makeText(context, strInfo, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
