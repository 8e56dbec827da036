/*
 * Shows a full-screen date picker over HotelListActivity and, on confirmation, makes the chosen
 * date the list's search date. showPopupWindow3 builds the window, fills the header from the
 * initial date, and wires up the picker and the OK button. Picking a date updates gCurDate and
 * gCurNongLi. The OK handler then copies those to the activity, stores the date in preferences and
 * rebuilds the list adapter. The header's extra text comes from the nongli table in the app's
 * SQLite database, looked up by a slash-separated date key.
 */
package com.obtelor.android.project.hjb.hotelist;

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

public class PopupWindow3 {
	PopupWindow popupWindow3;
	HotelListActivity mContext;

	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	/**
	 * Chosen date in dotted form: it starts as the initial date, is replaced on each pick, and is
	 * read by the OK button.
	 */
	String gCurDate;
	/**
	 * Lunar-calendar text for the chosen date, copied to the activity's txtNongLi on OK; a failed
	 * date parse leaves the previous value in place.
	 */
	String gCurNongLi;
	TextView txtSomeData;
	String gDate; // the initially shown date

	public PopupWindow3(Context context) {
		// The context is cast, so anything other than a HotelListActivity throws
		// ClassCastException here.
		this.mContext = (HotelListActivity) context;
	}

	/**
	 * 
	 * @param strDate
	 *            初始日期，格式 yyyy.MM.dd
	 */
	public void showPopupWindow3(String strDate) {
		gDate = strDate;
		gCurDate = strDate;
		RelativeLayout layout3 = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.pop3, null);

		// create a 3 popupwindow
		popupWindow3 = new PopupWindow(mContext);

		// set the popupwindow3's bg
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		popupWindow3.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setOutsideTouchable(true);
		popupWindow3.setFocusable(true);

		popupWindow3.setContentView(layout3);
		popupWindow3.showAtLocation(
				(View) mContext.findViewById(R.id.ll_main),
				Gravity.BOTTOM, 80, 80);

		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// Because the window fills the screen, the title bar is pushed down by the status bar
		// height, taken as the top of the visible display frame.
		int statusBarHeight = frame.top;
		RelativeLayout rlTitle = (RelativeLayout) layout3
				.findViewById(R.id.rll1);
		setMargins(rlTitle, 0, statusBarHeight, 0, 0);

		ImageView img_back = (ImageView) layout3.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow3.dismiss();
			}
		});

		txtSubDate = (TextView) layout3.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView) layout3.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView) layout3.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layout3.findViewById(R.id.txtSomeData);
		// Must run after the four header TextViews are looked up, since it writes to them.
		InitSubCurDate(); // init

		// 日历控件
		DatePicker picker = (DatePicker) layout3.findViewById(R.id.main_dp);
		// 设置默认选择的日期
		String[] tmpDate = gDate.split("\\.");
		int year = Integer.parseInt(tmpDate[0]);
		int month = Integer.parseInt(tmpDate[1]);
		picker.setDate(year, month);
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDatePicked(String strDate) {
				// 日历控件
				String[] tmpDateArr = strDate.split("-");
				gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "."
						+ tmpDateArr[2];
				txtSubDate.setText(gCurDate);

				// 农历
				String[] tmpDateArr2 = strDate.split("-");
				tmpDateArr2[0] = tmpDateArr2[0] + "/";
				tmpDateArr2[1] = tmpDateArr2[1] + "/";

				String pkName = mContext.getPackageName();

				SQLdm s = new SQLdm(pkName);

				SQLiteDatabase db = s.openDatabase(mContext);
				Cursor cursor = db
						.rawQuery(
								"select data1 from nongli where date=?",
								new String[] { tmpDateArr2[0] + tmpDateArr2[1]
										+ tmpDateArr2[2] });
				String tmpData3 = null;
				// Only the first matching row is read; when no row matches, tmpData3 stays null
				// and is passed to txtSomeData as null.
				while (cursor.moveToFirst()) {
					tmpData3 = cursor.getString(cursor
							.getColumnIndex("data1"));
					break;
				}

				txtSomeData.setText(tmpData3);

				cursor.close();
				db.close();

				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// The lunar line is built as the cyclical year, the character 年 and the Lunar
					// string, and the second line shows getYearGanZhi().
					Date date = (Date) sdf.parse(strDate);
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

		// The initial date is converted from "yyyy.MM.dd" to "yyyy-M-d" and marked with decor
		// background 4.
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);
		// Cells in the BG4 list are painted as a grey rounded rectangle filling the cell with
		// corner radius 5; the Rect is copied into a RectF because drawRoundRect takes one.
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(177, 177, 177));

				// 创建一个RectF对象
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);
			}
		});

		Button btnOk = (Button) layout3.findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Today is built unpadded as year-month-day, and both it and the chosen date go
				// through Conver.ConverToDate so they are compared in the same form; a conversion
				// error shows a format toast and returns.
				Calendar curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR); // 获取当前年份
				int mMonth = curDate.get(Calendar.MONTH) + 1;// 获取当前月份
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

				String today = mYear + "-" + mMonth + "-" + mDay;
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				String date = gCurDate.replace(".", "-");
				try {
					c1.setTime(Conver.ConverToDate(today));
					c2.setTime(Conver.ConverToDate(date));
				} catch (Exception e) {
					try {
						Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
					return;
				}
				int result;
				try {
					result = c1.compareTo(c2);
					// Only a date before today is rejected; today itself compares as 0 and is
					// accepted.
					if (result > 0) {
						Toast.makeText(mContext, "档期应在今日之后!",
								Toast.LENGTH_SHORT).show();
						return;
					}

					mContext.txtTopMenu.setText(gCurDate);
					mContext.txtNongLi.setText(gCurNongLi);

					// 存储选择的时间
					SharedPreferences sp;
					// The choice is stored under my_date in the private mydate preferences in dash
					// form, with gCurDate's dots replaced by "-".
					sp = mContext.getSharedPreferences("mydate",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("my_date", date);
					editor.commit();

					mContext.mListView
							.removeFooterView(mContext.appendItemLine);
					mContext.mListView.addFooterView(mContext.appendItemLine,
							null, false);

					// 设置HOTEL LIST ACTIVITY酒店TAG列表初始化
					mContext.retDate = gCurDate.replace(".", "-");

					// A fresh adapter and request service replace the old ones, so the new service
					// starts with no stored callback and searches with the new date.
					mContext.mListView
							.setAdapter(mContext.mAdapter = new PageListViewAdapter(
									mContext, new DemoPageReuqest(mContext)));

					popupWindow3.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Margins are applied only when the view's layout params support them; otherwise the view is
	 * left unchanged.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	// INIT
	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate() {
		// gDate must be in yyyy.MM.dd form; a ParseException is printed and skips both the lunar
		// text and the database lookup.
		txtSubDate.setText(gDate);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date date = (Date) sdf.parse(gDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());

			String[] tmpDateArr2 = gDate.split("\\.");
			String tmpDateStr1 = tmpDateArr2[1];
			String tmpDateStr2 = tmpDateArr2[2];
			// Leading zeros are dropped from month and day, so 07 becomes 7 and 05 becomes 5 in
			// the year/month/day lookup key.
			if (tmpDateStr1.substring(0, 1).equalsIgnoreCase("0"))
				tmpDateArr2[1] = tmpDateStr1.substring(1);
			if (tmpDateStr2.substring(0, 1).equalsIgnoreCase("0"))
				tmpDateArr2[2] = tmpDateStr2.substring(1);

			String pkName = mContext.getPackageName();
			SQLdm s = new SQLdm(pkName);

			SQLiteDatabase db = s.openDatabase(mContext);
			Cursor cursor = db.rawQuery(
					"select data1 from nongli where date=?",
					new String[] { tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/"
							+ tmpDateArr2[2] });
			String tmpData3 = null;
			while (cursor.moveToFirst()) {
				tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
				break;
			}

			txtSomeData.setText(tmpData3);

			cursor.close();
			db.close();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
