/*
 * Shows a full-screen date picker popup over a WeddingCarList screen, opening on a dotted date
 * such as "2016.05.08". It shows the chosen date, its lunar-calendar text from Lunar, and a data1
 * text looked up in the nongli table. gDate keeps the opening date, gCurDate the latest pick and
 * gCurNongLi that pick's lunar text. InitSubCurDate fills the header before any pick, and the
 * picker listener refreshes it after each pick. The OK button refuses a date before today.
 * Otherwise it writes the date to the activity's labels, the "mydate" preferences and retDate,
 * rebuilds the list adapter and closes the popup.
 */
package com.obtelor.android.project.hjb.car.list;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class PopupWindowCarDateSelect {
	/**
	 * Set by the constructor's cast, so the Context passed in must be a WeddingCarList; the OK
	 * button writes into its fields.
	 */
	WeddingCarList mContext;
	PopupWindow popupWinDate;

	/**
	 * Opening date in dotted form; picks never change it.
	 */
	String gDate;
	/**
	 * Latest chosen date in dotted form, starting as gDate; this is what the OK button checks and
	 * stores.
	 */
	String gCurDate;
	/**
	 * Lunar text built as "<cyclical>年 <lunar date>"; OK copies it to the activity's txtNongLi.
	 */
	String gCurNongLi;
	
	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	TextView txtSomeData;
	
	public PopupWindowCarDateSelect(Context context) {
		super();
		mContext = (WeddingCarList) context;
	}
	
	/**
	 * The date must have three dot-separated numbers, or parseInt or the array index below throws.
	 */
	public void showPopupWindowDate(String date) {
		gDate = date;
		gCurDate = date;
		
		RelativeLayout layoutDate = (RelativeLayout) LayoutInflater.from(
				mContext).inflate(R.layout.pop3, null);
		popupWinDate = new PopupWindow(mContext);
		// The empty background, together with outside-touchable and focusable, lets an outside
		// touch or Back close the popup on older platform versions.
		popupWinDate.setBackgroundDrawable(new BitmapDrawable());
		popupWinDate.setWidth(LayoutParams.MATCH_PARENT);
		popupWinDate.setHeight(LayoutParams.MATCH_PARENT);
		popupWinDate.setOutsideTouchable(true);
		popupWinDate.setFocusable(true);
		popupWinDate.setContentView(layoutDate);

		popupWinDate.showAtLocation((View) mContext.findViewById(R.id.ll_main),
				Gravity.BOTTOM, 80, 80);
		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The visible frame starts below the status bar, so its top is the status bar height;
		// pushing the title row down by it keeps the row out from under the bar while the popup
		// fills the screen.
		int statusBarHeight = frame.top;

		RelativeLayout rlTitle = (RelativeLayout) layoutDate
				.findViewById(R.id.rll1);
		setMargins(rlTitle, 0, statusBarHeight, 0, 0);

		ImageView img_back = (ImageView) layoutDate
				.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWinDate.dismiss();
			}
		});
		
		txtSubDate = (TextView)layoutDate.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView)layoutDate.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView)layoutDate.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView)layoutDate.findViewById(R.id.txtSomeData);
		
		// Must run after the four TextViews above are bound, since it writes to them.
		InitSubCurDate();
		
		DatePicker picker = (DatePicker) layoutDate.findViewById(R.id.main_dp);
		
		String[] tmpDate = gDate.split("\\.");
		int year = Integer.parseInt(tmpDate[0]);
		int month = Integer.parseInt(tmpDate[1]);
		// The month is parsed as an int, so "05" opens the picker on month 5.
		picker.setDate(year, month);
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new OnDatePickedListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDatePicked(String date) {
				
				// The picker reports the date with dashes; it is turned into the dotted form used
				// for display and for gCurDate.
				String[] tmpDateArr = date.split("-");
				gCurDate = tmpDateArr[0]+"."+tmpDateArr[1]+"."+tmpDateArr[2];
				txtSubDate.setText(gCurDate);
				
				String[] tmpDateArr2 = date.split("-");
				// The nongli table is keyed by slash-separated dates; the one-element array binds
				// the ? placeholder.
				String[] gCurDate2 = {tmpDateArr2[0]+"/"+tmpDateArr2[1]+"/"+tmpDateArr2[2]};
				String pkName =  mContext.getPackageName();
				SQLdm s = new SQLdm(pkName);
				SQLiteDatabase db =s.openDatabase(mContext);
				Cursor cursor = db.rawQuery("select data1 from nongli where date=?",gCurDate2);  
				// With no matching row this stays null, and setText(null) shows empty text.
				String tmpData3 = null;
				if(cursor.moveToFirst()){
					tmpData3 = cursor.getString(cursor.getColumnIndex("data1")); 
				}
				txtSomeData.setText(tmpData3);
				cursor.close();  
				// Each pick opens and closes its own database connection.
				db.close();
				
				try {
					// Lenient numeric parsing also accepts single-digit parts such as "2016-5-8";
					// on ParseException the lunar labels and gCurNongLi keep the previous date's
					// values.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d = sdf.parse(date);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(d);
					Lunar tt = new Lunar(calendar);
					gCurNongLi = tt.cyclical() + "年 "+ tt.toString();
					txtSubNongLi1.setText(gCurNongLi);
					txtSubNongLi2.setText(tt.getYearGanZhi());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Only the opening date, with dashes (e.g. "2016-5-8"), is marked for BG4, which
		// drawDecorBG4 paints as a grey rounded rectangle.
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);

		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(0xb1, 0xb1, 0xb1));
				RectF rectF = new RectF();
				rectF.left = rect.left;
				rectF.top = rect.top;
				rectF.right = rect.right;
				rectF.bottom = rect.bottom;
				canvas.drawRoundRect(rectF, 5, 5, paint);
			}
		});
		
		Button btnOk = (Button) layoutDate.findViewById(R.id.ok);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar.MONTH is zero-based, hence +1; on 8 May 2016 today becomes "2016-5-8".
				final Calendar curDate = Calendar.getInstance();
				final int mYear = curDate.get(Calendar.YEAR);
				final int mMonth = curDate.get(Calendar.MONTH) + 1;
				final int mDay = curDate.get(Calendar.DAY_OF_MONTH);
				
				String today = mYear + "-" + mMonth + "-" + mDay + "";
				Calendar c1 = Calendar.getInstance(); // 当前日期
				Calendar c2 = Calendar.getInstance(); // 定义时间
				
				// Dashed form of the chosen date, e.g. "2016.5.8" becomes "2016-5-8"; it is also
				// what gets saved to preferences.
				String tmpDate = gCurDate.replace(".", "-");
				try {
					// If either string fails to convert, a format toast appears and the popup
					// stays open.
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
					// A positive result means today is after the chosen date. With today 2016-5-8,
					// choosing 2016-5-7 gives a positive result and the toast, while choosing
					// today compares equal and is accepted.
					int result = c1.compareTo(c2);
					if (result > 0) {
						Toast.makeText(mContext, "档期应在今日之后!",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						mContext.txtTopMenu.setText(gCurDate);
						mContext.txtNongLi.setVisibility(View.VISIBLE);
						mContext.txtNongLi.setText(gCurNongLi);
						
						SharedPreferences sp = mContext.getSharedPreferences("mydate",Activity.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putString("my_date", tmpDate);
						// commit writes the preference synchronously before the list is rebuilt.
						editor.commit();
						
						// Removing first stops a second copy of the footer from being added; the
						// false makes it unselectable.
						mContext.mListView.removeFooterView(mContext.appendItemLine);
						mContext.mListView.addFooterView(mContext.appendItemLine, null, false);
						mContext.retDate = gCurDate.replace(".", "-");
						// A new adapter and request service replace the old ones so the list
						// starts over; the footer is re-added before setAdapter, which platform
						// versions before 4.4 require.
						mContext.mAdapter = new WeddingCarListAdapter(mContext,new WedingCarDataReuqest(mContext));
						mContext.mListView.setAdapter(mContext.mAdapter);
						
						popupWinDate.dismiss();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Does nothing when the view's layout params carry no margins; requestLayout makes a change
	 * take effect.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof MarginLayoutParams) {
			MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
	
	/**
	 * Fills the header for gDate. Unlike the pick listener, it strips one leading zero from month
	 * and day before the lookup, so "2016.05.08" queries "2016/5/8".
	 */
	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate(){
		txtSubDate.setText(gDate);
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date d = sdf.parse(gDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 "+ tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());
			
			String[] tmpDateArr2 = gDate.split("\\.");
			String tmpDateStr1 = tmpDateArr2[1];
			if(tmpDateStr1.substring(0,1).equalsIgnoreCase("0")){
				tmpDateArr2[1] = tmpDateStr1.substring(1);
			}
			String tmpDateStr2 = tmpDateArr2[2];
			if(tmpDateStr2.substring(0,1).equalsIgnoreCase("0")){
				tmpDateArr2[2] = tmpDateStr2.substring(1);
			}
			
			String[] gCurDate2 = {tmpDateArr2[0]+"/"+tmpDateArr2[1]+"/"+tmpDateArr2[2]};
			
			String pkName =  mContext.getPackageName();
			SQLdm s = new SQLdm(pkName);
			SQLiteDatabase db =s.openDatabase(mContext);
			
			Cursor cursor = db.rawQuery("select data1 from nongli where date=?",gCurDate2);  
			String tmpData3 = null;
			if(cursor.moveToFirst()){
				tmpData3 = cursor.getString(cursor.getColumnIndex("data1")); 
			}
			txtSomeData.setText(tmpData3);
			cursor.close(); 
			db.close();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
}
