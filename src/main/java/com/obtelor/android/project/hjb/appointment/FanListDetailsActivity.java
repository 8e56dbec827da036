/*
 * Shows the details of one rebate coupon loaded from the server and lets the user apply for the
 * rebate or cancel a pending application. onCreate binds the views and reads the coupon id, mobile
 * and password from the launching intent. onResume then posts these to the view endpoint each time
 * the screen comes to the front. The success handler fills the text views and the two receipt
 * lists, and stores the response values in the g* fields. onClick reads those fields to build the
 * extras for ApplyDiscountActivity or the cancel request, so both buttons depend on an earlier
 * successful load.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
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
 * @describes 返利券详情界面
 * 
 */
public class FanListDetailsActivity extends Activity implements View.OnClickListener {
	TextView hotelName;
	TextView txtStatusFormat;
	TextView txtFanbi;
	TextView txtOrderDate;
	TextView txtFanliCode;
	TextView txtBeginDate;
	TextView txtEndDate;
	TextView tvConsumeDate;
	TextView tvConsumeMoney;
	TextView tvFanliMoney;
	ImageView imgAd;
	LinearLayout llayoutFanLi;
	Button btnOpt1;
	Button btnOpt2;
	MyListView figureNumberListView; //单据号列表
	MyListView figureListView; //单据列表
	public List<String> imageList;
	/**
	 * All of these except gMobile and gPwd are copied from the last view response. onClick
	 * forwards them unchanged as extras or request parameters.
	 */
	String gID, gLocationID, gFanliID, gSeller, gFanbi, gGetTime, gFanlima, gBeginTime, gEndTime, gMobile, gPwd, gSupplierName;
	/**
	 * Coupon id from the launching intent, passed to GetData on every onResume.
	 */
	String strFanlid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_fanlist_detail);
		// 返回操作
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FanListDetailsActivity.this.finish();
			}
		});

		// The intent values are read here, and onResume always follows onCreate, so strFanlid,
		// gMobile and gPwd are set before the first request is sent.
		this.InitViews(); // 初始化视图控件

	}

	private void InitViews() {

		imgAd = (ImageView) this.findViewById(R.id.image_ad);
		hotelName = (TextView) findViewById(R.id.hotel_name);
		txtStatusFormat = (TextView) findViewById(R.id.txt_status_fromat);
		txtFanbi = (TextView) findViewById(R.id.fanli_fanbi);
		txtOrderDate = (TextView) findViewById(R.id.fanli_date);
		txtFanliCode = (TextView) findViewById(R.id.fanli_code);
		txtBeginDate = (TextView) findViewById(R.id.fanli_time_begin);
		txtEndDate = (TextView) findViewById(R.id.fanli_time_end);
		llayoutFanLi = (LinearLayout)findViewById(R.id.ll_fanli_layout);
		tvConsumeDate = (TextView) findViewById(R.id.consume_date);
		tvConsumeMoney = (TextView) findViewById(R.id.consume_money);
		tvFanliMoney = (TextView) findViewById(R.id.fanli_money);
		figureNumberListView = (MyListView)findViewById(R.id.figure_danju_hao);
		figureListView = (MyListView)findViewById(R.id.figure_danju);
		btnOpt1 = (Button) this.findViewById(R.id.fanli_apply);
		btnOpt1.setOnClickListener(this);
		btnOpt2 = (Button) this.findViewById(R.id.fanli_cancel_apply);
		btnOpt2.setOnClickListener(this);
		
		//获取传送过来的参数
		Bundle bundle = getIntent().getExtras();
		strFanlid = bundle.getString("fanlid");
		gMobile = bundle.getString("mobile");
		gPwd = bundle.getString("password");
	}

	/**
	 * @param parmId 返利券id
	 * @param parmMobile 手机号
	 * @param parmPwd 密码
	 */
	public void GetData(String parmId, String parmMobile, String parmPwd) {
		// Each getString or getJSONArray below throws JSONException if its key is missing. Fields
		// assigned before the missing key keep their new values, but no view is updated, because
		// all setText calls come after the parsing.
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// 定义url地址并携带参数
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan&act_2=view&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		// 提交数据
		params.put("id", parmId);
		params.put("mobile", parmMobile);
		params.put("pwd", parmPwd);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
				error.printStackTrace();
			}
			
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Only HTTP 200 is handled. Any other success code leaves the screen and fields as
				// they were.
				if(statusCode == 200) {
					// 判断返回是否成功
					String result = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						
						gID = jsonObject.getString("id");
						gLocationID = jsonObject.getString("location_id");
						gFanliID = jsonObject.getString("fanli_id");
						gSeller = jsonObject.getString("location");
						gSupplierName = jsonObject.getString("supplier_name");
						
						String imgUrl = jsonObject.getString("icon");
						String strHotelName = jsonObject.getString("location");
						String strStatusFormat = jsonObject.getString("order_status_format");
						String strFanbi = jsonObject.getString("xiaofei_fanbi");
						gFanbi = strFanbi;
						String strOrderDate = jsonObject.getString("get_time");
						gGetTime = strOrderDate;
						String strFanliCode = jsonObject.getString("fanlima");
						gFanlima = strFanliCode;
						String strBeginDate = jsonObject.getString("begin_time");
						gBeginTime = strBeginDate;
						String strEndDate = jsonObject.getString("end_time");
						gEndTime = strEndDate;
						// order_status arrives as text and must be an integer string for parseInt.
						// Its value later picks the visible buttons in show_button.
						int status = Integer.parseInt(jsonObject.getString("order_status"));
						
						String strConsumeDate = jsonObject.getString("xiaofei_time");
						String strConsumeMoney = jsonObject.getString("amount");
						String strFanliMoney = jsonObject.getString("shouru");
						
						// Each receipt number is wrapped in a one-entry map keyed danju_hao, which
						// is the row shape DanjuhaoListAdapter receives. For example, ["A1","A2"]
						// gives two maps.
						JSONArray jsonDanjuhaoArray = jsonObject.getJSONArray("danju_hao");
						int itemhaoNums = jsonDanjuhaoArray.length();
						List<HashMap<String, String>> listDanjuHao = new ArrayList<HashMap<String, String>>();
						int i;
						for(i=0; i<itemhaoNums; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("danju_hao", jsonDanjuhaoArray.getString(i));
							listDanjuHao.add(map);
						}
						
						// Receipt image URLs are kept twice: as maps for DanjuListAdapter, and in
						// imageList for onClick. imageList is replaced on every load, so repeated
						// onResume refreshes do not pile up entries.
						JSONArray jsonDanjuArray = jsonObject.getJSONArray("danju_image");
						int itemNums = jsonDanjuArray.length();
						imageList = new ArrayList<String>();
						List<HashMap<String, String>> listDanju = new ArrayList<HashMap<String, String>>();
						for(i=0; i<itemNums; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("danju_icon_url", jsonDanjuArray.getString(i));
							listDanju.add(map);
							imageList.add(jsonDanjuArray.getString(i));
						}
						
						// 加载并显示广告图片
						ImageLoadUtil loadUtil = new ImageLoadUtil(FanListDetailsActivity.this, imgUrl, imgAd);
						loadUtil.LoadImage();
						hotelName.setText(strHotelName); // 酒店名称
						txtStatusFormat.setText(strStatusFormat);
						// The rebate ratio is shown as a percentage, so "5" is displayed as "5%".
						txtFanbi.setText(strFanbi + "%");
						txtOrderDate.setText(strOrderDate);
						txtFanliCode.setText(strFanliCode);
						txtBeginDate.setText(strBeginDate);
						txtEndDate.setText(strEndDate);
						tvConsumeDate.setText(strConsumeDate);
						tvConsumeMoney.setText("¥" + strConsumeMoney);
						tvFanliMoney.setText("¥" + strFanliMoney);
						
						//绑定数据到列表显示
						DanjuhaoListAdapter adapter_danjuhao = new DanjuhaoListAdapter(FanListDetailsActivity.this, listDanjuHao); // 进行适配
						figureNumberListView.setAdapter(adapter_danjuhao);
						DanjuListAdapter adapter_danju = new DanjuListAdapter(FanListDetailsActivity.this, listDanju); // 进行适配
						figureListView.setAdapter(adapter_danju);
						
						// Buttons are set last, after every view has been filled from the same
						// response.
						show_button(status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void show_button(int status) {
		// -4, -3, -1, 6 and 8 hide both buttons. -2 shows only apply and hides the rebate layout.
		// 0 shows only cancel and shows the layout. Any other status changes nothing, so the
		// buttons keep whatever state the layout or an earlier call gave them.
		switch (status) {
		case -4:
		case -3:
		case -1:
		case 6:
		case 8:
			btnOpt1.setVisibility(View.GONE);
			btnOpt2.setVisibility(View.GONE);
			break;
		case -2:
			btnOpt1.setVisibility(View.VISIBLE);
			btnOpt2.setVisibility(View.GONE);
			llayoutFanLi.setVisibility(View.GONE);
			break;
		case 0:
			btnOpt1.setVisibility(View.GONE);
			btnOpt2.setVisibility(View.VISIBLE);
			llayoutFanLi.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanli_apply:
			Intent it = new Intent(this, ApplyDiscountActivity.class);
			it.putExtra("id", gID);
			it.putExtra("location_id", gLocationID);
			it.putExtra("fanli_id", gFanliID);
			it.putExtra("merchant_name", gSeller);
			it.putExtra("fanli_ma", gFanlima);
			it.putExtra("fanli_begin_time", gBeginTime);
			it.putExtra("fanli_end_time", gEndTime);
			it.putExtra("fanli_get_time", gGetTime);
			it.putExtra("fanli_fan_bi", gFanbi);
			it.putExtra("mobile", gMobile);
			it.putExtra("pwd", gPwd);
			// Images become numbered extras starting at 1. For three URLs, index 0 to 2 produce
			// the keys danju_img1, danju_img2 and danju_img3.
			for(int i = 0; i < imageList.size(); i++)
			{
				it.putExtra("danju_img" + (i + 1), imageList.get(i).toString());
			}
			
			startActivity(it);
			break;
		case R.id.fanli_cancel_apply:
			// The cancel request uses gID from the server response, not strFanlid from the intent.
			PostCancelApply(gID);
			break;
		default:
			break;
		}
	}

	/**
	 * A reply with status 1 shows its info text and closes this screen. Any other status shows the
	 * text and keeps the screen open. A network failure or unparsable JSON shows the fixed failure
	 * toast instead.
	 */
	public void PostCancelApply(String parmID) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// 定义url地址
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan&act_2=cancel&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("id", parmID);
		params.put("mobile", gMobile);
		params.put("pwd", gPwd);

		client.post(url, params, new AsyncHttpResponseHandler() {

			public void onFailure(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
				error.printStackTrace();
				Toast.makeText(FanListDetailsActivity.this, "取消申请失败", Toast.LENGTH_SHORT).show();
			}
			
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if(statusCode == 200) {
					// 判断返回是否成功
					String result = new String(responseBody);
					JSONObject jso;
					try {
						jso = new JSONObject(result);
						String strStatus = jso.getString("status");
						String strInfo = jso.getString("info");
						
						if(Integer.parseInt(strStatus) == 1)
						{
							Toast.makeText(FanListDetailsActivity.this, strInfo, Toast.LENGTH_SHORT).show();
							FanListDetailsActivity.this.finish();
						}
						else
						{
							Toast.makeText(FanListDetailsActivity.this, strInfo, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(FanListDetailsActivity.this, "取消申请失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		
		// Reloading on each resume redraws the coupon, including the button state, whenever the
		// screen returns to view, for example after ApplyDiscountActivity closes.
		GetData(strFanlid, gMobile, gPwd);
	}

	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
