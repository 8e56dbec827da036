/*
 * Shows a full-screen popup over the hotel detail activity where the user picks a date and sees
 * that hotel's booking schedule. When it opens, on each date pick and on each month change,
 * GetData fetches one month of per-day status from the server. It stores one HotelScheduleModel
 * per day in mHotelPlaces, records that month in gLoadedMonth, and passes three day lists to
 * DPCManager so the picker colours those days. Picking a date also reads a text row from the local
 * "nongli" SQLite table and computes lunar labels with Lunar. The OK button rejects dates before
 * today, then pushes the date back to the activity and to shared preferences, and refetches.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;
import cn.aigestudio.datepicker.views.MonthView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Conver;
import com.obtelor.android.project.hjb.utils.Lunar;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.SQLdm;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档期查询的pop
 */
public class PopupWindow4ScheduleSearch{
	
	HotelDetailActivity mContext;
	PopupWindow popupWindow4;
	//search by date
	DatePicker picker;
	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	/**
	 * Picked date in dot form year.month.day, the form GetData splits on; the OK button converts
	 * it to dashes.
	 */
	String gCurDate;
	String gCurNongLi;
	String gYear;
	String gMonth;
	String gDate;
	String gHotelName;
	ArrayList<HotelScheduleModel> mHotelPlaces;
	TextView txtPlaceOrders1;
	TextView txtPlaceOrders2;
	TextView txtSomeData;
	/**
	 * Month held in mHotelPlaces as year.month with no leading zero, e.g. "2016.3". It is null
	 * while a response is parsed and stays null if parsing fails.
	 */
	String gLoadedMonth;
	
	
	/**
	 * The context must be a HotelDetailActivity, since its views, fields and GetData are used
	 * directly; any other Context fails the cast here.
	 */
	public PopupWindow4ScheduleSearch(Context context){
		mContext = (HotelDetailActivity)context;
	}
	
	/**
	 * date must be "year.month.day" with three numeric dot-separated parts, because it is split
	 * and parsed below and again in GetData.
	 */
	public void showPopupWindow4(String strHotelName, String date, final String hotelID){
		gHotelName = strHotelName;
		gDate = date;
		gCurDate = date;
		RelativeLayout layout4 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop4_schedule_search, null);
		popupWindow4 = new PopupWindow(mContext);  
		// A background is set so that touches outside the popup and the back key can dismiss it
		// through the outside-touch and focus settings that follow.
		popupWindow4.setBackgroundDrawable(new BitmapDrawable());
		popupWindow4.setWidth(LayoutParams.MATCH_PARENT);  
		popupWindow4.setHeight(LayoutParams.MATCH_PARENT); 
		popupWindow4.setOutsideTouchable(true); 
		popupWindow4.setFocusable(true);
		popupWindow4.setContentView(layout4);
		popupWindow4.showAtLocation((View) mContext.findViewById(R.id.rl_main), Gravity.BOTTOM, 80, 80);  
		
		//获取状态栏高度
		Rect frame = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the status bar height. It becomes the title
		// bar's top margin so the full-screen popup does not draw the title under the status bar.
		int statusBarHeight = frame.top;  
		//重新设定主layout的边距
		RelativeLayout rlTitle = (RelativeLayout)layout4.findViewById(R.id.rll1);
		this.setMargins(rlTitle, 0, statusBarHeight, 0, 0);
		TextView txtTitle = (TextView)layout4.findViewById(R.id.txt_tips);
		txtTitle.setText(gHotelName);
		ImageView img_back = (ImageView)layout4.findViewById(R.id.imgBack);  
		//监听返回键
		img_back.setOnClickListener(new OnClickListener() {  
			
			@Override  
			public void onClick(View v) {  
				popupWindow4.dismiss();  
			}  
		});  
		
		txtSubDate = (TextView)layout4.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView)layout4.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView)layout4.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layout4.findViewById(R.id.txtSomeData);
		txtPlaceOrders1 = (TextView)layout4.findViewById(R.id.txt_place_order_1);
		txtPlaceOrders2 = (TextView)layout4.findViewById(R.id.txt_place_order_2);
		//初始化副标题
		InitSubCurDate();
		if(NetReceiver.isConected){
			//获取当天档期状态
			GetData(hotelID, date);
		}
		picker = (DatePicker)layout4.findViewById(R.id.main_dp);
		// split takes a regex, so the dot is escaped; an unescaped "." would match every character
		// and leave no parts.
		String[] tmpDateArr1 = date.split("\\.");
		int year = Integer.parseInt(tmpDateArr1[0]);
		int month = Integer.parseInt(tmpDateArr1[1]);
		gYear = String.valueOf(year);
		picker.setDate(year, month);
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDatePicked(String strDate) {
				// The picker reports "year-month-day"; it is rebuilt with dots so GetData and the
				// OK button can use it.
				String[] tmpDateArr = strDate.split("-");
				gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "." + tmpDateArr[2];
				txtSubDate.setText(gCurDate);

				// 查询老黄历
				// 查询用的日期为 年/月/日 形式
				String[] strcodeData = strDate.split("-");
				// The table is looked up by year/month/day joined with slashes, e.g. "2016-3-8"
				// becomes "2016/3/8".
				String[] tmpdata = {strcodeData[0] + "/" + strcodeData[1] + "/" + strcodeData[2]};
				// 获取包名
				String strPkname = mContext.getPackageName();
				// 打开数据库
				SQLdm s = new SQLdm(strPkname);
				// 查询数据库
				SQLiteDatabase db = s.openDatabase(mContext);
				Cursor cursor = db.rawQuery("select data1 from nongli where date=?",tmpdata);

				// 接收返回的数据
				String tmpData3 = null;
				// When no row matches, tmpData3 stays null and the text view is emptied.
				if (cursor.moveToFirst()) {
					tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
				} 
				//将数据填充到布局上
				txtSomeData.setText(tmpData3);
				//关闭对象（这里是关闭cursor）
				cursor.close();
				db.close();
				
				try {
					// Lenient parsing also accepts unpadded parts such as "2016-3-8". On a
					// ParseException the lunar labels keep their previous values.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
					Date date = sdf.parse(strDate); 
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					Lunar tt=new Lunar(calendar);
					gCurNongLi = tt.cyclical() + "年 " + tt.toString();
					txtSubNongLi1.setText(gCurNongLi);
					txtSubNongLi2.setText(tt.getYearGanZhi());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//显示余桌数量
				int position = Integer.parseInt(tmpDateArr[2]) - 1 ;
				String pickedMonth = Integer.parseInt(tmpDateArr[0]) + "." + Integer.parseInt(tmpDateArr[1]);
				// Counts are shown from the cached list only when it holds the picked month and
				// the day is in range. Example: picking 2016-4-8 while gLoadedMonth is "2016.3"
				// skips this, and the fetch below fills the counts in.
				if (mHotelPlaces != null && pickedMonth.equals(gLoadedMonth) && position < mHotelPlaces.size()) {
					txtPlaceOrders1.setText("大宴会厅(" + mHotelPlaces.get(position).getMainPlaceOrders() + ")");
					txtPlaceOrders2.setText("辅宴会厅(" + mHotelPlaces.get(position).getSecondPlaceOrders() + ")");
				}
				
				// Refetches on every pick, even within the loaded month, and the response shows
				// the picked day's counts.
				if(NetReceiver.isConected){
					//获取当月档期
					GetData(hotelID, gCurDate);
				}
			}
		});
		// The opening date, unpadded by parseInt (e.g. "2016-3-8"), goes into DPCManager's fourth
		// decor list.
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDateArr1[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);
		// All four decor callbacks fill the cell rect with a 5-pixel rounded rectangle and differ
		// only in colour: light grey, salmon, red-orange and mid grey.
		picker.setDPDecor(new DPDecor() {

			@Override
			public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(241, 241, 241));
				RectF r2=new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5f, 5f, paint);
			}

			@Override
			public void drawDecorBG2(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(255, 178, 158));
				RectF r2=new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5f, 5f, paint);
			}

			@Override
			public void drawDecorBG3(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(255, 118, 102));
				RectF r2=new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5f, 5f, paint);
			}
			
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(177, 177, 177));
				RectF r2=new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5f, 5f, paint);
			}
		});
		// Year changes are recorded in gYear before any month change reads it. A month change
		// refetches starting from day 1 of the newly shown month.
		picker.monthView.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
			@Override
			public void onYearChange(int year) {
				String tmp = String.valueOf(year);
				if (tmp.startsWith("-")) {
					// For a negative year the minus sign is replaced with the picker's BC title
					// text.
					tmp = tmp.replace("-", picker.mLManager.titleBC());
				}
				picker.tvYear.setText(tmp);
				gYear = String.valueOf(year);
			}

			@Override
			public void onMonthChange(int month) {
				picker.tvMonth.setText(picker.mLManager.titleMonth()[month - 1]);
				gMonth = String.valueOf(month);
				if(NetReceiver.isConected){
					//获取当月档期
					GetData(hotelID, gYear + "." + gMonth + "." + "1");
				}
			}
		});
		Button btnOk = (Button)layout4.findViewById(R.id.ok);
		btnOk.setOnClickListener(new OnClickListener() {  

			@Override  
			public void onClick(View arg0) {
				// Today is built as unpadded "year-month-day", the same dash form tmpDate gets
				// below, so both go through the same conversion.
				Calendar curDate = Calendar.getInstance();  
				int mYear = curDate.get(Calendar.YEAR);  
				int mMonth = curDate.get(Calendar.MONTH) + 1;  
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);  
				String today = mYear + "-" + mMonth + "-" + mDay;  

				//计算选择日期与当前日期的比较 
				//选择的日期不能在当前日期之前
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				String tmpDate = gCurDate.replace(".", "-");
				try {
					c1.setTime(Conver.ConverToDate(today));
					c2.setTime(Conver.ConverToDate(tmpDate));
				} catch (Exception e1) {
					try {
						Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();	
					} catch (Exception e2) {
						e2.printStackTrace();
						return;
					}
					return;
				}
				try {
					int result = c1.compareTo(c2);
					// A positive result means today is after the picked date, so the pick is
					// rejected. Only a positive result is rejected, so equal dates pass.
					if (result > 0){
						Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
						return;
					}
					//设置公历的时间到topmenu 
					mContext.txtTopMenu.setText(gCurDate);
					//设置农历的公共属性
					mContext.txtNongLi.setText(gCurNongLi);
					// Saved in dash form under "my_date" in the "mydate" preferences. commit
					// writes synchronously before the refetches.
					SharedPreferences sp = mContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
					Editor editor = sp.edit();
					editor.putString("my_date", tmpDate);
					editor.commit();
					mContext.gDate = gCurDate;
					//重新获取档期
					GetData(hotelID, gCurDate);
					mContext.GetData(hotelID, gCurDate);
					
					// Dismissed only after every update above succeeds. Any exception in this
					// block is logged and leaves the popup open.
					popupWindow4.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}  
		});
	}
	
	/**
	 * 设置layout的边距
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
		// Views whose layout params carry no margins are left unchanged without notice.
		if (v.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	
	/**
	 * 初始化副标题
	 */
	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate(){
		// Set before the try, so the date text appears even if parsing fails below.
		txtSubDate.setText(gDate);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");  
			// A ParseException here skips both the lunar labels and the table lookup below, since
			// both sit inside this try.
			Date date = sdf.parse(gDate); 
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt=new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());
			
			// 查询老黄历
		    // 查询用的日期为 年/月/日 形式，月和日去掉前导0
		    String[] strcodeData = gDate.split("\\."); 
		    String str1=strcodeData[1];
		    if (str1.substring(0,1).equalsIgnoreCase("0")) {
		    	strcodeData[1]=str1.substring(1);
		    }
		    
		    String str2=strcodeData[2];
		    if (str2.substring(0,1).equalsIgnoreCase("0")) {
		    	strcodeData[2]=str2.substring(1);
		    }
		    String[] tmpdata = {strcodeData[0] + "/" +strcodeData[1] + "/" + strcodeData[2]};
		    // 获取包名
		    String strPkname = mContext.getPackageName();
		    // 打开数据库
		    SQLdm s = new SQLdm(strPkname);
		    // 查询数据库
		    SQLiteDatabase db = s.openDatabase(mContext);
		    Cursor cursor = db.rawQuery("select data1 from nongli where date=?",tmpdata);

		    // 接收返回的数据
		    String tmpData3 = null;
		    if (cursor.moveToFirst()) {
		        tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
		    } 
		    //将数据填充到布局上
		    txtSomeData.setText(tmpData3);
		    //关闭对象（这里是关闭cursor）
		    cursor.close();
		    db.close();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 网路获取档期
	 * @param parmHotelID 酒店ID
	 * @param parmDate 日期
	 */
	public void GetData(String parmHotelID, String parmDate){
		AsyncHttpUtils client = new AsyncHttpUtils(mContext);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=dangqi&post_type=json&api_version=1.0";  
		String[] tmpDateArr = parmDate.split("\\."); 
		RequestParams params = new RequestParams();  
		params.put("location_id", parmHotelID);
		params.put("yy", tmpDateArr[0]);
		params.put("mm", tmpDateArr[1]);
		params.put("mobile", mContext.gMobile);
		params.put("pwd", mContext.gPwd);
		client.post(url, params ,    
				new AsyncHttpResponseHandler(){  
			@Override  
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {  
				// A success callback with any status other than 200 is ignored, so the previous
				// data stays.
				if (statusCode == 200) {  
					String result = new String(responseBody);  
					try {  
						JSONObject jsonObject = new JSONObject(result);  
						
						// "item" is expected to hold keys "1" to n, one per day. A missing key
						// throws JSONException, which is caught and leaves the list partly built.
						JSONObject jsonObject2 = jsonObject.getJSONObject("item");  
						
						int itemNums = jsonObject2.length();
						// Cleared before the list is rebuilt and set only after every day parses,
						// so onDatePicked never indexes a list that failed midway.
						gLoadedMonth = null;
						
						//处理每天档期状态
						mHotelPlaces = new ArrayList<HotelScheduleModel>();  
						for(int i = 0; i < itemNums ;i++ ){
							HotelScheduleModel mHotelPlace = new HotelScheduleModel();
							JSONObject jsonItemsObject = jsonObject2.getJSONObject(i + 1 + "");
							// isNull is true for a missing key as well as a JSON null. Either way
							// the literal text "null" is stored and shown, e.g. "大宴会厅(null)".
							if(!jsonItemsObject.isNull("zhuting_status_format")){
								String strMainPlaceOrders = jsonItemsObject.getString("zhuting_status_format");
								mHotelPlace.setMainPlaceOrders(strMainPlaceOrders);
							}
							else{
								mHotelPlace.setMainPlaceOrders("null");
							}
							if(!jsonItemsObject.isNull("futing_status_format")){
								String strSecondPlaceOrders = jsonItemsObject.getString("futing_status_format");
								mHotelPlace.setSecondPlaceOrders(strSecondPlaceOrders);
							}
							else{
								mHotelPlace.setSecondPlaceOrders("null");
							}
							// dangqi_status is required: getString throws if it is absent, which
							// ends parsing.
							String strDangQiStatus = jsonItemsObject.getString("dangqi_status");
							mHotelPlace.setDangQiStatus(strDangQiStatus);
							mHotelPlaces.add(mHotelPlace);
						}
						gLoadedMonth = Integer.parseInt(tmpDateArr[0]) + "." + Integer.parseInt(tmpDateArr[1]);
						//显示指定日期的 档期信息
						int position = Integer.parseInt(tmpDateArr[2]) - 1 ;
						txtPlaceOrders1.setText("大宴会厅(" + mHotelPlaces.get(position).getMainPlaceOrders() + ")");
						txtPlaceOrders2.setText("辅宴会厅(" + mHotelPlaces.get(position).getSecondPlaceOrders() + ")");
						
						//配置档期状态数据到datepicker上
						List<String> tmpList1 = new ArrayList<String>();
						List<String> tmpList2 = new ArrayList<String>();
						List<String> tmpList3 = new ArrayList<String>();
						// Month unpadded so the strings match the picker's "year-month-day" form;
						// the year is used as passed.
						String tmpMonth = "" + Integer.parseInt(tmpDateArr[1]);
						
						// Status "0", "1" and "2" sort days into three lists; any other value
						// gives no decor. Example: index 4 with status "1" adds "2016-3-5" to
						// tmpList2.
						for(int j=0;j<itemNums;j++){
							String status = mHotelPlaces.get(j).getDangQiStatus();
							if(status.equalsIgnoreCase("0")){
								int iDay = j + 1;
								tmpList1.add(tmpDateArr[0] + "-" + tmpMonth + "-" + iDay);
							}
							else if(status.equalsIgnoreCase("1")){
								int iDay = j + 1;
								tmpList2.add(tmpDateArr[0] + "-" + tmpMonth + "-" + iDay);
							}
							else if(status.equalsIgnoreCase("2")){
								int iDay = j + 1;
								tmpList3.add(tmpDateArr[0] + "-" + tmpMonth + "-" + iDay);
							}
						}
						
						DPCManager.getInstance().setDecorBG(tmpList1);
						DPCManager.getInstance().setDecorBG2(tmpList2);
						DPCManager.getInstance().setDecorBG3(tmpList3);
						
						// Redraws the picker so the new decor lists take effect.
						picker.invalidate();
						
					} catch (JSONException e) {  
						e.printStackTrace();  
					}  
				}  
			}  

			@Override  
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {  
				// Failures are only logged; the views keep whatever they showed before.
				error.printStackTrace(); 
			}  
		});  
	}
}
