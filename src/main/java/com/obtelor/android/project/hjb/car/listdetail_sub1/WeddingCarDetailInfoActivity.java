/*
 * Shows one wedding car's details, taken from the launching Intent's extras, and offers three
 * actions: a gallery of its pictures, a schedule search, and ordering. onCreate calls InitViews,
 * which registers a connectivity receiver, reads every extra, keeps the non-empty image URLs and
 * fills the views. onResume reloads the stored mobile and password and enables the picture. The
 * flag fields read from the extras are passed unchanged to the schedule search and order screens,
 * and the stored login decides whether ordering goes to the login screen first.
 */
package com.obtelor.android.project.hjb.car.listdetail_sub1;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.dangqi.DangqiCarSearchActivity;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeddingCarDetailInfoActivity extends Activity
		implements View.OnClickListener {
	
	/**
	 * Registered in InitViews and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	private ImageView carImage;
	
	/**
	 * URLs of the non-empty car_image_0 to car_image_4 extras, in that order, so it holds 0 to 5
	 * entries; it is handed to the gallery as an ArrayList.
	 */
	private List<String> imageList;

	/**
	 * Filled from the "car_id" extra and forwarded under the key "hotel_id".
	 */
	String gHotelID = "";

	/**
	 * gMobile and gPwd are refreshed in every onResume; an empty value in either one sends "buy
	 * now" to the login screen.
	 */
	String gMobile = "";

	String gPwd = "";
	
	/**
	 * gBao through gZhifu are copied from the car_* extras and forwarded as the matching flag_*
	 * extras.
	 */
	String gBao = "";

	String gTuijian = "";

	String gYouhui = "";

	String gLiping = "";

	String gZhifu = "";
	
	String gCarCategory = "";
	
	// ///////////控件////////
	RelativeLayout rllScheduleSrch;

	RelativeLayout rllBuyNow;
	
	
	private Button imgNums; // 主图片数量显示
	TextView txtTitle;

	private WebView webTeamInfo; // 车队介绍

	private TextView txtBuyNums; // 已经购买X辆车

	private TextView txtCarName; // 车名

	private TextView txtCarBand; // 品牌

	private TextView txtCarType; // 车型

	private TextView txtCarColor; // 车辆颜色

	private TextView txtCarPsnNums; // 用车人数

	// ///////////控件////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedding_car_detail_info);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeddingCarDetailInfoActivity.this.finish();
			}
		});

		InitViews();
	}

	/**
	 * Expects the Intent to carry extras, with all five car_image keys present and set to an empty
	 * string when there is no picture, because each value is dereferenced.
	 */
	private void InitViews() {
		//檢查網絡狀態
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
				
		Bundle bundle = this.getIntent().getExtras();
		String strCarName = bundle.getString("car_name");
		String strCarImage0 = bundle.getString("car_image_0");
		String strCarImage1 = bundle.getString("car_image_1");
		String strCarImage2 = bundle.getString("car_image_2");
		String strCarImage3 = bundle.getString("car_image_3");
		String strCarImage4 = bundle.getString("car_image_4");
		String strCarViewNums = bundle.getString("car_view_nums");
		String strCarBrand = bundle.getString("car_brand");
		String strCarType = bundle.getString("car_type");
		String strCarColor = bundle.getString("car_color");
		String strCarPsnums = bundle.getString("car_person_nums");		
		String strTeamInfo = bundle.getString("team_info");
		gBao = bundle.getString("car_baozhengjing");
		gTuijian = bundle.getString("car_tui_jian");
		gYouhui = bundle.getString("car_you_hui");
		gLiping = bundle.getString("car_li_ping");
		gZhifu = bundle.getString("car_zhi_fu");
		gHotelID = bundle.getString("car_id");
		gCarCategory = bundle.getString("car_category");
		
		imageList = new ArrayList<String>();
		
		// Only non-empty URLs are kept. For example, if only image_0 and image_3 are set,
		// imageList becomes [image_0, image_3], size is 2, and the button reads 共2张.
		if(!strCarImage0.equalsIgnoreCase(""))
			imageList.add(strCarImage0);
		if(!strCarImage1.equalsIgnoreCase(""))
			imageList.add(strCarImage1);
		
		if(!strCarImage2.equalsIgnoreCase(""))
			imageList.add(strCarImage2);
		
		if(!strCarImage3.equalsIgnoreCase(""))
			imageList.add(strCarImage3);
		
		if(!strCarImage4.equalsIgnoreCase(""))
			imageList.add(strCarImage4);
		
		int size = imageList.size();
		
		
		imgNums = (Button) findViewById(R.id.btnDetail);
		imgNums.setText("共" + size + "张");
		
		txtTitle = (TextView) findViewById(R.id.txt_titles);
		txtTitle.setText(strCarName);
		carImage = (ImageView) findViewById(R.id.image_ad);
		carImage.setOnClickListener(this);
		// The picture stays disabled until onResume enables it, so taps before the activity is
		// resumed are ignored.
		carImage.setEnabled(false);
		// The main picture loads the car_image_1 URL, not the first entry of imageList.
		ImageLoadUtil imgload = new ImageLoadUtil(this, strCarImage1,
				carImage);
		imgload.LoadImage();

		txtCarName = (TextView) findViewById(R.id.txt_car_name);
		txtCarName.setText(strCarName);

		txtBuyNums = (TextView) findViewById(R.id.buy_nums);
		txtBuyNums.setText(strCarViewNums);

		txtCarBand = (TextView) findViewById(R.id.txt_band_value);
		txtCarBand.setText(strCarBrand);

		txtCarType = (TextView) findViewById(R.id.txt_type_value);
		txtCarType.setText(strCarType);

		txtCarColor = (TextView) findViewById(R.id.txt_color_value);
		txtCarColor.setText(strCarColor);

		txtCarPsnNums = (TextView) findViewById(R.id.txt_people_nums_value);
		txtCarPsnNums.setText(strCarPsnums);
		
		// 用WebView加载HTML页面
		webTeamInfo = (WebView) findViewById(R.id.webView1);
		String htmlStr = strTeamInfo;
		// Renders the team_info HTML string directly as UTF-8 text/html, with no base URL and no
		// history URL.
		webTeamInfo.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);

		rllScheduleSrch = (RelativeLayout) findViewById(R.id.rl_schedule_search);
		rllScheduleSrch.setOnClickListener(this);

		rllBuyNow = (RelativeLayout) findViewById(R.id.rl_buy_now);
		rllBuyNow.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Read on every resume, so a login saved while LoginActivity was in front is picked up
		// when the user comes back here.
		SharedPreferences sp1 = getSharedPreferences("myuser",
				WeddingCarDetailInfoActivity.this.MODE_PRIVATE);
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
		
		carImage.setEnabled(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.image_ad:
			// A tap for which Util.isFastClick returns true is ignored, so rapid taps do not open
			// the gallery twice.
			if(!Util.isFastClick()){
				if(imageList.size() == 0){
					Toast.makeText(this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				it = new Intent(getBaseContext(), ImageGalleryActivity.class);
				// The cast holds because InitViews creates imageList as an ArrayList; the gallery
				// opens at the first image.
				it.putStringArrayListExtra("images", (ArrayList<String>)imageList);        
				it.putExtra("position", 0);        
				startActivity(it);
			}
			break;
		case R.id.rl_schedule_search: // 檔期查詢
			// Schedule search needs no login, so only the car id, category and flags are
			// forwarded.
			it = new Intent(this, DangqiCarSearchActivity.class);
			it.putExtra("hotel_id", gHotelID);
			it.putExtra("car_category", gCarCategory);
			it.putExtra("flag_baozhengjing", gBao);
			it.putExtra("flag_tuijian", gTuijian);
			it.putExtra("flag_youhui", gYouhui);
			it.putExtra("flag_liping", gLiping);
			it.putExtra("flag_zhifu", gZhifu);
			startActivity(it);
			break;
		case R.id.rl_buy_now: // 立即購買
			// Uses the values from the last onResume. Going to LoginActivity forwards no car data,
			// so after logging in the user returns here and taps again.
			if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")) {
				it = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(it);
			} else {
				it = new Intent(this, SubmitCarOrderActivity.class);
				it.putExtra("hotel_id", gHotelID);
				it.putExtra("flag_baozhengjing", gBao);
				it.putExtra("flag_tuijian", gTuijian);
				it.putExtra("flag_youhui", gYouhui);
				it.putExtra("flag_liping", gLiping);
				it.putExtra("flag_zhifu", gZhifu);
				it.putExtra("calling_activity", "120");
				startActivity(it);
			}

			break;
		}
	}
}
