/*
 * Shows the detail screen for one item, identified by the "HotelID" intent extra. onCreate binds
 * the views and click listeners. Every onResume reloads the stored credentials and date, then
 * sends two POST requests whose callbacks fill in the fields and the discount rows. The item
 * response sets the text views, the tag icons and the g-prefixed fields, which the click handlers
 * later pass as extras to the info, schedule-search and order screens. A connectivity receiver is
 * registered during view setup and unregistered in onDestroy.
 */
package com.obtelor.android.project.hjb.car.listdetail;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.dangqi.DangqiCarSearchActivity;
import com.obtelor.android.project.hjb.car.listdetail_sub1.WeddingCarDetailInfoActivity;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.hoteldetail.GiftDescActivity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.BaozhenjingActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the more, ad, buy and schedule-search rows itself through onClick; the other
 * rows get anonymous listeners in InitViews.
 */
public class WeddingCarDetailActivity extends Activity implements OnClickListener{
	ScrollView scrolView;
	
	TextView tvTitle;
	RelativeLayout rlayoutMore;
	ImageView imgAd;
	TextView txtCarName;
	TextView txtCarType;
	ImageView imgBao;
	ImageView imgTuijian;
	ImageView imgYouhui;
	ImageView imgLiping;
	ImageView imgZhifu;
	TextView txtCarAddr;
	TextView txtViewNums;
	RelativeLayout rllayout_zhifuyouli;
	RelativeLayout rllayout_huodong_discount;
	RelativeLayout rrlayout_srv;
	TextView txtBasicTime;
	TextView txtBasicKM;
	TextView txtOverTime;
	TextView txtOverKM;
	TextView txtOrderPrice;
	TextView txtBuyNotice;
	ImageView ivKedingjin;
	ImageView ivQuanerzhifu;
	RelativeLayout rlScheduleSrch;
	RelativeLayout rrlayout_buy;
	LinearLayout llayoutBao;

	// Network state monitor
	NetReceiver mReceiver = new NetReceiver();
	/**
	 * Filled with the connectivity action in InitViews before the receiver is registered with it.
	 */
	IntentFilter mFilter = new IntentFilter();
	
	/**
	 * Read once from the "HotelID" extra in InitViews; sent as "id" to the item request, as
	 * "hc_id" to the discount request, and forwarded to every screen opened from here.
	 */
	String gHotelID;
	/**
	 * Reloaded from the "myuser" preferences on each onResume; an empty value in either this or
	 * gPwd sends the buy click to the login screen.
	 */
	String gMobile = "";
	String gPwd = "";	
	public String gUserName = "";
	public String gUserPwd = "";
	String gDate;
	
	public static boolean isFromWeddingCarDetail = false;
	
	/**
	 * Five image URLs from the item response, kept so the ad click can pass them all on; only
	 * gImgAd1 is shown on this screen.
	 */
	String gImgAd0;
	String gImgAd1;
	String gImgAd2;
	String gImgAd3;
	String gImgAd4;
	String gCarName;
	String gCarCategory;
	/**
	 * Each of these five tag flags holds "1" or "0" as set by the pttags loop in GetData, and they
	 * are forwarded as string extras to the order and schedule screens.
	 */
	String gBao;
	String gTuijian;
	String gYouhui;
	String gLiping;
	String gZhifu;
	String gViewNums;
	/**
	 * Built as kilometres + "/" + time in GetData and inserted into the service dialog text.
	 */
	String gBasicKMTime;
	String gZhifuyouli;
	String gCarBrand;
	String gCarType;
	String gCarColor;
	String gCarPsnNums;
	String gTeamInfo;
	
	/**
	 * Parallel arrays of the same length, one slot per discount item; they stay null until a
	 * discount response with at least one item arrives.
	 */
	String [] gDiscounTitle;
	String [] gDiscounTitle2;
	String [] gDiscountContent;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedding_car_list_detail);
		
		ImageView img_back = (ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		InitViews();
	}
	
	private void InitViews() {
		// Network status monitor
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy. InitViews runs only from onCreate, so the
		// receiver is registered once per instance.
		registerReceiver(mReceiver, mFilter);
		
		Intent it = getIntent();
		gHotelID = it.getStringExtra("HotelID");
		
		scrolView = (ScrollView)findViewById(R.id.scrollView1);
		// Scrolls to y = 20, so the screen opens slightly below the very top of the scroll view.
		scrolView.smoothScrollTo(0, 20);
		
		tvTitle = (TextView)findViewById(R.id.txt_titles);
		
		rlayoutMore = (RelativeLayout)findViewById(R.id.more_layout);
		rlayoutMore.setOnClickListener(this);
		
		imgAd = (ImageView)findViewById(R.id.image_ad);
		
		txtCarName = (TextView)findViewById(R.id.car_name);
		txtCarType = (TextView)findViewById(R.id.car_flag);
		imgBao = (ImageView)findViewById(R.id.image1);
		imgTuijian = (ImageView)findViewById(R.id.image2);
		imgYouhui = (ImageView)findViewById(R.id.image3);
		imgLiping = (ImageView)findViewById(R.id.image4);
		imgZhifu = (ImageView)findViewById(R.id.image5);
		txtCarAddr = (TextView)findViewById(R.id.car_address);
		txtViewNums = (TextView)findViewById(R.id.view_nums);

		rllayout_huodong_discount= (RelativeLayout)findViewById(R.id.rll_huodong_discount);
		rllayout_huodong_discount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Passes the three discount arrays as they stand; if the discount request has not
				// yet returned items, the target receives null arrays.
				it.setClass(WeddingCarDetailActivity.this, HotelDetailSub2Activity.class);	
				Bundle bundle = new Bundle();
				bundle.putString("title", "活动优惠");
				bundle.putStringArray("discount_title_array", gDiscounTitle);
				bundle.putStringArray("discount_title_sub_array", gDiscounTitle2);
				bundle.putStringArray("discount_content_array", gDiscountContent);
				it.putExtras(bundle);
				startActivity(it);
			}
		});		
		
		rllayout_zhifuyouli = (RelativeLayout)findViewById(R.id.rll_zhifuyouli);
		rllayout_zhifuyouli.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it2 = new Intent(WeddingCarDetailActivity.this,
						GiftDescActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("gift_title", "支付有礼");
				// gZhifuyouli is set only when one of four tag flags is 1, so otherwise this extra
				// is null.
				bundle2.putString("fuwujieshao", gZhifuyouli);
				it2.putExtras(bundle2);
				startActivity(it2);
			}
		});
		
		llayoutBao = (LinearLayout)findViewById(R.id.llayout_baozhengjin);
		llayoutBao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itt = new Intent(WeddingCarDetailActivity.this, BaozhenjingActivity.class);
				startActivity(itt);
			}
		});
		
		rrlayout_srv = (RelativeLayout)findViewById(R.id.rll_service_content);
		rrlayout_srv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current gBasicKMTime, which is null until the item response has been
				// parsed.
				InitSrvDlg(gBasicKMTime);
			}
		});	
		
		txtBasicTime = (TextView)findViewById(R.id.tv_base_time);
		txtBasicKM = (TextView)findViewById(R.id.tv_basic_km);
		txtOverTime = (TextView)findViewById(R.id.tv_over_time);
		txtOverKM = (TextView)findViewById(R.id.tv_chaogongli);
		txtOrderPrice = (TextView)findViewById(R.id.car_price);
		txtBuyNotice = (TextView)findViewById(R.id.buy_notice);
		
		ivKedingjin = (ImageView)findViewById(R.id.imgChecked);
		ivQuanerzhifu = (ImageView)findViewById(R.id.imgChecked2);
		
		rlScheduleSrch = (RelativeLayout)findViewById(R.id.rl_schedule_search);
		// Schedule search and buy stay disabled until GetData reaches the end of a parse in which
		// every field was found, so their handlers never run with the g-fields unset.
		rlScheduleSrch.setEnabled(false);
		rlScheduleSrch.setOnClickListener(this);
		
		rrlayout_buy = (RelativeLayout)findViewById(R.id.rl_buy);
		rrlayout_buy.setEnabled(false);
		rrlayout_buy.setOnClickListener(this);		
		
		RelativeLayout rrlayout_ad = (RelativeLayout)findViewById(R.id.rlayout_ad);
		rrlayout_ad.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Get user data
		SharedPreferences sp1 = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		// Mobile and password are read again on every resume, so returning from the login screen
		// picks up a fresh login without recreating the activity.
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
		gUserName = gMobile;
		gUserPwd = gPwd;
		
		SharedPreferences date_sp = getSharedPreferences("mydate", MODE_PRIVATE);
		String strDate = date_sp.getString("my_date", "");
		String strSearchDateArgs = "";
		// An empty stored date is sent as an empty string; otherwise each '-' becomes '.', so
		// "a-b-c" is sent as "a.b.c".
		if (!strDate.equalsIgnoreCase("")) {
			strSearchDateArgs = strDate.replace("-", ".");
		}
		gDate = strSearchDateArgs;
		
		// Both requests are fired on every resume and run independently, so their callbacks may
		// complete in either order.
		GetData(gHotelID, strSearchDateArgs);
		GetHuoDongYouHuiData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in InitViews.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_ad:
			// Forwards every field stored by GetData; if the response has not arrived, all of
			// these extras are null.
			Intent it = new Intent(this, WeddingCarDetailInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("car_name", gCarName);
			bundle.putString("car_image_0", gImgAd0);
			bundle.putString("car_image_1", gImgAd1);
			bundle.putString("car_image_2", gImgAd2);
			bundle.putString("car_image_3", gImgAd3);
			bundle.putString("car_image_4", gImgAd4);
			bundle.putString("car_view_nums", gViewNums);
			bundle.putString("car_brand", gCarBrand);
			bundle.putString("car_type", gCarType);
			bundle.putString("car_color", gCarColor);
			bundle.putString("car_person_nums", gCarPsnNums);
			bundle.putString("team_info", gTeamInfo);
			bundle.putString("car_baozhengjing", gBao);
			bundle.putString("car_tui_jian", gTuijian);
			bundle.putString("car_you_hui", gYouhui);
			bundle.putString("car_li_ping", gLiping);
			bundle.putString("car_zhi_fu", gZhifu);
			bundle.putString("car_id", gHotelID);
			bundle.putString("car_category", gCarCategory);
			it.putExtras(bundle);
			startActivity(it);
			break;
			
		case R.id.more_layout:
			MorePopCarWindow  morePopWindow=new MorePopCarWindow(this);
			morePopWindow.showPopupWindow(rlayoutMore);
			break;
			
		case R.id.rl_buy:
			// With no stored mobile or password, opens the login screen and breaks before any
			// order extras are built.
			if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")) {
				Intent person = new Intent(getBaseContext(), LoginActivity.class);
				startActivity(person);	
				break;
			}
			
			Intent it4 = new Intent(this, SubmitCarOrderActivity.class);
			it4.putExtra("hotel_id", gHotelID);
			it4.putExtra("flag_baozhengjing", gBao);
			it4.putExtra("flag_tuijian", gTuijian);
			it4.putExtra("flag_youhui", gYouhui);
			it4.putExtra("flag_liping", gLiping);
			it4.putExtra("flag_zhifu", gZhifu);
			it4.putExtra("calling_activity", "120");
			startActivity(it4);
			break;
				
		case R.id.rl_schedule_search:
			// Unlike the buy path, this needs no login check, and it also passes the category from
			// "stype".
			Intent it3 = new Intent(this, DangqiCarSearchActivity.class);
			it3.putExtra("hotel_id", gHotelID);
			it3.putExtra("car_category", gCarCategory);
			it3.putExtra("flag_baozhengjing", gBao);
			it3.putExtra("flag_tuijian", gTuijian);
			it3.putExtra("flag_youhui", gYouhui);
			it3.putExtra("flag_liping", gLiping);
			it3.putExtra("flag_zhifu", gZhifu);
			startActivity(it3);
			break;
	
		default:
			break;
		}		
	}
	
	/**
	 * Posts the item id and dotted date, then in the success callback reads every field with
	 * getString. A missing key throws JSONException and skips everything after it, including
	 * enabling the two action rows. Failures and non-200 responses only print a stack trace and
	 * leave the screen unchanged.
	 */
	public void GetData(final String  parmHotelID, String parmDate) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url =  ContentLink.URL_PATH + "/wap/index.php?ctl=huncheitem&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id",parmHotelID);
		params.put("date", parmDate);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();					
			}
									
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Only a 200 response is parsed; any other success code is ignored silently.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						String strTitle = jsonObject.getString("name");
						gCarName = strTitle;
						String imgUrl_0 = jsonObject.getString("logo");
						String imgUrl_1 = jsonObject.getString("index_img1");
						String imgUrl_2 = jsonObject.getString("index_img2");
						String imgUrl_3 = jsonObject.getString("index_img3");
						String imgUrl_4 = jsonObject.getString("index_img4");
						
						gImgAd0 = imgUrl_0;
						gImgAd1 = imgUrl_1;
						gImgAd2 = imgUrl_2;
						gImgAd3 = imgUrl_3;
						gImgAd4 = imgUrl_4;
						
						String strCarFlag = jsonObject.getString("stype");		
						gCarCategory = strCarFlag;
						
						// Every flag defaults to "0", so an absent or null pttags leaves all five
						// icons hidden.
						String item_BaoZhenjing = "0";
						String item_TuiJian = "0";
						String item_YouHui = "0";
						String item_LiPing = "0";
						String item_ZhiFu = "0";
						
						// Each array entry is matched case-insensitively against five fixed tag
						// strings; unknown entries are ignored, and duplicates simply set the same
						// flag to "1" again.
						if (!jsonObject.isNull("pttags")) {
							JSONArray jArrLabel = jsonObject.getJSONArray("pttags");
							int iArrLabelLen = jArrLabel.length();
							for (int j=0; j<iArrLabelLen; j++) {
								String tmpStr = jArrLabel.getString(j);
								if (tmpStr.equalsIgnoreCase("保证金")) {
									item_BaoZhenjing = "1";
								}
								else if (tmpStr.equalsIgnoreCase("推荐")) {
									item_TuiJian = "1";
								}
								else if (tmpStr.equalsIgnoreCase("优惠")) {
									item_YouHui = "1";
								}
								else if (tmpStr.equalsIgnoreCase("礼品")) {
									item_LiPing = "1";
								}
								else if (tmpStr.equalsIgnoreCase("支付")) {
									item_ZhiFu = "1";
								}						
							}
						}
						
						// The flags are always "0" or "1" here, so these parses cannot fail; the
						// string copies go to the g-fields for forwarding.
						int iBao = Integer.parseInt(item_BaoZhenjing);
						gBao = item_BaoZhenjing;
						int iTuijian = Integer.parseInt(item_TuiJian);
						gTuijian = item_TuiJian;
						int iYouhui = Integer.parseInt(item_YouHui);
						gYouhui = item_YouHui;
						int iLiping = Integer.parseInt(item_LiPing);
						gLiping = item_LiPing;
						int iZhifu = Integer.parseInt(item_ZhiFu);
						gZhifu = item_ZhiFu;
						
						String strAddress = jsonObject.getString("address");
						String strViewNums = jsonObject.getString("view_count");
						gViewNums = strViewNums;
						
						// If none of these four flags is 1, the payment-gift row keeps its current
						// visibility and gZhifuyouli is not updated.
						if (	(iYouhui == 1) ||
								(iTuijian == 1) ||
								(iZhifu == 1) ||
								(iLiping == 1)) {
							String labelZhifu = jsonObject.getString("biaoqianshuoming");
							gZhifuyouli = labelZhifu;
							// An empty description hides the row, so its click never opens an
							// empty gift page.
							if (labelZhifu.equalsIgnoreCase("")) {
								rllayout_zhifuyouli.setVisibility(View.GONE);
							}
							else {
								rllayout_zhifuyouli.setVisibility(View.VISIBLE);
							}
						}
						
						String strBasicTime = jsonObject.getString("jibenshijian");
						String strBasicKM = jsonObject.getString("jibengongli");
						// For example, jibengongli "60" and jibenshijian "4" give "60/4".
						gBasicKMTime = strBasicKM + "/" + strBasicTime;
						String strOverTime = jsonObject.getString("chaoshijiage");
						String strOverKM = jsonObject.getString("chaogonglijiage");
						
						String strOrderPrice = jsonObject.getString("price");
						String strBuyNotice = jsonObject.getString("goumaixuzhi");
						
						String strKedingjing = jsonObject.getString("kedingjin");
						String strQuanerzhifu = jsonObject.getString("kequankuan");
						
						gCarBrand = jsonObject.getString("pinpai");
						gCarType = jsonObject.getString("xinghao");
						gCarColor = jsonObject.getString("yanse");			
						gCarPsnNums = jsonObject.getString("renshu");
						gTeamInfo = jsonObject.getString("tuanduijieshao");
						
						tvTitle.setText(strTitle);
						
						// The banner loads index_img1 rather than the logo URL kept in gImgAd0.
						new ImageLoadUtil(WeddingCarDetailActivity.this, imgUrl_1, imgAd).LoadImage();
						
						txtCarName.setText(strTitle);
						txtCarType.setText(strCarFlag);						
						// The bao flag controls both its icon and the llayoutBao row, whose click
						// opens the BaozhenjingActivity screen.
						if (iBao == 1) {
							imgBao.setVisibility(View.VISIBLE);
							llayoutBao.setVisibility(View.VISIBLE);
						}
						else {
							imgBao.setVisibility(View.GONE);
							llayoutBao.setVisibility(View.GONE);
						}
						if (iTuijian == 1) {
							imgTuijian.setVisibility(View.VISIBLE);
						}
						else {
							imgTuijian.setVisibility(View.GONE);
						}
						if (iYouhui == 1) {
							imgYouhui.setVisibility(View.VISIBLE);
						}
						else {
							imgYouhui.setVisibility(View.GONE);
						}
						if (iLiping == 1) {
							imgLiping.setVisibility(View.VISIBLE);
						}
						else {
							imgLiping.setVisibility(View.GONE);
						}
						if (iZhifu == 1) {
							imgZhifu.setVisibility(View.VISIBLE);
						}
						else {
							imgZhifu.setVisibility(View.GONE);
						}
						txtCarAddr.setText(strAddress);
						txtViewNums.setText(strViewNums);
						
						txtBasicTime.setText(strBasicTime);
						txtBasicKM.setText(strBasicKM);
						txtOverTime.setText(strOverTime);
						txtOverKM.setText(strOverKM);
						
						txtOrderPrice.setText(strOrderPrice);
						txtBuyNotice.setText(strBuyNotice);
						
						// kedingjin and kequankuan are expected as integer strings; 1 selects the
						// chosen icon, and any other number selects the unchosen one.
						int iKedingj = Integer.parseInt(strKedingjing);
						if (iKedingj == 1) {
							ivKedingjin.setBackgroundResource(R.drawable.icon_tixian_choice);
						}
						else {
							ivKedingjin.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						}
						
						int iQuankuanzhifu = Integer.parseInt(strQuanerzhifu);
						if (iQuankuanzhifu == 1) {
							ivQuanerzhifu.setBackgroundResource(R.drawable.icon_tixian_choice);
						}
						else {
							ivQuanerzhifu.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						}
						
						// Reached only when every earlier getString succeeded, so enabling these
						// rows signals that all forwarded fields are populated.
						rlScheduleSrch.setEnabled(true);
						rrlayout_buy.setEnabled(true);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}
			}
		});	
	}
	
	/**
	 * Inflates the dialog layout, shows it, then writes the fixed explanation with strKMTime
	 * inserted; the OK button only dismisses it.
	 */
	private void InitSrvDlg(String strKMTime) {
		View view_custom_dlg = LayoutInflater.from(this).inflate(
				R.layout.dialog_sub_layout5, null);

		final MyAlertDialog myDlg = new MyAlertDialog(this, view_custom_dlg,
				R.style.dialog);
		// Showing before the lookups works because the views belong to the already inflated
		// view_custom_dlg, not to the dialog window.
		myDlg.show();		
		
		TextView txtInfo = (TextView)view_custom_dlg.findViewById(R.id.txt_info);
		// A null strKMTime is concatenated as the text "null".
		String tmp = "费用包含的基本服务为: " + strKMTime + "; 基本服务已经能够满足大部分新人的接亲需求。如确需超出里程和超出时间，将按照表格中超出标准进行计费。";
		txtInfo.setText(tmp);
		
		Button btnClose = (Button) view_custom_dlg
				.findViewById(R.id.btn_ok);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDlg.dismiss();
			}

		});
	}
	
	/**
	 * Posts the item id and the dotted date stored by onResume, then rebuilds the three discount
	 * arrays from the "item" array. It must run after gDate is set, which is why onResume assigns
	 * gDate before calling it.
	 */
	private void GetHuoDongYouHuiData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url =  ContentLink.URL_PATH + "/wap/index.php?ctl=hunchetehui&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("hc_id", gHotelID);
		params.put("date", gDate);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();					
			}
									
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// A response without an "item" array throws here, leaving the arrays and
						// the row visibility unchanged.
						JSONArray jsonItemsArr = jsonObject.getJSONArray("item");
						int itemLen = jsonItemsArr.length();
						if (itemLen>0) {
							rllayout_huodong_discount.setVisibility(View.VISIBLE);
							
							// Fresh arrays are allocated on every successful response, so earlier
							// results are replaced, not appended.
							gDiscounTitle = new String[itemLen];
							gDiscounTitle2 = new String[itemLen];
							gDiscountContent = new String[itemLen];
							for(int i=0; i<itemLen; i++) {
								JSONObject jsonItemsObject3 = jsonItemsArr.getJSONObject(i);
								String title = jsonItemsObject3.getString("name");
								gDiscounTitle[i] = title;
								
								// Each subtitle joins start_time and end_time with '-', so "a" and
								// "b" give "a-b".
								String title2 = jsonItemsObject3.getString("start_time") + "-" + jsonItemsObject3.getString("end_time");
								gDiscounTitle2[i] = title2;
								
								String content = jsonItemsObject3.getString("content");
								gDiscountContent[i] = content;
							}
						}
						else {
							// The arrays from an earlier non-empty response are kept, but the row
							// is hidden, so they cannot be opened.
							rllayout_huodong_discount.setVisibility(View.GONE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}
			}
		});	
	}
	
}
