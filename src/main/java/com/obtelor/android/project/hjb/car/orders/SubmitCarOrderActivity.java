/*
 * Lets the user fill in a car-hire order for one listing and submit it. onCreate builds the screen
 * through InitViews, which reads the caller's extras and the saved date and then calls GetData;
 * its response fills listCarData and listPay, enables the colours that can still be booked and
 * preselects one. Picking a colour runs UpdateStatus, which loads that colour's price and count
 * limits into fields that the plus and minus buttons and updatePrice read. Person details and the
 * route come back from two child screens through onActivityResult. The buy button validates
 * everything before SumitOrderData posts the order and opens the payment screen.
 */
package com.obtelor.android.project.hjb.car.orders;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.dangqi.CarDataModel;
import com.obtelor.android.project.hjb.kingkong.orders.PayContentDataModel;
import com.obtelor.android.project.hjb.kingkong.orders.PersonInfoActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Conver;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
import com.obtelor.android.project.hjb.view.TimePopupWindow3;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCarOrderActivity extends Activity implements OnClickListener{

	/**
	 * Static, so the static setTest can hide it without an activity instance; it is reassigned
	 * when the payment row is tapped and cleared in onDestroy only if it still belongs to this
	 * instance.
	 */
	public static LinearLayout all_choice_layout = null;
	RelativeLayout rrlayout_person,rrlayout_date,rrlayout_gather_time,rrlayout_route_setting,rrlayout_pay_content,
	pop_add,pop_reduce;
	ImageView imgCarLogo,imgBao,imgTuijian,imgYouhui,imgLiping,imgZhifu,imgChecked1,imgChecked2;
	TextView txtPersonInfo,txtPersonPhone,txtGatherTime,txtStartPoint,txtWayPoint,txtEndPoint,
	txtCarName,txtCarCategory,txtAvailNums,pop_num,txt_tips1,txt_tips2,txtPayName,txtPayPrice,txtPriceTips;
	LinearLayout llayoutRoute;
	RadioButton rbColor1,rbColor2,rbColor3,rbColor4,rbPrice1;
	MyRadioGroup rgCarColor;
	Button btnBuy;
	/**
	 * Price rows from the last GetData response, one per colour entry whether bookable or not;
	 * UpdateStatus searches it by colour name.
	 */
	List<CarDataModel> listCarData;
	/**
	 * Payment choices built by GetData; when it is empty the payment row is hidden and the order
	 * is sent with isquankuan "1".
	 */
	List<PayContentDataModel> listPay;
	private WatchCarPayPopWindow popWindoWatch2;
	PopupWinCarDate popWinDate;
	TimePopupWindow3 pwTime3;
	public TextView txtServerDate;
	private Toast mToast;
	
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	/**
	 * The gParm fields start empty and are filled by onActivityResult; the buy button rejects the
	 * order while any person field is still empty. gDate has no initializer, so it stays null when
	 * no date is saved.
	 */
	String gFromWhichActivity="",gParmHotelID,gParmMan="",gParmWoman="",gParmRole="",gParmPhone="",
	gParmPlace="",gParmPlaceGather="",gParmPlaceWay="",gParmPlaceArrival="",gMobile,gPwd,
	gDate,gCarColor="",gCarOrderNums="";
	/**
	 * iCurPrice, iAvialOrderNums and iAvialMiniNums are loaded by UpdateStatus for the chosen
	 * colour and bound the count stepper and price total; gPaySrvSelected is the payment index
	 * last set by UpdatePay.
	 */
	int iCurPrice=0,iAvialOrderNums=0,iAvialMiniNums=0,gPaySrvSelected=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_submit_car_orders);
		
		ImageView  img_back = (ImageView)this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() { 
            @Override 
            public void onClick(View v) { 
            	SubmitCarOrderActivity.this.finish(); 
            } 
        }); 
		
		//初始化界面控件
		InitViews();
		
		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
		// Returning true consumes every touch on this layer, so touches on it go no further while
		// it is visible.
		all_choice_layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					return true;
			}
		});
	}

	//初始化界面
	private void InitViews()
	{
		// Stored login mobile and password, sent with the order in SumitOrderData; both are empty
		// strings when nothing is saved.
		SharedPreferences sp = getSharedPreferences("myuser", MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPwd = sp.getString("my_password", "");
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(mReceiver, mFilter);
		
		imgBao = (ImageView)this.findViewById(R.id.image1);
		imgTuijian = (ImageView)this.findViewById(R.id.image2);
		imgYouhui = (ImageView)this.findViewById(R.id.image3);
		imgLiping = (ImageView)this.findViewById(R.id.image4);
		imgZhifu = (ImageView)this.findViewById(R.id.image5);
		
		Intent intent1 = this.getIntent();
		// The caller id extra must be present, as it is dereferenced at once. Only "220" reads the
		// preset colour and count; "120" and any other value skip them, and GetData repeats the
		// same test later to apply the preset.
		gFromWhichActivity = intent1.getStringExtra("calling_activity");
		if(!gFromWhichActivity.equalsIgnoreCase("120"))	{
			if(gFromWhichActivity.equalsIgnoreCase("220")){
				gCarColor = intent1.getStringExtra("parm_car_color");
				gCarOrderNums = intent1.getStringExtra("parm_order_nums");
			}
		}
		
		String  strHotelID = intent1.getStringExtra("hotel_id");
		gParmHotelID = strHotelID;
		String gBao = intent1.getStringExtra("flag_baozhengjing");
		String gTuijian = intent1.getStringExtra("flag_tuijian");
		String gYouhui = intent1.getStringExtra("flag_youhui");
		String gLiping = intent1.getStringExtra("flag_liping");
		String gZhifu = intent1.getStringExtra("flag_zhifu");
		// Each flag extra must be a numeric string or parseInt throws; a value of 1 shows its
		// badge and any other number hides it.
		int iBao = Integer.parseInt(gBao);
		int iTuijian = Integer.parseInt(gTuijian);
		int iYouhui = Integer.parseInt(gYouhui);
		int iLiping = Integer.parseInt(gLiping);
		int iZhifu = Integer.parseInt(gZhifu);

		if(iBao==1) imgBao.setVisibility(View.VISIBLE);
		else imgBao.setVisibility(View.GONE);
		if(iTuijian==1) imgTuijian.setVisibility(View.VISIBLE);
		else imgTuijian.setVisibility(View.GONE);
		if(iYouhui==1) imgYouhui.setVisibility(View.VISIBLE);
		else imgYouhui.setVisibility(View.GONE);
		if(iLiping==1) imgLiping.setVisibility(View.VISIBLE);
		else imgLiping.setVisibility(View.GONE);
		if(iZhifu==1) imgZhifu.setVisibility(View.VISIBLE);
		else imgZhifu.setVisibility(View.GONE);
		
		rrlayout_person = (RelativeLayout)this.findViewById(R.id.rll_person_info);
		rrlayout_person.setOnClickListener(this);
		txtPersonInfo = (TextView)this.findViewById(R.id.txt_person_info);
		txtPersonPhone = (TextView)this.findViewById(R.id.txt_person_phone);
		
		rrlayout_date = (RelativeLayout)this.findViewById(R.id.rll_server_date);
		rrlayout_date.setOnClickListener(this);
		txtServerDate = (TextView)this.findViewById(R.id.tv_server_date);
		popWinDate = new PopupWinCarDate(this);
		
		rrlayout_gather_time = (RelativeLayout)this.findViewById(R.id.rll_gathering_time);
		rrlayout_gather_time.setOnClickListener(this);
		txtGatherTime = (TextView)this.findViewById(R.id.tv_gathering_time);
		
		// Hours-and-minutes picker; the chosen time is formatted by Conver into the gathering-time
		// text, which the buy button later sends as begin_time.
		pwTime3 = new TimePopupWindow3(this, TimePopupWindow3.Type.HOURS_MINS);
		pwTime3.setCyclic(true);
		pwTime3.setOnTimeSelectListener(new TimePopupWindow3.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				txtGatherTime.setText(Conver.ConverTimeToString(date));
			}
		});
		
		rrlayout_route_setting = (RelativeLayout)this.findViewById(R.id.rll_route_setting);
		rrlayout_route_setting.setOnClickListener(this);
		llayoutRoute = (LinearLayout)this.findViewById(R.id.llayout_route);
		txtStartPoint = (TextView)this.findViewById(R.id.tv_start_point);
		txtWayPoint = (TextView)this.findViewById(R.id.tv_way_point);
		txtEndPoint = (TextView)this.findViewById(R.id.tv_end_point);
		
		imgCarLogo = (ImageView)this.findViewById(R.id.car_logo);
		txtCarName = (TextView)this.findViewById(R.id.car_name);
		txtCarCategory = (TextView)this.findViewById(R.id.car_flag);
		
		imgChecked1 = (ImageView)this.findViewById(R.id.imgChecked);
		txt_tips1 = (TextView)this.findViewById(R.id.txt_tips1);
		imgChecked2 = (ImageView)this.findViewById(R.id.imgChecked2);
		txt_tips2 = (TextView)this.findViewById(R.id.txt_tips2);
		
		// All colour buttons start disabled; GetData enables only the colours the server reports
		// as bookable.
		rbColor1 = (RadioButton)this.findViewById(R.id.rb_color_1);rbColor1.setEnabled(false);
		rbColor2 = (RadioButton)this.findViewById(R.id.rb_color_2);rbColor2.setEnabled(false);
		rbColor3 = (RadioButton)this.findViewById(R.id.rb_color_3);rbColor3.setEnabled(false);
		rbColor4 = (RadioButton)this.findViewById(R.id.rb_color_4);rbColor4.setEnabled(false);
		rgCarColor = (MyRadioGroup)this.findViewById(R.id.rg_color_1);
		// Maps the checked button to its colour label, which must match the ctype strings stored
		// in listCarData for UpdateStatus to find the row. Any other id, such as a cleared check,
		// does nothing.
		rgCarColor.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {

				if(checkedId==rbColor1.getId()) UpdateStatus("黑色");
				else if(checkedId==rbColor2.getId()) UpdateStatus("白色");
				else if(checkedId==rbColor3.getId()) UpdateStatus("红色");
				else if(checkedId==rbColor4.getId()) UpdateStatus("彩色");
			}
		});
		
		rbPrice1 = (RadioButton)this.findViewById(R.id.rb_price_1);
		txtAvailNums = (TextView)this.findViewById(R.id.tv_avail_nums);
		pop_add = (RelativeLayout)this.findViewById(R.id.pop_add);
		pop_add.setOnClickListener(this);
		pop_reduce = (RelativeLayout)this.findViewById(R.id.pop_reduce);
		pop_reduce.setOnClickListener(this);
		pop_num = (TextView)this.findViewById(R.id.pop_num);
		
		rrlayout_pay_content = (RelativeLayout)this.findViewById(R.id.rll_payment_content);
		rrlayout_pay_content.setOnClickListener(this);
		txtPayName = (TextView)this.findViewById(R.id.txt_payment_name);
		txtPayPrice = (TextView)this.findViewById(R.id.txt_payment_price);
		txtPriceTips = (TextView)this.findViewById(R.id.txt_price_tips);
		
		btnBuy = (Button)this.findViewById(R.id.btn_buy);
		btnBuy.setOnClickListener(this);
		
		//根据档期获取车的数据
		SharedPreferences sp2 = this.getSharedPreferences("mydate", MODE_PRIVATE);
		String myDateStr = sp2.getString("my_date", "");
		if(!myDateStr.equalsIgnoreCase("")){
			txtServerDate.setText(myDateStr.replace("-", "."));
			gDate = myDateStr;
		}
		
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
		this.unregisterReceiver(mReceiver);
		// Only clears the static reference if it still points at this instance's view, so a layer
		// set by another instance is kept.
		if (all_choice_layout != null && all_choice_layout.getContext() == this) {
			all_choice_layout = null;
		}
		super.onDestroy();
	};
	
	/**
	 * Hides the layer through setBackgroundBlack with what 1, if a layer is currently set.
	 */
	public static void setTest() {
		if (all_choice_layout != null)
			setBackgroundBlack(all_choice_layout, 1);
	}
	
	/**
	 * what 0 makes the view visible, 1 sets it GONE so it takes no layout space, and any other
	 * value leaves it as it is.
	 */
	public static void setBackgroundBlack(View view, int what) {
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
	
	//单击事件处理
	public void onClick(View v) {
		
		switch(v.getId()){
	      case R.id.rll_person_info:
	    	  // Passes the current details so the child screen can prefill them; its answer
	    	  // arrives in onActivityResult under request code 100.
	    	  Intent it = new Intent(this,PersonInfoActivity.class);
		      it.putExtra("text_1", gParmMan);
		      it.putExtra("text_2", gParmWoman);
		      it.putExtra("text_3", gParmRole);
		      it.putExtra("text_4", gParmPhone);
		      it.putExtra("text_5", gParmPlace);
	    	  int requestCode = 100;
	    	  this.startActivityForResult(it, requestCode);
	    	  break;
	      case R.id.rll_server_date:
	    	  SharedPreferences sp = getSharedPreferences("mydate", MODE_PRIVATE);
	  		  String myDateStr = sp.getString("my_date", "");
	  		  // Without a saved date the picker opens on today; Calendar.MONTH is zero-based,
	  		  // hence the +1, and month and day are not zero-padded.
	  		  if(myDateStr.equalsIgnoreCase("")){
	  			Calendar curDate = Calendar.getInstance();
	  			int mYear = curDate.get(Calendar.YEAR);
	  			int mMonth = curDate.get(Calendar.MONTH)+1;
	  			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
	  			String tmpDateStr = String.valueOf(mYear)+"-"+mMonth+"-"+mDay;
	  			popWinDate.showPopupWindow(tmpDateStr.replace("-", "."));
	  		  }else{
	  			popWinDate.showPopupWindow(myDateStr.replace("-", "."));
	  		  } 
	    	  break;
	      case R.id.rll_gathering_time:
	    	  String strTime = txtGatherTime.getText().toString();
	    	  // Empty text opens the picker at the current time; otherwise the shown time is
	    	  // parsed back, and if parsing throws the picker is not shown at all.
	    	  if(strTime.equalsIgnoreCase("")){
	    		  pwTime3.showAtLocation(txtGatherTime, Gravity.BOTTOM, 0, 0, new Date());
	    	  }else{
	    		  try {
	  				Date time = Conver.ConverStringToTime(strTime);
	    		  	pwTime3.showAtLocation(txtGatherTime, Gravity.BOTTOM, 0, 0, time);
	  			  } catch (Exception e) {
	  				e.printStackTrace();
	  			  }
	    	  }
	    	  break;
	      case R.id.rll_route_setting:
	    	  // Request code 200 routes the result to the route branch of onActivityResult.
	    	  Intent it2 = new Intent(this,RouteSetActivity.class);
		      it2.putExtra("place_1", gParmPlaceGather);
		      it2.putExtra("place_2", gParmPlaceWay);
		      it2.putExtra("place_3", gParmPlaceArrival);
	    	  int requestCode2 = 200;
	    	  this.startActivityForResult(it2, requestCode2);
	    	  break;
	      case R.id.rll_payment_content:
	    	  	// Points the static field at this instance's layer and makes it visible while the
	    	  	// payment popup opens.
	    	  	all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
	    	  	setBackgroundBlack(all_choice_layout, 0);
				// The popup is handed listPay and gPaySrvSelected, the index UpdatePay last
				// stored.
				popWindoWatch2 = new WatchCarPayPopWindow(this, listPay,gPaySrvSelected);
				popWindoWatch2.setOnItemClickListener(new WatchCarPayPopWindow.OnItemClickListener() {
					
					@Override
					public void onClickOKPop() {
						
					}
				});
				popWindoWatch2.showAsDropDown(v);
				break;
		  case R.id.btn_buy:
			  
			  	// Checks run in this order and stop at the first failure, each showing one toast:
			  	// person details, date, gathering time, colour, then payment choice.
			  	if(gParmMan.equalsIgnoreCase("")||gParmWoman.equalsIgnoreCase("")||
			  	gParmRole.equalsIgnoreCase("")||gParmPhone.equalsIgnoreCase("")||gParmPlace.equalsIgnoreCase("")){

			  		showToast("新人信息不能为空!");
			  		break;
			  	}
			  	
			  	String strParmDate = txtServerDate.getText().toString();
			  	if(strParmDate.equalsIgnoreCase("")){
			  		showToast("服务档期不能为空!");
			  		break;
			  	}
			  	// The date text uses dots for display; the server gets dashes.
			  	strParmDate = strParmDate.replace(".", "-");
			  	
			  	String strParmGatherTime = txtGatherTime.getText().toString();
			  	if(strParmGatherTime.equalsIgnoreCase("")){
			  		showToast("集合时间不能为空!");
			  		break;
			  	}
			  	
			  	String strParmStartPt = txtStartPoint.getText().toString();
			  	String strParmWayPt = txtWayPoint.getText().toString();
			  	String strParmEndPt = txtEndPoint.getText().toString();
			  	
			  	// A null lookup here means no colour is checked.
			  	RadioButton rbBtnColor = (RadioButton)findViewById(rgCarColor.getCheckedRadioButtonId());
			  	if(rbBtnColor==null){
			  		showToast("车身颜色不能为空!");
			  		break;
			  	}
			  	String strParmCarColor = rbBtnColor.getText().toString();
			  	String strParmOrderNums = pop_num.getText().toString();
			  	
			  	// "1" is sent when there are no payment choices; otherwise the shown payment name
			  	// picks "1" for full payment or "0" for deposit, and any other name keeps "1".
			  	String strParmQuankuan = "1";
			  	if(listPay.size()!=0){
			  		String strPayName = txtPayName.getText().toString();
			  		if(strPayName.equalsIgnoreCase("")){
				  		showToast("支付内容不能为空!");
				  		break;
				  	}
			  		if(strPayName.equalsIgnoreCase("全款支付")){
			  			strParmQuankuan = "1";
			  		}else if(strPayName.equalsIgnoreCase("定金支付")){
			  			strParmQuankuan = "0";
			  		}
			  	}
			  	
			  	// Stays disabled until SumitOrderData's response or failure callback re-enables
			  	// it, so repeated taps cannot post a second order while one is pending.
			  	btnBuy.setEnabled(false);
			  	
			  	SumitOrderData(gParmHotelID,gParmMan,gParmWoman,gParmRole,gParmPhone,gParmPlace,strParmDate,
			  	strParmGatherTime,strParmStartPt,strParmEndPt,strParmWayPt,strParmCarColor,strParmOrderNums,strParmQuankuan);
			  	
				break;
		  case R.id.pop_reduce:		//减号
			  // Decrements while above the minimum and clamps at it: with a minimum of 2, a count
			  // of 3 becomes 2 and a further tap only shows the toast.
			  int iCurOrderNums2 = Integer.parseInt(pop_num.getText().toString());
			  if(iCurOrderNums2>iAvialMiniNums){
				int num_reduce = Integer.valueOf(pop_num.getText().toString()) - 1;
				if (num_reduce < iAvialMiniNums){
					num_reduce = iAvialMiniNums;
				}
				pop_num.setText(""+num_reduce);
				updatePrice();
			  }else{
				showToast("不能低于最小预订数量!");  
			  }
			  break;
		  case R.id.pop_add:			//加号
			  int iCurOrderNums =Integer.parseInt(pop_num.getText().toString());
			  // Increments only while below the available count: with 4 available, 4 is the
			  // highest value this button can reach.
			  if(iCurOrderNums<iAvialOrderNums){
				int num_add = Integer.valueOf(pop_num.getText().toString()) + 1;
				pop_num.setText(""+num_add);  
				updatePrice();
			  }else{
				showToast("不能超过可预定数量");
			  }
			  break;
		  default: break;
		}
  }
	
  //接收选中的数据
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 100 with result 101 carries the person details; other result codes leave the fields
    // unchanged.
    if(requestCode==100){
      if(resultCode==101){
        String strMan = data.getStringExtra("wedding_man");
        gParmMan = strMan;
        String strWoMan = data.getStringExtra("wedding_woman");
        gParmWoman = strWoMan;
        String strContacts = data.getStringExtra("contacts");
        gParmRole = strContacts;
        String strContact = data.getStringExtra("wedding_contact");
        gParmPhone = strContact;
        String strPlace = data.getStringExtra("wedding_place");
        gParmPlace = strPlace;
        
        // The shown name follows the contact role: "man" shows the man's name, "woman" the
        // woman's, and any other role leaves the name text as it was.
        if(strContacts.equalsIgnoreCase("man"))  txtPersonInfo.setText(strMan);
        else if(strContacts.equalsIgnoreCase("woman"))  txtPersonInfo.setText(strWoMan);
        txtPersonPhone.setText(strContact);
      }
    }else if(requestCode==200){
      if(resultCode==201){
    	  
    	// For each route point an empty answer shows the placeholder "无" and keeps the previous
    	// gParm value; SumitOrderData drops the placeholder, so that point is left out of the
    	// order.
    	llayoutRoute.setVisibility(View.VISIBLE);
        String strPlace1 = data.getStringExtra("place_gather");
        if(strPlace1.equalsIgnoreCase("")) txtStartPoint.setText("无");
        else{
        	gParmPlaceGather = strPlace1;
        	txtStartPoint.setText(strPlace1);
        }
        
        String strPlace2 = data.getStringExtra("place_way");
        if(strPlace2.equalsIgnoreCase("")) txtWayPoint.setText("无");
        else{
        	gParmPlaceWay = strPlace2;
        	txtWayPoint.setText(strPlace2);
        }
        
        String strPlace3 = data.getStringExtra("place_arrival");
        if(strPlace3.equalsIgnoreCase("")) txtEndPoint.setText("无");
        else{
        	gParmPlaceArrival = strPlace3;
        	txtEndPoint.setText(strPlace3);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  	/**
  	 * 根据档期搜索数据
  	 */
	public void SerchDataByDate(String parmDate){
		// Disabling first means only colours the new response re-enables stay selectable.
		rbColor1.setEnabled(false);
		rbColor2.setEnabled(false);
		rbColor3.setEnabled(false);
		rbColor4.setEnabled(false);

		GetData(gParmHotelID,parmDate);
	}
	
  	//根据档期获取车的数据
  	private void GetData(String parmID,String parmDate){
  		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// hc_id selects the listing and date the service date; the response carries car details,
		// per-colour prices and payment options under "hunche".
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("hc_id", parmID);
		params.put("date", parmDate);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {

				// Only a 200 body is parsed; any other success code leaves the screen as it was.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonHuncheObject = jsonObject.getJSONObject("hunche");
						String strCarLogo = jsonHuncheObject.getString("logo");
						String strCarName = jsonHuncheObject.getString("name");
						String strCarCategory = jsonHuncheObject.getString("stype");
						String strCarChecked1 = jsonHuncheObject.getString("kedingjin");
						String strCarChecked2 = jsonHuncheObject.getString("kequankuan");
						
						String strDingjinNums = jsonHuncheObject.getString("dingjinyouhui");
						String strQuankuanNums = jsonHuncheObject.getString("quankuanyouhui");
						
						JSONArray jsonCarColorArr = jsonHuncheObject.getJSONArray("jiage_list");
						int itemsLen = jsonCarColorArr.length();
						boolean isColorVisible1 = false,isColorVisible2 = false,isColorVisible3 = false,isColorVisible4 = false;
						if(itemsLen!=0){
							listCarData = new ArrayList<CarDataModel>();
							// Every entry becomes a CarDataModel even when not bookable, so
							// UpdateStatus can still find its price.
							for(int i=0;i<itemsLen;i++){
								CarDataModel postBean = new CarDataModel();
								JSONObject jsonItemObject = jsonCarColorArr.getJSONObject(i);
								String strCarColor = jsonItemObject.getString("ctype");
								
								String strCarPrice = jsonItemObject.getString("price");
								String strMinOrderNums = jsonItemObject.getString("min_number");
								int iMinOrderNums = Integer.parseInt(strMinOrderNums);
								String strCarAvailOrderNums = jsonItemObject.getString("keyong");
								int iCarAvailOrderNums = Integer.parseInt(strCarAvailOrderNums);
								
								postBean.carColorName = strCarColor;
								postBean.carPrice = strCarPrice;
								postBean.miniNums = strMinOrderNums;
								postBean.availNums = strCarAvailOrderNums;
								listCarData.add(postBean);
								
								// A colour is bookable only when keyong is positive and at least
								// min_number: keyong 3 with min_number 2 enables it, keyong 1 with
								// min_number 2 does not. Colour names outside the four known
								// labels are stored but never shown.
								if(iCarAvailOrderNums>0&&iCarAvailOrderNums>=iMinOrderNums){
									if(strCarColor.equalsIgnoreCase("黑色")){
										isColorVisible1 = true;
										rbColor1.setEnabled(true);
									}else if(strCarColor.equalsIgnoreCase("白色")){
										isColorVisible2 = true;
										rbColor2.setEnabled(true);
									}else if(strCarColor.equalsIgnoreCase("红色")){
										isColorVisible3 = true;
										rbColor3.setEnabled(true);
									}else if(strCarColor.equalsIgnoreCase("彩色")){
										isColorVisible4 = true;
										rbColor4.setEnabled(true);
									}
								}
							}
							
							// Clears the old choice, then checks the first bookable colour in
							// button order rbColor1 to rbColor4; the group's change listener maps
							// that button to UpdateStatus.
							rgCarColor.clearCheck();
							if(isColorVisible1) rbColor1.setChecked(true);
							else if(isColorVisible2) rbColor2.setChecked(true);
							else if(isColorVisible3) rbColor3.setChecked(true);
							else if(isColorVisible4) rbColor4.setChecked(true);
							
							// With at least one bookable colour the price, stepper and buy button
							// are enabled; otherwise the ordering controls are reset to zero and
							// disabled, the same as for an empty list below.
							if(isColorVisible1||isColorVisible2||isColorVisible3||isColorVisible4){
								rbPrice1.setVisibility(View.VISIBLE);
								rbPrice1.setChecked(true);
								pop_add.setEnabled(true);
								pop_reduce.setEnabled(true);
								btnBuy.setEnabled(true);
							}else{
								rgCarColor.clearCheck();
								rbColor1.setEnabled(false);
								rbColor2.setEnabled(false);
								rbColor3.setEnabled(false);
								rbColor4.setEnabled(false);
								rbPrice1.setVisibility(View.GONE);
								txtAvailNums.setText("可预定 0 辆");
								pop_num.setText("0");
								pop_add.setEnabled(false);
								pop_reduce.setEnabled(false);
								btnBuy.setEnabled(false);
							}
						}else{
							rgCarColor.clearCheck();
							rbColor1.setEnabled(false);
							rbColor2.setEnabled(false);
							rbColor3.setEnabled(false);
							rbColor4.setEnabled(false);
							rbPrice1.setVisibility(View.GONE);
							txtAvailNums.setText("可预定 0 辆");
							pop_num.setText("0");
							pop_add.setEnabled(false);
							pop_reduce.setEnabled(false);
							btnBuy.setEnabled(false);
						}
						
						ImageLoadUtil myImg = new ImageLoadUtil(SubmitCarOrderActivity.this,strCarLogo,imgCarLogo);
						myImg.LoadImage();
						
						txtCarName.setText(strCarName);
						// stype "6" and "7" map to two fixed labels; any other value leaves the
						// category text unchanged.
						if(strCarCategory.equalsIgnoreCase("6"))  txtCarCategory.setText("头车");
						else if(strCarCategory.equalsIgnoreCase("7"))  txtCarCategory.setText("车队");
						
						// Full payment is added first when kequankuan is non-zero and deposit
						// second when kedingjin is non-zero, so index 0 is full payment whenever
						// both exist. Each price line embeds the matching discount amount.
						listPay = new ArrayList<PayContentDataModel>();
						if(Integer.parseInt(strCarChecked2)==0){
							imgChecked2.setVisibility(View.GONE);
							txt_tips2.setVisibility(View.GONE);
						}else{
							imgChecked2.setVisibility(View.VISIBLE);
							txt_tips2.setVisibility(View.VISIBLE);
							imgChecked2.setBackgroundResource(R.drawable.icon_tixian_choice);
							
							PayContentDataModel pcd1 = new PayContentDataModel();
							pcd1.payName = "全款支付";
							pcd1.payPrice = "优惠"+strQuankuanNums+"元";
							listPay.add(pcd1);
						}
						
						if(Integer.parseInt(strCarChecked1)==0){
							imgChecked1.setVisibility(View.GONE);
							txt_tips1.setVisibility(View.GONE);
						}else{
							imgChecked1.setVisibility(View.VISIBLE);
							txt_tips1.setVisibility(View.VISIBLE);
							imgChecked1.setBackgroundResource(R.drawable.icon_tixian_choice);
							
							PayContentDataModel pcd2 = new PayContentDataModel();
							pcd2.payName = "定金支付";
							pcd2.payPrice = "优惠"+strDingjinNums+"元";
							listPay.add(pcd2);
						}
						
						// With no payment choice the row is hidden; otherwise the first choice
						// becomes the default through UpdatePay.
						if(listPay.size()==0){
						  rrlayout_pay_content.setVisibility(View.GONE);
					    }else{
						  //首次默认
					      UpdatePay(0,listPay.get(0).payName,listPay.get(0).payPrice);
					    }
						
						/*默认选中传入的车的颜色和数量*/
						boolean isSrvSelected = false;
						// Runs after the default colour was picked, so the caller's preset colour
						// and count override it; the count is written straight into pop_num after
						// the colour's own minimum.
						if(!gFromWhichActivity.equalsIgnoreCase("120"))	{
							if(gFromWhichActivity.equalsIgnoreCase("220")){
								isSrvSelected = true;
							}
						}
						if(isSrvSelected){
					      if(gCarColor.equalsIgnoreCase("黑色")){
						    rbColor1.setChecked(true);
					      }else if(gCarColor.equalsIgnoreCase("白色")){
						    rbColor2.setChecked(true);
						  }else if(gCarColor.equalsIgnoreCase("红色")){
							rbColor3.setChecked(true);
						  }else if(gCarColor.equalsIgnoreCase("彩色")){
							rbColor4.setChecked(true); 
					      }
					      pop_num.setText(gCarOrderNums);
					      updatePrice();
					    }
						
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("获取数据失败!");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				error.printStackTrace();
				rgCarColor.clearCheck();
				txtAvailNums.setText("可预定 0 辆");
				pop_num.setText("0");
				pop_add.setEnabled(false);
				pop_reduce.setEnabled(false);
				btnBuy.setEnabled(false);
			}
		});
	}
  	
	private void SumitOrderData(String parmID,String parmMan,String parmWoman,String parmRole,String parmPhone,
	String parmPlace,String parmDate,String parmGatherTime,String parmStartPt,String parmEndPt,
	String parmWayPt,String parmCarColor,String parmOrderNums,String parmQuankuan){
  		
  		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Same endpoint as GetData with act_2=update; the stored mobile and password are sent
		// alongside the order fields.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=update&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("hc_id", parmID);
		params.put("man", parmMan);
		params.put("woman", parmWoman);
		params.put("contact_sex", parmRole);
		params.put("phone", parmPhone);
		params.put("hotel", parmPlace);
		params.put("hunqi", parmDate);
		params.put("begin_time", parmGatherTime);
		
		// Route points that are empty or show the placeholder "无" are left out of the request.
		if(!parmStartPt.equalsIgnoreCase("")&&!parmStartPt.equalsIgnoreCase("无"))
		  params.put("hunche_qidian", parmStartPt);
		
		if(!parmEndPt.equalsIgnoreCase("")&&!parmEndPt.equalsIgnoreCase("无"))	
		  params.put("hunche_zhongdian", parmEndPt);
		
		if(!parmWayPt.equalsIgnoreCase("")&&!parmWayPt.equalsIgnoreCase("无"))	
		  params.put("hunche_tujing", parmWayPt);
		
		params.put("ctype", parmCarColor);
		params.put("count", parmOrderNums);
		params.put("isquankuan", parmQuankuan);
		params.put("mobile", gMobile);
		params.put("pwd", gPwd);
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {

				if (statusCode == 200) {
					String result = new String(responseBody);
					// Re-enabled before parsing, so the button works again whatever the body
					// contains.
					btnBuy.setEnabled(true);
					try {
						JSONObject jsonObject = new JSONObject(result);						
						String strStatus = jsonObject.getString("status");
						String strInfo = jsonObject.getString("info");
						int iStatus = Integer.parseInt(strStatus);
						// Status 1 means the order was created: its info text is shown and item.id
						// is passed as order_id to the payment screen; any other status only shows
						// the info text and keeps the user here.
						if(iStatus==1){
							Toast.makeText(SubmitCarOrderActivity.this, strInfo, Toast.LENGTH_SHORT).show();
							
							JSONObject jsonItemObject = jsonObject.getJSONObject("item");
							String strOrderID = jsonItemObject.getString("id");
							
							//界面跳转
							Intent it = new Intent(SubmitCarOrderActivity.this,PaymentCarOrdersActivity.class);
							it.putExtra("order_id", strOrderID);
							startActivity(it);
						}else{
							Toast.makeText(SubmitCarOrderActivity.this, strInfo, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("提交结果获取失败，请稍后在订单中查看!");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// Re-enables the buy button so the user can submit again.
				btnBuy.setEnabled(true);
				error.printStackTrace();
			}
		});
  	}
	
	private void UpdateStatus(String parmColor){
	  // Each visited entry overwrites iCurPrice, iAvialOrderNums and iAvialMiniNums, and the loop
	  // stops at the first entry whose colour matches, so they then hold that entry's values and
	  // the count resets to its minimum. If none matches they hold the last entry's values and
	  // pop_num is unchanged. price, keyong and min_number must be integer strings or parseInt
	  // throws.
	  int len = listCarData.size();
	  for(int i=0; i<len; i++){
		String colorName = listCarData.get(i).carColorName;
		String carPrice = listCarData.get(i).carPrice;
		iCurPrice = Integer.parseInt(carPrice);
		
		String availNums = listCarData.get(i).availNums;
		iAvialOrderNums = Integer.parseInt(availNums);
		
		String miniNums = listCarData.get(i).miniNums;
		iAvialMiniNums = Integer.parseInt(miniNums);
			
		if(colorName.equalsIgnoreCase(parmColor)){
		  rbPrice1.setText("¥"+iCurPrice);
		  txtAvailNums.setText("可预定 "+availNums+" 辆");
		  
		  pop_num.setText(miniNums);
		  break;
		}
	  }
	  
	  updatePrice();
	}
	
	private void updatePrice(){
	  	// Total is unit price times count, e.g. 1200 × 3 = 3600, shown as "¥3600.0"; since both
	  	// factors are ints the two-decimal rounding leaves the product unchanged.
	  	int iCurOrderNums = Integer.parseInt(pop_num.getText().toString());
		float iTotalPrice = iCurPrice*iCurOrderNums;
		//保留2位小数四舍五入
		iTotalPrice = Math.round(iTotalPrice*100)/(float)100;
		txtPriceTips.setText("¥"+iTotalPrice);
	}
	
	//接收选中的数据
	public void UpdatePay(int iSelected,String payName,String payPrice){
  	  // The index is handed back to WatchCarPayPopWindow the next time the payment row is tapped.
  	  gPaySrvSelected = iSelected;
  	  txtPayName.setText(payName);
  	  txtPayPrice.setText(payPrice);
    }
	
	public void showToast(String text) {
		// One Toast is reused, so a new message replaces the one showing instead of queueing
		// behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
