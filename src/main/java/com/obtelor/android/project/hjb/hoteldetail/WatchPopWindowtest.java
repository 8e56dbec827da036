/*
 * Shows a bottom popup in which the user picks venues of one hotel for a given date, picks a price
 * option and submits a booking. The constructor inflates the layout, wires the listeners and
 * starts getDataYanhuiting. Its response fills the venue grid, preselects the first venue and
 * seeds the two list adapters and the price grid. Toggling a grid cell adds or removes rows in
 * both lists and rebuilds the price entries, then updateCheck2 recomputes the total and TmpList.
 * The confirm button turns TmpList into parallel arrays for SubmitOrderInfo. The list adapters,
 * the total view and TmpList are static, so every instance and the static update methods share
 * them.
 */
package com.obtelor.android.project.hjb.hoteldetail;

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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.obtelor.android.stateutils.ShadowState;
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
 * Acts as its own dismiss listener and click handler for the close icon and the confirm area, so
 * both paths go through onClick and dissmiss.
 */
public class WatchPopWindowtest implements PopupWindow.OnDismissListener, View.OnClickListener {
	private PopupWindow popupWindow;
	private Context context;
	private ImageView pop_del;
	private RelativeLayout pop_ok;
	private ListView lvListViewYanhuiting = null;
	/**
	 * Static so updateCheck and updateCheck2 can reach it without an instance; it always points at
	 * the view of the most recently constructed popup.
	 */
	private static ListView lvListViewYuYueInfo = null;
	private static YanhuitingListAdapter adpAdapterYanhuiting = null;
	private static YuYueInfoListAdapter adpAdapterYuYueInfo = null;
	/**
	 * Shows the running total written by updateCheck2 and reset to "0.0" by dissmiss.
	 */
	private static TextView txtMoneyTotal; 
	private OnItemClickListener listener;
	private MyGridView gridview_yanhuiting;
	private GridViewYanHuiTingAdapter adapter_yanhuiting;
	/**
	 * Stays null until the venue response arrives; the grid has no adapter before then, so the
	 * grid click handler never runs while it is null.
	 */
	ArrayList<HotelPlaceModel> mHotelPlaces;
	GridViewPriceAdapter price_adapter;
	private MyGridView mPriceGridView;
	/**
	 * Holds price grid entries shaped "<currency sign><whole price>,<hunyan id>"; the one list
	 * object is cleared and refilled in place rather than replaced.
	 */
	private List<String> price_data_list;
	String user_name;
	String user_pwd;
	/**
	 * Sent as "dangqi" on submit and passed back to HotelDetailActivity.GetData when the user
	 * continues.
	 */
	private String date_parm;
	private String id_hotel;
	
	

	@SuppressLint("NewApi")
	public WatchPopWindowtest(Context mContext, final String hotel_id, final String parm_date, final String parm_user_name, 
			final String parm_user_pwd) {
		id_hotel = hotel_id;
		date_parm = parm_date;
		user_name = parm_user_name;
		user_pwd = parm_user_pwd;
		context = mContext;
		// A null root means the layout's own root params are not applied; the PopupWindow below
		// sets the width and height instead.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow, null);
		pop_ok = (RelativeLayout) view.findViewById(R.id.rl_pop_ok);
		// Confirm stays disabled until the venue list has loaded and been seeded; if the server
		// returns no venues it is never enabled.
		pop_ok.setEnabled(false);
		pop_del = (ImageView) view.findViewById(R.id.pop_del);
		txtMoneyTotal = (TextView)view.findViewById(R.id.money_nums);
		
		
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// A non-null, fully transparent background lets outside touches and the back key dismiss
		// the window without drawing anything behind the content.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);
		
		gridview_yanhuiting = (MyGridView) view.findViewById(R.id.gridview_yanhuiting);
		// The request is asynchronous, so its callback runs after this constructor returns; the
		// list views, adapters and price_data_list assigned further down exist by then.
		getDataYanhuiting(hotel_id, parm_date, parm_user_name, parm_user_pwd);

		gridview_yanhuiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The cell's holder comes from the view tag set by GridViewYanHuiTingAdapter; the
				// checkbox state is mirrored into the adapter's shared isSelected map by position.
				GridViewYanHuiTingAdapter.GridViewHolder vHollder = (GridViewYanHuiTingAdapter.GridViewHolder) view.getTag();

				vHollder.cBox.toggle();
				GridViewYanHuiTingAdapter.isSelected.put(position, vHollder.cBox.isChecked());
				if (vHollder.cBox.isChecked() == false) {

					vHollder.llayout_item.setBackgroundResource(R.drawable.b);
					vHollder.title.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
					
					int iIndex;
					String tmpStr;
					lvListViewYanhuiting.getFirstVisiblePosition();
					// Only the last visible position is used as the upper bound of the search
					// below.
					int end = lvListViewYanhuiting.getLastVisiblePosition();

					// Defaults to 0, so if no row title matches, the first row is removed; when
					// several match, the last match wins.
					iIndex = 0;
					tmpStr = vHollder.title.getText().toString();
					for (int i = 0; i < 1 + end; i++) {
						if (adpAdapterYanhuiting.datas.get(i).getTitle().equalsIgnoreCase(tmpStr))
							iIndex = i;
					}
					adpAdapterYanhuiting.remove(iIndex);
					lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);

					// Resets the price adapter's flags before the price list is rebuilt for the
					// deselected venue.
					if (price_adapter != null) {
						price_adapter.isFirst = true;
					}
					price_data_list.clear();
					
					String[] priceData = mHotelPlaces.get(position).getArraryHnYanPrice();
					String[] hunyanID = mHotelPlaces.get(position).getArraryHnYanId();
					// Only both-null is normalised to empty arrays; the length check below then
					// skips the loop.
					if (priceData == null && hunyanID == null) {
						priceData = new String[0];
						hunyanID = new String[0];
					}
					if (priceData != null && priceData.length != 0) {
						for (int i = 0; i < priceData.length; i++) {
							// Prices are truncated to whole units, e.g. "1288.50" gives 1288 and
							// the entry "￥1288,<id>".
							int value1 = (int) Math.floor(Double.parseDouble(priceData[i]));
							price_data_list.add("\uffe5"+value1+","+hunyanID[i]);
						}
					}
					
					if (price_adapter != null) {
						price_adapter.isDisableAll = true;
						price_adapter.notifyDataSetChanged();
					}
					

					// Unlike the search above, -1 means "not found" here, so nothing is removed
					// from the booking list when the name is absent.
					iIndex = -1;
					tmpStr = vHollder.title.getText().toString();
					for (int i = 0; i < adpAdapterYuYueInfo.datas.size(); i++) {
						
						if (adpAdapterYuYueInfo.datas.get(i).getName().equalsIgnoreCase(tmpStr))
							iIndex = i;
					}
					if (iIndex >= 0) {
						adpAdapterYuYueInfo.remove(iIndex);
					}
					lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
					updateCheck2();
					
				}else{
					vHollder.llayout_item.setBackgroundResource(R.drawable.a);
					vHollder.title.setTextColor(Color.rgb(0xff, 0x76, 0x66));
					
					// The new row keeps the venue's full data, including both price and id arrays,
					// so a later deselect can find it again by title.
					adpAdapterYanhuiting.add(new YanhuitingListBean(mHotelPlaces.get(position).getPlaceId(), 
							vHollder.title.getText().toString(),
							mHotelPlaces.get(position).getPlaceAreas(), 
							mHotelPlaces.get(position).getPlaceOrders(), 
							mHotelPlaces.get(position).getPlaceDesks(),
							mHotelPlaces.get(position).getPlacePingMianTu(),
							mHotelPlaces.get(position).getArraryHnYanPrice(), 
							mHotelPlaces.get(position).getArraryHnYanId(),
							mHotelPlaces.get(position).getPlaceDesksMax()));
					lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);
					
					price_data_list.clear();
					String[] priceData = mHotelPlaces.get(position).getArraryHnYanPrice();
					String[] hunyanID = mHotelPlaces.get(position).getArraryHnYanId();
					if (priceData == null && hunyanID == null) {
						priceData = new String[0];
						hunyanID = new String[0];
					}
					if (priceData != null && priceData.length != 0) {
						for (int i = 0; i < priceData.length; i++) {
							int value1 = (int) Math.floor(Double.parseDouble(priceData[i]));
							price_data_list.add("\uffe5"+value1+","+hunyanID[i]);
						}
						
						// A new price adapter is only built when the venue has prices; otherwise
						// the grid keeps its old adapter over the now-emptied list.
						price_adapter = new GridViewPriceAdapter(context,price_data_list);
						mPriceGridView.setAdapter(price_adapter);
					}
					// The default count is the venue's desk number capped at 15, e.g. "20" gives
					// 15 and "8" gives 8; a non-numeric value throws NumberFormatException.
					int selectCount = 1;
					int iDeskNums = Integer.parseInt(mHotelPlaces.get(position).getPlaceDesks()); 
					if(iDeskNums < 15){
						selectCount = iDeskNums;
					}
					else{
						selectCount = 15;
					}
					if(mHotelPlaces.get(position).getArraryHnYanPrice() != null && mHotelPlaces.get(position).getArraryHnYanPrice().length != 0){
						String tmPrice = mHotelPlaces.get(position).getArraryHnYanPrice()[0];
						tmPrice = "\uffe5"+(int)Math.floor(Double.parseDouble(tmPrice));
						// Uses the first price option as the default; hunyanID[0] is safe because
						// the guard above requires a non-empty price array, which also let the
						// loop above fill both arrays.
						adpAdapterYuYueInfo.add(new YuYueInfoListBean(mHotelPlaces.get(position).getPlaceName(), tmPrice, mHotelPlaces.get(position).getPlaceDesks(),selectCount,hunyanID[0], mHotelPlaces.get(position).getPlaceId()));
						lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
					}
					
					// Recomputes the total and TmpList from the booking list just changed.
					updateCheck2();
				}
				
			}
			
		});

		lvListViewYanhuiting = (ListView)view.findViewById(R.id.lvListView_yanhuiting);
		List<YanhuitingListBean> demoDatas = new ArrayList<YanhuitingListBean>();
		// Starts empty; rows arrive from the venue response and from grid toggles.
		adpAdapterYanhuiting = new YanhuitingListAdapter(context,demoDatas);
		lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);
		lvListViewYanhuiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			}
		});
		mPriceGridView = (MyGridView) view.findViewById(R.id.price_gridview);
		// A transparent selector hides the default press highlight on price cells.
		mPriceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		price_data_list = new ArrayList<String>();
		
		mPriceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						
			}
		});
		
		lvListViewYuYueInfo = (ListView)view.findViewById(R.id.lvListView_yuyue);
		List<YuYueInfoListBean> demoDatas3 = new ArrayList<YuYueInfoListBean>();
		adpAdapterYuYueInfo = new YuYueInfoListAdapter(context,demoDatas3);
		lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
		lvListViewYuYueInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			}
		});
		
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		HotelDetailActivity.setTest();
	}

	public void showAsDropDown(View parent) {
		// Despite the method name, the window is anchored to the bottom of the parent's window
		// rather than dropped below the view.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focusable and outside-touchable are set after showing, so update() is needed to apply
		// them to the window already on screen.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dissmiss() {
		// Clears both lists and the total so the next show starts empty; TmpList is not touched
		// here, which the confirm path relies on.
		HotelDetailActivity.setTest();
		adpAdapterYanhuiting.clear();
		adpAdapterYuYueInfo.clear();
		adpAdapterYanhuiting.notifyDataSetChanged();
		adpAdapterYuYueInfo.notifyDataSetChanged();
		txtMoneyTotal.setText("0.0");
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_del:
			// Calls the listener before dismissing; listener must have been set through
			// setOnItemClickListener or this throws.
			listener.onClickOKPop();
			dissmiss();
			break;

		case R.id.rl_pop_ok:
			// Confirm only acts when the first venue has a price list; otherwise the click is
			// ignored and the popup stays open.
			if(mHotelPlaces.get(0).getArraryHnYanPrice() != null){
				listener.onClickOKPop();
				dissmiss();
				String key;
				String value1, value2;
				int tmpLen;
				
				// TmpList was filled by the last updateCheck2 and survives dissmiss, so the
				// selection is still available after the lists are cleared; if it is null, the
				// arrays from the previous submit are reused.
				if (TmpList != null) {
					tmpLen = TmpList.size();
					gKey = new String[tmpLen];
					gValue1 = new String[tmpLen];
					gValue2 = new String[tmpLen];
					for (int i = 0; i < tmpLen; i++) {
						// Each entry is "yhtID,hunYanID,count", e.g. "12,7,10" gives key "12",
						// value1 "7", value2 "10".
						String[] tmpArr = TmpList.get(i).split(",");
						key = tmpArr[0];
						value1 = tmpArr[1];
						value2 = tmpArr[2];
						
						gKey[i] = key;
						gValue1[i] = value1;
						gValue2[i] = value2;
					}
					// Cleared after copying so a second confirm without a new selection sends the
					// same arrays rather than re-reading stale entries.
					TmpList.clear();
				}
				SubmitOrderInfo(gKey, gValue1, gValue2, user_name, user_pwd);
			}
			break;
			
		default:
			break;
		}
	}
	
	

	
	/**
	 * Posts the hotel id, credentials and date, then parses "yanghuiting_list" into
	 * HotelPlaceModel objects and seeds the popup with the first venue; failures and bad JSON both
	 * show a load-failed toast.
	 */
	private void getDataYanhuiting(String paramHotelID,String parmDate,String parmUserName,String parmUserPwd) {

		AsyncHttpUtils client = new AsyncHttpUtils(context);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("location_id", paramHotelID);
		params.put("mobile", parmUserName);
		params.put("pwd", parmUserPwd);
		params.put("date", parmDate);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String dataString = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(dataString);
						JSONArray jsonArray = jsonObject.getJSONArray("yanghuiting_list");
						int itemNums = jsonArray.length();

						
						mHotelPlaces = new ArrayList<HotelPlaceModel>();

						for (int i = 0; i < itemNums; i++) {
							new ShadowState();
							HotelPlaceModel mHotelPlace = new HotelPlaceModel();
							JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
							String strPlaceID = jsonItemsObject.getString("id");
							String strPlaceName = jsonItemsObject.getString("name");
							// The area is suffixed with a square-metre sign and a multiplication
							// sign, then joined with the height plus "h" into one display string.
							String strPlaceArea = jsonItemsObject.getString("area") + "\u33a1 \u00d7 ";
							String strPlaceHigh = jsonItemsObject.getString("height") + "h";
							String strPlaceOrderNums = jsonItemsObject.getString("yuyue");
							String strPlaceDeskNums = jsonItemsObject.getString("zuoshu");
							String strPlaceMaxDeskNums = jsonItemsObject.getString("zuiduozuoshu");
							String strPlacePingMianTu = jsonItemsObject.getString("pinmiantu");
							// A venue without "hunyan_list" gets null price and id arrays, which
							// later code treats as "no prices"; the two arrays are filled index by
							// index, so they always have equal length.
							if (!jsonItemsObject.isNull("hunyan_list")) {

								if (jsonItemsObject.toString().contains("hunyan_list")) {
									JSONArray jsonArray2 = jsonItemsObject.getJSONArray("hunyan_list");
									int itemNums2 = jsonArray2.length();

									String[] arrPrice = new String[itemNums2];
									String[] arrID = new String[itemNums2];
									
									for (int j = 0; j < itemNums2; j++) {
										JSONObject jsonItemsObject2 = jsonArray2.getJSONObject(j);
										String strHunYanID = jsonItemsObject2.getString("id");
										
										arrID[j] = strHunYanID;
										
										String strHunYanPrice = jsonItemsObject2.getString("price");

										arrPrice[j] = strHunYanPrice;
									}
									
									mHotelPlace.setArraryHnYanPrice(arrPrice);
									mHotelPlace.setArraryHnYanId(arrID);
								}
							} else {
								mHotelPlace.setArraryHnYanPrice(null);
								mHotelPlace.setArraryHnYanId(null);
							}
							mHotelPlace.setPlaceId(strPlaceID);
							mHotelPlace.setPlaceName(strPlaceName);
							mHotelPlace.setPlaceAreas(strPlaceArea + strPlaceHigh);
							mHotelPlace.setPlaceOrders(strPlaceOrderNums);
							mHotelPlace.setPlaceDesks(strPlaceDeskNums);
							mHotelPlace.setPlacePingMianTu(strPlacePingMianTu);
							mHotelPlace.setPlaceDesksMax(strPlaceMaxDeskNums);
							mHotelPlaces.add(mHotelPlace);
						}
						// With no venues the popup is left empty and confirm stays disabled.
						if (mHotelPlaces.isEmpty()) {
							return;
						}
						if (mHotelPlaces.get(0).getArraryHnYanPrice() != null) {
							adapter_yanhuiting = new GridViewYanHuiTingAdapter(context, mHotelPlaces);
							gridview_yanhuiting.setAdapter(adapter_yanhuiting);
							// Marks the first grid cell selected to match the first venue being
							// added to the lists below.
							GridViewYanHuiTingAdapter.isSelected.put(0, true);
						}
						
						int selectCount = 1;
						// The first row is added with an empty title, unlike rows added by grid
						// toggles, which use the cell title.
						adpAdapterYanhuiting.add(new YanhuitingListBean(mHotelPlaces.get(0).getPlaceId(), "", 
								mHotelPlaces.get(0).getPlaceAreas(),
								mHotelPlaces.get(0).getPlaceOrders(), 
								mHotelPlaces.get(0).getPlaceDesks(),
								mHotelPlaces.get(0).getPlacePingMianTu(),
								mHotelPlaces.get(0).getArraryHnYanPrice(), 
								mHotelPlaces.get(0).getArraryHnYanId(),
								mHotelPlaces.get(0).getPlaceDesksMax()));
						lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);
						
						String[] priceData = mHotelPlaces.get(0).getArraryHnYanPrice();
						String[] hunyanID = mHotelPlaces.get(0).getArraryHnYanId();
						if (priceData == null && hunyanID == null) {
							priceData = new String[0];
							hunyanID = new String[0];
						}
						
						if (priceData != null && priceData.length != 0) {
							for (int i = 0; i < priceData.length; i++) {
								int value1 = (int) Math.floor(Double.parseDouble(priceData[i]));
								// This path uses a different currency sign than the toggle path;
								// updateCheck2 drops the first character either way, so both
								// parse.
								price_data_list.add("\u00a5"+value1+","+hunyanID[i]);
							}
							price_adapter = new GridViewPriceAdapter(context, price_data_list);
							mPriceGridView.setAdapter(price_adapter);
							String[] tmpArr = price_data_list.get(0).split(",");
							int iDeskNums = Integer.parseInt(mHotelPlaces.get(0).getPlaceDesks()); 
							if(iDeskNums < 15){
								selectCount = iDeskNums;
							}
							else{
								selectCount = 15;
							}
							// The hunyan id is left empty here and filled from the first price
							// entry just after, since tmpArr already holds "<sign><price>" and
							// "<id>".
							adpAdapterYuYueInfo.add(new YuYueInfoListBean(mHotelPlaces.get(0).getPlaceName(), tmpArr[0], mHotelPlaces.get(0).getPlaceDesks(), selectCount,"", mHotelPlaces.get(0).getPlaceId()));
							lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
							
							adpAdapterYuYueInfo.datas.get(0).set_hun_yan_id(tmpArr[1]);
							
							updateCheck2();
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
	
	/**
	 * Static entry point for changing the selected price; the bean carries only price and hunyan
	 * id, and how update applies it is up to the adapter. It reads the static adapter of the
	 * latest popup.
	 */
	public static void updateCheck(String parmPrice,String hunYanID) {
		adpAdapterYuYueInfo.update(new YuYueInfoListBean("", parmPrice, "", 1,hunYanID, ""));
		lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
		
		updateCheck2();
		
	}
	static ArrayList<String> TmpList;
	/**
	 * Sums count times whole price over all booking rows and rebuilds TmpList from scratch, e.g.
	 * rows ("￥1288", 10) and ("￥999", 5) give 12880 + 4995 = 17875, shown as "17875.0".
	 */
	public static void updateCheck2() {
		TmpList = new ArrayList<String>();
		List<YuYueInfoListBean> items = new ArrayList<YuYueInfoListBean>();
		items = adpAdapterYuYueInfo.datas;
		float my = 0;
		for (YuYueInfoListBean accountItem : items) {
			// Drops the leading currency sign; a price with decimals or an empty string would make
			// parseInt throw.
			String tmp = accountItem.getStrPrice().substring(1);
			int tmPrice = Integer.parseInt(tmp);
			my += accountItem.getCount()*tmPrice;
			TmpList.add(accountItem.getYhtID()+","+accountItem.get_hun_yan_id()+","+accountItem.getCount());
		}
		
		txtMoneyTotal.setText(String.valueOf(my));
		
	}
	
	/**
	 * Set just before opening MyAppointmentActivity so other code can tell the user came from a
	 * booking here.
	 */
	public static boolean isFromHotelDetail = false;
	String[] gKey;
	String[] gValue1;
	String[] gValue2;
	
	/**
	 * Sends two maps keyed by venue id, "hunyan" to the chosen hunyan id and "zhushu" to the
	 * count; the arrays must have equal length, and a repeated venue id keeps only its last
	 * values.
	 */
	private void SubmitOrderInfo(String[] parmKey,String[] parmValue1,String[] parmValue2,String parmUsrName,String parmUsrPwd) {

		AsyncHttpUtils client = new AsyncHttpUtils(context);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=yuyuecheck&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("location_id", id_hotel);
		
		Map<String, String> map;
		Map<String, String> map2;
		int tmpLen = parmKey.length;
		
		map = new HashMap<String, String>();
		for (int i = 0; i < tmpLen; i++) {
			map.put(parmKey[i], parmValue1[i]);
		}
		params.put("hunyan", map);
		
		map2 = new HashMap<String, String>();
		for (int i = 0; i < tmpLen; i++) {
			map2.put(parmKey[i], parmValue2[i]);
		}
		params.put("zhushu", map2);
		
		params.put("mobile", parmUsrName);
		params.put("pwd", parmUsrPwd);
		params.put("dangqi", date_parm);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "预约提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String dataString = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(dataString);
						boolean retStatus = jsonObject.getBoolean("status");
						String retTiShiInfo = jsonObject.getString("info");
						
						// On success, shows a dialog listing the date, hotel name and one line per
						// "yuyueinfo" entry; otherwise the server's "info" text is shown as a
						// toast.
						if(retStatus){
							
							View view_custom_dlg;
							view_custom_dlg = LayoutInflater.from(context).inflate(R.layout.dialog_sub_layout, null);
							LinearLayout tv_sub_layout = (LinearLayout) view_custom_dlg.findViewById(R.id.id_recordlayout);
							
							TextView tvDate = (TextView) view_custom_dlg.findViewById(R.id.tv_date);
							TextView tvHotel = (TextView) view_custom_dlg.findViewById(R.id.tv_hotel);
							
							JSONObject jsonItemObject = jsonObject.getJSONObject("item");

							String strDate = jsonItemObject.getString("dangqi");
							tvDate.setText(strDate);
							String strHotelName = jsonItemObject.getString("location_name");
							tvHotel.setText(strHotelName);
							
							JSONArray jsonArr = jsonItemObject.getJSONArray("yuyueinfo");
							int itemNums = jsonArr.length();
							for(int i=0;i<itemNums;i++) {
								String strYuYueInfo = jsonArr.getString(i);
								
								TextView tv = new TextView(context);
								tv.setTextColor(Color.rgb(0x8c, 0x8c, 0x8c));
								tv.setGravity(Gravity.CENTER_HORIZONTAL);
								tv.setText(strYuYueInfo);
								
								tv_sub_layout.addView(tv);
							}
							// Outside touches cannot cancel the dialog, so the user must pick one
							// of its two buttons.
							final MyAlertDialog myDlg = new MyAlertDialog(context,view_custom_dlg,R.style.dialog);
							myDlg.setCanceledOnTouchOutside(false);
							myDlg.show();

							Button btnJiXu = (Button) view_custom_dlg.findViewById(R.id.btn_jixu);
							btnJiXu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								
									((HotelDetailActivity) context).GetData(id_hotel, date_parm);
									myDlg.dismiss();
								}
							});
							
							Button btnOK = (Button) view_custom_dlg.findViewById(R.id.btn_ok);
							btnOK.setOnClickListener(new View.OnClickListener() {
					
								@Override
								public void onClick(View v) {
									myDlg.dismiss();
									isFromHotelDetail = true;
									Intent it = new Intent();
									it.setClass(context, MyAppointmentActivity.class);
									context.startActivity(it);
								}
							});
						}else{
							Toast.makeText(context, retTiShiInfo, Toast.LENGTH_SHORT).show();
							
						}
					} catch (JSONException e) {
						// A malformed response is only logged, with no toast to the user.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Implemented by the host to react when the popup is closed or confirmed; onClickOKPop is
	 * called before the popup clears itself.
	 */
	public interface OnItemClickListener {
		public void onClickOKPop();

	}

}
