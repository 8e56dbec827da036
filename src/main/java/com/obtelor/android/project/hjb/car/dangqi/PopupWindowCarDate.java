/*
 * Date chooser for the car schedule search screen, shown as a full-screen popup over
 * DangqiCarSearchActivity. It opens on a given "y.M.d" date: the picker jumps to that month and
 * marks the day with a grey rounded background, and the info area shows the date, its Lunar fields
 * and the data1 text stored for it in the nongli table. Each pick in the picker refreshes that
 * info area through ShowDate. Confirming rejects days before today; otherwise it writes the date
 * into the host's txtWeddingDate, runs its SerchDataByDate with the "y-M-d" form, saves that form
 * to preferences and closes.
 */
package com.obtelor.android.project.hjb.car.dangqi;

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
import java.util.List;

/**
 * 档期查询页的日期选择窗口：确定后设置 txtWeddingDate，调用 SerchDataByDate，并保存 mydate/my_date
 */
public class PopupWindowCarDate {
	/**
	 * The constructor casts the context, so this class only works when built from a
	 * DangqiCarSearchActivity, whose txtWeddingDate, SerchDataByDate and R.id.main view it uses.
	 */
	DangqiCarSearchActivity mContext;

	PopupWindow popupWindow3;
	String gDate;
	/**
	 * gDate stays the date the window opened with; gCurDate follows the latest pick. Both use the
	 * "y.M.d" form.
	 */
	String gCurDate;

	TextView txtSubDate, txtSubNongLi1, txtSubNongLi2, txtSomeData;

	public PopupWindowCarDate(Context context) {
		this.mContext = (DangqiCarSearchActivity) context;
	}

	// date 格式 "y.M.d"
	public void showPopupWindow(String date) {
		gDate = date;
		gCurDate = date;
		RelativeLayout layout3 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop3, null);

		popupWindow3 = new PopupWindow(mContext);
		// An empty background drawable together with outside-touchable and focusable lets taps
		// outside the content and the Back key dismiss the popup.
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		popupWindow3.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow3.setOutsideTouchable(true);
		popupWindow3.setFocusable(true);
		popupWindow3.setContentView(layout3);
		// The host layout must contain R.id.main, since it serves as the anchor for
		// showAtLocation.
		popupWindow3.showAtLocation((View) mContext.findViewById(R.id.main), Gravity.BOTTOM, 80, 80);

		//**获取titlebar的高度
		Rect frame = new Rect();
		// frame.top is where the visible window area starts below the status bar. Using it as the
		// title bar's top margin keeps the header out from under the status bar; if frame.top is
		// 48, the margin becomes 48 px.
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		RelativeLayout rlTitle = (RelativeLayout) layout3.findViewById(R.id.rll1);
		// The margin is changed only when the parent gave MarginLayoutParams; otherwise the title
		// keeps its XML position.
		if (rlTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) rlTitle.getLayoutParams()).setMargins(0, frame.top, 0, 0);
			rlTitle.requestLayout();
		}

		ImageView img_back = (ImageView) layout3.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow3.dismiss();
			}
		});

		//** 日期数据加载
		txtSubDate = (TextView) layout3.findViewById(R.id.txt_date);
		txtSubNongLi1 = (TextView) layout3.findViewById(R.id.txt_nongli_1);
		txtSubNongLi2 = (TextView) layout3.findViewById(R.id.txt_nongli_2);
		txtSomeData = (TextView) layout3.findViewById(R.id.txtSomeData);
		ShowDate(gDate);

		DatePicker picker = (DatePicker) layout3.findViewById(R.id.main_dp);
		// split takes a regex, so the dot is escaped. The date must have three numeric parts or
		// the parsing below throws.
		String[] tmpDate = gDate.split("\\.");
		// Only year and month go to setDate, so the picker opens on the month that contains the
		// start date.
		picker.setDate(Integer.parseInt(tmpDate[0]), Integer.parseInt(tmpDate[1]));
		picker.setMode(DPMode.SINGLE);
		picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
			// 选择日期 "y-M-d"
			@Override
			public void onDatePicked(String strDate) {
				// The picker delivers "y-M-d", and dots are put back so gCurDate keeps the same
				// form as gDate.
				gCurDate = strDate.replace("-", ".");
				ShowDate(gCurDate);
			}
		});

		List<String> tmp4 = new ArrayList<String>();
		// The decor key has its leading zeros stripped: month part "05" and day part "08" become
		// "-5-8". This way the key matches however the incoming date was zero-padded.
		tmp4.add(tmpDate[0] + "-" + Integer.parseInt(tmpDate[1]) + "-" + Integer.parseInt(tmpDate[2]));
		DPCManager.getInstance().setDecorBG4(tmp4);
		// drawDecorBG4 paints the days registered with setDecorBG4 above, that is the start date,
		// as a grey rectangle with corner radius 5.
		picker.setDPDecor(new DPDecor() {
			@Override
			public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
				paint.setColor(Color.rgb(177, 177, 177));
				canvas.drawRoundRect(new RectF(rect), 5, 5, paint);
			}
		});

		Button btnOk = (Button) layout3.findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar curDate = Calendar.getInstance();
				// Calendar.MONTH counts from 0, hence +1. The result, like tmpDate, is "y-M-d", so
				// both strings go through the same ConverToDate conversion.
				String today = curDate.get(Calendar.YEAR) + "-" + (curDate.get(Calendar.MONTH) + 1) + "-" + curDate.get(Calendar.DATE);
				String tmpDate = gCurDate.replace(".", "-");
				Calendar c1 = Calendar.getInstance();
				Calendar c2 = Calendar.getInstance();
				try {
					c1.setTime(Conver.ConverToDate(today));
					c2.setTime(Conver.ConverToDate(tmpDate));
				} catch (Exception e) {
					Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				// A positive result means today comes after the chosen day. Only that case is
				// rejected and the popup stays open.
				if (c1.compareTo(c2) > 0) {
					Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The text is set before the search starts, and the search receives the dash form
				// while the label keeps the dot form.
				mContext.txtWeddingDate.setText(gCurDate);    // 主页面日期显示
				mContext.SerchDataByDate(tmpDate);            // 主页面进行搜索操作

				//**保存日期
				SharedPreferences sp = mContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("my_date", tmpDate);
				editor.commit();

				popupWindow3.dismiss();
			}
		});
	}

	//** 显示日期、农历及当日数据，date 格式 "y.M.d"
	@SuppressLint("SimpleDateFormat")
	private void ShowDate(String date) {
		// The raw string is shown first, so it stays visible even if parsing below fails.
		txtSubDate.setText(date);
		try {
			Calendar calendar = Calendar.getInstance();
			// Parsing is not bound to field width, so single-digit month or day values like "5" or
			// "8" still match "MM" and "dd".
			calendar.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(date));
			Lunar tt = new Lunar(calendar);
			txtSubNongLi1.setText(tt.cyclical() + "年 " + tt.toString());
			txtSubNongLi2.setText(tt.getYearGanZhi());

			String[] arr = date.split("\\.");
			// The lookup key is "y/M/d" with leading zeros dropped: parts "05" and "08" become
			// ".../5/8". It is bound as a query parameter, not pasted into the SQL.
			String[] key = {arr[0] + "/" + Integer.parseInt(arr[1]) + "/" + Integer.parseInt(arr[2])};
			// A database handle is opened on every call and closed after the query, so each pick
			// reads the nongli table again.
			SQLiteDatabase db = new SQLdm(mContext.getPackageName()).openDatabase(mContext);
			Cursor c = db.rawQuery("select data1 from nongli where date=?", key);
			String tmpData3 = null;
			// If no row matches the date, tmpData3 stays null and the data line shows nothing.
			if (c.moveToFirst())
				tmpData3 = c.getString(c.getColumnIndex("data1"));
			txtSomeData.setText(tmpData3);
			c.close();
			db.close();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
