/*
 * Shows a bottom popup for booking a hotel's banquet halls on one date and submitting the booking.
 * The constructor posts a request for the hall list; its callback fills a toggle grid of halls, a
 * price grid and two lists, one of selected halls and one of booking lines. Selecting a hall adds
 * it to both lists, using its first price and a desk count capped at 15; deselecting removes it
 * from both. updateCheck2 recomputes the total and TmpList after each change, and the OK button
 * turns TmpList into arrays and posts them. The lists, their adapters, the total text and TmpList
 * are static, so the static update methods act on whichever window was built last.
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

public class WatchPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {  
 
    /**
     * Used for inflating views, creating adapters, showing toasts and dialogs, and starting
     * activities; the dialog's continue button casts it to HotelDetailActivity.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Toggle grid of halls; a grid position is used directly as an index into mHotelPlaces, since
     * its adapter is built from that list.
     */
    private MyGridView gridview_yanhuiting;
    private GridViewYanHuiTingAdapter adapter_yanhuiting;
    private OnItemClickListener listener;
    /**
     * The OK area stays disabled until a hall list loads successfully and is not empty.
     */
    private RelativeLayout pop_ok;
    private ImageView pop_del;
   
    
    /* 宴会厅列表 */
    private ListView lvListViewYanhuiting = null;
    /**
     * Static, like the list fields below, so the static updateCheck methods can reach them without
     * an instance; building another window replaces them.
     */
    private static TextView txtMoneyTotal;
    private static YanhuitingListAdapter adpAdapterYanhuiting = null;
    private static ListView lvListViewYuYueInfo = null;
    private static YuYueInfoListAdapter adpAdapterYuYueInfo = null;
    /**
     * Becomes true once any hall in the response has a non-null hunyan_list, and is never reset,
     * so it decides whether clicks on halls touch the price grid and the booking lines.
     */
    private boolean isHavePlacePrice = false;
    private MyGridView mPriceGridView;
    /**
     * Entries have the form currency sign, whole price, comma, hunyan id, for example "￥1288,7";
     * only the hall most recently toggled or loaded is kept.
     */
    private List<String> price_data_list;
    GridViewPriceAdapter price_adapter;
    
    private String id_hotel;
    private String date_parm;
    String user_name;
    String user_pwd;
    
    /**
     * Rebuilt by updateCheck2 with one "placeId,hunyanId,count" string per booking line and read
     * and cleared by the OK button.
     */
    static ArrayList<String> TmpList;
    
    /**
     * Parallel arrays split from TmpList: place ids, hunyan ids and desk counts at the same index.
     */
    String[] gKey;
    String[] gValue1;
    String[] gValue2;
    /**
     * Public static flag, set to true just before the appointment screen is started from the
     * success dialog.
     */
    public static boolean isFromHotelDetail = false;
    
    /**
     * Null until the first successful load; afterwards it holds one model per hall in response
     * order.
     */
    ArrayList<HotelPlaceModel> mHotelPlaces;
    	
    /**
     * Callback for the host; onClickOKPop runs when either the close icon or an enabled OK button
     * is pressed.
     */
    public interface OnItemClickListener {
        void onClickOKPop();
    }

    @SuppressLint("NewApi")
	public WatchPopWindow(Context context,String hotel_id,String parm_date,String parm_user_name,String parm_user_pwd) {
    	
    	// Kept because SubmitOrderInfo and the dialog's continue button need the hotel id, date
    	// and credentials after the constructor returns.
    	id_hotel = hotel_id;
    	date_parm = parm_date;
    	user_name = parm_user_name;
    	user_pwd = parm_user_pwd;
    	
        this.context = context;
        View popView = LayoutInflater.from(context).inflate(R.layout.adapter_popwindow, null);
        pop_ok = (RelativeLayout) popView.findViewById(R.id.rl_pop_ok);
        // Disabled until getDataYanhuiting's callback finishes, so OK cannot act before
        // mHotelPlaces exists.
        pop_ok.setEnabled(false);
        pop_del = (ImageView) popView.findViewById(R.id.pop_del);
        txtMoneyTotal = (TextView) popView.findViewById(R.id.money_nums);
        pop_ok.setOnClickListener(this);
        pop_del.setOnClickListener(this); 
        // Full width and wrapped height; a zero-alpha ColorDrawable is set as the background, so
        // the window draws no background of its own.
        popupWindow = new PopupWindow(popView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        
        // gridview_yanhuiting
        gridview_yanhuiting=(MyGridView) popView.findViewById(R.id.gridview_yanhuiting);
        // The request is asynchronous and its callback runs after the constructor returns, so it
        // can safely use the list adapters and price list created further down in this
        // constructor.
        getDataYanhuiting(hotel_id,parm_date,parm_user_name,parm_user_pwd);             
        gridview_yanhuiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// 先拿到点击item的view 
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position , long id) { 
				// Each cell's tag is its GridViewHolder, from which the checkbox, the background
				// layout and the title are read.
				GridViewYanHuiTingAdapter.GridViewHolder vHollder = (GridViewYanHuiTingAdapter.GridViewHolder)view.getTag(); 
				/* 获得当前点选控件的选中状态 */
				vHollder.cBox.toggle();
				// Stores the new checked state per position in the adapter's static map, so cell
				// state survives view recycling.
				GridViewYanHuiTingAdapter.isSelected.put(position, vHollder.cBox.isChecked());
				// After toggle, unchecked means the hall was just deselected, so it is removed
				// from both lists; otherwise it is added.
				if (!vHollder.cBox.isChecked()) {
					/* 点选非选中状态 */
					vHollder.llayout_item.setBackgroundResource(R.drawable.b);
					vHollder.title.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
					
					/* 针对于 宴会厅列表 */
					/* 删除 */
					int index = -1;
					// Finds the selected-hall entry to remove by case-insensitive title match; the
					// loop keeps the last match, and position 0 also matches an empty title
					// because the entry added after loading hall 0 has title "".
					String tmp = vHollder.title.getText().toString();
					for(int i=0;i<adpAdapterYanhuiting.datas.size();i++)
				      if (adpAdapterYanhuiting.datas.get(i).getTitle().equalsIgnoreCase(tmp)
				    		  || (position == 0 && adpAdapterYanhuiting.datas.get(i).getTitle().length() == 0)) {
				    	  index = i;
				      }
					if (index >= 0)
						adpAdapterYanhuiting.remove(index);
					lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);
					
					/* 情况2 ： 订座列表部分 */
					if (isHavePlacePrice) {
						// isFirst and isDisableAll are flags read by GridViewPriceAdapter, which
						// rebinds its cells when notifyDataSetChanged runs below.
						price_adapter.isFirst = true;
						
														
						price_data_list.clear();
						// The price grid is refilled with the deselected hall's prices; each price
						// is floored to whole units, for example "1288.50" becomes "￥1288".
						String[] priceData = mHotelPlaces.get(position).getArraryHnYanPrice();
						String[] hunyanID = mHotelPlaces.get(position).getArraryHnYanId();
						if (priceData == null&&hunyanID==null) {
							priceData = new String[0];
							hunyanID = new String[0];
						}						
						if (null == priceData || priceData.length == 0) {						
						} else {
							for (int i = 0; i < priceData.length; i++) {
								int value1 = (int) Math.floor((Double
										.parseDouble(priceData[i])));
								price_data_list.add("￥" + value1 + "," + hunyanID[i]);
							}							
						}
						
						price_adapter.isDisableAll = true;
						price_adapter.notifyDataSetChanged();
						/* 做一个清空处理 */
						int index2 = -1;
						String tmp2 = vHollder.title.getText().toString();
						// Booking lines are matched by hall name against the cell title, and the
						// last matching line is removed.
						for(int i=0;i<adpAdapterYuYueInfo.datas.size();i++)
						  if (adpAdapterYuYueInfo.datas.get(i).getName().equalsIgnoreCase(tmp2)) {
					    	  index2 = i;
						  }
						
						if (index2 >= 0)
							adpAdapterYuYueInfo.remove(index2);
						lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
						
						// Recomputes the total and TmpList without the removed line.
						updateCheck2();
					}
					
				} else {
					vHollder.llayout_item.setBackgroundResource(R.drawable.a);
					vHollder.title.setTextColor(Color.rgb(0xff, 0x76, 0x66));
					                                                                                                 
					// Adds a selected-hall entry carrying every field of the clicked hall, and
					// setAdapter is called again so the list redraws.
					adpAdapterYanhuiting.add(new YanhuitingListBean(mHotelPlaces.get(position).getPlaceId(),vHollder.title.getText().toString(),mHotelPlaces.get(position).getPlaceAreas(),mHotelPlaces.get(position).getPlaceOrders(),
							                                        mHotelPlaces.get(position).getPlaceDesks(),mHotelPlaces.get(position).getPlacePingMianTu(),mHotelPlaces.get(position).getArraryHnYanPrice(),mHotelPlaces.get(position).getArraryHnYanId(),
																	mHotelPlaces.get(position).getPlaceDesksMax()));
					lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);		
					
					if (isHavePlacePrice) {
						price_data_list.clear();
						String[] priceData = mHotelPlaces.get(position).getArraryHnYanPrice();
						String[] hunyanID = mHotelPlaces.get(position).getArraryHnYanId();
						if (priceData == null&&hunyanID==null) {
							priceData = new String[0];
							hunyanID = new String[0];
						}
						if (null == priceData || priceData.length == 0) {
						} else {
							for (int i = 0; i < priceData.length; i++) {
								int value1 = (int) Math.floor((Double
										.parseDouble(priceData[i])));
								price_data_list.add("￥" + value1 + "," + hunyanID[i]);
							}
							// A fresh price adapter is built only when the hall has prices; with
							// none, the previous adapter stays on the grid while the shared list
							// behind it has been cleared.
							price_adapter = new GridViewPriceAdapter(context,
									price_data_list);
							mPriceGridView.setAdapter(price_adapter);
						}
						
						/* 这里处理就是在宴会厅被首先选中的条件下 第一个价格会自动添加到 订座列表里面，这应该不是一个好的解决办法 */
						if (true) {
							String tmPrice;
							int selectCount;
							/* 桌倍数，末端 */
							int iDeskNums = Integer.parseInt(mHotelPlaces.get(position).getPlaceDesks());
							if (iDeskNums>=15)
								selectCount = 15;
							else
								selectCount =  iDeskNums;
							
							// A booking line is added only for halls with at least one price,
							// using the first price and its hunyan id.
							if (mHotelPlaces.get(position).getArraryHnYanPrice() != null && mHotelPlaces.get(position).getArraryHnYanPrice().length > 0) {
								tmPrice = mHotelPlaces.get(position).getArraryHnYanPrice()[0];
								tmPrice = "￥"+(int) Math.floor(Double.parseDouble(tmPrice));
					    				    			    				    			
								adpAdapterYuYueInfo.add(new YuYueInfoListBean(mHotelPlaces.get(position).getPlaceName(),tmPrice,mHotelPlaces.get(position).getPlaceDesks(),selectCount,hunyanID[0],mHotelPlaces.get(position).getPlaceId()));
								lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
							}
							// Runs even when no line was added, so TmpList and the total always
							// match the current booking lines.
							updateCheck2();
						}
					}
				}

			}
		});
		
        
        /********************************************************************************************/
        /* 初始化 */
                              
        /*** 初始化 “宴会厅 与时间” ****/
        lvListViewYanhuiting = (ListView)popView.findViewById(R.id.lvListView_yanhuiting);
        	        
        List<YanhuitingListBean> demoDatas = new ArrayList<YanhuitingListBean>();
        
        // Both list adapters start empty; the load callback and grid clicks add to them.
        adpAdapterYanhuiting = new YanhuitingListAdapter(context,demoDatas );
        lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);        
                
        // 宴会厅 与时间点击 ---- 目前不需要这个点击操作
        lvListViewYanhuiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {				
			}
		});
        
        /*****************************************************************************************/
        
        /* 显示全部的价格 */
        
        mPriceGridView = (MyGridView)popView.findViewById(R.id.price_gridview);
        // A zero-alpha selector, so touched price cells show no highlight.
        mPriceGridView.setSelector(new ColorDrawable(0)); 
        price_data_list = new ArrayList<String>();
        mPriceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
   
        /*****************************************************************************************/
        
        /* 预约详细部分 */
        /*** 初始化 “预约总详细” ****/
        lvListViewYuYueInfo = (ListView)popView.findViewById(R.id.lvListView_yuyue);
        List<YuYueInfoListBean> demoDatas2 = new ArrayList<YuYueInfoListBean>();
        adpAdapterYuYueInfo = new YuYueInfoListAdapter(context,demoDatas2 );
        lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);  
        
        lvListViewYuYueInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {															
			}
		});
        
        
    }

	public void setOnItemClickListener(OnItemClickListener listener)
	{  
        this.listener = listener;  
    }  
    
    /**
     * Runs on every dismissal, including touches outside the window and the dissmiss method below.
     */
    @Override
	public void onDismiss() { 
		HotelDetailActivity.setTest();
	}
    
    
	
    public void showAsDropDown(View parent) {   
    	// Shows the window at the bottom of the parent's window rather than under the parent view.
    	popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法   
        popupWindow.setFocusable(true);    
        //设置允许在外点击消失   
        popupWindow.setOutsideTouchable(true);  
        //刷新状态   
        popupWindow.update();
    }  
      
    /**
     * Clears both lists and resets the total before dismissing, so a reopened window starts empty;
     * popupWindow.dismiss() also fires onDismiss, so setTest runs a second time there.
     */
    public void dissmiss(){ 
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
        	// The close icon also calls onClickOKPop, so the listener must be set before the
        	// window is shown.
        	listener.onClickOKPop();
        	dissmiss();
        	break;
        	
        case R.id.rl_pop_ok:
        	// 选中的宴会厅还有 某个选项下的选座数
        	/* 有值的话才会点击处理 */
        	/* 考虑到有值才会有 GRIDVIEW的内容 */
        	if (mHotelPlaces.get(0).getArraryHnYanPrice() != null) {
        		listener.onClickOKPop();
            	dissmiss();
            	if (TmpList!=null) {
	            	int tmpLen = TmpList.size();
			        gKey = new String[tmpLen];
			        gValue1 = new String[tmpLen];
			        gValue2 = new String[tmpLen];
			        
			     	 for (int i = 0; i < tmpLen; i++) {
					    // Each TmpList entry splits into three parts, for example "12,7,15" gives
					    // place id "12", hunyan id "7" and count "15".
					    String[] tmpArr = (TmpList.get(i).toString()).split(",");
					    String key = tmpArr[0];
					    String value1 = tmpArr[1];
					    String value2 = tmpArr[2];
					    gKey[i] = key;
					    gValue1[i] = value1;
					    gValue2[i] = value2;
				     }
			     	 // Cleared after copying; gKey keeps the arrays from this press.
			     	 TmpList.clear();
		        }
			    if (gKey != null) {
				    SubmitOrderInfo(gKey,gValue1,gValue2,user_name,user_pwd);
			    }
        	} 
        	        	
        	break;
        	
        default:
            break;    
        }    
    }    
    
    private void getDataYanhuiting(String paramHotelID,String parmDate,String parmUserName,String parmUserPwd) {
        AsyncHttpUtils client = new AsyncHttpUtils(context);
        // Sends the hotel id, phone number, password and date as form fields; a success reply must
        // carry a yanghuiting_list array.
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&post_type=json&api_version=1.0";
        RequestParams params = new RequestParams();
        params.put("location_id", paramHotelID);
        params.put("mobile", parmUserName);
        params.put("pwd", parmUserPwd);
        params.put("date", parmDate);
        
        client.post(url,params,new AsyncHttpResponseHandler() {

            @Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				error.printStackTrace();
				// Network failures only show a toast; the OK area stays disabled.
				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success codes are ignored and leave the window without data.
				if (statusCode == 200) {
                    String result = new String(responseBody);
                    try {
                    	JSONObject jsonObject = new JSONObject(result);                    	
    	                JSONArray jsonArray = jsonObject.getJSONArray("yanghuiting_list");
    	                int itemNums = jsonArray.length();
    	                mHotelPlaces = new ArrayList<HotelPlaceModel>();
    	                for (int i = 0;i < itemNums; i++) {
     	                	HotelPlaceModel mHotelPlace = new HotelPlaceModel();
     	                	JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
     	                	
     	                	String strPlaceID = jsonItemsObject.getString("id"); 
     	                	String strPlaceName = jsonItemsObject.getString("name"); 
     	                	// Area and height are joined into one display text, for example area
     	                	// "300" and height "5" give "300㎡ × 5h".
     	                	String strPlaceArea = jsonItemsObject.getString("area")+"㎡ × ";
     	                	/* 高 */
     	                	String strPlaceHigh = jsonItemsObject.getString("height")+"h"; 
     	                	String strPlaceOrderNums = jsonItemsObject.getString("yuyue"); 
     	                	String strPlaceDeskNums = jsonItemsObject.getString("zuoshu"); 
     	                	// 这里开始考虑不同价位桌数的处理
     	                	String strPlaceMaxDeskNums = jsonItemsObject.getString("zuiduozuoshu");
     	                	
     	                	String strPlacePingMianTu = jsonItemsObject.getString("pinmiantu");
     	                    
     	                	// isNull is true both when hunyan_list is missing and when it is JSON
     	                	// null; those halls get null price and id arrays.
     	                	if (!jsonItemsObject.isNull("hunyan_list")) {     	                		
     	                		isHavePlacePrice = true;
     	                		if (jsonItemsObject.toString().contains("hunyan_list")) {
     	                			JSONArray jsonArray2 = jsonItemsObject.getJSONArray("hunyan_list");
     	                			int itemNums2 = jsonArray2.length();
     	                			String[] arrPrice = new String[itemNums2];
     	                			String[] arrID = new String[itemNums2];
	     	                		// Price and id arrays are filled in step, so index j of each
	     	                		// refers to the same banquet option.
	     	                		for (int j = 0;j < itemNums2; j++) {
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
    	                	mHotelPlace.setPlaceAreas(strPlaceArea+strPlaceHigh);
    	                	mHotelPlace.setPlaceOrders(strPlaceOrderNums);
    	                	mHotelPlace.setPlaceDesks(strPlaceDeskNums);
    	                	mHotelPlace.setPlacePingMianTu(strPlacePingMianTu);
    	                	mHotelPlace.setPlaceDesksMax(strPlaceMaxDeskNums);
    	                	mHotelPlaces.add(mHotelPlace);
    	                	
     	                }
    	                // When prices exist but hall 0 has none, the hall grid gets no adapter and
    	                // stays empty.
    	                if (isHavePlacePrice) { 
    	                	
    	                	/* 稍作修改，设置默认第一个项被选中 */
    	                	if (mHotelPlaces.get(0).getArraryHnYanPrice()!=null) {
    	                		adapter_yanhuiting = new GridViewYanHuiTingAdapter(context, mHotelPlaces);               	            	            
     	            	    gridview_yanhuiting.setAdapter(adapter_yanhuiting);                		
	    	                
    	                	// Marks hall 0 as selected to match the entries added for it below.
    	                	GridViewYanHuiTingAdapter.isSelected.put(0, true);    	                	
    	                	}
    	        			
    	                } else {
	                		adapter_yanhuiting = new GridViewYanHuiTingAdapter(context, mHotelPlaces);               	            	            
 	            	        gridview_yanhuiting.setAdapter(adapter_yanhuiting);
 	            	        GridViewYanHuiTingAdapter.isSelected.put(0, true);
     	                }
    	                       	                
    	                /* ------- ------- ------- ------- ------- */
                        if (mHotelPlaces.isEmpty()) {
                        	return;
                        }
                        // Hall 0 is pre-selected with an empty title, which the deselect search in
                        // the grid click handler matches through its position 0 case.
                        adpAdapterYanhuiting.add(new YanhuitingListBean(mHotelPlaces.get(0).getPlaceId(),"",mHotelPlaces.get(0).getPlaceAreas(),mHotelPlaces.get(0).getPlaceOrders(),
                        		                                        mHotelPlaces.get(0).getPlaceDesks(),mHotelPlaces.get(0).getPlacePingMianTu(),mHotelPlaces.get(0).getArraryHnYanPrice()
                        		                                        ,mHotelPlaces.get(0).getArraryHnYanId(),mHotelPlaces.get(0).getPlaceDesksMax()));
    	                lvListViewYanhuiting.setAdapter(adpAdapterYanhuiting);
    	        		/* ------- ------- ------- ------- ------- */

                        
                        /* 价格栏 */
                        if (true) {
                			String[] priceData = mHotelPlaces.get(0).getArraryHnYanPrice();
                			String[]  hunyanID = mHotelPlaces.get(0).getArraryHnYanId();
                			if (priceData == null&&hunyanID==null) {
								priceData = new String[0];
								hunyanID = new String[0];
							}							
                			if (null == priceData || priceData.length == 0) {
                			} else {
                				for (int i = 0; i < priceData.length; i++) {
									int value1 = (int) Math.floor((Double
											.parseDouble(priceData[i])));
									// This path uses the "¥" sign while clicks use "￥";
									// updateCheck2 drops the first character either way, so both
									// parse alike.
									price_data_list.add("¥" + value1+","+hunyanID[i]);
								}
                				
                				price_adapter = new GridViewPriceAdapter(context,price_data_list);
                				mPriceGridView.setAdapter(price_adapter);
                				
                				/* 默认预约款框架向上对齐 ，这里直接把第一个获得到的价格一直添加进预约订单列表中 */                				                				
                				String[] tmpArr = price_data_list.get(0).toString().split(",");
                				String tmPrice = tmpArr[0];
                								
                				int selectCount;
        						/* 桌倍数，末端 */
        						int iDeskNums = Integer.parseInt(mHotelPlaces.get(0).getPlaceDesks());
        						if (iDeskNums>=15)
        							selectCount = 15;
        						else
        							selectCount =  iDeskNums;
                								    			    				    				
        						// The line is added with an empty hunyan id, and the id from the
        						// price entry is set on it two lines below.
        						adpAdapterYuYueInfo.add(new YuYueInfoListBean(mHotelPlaces.get(0).getPlaceName(),tmPrice,mHotelPlaces.get(0).getPlaceDesks(),selectCount,"",mHotelPlaces.get(0).getPlaceId()));
        						lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);

        						/* 为了将真实的 ID 加入到 易选中的元素中去 */
        				        adpAdapterYuYueInfo.datas.get(0).set_hun_yan_id(tmpArr[1]);
        				        
        				        /* 计算总金额 */        				        
        				        updateCheck2();
                			}
                						
                		}
                       // Reached only when parsing finished without an exception, so OK becomes
                       // usable only with loaded data.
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
    * Static so it can be called without an instance; it hands the adapter a bean carrying only a
    * price, a count of 1 and a hunyan id, and how the adapter changes an existing line is decided
    * by YuYueInfoListAdapter.update.
    */
   public static void updateCheck(String parmPrice,String hunYanID)
   {
	  // 用于增加或减少 相应的yuyueinfo项目数量
      
	  // 稍作修改，需要将真实的hunyanid 写入
	  adpAdapterYuYueInfo.update(new YuYueInfoListBean("",parmPrice,"",1,hunYanID,""));
	  lvListViewYuYueInfo.setAdapter(adpAdapterYuYueInfo);
      
      /* 这个目的是为了得到最后的结果值 */      
      updateCheck2();
      
   }
   
   /**
    * Sums count times price over all booking lines and rebuilds TmpList from scratch; for example
    * 15 × ￥1288 plus 2 × ￥999 gives 21318.0, and no lines give 0.0.
    */
   public static void updateCheck2()
   {
	      TmpList = new ArrayList<String>(); 
	      
	      List<YuYueInfoListBean> items = adpAdapterYuYueInfo.datas;
	      String tmp;
	      int tmPrice;
	      
	      float my = 0;
	      for (YuYueInfoListBean accountItem : items)
	      {
             // Drops the leading currency sign; the rest must be whole-number text, which holds
             // because every stored price was floored when built.
             tmp = accountItem.getStrPrice().substring(1);
			 tmPrice = Integer.parseInt(tmp);
	  		 my += (float)(accountItem.getCount() * tmPrice);

	  		 // 要点 将具体的yanhuitingid加入到 店套内 ///店铺号id,店铺详细id,预约张数
	  		 TmpList.add(String.valueOf(accountItem.getYhtID())+","+accountItem.get_hun_yan_id()+","+accountItem.getCount()); 	  		 
	  	}
	  		 
	  	txtMoneyTotal.setText(String.valueOf(my));
   }
   
   /**
    * Posts the booking as two maps keyed by place id: hunyan maps to hunyan id and zhushu to desk
    * count; a later line with the same place id replaces the earlier one in both maps.
    */
   private void SubmitOrderInfo(String[] parmKey,String[] parmValue1,String[] parmValue2,String parmUsrName,String parmUsrPwd) {
       AsyncHttpUtils client = new AsyncHttpUtils(context);
       String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=yuyuecheck&post_type=json&api_version=1.0";
       RequestParams params = new RequestParams();
       params.put("location_id", id_hotel);
       
       int tmpLen = parmKey.length;     
       Map<String, String> map = new HashMap<String, String>(); 
       // 循环添加
       for(int i = 0; i < tmpLen; i++) {
    	   map.put(parmKey[i], parmValue1[i]); 
       }
       params.put("hunyan", map);
       
       
       Map<String, String> map2 = new HashMap<String, String>();
       // 循环添加
       for(int i = 0; i < tmpLen; i++) {
    	   map2.put(parmKey[i], parmValue2[i]); 
       }
       params.put("zhushu", map2);
       
       params.put("mobile", parmUsrName);
       params.put("pwd", parmUsrPwd);
       params.put("dangqi", date_parm);
       client.post(url,params,new AsyncHttpResponseHandler() {

           @Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "预约提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
                   String result = new String(responseBody);
                   try {
                   	JSONObject jsonObject = new JSONObject(result);
   	                // The reply's status decides between the success dialog and a toast showing
   	                // the server's info text.
   	                boolean retStatus = jsonObject.getBoolean("status");
   	                String retTiShiInfo = jsonObject.getString("info");   	             
   	                 
   	                if (retStatus == true) {
   	                	
   	                	View view_custom_dlg = LayoutInflater.from(context).inflate(R.layout.dialog_sub_layout, null);
   	                	LinearLayout tv_sub_layout  = (LinearLayout)view_custom_dlg.findViewById(R.id.id_recordlayout);
   	                	
   		                TextView  tvDate = (TextView)view_custom_dlg.findViewById(R.id.tv_date);
   		                TextView  tvHotel = (TextView)view_custom_dlg.findViewById(R.id.tv_hotel);
   		                
   		                JSONObject jsonItemObject = jsonObject.getJSONObject("item");
   		                String strDate = jsonItemObject.getString("dangqi");
   		                tvDate.setText(strDate);
   		                
   		                String strHotelName = jsonItemObject.getString("location_name");
   		                tvHotel.setText(strHotelName);
   		                
	   	                // Each yuyueinfo string becomes one centred grey TextView in the dialog's
	   	                // record layout.
	   	                JSONArray jsonArr = jsonItemObject.getJSONArray("yuyueinfo");
	   	                int itemNums = jsonArr.length();
   		                for (int j = 0;j < itemNums; j++) {
   		                	String strYuYueInfo = jsonArr.getString(j);
   		                	TextView tv = new TextView(context);
   		                	tv.setTextColor(Color.rgb(0x8c, 0x8c, 0x8c));
   		                	tv.setGravity(Gravity.CENTER_HORIZONTAL);
   		                	tv.setText(strYuYueInfo);
   		                	tv_sub_layout.addView(tv);
   		                	
   		                }
   	                 
   	                	final MyAlertDialog myDlg = new MyAlertDialog(context,view_custom_dlg,R.style.dialog);
   	                	// Touches outside the dialog do not close it, so one of its two buttons
   	                	// must be used.
   	                	myDlg.setCanceledOnTouchOutside(false);
   	                	myDlg.show();
   	                	
   	                	Button btnJiXu = (Button) view_custom_dlg.findViewById(R.id.btn_jixu);
        	        	btnJiXu.setOnClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View v) {        						
        						((HotelDetailActivity)context).GetData(id_hotel,date_parm);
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
        	        	// Returns so the failure toast below is shown only when status is false.
        	        	return;
   	                } 
   	                Toast.makeText(context, retTiShiInfo,Toast.LENGTH_SHORT).show();
                   } catch (JSONException e) {
                       // A malformed reply is only logged, with no message to the user.
                       e.printStackTrace();
                   }
               }			
		  }
       });
   }   

}
