/*
 * Shows the schedule and price check for one service provider on a chosen date. It posts the
 * provider id and date to the server, labels and enables the three banquet-time buttons, sorts the
 * returned price rows into same-city and other-city lists, and fills a city drop-down. Choosing a
 * time stores its name in gChoiceyanhuiName and enables only the place buttons whose list has a
 * row with that name. Choosing a place then looks up that name's price in the matching list. The
 * buy button sends the intent flags, the chosen time, place and city to the order screen, or opens
 * login when stored credentials are missing.
 */
package com.obtelor.android.project.hjb.kingkong.dangqi;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.orders.DinnerDataModel;
import com.obtelor.android.project.hjb.kingkong.orders.SubmitOrdersActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
import com.obtelor.android.project.hjb.view.SpinerAdapter;
import com.obtelor.android.project.hjb.view.SpinerAdapter.IOnItemSelectListener;
import com.obtelor.android.project.hjb.view.SpinerPopWindow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through OnClickListener and receives city drop-down picks through
 * IOnItemSelectListener.
 */
public class DangqiSearchActivity extends Activity implements OnClickListener,IOnItemSelectListener{ 

	private SpinerPopWindow mSpinerPopWindow;
	private SpinerAdapter mAdapter;
	private TextView mTView;
	/**
	 * mCityNameList and mCityIdList are parallel: index i in both comes from the same diqu_list
	 * entry, and onItemClick relies on this pairing.
	 */
	private List<String> mCityNameList = new ArrayList<String>();
	private List<String> mCityIdList = new ArrayList<String>();
	
	/**
	 * Registered in InitViews for connectivity broadcasts and unregistered once in onDestroy.
	 */
	NetReceiver mReceiver=new NetReceiver();
	IntentFilter mFilter=new IntentFilter();
	
	RelativeLayout rrlayoutSrvDescription,llayoutLine,rllBuyNow;
	RelativeLayout rrlayout_date;
	LinearLayout llayoutDropDwon,llayoutCity;
	/**
	 * Flag strings taken from the launching intent and forwarded unchanged to the order screen.
	 */
	String gBao,gTuijian,gYouhui,gLiping,gZhifu,gGuangDian;
	/**
	 * Price of the last row matched by the place listener; it is only assigned on a match, so an
	 * unmatched lookup leaves the earlier price in place.
	 */
	String gJichuPrice = "";
	/**
	 * gDate holds the stored date with '-' separators and stays null when nothing is stored.
	 * gChoiceyanhuiName is the chosen banquet-time label, compared against each row's dinnerName.
	 */
	String gDate,gChoiceyanhuiName = "";
	public TextView txtWeddingDate;
	/**
	 * City name and id picked in the drop-down; both stay empty until a pick is made, and both are
	 * sent as-is to the order screen.
	 */
	String gParmCityName = "";
	String gParmCityID = "";
	/**
	 * Home city from the intent, shown on the first place button and passed to the description
	 * screen.
	 */
	String gZhuchangCity = "";
	String gParmHotelID;
	
	PopupWindowDate popWinDate;
	TextView txtRole,txtStatus,txtPrice; 
	MyRadioGroup rgWeddingTime;
	MyRadioGroup rgWeddingAddress;
	/**
	 * Both lists are replaced with new ones on every response that has price rows. Rows whose
	 * isyidi is 0 go to listSameCity and all other rows go to listDiffCity.
	 */
	List<DinnerDataModel> listSameCity = new ArrayList<DinnerDataModel>();
	List<DinnerDataModel> listDiffCity = new ArrayList<DinnerDataModel>();
	
	RadioButton rbTime1;
    RadioButton rbTime2;
    RadioButton rbTime3;
	RadioButton rbPlace1;
	RadioButton rbPlace2;
	
	/**
	 * Re-read in onResume, so returning from the login screen picks up newly saved credentials.
	 */
	String gMobile = "";
	String gPwd = "";
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
  
        super.onCreate(savedInstanceState);
		 // Must come before setContentView, because the platform rejects window feature requests
		 // once content has been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.activity_dangqi_search);
        
       ImageView img_back = (ImageView)findViewById(R.id.imgBack);
       img_back.setOnClickListener(new OnClickListener() {
   		
    		@Override
    		public void onClick(View arg0) {
    			finish();
    		}
    	});
       
        InitViews();
        
        
    }
	
	private void InitViews()
	{
    	// Paired with unregisterReceiver in onDestroy; InitViews runs once per onCreate, so there
    	// is exactly one registration to undo.
    	mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); 
 		registerReceiver(mReceiver, mFilter); 
 		
 		Intent intent= getIntent();
 		// Kept in gParmHotelID so that later date changes re-query the same id.
 		String strHotelID = intent.getStringExtra("hotel_id");
 		gParmHotelID = strHotelID;
 		gBao = intent.getStringExtra("flag_baozhengjing");
 		gTuijian = intent.getStringExtra("flag_tuijian");
 		gYouhui = intent.getStringExtra("flag_youhui");
 		gLiping = intent.getStringExtra("flag_liping");
 		gZhifu = intent.getStringExtra("flag_zhifu");
 		gGuangDian = intent.getStringExtra("flag_guangdian");
 		gZhuchangCity = intent.getStringExtra("zhuchang_city");
 		String strRoleType = intent.getStringExtra("role_type");
 		
 		String tmpRoleLabel = "";
 		
 		// Role codes "1" to "4" map to host, photographer, videographer and makeup artist labels.
 		// Any other code leaves the label empty.
 		if(strRoleType.equalsIgnoreCase("1")){
 			tmpRoleLabel = "主持人";
 		}
 		else if(strRoleType.equalsIgnoreCase("2")){
 			tmpRoleLabel = "摄影师";
 		}
 		else if(strRoleType.equalsIgnoreCase("3")){
 			tmpRoleLabel = "摄像师";
 		}
 		else if(strRoleType.equalsIgnoreCase("4")){
 			tmpRoleLabel = "化妆师";
 		}
 		
    	//服务说明
 		rrlayoutSrvDescription=(RelativeLayout) findViewById(R.id.rl_descript);
        rrlayoutSrvDescription.setOnClickListener(this);
        
        //婚期日历
        rrlayout_date=(RelativeLayout) findViewById(R.id.rll_service_date);
        rrlayout_date.setOnClickListener(this);
        txtWeddingDate = (TextView)findViewById(R.id.tv_service_date) ;
    	popWinDate = new PopupWindowDate(DangqiSearchActivity.this);
    	
    	//宴会时间有无全部
    	rbTime1 = (RadioButton)findViewById(R.id.rb_time_1);
    	// Time buttons start disabled; GetData enables each one whose label appears as a ytype in
    	// jiage_list.
    	rbTime1.setEnabled(false);
        rbTime2 = (RadioButton)findViewById(R.id.rb_time_2);
        rbTime2.setEnabled(false);
        rbTime3 = (RadioButton)findViewById(R.id.rb_time_3);
        rbTime3.setEnabled(false);
        rgWeddingTime = (MyRadioGroup)findViewById(R.id.rg_time_1);
        // Records the chosen time label and re-evaluates which place buttons are usable for it.
        rgWeddingTime.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            	if(checkedId == rbTime1.getId()){
            		gChoiceyanhuiName = "午宴";
    				UpdateTimeStatus1();
                }
            	else if(checkedId == rbTime2.getId()){
            		gChoiceyanhuiName = "晚宴";
            		UpdateTimeStatus2();
                }
            	else if(checkedId == rbTime3.getId()){
            		gChoiceyanhuiName = "全天";
            		UpdateTimeStatus3();
                }
            }
        });
        
        //宴会地点 本地 异地
        rbPlace1 = (RadioButton)findViewById(R.id.rb_place_1) ; 
        // The first place button shows the home city followed by a "(主场)" marker.
        rbPlace1.setText(gZhuchangCity+"( 主场 )");
        rbPlace2 = (RadioButton)findViewById(R.id.rb_place_2) ;
        rgWeddingAddress = (MyRadioGroup)findViewById(R.id.rg_place_1);
        rgWeddingAddress.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            	if(checkedId == rbPlace1.getId()){
                	// Same-city bookings need no city, so the city row and its divider are hidden.
                	llayoutLine.setVisibility(View.GONE);
                	llayoutCity.setVisibility(View.GONE);
                	
                	// The loop does not break, so the last row with the chosen name wins. For
                	// example, with rows 午宴 3000 and 晚宴 3500 and 晚宴 chosen, the price shows ¥3500.
                	int len = listSameCity.size();
            		for(int i=0;i<len;i++){
            			String dinerName = listSameCity.get(i).dinnerName;
            			if(dinerName.equalsIgnoreCase(gChoiceyanhuiName)){
            				gJichuPrice = listSameCity.get(i).dinnerPrice;
            			}
            		}
            		txtPrice.setText("¥"+gJichuPrice);
            		
            		rgWeddingAddress.setCheckWithoutNotif(rbPlace1.getId());
            
                }
            	else if(checkedId == rbPlace2.getId()){
                	// Other-city bookings show the city row so that a destination city can be
                	// picked.
                	llayoutLine.setVisibility(View.VISIBLE);
                	llayoutCity.setVisibility(View.VISIBLE);
                	
                	int len = listDiffCity.size();
            		for(int i=0;i<len;i++){
            			String dinerName = listDiffCity.get(i).dinnerName;
            			if(dinerName.equalsIgnoreCase(gChoiceyanhuiName)){
            				gJichuPrice = listDiffCity.get(i).dinnerPrice;
            			}
            		}
            		txtPrice.setText("¥"+gJichuPrice);
            		rgWeddingAddress.setCheckWithoutNotif(rbPlace2.getId());
                }
            }
        });
        
        //异地状态的城市选择
        llayoutCity = (LinearLayout)findViewById(R.id.llayout_city_layout);
        llayoutLine = (RelativeLayout)findViewById(R.id.llayout_line_layout);
        mTView = (TextView) findViewById(R.id.tv_value);
		llayoutDropDwon=(LinearLayout) findViewById(R.id.layout_drop_down);
		llayoutDropDwon.setOnClickListener(this);
		// The popup reports picks back through onItemClick.
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setItemListener(this);
		
		//状态栏
		txtRole = (TextView)findViewById(R.id.txt_role) ;
		txtRole.setText(tmpRoleLabel);
		txtStatus = (TextView)findViewById(R.id.txt_status) ;
		txtPrice = (TextView)findViewById(R.id.txt_money) ;
		
		//立即预订
		rllBuyNow=(RelativeLayout) findViewById(R.id.rl_buy_now);
		// The buy button stays disabled until a response with at least one price row enables it.
		rllBuyNow.setEnabled(false);
		rllBuyNow.setOnClickListener(this);
		
		
		SharedPreferences sp = getSharedPreferences("mydate", MODE_PRIVATE);
		String myDateStr = sp.getString("my_date", "");
		// A stored date fills the label with '.' separators and becomes the first query date. With
		// no stored date, gDate stays null for the first request.
		if(!myDateStr.equalsIgnoreCase("")){
    		txtWeddingDate.setText(myDateStr.replace("-", "."));
    		gDate = myDateStr;
		}
		
		GetData(strHotelID,gDate);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//友盟
		MobclickAgent.onResume(this);
		
		// Credentials are read on every resume, not only at creation.
		SharedPreferences sp1= getSharedPreferences("myuser", MODE_PRIVATE);	
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		//友盟
		MobclickAgent.onPause(this);
	}
    
	@Override
    protected void onDestroy() {
		
    //反注册广播接收器  
    unregisterReceiver(mReceiver); 
	
    super.onDestroy(); 
}
    
    @Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.rl_descript://服务说明
				Intent itt = new Intent(this,ServerDescActivity.class);
				itt.putExtra("city_name", gZhuchangCity);
				startActivity(itt);
				
				break;
			case R.id.layout_drop_down:
				// The popup is given the width of the value text and anchored below it.
				mSpinerPopWindow.setWidth(mTView.getWidth());
				mSpinerPopWindow.showAsDropDown(mTView);
				break;
			case R.id.rll_service_date://婚期日历
				SharedPreferences sp= getSharedPreferences("mydate", MODE_PRIVATE);	
				String myDateStr = sp.getString("my_date", "");
				
				// The date popup opens on the stored date if there is one, otherwise on today.
				if(myDateStr.equalsIgnoreCase("")){
					
					Calendar curDate = Calendar.getInstance();
					int mYear = curDate.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded,
					// so a single-digit month or day stays one digit.
					int mMonth = curDate.get(Calendar.MONTH) + 1;
					int mDay = curDate.get(Calendar.DAY_OF_MONTH);
					String tmpDateStr = String.valueOf(mYear) + "-"
								+ String.valueOf(mMonth) + "-"
								+ String.valueOf(mDay);
					
					popWinDate.showPopupWindow(tmpDateStr.replace("-", "."));
				}
				else{
					popWinDate.showPopupWindow(myDateStr.replace("-", "."));
				}
				break;
			
			case R.id.rl_buy_now:
				
				// If either credential is empty the user is sent to login instead. Because
				// onResume re-reads them, a later tap can proceed.
				if(gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")){
					Intent person = new Intent(getBaseContext(),LoginActivity.class);	
					startActivity(person);
				}
				else{
					
					// Maps the checked time button to its label; if none is checked, the label is
					// sent empty.
					String time = "";
					if(rgWeddingTime.getCheckedRadioButtonId() == rbTime1.getId()){
	        			time = "午宴";
	            	}
	            	else if(rgWeddingTime.getCheckedRadioButtonId() == rbTime2.getId()){
	            		time = "晚宴";
	            	}
	            	else if(rgWeddingTime.getCheckedRadioButtonId() == rbTime3.getId()){
	            		time = "全天";
	            	}
					
					// Maps the checked place button to 同城 (same city) or 异地 (other city); if
					// neither is checked, it is sent empty.
					String place = "";
					if(rgWeddingAddress.getCheckedRadioButtonId() == rbPlace1.getId()){
	        			place = "同城";
	            	}
	            	else if(rgWeddingAddress.getCheckedRadioButtonId() == rbPlace2.getId()){
	            		place = "异地";
	            	}
					
					
					Intent it=new Intent(DangqiSearchActivity.this,SubmitOrdersActivity.class);
					it.putExtra("hotel_id",gParmHotelID);
					it.putExtra("flag_baozhengjing",gBao);
					it.putExtra("flag_tuijian",gTuijian);
					it.putExtra("flag_youhui",gYouhui);
					it.putExtra("flag_liping", gLiping);
					it.putExtra("flag_zhifu", gZhifu);
					it.putExtra("flag_guangdian",gGuangDian);
					it.putExtra("calling_activity", "210");
					it.putExtra("parm_time", time);
					it.putExtra("parm_place", place);
					// City id and name are empty unless the drop-down was used, including for
					// same-city bookings.
					it.putExtra("city_id", gParmCityID);
					it.putExtra("city_name", gParmCityName);
					it.putExtra("zhuchang_city", gZhuchangCity);
					
					startActivity(it);           
				}
				
				
				break;
			
			default:
				break;
		}
	}

	//下拉列表选择响应
	@Override
	public void onItemClick(int pos) {
		// Ignores positions outside the current list, which is rebuilt on each response.
		if (pos >= 0 && pos < mCityNameList.size()) {
			String value = mCityNameList.get(pos);
			gParmCityName = value;
			mTView.setText(value.toString());
			gParmCityID = mCityIdList.get(pos);
		}
	}
	
	/********
	 * 婚期选择回调函数
	 * ******/
	public void SerchDataByDate(String parmDate){
		
		//重新请求数据更新状态内容
		rgWeddingTime.clearCheck();
		// Selections and price from the previous date are cleared before new availability arrives.
		// Note that gDate itself is not changed here.
		rgWeddingAddress.clearCheck();
		txtPrice.setText("");
		GetData(gParmHotelID,parmDate);
	}
	
	private void GetData(String parmID,String parmDate){
		 // Each request uses a new client, and the handler below updates views directly when the
		 // response arrives.
		 AsyncHttpUtils client = new AsyncHttpUtils(DangqiSearchActivity.this);
			 
		 String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&post_type=json&api_version=1.0";
		 RequestParams params = new RequestParams();
		 params.put("jg_id",parmID);
		 params.put("date",parmDate);
 		 client.post(url, params,new AsyncHttpResponseHandler () {  
 			 
 			@Override  
 			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
 				    Throwable error) {  
 				// Failures are only logged, so the screen keeps whatever state the previous
 				// response left.
 				error.printStackTrace(); 
 			}  

 			
 			@Override  
 			 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) { 
 				// Only status 200 is processed; any other success code leaves the screen
 				// unchanged.
 				if(statusCode == 200){
         			// Decodes the body with the platform default charset.
         			String result = new String(responseBody);

         		try {
					JSONObject jsonObject = new JSONObject(result);
					
					// A missing "jingang" object throws JSONException, which skips every update
					// below, including the final buy-button state.
					JSONObject jsonJiangangObject = jsonObject.getJSONObject("jingang");
					
					String strWuyanBeginTime = "";
					String strWuyanEndTime = "";
					// isNull is true for a missing key or a JSON null; in that case the button
					// keeps its previous text.
					if(!jsonJiangangObject.isNull("wuyan")){	//午宴
						JSONObject jsonWuyanObject = jsonJiangangObject.getJSONObject("wuyan");
						strWuyanBeginTime = jsonWuyanObject.getString("begin_time");
						strWuyanEndTime = jsonWuyanObject.getString("end_time");
						
						String tmp = "午宴\n("+strWuyanBeginTime+" - "+strWuyanEndTime+")";
						rbTime1.setText(tmp);
					}
					
					String strWanyanBeginTime = "";
					String strWanyanEndTime = "";
					if(!jsonJiangangObject.isNull("wanyan")){
						JSONObject jsonWanyanObject = jsonJiangangObject.getJSONObject("wanyan");
						strWanyanBeginTime = jsonWanyanObject.getString("begin_time");
						strWanyanEndTime = jsonWanyanObject.getString("end_time");
						
						String tmp = "晚宴\n("+strWanyanBeginTime+" - "+strWanyanEndTime+")";
						rbTime2.setText(tmp);
					}
					
					String strQuantianBeginTime = "";
					String strQuantianEndTime = "";
					if(!jsonJiangangObject.isNull("quantian")){
						JSONObject jsonQuantianObject = jsonJiangangObject.getJSONObject("quantian");
						strQuantianBeginTime = jsonQuantianObject.getString("begin_time");
						strQuantianEndTime = jsonQuantianObject.getString("end_time");
						
						String tmp = "全天\n("+strQuantianBeginTime+" - "+strQuantianEndTime+")";
						rbTime3.setText(tmp);
						
					}
					
					// Each jiage_list row provides ytype (the time label), price and isyidi.
					JSONArray jsonTimeArr = jsonJiangangObject.getJSONArray("jiage_list");  
				    int itemsLen = jsonTimeArr.length();
				    String strDinnerName = "";
				    String strDinnerPrice = "";
				    
				    // With rows present, the status reads as free and all three time buttons are
				    // reset to disabled, then re-enabled row by row below.
				    if(itemsLen != 0){
				    	
				    	txtStatus.setTextColor(Color.rgb(121, 121, 121));
				    	txtStatus.setText("档期空闲");
				    	rbTime1.setEnabled(false);
				    	rbTime2.setEnabled(false);
				    	rbTime3.setEnabled(false);
				    	
				    	//按是否异地分组
				    	listSameCity =  new ArrayList<DinnerDataModel>();
	              	    listDiffCity =  new ArrayList<DinnerDataModel>();
	              	  
				    	for(int i=0;i<itemsLen;i++){
				    		
				    		DinnerDataModel   postBean = new  DinnerDataModel(); 
				    		
		                    JSONObject jsonItemObject = jsonTimeArr.getJSONObject(i);
		                    
		                    strDinnerName = jsonItemObject.getString("ytype");
						    strDinnerPrice = jsonItemObject.getString("price");	
						    
						    // isyidi arrives as a string and is parsed to int; 0 means same city
						    // and any other number means other city.
						    int isyidi = Integer.parseInt(jsonItemObject.getString("isyidi"));	//是否异地
						   
						    if(isyidi==0){
						    	postBean.dinnerName = strDinnerName;
								postBean.dinnerPrice = strDinnerPrice;
					        	
					        	listSameCity.add(postBean);
						    }
						    else{
						    	postBean.dinnerName = strDinnerName;
								postBean.dinnerPrice = strDinnerPrice;
					        	
					        	listDiffCity.add(postBean);
						    }
				
						    // Enabling goes by label. For example, rows 午宴 with isyidi 0 and 晚宴
						    // with isyidi 1 enable rbTime1 and rbTime2 and put one row in each
						    // list.
						    if(strDinnerName.equalsIgnoreCase("午宴")){
						    	rbTime1.setEnabled(true);
						    }
						    else if(strDinnerName.equalsIgnoreCase("晚宴")){
						    	rbTime2.setEnabled(true);
						    }
						    else if(strDinnerName.equalsIgnoreCase("全天")){
						    	rbTime3.setEnabled(true);
						    }
				    	}
				    	
				    	// Place buttons are only disabled here, never enabled; the
				    	// UpdateTimeStatus methods re-enable them once a time is chosen.
				    	if(listSameCity.size()==0){
				    		rbPlace1.setEnabled(false);
				    	}
				    	else{
				    		rllBuyNow.setEnabled(true);
				    	}
				    	
				    	if(listDiffCity.size()==0){
				    		rbPlace2.setEnabled(false);
				    	}
				    	else{
				    		rllBuyNow.setEnabled(true);
				    	}
				    	
				    	if(listSameCity.size()==0 && listDiffCity.size()==0){
				    		rbTime1.setEnabled(false);
				    		rbTime2.setEnabled(false);
				    		rbTime3.setEnabled(false);
				    	}
				    	else{

				    		rllBuyNow.setEnabled(true);
				    	}
				    	
				    }
				    else{
				    	// An empty price list marks the date as fully booked in red and disables
				    	// every time and place button.
				    	txtStatus.setTextColor(Color.rgb(255, 118, 102));
				    	txtStatus.setText("档期已满");
				    	rbPlace1.setEnabled(false);
				    	rbPlace2.setEnabled(false);
				    	rbTime1.setEnabled(false);
				    	rbTime2.setEnabled(false);
				    	rbTime3.setEnabled(false);
				    }
					
					JSONArray jsonCityArr = jsonJiangangObject.getJSONArray("diqu_list");  
				    int itemCitysLen = jsonCityArr.length();
				    String cityID = "";
				    String cityName = "";
				    
				    // Both city lists are cleared together, so their indexes stay aligned when
				    // rebuilt.
				    if (!mCityNameList.isEmpty()) {
				    	mCityNameList.clear();
				    }
				    
				    if (!mCityIdList.isEmpty()) {
				    	mCityIdList.clear();
				    }
				    
				    for(int i=0;i<itemCitysLen;i++){
				        JSONObject jsonItemObject = jsonCityArr.getJSONObject(i);
					    cityID = jsonItemObject.getString("id");
					    cityName = jsonItemObject.getString("name");	
					    
					    mCityIdList.add(cityID);
					    mCityNameList.add(cityName);
				    }
				    
				    // A new adapter is built for every response and handed to the popup, which
				    // starts at index 0.
				    mAdapter = new SpinerAdapter(DangqiSearchActivity.this, mCityNameList);
					mAdapter.refreshData(mCityNameList, 0);
					mSpinerPopWindow.setAdatper(mAdapter);
					// The final buy-button state overrides the earlier setEnabled calls: it is
					// enabled exactly when jiage_list had rows.
					rllBuyNow.setEnabled(itemsLen != 0);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
         		}
 		   }
 		});
	}
	
	
	/**
	 * Clears the place choice and price, then enables each place button only if its list has a 午宴
	 * row. For example, if listSameCity has 午宴 but listDiffCity only has 晚宴, rbPlace1 is enabled
	 * and rbPlace2 disabled.
	 */
	private void UpdateTimeStatus1(){
		// 控制宴会地点有无
		boolean iswuyan = false;
		boolean iswuyan2 = false;
		rgWeddingAddress.clearCheck();
		txtPrice.setText("");
		int len = listSameCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listSameCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("午宴")){
				iswuyan = true;
				break;
			}
		}
		
		len = listDiffCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listDiffCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("午宴")){
				iswuyan2 = true;
				break;
			}
		}
		
		if(iswuyan){
			rbPlace1.setEnabled(true);
		}
		else{
			rbPlace1.setEnabled(false);
		}
		
		if(iswuyan2){
			rbPlace2.setEnabled(true);
		}
		else{
			rbPlace2.setEnabled(false);
		}
	}
	
	/**
	 * Same as UpdateTimeStatus1 but for the 晚宴 label, which is set when rbTime2 is chosen.
	 */
	private void UpdateTimeStatus2(){
		// 控制宴会地点有无
		boolean iswanyan = false;
		boolean iswanyan2 = false;
		rgWeddingAddress.clearCheck();
		txtPrice.setText("");
		int len = listSameCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listSameCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("晚宴")){
				iswanyan = true;
				break;
			}
		}
		
		len = listDiffCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listDiffCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("晚宴")){
				iswanyan2 = true;
				break;
			}
		}
		
		if(iswanyan){
			rbPlace1.setEnabled(true);
		}
		else{
			rbPlace1.setEnabled(false);
		}
		
		if(iswanyan2){
			rbPlace2.setEnabled(true);
		}
		else{
			rbPlace2.setEnabled(false);
		}
	}
	
	/**
	 * Same pattern for the 全天 label chosen through rbTime3: each place button is enabled only when
	 * its list has a 全天 row.
	 */
	private void UpdateTimeStatus3(){
		// 控制宴会地点有无
		boolean isQuantian = false;
		boolean isQuantian2= false;
		rgWeddingAddress.clearCheck();
		txtPrice.setText("");
		int len = listSameCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listSameCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("全天")){
				isQuantian = true;
				break;
			}
		}
		
		len = listDiffCity.size();
		for(int i=0;i<len;i++){
			String dinerName = listDiffCity.get(i).dinnerName;
			if(dinerName.equalsIgnoreCase("全天")){
				isQuantian2 = true;
				break;
			}
		}
		
		if(isQuantian){
			rbPlace1.setEnabled(true);
		}
		else{
			rbPlace1.setEnabled(false);
		}
		
		if(isQuantian2){
			rbPlace2.setEnabled(true);
		}
		else{
			rbPlace2.setEnabled(false);
		}
	}
}
