/*
 * Shows a wedding host's profile from values passed in the launching Intent's extras, and sends
 * the user on to a photo gallery, a schedule search or an order screen. InitViews reads the extras
 * once. It keeps the hotel id, role type, six flags and main-place city in fields, fills the text
 * views, and collects the non-empty image URLs into imageList. onResume reloads the saved mobile
 * and password and enables the photo view. onClick then forwards the stored fields to the schedule
 * search or order screen, and the stored credentials decide between login and ordering.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail_sub1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.kingkong.dangqi.DangqiSearchActivity;
import com.obtelor.android.project.hjb.kingkong.orders.SubmitOrdersActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WeddingHostPersonInfoActivity extends Activity implements View.OnClickListener{
	
	private TextView psonName;
	private TextView psonAWord;
	private TextView psonHeight;
	private TextView psonMainPlace;
	private TextView psonExperience;
	private TextView psonSkill;
	private TextView psonSrvArea;
	private TextView psonGetHonor;
	private ImageView psonImage;
	private TextView psonResume;
	private TextView psonSelfIntroduction;
	
	private List<String> imageList;
	private Button imgNums;
	
	/**
	 * Registered in InitViews and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter(); 
	
	/**
	 * Empty until onResume reads the saved login. An empty value in either this or gPwd makes "buy
	 * now" open the login screen instead of the order screen.
	 */
	String gMobile = "";
	String gPwd = "";
	
	TextView txtTitle;
	
	RelativeLayout rllScheduleSrch;
	
	RelativeLayout rllBuyNow;
	
	/**
	 * This field and the g* fields below are copied from extras in InitViews and only forwarded as
	 * extras in onClick; nothing here reads their contents.
	 */
	String gHotelID;
	
	String gRoleType = "";
	
	String gBao = "";
	
	String gTuijian = "";
	
	String gYouhui = "";
	
	String gLiping = "";
	
	String gZhifu = "";
	
	String gGuangDian = "";
	
	String gZhuChangCity = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedding_host_personinfo);
		
		//返回
		ImageView img_back = (ImageView) this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	WeddingHostPersonInfoActivity.this.finish();
            }
        });
		
		// InitViews must run after setContentView, because every findViewById in it relies on the
		// inflated layout.
		InitViews();
	}

	private void InitViews() {
		
		// Registered here rather than in onResume, so the receiver stays registered for the whole
		// life of the activity until onDestroy.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, mFilter);
		
        //获取上传的信息
		Bundle bundle = this.getIntent().getExtras();
		
		gHotelID = bundle.getString("pson_hotel_id");
		
		String strPersonName = bundle.getString("pson_name");
		String strPsonImage0 = bundle.getString("pson_image_0");
		String strPsonImage1 = bundle.getString("pson_image_1");
		String strPsonImage2 = bundle.getString("pson_image_2");
		String strPsonImage3 = bundle.getString("pson_image_3");
		String strPsonImage4 = bundle.getString("pson_image_4");
		String strAWord = bundle.getString("pson_a_word");
		String strPsonHeight = bundle.getString("pson_height");
		String strPsonMainPlace = bundle.getString("pson_main_place");
		gZhuChangCity = strPsonMainPlace;
		String strPsonExperience = bundle.getString("pson_experience");
		String strPsonSkill = bundle.getString("pson_skill");
		String strPsonSrvCity = bundle.getString("pson_server_city");
		String strPsonHonor = bundle.getString("pson_get_honor");
		String strPsonResume = bundle.getString("pson_resume");
		String strPsonSelfIntroduction = bundle.getString("pson_self_introduction");
		
		gRoleType = bundle.getString("pson_role_type");
		
		gBao = bundle.getString("pson_baozhengjing");
		gTuijian = bundle.getString("pson_tui_jian");
		gYouhui = bundle.getString("pson_you_hui");
		gLiping = bundle.getString("pson_li_ping");
		gZhifu = bundle.getString("pson_zhi_fu");
		gGuangDian = bundle.getString("pson_guangdian");
		
		// Only non-empty URLs are kept, in slot order 0 to 4, so the list holds zero to five
		// entries. When slots are skipped, gallery positions no longer match slot numbers: empty
		// slots 0 and 2 give [image1, image3, image4].
		imageList = new ArrayList<String>();
		
		if(!strPsonImage0.equalsIgnoreCase("")){
			
			imageList.add(strPsonImage0);
		}
		
		if(!strPsonImage1.equalsIgnoreCase("")){
			
			imageList.add(strPsonImage1);
		}
		
		if(!strPsonImage2.equalsIgnoreCase("")){
			
			imageList.add(strPsonImage2);
		}
		
		if(!strPsonImage3.equalsIgnoreCase("")){
			
			imageList.add(strPsonImage3);
		}
		
		if(!strPsonImage4.equalsIgnoreCase("")){
			
			imageList.add(strPsonImage4);
		}
		
		int size = imageList.size();

		//图片数量标示
		imgNums = (Button)this.findViewById(R.id.btnDetail);
		// Shows the count of kept images; three non-empty slots give "共3张".
		imgNums.setText("共"+size+"张");
		
		//标题栏
		txtTitle = (TextView)this.findViewById(R.id.txt_titles);
		txtTitle.setText(strPersonName);
		
		//婚礼主持人头像
		psonImage = (ImageView)this.findViewById(R.id.image_ad);
		psonImage.setOnClickListener(this);
		// Stays disabled until onResume enables it, so taps on the photo are only accepted once
		// the activity has resumed.
		psonImage.setEnabled(false);
		
		//系统异步加载图片
		ImageLoadUtil imgload = new ImageLoadUtil(this, strPsonImage1, psonImage);
		imgload.LoadImage();
		
		//婚礼主持人名
		psonName = (TextView)this.findViewById(R.id.txt_person_name);
		psonName.setText(strPersonName);
		
		//婚礼主持人一句话简介
		psonAWord = (TextView)this.findViewById(R.id.txt_a_word);
		psonAWord.setText(strAWord);
		
		//身高
		psonHeight = (TextView)this.findViewById(R.id.txt_pson_height);
		// Height and experience are wrapped in fixed units: "175" becomes "身高: 175cm", and an
		// experience of "5" becomes "工作经验: 5年".
		psonHeight.setText("身高: "+ strPsonHeight +"cm");
		
		//主场
		psonMainPlace = (TextView)this.findViewById(R.id.txt_pson_main_place);
		psonMainPlace.setText("主场: "+strPsonMainPlace);
		
		//工作经验
		psonExperience = (TextView)this.findViewById(R.id.txt_pson_experince);
		psonExperience.setText("工作经验: "+strPsonExperience+"年");
		
		//擅长技能
		psonSkill = (TextView)this.findViewById(R.id.txt_pson_skill);
		psonSkill.setText(strPsonSkill);
		
		//服务城市
		psonSrvArea = (TextView)this.findViewById(R.id.txt_pson_server_area);
		psonSrvArea.setText("服务地区: "+strPsonSrvCity);
		
		//所获荣誉
		psonGetHonor = (TextView)this.findViewById(R.id.txt_pson_get_honor);
		psonGetHonor.setText("所获荣誉: "+strPsonHonor);
		
		//简历
		psonResume = (TextView)this.findViewById(R.id.txt_pson_resume);
		psonResume.setText(strPsonResume);
		
		//自我介绍
		psonSelfIntroduction = (TextView)this.findViewById(R.id.txt_self_introduction);
		psonSelfIntroduction.setText(strPsonSelfIntroduction);
		
		//档期查询
		rllScheduleSrch = (RelativeLayout)this.findViewById(R.id.rl_schedule_search);
		rllScheduleSrch.setOnClickListener(this);
		
		//立即购买
		rllBuyNow = (RelativeLayout)this.findViewById(R.id.rl_buy_now);
		rllBuyNow.setOnClickListener(this);
	}
	
	protected void onResume() {
		super.onResume();
	    //统计时长
	    MobclickAgent.onResume(this);
	    
	    //读取用户信息
		SharedPreferences sp1 = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		// Re-read on every resume, so a login completed in LoginActivity takes effect when the
		// user comes back to this screen.
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
		
		//头像设置为启用状态
		psonImage.setEnabled(true);
	}
	
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		  // Balances the registerReceiver call in InitViews.
		  unregisterReceiver(mReceiver);
		  super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			//查看婚礼主持人照片 
			case R.id.image_ad:
				
				// Checked first, so a rapid repeated tap does nothing rather than opening a second
				// gallery.
				if (Util.isFastClick()) {
					break;		
				}
				
				// With no kept images, a toast is shown instead of opening the gallery.
				if(imageList.size() == 0){
					
					Toast.makeText(this,"暂时没有图片!",Toast.LENGTH_SHORT).show();
				}else{
						
					Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
					// The cast holds because imageList is always created as an ArrayList in
					// InitViews. The gallery opens at the first kept image.
					intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
					intent.putExtra("position",0);
					startActivity(intent);
				}
				
				break;
				
			case R.id.rl_schedule_search:
				// Forwards the hotel id, role type, the six flags and the main-place city, so the
				// schedule search runs for this host.
				Intent it3 = new Intent(WeddingHostPersonInfoActivity.this, DangqiSearchActivity.class);
				it3.putExtra("hotel_id", gHotelID);
				it3.putExtra("role_type", gRoleType);
				it3.putExtra("flag_baozhengjing", gBao);
				it3.putExtra("flag_tuijian", gTuijian);
				it3.putExtra("flag_youhui", gYouhui);
				it3.putExtra("flag_liping", gLiping);
				it3.putExtra("flag_zhifu", gZhifu);
				it3.putExtra("flag_guangdian", gGuangDian);
				it3.putExtra("zhuchang_city", gZhuChangCity);
				startActivity(it3);
				break;
				
			case R.id.rl_buy_now:
				
				//未登陆
				if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")) {
					
					//跳转到登陆页
					Intent person = new Intent(getBaseContext(), LoginActivity.class);
					startActivity(person);
				}else{
					//已登陆
					Intent it4 = new Intent(WeddingHostPersonInfoActivity.this, SubmitOrdersActivity.class);
					it4.putExtra("hotel_id", gHotelID);
					it4.putExtra("flag_baozhengjing", gBao);
					it4.putExtra("flag_tuijian", gTuijian);
					it4.putExtra("flag_youhui", gYouhui);
					it4.putExtra("flag_liping", gLiping);
					it4.putExtra("flag_zhifu", gZhifu);
					it4.putExtra("flag_guangdian", gGuangDian);
					it4.putExtra("zhuchang_city", gZhuChangCity);
					it4.putExtra("calling_activity", "110");
					startActivity(it4);
				}
				break;
		}
	}
}
