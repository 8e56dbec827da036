/*
 * Shows the details of one loan application, fetched by the id extra. InitView binds the views,
 * registers the connectivity receiver and calls GetData. GetData's callback fills the text fields,
 * colours the status, reveals the payment-proof or cancellation row, and stores the strings those
 * rows later forward. Tapping the proof image opens the gallery with imageList, and the two rows
 * start PayPingZhengActivity or ReasonCancelActivity with the stored strings. Until the reply
 * arrives those strings are empty and imageList is null, so taps in that window forward empty
 * extras or show the no-image toast.
 */
package com.obtelor.android.project.hjb.loan.detail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanDetailActivity extends Activity implements View.OnClickListener {

	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	TextView txtApplyTime;
	TextView txtApplyStatus;
	TextView txtConsumeCnt;
	TextView txtConsumeSeller;
	TextView txtConsumeAmountOfMoney;
	TextView txtConsumeExplain;
	ImageView ivPingZheng;
	RelativeLayout rllPayPingZheng;
	RelativeLayout rllCancelReason;
	TextView txtWatchPayPingZheng;
	TextView txtWatchCancelReason;
	/**
	 * These three start empty and are set only from the detail reply.
	 */
	private String gPayPingZheng = "";
	/**
	 * Holds checkdate, which is forwarded as pay_time or as cancel_time depending on which row is
	 * tapped.
	 */
	private String gPayCancelTime = "";
	private String gCancelReason = "";
	/**
	 * Stays null until a reply with an item object arrives; after that it holds the proof URL, or
	 * nothing when dealcert is blank.
	 */
	private List<String> imageList;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_loan_detail);
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		InitView();
	}

	private void InitView() {
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, mFilter);
		String strApplyID = getIntent().getStringExtra("id");
		txtApplyTime = (TextView)findViewById(R.id.txt_applytime);
		txtApplyStatus = (TextView)findViewById(R.id.txt_applystatus);
		txtConsumeCnt = (TextView)findViewById(R.id.txt_content);
		txtConsumeSeller = (TextView)findViewById(R.id.txt_seller);
		txtConsumeAmountOfMoney = (TextView)findViewById(R.id.txt_amountofmoney);
		txtConsumeExplain = (TextView)findViewById(R.id.txt_explain);
		ivPingZheng = (ImageView)findViewById(R.id.iv_pingzheng);
		ivPingZheng.setOnClickListener(this);
		rllPayPingZheng = (RelativeLayout)findViewById(R.id.rll_watch_pingzheng);
		rllPayPingZheng.setOnClickListener(this);
		txtWatchPayPingZheng = (TextView)findViewById(R.id.txt_watch_pingzheng);
		// ORs in the underline flag so the paint flags already set are kept.
		txtWatchPayPingZheng.setPaintFlags(txtWatchPayPingZheng.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		rllCancelReason= (RelativeLayout)findViewById(R.id.rll_watch_cancel_reason);
		rllCancelReason.setOnClickListener(this);
		txtWatchCancelReason = (TextView)findViewById(R.id.txt_watch_cancel_reason);
		txtWatchCancelReason.setPaintFlags(txtWatchCancelReason.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		GetData(strApplyID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //统计时长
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
		switch (v.getId()) {
			case R.id.iv_pingzheng:
				if(!Util.isFastClick()){
					// imageList stays null until the detail request has returned
					if (imageList == null || imageList.size() == 0) {
						Toast.makeText(this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
            			// The cast holds because GetData's callback only ever assigns an ArrayList
            			// to imageList.
            			intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
            			intent.putExtra("position", 0);
            			startActivity(intent);
					}
				}
				break;
			case R.id.rll_watch_pingzheng:
				Intent intent = new Intent(getBaseContext(), PayPingZhengActivity.class);
				intent.putExtra("pay_ping_zheng", gPayPingZheng);
				intent.putExtra("pay_time", gPayCancelTime);
				startActivity(intent);
				break;
			case R.id.rll_watch_cancel_reason:
				Intent intent2 = new Intent(getBaseContext(), ReasonCancelActivity.class);
				intent2.putExtra("cancel_reason", gCancelReason);
				intent2.putExtra("cancel_time", gPayCancelTime);
				startActivity(intent2);
				break;
			default:
				break;
		}	
	}


	private void GetData(String parmApplyID)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// The URL is one string split across two lines, and the concatenation yields
		// act_2=applydetail.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=marriageloan&act_2" +
			"=applydetail&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		// An empty id is left out of the request entirely.
		if (!parmApplyID.equalsIgnoreCase("")) {
			params.put("id", parmApplyID);
		}
		client.post(url, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(final int statusCode, final Header[] headers,
									  final byte[] responseBody) {
					if (statusCode == 200) {
						String result = new String(responseBody);
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							// optJSONObject returns null when item is missing or is not an object;
							// the early return then leaves every field blank and imageList null.
							JSONObject jsonItemObj = jsonObject.optJSONObject("item");
							if (jsonItemObj == null) {
								return;
							}
							// optString returns an empty string for absent keys, so missing fields
							// show as blank instead of throwing.
							String strApplyTime = jsonItemObj.optString("applytime");
							String strApplyStatus = jsonItemObj.optString("status");
							String strConsumeCnt = jsonItemObj.optString("stype");
							String strConsumeSeller = jsonItemObj.optString("sname");
							String strConsumeMoney = jsonItemObj.optString("dealamount");
							String strConsumeExplain = jsonItemObj.optString("dealnote");
							String strPingZhengUrl = jsonItemObj.optString("dealcert");
							String strPayPingZheng = jsonItemObj.optString("attachement");
							gPayPingZheng = strPayPingZheng;
							gPayCancelTime = jsonItemObj.optString("checkdate");
							gCancelReason = jsonItemObj.optString("checkcomment");
							// Each of the four recognised statuses gets its own text colour. The
							// first and third also reveal the proof row, and the fourth reveals
							// the cancel-reason row; any other status keeps the default colour and
							// reveals neither.
							if (strApplyStatus.equalsIgnoreCase("已付款"))
							{
								txtApplyStatus.setTextColor(Color.rgb(255, 118, 102));
								rllPayPingZheng.setVisibility(View.VISIBLE);
							}
							else if (strApplyStatus.equalsIgnoreCase("申请中"))
							{
								txtApplyStatus.setTextColor(Color.rgb(97, 218, 177));
							}
							else if(strApplyStatus.equalsIgnoreCase("已结清"))
							{
								txtApplyStatus.setTextColor(Color.rgb(68, 68, 68));
								rllPayPingZheng.setVisibility(View.VISIBLE);
							}
							else if(strApplyStatus.equalsIgnoreCase("已取消"))
							{
								rllCancelReason.setVisibility(View.VISIBLE);
								txtApplyStatus.setTextColor(Color.rgb(170, 170, 170));
							}
							txtApplyTime.setText(strApplyTime);
							txtApplyStatus.setText(strApplyStatus);
							txtConsumeCnt.setText(strConsumeCnt);
							txtConsumeSeller.setText(strConsumeSeller);
							txtConsumeAmountOfMoney.setText(strConsumeMoney);
							txtConsumeExplain.setText(strConsumeExplain);
							ImageLoadUtil imgload = new ImageLoadUtil(LoanDetailActivity.this, strPingZhengUrl, ivPingZheng);
							imgload.LoadImage();
							// A fresh list replaces any earlier one; it stays empty when dealcert
							// is blank, so a tap on the image then shows the toast.
							imageList = new ArrayList<String>();
							if (!strPingZhengUrl.equalsIgnoreCase("")) {
							imageList.add(strPingZhengUrl);
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Failures are only logged, so the screen stays blank and imageList stays
					// null.
					error.printStackTrace();
				}});
	}
}
