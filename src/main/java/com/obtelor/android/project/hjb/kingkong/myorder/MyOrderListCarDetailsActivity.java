/*
 * Shows one order's details, loaded from the server with the order id, mobile and password passed
 * in the launching Intent, and offers actions that depend on the order's status. InitViews copies
 * those extras into the g-fields and binds the widgets, and every onResume calls GetData.
 * GetData's response handler fills the widgets, picks which of the four buttons to show and, for
 * status "0", starts a once-per-second countdown through initTimer. The countdown Runnable runs on
 * txtStatusTime's queue and calls GetData again when it reaches zero; a successful PostCancelOrder
 * reloads the same way. The other buttons open payment, CustomerActivity or RefundActivity,
 * passing the shared order fields along.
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
import com.obtelor.android.project.hjb.car.orders.PaymentCarOrdersActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.XLHStepView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 车队订单详情
 */
public class MyOrderListCarDetailsActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Registered for connectivity broadcasts in InitViews and unregistered in onDestroy; the two
	 * calls must stay paired, or unregisterReceiver throws for a receiver that was never
	 * registered.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	RelativeLayout rllayoutStatus; // 订单状态背景
	TextView txtStatus; // 订单状态
	ImageView imgStatusTime; // 支付剩余时间icon
	TextView txtStatusTime; // 支付剩余时间
	TextView txtOrderNo; // 订单号
	TextView txtOrderTime; // 下单时间
	TextView txtContactPerson; // 联系人名称
	TextView txtPhone; // 联系电话
	// 路线
	RelativeLayout rllRouteLayout;
	TextView txtRouteSetting; // 路线是否设定
	XLHStepView routeView; // route控件
	TextView txtRouteStartPt; // 起点
	TextView txtRouteWayPt; // 路径
	TextView txtRouteEndPt; // 终点
	// 集合时间
	TextView txtGatherTime;
	// 租车日期
	TextView txtServerDate;
	ImageView ivCarLogo;
	TextView txtNameAndColor; // 车型与颜色
	TextView txtCarType; // 7座 or 11座
	TextView txtOrderStatus; // 订单状态
	ImageView ivCheckDingjing; // 支持定金
	ImageView ivCheckQuankuan; // 支持全款
	TextView txtYuyuecheduiName; // 车队名称
	TextView txtYuyuecheduiPriceAndCount; // 车队价格与数量
	TextView txtTotalMoney; // 总预定价格
	TextView txtPayType; // 支付类型
	TextView txtPayContent; // 支付组成
	TextView txtPayActualAmount; // 本次支付金额
	TextView txtDisCount; // 商家优惠
	TextView txtPaid; // 实际支付
	LinearLayout llayoutMoreInfo;

	/**
	 * Filled from the launching Intent in InitViews and reused as request parameters by GetData,
	 * PostCancelOrder and the Intents built in onClick.
	 */
	String gOrderID;
	String gMobile;
	String gPassword;
	String gGroupID;
	/**
	 * Set only when a GetData response is parsed, from the "zhifu_type" field; until then it is
	 * null, and button1's extra is built from it.
	 */
	String gZhifuType; // 支持的支付方式
	/**
	 * Only the buttons for the current order status are made visible in GetData's success handler;
	 * onClick maps each to its action.
	 */
	Button btn1, btn2, btn3, btn4; // Status Button

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_myorder_list_car_detail);
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	

		// Must run after setContentView, because every findViewById lookup in InitViews depends on
		// the inflated layout.
		InitViews();
	}

	private void InitViews() {
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered here rather than in onResume, so it stays registered until
		// onDestroy, including while the activity is paused.
		registerReceiver(mReceiver, mFilter);

		// 获取传递参数
		Intent intent = getIntent();
		// The four extras use the same keys this activity writes when it opens CustomerActivity
		// and RefundActivity.
		String strOrderID = intent.getStringExtra("orderid");
		String strMobile = intent.getStringExtra("mobile");
		String strPassword = intent.getStringExtra("password");
		String strGroupId = intent.getStringExtra("group");

		// 全局变量
		gMobile = strMobile;
		gPassword = strPassword;
		gOrderID = strOrderID;
		gGroupID = strGroupId;

		rllayoutStatus = (RelativeLayout) findViewById(R.id.rlayout_status);
		txtStatus = (TextView) findViewById(R.id.txt_status);
		imgStatusTime = (ImageView) findViewById(R.id.img_status_time);
		txtStatusTime = (TextView) findViewById(R.id.txt_status_time);
		txtOrderNo = (TextView) findViewById(R.id.txt_order_number);
		txtOrderTime = (TextView) findViewById(R.id.txt_order_time);
		txtContactPerson = (TextView) findViewById(R.id.txt_contact_person);
		txtPhone = (TextView) findViewById(R.id.txt_phone);

		rllRouteLayout = (RelativeLayout) findViewById(R.id.rll_route_layoute);
		txtRouteSetting = (TextView) findViewById(R.id.txt_route_setting);
		routeView = (XLHStepView) findViewById(R.id.custom_route_view);
		// Route bar styling; three steps, one for each of the start, waypoint and end labels
		// filled in GetData.
		routeView.setBarHeight(2);
		routeView.setBarColor(Color.rgb(255, 118, 102));
		routeView.setStepSelectedColor(Color.rgb(255, 118, 102));
		routeView.setStepNormalColor(Color.rgb(255, 118, 102));
		routeView.setStepRadius(7);
		routeView.setStepCount(3);
		txtRouteStartPt = (TextView) findViewById(R.id.tv_route_start_point);
		txtRouteWayPt = (TextView) findViewById(R.id.tv_route_way_point);
		txtRouteEndPt = (TextView) findViewById(R.id.tv_route_end_point);

		txtGatherTime = (TextView) findViewById(R.id.txt_gather_time);
		txtServerDate = (TextView) findViewById(R.id.txt_server_date);
		ivCarLogo = (ImageView) findViewById(R.id.car_logo);
		txtNameAndColor = (TextView) findViewById(R.id.car_name_color);
		txtCarType = (TextView) findViewById(R.id.car_flag);
		txtOrderStatus = (TextView) findViewById(R.id.txt_order_status);
		ivCheckDingjing = (ImageView) findViewById(R.id.imgChecked);
		ivCheckQuankuan = (ImageView) findViewById(R.id.imgChecked2);
		txtYuyuecheduiName = (TextView) findViewById(R.id.txt_yuyue_chedui);
		txtYuyuecheduiPriceAndCount = (TextView) findViewById(R.id.txt_yuyue_chedui_price);
		txtTotalMoney = (TextView) findViewById(R.id.txt_totoal_money);

		txtPayType = (TextView) findViewById(R.id.txt_pay_type);
		txtPayContent = (TextView) findViewById(R.id.txt_pay_content);
		txtPayActualAmount = (TextView) findViewById(R.id.txt_pay_actual_amount);
		txtDisCount = (TextView) findViewById(R.id.txt_discount);
		txtPaid = (TextView) findViewById(R.id.txt_shijizhifu);

		llayoutMoreInfo = (LinearLayout) findViewById(R.id.llayout_more_text);
		// Each button's click goes to this activity's onClick, which dispatches on the view id.
		btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.button2);
		btn2.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.button3);
		btn3.setOnClickListener(this);
		btn4 = (Button) findViewById(R.id.button4);
		btn4.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloading on every resume refreshes the status after returning from payment,
		// CustomerActivity or RefundActivity; each load that reaches status "0" with a left_time
		// replaces any running countdown through initTimer.
		GetData(gOrderID, gMobile, gPassword);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// runnable stays null unless a countdown was started, so it is removed only if one exists;
		// this stops the pending one-second reposts after the activity is gone.
		if (runnable != null) {
			txtStatusTime.removeCallbacks(runnable);
		}
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens payment for this order; the pay_content extra is the payment composition from the
		// last response plus "支付", for example "定金" becomes "定金支付".
		case R.id.button1: {
			Intent it = new Intent(MyOrderListCarDetailsActivity.this,
					PaymentCarOrdersActivity.class);
			it.putExtra("order_id", gOrderID);
			it.putExtra("pay_content", gZhifuType + "支付");
			startActivity(it);
		}
			break;
		// Cancels the order on the server; the screen is refreshed only if the server reports
		// status 1.
		case R.id.button2:
			PostCancelOrder();
			break;
		// Forwards the same four values this activity received, under the same keys.
		case R.id.button3: {
			Intent intent = new Intent(MyOrderListCarDetailsActivity.this,
					CustomerActivity.class);
			intent.putExtra("orderid", gOrderID);
			intent.putExtra("mobile", gMobile);
			intent.putExtra("password", gPassword);
			intent.putExtra("group", gGroupID);
			startActivity(intent);
		}
			break;
		// Forwards the same four values this activity received, under the same keys.
		case R.id.button4: {
			Intent intent = new Intent(MyOrderListCarDetailsActivity.this,
					RefundActivity.class);
			intent.putExtra("orderid", gOrderID);
			intent.putExtra("mobile", gMobile);
			intent.putExtra("password", gPassword);
			intent.putExtra("group", gGroupID);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	// 获取服务器数据
	public void GetData(final String parmOrderID, final String parmMobile,
			final String parmPwd) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=myorderinfo&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", parmOrderID);
		params.put("mobile", parmMobile);
		params.put("pwd", parmPwd);
		// Failures are only printed; no message is shown and the widgets keep what they last
		// displayed.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only a 200 response is parsed; any other status code leaves the screen
				// unchanged.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonItemObject = jsonObject
								.getJSONObject("item");

						// 倒计时-支付剩余时间
						String strLeftTime = "";

						// left_time is read only when it is present and not JSON null, so
						// strLeftTime stays "" and the countdown is not started in that case.
						if (!jsonItemObject.isNull("left_time"))
							strLeftTime = jsonItemObject.getString("left_time");
						// 订单号
						String strOrderNo = jsonItemObject.getString("orderno");
						// 预定时间
						String strOrderTime = jsonItemObject
								.getString("create_time");
						// 车队名称
						String strSellerName = jsonItemObject.getString("name");
						// 称呼
						String strContactSex = jsonItemObject
								.getString("contact_sex");
						// 先生
						String strMan = jsonItemObject.getString("man");
						// 女士
						String strWoman = jsonItemObject.getString("woman");
						// 联系电话
						String strPhone = jsonItemObject.getString("phone");
						// 路线-起点
						String strRouteStartPt = jsonItemObject
								.getString("hunche_qidian");
						// 路线-经过
						String strRouteWayPt = jsonItemObject
								.getString("hunche_tujing");
						// 路线-终点
						String strRouteEndPt = jsonItemObject
								.getString("hunche_zhongdian");
						// 集合日期
						String strGatherTime = jsonItemObject
								.getString("huimianshijian");
						// Logo
						String strCarLogo = jsonItemObject.getString("logo");
						// 租车日期
						String strServerDate = jsonItemObject
								.getString("dangqi");
						// 车型与颜色
						String strNameAndColor = jsonItemObject
								.getString("ctype");
						// 车队名称，车型与颜色
						strNameAndColor = strSellerName + "(" + strNameAndColor
								+ ")";
						// 7座 or 11座
						String strCarCategory = jsonItemObject
								.getString("stype");
						// 订单状态,0等待支付，1支付完成
						String strOrderStatus = jsonItemObject
								.getString("status");
						// 订单状态大写
						String strOrderStatusFormat = jsonItemObject
								.getString("status_format");
						// 商家确认定金
						String strKeDingjing = jsonItemObject
								.getString("kedingjin");
						// 商家确认全款
						String strKeQuankuan = jsonItemObject
								.getString("kequankuan");

						// 套餐单价
						String strPrice = jsonItemObject.getString("price");
						// 套餐数量
						String strCount = jsonItemObject.getString("count");
						// 预定总价格
						String strOrderPrice = jsonItemObject
								.getString("yuding_price");
						// 支付类型(1：网上支付)
						String strPayType = jsonItemObject.getString("paytype");
						// 支付组成
						String strPayContent = jsonItemObject
								.getString("zhifu_type");
						// Saved for button1, which builds its payment description from this value.
						gZhifuType = strPayContent;
						// 定金优惠
						String strDingjin = jsonItemObject
								.getString("dingjinyouhui");
						// 全款优惠
						String strQuankuan = jsonItemObject
								.getString("quankuanyouhui");
						// 本次支付
						String strBenciPay = jsonItemObject
								.getString("bencizhifu");
						// 实际支付
						String strPayActualAmount = jsonItemObject
								.getString("shijizhifu");

						// Made visible by default and hidden again only in the status "0" branch
						// below.
						llayoutMoreInfo.setVisibility(View.VISIBLE);
						// Status picks the button set: "0" shows pay and cancel (button1,
						// button2), "1" and "5" show button3, "2" shows button4, and any other
						// value hides all four.
						if (strOrderStatus.equalsIgnoreCase("0")) { // 订单待支付
							imgStatusTime.setVisibility(View.VISIBLE);
							txtStatusTime.setVisibility(View.VISIBLE);
							llayoutMoreInfo.setVisibility(View.GONE);

							btn1.setVisibility(View.VISIBLE);
							btn2.setVisibility(View.VISIBLE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.GONE);

							rllayoutStatus.setBackgroundColor(Color.rgb(153,
									153, 153));
							txtStatus.setText("支付剩余时间");
							// For example, "05分30秒" parsed with the "mm分ss秒" pattern gives 5
							// minutes and 30 seconds, so secondCount becomes 5 × 60 + 30 = 330.
							if (!strLeftTime.equalsIgnoreCase("")) {
								Date date = null;
								SimpleDateFormat formatter = new SimpleDateFormat(
										"mm分ss秒");

								try {
									date = formatter.parse(strLeftTime);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								secondCount = date.getMinutes() * 60
										+ date.getSeconds();
								// initTimer cancels any countdown already queued before posting a
								// new one, so repeated loads do not stack timers.
								initTimer();
							}

						} else if (strOrderStatus.equalsIgnoreCase("1")) { // 支付完成
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255,
									118, 102));
							txtStatus.setText(strOrderStatusFormat);

							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.VISIBLE);
							btn4.setVisibility(View.GONE);

						} else if (strOrderStatus.equalsIgnoreCase("2")) { // 订单待确定
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255,
									118, 102));
							txtStatus.setText(strOrderStatusFormat);

							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.VISIBLE);

						} else if (strOrderStatus.equalsIgnoreCase("5")) { // 预订成功
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255,
									118, 102));
							txtStatus.setText(strOrderStatusFormat);

							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.VISIBLE);
							btn4.setVisibility(View.GONE);

						} else { // 其他
							imgStatusTime.setVisibility(View.GONE);
							txtStatusTime.setVisibility(View.GONE);
							rllayoutStatus.setBackgroundColor(Color.rgb(255,
									118, 102));
							txtStatus.setText(strOrderStatusFormat);

							btn1.setVisibility(View.GONE);
							btn2.setVisibility(View.GONE);
							btn3.setVisibility(View.GONE);
							btn4.setVisibility(View.GONE);

						}

						txtOrderNo.setText(strOrderNo);
						txtOrderTime.setText(strOrderTime);
						// Accepts either the English or the Chinese marker for each sex; any other
						// value leaves txtContactPerson with its previous text.
						if (strContactSex.equalsIgnoreCase("man")
								|| strContactSex.equalsIgnoreCase("新郎")) { // 先生
							txtContactPerson.setText(strMan);
						} else if (strContactSex.equalsIgnoreCase("woman")
								|| strContactSex.equalsIgnoreCase("新娘")) { // 女士
							txtContactPerson.setText(strWoman);
						}
						txtPhone.setText(strPhone);
						txtGatherTime.setText(strGatherTime);

						// When all three route fields are empty, the route block is hidden and the
						// "no route set" text is shown; otherwise each empty part is shown as "无".
						if (strRouteStartPt.equalsIgnoreCase("")
								&& strRouteWayPt.equalsIgnoreCase("")
								&& strRouteEndPt.equalsIgnoreCase("")) {
							rllRouteLayout.setVisibility(View.GONE);
							txtRouteSetting.setText("未设定路线");

						} else {
							rllRouteLayout.setVisibility(View.VISIBLE);
							if (strRouteStartPt.equalsIgnoreCase(""))
								txtRouteStartPt.setText("无");
							else
								txtRouteStartPt.setText(strRouteStartPt);
							if (strRouteWayPt.equalsIgnoreCase(""))
								txtRouteWayPt.setText("无");
							else
								txtRouteWayPt.setText(strRouteWayPt);
							if (strRouteEndPt.equalsIgnoreCase(""))
								txtRouteEndPt.setText("无");
							else
								txtRouteEndPt.setText(strRouteEndPt);

						}

						txtServerDate.setText(strServerDate);
						ImageLoadUtil imgload = new ImageLoadUtil(
								MyOrderListCarDetailsActivity.this, strCarLogo,
								ivCarLogo);
						imgload.LoadImage();
						txtNameAndColor.setText(strNameAndColor);
						txtCarType.setText(strCarCategory);
						txtOrderStatus.setText(strOrderStatusFormat);

						// A "kedingjin" value of 0 shows the unchecked icon; any other integer
						// shows the checked one.
						if (Integer.parseInt(strKeDingjing) == 0) // 是否支付定金
							ivCheckDingjing
									.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						else
							ivCheckDingjing
									.setBackgroundResource(R.drawable.icon_tixian_choice);

						// org.json's getString returns the text "null" for a JSON null, so this
						// skips parsing and leaves the icon as the layout set it.
						if (!strKeQuankuan.equalsIgnoreCase("null")) {
							if (Integer.parseInt(strKeQuankuan) == 0) // 是否支持全款支付
								ivCheckQuankuan
										.setBackgroundResource(R.drawable.icon_tixian_unchoice);
							else
								ivCheckQuankuan
										.setBackgroundResource(R.drawable.icon_tixian_choice);
						}

						txtYuyuecheduiName.setText(strNameAndColor);
						// Shown as unit price times count, for example "¥ 100 × 3"; the total is
						// taken from the server's yuding_price, not computed here.
						txtYuyuecheduiPriceAndCount.setText("¥ " + strPrice
								+ " × " + strCount);
						txtTotalMoney.setText("¥ " + strOrderPrice);
						// 网上支付或其他
						if (strPayType.equalsIgnoreCase("1"))
							txtPayType.setText("网上支付");
						else
							txtPayType.setText("其它");

						txtPayContent.setText(strPayContent);
						txtPayActualAmount.setText("¥ " + strBenciPay);

						// The discount line follows the payment composition: "定金" shows
						// dingjinyouhui, "全款" shows quankuanyouhui, anything else shows zero.
						if (strPayContent.equalsIgnoreCase("定金"))
							txtDisCount.setText("- ¥ " + strDingjin);
						else if (strPayContent.equalsIgnoreCase("全款"))
							txtDisCount.setText("- ¥ " + strQuankuan);
						else
							txtDisCount.setText("- ¥ 0.00");

						// Shown as received, without the "¥ " prefix used on the other amounts.
						txtPaid.setText(strPayActualAmount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Remaining seconds, set by GetData before initTimer and decremented by the Runnable once per
	 * run.
	 */
	private int secondCount = 0;
	Runnable runnable;

	// 倒计时UI刷新线程
	private void initTimer() {

		if (runnable != null) {
			txtStatusTime.removeCallbacks(runnable);
		}

		// Each run first decrements, then formats the remaining time and reposts itself one second
		// later; once secondCount is 0 at the start of a run, it reloads the order instead of
		// reposting.
		runnable = new Runnable() {
			@Override
			public void run() {
				if (secondCount > 0) {
					secondCount--;
					// For example, 3725 decrements to 3724, giving h = 1, m = 2 and s = 4, which
					// pads to "01:02:04".
					int h = secondCount / 3600;
					int m = (secondCount / 60) % 60;
					int s = secondCount % 60;
					StringBuffer hour = new StringBuffer();
					StringBuffer minute = new StringBuffer();
					StringBuffer second = new StringBuffer();

					if (h < 10) {
						hour.append(0);
					}
					if (m < 10) {
						minute.append(0);
					}
					if (s < 10) {
						second.append(0);
					}

					hour.append(h);
					minute.append(m);
					second.append(s);

					// Leading zero units are dropped: 74 seconds shows "01:14" and 4 seconds shows
					// "04"; when all parts are "00" the text is left unchanged, so the previous
					// value stays until the next run reloads.
					if (!hour.toString().equalsIgnoreCase("00")) {
						txtStatusTime.setText(hour + ":" + minute + ":"
								+ second);
					} else {
						if (!minute.toString().equalsIgnoreCase("00"))
							txtStatusTime.setText(minute + ":" + second);
						else {
							if (!second.toString().equalsIgnoreCase("00")) {
								txtStatusTime.setText(second);
							}
						}
					}

					// Posting on the view's own queue keeps every update on the UI thread;
					// onDestroy and initTimer remove this Runnable by reference.
					txtStatusTime.postDelayed(this, 1000);
				} else {
					// Reached one run after the display hit zero; the fresh response decides the
					// new status and buttons.
					GetData(gOrderID, gMobile, gPassword);
				}
			}
		};
		// The first run happens as soon as the queue reaches it, so the display updates without
		// waiting a second.
		txtStatusTime.post(runnable);
	}

	// 取消订单
	public void PostCancelOrder() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=cancel_myorder&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("orderid", gOrderID);
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);
		// A network failure and a non-1 status both show the same "cancel failed" toast.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				Toast.makeText(MyOrderListCarDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Non-200 responses are ignored silently, unlike onFailure, which shows a toast.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jResult = new JSONObject(result);
						String strStatus = jResult.getString("status");
						// On success the order is reloaded, so the status, buttons and countdown
						// reflect the cancelled state the server returns.
						if (Integer.parseInt(strStatus) == 1) { // 取消成功
							GetData(gOrderID, gMobile, gPassword);
						} else {
							Toast.makeText(MyOrderListCarDetailsActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
}
