/*
 * Builds a full-screen popup over Main_FA for picking a date on a calendar, showing beside it the
 * lunar-calendar text from Lunar and a per-day entry looked up in the local nongli table opened
 * through SQLdm. showPopupWindow4 takes the starting date as yyyy.MM.dd, fills the header through
 * InitSubCurDate and marks that start day on the picker. Picking a day updates gCurDate and the
 * header. The OK button accepts gCurDate only if it is not before today, then passes it to
 * Main_FA.dataSeleted and saves it in preferences.
 */
package com.obtelor.android.project.hjb.home;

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

public class PopupWindow4 {
	Main_FA mContext;
	PopupWindow popupWindow4;
	/**
	 * Date that OK commits, in dotted form; it starts as the passed date and is replaced on each
	 * pick.
	 */
	String gCurDate;
	String gDate;
	String gCurNongLi;
	TextView curdate;
	TextView txtSubDate, txtSubNongLi1, txtSubNongLi2, txtSomeData;
	/**
	 * Cleared at the start of each pick and set again only after the lunar text is computed, so a
	 * ParseException leaves OK refusing with the wait toast.
	 */
	private boolean check = true;

	public PopupWindow4(Context context) {
		// The context must be a Main_FA; any other type throws ClassCastException here.
		mContext = (Main_FA) context;
	}

	public void showPopupWindow4(String date) {
		gDate = date;
		gCurDate = date;
		RelativeLayout layout3 = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.pop3, null);

		popupWindow4 = new PopupWindow(mContext);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window on older platform versions.
		popupWindow4.setBackgroundDrawable(new BitmapDrawable());
		popupWindow4.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow4.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow4.setOutsideTouchable(true);
		popupWindow4.setFocusable(true);
		popupWindow4.setContentView(layout3);
		popupWindow4.showAtLocation((View) mContext.findViewById(R.id.ll_main),
				Gravity.BOTTOM, 80, 80);

		
		Rect frame = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the status bar height, used to push the title
		// bar below the status bar in this full-screen popup.
		int statusBarHeight = frame.top;  //获取状态栏高度

		RelativeLayout rlTitle = (RelativeLayout) layout3.findViewById(R.id.rll1);

		setMargins(rlTitle, 0, statusBarHeight, 0, 0);

		ImageView img_back = (ImageView) layout3.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow4.dismiss();
			}
		});

		txtSubDate = (TextView) layout3.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView) layout3.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView) layout3.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layout3.findViewById(R.id.txtSomeData);

		InitSubCurDate();

		DatePicker picker = (DatePicker) layout3.findViewById(R.id.main_dp);
		Button btnOk = (Button) layout3.findViewById(R.id.ok);

		// Expects dot-separated year, month and day, e.g. 2016.03.05 gives year 2016 and month 3;
		// any other shape throws NumberFormatException or ArrayIndexOutOfBoundsException.
		String[] tmpDate = gDate.split("\\.");
		int year = Integer.parseInt(tmpDate[0]);
		int month = Integer.parseInt(tmpDate[1]);
		picker.setDate(year, month);
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onDatePicked(String strDate) {
				check = false;
				// The picked string is split on hyphens and its three fields are reused as they
				// are, joined with dots for gCurDate and with slashes for the nongli lookup key.
				String[] tmpDateArr = (strDate.split("-"));
				gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "."
						+ tmpDateArr[2];

				String[] tmpDateArr2 = (strDate.split("-"));
				String[] gCurDate2= {tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/"
						+ tmpDateArr2[2]};
				
				String pkName = mContext.getPackageName();
				SQLdm s=new SQLdm(pkName);
				SQLiteDatabase database = s.openDatabase(mContext);
		        
		        Cursor cursor = null;
		        try {
		        // A missing row leaves tmpData3 null, which the TextView shows as empty text; the
		        // finally block closes the cursor and the database even if the query throws.
		        cursor=database.rawQuery("select data1 from nongli where date=?",gCurDate2);
		        String tmpData3 = null;
		        if(cursor.moveToFirst()){
		        	tmpData3=cursor.getString(cursor.getColumnIndex("data1"));
		        }
		        txtSomeData.setText(tmpData3);
		        } finally {
		        	if (cursor != null) {
		        		cursor.close();
		        	}
		        	database.close();
		        }

				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(strDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					Lunar tt = new Lunar(calendar);
					gCurNongLi = tt.cyclical() + "年 " + tt.toString();

					txtSubNongLi1.setText(gCurNongLi);
					txtSubNongLi2.setText(tt.getYearGanZhi());
					
					
					check = true;
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
		// The start day is registered as the decorated day, keyed year-month-day without leading
		// zeros, e.g. 2016.03.05 becomes 2016-3-5; drawDecorBG4 paints it with a grey rounded
		// rectangle.
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				// 设定颜色为灰色 RGB(177, 177, 177)
				paint.setColor(Color.rgb(177, 177, 177));
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
	                        // 绘制圆角矩形
				canvas.drawRoundRect(r2, 5, 5, paint);
			}

		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (check) {
					Calendar curDate = Calendar.getInstance();
					// 获取当前年份
					int mYear = curDate.get(Calendar.YEAR);
					// 获取当前月份 从0开始
					int mMonth = curDate.get(Calendar.MONTH) + 1;
					// 获取当前月份的日期号码
					int mDay = curDate.get(Calendar.DATE);
					// Today is built as year-month-day with no leading zeros, e.g. 2016-3-5, and
					// goes through the same Conver.ConverToDate call as the chosen date.
					String today = mYear + "-" + mMonth + "-" + mDay;

					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					String tmpDate = gCurDate.replace(".", "-");
					try {
						try {
							c1.setTime(Conver.ConverToDate(today));
							c2.setTime(Conver.ConverToDate(tmpDate));
						} catch (Exception e) {
							Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						int result = c1.compareTo(c2);
						// compareTo is positive only when today lies after the chosen date, so a
						// chosen date that converts to the same instant as today passes.
						if (result > 0) {
							Toast.makeText(mContext, "档期应在今日之后!",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// The host receives the hyphenated form, e.g. 2016.03.05 becomes
						// 2016-03-05, and the same string is stored under my_date before the popup
						// closes.
						mContext.dataSeleted(tmpDate);
						SharedPreferences sp = mContext
								.getSharedPreferences("mydate",
										android.content.Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("my_date", tmpDate);
						editor.commit();
						
						popupWindow4.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "等待日期载入完毕!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	/**
	 * 设置一个view的margin
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		// Does nothing when the view's layout params carry no margins.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.LayoutParams p = v.getLayoutParams();
			((ViewGroup.MarginLayoutParams) p).setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate() {

		txtSubDate.setText(gDate);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date date = sdf.parse(gDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();

			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());

			String[] tmpDateArr2 = (gDate.split("\\."));
			String tmpDateStr1 = tmpDateArr2[1];
			// Leading zeros are dropped from month and day, so 2016.03.05 yields the lookup key
			// 2016/3/5.
			if (tmpDateStr1.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateStr1 = tmpDateStr1.substring(1);
				tmpDateArr2[1] = tmpDateStr1;
			}

			String tmpDateStr2 = tmpDateArr2[2];
			if (tmpDateStr2.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateStr2 = tmpDateStr2.substring(1);
				tmpDateArr2[2] = tmpDateStr2;
			}

			String[] gCurDate2 = { tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/"
					+ tmpDateArr2[2] };
			
			String pkName=mContext.getPackageName();
			SQLdm s=new SQLdm(pkName);
			SQLiteDatabase database=s.openDatabase(mContext);
	        

	        // Same lookup as in the picker callback, but keyed from the starting date.
	        Cursor cursor=database.rawQuery("select data1 from nongli where date=?", gCurDate2);
	        String tmpData3 = null;
	        if(cursor.moveToFirst()){
	        	tmpData3=cursor.getString(cursor.getColumnIndex("data1"));
	        }
	        txtSomeData.setText(tmpData3);
	        cursor.close();
	        database.close();
	        
			

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
