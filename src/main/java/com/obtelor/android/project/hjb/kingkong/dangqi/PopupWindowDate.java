/*
 * Shows a full-screen popup over a DangqiSearchActivity where the user picks a date on a calendar,
 * which shows the Gregorian date, its lunar (nongli) form and a per-day note read from the local
 * "nongli" SQLite table. showPopupWindow fills the views for the starting date through
 * InitSubCurDate, then each calendar pick rewrites gCurDate and the same three views. The OK
 * button accepts the current pick only if it is today or later, then pushes it into the host
 * activity, runs its search, saves it to preferences and dismisses the popup.
 */
package com.obtelor.android.project.hjb.kingkong.dangqi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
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

public class PopupWindowDate
{
	/**
	 * Host activity; the OK button writes the chosen date into its txtWeddingDate view and calls
	 * its SerchDataByDate method.
	 */
	DangqiSearchActivity mContext;
	
	PopupWindow popupWindow3;
	/**
	 * Date the popup opened with, in "yyyy.MM.dd" form; it seeds the views, the calendar month and
	 * the highlighted day.
	 */
	String gDate;
	/**
	 * Currently selected date in "y.m.d" form, set first to gDate and then by every calendar pick;
	 * the OK button reads it.
	 */
	String gCurDate;
	String gCurNongLi;
	
	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	TextView txtSomeData;
	
	
	/**
	 * The context is cast, so it must be a DangqiSearchActivity or construction fails with a
	 * ClassCastException.
	 */
	public PopupWindowDate(Context context)
	{
		this.mContext = (DangqiSearchActivity) context;
	}
	
	
	/**
	 * The date is split on "." and parsed with the pattern "yyyy.MM.dd", so it needs three
	 * dot-separated numeric parts, e.g. "2016.05.08".
	 */
	public void showPopupWindow(String date)
	{
		gDate=date;
		gCurDate = date;
		RelativeLayout layout3 =(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop3, null);
	
		popupWindow3 = new PopupWindow(mContext);
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		popupWindow3.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setOutsideTouchable(true);
		popupWindow3.setFocusable(true);
		popupWindow3.setContentView(layout3);	
		// Gravity.BOTTOM with MATCH_PARENT size anchors the popup to the main view, and
		// setFocusable lets the back key and outside touches reach it.
		popupWindow3.showAtLocation((View) mContext.findViewById(R.id.main),Gravity.BOTTOM, 80, 80); 
	
		
		//**获取titlebar的高度
		 Rect frame = new Rect();
		 mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		 // The top of the visible display frame equals the status bar height, so the title bar is
		 // pushed down by that much and is not drawn under the status bar.
		 int statusBarHeight = frame.top;
		 
		 RelativeLayout rlTitle = (RelativeLayout) layout3.findViewById(R.id.rll1);
		 setMargins(rlTitle, 0, statusBarHeight, 0, 0);
		 
		 ImageView img_back = (ImageView)layout3.findViewById(R.id.imgBack);
		 img_back.setOnClickListener(new View.OnClickListener()
		 	{	
				@Override
				public void onClick(View v)
				{
				
						popupWindow3.dismiss();
					
				}
		 	});
		
	
		//** 日期数据加载
		txtSubDate = (TextView)layout3.findViewById(R.id.txt_date);    
		txtSubNongLi1 = (TextView)layout3.findViewById(R.id.txt_nongli_1); 
		txtSubNongLi2 = (TextView)layout3.findViewById(R.id.txt_nongli_2); 
		txtSomeData = (TextView)layout3.findViewById(R.id.txtSomeData); 
				
		// Runs only after the four text views are looked up, because it writes into them.
		InitSubCurDate();
		
		DatePicker picker = (DatePicker)layout3.findViewById(R.id.main_dp);
		String[] tmpDate = gDate.split("\\.");
		int year = Integer.parseInt(tmpDate[0]);
		int month = Integer.parseInt(tmpDate[1]);
		// "2016.05.08" gives year 2016 and month 5, so the calendar opens on that month.
		picker.setDate(year, month);		// 日历控件加载指定日期
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener()
			{
				
				// 用户滑动日历控件,日期处理改变
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onDatePicked(String strDate)
				{	
					String[] tmpDateArr;
					tmpDateArr = strDate.split("-");
					// Stores the pick with "." separators so the OK button can turn it back into a
					// "-" date.
					gCurDate = tmpDateArr[0]+"."+tmpDateArr[1]+"."+tmpDateArr[2];    	   // 获取当前选择日期
					txtSubDate.setText(gCurDate);									//显示日期
					
					tmpDateArr = strDate.split("-");
					// This local array hides the gCurDate field; it only carries the "/" date key
					// as the query argument and leaves the field unchanged.
					String[] gCurDate = {tmpDateArr[0]+"/"+tmpDateArr[1]+"/"+tmpDateArr[2]}; 
					
					String pkName = mContext.getPackageName();
					SQLdm s = new SQLdm(pkName);
					SQLiteDatabase db = s.openDatabase(mContext);
					Cursor c = db.rawQuery("select data1 from nongli where date=?",gCurDate);
					
					String tmpData3 = null;
					if (c.moveToFirst())
					{
						tmpData3 = c.getString(c.getColumnIndex("data1"));
					}
					txtSomeData.setText(tmpData3);
					c.close();
					db.close();
					
					// 将公历转成农历
					 try {
						 // The picker's string is parsed as "yyyy-MM-dd" here; a ParseException is
						 // only logged, leaving the previous lunar text on screen.
						 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						 Date date = sdf.parse(strDate);
						 Calendar calendar = Calendar.getInstance();
						 calendar.setTime(date);
						 
						 Lunar tt = new Lunar(calendar);
						 gCurNongLi = tt.cyclical() + "年 " + tt.toString();
						 txtSubNongLi1.setText(gCurNongLi);
						 txtSubNongLi2.setText(tt.getYearGanZhi());
						 
					 } catch (ParseException e) {
					  e.printStackTrace();
					 }
					
				}
				
			});
			
			
		List<String> tmp4 = new ArrayList<String>();
		// parseInt drops leading zeros, so "2016.05.08" becomes "2016-5-8", marking the starting
		// day for the BG4 decoration drawn below.
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);
			
		picker.setDPDecor(new DPDecor()
		{
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint)
			{
				// Paints the marked day's cell with a grey rounded rectangle of radius 5.
				paint.setColor(Color.rgb(177, 177, 177));
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);
			}
		});
		
		Button btnOk = (Button)layout3.findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener ()
		{
			@Override
			public void onClick(View v)
			{
				Calendar curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				int mMonth = curDate.get(Calendar.MONTH)+1;
				int mDay = curDate.get(Calendar.DATE);
				// Today is built without zero padding, e.g. "2016-5-8", to be compared with the
				// picked date after both are parsed by Conver.ConverToDate.
				String today = String.valueOf(mYear)+"-"+mMonth+"-"+mDay;
			
				Calendar c1 = Calendar.getInstance();   
				Calendar c2 = Calendar.getInstance();  
					
				String tmpDate = gCurDate.replace(".", "-");
					
				try {
			    	c1.setTime(Conver.ConverToDate(today));  
			    	c2.setTime(Conver.ConverToDate(tmpDate));  
				} catch (Exception e) {
			    	// A parse failure of either date shows a format toast and leaves the popup
			    	// open.
			    	try {
			    		Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();
			    	} catch (Exception e2) {
			    		e2.printStackTrace();
			    		return;
					}	
					return;
				} 
				try {
			    	// A positive result means today is later than the pick and the date is
			    	// rejected; picking today itself (result 0) is accepted.
			    	int result = c1.compareTo(c2);   
			    	if(result>0){
			    		Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
			    		return;
			    	}
			    	
			    	mContext.txtWeddingDate.setText(gCurDate);    // 主页面日期显示
			    	mContext.SerchDataByDate(tmpDate);						// 主页面进行搜索操作
			    	
			    	
			    	//**保存日期
					SharedPreferences sp = mContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Saves the date with "-" separators under "my_date" in the private "mydate"
					// preferences; commit writes it before the popup closes.
					editor.putString("my_date",tmpDate);
					editor.commit();
					
					popupWindow3.dismiss();
					
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
		});
		 
	}
	
	 /**
	  * Changes margins only when the view's layout params support them; otherwise the view is left
	  * unchanged.
	  */
	 public void setMargins (View v, int l, int t, int r, int b)
	 {
		   if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		   {
		       ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		       p.setMargins(l, t, r, b);
		       v.requestLayout();
		   }
	  }
	
	
	//** 初始化日期及农历
	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate()
	{
		txtSubDate.setText(gDate);
		try
		{
			// Uses the same "yyyy.MM.dd" pattern as gDate, so a different format skips the lunar
			// text and the note lookup.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date date = sdf.parse(gDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());
			     
			 
			 String[] tmpDateArr2 = gDate.split("\\.");
			 String tmpDateStr1 = tmpDateArr2[1];
			 // Removes one leading zero from month and day, so "2016.05.08" gives the key
			 // "2016/5/8" used for the nongli table lookup.
			 if(tmpDateStr1.substring(0, 1).equalsIgnoreCase("0"))
			 {
				 tmpDateStr1 = tmpDateStr1.substring(1);
				 tmpDateArr2[1] = tmpDateStr1;
				 
			 }
			 String tmpDateStr2 = tmpDateArr2[2];
			 if(tmpDateStr2.substring(0, 1).equalsIgnoreCase("0"))
			 {
				 tmpDateStr2 = tmpDateStr2.substring(1);
				 tmpDateArr2[2] = tmpDateStr2;
			 }
			String[] gCurDate = {tmpDateArr2[0]+"/"+tmpDateArr2[1]+"/"+tmpDateArr2[2]}; 
			 
			String pkName = mContext.getPackageName();
			SQLdm s = new SQLdm(pkName);
			SQLiteDatabase db = s.openDatabase(mContext);
			// Only the first matching row is read; with no match the note view is set to null and
			// shows no text.
			Cursor c = db.rawQuery("select data1 from nongli where date=?",gCurDate);
			
			String tmpData3 = null;
			if (c.moveToFirst())
			{
				tmpData3 = c.getString(c.getColumnIndex("data1"));
			}
			txtSomeData.setText(tmpData3);
			c.close();
			db.close();
			 
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		
	}
	
	

}
