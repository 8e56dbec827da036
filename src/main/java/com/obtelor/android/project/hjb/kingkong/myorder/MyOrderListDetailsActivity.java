/*
 * Shows one order's details loaded from the server and offers actions that depend on the order's
 * status. onResume posts the order id, mobile and password taken from the launching Intent to the
 * order-info endpoint, and the returned "item" object fills the views and decides which of the
 * four buttons appear. For status "0", a left_time value starts a one-second countdown on
 * txtStatusTime that reloads the order when it runs out; onPause and onDestroy remove the pending
 * tick. Cancelling posts to a second endpoint and reloads on success, while the other buttons open
 * the payment, customer and refund screens.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.orders.PaymentOrdersActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListDetailsActivity extends Activity implements View.OnClickListener
{
    TextView  txtStatus, txtStatusTime, txtOrderNo, txtOrderTime, txtContactPerson, txtPhone, txtWeddingPlace,
    txtServerDate, txtNameAndType, txtOrderStatus, txtOrderName, txtOrderPrice, txtOrderAddress ;
    ImageView imgStatusTime, ivCheckDingjing, ivCheckQuankuan, ivPsonLogo ;
    TextView  txtExtraSrvName, txtExtraSrvPrice, txtTotalMoney, txtPayType, txtPayContent,
    txtPayActualAmount, txtDisCount, txtPaid  ;
    RelativeLayout  rllayoutStatus ;
    LinearLayout llayoutMoreInfo ;
    Button btn1, btn2, btn3, btn4;
    /**
     * These values are copied from the Intent in InitViews and reused by every request and child
     * screen; gZhifuType is filled only by a successful GetData response.
     */
    String gOrderID, gMobile, gPassword, gZhifuType, gGroupID;
    /**
     * Registered in InitViews and unregistered in onDestroy; the two calls must stay paired, or
     * the receiver leaks when the activity is destroyed.
     */
    NetReceiver   mReceiver        = new NetReceiver();
    IntentFilter  mFilter          = new IntentFilter();
    /**
     * Remaining payment seconds, set from left_time and decremented once per tick by runnable.
     */
    private int    secondCount = 0;
	/**
	 * The single active countdown task, kept so it can be removed before a new one is posted and
	 * whenever the activity pauses or is destroyed.
	 */
	Runnable runnable ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorder_list_detail);
		
        ImageView img_back = (ImageView)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				finish();
			}      	  
		});
        
        // Must follow setContentView, because findViewById needs the inflated layout.
        InitViews() ;   
	}
	
	private void InitViews() 
	{
		// InitViews runs once per onCreate, so the receiver is registered exactly once per
		// instance, matching the single unregister in onDestroy.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);	
		Intent  intent = this.getIntent();
		String  strOrderID  = intent.getStringExtra("orderid") ;
		String  strMobile   = intent.getStringExtra("mobile") ;
		String  strPassword = intent.getStringExtra("password") ;
		String  strGroupId   = intent.getStringExtra("group");
		gMobile = strMobile ;
		gPassword = strPassword ;
		gOrderID = strOrderID ;
		gGroupID = strGroupId ;
		rllayoutStatus = (RelativeLayout)findViewById(R.id.rlayout_status) ;
	    txtStatus  = (TextView)findViewById(R.id.txt_status);
	    imgStatusTime = (ImageView)findViewById(R.id.img_status_time) ;
	    txtStatusTime = (TextView)findViewById(R.id.txt_status_time);
	    txtOrderNo = (TextView)findViewById(R.id.txt_order_number);
	    txtOrderTime = (TextView)findViewById(R.id.txt_order_time);
	    txtContactPerson = (TextView)findViewById(R.id.txt_contact_person);
	    txtPhone  = (TextView)findViewById(R.id.txt_phone);
	    txtWeddingPlace = (TextView)findViewById(R.id.txt_wedding_place);
	    txtServerDate = (TextView)findViewById(R.id.txt_server_date) ;
	    txtNameAndType= (TextView)findViewById(R.id.txt_name_type);
	    txtOrderStatus = (TextView)findViewById(R.id.txt_order_status);
	    ivPsonLogo = (ImageView)findViewById(R.id.img_pson);
	    txtOrderName = (TextView)findViewById(R.id.order_name) ;
	    txtOrderPrice = (TextView)findViewById(R.id.order_price);
	    txtOrderAddress = (TextView)findViewById(R.id.order_address);
	    ivCheckDingjing = (ImageView)findViewById(R.id.imgChecked);
	    ivCheckQuankuan = (ImageView)findViewById(R.id.imgChecked2) ;
	    txtExtraSrvName = (TextView)findViewById(R.id.txt_extra_srv_name);
	    txtExtraSrvPrice= (TextView)findViewById(R.id.txt_extra_srv_price);
	    txtTotalMoney   = (TextView)findViewById(R.id.txt_totoal_money) ;
	    txtPayType      = (TextView)findViewById(R.id.txt_pay_type);
	    txtPayContent   = (TextView)findViewById(R.id.txt_pay_content);
	    txtPayActualAmount = (TextView)findViewById(R.id.txt_pay_actual_amount);
	    txtDisCount     = (TextView)findViewById(R.id.txt_discount);
	    txtPaid         = (TextView)findViewById(R.id.txt_shijizhifu);
	    llayoutMoreInfo = (LinearLayout)findViewById(R.id.llayout_more_text);
	    // All four buttons share onClick, which dispatches on the view id.
	    btn1            = (Button)findViewById(R.id.button1) ;
	    btn1.setOnClickListener(this);
	    btn2            = (Button)findViewById(R.id.button2) ;
	    btn2.setOnClickListener(this);
	    btn3            = (Button)findViewById(R.id.button3) ;
	    btn3.setOnClickListener(this);
	    btn4            = (Button)findViewById(R.id.button4) ;
	    btn4.setOnClickListener(this);
		
	}
	
	@Override  
	protected void onResume() 
	{  
	    super.onResume();    
	    MobclickAgent.onResume(this);  
	    // Reloading on every resume refreshes the order after the user returns from the payment,
	    // customer or refund screens, and restarts the countdown that onPause removed.
	    GetData(gOrderID, gMobile, gPassword) ;
	}  
	
	@Override  
	protected void onPause() 
	{  
	    super.onPause();  
	    MobclickAgent.onPause(this);  
	    // Stops the countdown while paused; the reload in onResume recomputes it from the server's
	    // current left_time.
	    if(runnable != null)
	       txtStatusTime.removeCallbacks(runnable);
	}  
	
	@Override
	protected void onDestroy()
	{
		// Removing the tick here keeps it from being posted again after the views are gone.
		if(runnable != null)
		   txtStatusTime.removeCallbacks(runnable);
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.button1:
			{
				// The payment screen reads "order_id" and "pay_content", unlike the "orderid" key
				// used by the other screens.
				Intent it = new Intent(this, PaymentOrdersActivity.class);
				it.putExtra("order_id", gOrderID);
				// The pay-content text from the last response is concatenated with a fixed suffix;
				// if no response has arrived yet, gZhifuType is null and concatenation yields the
				// text "null".
				it.putExtra("pay_content", gZhifuType+"支付") ;
		    	startActivity(it);
		    	
		    	break;
			}
			case R.id.button2:
			{
				PostCancelOrder() ;
				break;
			}
			case R.id.button3:
			{
				Intent intent = new Intent(this, CustomerActivity.class);
				intent.putExtra("orderid", gOrderID);
				intent.putExtra("mobile", gMobile);
				intent.putExtra("password", gPassword);
				intent.putExtra("group", gGroupID);
				startActivity(intent);
				break;
			}
			case R.id.button4:
			{
				Intent intent = new Intent(this, RefundActivity.class);
				intent.putExtra("orderid", gOrderID);
				intent.putExtra("mobile", gMobile);
				intent.putExtra("password", gPassword);
				intent.putExtra("group", gGroupID);
				startActivity(intent);
				break;
			}
		}
		
	}
	
	public void GetData(String parmOrderID, String parmMobile, String parmPwd)
	{
		// The order is identified by the form fields id, mobile and pwd; the cancel request uses
		// the key "orderid" instead.
		AsyncHttpUtils client = new AsyncHttpUtils(this) ;
        String  url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=myorderinfo&post_type=json&api_version=1.0";
        RequestParams params = new RequestParams();
        params.put("id", parmOrderID);
        params.put("mobile", parmMobile);
        params.put("pwd", parmPwd);
        
        client.post(url, params, new AsyncHttpResponseHandler()
        {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
				// A failure is only logged, so the views keep whatever they showed before.
				error.printStackTrace();
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) 
			{
				// Only a 200 response is parsed; any other success code leaves the views
				// unchanged.
				if(statusCode == 200)
				{
					String result = new String(responseBody) ;
					
					try
					{
						
						JSONObject jsonObject = new JSONObject(result) ;
						// Every required key is read before any view is touched, so a missing key
						// throws JSONException into the catch below and no view is updated at all.
						JSONObject jsonItemObject = jsonObject.getJSONObject("item") ;
						String strLeftTime = "" ;
						// isNull is true for both a missing key and a JSON null; either way
						// strLeftTime stays empty and no countdown starts.
						if(!jsonItemObject.isNull("left_time"))
						   strLeftTime = jsonItemObject.getString("left_time") ;
						String strOrderNo = jsonItemObject.getString("orderno");
						String strOrderTime = jsonItemObject.getString("create_time");
						String strSellerName = jsonItemObject.getString("name") ;
						String strContactSex = jsonItemObject.getString("contact_sex") ;
						String strMan = jsonItemObject.getString("man");
						String strWoman = jsonItemObject.getString("woman");
						String strPhone = jsonItemObject.getString("phone");
						String strWeddingPlace = jsonItemObject.getString("hotel");
						String strServerDate = jsonItemObject.getString("dangqi");
						String strRoleType = jsonItemObject.getString("stype");
						// Produces the role type, two spaces, then the seller name.
						strRoleType += "  " + strSellerName ;
						String strOrderStatus = jsonItemObject.getString("status");
						String strOrderStatusFormat = jsonItemObject.getString("status_format");
						String strPsonLogo = jsonItemObject.getString("logo");
						String strOrderType = jsonItemObject.getString("ytype") ;
						String strBeginTime = jsonItemObject.getString("begin_time");
						String strEndTime = jsonItemObject.getString("end_time");
						// Builds "ytype ( begin - end )"; for example, X, 10:00 and 12:00 give "X
						// ( 10:00 - 12:00 )".
						String tmp = "" ;
						tmp += strOrderType ;
						tmp += " ( ";
						tmp+=strBeginTime;
						tmp+=" - ";
						tmp+=strEndTime;
						tmp+=" )";
						
						String strAddrType = jsonItemObject.getString("ctype");
						String strCity = jsonItemObject.getString("city_name");
						strAddrType += ":  " +strCity;
						
						String strKeDingjing = jsonItemObject.getString("kedingjin");
						String strKeQuankuan = jsonItemObject.getString("kequankuan");
						String strExtrSrvName= jsonItemObject.getString("ewaifuwu");
						String strExtrPrice  = jsonItemObject.getString("ewaifuwu_price");
						String strOrderPrice = jsonItemObject.getString("yuding_price");
						String strPayType    = jsonItemObject.getString("paytype");
						String strPayContent = jsonItemObject.getString("zhifu_type");
						// Kept for the pay button, which forwards it to the payment screen.
						gZhifuType = strPayContent ;
						String strDingjin    = jsonItemObject.getString("dingjinyouhui");
						String strQuankuan   = jsonItemObject.getString("quankuanyouhui");
						String strBenciPay   = jsonItemObject.getString("bencizhifu");
						String strPayActualAmount = jsonItemObject.getString("shijizhifu");
						String strJichuPrice = jsonItemObject.getString("yprice");
						// The extra-info block is shown by default and hidden only for status "0".
						llayoutMoreInfo.setVisibility(View.VISIBLE);
						// Status "0" shows the countdown with the pay and cancel buttons on a grey
						// header; "1" and "5" show only button3; "2" shows only button4; any other
						// status shows no buttons. Only status "0" uses a fixed header label
						// instead of status_format.
						if(strOrderStatus.equalsIgnoreCase("0"))
						{
							imgStatusTime.setVisibility(View.VISIBLE);
							txtStatusTime.setVisibility(View.VISIBLE);
							llayoutMoreInfo.setVisibility(View.GONE);
							btn1.setVisibility(View.VISIBLE);
							btn2.setVisibility(View.VISIBLE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(153, 153, 153));
							txtStatus.setText("支付剩余时间");
							
							if(!strLeftTime.equalsIgnoreCase(""))
							{
								Date date = null  ;
								// The pattern reads minutes and seconds with literal unit
								// characters, so "05分30秒" parses to 5 minutes 30 seconds, or 330
								// seconds. A string of any other shape fails to parse, date stays
								// null, and no countdown starts.
								SimpleDateFormat formatter = new SimpleDateFormat ( "mm分ss秒" );
							    try 
							    {
							      date = formatter.parse(strLeftTime);
							    } 
							    catch (ParseException e) 
							    {
							      e.printStackTrace();
							    }

							    if(date != null)
							    {
							    	// The pattern has no hour field, so the result is at most
							    	// 59*60+59 = 3599 seconds.
							    	secondCount = (int) (date.getMinutes() * 60 + date.getSeconds());
							    	initTimer();
							    }
							}
						}
						else if(strOrderStatus.equalsIgnoreCase("1"))
						{
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255, 118, 102));
							txtStatus.setText(strOrderStatusFormat);
							
							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.VISIBLE);
							btn4.setVisibility(View.GONE);
						}
						else if(strOrderStatus.equalsIgnoreCase("2"))
						{
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255, 118, 102));
							txtStatus.setText(strOrderStatusFormat);
							
							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.VISIBLE);
						}
						else if(strOrderStatus.equalsIgnoreCase("5"))
						{
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255, 118, 102));
							txtStatus.setText(strOrderStatusFormat);
							
							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.VISIBLE);
							btn4.setVisibility(View.GONE);
						}
						else
						{
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255, 118, 102));
							txtStatus.setText(strOrderStatusFormat);
							
							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.GONE);
							
						}
						txtOrderNo.setText(strOrderNo);
						txtOrderTime.setText(strOrderTime);
						// Either the English or the Chinese value selects the man or woman field;
						// any other value leaves the contact text unchanged.
						if(strContactSex.equalsIgnoreCase("man") || strContactSex.equalsIgnoreCase("新郎"))
							txtContactPerson.setText(strMan);
						else if(strContactSex.equalsIgnoreCase("woman") || strContactSex.equalsIgnoreCase("新娘"))
							txtContactPerson.setText(strWoman);
						txtPhone.setText(strPhone);
						txtWeddingPlace.setText(strWeddingPlace);
						txtServerDate.setText(strServerDate);
						txtNameAndType.setText(strRoleType);
						txtOrderStatus.setText(strOrderStatusFormat);
						// Loading the logo into ivPsonLogo is delegated to ImageLoadUtil.
						ImageLoadUtil imgload = new ImageLoadUtil(MyOrderListDetailsActivity.this, strPsonLogo, ivPsonLogo) ;
						imgload.LoadImage(); 
						
						txtOrderName.setText(tmp);
						txtOrderPrice.setText("¥ "+strJichuPrice);
						txtOrderAddress.setText(strAddrType);
						// kedingjin must be integer text; 0 selects the unchecked icon and any
						// other number the checked one.
						if(Integer.parseInt(strKeDingjing) == 0)
							ivCheckDingjing.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						else
							ivCheckDingjing.setBackgroundResource(R.drawable.icon_tixian_choice);
						// Android's org.json getString returns the text "null" for a JSON null, so
						// this check skips the icon update for such a value instead of parsing it.
						if(!strKeQuankuan.equalsIgnoreCase("null"))
						{
							if(Integer.parseInt(strKeQuankuan) == 0)
								ivCheckQuankuan.setBackgroundResource(R.drawable.icon_tixian_unchoice);
							else
								ivCheckQuankuan.setBackgroundResource(R.drawable.icon_tixian_choice);
						}
						
						// A null or empty extra-service name is replaced by fixed placeholder
						// text.
						if(strExtrSrvName.equalsIgnoreCase("null") || strExtrSrvName.equalsIgnoreCase(""))
							txtExtraSrvName.setText("不需要其他额外服务");
						else
							txtExtraSrvName.setText(strExtrSrvName);
						
						// A null or empty extra price is shown as "¥ 0.0".
						if(strExtrPrice.equalsIgnoreCase("null") || strExtrPrice.equalsIgnoreCase(""))
							txtExtraSrvPrice.setText("¥ 0.0");
						else
							txtExtraSrvPrice.setText("¥ "+strExtrPrice);
						
						txtTotalMoney.setText("¥ "+strOrderPrice) ;
						// Only paytype "1" selects the online-payment label; every other value
						// falls back to the generic label.
						if(strPayType.equalsIgnoreCase("1"))
							txtPayType.setText("网上支付");
						else
							txtPayType.setText("其它");
						txtPayContent.setText(strPayContent);
						txtPayActualAmount.setText("¥ "+strBenciPay);
						// The discount comes from the deposit or the full-payment field, depending
						// on the pay content; any other content shows zero.
						if(strPayContent.equalsIgnoreCase("定金"))
							txtDisCount.setText("- ¥ "+strDingjin) ;
						else if(strPayContent.equalsIgnoreCase("全款"))
							txtDisCount.setText("- ¥ "+strQuankuan) ;
						else
							txtDisCount.setText("- ¥ 0.00") ;
						// Unlike txtPayActualAmount, this shows shijizhifu as-is, without the
						// currency prefix.
						txtPaid.setText(strPayActualAmount);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}	
					
				}
			}        	
        });
	}
	
	// Counts the remaining payment time down once a second, then reloads the order.
	private void initTimer() 
	{
		// Each reload can call initTimer again; removing the old task first prevents two chains
		// ticking at once and counting down twice per second.
		if(runnable != null)
		   txtStatusTime.removeCallbacks(runnable);
		
		runnable = new Runnable() 
		{
			public void run() 
			{
				// The count is decremented before display, so 330 first shows 05:29: h=0, m=5,
				// s=29 pad to "00", "05" and "29", and the hour is dropped.
				if(secondCount > 0)
				{
					secondCount--;
					int h=secondCount/3600;
				    int m=(secondCount/60)%60;
				    int s=secondCount%60; 

					StringBuffer hour = new StringBuffer();
					StringBuffer minute = new StringBuffer();
					StringBuffer second = new StringBuffer();
					if(h < 10)
					{
						hour.append(0);
					}
					if(m < 10)
					{
						minute.append(0);
					}
					if(s < 10)
					{
						second.append(0);
					}
					
					hour.append(h);
					minute.append(m);
					second.append(s);
					// Leading all-zero units are omitted. Because secondCount never exceeds 3599,
					// h is always 0 here. When the count reaches 0 every part is "00", so the last
					// shown text ("01") stays until the reload.
					if(!hour.toString().equalsIgnoreCase("00"))
						txtStatusTime.setText(hour+":"+minute+":"+second);
					else if(!minute.toString().equalsIgnoreCase("00"))
						txtStatusTime.setText(minute+":"+second);
					else if(!second.toString().equalsIgnoreCase("00"))
						txtStatusTime.setText(second);
					
					// The task reposts itself on the view's handler, so each tick runs on the main
					// thread about one second after the previous one.
					txtStatusTime.postDelayed(this, 1000);
				}
				else
				{
					// The countdown does not repost once it reaches zero; the reloaded status
					// decides whether a new countdown starts.
					GetData(gOrderID, gMobile, gPassword) ;
				}
			}
		};
		// post runs the first tick immediately rather than after one second.
		txtStatusTime.post(runnable);
	}
	
	public void PostCancelOrder()
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this) ;
        // The order is sent under "orderid", together with the same mobile and password used to
        // load it.
        String  url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=cancel_myorder&post_type=json&api_version=1.0";
        RequestParams params = new RequestParams();
        params.put("orderid", gOrderID);
        params.put("mobile", gMobile);
        params.put("pwd", gPassword);
        
        client.post(url, params, new AsyncHttpResponseHandler()
        {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) 
			{
				error.printStackTrace();
				// Network failures show a short toast, in addition to the log.
				Toast.makeText(MyOrderListDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) 
			{
				if(statusCode == 200)
				{
					String result = new String(responseBody) ;
					
					try
					{
						JSONObject jsonObject = new JSONObject(result) ;
						String strStatus = jsonObject.getString("status") ;
						// A status of 1 means the cancel succeeded; the reload then redraws the
						// header and buttons for the order's new status. Any other value only
						// shows the failure toast.
						if(Integer.parseInt(strStatus) == 1)
						{
							GetData(gOrderID, gMobile, gPassword) ;
						}
						else
							Toast.makeText(MyOrderListDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
											
					}
					catch(JSONException e)
					{
						// Malformed JSON is only logged, with no toast, so the user sees no
						// response to the tap.
						e.printStackTrace();
					}
				}
			}        	
        });
	}
	
}
