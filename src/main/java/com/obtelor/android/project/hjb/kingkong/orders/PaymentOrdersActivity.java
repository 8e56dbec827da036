/*
 * Confirms and pays one order. InitViews loads the stored mobile and password, then GetData posts
 * the order id and fills the summary from the reply, saving the server's order id and first
 * payment id. Tapping pay disables the button, and GoPay asks the server for signed payment data.
 * PayNow runs the Alipay PayTask on a worker thread and posts the result to mHandler, which
 * reports the outcome and opens the order list. The back icon and back key open a dialog that can
 * cancel the order through PostCancelOrder.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrdersActivity extends Activity implements OnClickListener {
	TextView txtOrderNumber, txtOrderName, txtSrvContent, txtOrderPrice;
	RelativeLayout rllayout_pay_now;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	/**
	 * gParmOrderID starts empty and is replaced by the intent's order_id, then by the id the
	 * server returns. gParmPayId stays empty unless payment_list has an entry. Both are sent as
	 * they are by the pay request.
	 */
	String gMobile, gPwd, gParmOrderID = "", gParmPayId = "";
	
	/**
	 * Tags messages from the pay thread so mHandler handles only the SDK result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payment_order);
		
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DlgOperation();
			}
		});
		
		InitViews();
	}

	private void InitViews() {
		// Missing keys give empty strings, which are still sent with every request below.
		SharedPreferences sp = getSharedPreferences("myuser", MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPwd = sp.getString("my_password", "");

		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The receiver is registered here and unregistered in onDestroy; the two must stay paired,
		// since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerReceiver(mReceiver, mFilter);

		// A null extra leaves gParmOrderID empty, but GetData still receives the raw value.
		String strOrderID = getIntent().getStringExtra("order_id");
		if (strOrderID != null)
			gParmOrderID = strOrderID;

		txtOrderNumber = (TextView) findViewById(R.id.txt_order_number);
		txtOrderName = (TextView) findViewById(R.id.txt_order_name);
		txtSrvContent = (TextView) findViewById(R.id.txt_server_content);
		txtOrderPrice = (TextView) findViewById(R.id.txt_order_price);
		rllayout_pay_now = (RelativeLayout) findViewById(R.id.rl_pay_now);
		// Pay stays disabled until GetData parses a full reply, so GoPay can't run before the
		// order and payment ids are known.
		rllayout_pay_now.setEnabled(false);
		rllayout_pay_now.setOnClickListener(this);
		GetData(strOrderID);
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
		super.onDestroy();
	}

	private void GetData(String parmOrderID) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder"
				+ "&act_2=order_confirm"
				+ "&post_type=json"
				+ "&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", parmOrderID);
		params.put("mobile", gMobile);
		params.put("pwd", gPwd);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(PaymentOrdersActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success callback with any other status does nothing, which leaves pay
				// disabled.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonOrderObject = jsonObject
								.getJSONObject("order");
						String strOrderID = jsonOrderObject.getString("id");
						// The server's id replaces the intent's and is the one sent by pay and
						// cancel.
						gParmOrderID = strOrderID;
						String strOrderNuber = jsonOrderObject.getString("orderno");
						String strOrderName = jsonOrderObject.getString("jg_name");
						String strOrderContent = "";
						String strOrderDate = jsonOrderObject.getString("dangqi");
						String strOrderTime = jsonOrderObject.getString("ytype");
						String strOrderBeginTime = jsonOrderObject.getString("begin_time");
						String strOrderEndTime = jsonOrderObject.getString("end_time");
						String strCityName = jsonOrderObject.getString("city_name");
						String strOrderExtraSrv = jsonOrderObject.getString("ewaifuwu");
						// getString turns a JSON null into the text "null", so that case is shown
						// as nothing.
						if(strOrderExtraSrv.equalsIgnoreCase("null"))
							strOrderExtraSrv = "";
						// With dangqi D, ytype T, begin_time B, end_time E, city_name C and
						// ewaifuwu X, this builds "D T (B - E) C X"; an empty X leaves a trailing
						// space.
						strOrderContent = strOrderContent + strOrderDate;
						strOrderContent = strOrderContent + " ";
						strOrderContent = strOrderContent + strOrderTime;
						strOrderContent = strOrderContent + " (";
						strOrderContent = strOrderContent + strOrderBeginTime;
						strOrderContent = strOrderContent + " - ";
						strOrderContent = strOrderContent + strOrderEndTime;
						strOrderContent = strOrderContent + ") ";
						strOrderContent = strOrderContent + strCityName;
						strOrderContent = strOrderContent + " ";
						strOrderContent = strOrderContent + strOrderExtraSrv;
						String strOrderPrice = jsonOrderObject.getString("shijizhifu");
						JSONArray jsonPayArr = jsonObject
								.getJSONArray("payment_list");
						// Only the first payment entry is used; an empty list keeps gParmPayId
						// empty.
						if(jsonPayArr.length() > 0)
						{
							JSONObject jsonPayObj = jsonPayArr.getJSONObject(0);
							gParmPayId = jsonPayObj.getString("id");
						}
						
						txtOrderNumber.setText(strOrderNuber);
						txtOrderName.setText(strOrderName);
						txtSrvContent.setText(strOrderContent);
						txtOrderPrice.setText("¥" + strOrderPrice);
						// This is reached only after every getString above succeeded; a missing
						// key throws JSONException first, so the button stays disabled and the
						// error toast shows.
						rllayout_pay_now.setEnabled(true);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(PaymentOrdersActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay_now:
			// Disabling first keeps repeated taps from sending a second pay request. The button is
			// enabled again on network failure, on a parse failure, or in mHandler once the SDK
			// returns.
			rllayout_pay_now.setEnabled(false);
			GoPay();
			break;
		default:
			break;
		}
	}

	private void GoPay() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder"
				+ "&act_2=pay"
				+ "&post_type=json"
				+ "&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("orderid", gParmOrderID);
		params.put("paymentid", gParmPayId);
		params.put("mobile", gMobile);
		params.put("pwd", gPwd);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				rllayout_pay_now.setEnabled(true);
				Toast.makeText(PaymentOrdersActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// isNull is true for an absent key or a JSON null. Then the server's info
						// is shown and the order list opens without calling the SDK.
						if (!jsonObject.isNull("payment_code")) {
							JSONObject jsonPaymentObject = jsonObject.getJSONObject("payment_code");
							String strSign = jsonPaymentObject.getString("sign");
							String strOrderDesc = jsonPaymentObject.getString("order_spec");
							PayNow(strSign, strOrderDesc);
						}else
						{
							String strInfo = jsonObject.getString("info");
							Toast.makeText(PaymentOrdersActivity.this, strInfo, Toast.LENGTH_SHORT).show();
							
							Intent it = new Intent();
							it.setClass(PaymentOrdersActivity.this, MyOrderActivity.class);
							startActivity(it);
							finish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						rllayout_pay_now.setEnabled(true);
						Toast.makeText(PaymentOrdersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}
	
	/**
	 * Created in a field initializer during construction, on the main thread, so handleMessage
	 * runs there and may touch views; the pay thread only hands over the result string.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled for any message before the result is checked.
			rllayout_pay_now.setEnabled(true);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaymentOrdersActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.equals(resultStatus, "8000")){
					// “8000”代表支付结果还在等待确认
					Toast.makeText(PaymentOrdersActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(PaymentOrdersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

				}
					// Every SDK outcome, failure included, ends by leaving for the order list.
					Intent it = new Intent();
					it.setClass(PaymentOrdersActivity.this, MyOrderActivity.class);
					startActivity(it);
					finish();
				break;
			}
			default:
				break;
			}
		};
	};
	
	private void PayNow(String SIGN,String strOrderDesc)
	{
		// With order_spec O and sign S this gives O&sign="S"&sign_type="RSA".
		final String payInfo = strOrderDesc
							+ "&sign=\"" + SIGN + "\"&"
							+ getSignType();

			// Checked only after payInfo is built. An empty sign or description shows a dialog
			// whose button closes the activity, and the pay button stays disabled.
			if (TextUtils.isEmpty(SIGN) || TextUtils.isEmpty(strOrderDesc)) {
				new AlertDialog.Builder(this)
						.setTitle("警告")
						.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialoginterface,
											int i) {
										finish();
									}
								}).show();
				return;
			}


			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PaymentOrdersActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo, true);

					// The result goes back as msg.obj with SDK_PAY_FLAG, so the checks and
					// navigation happen on mHandler's thread rather than this worker.
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private void DlgOperation() {
		// 得到LayoutInflater对象，并填充布局
		LayoutInflater layoutInflater = LayoutInflater
				.from(PaymentOrdersActivity.this);
		// Inflated with no parent; MyAlertDialog is given this view, and its buttons are wired
		// after show.
		View view_custom_dlg = layoutInflater.inflate(
				R.layout.dialog_sub_layout4, null);
		final MyAlertDialog myDlg = new MyAlertDialog(
				PaymentOrdersActivity.this, view_custom_dlg,
				R.style.dialog);
		// 显示对话框
		myDlg.show();

		Button btnJiXu = (Button) view_custom_dlg.findViewById(R.id.btn_jixu);
		btnJiXu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDlg.dismiss();
			}
		});
		Button btnOK = (Button) view_custom_dlg
				.findViewById(R.id.btn_cancel_order);
		// Dismisses first, then posts the cancel; the screen stays open until the server replies.
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDlg.dismiss();
				PostCancelOrder();
			}
		});
	}
	
	/**
	 * Status 1 is a silent success; any other status shows the server's info. Both cases open the
	 * order list and finish. A network failure is only logged and leaves the screen as it is.
	 */
	public void PostCancelOrder() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder"
				+ "&act_2=cancel_myorder"
				+ "&post_type=json"
				+ "&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("orderid", gParmOrderID);
		params.put("mobile", gMobile);
		params.put("pwd", gPwd);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String strStatus = jsonObject.getString("status");
						if(Integer.parseInt(strStatus) != 1)
						{
							String strInfo = jsonObject.getString("info");
							Toast.makeText(PaymentOrdersActivity.this, strInfo, Toast.LENGTH_SHORT).show();
						}
						
						Intent it = new Intent();
						it.setClass(PaymentOrdersActivity.this, MyOrderActivity.class);
						startActivity(it);
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Requiring repeat count 0 means holding back opens the dialog once; returning true stops
		// the default back handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			DlgOperation();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
