/*
 * Shows a full-screen popup over the WeddingHostList activity for choosing a single schedule date,
 * starting from a dotted year.month.day string. The starting date and each later pick fill the
 * same date, lunar and data text views: the lunar text comes from Lunar, and the data text comes
 * from the data1 column of the nongli table, looked up by a slash-separated date key. gCurDate and
 * gCurNongLi hold the latest pick. The OK button accepts gCurDate only if it is not earlier than
 * today; it then writes the date to the activity's header views and SharedPreferences, switches
 * the activity to search type 4 and installs a fresh adapter before closing the popup.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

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
import cn.aigestudio.datepicker.views.DatePicker.OnDatePickedListener;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.Conver;
import com.obtelor.android.project.hjb.utils.Lunar;
import com.obtelor.android.project.hjb.utils.SQLdm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopupWindowDateSelect {
	WeddingHostList mContext;
	PopupWindow popupWinDate;
	/**
	 * gDate keeps the date passed in. gCurDate starts equal to it and follows each pick in dotted
	 * form. gCurNongLi is the lunar text from the most recent successful parse, and the OK handler
	 * reads it.
	 */
	String gDate,gCurDate,gCurNongLi;
	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	TextView txtSomeData;
	
	/**
	 * The context must be a WeddingHostList, because the popup later reaches into that activity's
	 * fields and views; any other Context throws ClassCastException here.
	 */
	public PopupWindowDateSelect(Context context) {
		mContext = (WeddingHostList) context;
	}
	
	/**
	 * strDate needs at least three dot-separated numeric parts. Fewer parts throw
	 * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException in the parsing
	 * below. Each call inflates a new layout and replaces popupWinDate.
	 */
	public void showPopupWindowDate(String strDate) {
		gDate = strDate;
		gCurDate = strDate;
		RelativeLayout layoutDate = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop3, null);
		popupWinDate = new PopupWindow(mContext);
		
		// PopupWindow handles outside touches and the back key for dismissal only when a
		// background is set, at least on older platform versions, so an empty BitmapDrawable is
		// supplied.
		popupWinDate.setBackgroundDrawable(new BitmapDrawable());
		popupWinDate.setWidth(LayoutParams.FILL_PARENT);
		popupWinDate.setHeight(LayoutParams.FILL_PARENT);
		popupWinDate.setOutsideTouchable(true);
		popupWinDate.setFocusable(true);
		popupWinDate.setContentView(layoutDate);
		// ll_main only supplies the window token; the placement comes from the gravity and the
		// offsets.
		popupWinDate.showAtLocation((View) mContext.findViewById(R.id.ll_main), Gravity.BOTTOM, 80, 80);
		
		Rect frame = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the status bar height. With a 48 px status bar, for example, the title bar
		// is pushed down 48 px so the full-screen popup's title is not covered.
		int statusBarHeight = frame.top;
		RelativeLayout rlTitle = (RelativeLayout) layoutDate.findViewById(R.id.rll1);
		setMargins(rlTitle, 0, statusBarHeight, 0, 0);
		
		ImageView img_back = (ImageView) layoutDate.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWinDate.dismiss();
			}
		});
		
		// These four views must be looked up before InitSubCurDate runs, because it writes to all
		// of them.
		txtSubDate = (TextView) layoutDate.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView) layoutDate.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView) layoutDate.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layoutDate.findViewById(R.id.txtSomeData);
		InitSubCurDate();
		
		DatePicker picker = (DatePicker) layoutDate.findViewById(R.id.main_dp);
		// Only the year and month go to the picker, so it opens on the month of the given date; a
		// month part of "03" parses to 3.
		String [] tmpDate = gDate.split("\\.");
		int year = Integer.parseInt(tmpDate[0]);
		int month = Integer.parseInt(tmpDate[1]);
		picker.setDate(year, month);
		
		// Single mode, so each tap reports exactly one date to onDatePicked.
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new OnDatePickedListener() {
			
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onDatePicked(String strDate) {
				// The picked date arrives hyphen-separated and is re-joined with dots, so gCurDate
				// keeps the same form as the string passed in.
				String [] tmpDateArr = strDate.split("-");
				gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "." + tmpDateArr[2];
				txtSubDate.setText(gCurDate);
				
				// 相克等甲乙丙丁信息查询
				tmpDateArr = strDate.split("-");
				// The nongli lookup key uses slashes and is passed as a bound argument rather than
				// concatenated into the SQL.
				String data1 = tmpDateArr[0] + "/" + tmpDateArr[1] + "/" + tmpDateArr[2];
				String[] gCurDate2 = {data1};
				String pkName = mContext.getPackageName();
				SQLdm s = new SQLdm(pkName);
				// A database is opened and closed on every pick, and the cursor is closed before
				// the database.
				SQLiteDatabase mydata = s.openDatabase(mContext);
				Cursor cursor = mydata.rawQuery("select data1 from nongli where date=?", gCurDate2);
				String tmpData3= null;
				// If no row matches, tmpData3 stays null and the data text view shows empty.
				if(cursor.moveToFirst())
					tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
				txtSomeData.setText(tmpData3);
				cursor.close();
				mydata.close();
				
				// 农历信息查询
				try{
					//根据公历日期求农历时间
					SimpleDateFormat sdf =new   SimpleDateFormat("yyyy-MM-dd");
			        // SimpleDateFormat is lenient by default, so a month or day without zero
			        // padding still parses.
			        Date date = sdf.parse(strDate);
			        Calendar calendar =  Calendar.getInstance();
					calendar.setTime(date);            
					Lunar tt = new Lunar(calendar);
					// If parsing fails, gCurNongLi keeps its previous value and the lunar views
					// are left unchanged.
					gCurNongLi=tt.cyclical()+"年 "+tt.toString();
					txtSubNongLi1.setText(gCurNongLi);
					txtSubNongLi2.setText(tt.getYearGanZhi());
				}catch(ParseException pe){
					pe.printStackTrace();
				}
			}
		});
		// Only the starting date gets the BG4 decor, e.g. "2016.03.05" becomes "2016-3-5".
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
		// The decor list is set on the DPCManager singleton, not on this picker instance.
		DPCManager.getInstance().setDecorBG4(tmp4);
		picker.setDPDecor(new DPDecor(){
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				// Each date in the BG4 list gets a grey rounded rectangle with corner radius 5
				// that fills the cell's bounds, copied into a RectF for drawRoundRect.
				paint.setColor(Color.rgb(177, 177, 177));
				RectF r2 = new RectF();
                r2.left = rect.left;
                r2.top = rect.top;
                r2.right = rect.right;
                r2.bottom = rect.bottom;
                canvas.drawRoundRect(r2, 5, 5, paint);
			}

		});
		
		Button btnOk = (Button) layoutDate.findViewById(R.id.ok);
		btnOk.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Calendar curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so 1 is added to match the month numbers used in
				// gCurDate.
				int mMonth = curDate.get(Calendar.MONTH)+1;
				int mDay = curDate.get(Calendar.DAY_OF_MONTH); 
	    		String today = mYear+"-"+mMonth+"-"+mDay;
	    		Calendar c1 = Calendar.getInstance();
	    		Calendar c2 = Calendar.getInstance();
				// The hyphen form goes through the same Conver.ConverToDate call as today, and it
				// is also the value saved under my_date.
				String tmpDate = gCurDate.replace(".", "-");
	    		try {  
	    			c1.setTime(Conver.ConverToDate(today));  
	    			c2.setTime(Conver.ConverToDate(tmpDate));  
	    		} catch (Exception e3) {  
	    			try {
						Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					return;
	    		}  
	    		int result = 0;
				try {
					// compareTo is positive only when today's converted date is later than the
					// picked one, so equal dates are accepted.
					result = c1.compareTo(c2);
					if (result > 0) {
						Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
						return;
					}
					//档期满日期
					mContext.txtTopMenu.setText(gCurDate );
					//档期满农历
					mContext.txtNongLi.setVisibility(View.VISIBLE);
					// If nothing was picked, this is the lunar text of the starting date.
					mContext.txtNongLi.setText(gCurNongLi);
					//档期满日期SP
					SharedPreferences sp = mContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
					Editor editor = sp.edit();  
					editor.putString("my_date", tmpDate);
					editor.commit();
					// 查询监听
					mContext.mListView.removeFooterView(mContext.appendItemLine);
					mContext.mListView.addFooterView(mContext.appendItemLine, null, false);
					// The search type and the hyphenated schedule date are stored on the activity
					// before the new adapter and request service are built from it.
					mContext.flagTypeOfSearch = 4;
					mContext.retScheduleDate = gCurDate.replace(".", "-");
		            mContext.mAdapter = new WeddingPageListViewAdapter(mContext, new WedingDataPageReuqest(mContext));
		            mContext.mListView.setAdapter(mContext.mAdapter);
		            // The popup is dismissed only on this path; a date earlier than today or an
		            // exception leaves it open.
		            popupWinDate.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}  
			}
			
		});
	}

	/**
	 * Margins change only when the view's layout params support them; otherwise nothing happens.
	 * requestLayout applies the new margins.
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	
	/**
	 * Fills the views for the starting date gDate, parsed with the dotted yyyy.MM.dd pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate() {
		txtSubDate.setText(gDate);
		
		try{
			//根据公历日期求农历时间
			SimpleDateFormat sdf =new   SimpleDateFormat("yyyy.MM.dd");
	        Date date = sdf.parse(gDate);
	        Calendar calendar =  Calendar.getInstance();
			calendar.setTime(date);            
			Lunar tt = new Lunar(calendar);
			gCurNongLi=tt.cyclical()+"年 "+tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());
			
			// 相克等信息
			String [] tmpDateArr2 = gDate.split("\\.");
			String tmpDateStr1 = tmpDateArr2[1];
			if (tmpDateStr1.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateArr2[1] = tmpDateStr1.substring(1);
			}
			String tmpDateStr2 = tmpDateArr2[2];
			if (tmpDateStr2.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateArr2[2] = tmpDateStr2.substring(1);
			}
			String tmpDataDate = tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/" + tmpDateArr2[2];
			String[] gCurDate2 = {tmpDataDate};
			String pkName = mContext.getPackageName();
			SQLdm s = new SQLdm(pkName);
			SQLiteDatabase mydata = s.openDatabase(mContext);
			Cursor cursor = mydata.rawQuery("select data1 from nongli where date=?", gCurDate2);
			String tmpData3= null;
			if(cursor.moveToFirst())
				tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
			txtSomeData.setText(tmpData3);
			cursor.close();
			mydata.close();
			
		}catch(ParseException pe){
			pe.printStackTrace();
		}
	}
	
}
