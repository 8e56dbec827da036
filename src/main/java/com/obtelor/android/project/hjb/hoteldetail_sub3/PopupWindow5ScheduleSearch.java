/*
 * Shows a full-screen popup with a month calendar for one banquet hall, where each day is coloured
 * by the booking status the server reports, and the selected date is shown with its lunar-calendar
 * text. showPopupWindow4 builds the popup, fills the date labels through InitSubCurDate and asks
 * GetData for the month's statuses. The picker callbacks keep gCurDate and gYear up to date and
 * fetch again whenever the date or month changes. GetData puts day lists into the DPCManager2
 * instance and redraws the picker, which paints those days with the DPDecor2 colours set here. The
 * OK button rejects dates before today, then saves the date and hands it back to the activity.
 * Dates appear in three forms: dot-separated in this class's fields, dash-separated for picker
 * keys and preferences, and slash-separated for the nongli table.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub3;

import com.obtelor.android.project.hjb.ContentLink;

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
import android.util.Log;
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

import cn.aigestudio.datepicker.bizs.calendars2.DPCManager2;
import cn.aigestudio.datepicker.bizs.decors2.DPDecor2;
import cn.aigestudio.datepicker.cons2.DPMode2;
import cn.aigestudio.datepicker.views2.DatePicker2;
import cn.aigestudio.datepicker.views2.MonthView2;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.hoteldetail.HotelScheduleModel;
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

public class PopupWindow5ScheduleSearch {
	/**
	 * The constructor casts its Context to HotelDetailSub3Activity, so any other context throws
	 * ClassCastException; the activity's gDate, gMobile, gPwd and UpdateData are used directly.
	 */
	HotelDetailSub3Activity mContext;

	PopupWindow popupWindow5;
	DatePicker2 picker2;

	TextView txtSubDate;
	TextView txtSubNongLi1;
	TextView txtSubNongLi2;
	TextView txtSomeData;
	/**
	 * Rebuilt on each parsed response; index j holds the status of day j+1 of the requested month.
	 */
	ArrayList<HotelScheduleModel> mHotelPlaces;

	/**
	 * gYear is the year the picker is showing, read by onMonthChange; gCurDate is the selected
	 * date in dot form, which the OK button commits.
	 */
	String gYear;
	String gMonth;
	String gDate;
	String gCurDate;
	String gCurNongLi;
	String gHotelName;

	public PopupWindow5ScheduleSearch(Context context) {
		this.mContext = (HotelDetailSub3Activity) context;
	}

	/**
	 * date must have three dot-separated numeric parts, such as "2016.03.05"; with fewer parts,
	 * the splits and Integer.parseInt calls below throw.
	 */
	public void showPopupWindow4(String strHotelName, String date,
			final String hotelID, final String yanhuitingID) {

		gDate = date;
		gCurDate = date;

		gHotelName = strHotelName;

		RelativeLayout layout5 = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(R.layout.pop5_schedule_search, null);

		popupWindow5 = new PopupWindow(mContext);
		// A non-null background is what lets a PopupWindow react to outside touches and the back
		// key on older Android versions.
		popupWindow5.setBackgroundDrawable(new BitmapDrawable());
		popupWindow5.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow5.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow5.setOutsideTouchable(true);
		popupWindow5.setFocusable(true);
		popupWindow5.setContentView(layout5);
		popupWindow5.showAtLocation((View) mContext.findViewById(R.id.rl_main),
				Gravity.BOTTOM, 80, 80);

		Rect frame = new Rect();
		mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height, because the popup fills the whole
		// screen.
		int statusBarHeight = frame.top;

		RelativeLayout rlTitle = (RelativeLayout) layout5.findViewById(R.id.rll1);
		// Pushes the title bar below the status bar so it is not drawn underneath it.
		setMargins(rlTitle, 0, statusBarHeight, 0, 0);

		TextView txtTitle = (TextView) layout5.findViewById(R.id.txt_tips);
		txtTitle.setText(gHotelName);

		ImageView img_back = (ImageView) layout5.findViewById(R.id.imgBack);

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow5.dismiss();
			}
		});

		txtSubDate = (TextView) layout5.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView) layout5.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView) layout5.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layout5.findViewById(R.id.txtSomeData);
		// Must come after the four TextViews are looked up, since it writes to them.
		InitSubCurDate();

		// With no connection, no request is made and the days keep whatever colours DPCManager2
		// already holds.
		if (NetReceiver.isConected) {
			GetData(hotelID, yanhuitingID, date);
		}
		picker2 = (DatePicker2) layout5.findViewById(R.id.main_dp);
		String[] tmpDateArr1 = date.split("\\.");
		int year = Integer.parseInt(tmpDateArr1[0]);
		int month = Integer.parseInt(tmpDateArr1[1]);
		gYear = year + "";
		// The month is passed 1-based, as parsed from the string, for example 3 for "2016.03.05".
		picker2.setDate(year, month);
		picker2.setMode(DPMode2.SINGLE);
		picker2.setOnDatePickedListener(new DatePicker2.OnDatePickedListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDatePicked(String strDate) {
				String[] tmpDateArr = strDate.split("-");
				// Converts the picker's dash date to dot form, for example "2016-3-5" becomes
				// "2016.3.5", which the OK button and GetData read.
				gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "."
						+ tmpDateArr[2];
				
				txtSubDate.setText(gCurDate);
				String[] tmpDateArr2 = strDate.split("-");
				// The nongli table is keyed with slashes, so the same date is looked up as
				// "2016/3/5"; when no row matches, tmpData3 stays null and the label is cleared.
				String[] gCurDate2 = { tmpDateArr2[0] + "/" + tmpDateArr2[1]
						+ "/" + tmpDateArr2[2] };
				String pkName = mContext.getPackageName();
				SQLdm s = new SQLdm(pkName);
				// A database is opened for each pick and closed after the single query.
				SQLiteDatabase db = s.openDatabase(mContext);
				String sql = "select data1 from nongli where date=?";
				Cursor cursor = db.rawQuery(sql, gCurDate2);
				String tmpData3 = null;
				if (cursor.moveToFirst()) {

					tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
				}

				txtSomeData.setText(tmpData3);

				cursor.close();
				db.close();

				try {

					// Lenient parsing lets "yyyy-MM-dd" accept the unpadded picker string
					// "2016-3-5".
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(strDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					Lunar tt = new Lunar(calendar);

					// Combines the lunar cyclical year with the Lunar month and day text; the
					// second label shows only the year's stem-branch name.
					gCurNongLi = tt.cyclical() + "年 " + tt.toString();
					txtSubNongLi1.setText(gCurNongLi);
					txtSubNongLi2.setText(tt.getYearGanZhi());

				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (NetReceiver.isConected) {
					// Fetches the statuses of the month that holds the picked day; GetData ignores
					// the day part.
					GetData(hotelID, yanhuitingID, gCurDate);
				}
			}
		});

		List<String> tmp4 = new ArrayList<String>();
		// The date first passed in is marked for drawDecorBG4 (dark grey), keyed without zero
		// padding like the picker's dates.
		tmp4.add(year + "-" + month + "-" + Integer.parseInt(tmpDateArr1[2]));
		DPCManager2.getInstance().setDecorBG4(tmp4);

		// BG4 is the initial date; BG, BG2 and BG3 match the lists GetData fills for statuses "0",
		// "1" and "2". Each one fills the cell with a rounded rectangle of radius 5.
		picker2.setDPDecor(new DPDecor2() {
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {

				paint.setColor(Color.rgb(177, 177, 177)); // 灰色

				// drawRoundRect needs a RectF, so the integer cell Rect is copied field by field.
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);
			}

			@Override
			public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(241, 241, 241)); // 灰色
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);
			}

			@Override
			public void drawDecorBG2(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(255, 178, 158)); // red
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);

			}

			@Override
			public void drawDecorBG3(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(255, 118, 102));
				RectF r2 = new RectF();
				r2.left = rect.left;
				r2.top = rect.top;
				r2.right = rect.right;
				r2.bottom = rect.bottom;
				canvas.drawRoundRect(r2, 5, 5, paint);

			}

		});
		picker2.monthView.setOnDateChangeListener(new MonthView2.OnDateChangeListener() {

			@Override
			public void onMonthChange(int month) {
				// month is 1-based here, which is why the title array is indexed with month - 1.
				picker2.tvMonth
						.setText(picker2.mLManager.titleMonth()[month - 1]);
				// The query uses gYear, set from the initial date and by onYearChange; the day "1" is a
				// placeholder, because GetData sends only year and month. For example, year 2016
				// and month 3 give "2016.3.1".
				gMonth = "" + month;

				if (NetReceiver.isConected) {
					GetData(hotelID, yanhuitingID, gYear + "." + gMonth + "."
							+ "1");
				}

			}

			@Override
			public void onYearChange(int year) {
				String tmp = String.valueOf(year);
				// A negative year shows the BC title in place of the minus sign, so -5 becomes
				// that title followed by "5".
				if (tmp.startsWith("-")) {
					tmp = tmp.replace("-", picker2.mLManager.titleBC());
				}
				picker2.tvYear.setText(tmp);
				// This only records the year; the request for the new month is made in
				// onMonthChange.
				gYear = year + "";
			}
		});

		// 确定按钮
		Button btnOk = (Button) layout5.findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Calendar curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				int mMonth = curDate.get(Calendar.MONTH) + 1;
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);
				// Today is built without zero padding, for example "2016-3-5", and the picked dot
				// date is turned to dashes in the same way.
				String today = mYear + "-" + mMonth + "-" + mDay;
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				String tmpDate = gCurDate.replace(".", "-");

				// If either string fails to convert, a format toast is shown and nothing is saved.
				try {
					c1.setTime(Conver.ConverToDate(today));
					c2.setTime(Conver.ConverToDate(tmpDate));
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
					// A positive result means today is later than the chosen day, so past days are
					// refused; the same day is accepted.
					result = c1.compareTo(c2);
					if (result > 0) {
						Toast.makeText(mContext, "档期应在今日之后!",
								Toast.LENGTH_SHORT).show();
					} else {
						// Stored under "my_date" in the "mydate" preferences in dash form; commit
						// writes synchronously before the popup closes.
						SharedPreferences sp = mContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("my_date", gCurDate.replace(".", "-"));
						editor.commit();
						
						// The activity's date is set before UpdateData is called; unlike the other
						// GetData calls, this one does not check NetReceiver.isConected.
						mContext.gDate = gCurDate;
						GetData(hotelID, yanhuitingID, gCurDate);

						mContext.UpdateData(yanhuitingID, hotelID, gCurDate);
						popupWindow5.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Changes only views whose layout params carry margins; for any other params it does nothing.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {

		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			p.setMargins(l, t, r, b);

			v.requestLayout();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void InitSubCurDate() {

		txtSubDate.setText(gDate);

		// Only ParseException is caught, so when gDate does not parse, the lunar labels and the
		// nongli lookup are skipped and the labels keep their layout text.
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date date = sdf.parse(gDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtSubNongLi1.setText(gCurNongLi);
			txtSubNongLi2.setText(tt.getYearGanZhi());

			// strip leading zeros from month and day for the lookup key
			String[] tmpDateArr2 = gDate.split("\\.");
			String tmpDateStr1 = tmpDateArr2[1];
			if (tmpDateStr1.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateArr2[1] = tmpDateStr1.substring(1);
			}
			String tmpDateStr2 = tmpDateArr2[2];
			if (tmpDateStr2.substring(0, 1).equalsIgnoreCase("0")) {
				tmpDateArr2[2] = tmpDateStr2.substring(1);
			}
			// For example "2016.03.05" gives "2016/3/5", the same key form the picker callback
			// builds.
			String[] gCurDate2 = { tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/"
					+ tmpDateArr2[2] };
			String pkName = mContext.getPackageName();
			SQLdm s = new SQLdm(pkName);
			SQLiteDatabase db = s.openDatabase(mContext);
			String sql = "select data1 from nongli where date=?";
			Cursor cursor = db.rawQuery(sql, gCurDate2);
			String tmpData3 = null;
			if (cursor.moveToFirst()) {

				tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
			}
			txtSomeData.setText(tmpData3);
			cursor.close();
			db.close();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Sends the hotel and hall ids, the year and month from parmDate and the activity's
	 * credentials; parmDate needs at least two dot-separated parts.
	 */
	public void GetData(String parmHotelID, String parmYanhuitingID,
			String parmDate) {

		AsyncHttpUtils client = new AsyncHttpUtils(mContext);

		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=yuyue&act_2=dangqi&post_type=json&api_version=1.0";

		String[] tmpDateArr = parmDate.split("\\.");

		RequestParams params = new RequestParams();

		params.put("location_id", parmHotelID);
		params.put("yanhuiting_id", parmYanhuitingID);
		params.put("yy", tmpDateArr[0]);
		params.put("mm", tmpDateArr[1]);
		params.put("mobile", mContext.gMobile);
		params.put("pwd", mContext.gPwd);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// On failure only the stack trace is printed, and the calendar keeps its previous
				// colours.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Any other status code delivered to onSuccess is ignored without a redraw.
				if (statusCode == 200) {

					String result = new String(responseBody);

					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("item");
						// The "item" keys must run from "1" to the key count without gaps; a
						// missing key throws JSONException, which leaves the decor lists as they
						// were.
						int itemNums = jsonObject2.length();

						mHotelPlaces = new ArrayList<HotelScheduleModel>();

						// items are keyed by day of month, starting at "1"
						for (int i = 0; i < itemNums; i++) {
							HotelScheduleModel mHotelPlace = new HotelScheduleModel();
							JSONObject jsonItemsObject = jsonObject2
									.getJSONObject((i + 1) + "");

							String strDangQiStatus = jsonItemsObject
									.getString("dangqi_status");
							mHotelPlace.setDangQiStatus(strDangQiStatus);

							mHotelPlaces.add(mHotelPlace);
						}

						List<String> tmpList1 = new ArrayList<String>();
						List<String> tmpList2 = new ArrayList<String>();
						List<String> tmpList3 = new ArrayList<String>();
						// Parsing drops month padding, so "03" becomes "3" to match the picker's
						// keys.
						String tmpMonth = "" + Integer.parseInt(tmpDateArr[1]);
						
						for (int j = 0; j < itemNums; j++) {
							String status = mHotelPlaces.get(j)
									.getDangQiStatus();

							// Statuses other than "0", "1" and "2" put the day in no list, so it
							// gets no colour.
							if (status.equalsIgnoreCase("0")) {
								// The day is j+1, and the month has no zero padding.
								// "2016.03.01" and "2016.3.1" both give
								// "2016-3-5".
								tmpList1.add(tmpDateArr[0] + "-" + tmpMonth
										+ "-" + (j + 1));
							
							} else if (status.equalsIgnoreCase("1")) {
								tmpList2.add(tmpDateArr[0] + "-" + tmpMonth
										+ "-" + (j + 1));
								
							} else if (status.equalsIgnoreCase("2")) {
								tmpList3.add(tmpDateArr[0] + "-" + tmpMonth
										+ "-" + (j + 1));
							}
						}
						
						// Each response replaces all three lists outright instead of adding to
						// them.
						DPCManager2.getInstance().setDecorBG(tmpList1);
						DPCManager2.getInstance().setDecorBG2(tmpList2);
						DPCManager2.getInstance().setDecorBG3(tmpList3);
						Log.v("ttt", "picker2.invalidate");
						// The redraw makes the picker repaint its days with the new lists through
						// the decor callbacks.
						picker2.invalidate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

}
