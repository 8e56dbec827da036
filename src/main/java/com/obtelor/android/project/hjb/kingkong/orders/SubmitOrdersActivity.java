/*
 * Lets the user fill in and submit an order for one hotel's banquet package. InitViews reads the
 * launch extras and stored login, binds the views, and calls GetData, which posts the hotel id and
 * date and fills the time slots, place options, city dropdown, extra services and payment options
 * from the JSON reply. The user's choices live in g-prefixed fields and in view texts, and
 * UpdatePrice sums the base price and the extra-service price into the total labels. A time slot
 * must be picked before a place, and picking a time clears the place and price. The buy button
 * checks the form, parses values back out of the views and posts the order; on status 1 it opens
 * PaymentOrdersActivity with the returned order id.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
import com.obtelor.android.project.hjb.view.SpinerAdapter;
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
 * Acts as the click listener for its own tappable rows and as the item listener for the city
 * dropdown, whose picks arrive in onItemClick.
 */
public class SubmitOrdersActivity extends Activity implements View.OnClickListener, SpinerAdapter.IOnItemSelectListener{


	/**
	 * Badge images; each is shown only when its matching flag extra parses to 1.
	 */
	ImageView imgBao;
	ImageView imgTuijian;
	ImageView imgYouhui;
	ImageView imgLiping;
	ImageView imgZhifu;
	ImageView imgGuangDian;
	
	RelativeLayout rrlayout_person;
	RelativeLayout rrlayout_date;
	RelativeLayout rrlayout_extra_srv;
	RelativeLayout rrlayout_pay_content;
	LinearLayout llayoutCity;
	RelativeLayout llayoutLine;
	
	TextView txtPersonInfo;
	TextView txtPersonPhone;
	public TextView  txtWeddingDate;
	
	/**
	 * The time buttons start disabled, and GetData enables each one only when the price list has
	 * an entry with the same dinner name.
	 */
	RadioButton rbTime1,rbTime2,rbTime3,rbPlace1,rbPlace2;
	MyRadioGroup rgWeddingTime,rgWeddingAddress;
	
	Button btnBuy;
	// 时间 日期选择
	PopupWindowDate popWinDate;
    /**
     * Registered in InitViews and unregistered in onDestroy, so the two calls must stay paired.
     */
    NetReceiver mReceiver=new NetReceiver();
    IntentFilter mFilter=new IntentFilter();
	// 姓名
	TextView txtPsonName;
	// 价格
	TextView txtPsonPrice;
	// 图标
	ImageView imgPsonLogo;
	// 简介
	TextView txtAWord;
	// 说明
	ImageView imgChecked1,imgChecked2;
	private TextView  txt_tips1,txt_tips2;
	// 额外服务
	TextView  txtExtraSrvName,txtExtraSrvID,txtExtraSrvPrice;
	// 支付内容
	TextView  txtPayName,txtPayPrice;
	// 总价
	TextView txtTotal,txtPriceTips;
	
	// 第一步：用户填写信息 wedding_man,wedding_woman,contact_sex,wedding_contact,wedding_place.
	String gParmMan="",gParmWoman="",gParmRole="",gParmPhone="",gParmPlace="";
	// 婚宴的基础价格
	String gJichuPrice="";
	// 婚宴名字
	String gChoiceyanhuiName="";
	
	// 城市联动
    private SpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private List<String> mCityNameList=new ArrayList<String>();
    private List<String> mCityIdList=new ArrayList<String>();  
    
    /**
     * Kept so that SerchDataByDate can request the same hotel again for a new date.
     */
    String gParmHotelID;
    
    /**
     * Price entries split by the server's isyidi flag into same-city and remote lists. GetData
     * replaces both lists only when jiage_list is non-empty.
     */
    List<DinnerDataModel> listSameCity = new ArrayList<DinnerDataModel>();
    List<DinnerDataModel> listDiffCity = new ArrayList<DinnerDataModel>();
    /**
     * Both stay null until the first successful GetData reply builds them.
     */
    List<ExtraSrvDataModel> listExtrSrv;
    List<PayContentDataModel> listPay;
    /**
     * Holds the stored date string, or null when none was saved.
     */
    String gDate;
    private TextView mTView;
	
    // 来自哪个页面
    String gFromWhichActivity="";
    // 传入页面的时间
    String gScheduleTime="";
    /**
     * Filled from the extras only for caller code 210. gCityID also falls back to the hotel's
     * city_id in GetData and is overwritten by onItemClick.
     */
    String gSchedulePlace="";
    String gCityID="";
    String gCityName="";
    
    /**
     * Index of the current extra-service and payment choice. It is passed to the popups so they
     * can mark that row, and it is updated by UpdatePage and UpdatePay.
     */
    int gExtrSrvSelected=0;
    int gPaySrvSelected=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the title bar cannot be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submit_orders);
		
		ImageView img_back=(ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		InitViews();
		
		all_choice_layout=(LinearLayout)findViewById(R.id.all_choice_layout);
		// Returning true consumes every touch, so while the overlay is visible, taps do not reach
		// the views beneath it.
		all_choice_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
	}
	
	// 背景半透明
	public static LinearLayout all_choice_layout = null;
	
	/**
	 * Login values read from the myuser preferences and posted with each order in SumitOrderData.
	 */
	String gMobile,gPwd;
	@SuppressLint("NewApi") 
	private void InitViews(){
		SharedPreferences sp ;
		sp = this.getSharedPreferences("myuser", Context.MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPwd = sp.getString("my_password", "");
		
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Listens for connectivity-change broadcasts until onDestroy unregisters the receiver.
		registerReceiver(mReceiver, mFilter);
		
		imgBao=(ImageView)findViewById(R.id.image1);
		imgTuijian=(ImageView)findViewById(R.id.image2);
		imgYouhui=(ImageView)findViewById(R.id.image3);
		imgLiping=(ImageView)findViewById(R.id.image4);
		imgZhifu=(ImageView)findViewById(R.id.image5);
		imgGuangDian=(ImageView)findViewById(R.id.image6);
		
		Intent intent1 = getIntent();
		gFromWhichActivity = intent1.getStringExtra("calling_activity");
		
		// Only caller code 210 supplies a preset time, place and city. Code 110 takes nothing
		// extra, and the same two codes are checked again at the end of GetData.
		if(gFromWhichActivity.equalsIgnoreCase("110")){
			
		}else if(gFromWhichActivity.equalsIgnoreCase("210")){
			
			gScheduleTime = intent1.getStringExtra("parm_time");
			gSchedulePlace = intent1.getStringExtra("parm_place");
			gCityID = intent1.getStringExtra("city_id");
			gCityName = intent1.getStringExtra("city_name");
		}
	
		String strHotelID = intent1.getStringExtra("hotel_id");
		gParmHotelID = strHotelID;
		String gBao = intent1.getStringExtra("flag_baozhengjing");
		String gTuijian = intent1.getStringExtra("flag_tuijian");
		String gYouhui = intent1.getStringExtra("flag_youhui");
		String gLiping = intent1.getStringExtra("flag_liping");
		String gZhifu = intent1.getStringExtra("flag_zhifu");
		String gGuangDian = intent1.getStringExtra("flag_guangdian");
		String strZhuchangCity = intent1.getStringExtra("zhuchang_city");
		// Each flag extra must be a decimal integer string. 1 shows the badge, and any other
		// number hides it.
		int iBao = Integer.parseInt(gBao);
		int iTuijian = Integer.parseInt(gTuijian);
		int iYouhui = Integer.parseInt(gYouhui);
		int iLiping = Integer.parseInt(gLiping);
		int iZhifu = Integer.parseInt(gZhifu);
		int iGuangDian = Integer.parseInt(gGuangDian);
		
		if (iBao==1) {
			imgBao.setVisibility(View.VISIBLE);
		}else{
			imgBao.setVisibility(View.GONE);
		}
		if (iTuijian==1) {
			imgTuijian.setVisibility(View.VISIBLE);
		}else{
			imgTuijian.setVisibility(View.GONE);
		}
		if (iYouhui==1) {
			imgYouhui.setVisibility(View.VISIBLE);
		}else{
			imgYouhui.setVisibility(View.GONE);
		}
		if (iLiping==1) {
			imgLiping.setVisibility(View.VISIBLE);
		}else{
			imgLiping.setVisibility(View.GONE);
		}
		if (iZhifu==1) {
			imgZhifu.setVisibility(View.VISIBLE);
		}else{
			imgZhifu.setVisibility(View.GONE);
		}
		if (iGuangDian==1) {
			imgGuangDian.setVisibility(View.VISIBLE);
		}else{
			imgGuangDian.setVisibility(View.GONE);
		}
		
		// **************************************************************
		// 新人信息
		rrlayout_person=(RelativeLayout)findViewById(R.id.rll_person_info);
		rrlayout_person.setOnClickListener(this);
		
		txtPersonInfo=(TextView)findViewById(R.id.txt_person_info);
		txtPersonPhone=(TextView)findViewById(R.id.txt_person_phone);
		
		// 时间 日期
		rrlayout_date=(RelativeLayout)findViewById(R.id.rll_wedding_date);
		rrlayout_date.setOnClickListener(this);
		txtWeddingDate=(TextView)findViewById(R.id.tv_wedding_date);
		popWinDate = new PopupWindowDate(this);
		
		// 时间 时间
		rbTime1=(RadioButton)findViewById(R.id.rb_time_1);
		// Disabled until GetData confirms the slot exists in the price list.
		rbTime1.setEnabled(false);
		rbTime2=(RadioButton)findViewById(R.id.rb_time_2);
		rbTime2.setEnabled(false);
		rbTime3=(RadioButton)findViewById(R.id.rb_time_3);
		rbTime3.setEnabled(false);
		
		rgWeddingTime=(MyRadioGroup)findViewById(R.id.rg_time_1);
		// Stores the slot name used to match price entries' ytype, then refreshes which place
		// buttons may be used for that slot.
		rgWeddingTime.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if (checkedId==rbTime1.getId()) {
					gChoiceyanhuiName="午宴";
					UpdateTimeStatus1();
				}else if (checkedId==rbTime2.getId()) {
					gChoiceyanhuiName="晚宴";
					UpdateTimeStatus2();
				}else if (checkedId==rbTime3.getId()) {
					gChoiceyanhuiName="全天";
					UpdateTimeStatus3();
				}
				
			}
		});
		
		// 时间 地点
		rbPlace1=(RadioButton)findViewById(R.id.rb_place_1);
		// The same-city button shows the zhuchang_city extra plus a suffix. Because of that
		// suffix, its text never equals 异地 in the buy handler.
		rbPlace1.setText(strZhuchangCity+"( 主场 )");
		rbPlace2=(RadioButton)findViewById(R.id.rb_place_2);
		
		rgWeddingAddress=(MyRadioGroup)findViewById(R.id.rg_place_1);
		// Place picks need a chosen time slot first. Without one, the pick is undone with a toast.
		// With one, the base price comes from the matching list, and the remote choice also
		// reveals the city picker.
		rgWeddingAddress.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if (checkedId==rbPlace1.getId()) {
					// 同城
					if (!gChoiceyanhuiName.equalsIgnoreCase("")) {
						llayoutLine.setVisibility(View.GONE);
						llayoutCity.setVisibility(View.GONE);
						
						// The loop does not stop at a match, so with duplicate names the last
						// entry's price wins. If nothing matches, gJichuPrice keeps its previous
						// value. For example, a same-city 午宴 entry priced 3000 makes the label
						// read ¥3000.
						int len = listSameCity.size();
						for(int i=0;i<len;i++){
							String dinerName = listSameCity.get(i).dinnerName;
							if(dinerName.equalsIgnoreCase(gChoiceyanhuiName)){
								gJichuPrice = listSameCity.get(i).dinnerPrice;
							}
						}
						txtPsonPrice.setText("¥"+gJichuPrice);
						// Re-marks the button without firing this listener again.
						rgWeddingAddress.setCheckWithoutNotif(rbPlace1.getId());
					}else{
						showToast("请选择婚礼时间!");
						rbPlace1.setChecked(false);
					}
				}else if (checkedId==rbPlace2.getId()) {
					// 异地
					if (!gChoiceyanhuiName.equalsIgnoreCase("")) {
						llayoutLine.setVisibility(View.VISIBLE);
						llayoutCity.setVisibility(View.VISIBLE);
						
						int len = listDiffCity.size();
						for(int i=0;i<len;i++){
							String dinerName = listDiffCity.get(i).dinnerName;
							if(dinerName.equalsIgnoreCase(gChoiceyanhuiName)){
								gJichuPrice = listDiffCity.get(i).dinnerPrice;
							}
						}
						txtPsonPrice.setText("¥"+gJichuPrice);
						rgWeddingAddress.setCheckWithoutNotif(rbPlace2.getId());
					}else{
						showToast("请选择婚礼时间!");
						rbPlace2.setChecked(false);
					}
				}
				// Runs after every change, so the total always reflects the current base price
				// label.
				UpdatePrice();
			}
		});
		
		// *****************************************************************
		// 城市 联动
		llayoutCity=(LinearLayout)findViewById(R.id.llayout_city_layout);
		llayoutLine=(RelativeLayout)findViewById(R.id.llayout_line_layout);
		
		mTView = (TextView) findViewById(R.id.tv_value);
		llayoutDropDwon=(LinearLayout)findViewById(R.id.layout_drop_down);
		llayoutDropDwon.setOnClickListener(this);
		
		mSpinerPopWindow = new SpinerPopWindow(this);
		// City picks from the popup arrive in onItemClick.
		mSpinerPopWindow.setItemListener(this);
		
		// *****************************************************************
		
		// 姓名
		txtPsonName=(TextView)findViewById(R.id.pson_name);
		// 价格
		txtPsonPrice=(TextView)findViewById(R.id.pson_price);
		// 图标
		imgPsonLogo=(ImageView)findViewById(R.id.pson_logo);
		// 简介
		txtAWord=(TextView)findViewById(R.id.pson_a_word);
		// 说明
		imgChecked1=(ImageView)findViewById(R.id.imgChecked);
		imgChecked2=(ImageView)findViewById(R.id.imgChecked2);
		
		txt_tips1=(TextView)findViewById(R.id.txt_tips1);
		txt_tips2=(TextView)findViewById(R.id.txt_tips2);
	
		// 额外服务	
		rrlayout_extra_srv=(RelativeLayout)findViewById(R.id.rll_extra_service);
		rrlayout_extra_srv.setOnClickListener(this);
		
		txtExtraSrvName=(TextView)findViewById(R.id.txt_extra_name);
		txtExtraSrvID=(TextView)findViewById(R.id.txt_extra_id);
		txtExtraSrvPrice=(TextView)findViewById(R.id.txt_extra_price);
		
		// 支付内容
		rrlayout_pay_content=(RelativeLayout)findViewById(R.id.rll_payment_content);
		rrlayout_pay_content.setOnClickListener(this);
		
		txtPayName=(TextView)findViewById(R.id.txt_payment_name);
		txtPayPrice=(TextView)findViewById(R.id.txt_payment_price);
		
		// 总价
		txtTotal=(TextView)findViewById(R.id.tips_total_money);
		txtPriceTips=(TextView)findViewById(R.id.txt_price_tips);
		
		// 购买
		btnBuy=(Button)findViewById(R.id.btn_buy);
		btnBuy.setOnClickListener(this);
		
		// 时间
		SharedPreferences sp1;
		// A date saved earlier is shown with dots instead of dashes. The buy handler turns the
		// dots back into dashes before posting.
		sp1 = this.getSharedPreferences("mydate", Context.MODE_PRIVATE);
		String myDateStr = sp1.getString("my_date", "");
		if (!myDateStr.equalsIgnoreCase("")) {
			txtWeddingDate.setText(myDateStr.replace("-", "."));
			gDate = myDateStr;
		}
		
		// The reply arrives asynchronously and fills the options bound above.
		GetData(strHotelID,gDate);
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
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		// The static overlay reference is cleared only if it belongs to this instance, so another
		// live instance keeps its own.
		if (all_choice_layout != null && all_choice_layout.getContext() == this) {
			all_choice_layout = null;
		}
		super.onDestroy();
	}
	/**
	 * 隐藏半透明背景
	 */
	public static void setTest() {
		// Hides the overlay kept in the static field, if one has been set.
		if (all_choice_layout != null)
			setBackgroundBlack(all_choice_layout, 1);
	}
	/**
	 * @param view
	 * 自定义布局
	 * @param what 0 显示，1 隐藏
	 */
	public static void setBackgroundBlack(View view, int what) {
		// Any value other than 0 or 1 leaves the visibility unchanged.
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_drop_down:
			// Matches the popup width to the city label before showing it below that label.
			mSpinerPopWindow.setWidth(mTView.getWidth());
			mSpinerPopWindow.showAsDropDown(mTView);
			break;
		// 新人信息
		case R.id.rll_person_info:
			// Passes the current entries so the form opens pre-filled. Its reply comes back
			// through onActivityResult under request code 100.
			Intent it=new Intent(this,PersonInfoActivity.class);
			it.putExtra("text_1", gParmMan);
			it.putExtra("text_2", gParmWoman);
			it.putExtra("text_3", gParmRole);
			it.putExtra("text_4", gParmPhone);
			it.putExtra("text_5", gParmPlace);
			int requestCode=100;
			startActivityForResult(it, requestCode);
			break;
		// 支付内容
		case R.id.rll_payment_content:
			// Stores the overlay in the static field so setTest can hide it later, shows it, then
			// opens the payment popup with the current choice marked.
			all_choice_layout=(LinearLayout)findViewById(R.id.all_choice_layout);
			setBackgroundBlack(all_choice_layout, 0);
			popWindoWatch2 = new WatchPayPopWindow(this,listPay,gPaySrvSelected);
			popWindoWatch2.setOnItemClickListener(new PopItemOnClickListener());
			popWindoWatch2.showAsDropDown(v);
			break;
			
		case R.id.btn_buy:
			// All five person fields must be non-empty. The if branch is empty, and the else
			// branch shows a toast and breaks out of the switch.
			if(!gParmMan.equalsIgnoreCase("")&&
			   !gParmWoman.equalsIgnoreCase("")&&
			   !gParmRole.equalsIgnoreCase("")&&
			   !gParmPhone.equalsIgnoreCase("")&&
			   !gParmPlace.equalsIgnoreCase("")
			   ){
				
			}else{
				showToast("新人信息不能为空!");
				break;
			}
			
			String strParmDate = txtWeddingDate.getText().toString();
			if(strParmDate.equalsIgnoreCase("")){
				showToast("婚礼日期不能为空!");
				break;
			}
			strParmDate = strParmDate.replace(".", "-");
			
			// With nothing checked, the returned id is -1 and findViewById gives null, which the
			// next check catches.
			int rgWeddingTimeID = rgWeddingTime.getCheckedRadioButtonId();
			RadioButton rbBtnTime = (RadioButton)findViewById(rgWeddingTimeID);
			if(rbBtnTime==null){
				showToast("婚礼时间不能为空!");
				break;
			}
			String strParmTime = rbBtnTime.getText().toString();
			
			// Relies on the label format that GetData writes. For the text 午宴, newline, (11:00 -
			// 14:00), " - " starts at index 9, so substring(4, 9) is 11:00 and the first two
			// characters give 午宴.
			int tmpIndex=strParmTime.indexOf(" - ");
			String strParmBeginTime=strParmTime.substring(4, tmpIndex);
			strParmTime = strParmTime.substring(0, 2);
			
			int rgWeddingAddrID = rgWeddingAddress.getCheckedRadioButtonId();
			RadioButton rbBtnAddr = (RadioButton)findViewById(rgWeddingAddrID);
			if(rbBtnAddr==null){
				showToast("婚礼地点不能为空!");
				break;
			}
			
			// Yidi is 1 only when the checked button's text is exactly 异地; every other text sends
			// 0.
			String strParmYidi;
			String strBtnValue=rbBtnAddr.getText().toString();
			if(strBtnValue.equalsIgnoreCase("异地")){
				strParmYidi = "1";
			}else{
				strParmYidi = "0";
			}
			
			// A remote place also needs a city picked in the dropdown.
			if(rbPlace2.isChecked()){
				String strYidiCity = mTView.getText().toString();
				if(strYidiCity.equalsIgnoreCase("")){
					showToast("异地城市不能为空!");
					break;
				}
			}
			
			// Sends whatever id UpdatePage last wrote into this view; the default extra service
			// writes 0.
			String strParmExtraID = txtExtraSrvID.getText().toString();
			String strParmTotal = txtTotal.getText().toString();
			if(strParmTotal.equalsIgnoreCase("")){
				showToast("总价不能为空!");
				break;
			}
			
			// Drops the leading ¥ that UpdatePrice writes, so ¥3500.0 is sent as 3500.0.
			int iTotalLen = strParmTotal.length();
			strParmTotal = strParmTotal.substring(1,iTotalLen);
			
			// Defaults to full payment. When payment options exist, 定金支付 sends 0 and 全款支付 sends 1.
			String strParmQuankuan="1";
			
			if(listPay.size()!=0){
				String strPayName=txtPayName.getText().toString();
				if(strPayName.equalsIgnoreCase("")){
					showToast("支付内容不能为空!");
					break;
				}else{
					if(strPayName.equalsIgnoreCase("全款支付")){
						strParmQuankuan="1";
					}else if(strPayName.equalsIgnoreCase("定金支付")){
						strParmQuankuan="0";
					}
				}
			}
			// Blocks repeat submits; both response callbacks in SumitOrderData turn the button
			// back on.
			btnBuy.setEnabled(false);
			SumitOrderData(
					gParmHotelID,gParmMan,gParmWoman,gParmRole,gParmPhone,gParmPlace,
					strParmDate,strParmYidi,gCityID,strParmTime,strParmBeginTime,strParmExtraID,
					strParmTotal,strParmQuankuan
					);
			break;
		// 时间 日期
		case R.id.rll_wedding_date:
			SharedPreferences sp ;
			sp = this.getSharedPreferences("mydate", Context.MODE_PRIVATE);
			String myDateStr = sp.getString("my_date", "");
			// With no saved date, the popup opens at today. Calendar.MONTH is zero-based, hence
			// the +1, and months and days are not zero-padded.
			if (myDateStr.equalsIgnoreCase("")) {
				Calendar curDate= Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				int mMonth = curDate.get(Calendar.MONTH) + 1;
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);
				
				String tmpDateStr = mYear+"-"+mMonth+"-"+mDay;
			    popWinDate.showPopupWindow(tmpDateStr.replace("-", "."));
			}else{
				popWinDate.showPopupWindow(myDateStr.replace("-", "."));
			}
			break;
		// 额外服务
		case R.id.rll_extra_service:
			// Same overlay handling as the payment row, then the extra-service popup opens with
			// listExtrSrv and the current choice.
			all_choice_layout=(LinearLayout)findViewById(R.id.all_choice_layout);
			setBackgroundBlack(all_choice_layout, 0);
			 popWindoWatch = new WatchSrvExtraPopWindow(this,listExtrSrv,gExtrSrvSelected);
			 popWindoWatch.setOnItemClickListener(new ExtrSrvOnClickListener());
			 popWindoWatch.showAsDropDown(v);
			break;
		default:
			break;
		}
	}
	
	// 城市选择	
	@Override
	public void onItemClick(int pos) {
		  // Names and ids are appended together in GetData, so the same index maps a city name to
		  // its id. Out-of-range positions are ignored.
		  if(pos >= 0 && pos < mCityNameList.size()){
              String value = mCityNameList.get(pos);
              gCityName = value;
              mTView.setText(value.toString());
              
              gCityID = mCityIdList.get(pos);
          }
		
	}
	
	@Override
	protected void onActivityResult(int requestCode ,int resultCode, Intent data){
		// Only result code 101 for request 100 is handled. The reply is expected to carry all five
		// extras.
		if (requestCode==100 && resultCode==101) {
			String strMan = data.getStringExtra("wedding_man");
			gParmMan=strMan;
			String strWoMan = data.getStringExtra("wedding_woman");
			gParmWoman=strWoMan;
			String strContacts = data.getStringExtra("contacts");
			gParmRole=strContacts;
			String strContact = data.getStringExtra("wedding_contact");
			gParmPhone=strContact;
			String strPlace = data.getStringExtra("wedding_place");
			gParmPlace = strPlace;
			
			// Shows the groom's or bride's name depending on contacts. Any other value leaves the
			// name text as it was.
			if (strContacts.equalsIgnoreCase("man")) {
				txtPersonInfo.setText(strMan);
			}else if (strContacts.equalsIgnoreCase("woman")) {
				txtPersonInfo.setText(strWoMan);
			}
			
			txtPersonPhone.setText(strContact);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	public void SerchDataByDate(String parmDate){
		// Clears the time, place and price before the new request, so choices made for the old
		// date do not carry over. gDate itself is not updated here.
		rgWeddingTime.clearCheck();
		rgWeddingAddress.clearCheck();
		txtPsonPrice.setText("");
		
		GetData(gParmHotelID,parmDate);
	}
	
	// 婚宴时间格式：午宴\n(11:00 - 14:00)
	private void GetData(String parmID,String parmDate){
		// On failure the error is only logged, and the form keeps its current options.
		AsyncHttpUtils client=new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&post_type=json&api_version=1.0";
    	    RequestParams params = new RequestParams();
    	    params.put("jg_id", parmID);
    	    params.put("date", parmDate);
    	    client.post(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Other success codes leave the form untouched.
					if(statusCode == 200){
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject jsonJiangangObject = jsonObject.getJSONObject("jingang");
							
							// Each slot label is rewritten only when its key is present and not
							// null; otherwise the previous label stays.
							if(!jsonJiangangObject.isNull("wuyan")){
								JSONObject jsonWuyanObject = jsonJiangangObject.getJSONObject("wuyan");
								String strWuyanBeginTime = jsonWuyanObject.getString("begin_time");
								String strWuyanEndTime = jsonWuyanObject.getString("end_time");
								String tmp = "午宴\n("+strWuyanBeginTime+" - "+strWuyanEndTime+")";
								rbTime1.setText(tmp);
							}
							
							if(!jsonJiangangObject.isNull("wanyan")){
								JSONObject jsonWanyanObject = jsonJiangangObject.getJSONObject("wanyan");
								String strWanyanBeginTime = jsonWanyanObject.getString("begin_time");
								String strWanyanEndTime = jsonWanyanObject.getString("end_time");
								String tmp = "晚宴\n("+strWanyanBeginTime+" - "+strWanyanEndTime+")";
								rbTime2.setText(tmp);
							}
							
							if(!jsonJiangangObject.isNull("quantian")){
								JSONObject jsonQuantianObject = jsonJiangangObject.getJSONObject("quantian");
								String strQuantianBeginTime = jsonQuantianObject.getString("begin_time");
								String strQuantianEndTime = jsonQuantianObject.getString("end_time");
								String tmp = "全天\n("+strQuantianBeginTime+" - "+strQuantianEndTime+")";
								rbTime3.setText(tmp);
							}
							
							// 所有项目
							JSONArray jsonTimeArr = jsonJiangangObject.getJSONArray("jiage_list");
							// 获得 项目 个数
							int itemsLen = jsonTimeArr.length();
							// All three time buttons are disabled first, then each is enabled
							// again if any entry in either list carries its name.
							if(itemsLen!=0){
								rbTime1.setEnabled(false);
								rbTime2.setEnabled(false);
								rbTime3.setEnabled(false);
								
								listSameCity = new ArrayList<DinnerDataModel>();
								listDiffCity = new ArrayList<DinnerDataModel>();
								// 遍历 所有项目 
								for (int i = 0; i < itemsLen; i++) {
									DinnerDataModel postBean = new DinnerDataModel();
									
									JSONObject jsonItemObject = jsonTimeArr.getJSONObject(i);
									String strDinnerName = jsonItemObject.getString("ytype");
									String strDinnerPrice = jsonItemObject.getString("price");
									// isyidi 0 goes to the same-city list, and any other integer
									// goes to the remote list.
									int iYidi = Integer.parseInt(jsonItemObject.getString("isyidi"));
									if (iYidi==0) {
										// 同城
										postBean.dinnerName=strDinnerName;
										postBean.dinnerPrice=strDinnerPrice;
										listSameCity.add(postBean);
									}else{
										// 异地
										postBean.dinnerName=strDinnerName;
										postBean.dinnerPrice=strDinnerPrice;
										listDiffCity.add(postBean);
									}
									if(strDinnerName.equalsIgnoreCase("午宴")){
										rbTime1.setEnabled(true);
									}else if(strDinnerName.equalsIgnoreCase("晚宴")){
										rbTime2.setEnabled(true);
									}else if(strDinnerName.equalsIgnoreCase("全天")){
										rbTime3.setEnabled(true);
									}
								}
								
								// A place with no entries is disabled here. Place buttons are only
								// re-enabled by the UpdateTimeStatus methods. The buy button is
								// only switched on in this block and is never disabled here.
								if(listSameCity.size()==0){
									rbPlace1.setEnabled(false);
								}else{
									btnBuy.setEnabled(true);
								}
								
								if(listDiffCity.size()==0){
									rbPlace2.setEnabled(false);
								}else{
									btnBuy.setEnabled(true);
								}
								
								if (listSameCity.size()==0 && listDiffCity.size()==0) {
									rbTime1.setEnabled(false);
									rbTime2.setEnabled(false);
									rbTime3.setEnabled(false);
								}else{
									btnBuy.setEnabled(true);
								}

							}else{
								rbPlace1.setEnabled(false);
								rbPlace2.setEnabled(false);
								
								rbTime1.setEnabled(false);
								rbTime2.setEnabled(false);
								rbTime3.setEnabled(false);
							}
							//***********************************************
							// 城市 列表
							JSONArray jsonCityArr = jsonJiangangObject.getJSONArray("diqu_list");
							// 获得 项目 个数
							int itemCitysLen = jsonCityArr.length();
							// Both city lists are cleared and refilled in step, and a fresh
							// adapter is given to the dropdown.
							if(!mCityNameList.isEmpty())mCityNameList.clear();
							if(!mCityIdList.isEmpty())mCityIdList.clear();
							
							// 遍历 所有项目 
							for (int i = 0; i < itemCitysLen; i++) {
								JSONObject jsonItemObject = jsonCityArr.getJSONObject(i);
								String cityID = jsonItemObject.getString("id");
								String cityName = jsonItemObject.getString("name");
								
								mCityIdList.add(cityID);
								mCityNameList.add(cityName);
							}
							
							mAdapter = new SpinerAdapter(SubmitOrdersActivity.this, mCityNameList);
							mAdapter.refreshData(mCityNameList, 0);
							mSpinerPopWindow.setAdatper(mAdapter);
							
							//***********************************************
							// 婚嫁品牌
							String strPsonName = jsonJiangangObject.getString("name");
							String strPsonLogo = jsonJiangangObject.getString("logo");
							String strPsonBrief = jsonJiangangObject.getString("jianjie");
							String strCityID2 = jsonJiangangObject.getString("city_id");
							// The hotel's own city is used only when no city came from the extras
							// or an earlier pick.
							if(gCityID.equalsIgnoreCase(""))
								gCityID = strCityID2;
							String strPsonChecked1 = jsonJiangangObject.getString("kedingjin");
							String strPsonChecked2 = jsonJiangangObject.getString("kequankuan");
							String strDingjinNums = jsonJiangangObject.getString("dingjinyouhui");
							String strQuankuanNums = jsonJiangangObject.getString("quankuanyouhui");
							
							// 额外服务
							JSONArray jsonExtrSrvArr = jsonJiangangObject.getJSONArray("ewaifuwu_list");
							// 获得 项目 个数
							int itemsLen2 = jsonExtrSrvArr.length();
							listExtrSrv = new ArrayList<ExtraSrvDataModel>();
							
							// The first option has id 0 and an empty price, so UpdatePrice adds
							// nothing while it is selected.
							ExtraSrvDataModel postBeanDefault = new ExtraSrvDataModel();
							postBeanDefault.extraSrvID = "0";
							postBeanDefault.extraSrvName = "不需要其他额外服务";
							postBeanDefault.extraSrvPrice = "";
							listExtrSrv.add(postBeanDefault);
							// 遍历 所有项目 
							for (int i = 0; i < itemsLen2; i++) {
								ExtraSrvDataModel postBean = new ExtraSrvDataModel();
								
								JSONObject jsonItemObject = jsonExtrSrvArr.getJSONObject(i);
								String strExtraSrvID = jsonItemObject.getString("id");
								String strExtraSrvName = jsonItemObject.getString("name");
								String strExtraSrvPrice = jsonItemObject.getString("price");
								
								postBean.extraSrvID = strExtraSrvID;
								postBean.extraSrvName = strExtraSrvName;
								// The 元 suffix is the last character, which UpdatePrice strips
								// before parsing.
								postBean.extraSrvPrice = strExtraSrvPrice+"元";
								
								listExtrSrv.add(postBean);
							}
							
							// 更新页面
							txtPsonName.setText(strPsonName);
							new ImageLoadUtil(SubmitOrdersActivity.this, strPsonLogo, imgPsonLogo).LoadImage();
							txtAWord.setText(strPsonBrief);
							
							// Full payment is added before deposit, so index 0 is full payment
							// whenever both flags are non-zero.
							listPay = new ArrayList<PayContentDataModel>();
							
							// 全款标识
							if(Integer.parseInt(strPsonChecked2)==0){
								imgChecked2.setVisibility(View.GONE);
								txt_tips2.setVisibility(View.GONE);
							}else{
								txt_tips2.setVisibility(View.VISIBLE);
								imgChecked2.setVisibility(View.VISIBLE);
								imgChecked2.setBackgroundResource(R.drawable.icon_tixian_choice);
								
								PayContentDataModel pcd1 = new PayContentDataModel();
								pcd1.payName="全款支付";
								pcd1.payPrice="优惠"+strQuankuanNums+"元";
								
								listPay.add(pcd1);
							}
							// 定金标识
							if(Integer.parseInt(strPsonChecked1)==0){
								imgChecked1.setVisibility(View.GONE);
								txt_tips1.setVisibility(View.GONE);
							}else{
								imgChecked1.setVisibility(View.VISIBLE);
								txt_tips1.setVisibility(View.VISIBLE);
								imgChecked1.setBackgroundResource(R.drawable.icon_tixian_choice);
								
								PayContentDataModel pcd2 = new PayContentDataModel();
								pcd2.payName="定金支付";
								pcd2.payPrice="优惠"+strDingjinNums+"元";
								listPay.add(pcd2);
							}
							
							// With no payment option the row is hidden. Otherwise the first option
							// is preselected, which is why UpdatePay is called with index 0.
							if(listPay.size()==0){
								rrlayout_pay_content.setVisibility(View.GONE);
							}else{
								UpdatePay(0,listPay.get(0).payName,listPay.get(0).payPrice);
							}
							
							// The time must be checked before the place, because checking a time
							// runs UpdateTimeStatus, which clears the place. Checking the place
							// afterwards then looks up the base price.
							if(!gFromWhichActivity.equalsIgnoreCase("110")){
								if(gFromWhichActivity.equalsIgnoreCase("210")){
									// 时间设置
									if(gScheduleTime.equalsIgnoreCase("午宴")){
										rbTime1.setChecked(true);
									}else if(gScheduleTime.equalsIgnoreCase("晚宴")){
										rbTime2.setChecked(true);
									}else if(gScheduleTime.equalsIgnoreCase("全天")){
										rbTime3.setChecked(true);
									}
									
									// 地点设置
									if(gSchedulePlace.equalsIgnoreCase("同城")){
										rbPlace1.setChecked(true);
									}else if(gSchedulePlace.equalsIgnoreCase("异地")){
										rbPlace2.setChecked(true);
									}
									mTView.setText(gCityName);
								}	
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
	
	/**
	 * Records the payment choice and shows its texts. The total is not recomputed, so the discount
	 * text does not change the total.
	 */
	public void UpdatePay(int iSelected,String payName,String payPrice){
		
		gPaySrvSelected=iSelected;
		
		txtPayName.setText(payName);
		txtPayPrice.setText(payPrice);
	}

	/**
	 * Records the chosen extra service, shows its id, name and price, and then recomputes the
	 * total.
	 */
	public void UpdatePage(int iSelected,String extraID,String extraName,String extraPrice){
		
		gExtrSrvSelected=iSelected;
		
		txtExtraSrvID.setText(extraID);
		txtExtraSrvName.setText(extraName);
		txtExtraSrvPrice.setText(extraPrice);
		
		UpdatePrice();
	}
	/**
	 * The base label looks like ¥3000 and loses its first character, while the extra label looks
	 * like 500元 and loses its last character. Empty labels count as 0, so 3000 and 500 give
	 * ¥3500.0 in both total labels.
	 */
	private void UpdatePrice(){
		String tmPrice1=txtPsonPrice.getText().toString();
		float fPrice1=0;
		if(!tmPrice1.equalsIgnoreCase("")){
			fPrice1 = Float.parseFloat(tmPrice1.substring(1));
		}
		
		String tmPrice2=txtExtraSrvPrice.getText().toString();
		float fPrice2=0;
		if(!tmPrice2.equalsIgnoreCase("")){
			int tmpLen=tmPrice2.length()-1;
			fPrice2=Float.parseFloat(tmPrice2.substring(0, tmpLen));
		}
		
		float fTotal = fPrice1+fPrice2;
		txtTotal.setText("¥"+fTotal);
		txtPriceTips.setText("¥"+fTotal);
	}
	
/**
 * Posts the order fields together with the stored mobile and password.
 */
private void SumitOrderData(String parmID,String parmMan,String parmWoman,
		String parmRole,String parmPhone,String parmPlace,String parmDate,
		String parmYidi,String parmCityID,String parmParmTime,String parmBeginTime,String parmExtraID,
		String parmTotal,String parmQuankuan){
		AsyncHttpUtils client=new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=update&post_type=json&api_version=1.0";
    	    RequestParams params = new RequestParams();
    	    params.put("jg_id", parmID);
    	    params.put("man", parmMan);
    	    params.put("woman", parmWoman);
    	    params.put("contact_sex", parmRole);
    	    params.put("phone", parmPhone);
    	    params.put("hotel", parmPlace);
    	    params.put("hunqi", parmDate);
    	    params.put("isyidi", parmYidi);
    	    params.put("city_id", parmCityID);
    	    params.put("ytype", parmParmTime);
    	    params.put("begin_time", parmBeginTime);
    	    params.put("ewai_id", parmExtraID);
    	    params.put("totalprice", parmTotal);
    	    params.put("isquankuan", parmQuankuan);
    	    params.put("mobile", gMobile);
    	    params.put("pwd", gPwd);
    	    client.post(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					btnBuy.setEnabled(true);
					error.printStackTrace();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					btnBuy.setEnabled(true);
					// Any status other than 1 only shows the server's info text. Status 1 opens
					// the payment screen for the returned item id.
					if(statusCode == 200){
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String strStatus = jsonObject.getString("status");
							String strInfo = jsonObject.getString("info");
							
							int iStatus = Integer.parseInt(strStatus);
							if(iStatus==1){
								Toast.makeText(SubmitOrdersActivity.this, strInfo, Toast.LENGTH_SHORT).show();
								
								JSONObject jsonItemObject = jsonObject.getJSONObject("item");
								String strOrderID = jsonItemObject.getString("id");
								
								Intent it = new Intent(SubmitOrdersActivity.this,PaymentOrdersActivity.class);
								it.putExtra("order_id", strOrderID);
								startActivity(it);
							}else{
								Toast.makeText(SubmitOrdersActivity.this, strInfo, Toast.LENGTH_SHORT).show();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}

/**
 * Picking a slot resets the place and the base price, so the total falls back to the extra-service
 * price alone. Each place button is then enabled only if its list has a 午宴 entry; for example, a
 * remote-only entry leaves just rbPlace2 usable.
 */
private void UpdateTimeStatus1(){
	boolean iswuyan=false,iswuyan2=false;
	rgWeddingAddress.clearCheck();
	txtPsonPrice.setText("");
	
	UpdatePrice();
	               
	int len = listSameCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listSameCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("午宴")) {
			iswuyan = true;
			break;
		}
	}
	
	len = listDiffCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listDiffCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("午宴")) {
			iswuyan2 = true;
			break;
		}
	}
	
	if (iswuyan) {
		rbPlace1.setEnabled(true);
	}else{
		rbPlace1.setEnabled(false);
	}
	
	if (iswuyan2) {
		rbPlace2.setEnabled(true);
	}else{
		rbPlace2.setEnabled(false);
	}
	
}

/**
 * Same steps as UpdateTimeStatus1, but for 晚宴 entries.
 */
private void UpdateTimeStatus2(){
	boolean iswanyan=false,iswanyan2=false;
	rgWeddingAddress.clearCheck();
	txtPsonPrice.setText("");
	
	UpdatePrice();
	               
	int len = listSameCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listSameCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("晚宴")) {
			iswanyan = true;
			break;
		}
	}
	
	len = listDiffCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listDiffCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("晚宴")) {
			iswanyan2 = true;
			break;
		}
	}
	
	if (iswanyan) {
		rbPlace1.setEnabled(true);
	}else{
		rbPlace1.setEnabled(false);
	}
	
	if (iswanyan2) {
		rbPlace2.setEnabled(true);
	}else{
		rbPlace2.setEnabled(false);
	}	
}

/**
 * Same steps as UpdateTimeStatus1, but for 全天 entries.
 */
private void UpdateTimeStatus3(){
	boolean isQuantian=false,isQuantian2=false;
	rgWeddingAddress.clearCheck();
	txtPsonPrice.setText("");
	
	UpdatePrice();
	               
	int len = listSameCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listSameCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("全天")) {
			isQuantian = true;
			break;
		}
	}
	
	len = listDiffCity.size();
	for(int i=0;i<len;i++){
		String dinerName = listDiffCity.get(i).dinnerName;
		if (dinerName.equalsIgnoreCase("全天")) {
			isQuantian2 = true;
			break;
		}
	}
	
	if (isQuantian) {
		rbPlace1.setEnabled(true);
	}else{
		rbPlace1.setEnabled(false);
	}
	
	if (isQuantian2) {
		rbPlace2.setEnabled(true);
	}else{
		rbPlace2.setEnabled(false);
	}
}

/******************支付内容*************************************************/
private WatchPayPopWindow popWindoWatch2;
private class PopItemOnClickListener implements WatchPayPopWindow.OnItemClickListener{
	@Override
	public void onClickOKPop() {

	}
}

 // 城市联动
    LinearLayout llayoutDropDwon;
	
	/******************额外服务*************************************************/
	private WatchSrvExtraPopWindow popWindoWatch;
	private class ExtrSrvOnClickListener implements WatchSrvExtraPopWindow.OnItemClickListener{
		@Override
		public void onClickOKPop() {
		}
	}
	
	 /**
	  * A single Toast is reused, so a new message replaces the text on screen instead of queuing
	  * behind the last one.
	  */
	 private Toast mToast;
	    public void showToast(String text) {
	        if (mToast == null) {
	            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
	        } else {
	            mToast.setText(text);
	            mToast.setDuration(Toast.LENGTH_SHORT);
	        }
	        mToast.show();
	    }
}
