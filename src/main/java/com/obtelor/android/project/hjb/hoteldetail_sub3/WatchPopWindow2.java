/*
 * Shows a bottom popup for one banquet hall of a hotel on a given date, lets the user choose a
 * price option and a table count, keeps a running total, and submits a reservation. The
 * constructor inflates the views and starts the hall request. Its success handler fills the views
 * and the price grid, sets the default count, and enables the OK button. Static fields (the price,
 * count and total views, gYhtID, gHanYanID, TmpList) are shared with the static updateCheck and
 * updateCheck2, so the selection can change without an instance. On OK, TmpList is split into
 * arrays and sent by SubmitOrderInfo, whose reply opens a result dialog.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub3;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.hoteldetail.HotelPlaceModel;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces, so the popup's own dismissal and every button click in its
 * layout are handled by this one object.
 */
public class WatchPopWindow2 implements PopupWindow.OnDismissListener, View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private RelativeLayout pop_ok;
	private ImageView pop_del;

	private String id_hotel, date_parm;
	String user_name, user_pwd;

	private TextView tvTitle;
	private TextView tvAreas;
	private TextView tvOrders;
	private TextView tvDesks;
	private ImageView imgPinMianTu;

	private TextView yhtName;
	private RelativeLayout yhtAdd;
	private RelativeLayout yhtSub;

	private LinearLayout llayoutOrder;

	/**
	 * These views are static so the static updateCheck methods can reach them; each new popup
	 * overwrites them, so those methods always act on the most recently constructed popup.
	 */
	private static TextView txtMoneyTotal;
	private static TextView yhtPrice;
	private static TextView yhtNum;

	private MyGridView mPriceGridView;
	private List<String> price_data_list;
	GridViewPriceAdapter2 price_adapter;
	ArrayList<HotelPlaceModel> mHotelPlaces;

	/**
	 * Parallel arrays built from TmpList on OK: index i holds a hall id, a price option id and a
	 * table count.
	 */
	String[] gKey, gValue1, gValue2;

	/**
	 * gYhtID is the id of the first hall in the last response; gHanYanID is the currently selected
	 * price option id.
	 */
	static String gYhtID, gHanYanID;

	/**
	 * Rebuilt by every updateCheck2 call with exactly one "hallId,optionId,count" entry, and
	 * cleared once OK has parsed it.
	 */
	static ArrayList<String> TmpList;

	/**
	 * Set to true just before the success dialog opens MyAppointmentActivity; nothing in this
	 * class resets it.
	 */
	public static boolean isFromHotelDetailSub3 = false;

	@SuppressLint("NewApi")
	public WatchPopWindow2(Context context, String hotel_id, String parm_date, String parm_yhtid, String parm_user_name, String parm_user_pwd) {

		this.id_hotel = hotel_id;
		this.date_parm = parm_date;
		this.user_name = parm_user_name;
		this.user_pwd = parm_user_pwd;

		this.context = context;
		View popView = LayoutInflater.from(context).inflate(
				R.layout.adapter_popwindow2, null);
		pop_ok = (RelativeLayout) popView.findViewById(R.id.rl_pop_ok);
		// Stays disabled until the hall response parses into a non-empty list, because the OK
		// branch of onClick reads mHotelPlaces.get(0), which is null before then.
		pop_ok.setEnabled(false);
		pop_del = (ImageView) popView.findViewById(R.id.pop_del);

		// 定义订单的金额总计
		txtMoneyTotal = (TextView) popView.findViewById(R.id.money_nums);

		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);

		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// A fully transparent background, so only the inflated layout is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(this);

		tvTitle = (TextView) popView.findViewById(R.id.title);
		tvAreas = (TextView) popView.findViewById(R.id.tips1);
		tvOrders = (TextView) popView.findViewById(R.id.tips2);
		tvDesks = (TextView) popView.findViewById(R.id.tips3);

		imgPinMianTu = (ImageView) popView.findViewById(R.id.img_ping_mian_tu);

		yhtName = (TextView) popView.findViewById(R.id.yanhuiting_name);
		yhtPrice = (TextView) popView.findViewById(R.id.yanhuiting_price);
		yhtNum = (TextView) popView.findViewById(R.id.pop_num);

		yhtAdd = (RelativeLayout) popView.findViewById(R.id.pop_add);
		yhtAdd.setOnClickListener(this);
		yhtSub = (RelativeLayout) popView.findViewById(R.id.pop_reduce);
		yhtSub.setOnClickListener(this);

		llayoutOrder = (LinearLayout) popView.findViewById(R.id.llayout_order);

		// 加载数据
		getDataYanhuiting(hotel_id, parm_date, parm_yhtid, parm_user_name,
				parm_user_pwd);

		mPriceGridView = (MyGridView) popView.findViewById(R.id.price_gridview);
		mPriceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		price_data_list = new ArrayList<String>();
		mPriceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	/**
	 * Callback fired just before the popup closes from either the close icon or OK; it must be set
	 * before either is tapped, or onClick throws a NullPointerException.
	 */
	public interface OnItemClickListener {
		public void onClickOKPop();
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		HotelDetailSub3Activity.setTest();
	}

	/**
	 * Despite its name, this shows the popup at the bottom of the window that holds parent. Focus
	 * and outside touch are set after showing, so update() is needed to apply them.
	 */
	public void showAsDropDown(View parent) {

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	// 定义方法是对话框消失
	public void dissmiss() {
		HotelDetailSub3Activity.setTest();
		// Resets the total to "0.0", which matches the String.valueOf(float) format that
		// updateCheck2 writes.
		txtMoneyTotal.setText("0.0");
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_del:
			listener.onClickOKPop();
			dissmiss();
			break;
		case R.id.rl_pop_ok:
			// OK only closes and submits when the first hall has at least one price option.
			// Otherwise the tap does nothing, even though the button is enabled.
			if (mHotelPlaces.get(0).getArraryHnYanPrice() != null
					&& mHotelPlaces.get(0).getArraryHnYanPrice().length > 0) {
				listener.onClickOKPop();
				dissmiss();

				// Each entry is split on commas, e.g. "12,7,10" gives key 12, option 7, count 10.
				// If TmpList is null, the arrays keep whatever they held before.
				if (TmpList != null) {
					int tmpLen = TmpList.size();
					gKey = new String[tmpLen];
					gValue1 = new String[tmpLen];
					gValue2 = new String[tmpLen];
					for (int i = 0; i < tmpLen; i++) {
						String tmpItem = TmpList.get(i);
						String[] tmpArr = tmpItem.split(",");

						String key = tmpArr[0];
						String value1 = tmpArr[1];
						String value2 = tmpArr[2];

						gKey[i] = key;
						gValue1[i] = value1;
						gValue2[i] = value2;
					}

					// After clearing, a later OK without a new +, - or price change builds
					// zero-length arrays and sends empty maps.
					TmpList.clear();
				}

				SubmitOrderInfo(gKey, gValue1, gValue2, user_name, user_pwd);
			}
			break;
		case R.id.pop_reduce:
			// The minus button lowers the count by one while it is above zero. At zero it shows a
			// toast, so the count never goes negative.
			int iCurDeskNums2 = Integer.parseInt(yhtNum.getText().toString());
			if (iCurDeskNums2 > 0) {
				int num_reduce = Integer
						.valueOf(yhtNum.getText().toString());
				num_reduce--;
				if (num_reduce < 0) {
					num_reduce = 0;
				}
				yhtNum.setText(String.valueOf(num_reduce));

				// 要更新相关信息
				updateCheck2();
			} else {
				Toast.makeText(context, "桌数不能低于0!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.pop_add:
			// 判断可容纳台数是否足够
			int iDeskNums = Integer.parseInt(mHotelPlaces.get(0)
					.getPlaceDesks());
			int iCurDeskNums = Integer.parseInt(yhtNum.getText().toString());

			if (iCurDeskNums < iDeskNums) {
				int num_add = Integer
						.valueOf(yhtNum.getText().toString());
				num_add++;
				yhtNum.setText(String.valueOf(num_add));

				// 要更新相关信息
				updateCheck2();
			} else {
				Toast.makeText(context, "不能超过可容纳桌数", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 获取宴会厅的数据
	 * */
	private void getDataYanhuiting(String paramHotelID, String parmDate,
			String parmYHTID, String parmUserName, String parmUserPwd) {

		AsyncHttpUtils client = new AsyncHttpUtils(context);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("location_id", paramHotelID);
		params.put("date", parmDate);
		params.put("yanhuiting_id", parmYHTID);
		params.put("mobile", parmUserName);
		params.put("pwd", parmUserPwd);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is parsed; any other success status leaves the popup unfilled
				// and OK disabled.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject
								.getJSONArray("yanghuiting_list");
						int itemNums = jsonArray.length();
						// Every listed hall becomes a HotelPlaceModel, but only the first is
						// displayed or used for ordering.
						mHotelPlaces = new ArrayList<HotelPlaceModel>();
						for (int i = 0; i < itemNums; i++) {
							HotelPlaceModel mHotelPlace = new HotelPlaceModel();
							JSONObject jsonItemsObject = jsonArray
									.getJSONObject(i);
							String strPlaceID = jsonItemsObject.getString("id");
							if (i == 0) {
								gYhtID = strPlaceID;
							}
							String strPlaceName = jsonItemsObject
									.getString("name");
							// The area text is built as area + "㎡ × " + height + "h", e.g. area
							// 300 and height 5 give "300㎡ × 5h".
							String strPlaceArea = jsonItemsObject
									.getString("area") + "㎡ × ";
							String strPlaceHigh = jsonItemsObject
									.getString("height") + "h";
							String strPlaceOrderNums = jsonItemsObject
									.getString("yuyue");
							String strPlaceDeskNums = jsonItemsObject
									.getString("zuoshu");
							String strPlaceMaxDeskNums = jsonItemsObject
									.getString("zuiduozuoshu");
							String strPlacePingMianTu = jsonItemsObject
									.getString("pinmiantu");

							/**
							 * 判断是否包含摆席的数据
							 * */
							if (!jsonItemsObject.isNull("hunyan_list")) {
								if (jsonItemsObject.toString().contains(
										"hunyan_list")) {
									/**
									 * 解析出摆席数据
									 * */
									JSONArray jsonArray2 = jsonItemsObject
											.getJSONArray("hunyan_list");
									int itemNums2 = jsonArray2.length();
									String[] arrPrice = new String[itemNums2];
									String[] arrID = new String[itemNums2];
									for (int j = 0; j < itemNums2; j++) {
										JSONObject jsonItemsObject2 = jsonArray2
												.getJSONObject(j);

										String strHunYanID = jsonItemsObject2
												.getString("id");
										arrID[j] = strHunYanID;

										String strHunYanPrice = jsonItemsObject2
												.getString("price");
										arrPrice[j] = strHunYanPrice;
									}

									/**
									 * 设置数据数组
									 * */
									mHotelPlace.setArraryHnYanPrice(arrPrice);
									mHotelPlace.setArraryHnYanId(arrID);
								}
							} else {
								mHotelPlace.setArraryHnYanPrice(null);
								mHotelPlace.setArraryHnYanId(null);
							}

							mHotelPlace.setPlaceId(strPlaceID);
							mHotelPlace.setPlaceName(strPlaceName);
							mHotelPlace.setPlaceAreas(strPlaceArea
									+ strPlaceHigh);
							mHotelPlace.setPlaceOrders(strPlaceOrderNums);
							mHotelPlace.setPlaceDesks(strPlaceDeskNums);
							mHotelPlace.setPlacePingMianTu(strPlacePingMianTu);
							mHotelPlace.setPlaceDesksMax(strPlaceMaxDeskNums);

							// 添加
							mHotelPlaces.add(mHotelPlace);
						}

						/**
						 * 设置数据
						 * */
						if (mHotelPlaces.isEmpty()) {
							return;
						}
						tvTitle.setText(mHotelPlaces.get(0).getPlaceName());
						tvAreas.setText(mHotelPlaces.get(0).getPlaceAreas());
						tvOrders.setText(mHotelPlaces.get(0).getPlaceOrders());
						tvDesks.setText(mHotelPlaces.get(0).getPlaceDesks());

						// 加载图片
						new ImageLoadUtil(context, mHotelPlaces.get(0)
								.getPlacePingMianTu(), imgPinMianTu)
								.LoadImage();

						/**
						 * 需要将遍历的值设置给宴会厅的GridView
						 * */
						String[] arrPriceData = mHotelPlaces.get(0)
								.getArraryHnYanPrice();
						String[] arrHunyanID = mHotelPlaces.get(0)
								.getArraryHnYanId();
						// Both null arrays are replaced with empty ones so the length check below
						// cannot throw.
						if (arrPriceData == null && arrHunyanID == null) {
							arrPriceData = new String[0];
							arrHunyanID = new String[0];
						}

						if (arrPriceData.length != 0) {
							for (int i = 0; i < (arrPriceData.length); i++) {
								// Prices are floored to whole units, e.g. "2888.50" gives 2888,
								// and each grid entry becomes "¥2888,45", which is the price label
								// and the option id joined by a comma.
								int value1 = (int) Math.floor(Double
										.parseDouble(arrPriceData[i]));
								price_data_list.add("¥" + value1 + ","
										+ (arrHunyanID[i]));
							}
							price_adapter = new GridViewPriceAdapter2(context,
									price_data_list);

							mPriceGridView.setAdapter(price_adapter);

							// 设置默认的宴会厅信息
							yhtName.setText(mHotelPlaces.get(0).getPlaceName());
							int tmpValue = (int) Math.floor(Double
									.parseDouble(arrPriceData[0]));
							yhtPrice.setText("¥" + tmpValue);

							// 判断可容纳台数
							int iDeskNums = Integer.parseInt(mHotelPlaces.get(0)
									.getPlaceDesks());
							// The default count is the smaller of the hall's desk count and 15,
							// e.g. 20 desks give 15 and 8 desks give 8.
							if (iDeskNums >= 15) {
								yhtNum.setText("15");
							} else {
								yhtNum.setText(String.valueOf(iDeskNums));
							}

							// 设置默认的婚宴ID
							gHanYanID = arrHunyanID[0];
							updateCheck2();
						} else {
							// With no price options, the order section is hidden. OK is still
							// enabled below, but onClick will not submit.
							llayoutOrder.setVisibility(View.GONE);
						}

						pop_ok.setEnabled(true);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// 定义当点击"+""-"时要更改价格信息,并且可存储当前选择的相关信息
	public static void updateCheck2() {
		TmpList = new ArrayList<String>();
		float my = 0;

		// 获取当前的价格和桌数
		String tmp = yhtPrice.getText().toString().substring(1);
		int tmPrice = Integer.parseInt(tmp);
		int tmCount = Integer.parseInt(yhtNum.getText().toString());
		my += (tmPrice * tmCount);
		TmpList.add(gYhtID + "," + gHanYanID + "," + tmCount);

		txtMoneyTotal.setText(String.valueOf(my));

	}

	// 在点击摆席的时候，同步更新宴会的价格
	public static void updateCheck(String parmPrice, String hunYanID) {
		yhtPrice.setText(parmPrice);
		gHanYanID = hunYanID;

		// 要更新相关信息
		updateCheck2();
	}

	/**
	 * 根据JSon返回的信息作出相应的提示
	 * */
	private void SubmitOrderInfo(String[] parmKey, String[] parmValue1,
			String[] parmValue2, String parmUsrName, String parmUsrPwd) {

		AsyncHttpUtils client = new AsyncHttpUtils(context);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=yuyuecheck&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		// The reservation uses the hotel id and date passed to the constructor, not any values
		// from the response.
		params.put("location_id", id_hotel);

		// 循环遍历key，value1,value2填充Map
		int tmpLen = parmKey.length;
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < tmpLen; i++) {
			map.put(parmKey[i], parmValue1[i]);
		}
		params.put("hunyan", map);

		Map<String, String> map2 = new HashMap<String, String>();
		for (int i = 0; i < tmpLen; i++) {
			map2.put(parmKey[i], parmValue2[i]);
		}
		params.put("zhushu", map2);

		params.put("mobile", parmUsrName);
		params.put("pwd", parmUsrPwd);
		params.put("dangqi", date_parm);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "预约提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// 解析出对应的status值，如果为true则显示预约信息对话框，
						// 否则给出提示语句
						boolean retStatus = jsonObject.getBoolean("status");
						final String retTiShiInfo = jsonObject
								.getString("info");
						// When status is true, the server's item is shown in a custom dialog;
						// otherwise its "info" text is shown as a toast.
						if (retStatus) {
							View view_custom_dlg = LayoutInflater.from(context)
									.inflate(R.layout.dialog_sub_layout, null);
							final LinearLayout tv_sub_layout = (LinearLayout) view_custom_dlg
									.findViewById(R.id.id_recordlayout);
							TextView tvDate = (TextView) view_custom_dlg
									.findViewById(R.id.tv_date);
							TextView tvHotel = (TextView) view_custom_dlg
									.findViewById(R.id.tv_hotel);

							final MyAlertDialog myDlg = new MyAlertDialog(
									context, view_custom_dlg, R.style.dialog);
							myDlg.show();
							Button btnJiXu = (Button) view_custom_dlg
									.findViewById(R.id.btn_jixu);
							// "Continue" reloads the hall data for the same hotel and date. The
							// cast requires context to be a HotelDetailSub3Activity.
							btnJiXu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 刷新数据和页面
									((HotelDetailSub3Activity) context)
											.UpdateData(gYhtID, id_hotel,
													date_parm);

									myDlg.dismiss();
								}
							});
							Button btnOK = (Button) view_custom_dlg
									.findViewById(R.id.btn_ok);
							btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 对话框消失
									myDlg.dismiss();

									// The flag is set before starting the activity.
									isFromHotelDetailSub3 = true;

									// 跳转到我的宴会
									Intent it = new Intent();
									it.setClass(context,
											MyAppointmentActivity.class);
									context.startActivity(it);
								}
							});

							// The date, hotel name and rows are filled in after show(), so the
							// visible dialog updates in place. A missing "item" goes to the catch
							// block while the dialog stays open.
							JSONObject jsonItemObject = jsonObject
									.getJSONObject("item");
							// 设置日期
							String strDate = jsonItemObject
									.getString("dangqi");
							tvDate.setText(strDate);

							// 设置酒店名
							String strHotelName = jsonItemObject
									.getString("location_name");
							tvHotel.setText(strHotelName);

							// 解析出数组数据
							JSONArray jsonArr = jsonItemObject
									.getJSONArray("yuyueinfo");
							int itemNums = jsonArr.length();
							// Each string in "yuyueinfo" is added as one grey, centred TextView.
							for (int i = 0; i < itemNums; i++) {
								String strYuYueInfo = jsonArr.getString(i);

								TextView tv = new TextView(context);
								tv.setTextColor(Color.rgb(140, 140, 140));
								tv.setGravity(Gravity.CENTER_HORIZONTAL);
								tv.setText(strYuYueInfo);

								// 将控件添加到主布局中
								tv_sub_layout.addView(tv);
							}
						} else {
							Toast.makeText(context, retTiShiInfo,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "预约结果获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
