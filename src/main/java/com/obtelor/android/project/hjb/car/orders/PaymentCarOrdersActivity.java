/*
 * Confirms and pays for one car order whose id arrives in the "order_id" extra. InitViews loads
 * the stored mobile and password, then GetData posts them with the id, fills the views from the
 * returned order and keeps the first payment id; the pay button stays disabled until that
 * succeeds. Tapping pay posts to the pay endpoint. A returned payment_code is turned into signed
 * order data for the Alipay PayTask, which runs on a worker thread and reports back through
 * mHandler on the main thread. The back image and the back key instead ask whether to continue or
 * cancel the order, and cancelling posts a cancel request and then opens MyOrderActivity.
 */
package com.obtelor.android.project.hjb.car.orders;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PayResult;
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

public class PaymentCarOrdersActivity extends Activity implements
        View.OnClickListener {

	/**
	 * Registered in InitViews and unregistered in onDestroy; keep the two calls paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
    /**
     * Message code that links the payment thread's result message to its case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    // ///////////控件////////
    RelativeLayout rllayout_pay_now; // RelativeLayout 立即付款

    TextView txtOrderNumber; // 订单号码

    TextView txtOrderName; // 套系名称
    
    TextView txtCarCategory; //区别是车队还是头车

    TextView txtPriceAndCount; // 价格和数量

    TextView txtSrvContent; // 服务内容

    TextView txtOrderPrice; // 订单价格显示

    // ///////////控件////////

    String gParmOrderID = ""; // 订单的ID

    /**
     * Id of the first entry in the server's payment_list; it stays empty when that list is empty
     * and is still sent as "paymentid".
     */
    String gParmPayId = ""; // 支付ID

    /**
     * gMobile and gPwd are read once in InitViews and sent with every request this activity makes.
     */
    String gMobile; // 手机号码

    String gPwd; // 密码

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and handleMessage
     * may touch views. It receives the Alipay result string that PayNow's thread posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
        	// Re-enables the pay button for any message before the message code is checked.
        	rllayout_pay_now.setEnabled(true);
        	
            switch (msg.what) {
            case SDK_PAY_FLAG:
                // msg.obj is the raw result string returned by PayTask.pay; PayResult splits it
                // into a status and a result.
                PayResult payResult = new PayResult((String) msg.obj);

                // 支付宝返回此次支付结果及加签
                String resultInfo = payResult.getResult();

                // Status "9000" shows success, "8000" shows that confirmation is pending, and any
                // other value shows failure. In every case the activity then opens MyOrderActivity
                // and finishes.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(PaymentCarOrdersActivity.this, "支付成功",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PaymentCarOrdersActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    Toast.makeText(PaymentCarOrdersActivity.this, "支付失败",
                            Toast.LENGTH_SHORT).show();
                }

                Intent it = new Intent();
                it.setClass(PaymentCarOrdersActivity.this, MyOrderActivity.class);
                startActivity(it);
                PaymentCarOrdersActivity.this.finish();

                break;
            default:
                break;
            }
        }
    };

    @SuppressWarnings("unused")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_payment_order);

        ImageView img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back image opens the continue/cancel dialog instead of finishing directly,
                // the same as the back key in onKeyDown.
                PaymentCarOrdersActivity.this.DlgOperation();
            }
        });

        InitViews();
    }

    private void InitViews() {
        // The login has to be loaded before GetData runs, because GetData sends it with the order
        // id.
        SharedPreferences sp = getSharedPreferences("myuser",
                PaymentCarOrdersActivity.this.MODE_PRIVATE);
        gMobile = sp.getString("my_mobile", "");
        gPwd = sp.getString("my_password", "");
        //检查网络变化
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
        registerReceiver(mReceiver, mFilter);
   
        String strOrderID = this.getIntent().getStringExtra("order_id");
        // When the extra is missing, gParmOrderID stays empty, but GetData is still called with
        // the null value. A successful reply later overwrites gParmOrderID with the server's id.
        if (strOrderID != null) {
            gParmOrderID = strOrderID;
        }

        txtOrderNumber = (TextView) findViewById(R.id.txt_order_number);
        txtOrderName = (TextView) findViewById(R.id.txt_order_name);
        txtCarCategory = (TextView) findViewById(R.id.car_flag);
        txtSrvContent = (TextView) findViewById(R.id.txt_server_content);
        txtPriceAndCount = (TextView) findViewById(R.id.txt_price_count);
        txtOrderPrice = (TextView) findViewById(R.id.txt_order_price);

        rllayout_pay_now = (RelativeLayout) findViewById(R.id.rl_pay_now);
        // The button stays disabled until GetData has parsed the order, so GoPay cannot run before
        // the order and payment ids are known.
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

    // 获取车队的订单
    private void GetData(String parmOrderID) {
        // Posts id, mobile and pwd to order_confirm. A successful reply holds an "order" object
        // and a "payment_list" array.
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=order_confirm&post_type=json&api_version=1.0";
        RequestParams params = new RequestParams();
        params.put("id", parmOrderID);
        params.put("mobile", gMobile);
        params.put("pwd", gPwd);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                // On failure the activity only shows a toast; the pay button stays disabled until
                // the screen is opened again.
                error.printStackTrace();
                Toast.makeText(PaymentCarOrdersActivity.this, "获取订单失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // Any status other than 200 is ignored here, which leaves the pay button disabled.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonOrderObject = jsonObject
                                .getJSONObject("order");

                        String strOrderID = jsonOrderObject.getString("id");
                        // The server's id replaces the one from the Intent, so GoPay and
                        // PostCancelOrder use the server's value.
                        gParmOrderID = strOrderID;

                        String strOrderNuber = jsonOrderObject
                                .getString("orderno");
                        String strOrderName = jsonOrderObject
                                .getString("hc_name");
                        
                        String strCarCategory = jsonOrderObject.getString("stype");

                        String strOrderContent = "";
                        String strPriceAndCount = "";
                        String strOrderDate = jsonOrderObject
                                .getString("dangqi");
                        String strOrderTime = jsonOrderObject
                                .getString("shijian");

                        String strCarColor = jsonOrderObject
                                .getString("ctype");
                        String strPrice = jsonOrderObject.getString("price");
                        String strNums = jsonOrderObject.getString("count");

                        // Builds two lines of text. For example, dangqi "D", shijian "T", hc_name
                        // "N" and ctype "C" give "D  T\nN  C".
                        strOrderContent += strOrderDate;
                        strOrderContent += "  ";
                        strOrderContent += strOrderTime;
                        strOrderContent += "\n";
                        strOrderContent += strOrderName;
                        strOrderContent += "  ";
                        strOrderContent += strCarColor;

                        // Starts with a newline. For example, price "1000" and count "2" give "\n¥
                        // 1000 × 2".
                        strPriceAndCount += "\n";
                        strPriceAndCount += "¥ ";
                        strPriceAndCount += strPrice;
                        strPriceAndCount += " × ";
                        strPriceAndCount += strNums;

                        // 实际支付
                        String strOrderPrice = jsonOrderObject
                                .getString("shijizhifu");

                        // 支付ID
                         JSONArray jsonPayArr = jsonObject
                         .getJSONArray("payment_list");
                         // Only the first payment entry is used; if the list is empty, gParmPayId
                         // keeps its previous value, which starts as empty.
                         if (jsonPayArr.length() > 0) {
                         JSONObject jsonPayObj = jsonPayArr.getJSONObject(0);
                         gParmPayId = jsonPayObj.getString("id"); // 支付ID
                         }

                        // txtCarCategory is set below only when stype is "6" or "7"; any other
                        // value leaves the text the layout gives it.
                        txtOrderNumber.setText(strOrderNuber);
                        txtOrderName.setText(strOrderName);
                        
                        //判断是头车还是车队 6:头车； 7:车队
                        if(strCarCategory.equalsIgnoreCase("6"))
                        	txtCarCategory.setText("头车");
                        else if(strCarCategory.equalsIgnoreCase("7"))
                        	txtCarCategory.setText("车队");
                        txtSrvContent.setText(strOrderContent);
                        txtPriceAndCount.setText(strPriceAndCount);
                        txtOrderPrice.setText("¥" + strOrderPrice);

                        // Reached only when every key above was present. A missing key throws
                        // JSONException first, and the button then stays disabled.
                        rllayout_pay_now.setEnabled(true); // 獲得訂單后，使按鈕可用
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PaymentCarOrdersActivity.this, "获取订单失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_pay_now:
            // Disabled before the request so repeated taps cannot start several payments. It is
            // re-enabled on a request failure, on a JSON error, or when mHandler receives the
            // payment result.
            rllayout_pay_now.setEnabled(false);
            GoPay();
            break;
        }
    }

    private void GoPay() {
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        // Posts the order id, the payment id and the login to the pay endpoint.
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=pay&post_type=json&api_version=1.0";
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
                Toast.makeText(PaymentCarOrdersActivity.this, "支付失败",
                        Toast.LENGTH_SHORT).show();
                rllayout_pay_now.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // For a status other than 200 nothing happens, and the pay button stays disabled.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // 如果支付码为空，表示要读取Info
                        // 如果支付码存在，就可直接使用这些信息向支付宝发出付款请求
                        if (!jsonObject.isNull("payment_code")) {
                            JSONObject jsonPaymentObject = jsonObject
                                    .getJSONObject("payment_code");
                            String strSign = jsonPaymentObject
                                    .getString("sign");
                            String strOrderDesc = jsonPaymentObject
                                    .getString("order_spec");

                            PayNow(strSign, strOrderDesc);
                        } else {
                            String strInfo = jsonObject.getString("info");
                            Toast.makeText(PaymentCarOrdersActivity.this, strInfo,
                                    Toast.LENGTH_SHORT).show();

                            Intent it = new Intent();
                            it.setClass(PaymentCarOrdersActivity.this,
                                    MyOrderActivity.class);
                            startActivity(it);
                            PaymentCarOrdersActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PaymentCarOrdersActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        // After a malformed reply the button is enabled again so the user can
                        // retry the payment.
                        rllayout_pay_now.setEnabled(true);
                    }
                }
            }

        });
    }

    /**
     * Joins the order spec, the quoted signature and the sign type into one string. For example,
     * order_spec "a=1" and sign "S" give a=1&sign="S"&sign_type="RSA".
     */
    private void PayNow(String SIGN, String strOrderDesc) {
        // 订单信息
        String orderInfo = strOrderDesc;

        // If either the signature or the order spec is empty, no payment starts; a warning dialog
        // is shown and its OK button finishes the activity.
        if (!TextUtils.isEmpty(SIGN) && !TextUtils.isEmpty(strOrderDesc)) {

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + SIGN + "\"&"
                    + getSignType();

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PaymentCarOrdersActivity.this);
                    // 调用支付接口
                    String result = alipay.pay(payInfo,true);

                    // The result is posted to mHandler with SDK_PAY_FLAG, so showing the outcome
                    // and switching screens happen on the main thread, not on payThread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialoginterface,
                                        int i) {
                                    PaymentCarOrdersActivity.this.finish();
                                }
                            }).show();
        }

    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    private String getSignType() {
        // Fixed sign type appended as the last parameter of payInfo in PayNow.
        return "sign_type=\"RSA\"";
    }
    
	/**
	 * Each call inflates and shows a new dialog. "Continue" only dismisses it, while "cancel
	 * order" dismisses it and calls PostCancelOrder.
	 */
	private void DlgOperation() {

		final LayoutInflater inflater;
		// 自定義的dialog窗口
		inflater = LayoutInflater.from(this);

		View view_custom_dlg = inflater
				.inflate(R.layout.dialog_sub_layout4, null);

		final MyAlertDialog myDlg = new MyAlertDialog(this, view_custom_dlg,
				R.style.dialog);

		myDlg.show();

		Button btnJiXu = (Button) view_custom_dlg.findViewById(R.id.btn_jixu);
		btnJiXu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDlg.dismiss();
			}
		});

		Button btnOK = (Button) view_custom_dlg
				.findViewById(R.id.btn_cancel_order);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDlg.dismiss();
				PostCancelOrder();
			}
		});
	}
	
	/**
	 * Posts the order id and the login to cancel_myorder. After a readable 200 reply it always
	 * opens MyOrderActivity and finishes. On a request failure or a JSON error it only prints the
	 * stack trace, and the user stays on this screen.
	 */
	public void PostCancelOrder(){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=cancel_myorder&post_type=json&api_version=1.0";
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
						
						// The "info" message is shown only when status is not 1. For example,
						// status "0" shows the server's message, and then the activity still moves
						// to the order list.
						if(Integer.parseInt(strStatus) != 1){
							
							String strInfo = jsonObject.getString("info");
							Toast.makeText(PaymentCarOrdersActivity.this, strInfo, Toast.LENGTH_SHORT).show();
						}
						
						Intent it = new Intent();
						it.setClass(PaymentCarOrdersActivity.this, MyOrderActivity.class);
						startActivity(it);
						PaymentCarOrdersActivity.this.finish();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back-key press (repeat count 0) opens the dialog and returns true, which
		// consumes the event so the activity does not finish. Auto-repeated back events and all
		// other keys go to the default handling.
		boolean flags = true;
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			DlgOperation();
		} else {
			return flags = super.onKeyDown(keyCode, event);
		}

		return flags;
	}
}
