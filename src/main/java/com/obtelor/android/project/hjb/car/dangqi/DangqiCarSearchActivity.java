/*
 * Shows, for one car category and one chosen date, which body colours can still be booked, and
 * lets the user pick a colour and a quantity before going on to order submission. Extras from the
 * launching intent and the saved date are read in InitViews, which then calls GetData; its
 * response fills listCarData, enables the colour buttons that have stock and checks the first one.
 * Checking a colour runs UpdateStatus, which copies that colour's price, stock and minimum into
 * the shared fields that the plus, minus and updatePrice steps use. Picking a new date goes
 * through SerchDataByDate, which disables the colours and repeats the request. Buying needs a
 * saved mobile and password, which onResume reloads from preferences; otherwise the login screen
 * is opened.
 */
package com.obtelor.android.project.hjb.car.dangqi;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.orders.SubmitCarOrderActivity;
import com.obtelor.android.project.hjb.kingkong.dangqi.ServerDescActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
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

public class DangqiCarSearchActivity extends Activity implements View.OnClickListener {

	/**
	 * Registered for connectivity changes in InitViews and unregistered in onDestroy, so the two
	 * must stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	String gParmHotelID; // 店ID
	String gBao; // 标志位 保证金
	String gTuijian; // 标志位 推荐
	String gYouhui; // 标志位 优惠
	String gLiping; // 标志位 礼品
	String gZhifu; // 标志位 支付
	String gMobile = ""; // 用户帐号
	String gPwd = "";    // 用户密码

	public TextView txtWeddingDate; // 婚期日期
	PopupWindowCarDate popWinDate;

	RadioButton rbColor1, rbColor2, rbColor3, rbColor4;
	MyRadioGroup rgCarColor;
	RadioButton rbPrice1;
	TextView txtAvailNums;
	String gDate;
	/**
	 * Replaced only when a response carries a non-empty price list; UpdateStatus reads it whenever
	 * a colour is checked.
	 */
	List<CarDataModel> listCarData; // 特定档期时间下可预订的车辆数据集
	int iCurPrice = 0;                   // 当前选中颜色的车辆单价
	int iAvialOrderNums = 0;             // 当前选中颜色的车辆可预订个数
	int iAvialMiniNums = 0;             // 当前选中颜色的车辆可预订最小个数

	RelativeLayout pop_add;
	RelativeLayout pop_reduce;
	TextView pop_num, txtCarCategory, txtCarStatus;
	TextView txtCarPrice;
	RelativeLayout rrlayout_date, rllBuyNow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dangqi_car_search);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Reads the intent extras and the saved date, then starts the first request, so it must
		// run after setContentView.
		InitViews();
	}
	
	private void InitViews() {
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);

		// The listener set below maps each button id to the colour name the server uses in ctype.
		rgCarColor = (MyRadioGroup) findViewById(R.id.rg_color_1);
		Intent intent = this.getIntent();
		String strHotelID = intent.getStringExtra("hotel_id");
		String strCarCategory = intent.getStringExtra("car_category");
		gParmHotelID = strHotelID;
		gBao = intent.getStringExtra("flag_baozhengjing");
		gTuijian = intent.getStringExtra("flag_tuijian");
		gYouhui = intent.getStringExtra("flag_youhui");
		gLiping = intent.getStringExtra("flag_liping");
		gZhifu = intent.getStringExtra("flag_zhifu");
		
		rrlayout_date = (RelativeLayout) findViewById(R.id.rll_service_date);
		rrlayout_date.setOnClickListener(this);
		findViewById(R.id.rl_descript).setOnClickListener(this);
		
		txtWeddingDate = (TextView) findViewById(R.id.tv_service_date);
		popWinDate = new PopupWindowCarDate(this);

		// All four colours start disabled; only a successful response with stock for a colour
		// enables it.
		rbColor1 = (RadioButton) findViewById(R.id.rb_color_1);
		rbColor1.setEnabled(false);
		rbColor2 = (RadioButton) findViewById(R.id.rb_color_2);
		rbColor2.setEnabled(false);
		rbColor3 = (RadioButton) findViewById(R.id.rb_color_3);
		rbColor3.setEnabled(false);
		rbColor4 = (RadioButton) findViewById(R.id.rb_color_4);
		rbColor4.setEnabled(false);

        rgCarColor.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (checkedId == rbColor1.getId()) {
                    UpdateStatus("黑色");
                } else if (checkedId == rbColor2.getId()) {
                    UpdateStatus("白色");
                } else if (checkedId == rbColor3.getId()) {
                    UpdateStatus("红色");
                } else if (checkedId == rbColor4.getId()) {
                    UpdateStatus("彩色");
                }
            }
        });

		rbPrice1 = (RadioButton) findViewById(R.id.rb_price_1);
		txtAvailNums = (TextView) findViewById(R.id.tv_avail_nums);
		
		pop_add = (RelativeLayout) findViewById(R.id.pop_add);
		pop_add.setOnClickListener(this);
		pop_reduce = (RelativeLayout) findViewById(R.id.pop_reduce);
		pop_reduce.setOnClickListener(this);
		pop_num = (TextView) findViewById(R.id.pop_num);

		txtCarCategory = (TextView) findViewById(R.id.txt_car_category);
		txtCarCategory.setText(strCarCategory + "档期");
		txtCarStatus = (TextView) findViewById(R.id.txt_car_status);

        txtCarPrice = (TextView) findViewById(R.id.txt_money);
		
		rllBuyNow = (RelativeLayout) findViewById(R.id.rl_buy_now);
		// Stays disabled until a response shows at least one bookable colour.
		rllBuyNow.setEnabled(false);
		rllBuyNow.setOnClickListener(this);		

		SharedPreferences sp = getSharedPreferences("mydate", MODE_PRIVATE);
		String myDateStr = sp.getString("my_date", "");
		// With no saved date, gDate stays unset and the label keeps its layout text; the first
		// request is still sent with it.
		if (!myDateStr.equalsIgnoreCase("")) {
			// Saved dates use hyphens, but the label shows dots.
			txtWeddingDate.setText(myDateStr.replace("-", "."));
			gDate = myDateStr;
		}
		
		GetData(strHotelID, gDate);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// 运行时，读取SharePreferences存储的用户帐号和密码
		SharedPreferences sp1 = getSharedPreferences("myuser", MODE_PRIVATE);
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void onClick(View v) {
		SharedPreferences sp;
		Calendar curDate;
		String tmpDateStr;
		
		switch (v.getId()) {
		case R.id.rl_descript: {
			Intent itt = new Intent(DangqiCarSearchActivity.this,
					ServerDescActivity.class);
			startActivity(itt);
		}
		break;
		case R.id.rll_service_date: {
			sp = getSharedPreferences("mydate", MODE_PRIVATE);
			String myDateStr = sp.getString("my_date", "");
			// Without a saved date the picker opens on today; the month gets 1 added because
			// Calendar.MONTH counts from zero, and parts are not zero-padded.
			if(myDateStr.equalsIgnoreCase("")) {
				curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				int mMonth = curDate.get(Calendar.MONTH) + 1;
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);
				
				tmpDateStr = mYear + "-" + mMonth + "-" + mDay;
				popWinDate.showPopupWindow(tmpDateStr.replace("-", "."));
			} else {
				popWinDate.showPopupWindow(myDateStr.replace("-", "."));			
			}

		}
		break;
		case R.id.rl_buy_now: {
			// Both values must be non-empty; they are only tested for presence here, not sent
			// anywhere.
			if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")) {
				Intent person = new Intent(getBaseContext(),
						LoginActivity.class);
				startActivity(person);
			} else {
				// With nothing checked the group returns -1, findViewById finds no view and the
				// null check below shows a toast instead of leaving.
				RadioButton rbBtnColor = (RadioButton) findViewById(rgCarColor
						.getCheckedRadioButtonId());
                if (rbBtnColor == null) {
                    showToast("车身颜色不能为空!");
                    break;
                }
				String strParmCarColor = rbBtnColor.getText()
						.toString(); // 获得当前所选择的车身颜色
				String strParmOrderNums = pop_num.getText()
						.toString(); // 获得当前所选择的车辆预定数量
				Intent it = new Intent(DangqiCarSearchActivity.this,
						SubmitCarOrderActivity.class);
				it.putExtra("hotel_id", gParmHotelID);
				it.putExtra("flag_baozhengjing", gBao);
				it.putExtra("flag_tuijian", gTuijian);
				it.putExtra("flag_youhui", gYouhui);
				it.putExtra("flag_liping", gLiping);
				it.putExtra("flag_zhifu", gZhifu);
				// The chosen colour and count are passed as the on-screen text, so the count is
				// whatever pop_num shows.
				it.putExtra("calling_activity", "220");
				it.putExtra("parm_car_color", strParmCarColor);
				it.putExtra("parm_order_nums", strParmOrderNums);
				startActivity(it);
			}
		}
		break;
		case R.id.pop_reduce: {
			int iCurOrderNums = Integer.parseInt(pop_num.getText().toString());
            // Reducing is allowed only above the current colour's minimum; e.g. minimum 2 and
            // count 3 gives 2, while count 2 only shows the toast.
            if (iCurOrderNums > iAvialMiniNums) {
                int num_reduce = Integer.valueOf(pop_num.getText().toString());
                num_reduce--;
                // Clamps to the minimum so the count never drops below it.
                if (num_reduce < iAvialMiniNums) {
                    num_reduce = iAvialMiniNums;
                }
				pop_num.setText(new StringBuilder(String.valueOf(num_reduce)).toString());
				updatePrice();
			} else {
                showToast("不能低于最小预订数量!");
            }
		}
		break;
		case R.id.pop_add: {
			int iCurOrderNums = Integer.parseInt(pop_num.getText().toString());
            // Adding stops at the available stock; with 5 available, a count of 5 shows the toast
            // instead of becoming 6.
            if (iCurOrderNums < iAvialOrderNums) {
                int num_add = Integer.valueOf(pop_num.getText().toString()).intValue();
                num_add += 1;
				pop_num.setText(new StringBuilder(String.valueOf(num_add)).toString());
				updatePrice();
			} else {
                showToast("不能超过可预定数量");
            }
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Disables every colour first so none stays selectable from the previous date while the new
	 * request is pending.
	 */
	public void SerchDataByDate(String parmDate) {
		rbColor1.setEnabled(false);
		rbColor2.setEnabled(false);
		rbColor3.setEnabled(false);
		rbColor4.setEnabled(false);

		GetData(gParmHotelID, parmDate);
	}

	private void GetData(String parmID, String parmDate) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);

		// Posts the hotel id and date; the reply is expected to hold hunche.jiage_list with ctype,
		// price, min_number and keyong per entry.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("hc_id", parmID);
		params.put("date", parmDate);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
                // Any failed request resets the screen to the nothing-bookable state and disables
                // the quantity and buy controls.
                error.printStackTrace();
                rgCarColor.clearCheck();
                txtAvailNums.setText("可预定 0 辆");
                txtCarPrice.setText("0.0");
                pop_num.setText("0");
                pop_add.setEnabled(false);
                pop_reduce.setEnabled(false);
                rllBuyNow.setEnabled(false);
            }

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Other success codes leave the screen unchanged.
				if (statusCode == 200) {
					String result = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						JSONObject jsonHuncheObject = jsonObject
								.getJSONObject("hunche");

						JSONArray jsonCarColorArr = jsonHuncheObject
								.getJSONArray("jiage_list");
						int itemsLen = jsonCarColorArr.length();
						// An empty list means the date is fully booked and takes the else branch
						// below.
						if (itemsLen != 0) {
							txtCarStatus.setTextColor(Color
									.rgb(0x79, 0x79, 0x79));
							txtCarStatus.setText("档期空闲");
							boolean isColorVisible1 = false;
							boolean isColorVisible2 = false;
							boolean isColorVisible3 = false;
							boolean isColorVisible4 = false;
							listCarData = new ArrayList<CarDataModel>();

							for (int i = 0; i < itemsLen; i++) {
								CarDataModel postBean = new CarDataModel();

								JSONObject jsonItemObject = jsonCarColorArr.getJSONObject(i);
								String strCarColor = jsonItemObject.getString("ctype"); // 车身颜色
								String strCarPrice = jsonItemObject.getString("price"); // 价格
								String strMinOrderNums = jsonItemObject.getString("min_number");
								// Counts arrive as strings and are parsed here; the raw strings
								// are what get stored in the model.
								int iMinOrderNums = Integer.parseInt(strMinOrderNums);
								String strCarAvailOrderNums = jsonItemObject.getString("keyong");
								int iCarAvailOrderNums = Integer.parseInt(strCarAvailOrderNums);

								postBean.carColorName = strCarColor;
								postBean.carPrice = strCarPrice;
								postBean.miniNums = strMinOrderNums;
								postBean.availNums = strCarAvailOrderNums;
								listCarData.add(postBean);

								// A colour becomes selectable only with positive stock that also
								// covers its minimum; e.g. keyong 3 with min_number 4 keeps it
								// disabled. Entries whose ctype matches none of the four names are
								// stored but enable nothing.
								if (iCarAvailOrderNums > 0 && iCarAvailOrderNums >= iMinOrderNums) {
									if (strCarColor.equalsIgnoreCase("黑色")) {
										isColorVisible1 = true;
										rbColor1.setEnabled(true);
									} else if (strCarColor.equalsIgnoreCase("白色")) {
										isColorVisible2 = true;
										rbColor2.setEnabled(true);
									} else if (strCarColor.equalsIgnoreCase("红色")) {
										isColorVisible3 = true;
										rbColor3.setEnabled(true);
									} else if (strCarColor.equalsIgnoreCase("彩色")) {
										isColorVisible4 = true;
										rbColor4.setEnabled(true);
									}
								}
							}

							// 实现默认选中第一个可用的颜色
							rgCarColor.clearCheck();
							// Order of preference is black, white, red, then colourful; only the
							// first enabled one is checked.
							if (isColorVisible1) {
                                rbColor1.setChecked(true);
                            } else if (isColorVisible2) {
                                rbColor2.setChecked(true);
                            } else if (isColorVisible3) {
                                rbColor3.setChecked(true);
                            } else if (isColorVisible4) {
                                rbColor4.setChecked(true);
                            }

							// 判断当前日期内可选车辆数
							if (!isColorVisible1 && !isColorVisible2 && !isColorVisible3 && !isColorVisible4) {
								txtCarStatus.setTextColor(Color.rgb(0xff,
										0x76, 0x66));
								txtCarStatus.setText("档期已满");
								rgCarColor.clearCheck();
								rbColor1.setEnabled(false);
								rbColor2.setEnabled(false);
								rbColor3.setEnabled(false);
								rbColor4.setEnabled(false);
								rbPrice1.setVisibility(View.GONE);
								txtAvailNums.setText("可预定 0 辆");
								txtCarPrice.setText("0.0");
								pop_num.setText("0");
								pop_add.setEnabled(false);
								pop_reduce.setEnabled(false);
								rllBuyNow.setEnabled(false);
							} else {
								txtCarStatus.setTextColor(Color
										.rgb(0x79, 0x79, 0x79));
								txtCarStatus.setText("档期空闲");
								rbPrice1.setVisibility(View.VISIBLE);
								// Checking the single price button only marks it; its text was
								// already set by UpdateStatus.
								rbPrice1.setChecked(true);
								pop_add.setEnabled(true);
								pop_reduce.setEnabled(true);
								rllBuyNow.setEnabled(true);
							}
						} else {
							txtCarStatus.setTextColor(Color
									.rgb(0xff, 0x76, 0x66));
							txtCarStatus.setText("档期已满");
							rgCarColor.clearCheck();
							rbColor1.setEnabled(false);
							rbColor2.setEnabled(false);
							rbColor3.setEnabled(false);
							rbColor4.setEnabled(false);
							rbPrice1.setVisibility(View.GONE);
							txtAvailNums.setText("可预定 0 辆");
							txtCarPrice.setText("0.0");
							pop_num.setText("0");
							pop_add.setEnabled(false);
							pop_reduce.setEnabled(false);
							rllBuyNow.setEnabled(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

    /**
     * The loop writes each visited entry's price, stock and minimum into the shared fields and
     * stops at the first name match, so they hold the matching entry's values, or the last entry's
     * if none matches; labels and the count change only on a match.
     */
    private void UpdateStatus(String parmColor) {
        int len = listCarData.size();
        for (int i = 0; i < len; i++) {
            String colorName = listCarData.get(i).carColorName;
            String carPrice = listCarData.get(i).carPrice;
            iCurPrice = Integer.parseInt(carPrice);
            String availNums = listCarData.get(i).availNums;
            iAvialOrderNums = Integer.parseInt(availNums);
            String miniNums = listCarData.get(i).miniNums;
            iAvialMiniNums = Integer.parseInt(miniNums);
            if (colorName.equalsIgnoreCase(parmColor)) {
                rbPrice1.setText("¥" + iCurPrice);
                txtAvailNums.setText("可预定 " + availNums + " 辆");
                // The count starts at the colour's minimum, so the minus button cannot go lower
                // from here.
                pop_num.setText(miniNums);
                break;
            }
        }
        // Runs even without a match, recomputing the total from the current count.
        updatePrice();
    }

	private void updatePrice() {
		// 价格乘数量计算总价
		int iCurOrderNums = Integer.parseInt(pop_num.getText().toString());
		// The product is computed in int and then widened; e.g. price 1200 times count 3 gives
		// 3600, shown as 3600.0.
		float iTotalPrice = iCurPrice * iCurOrderNums;
		// Rounds to two decimals, which for an int product leaves the value unchanged.
		iTotalPrice = (float) Math.round(iTotalPrice * 100) / 100;
		txtCarPrice.setText(new StringBuilder(String.valueOf(iTotalPrice)).toString());
	}

    /**
     * One Toast is reused so repeated taps replace the text instead of queueing several messages.
     */
    private Toast mToast;
	public void showToast(String text) {
        if(mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
	}
}
