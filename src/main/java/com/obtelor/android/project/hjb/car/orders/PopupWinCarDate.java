/*
 * Shows a full-screen date chooser over SubmitCarOrderActivity, with a header and a month
 * calendar. The header shows the chosen date, two Lunar-derived texts and a data1 value read from
 * the nongli table of the SQLdm database. The date passed to showPopupWindow fills the header
 * first and sets the calendar's month and the grey marked day. Each pick in the calendar rebuilds
 * the header and stores the day in gCurDate. The OK button rejects a day before today; otherwise
 * it writes gCurDate into the activity, runs its search, saves it to preferences and closes.
 */
package com.obtelor.android.project.hjb.car.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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

public class PopupWinCarDate {
    PopupWindow popupWindow3;
    SubmitCarOrderActivity mContext;

    TextView txtSubDate, txtSubNongLi1, txtSubNongLi2, txtSomeData;
    /**
     * gDate keeps the dotted date passed in, such as "2016.05.09"; gCurDate starts equal to it, is
     * replaced by each picked day, and is what the OK button reads.
     */
    String gDate, gCurDate, gCurNongLi;

    public PopupWinCarDate(Context _context) {
        mContext = (SubmitCarOrderActivity) _context;
    }

    public void showPopupWindow(String cur_date) {
        gDate = cur_date;
        gCurDate = cur_date;

        final RelativeLayout view3 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop3, null);

        popupWindow3 = new PopupWindow(mContext);
        // A non-null background drawable lets the outside-touchable and focusable settings dismiss
        // the popup on an outside tap or the back key.
        popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        popupWindow3.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
        popupWindow3.setHeight(RadioGroup.LayoutParams.MATCH_PARENT);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setFocusable(true);
        popupWindow3.setContentView(view3);
        // The popup is anchored to the activity's R.id.main view, so that view must exist in the
        // activity layout.
        popupWindow3.showAtLocation((View) mContext.findViewById(R.id.main), Gravity.BOTTOM, 80, 80);

        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the status bar height, and the title bar is
        // pushed down by it so it is not drawn under the status bar.
        int statusBarHeight = frame.top;
        RelativeLayout rlTitle = (RelativeLayout) view3.findViewById(R.id.rll1);
        setMargins(rlTitle, 0, statusBarHeight, 0, 0);

        ImageView img_back = (ImageView) view3.findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow3.dismiss();
            }
        });

        txtSubDate = (TextView) view3.findViewById(R.id.txt_date);
        txtSubNongLi1 = (TextView) view3.findViewById(R.id.txt_nongli_1);
        txtSubNongLi2 = (TextView) view3.findViewById(R.id.txt_nongli_2);
        txtSomeData = (TextView) view3.findViewById(R.id.txtSomeData);

        // This call must come after the four TextViews are looked up, because it writes into them.
        InitSubCurDate();

        DatePicker picker = (DatePicker) view3.findViewById(R.id.main_dp);
        // split takes a regex, so the dot is escaped; "2016.05.09" gives year 2016 and month 5 for
        // the calendar.
        String[] tmpDate = gDate.split("\\.");
        int year = Integer.parseInt(tmpDate[0]);
        int month = Integer.parseInt(tmpDate[1]);
        picker.setDate(year, month);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDatePicked(String date) {
                // The picker reports the day with dashes; the parts are joined with dots for
                // display and for the OK button.
                String[] tmpDateArr = date.split("-");
                gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "." + tmpDateArr[2];
                txtSubDate.setText(gCurDate);

                String[] tmpDateArr2 = date.split("-");
                // The same parts joined with slashes form the lookup key, without the zero
                // trimming done in InitSubCurDate.
                String[] gCurDate2 = new String[]{tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/" + tmpDateArr2[2]};
                String pkName = mContext.getPackageName();
                SQLdm s = new SQLdm(pkName);
                SQLiteDatabase db = s.openDatabase(mContext);
                // The query takes the key as a bound argument; with no matching row tmpData3 stays
                // null, and the TextView then shows empty text.
                Cursor cursor = db.rawQuery("select data1 from nongli where date=?", gCurDate2);
                String tmpData3 = null;
                if (cursor.moveToFirst()) {
                    tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
                }

                txtSomeData.setText(tmpData3);
                cursor.close();
                db.close();

                try {
                    // The pattern uses dashes to match the picker's string; a parse failure is
                    // only printed and leaves the two lunar lines unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date _date = sdf.parse(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(_date);
                    Lunar tt = new Lunar(calendar);
                    gCurNongLi = tt.cyclical() + "年" + " " + tt.toString();
                    txtSubNongLi1.setText(gCurNongLi);
                    txtSubNongLi2.setText(tt.getYearGanZhi());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        List<String> bg4 = new ArrayList<String>();
        // The day passed in is marked with decor BG4, converted to dashes, e.g. "2016.05.09"
        // becomes "2016-5-9".
        bg4.add(year + "-" + month + "-" + Integer.parseInt(tmpDate[2]));
        // DPCManager is a shared singleton, so this marked-day list applies to the picker through
        // global state, not through the picker instance.
        DPCManager.getInstance().setDecorBG4(bg4);
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG4(Canvas canvas, Rect rect, Paint paint) {
                // The marked day is filled with a grey rounded rectangle covering its whole cell,
                // with corner radius 5.
                paint.setColor(Color.rgb(177, 177, 177));
                RectF re = new RectF();
                re.left = rect.left;
                re.top = rect.top;
                re.right = rect.right;
                re.bottom = rect.bottom;
                canvas.drawRoundRect(re, 5, 5, paint);
            }
        });

        Button btnOk = (Button) view3.findViewById(R.id.ok);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar curDate = Calendar.getInstance();// 当前日期
                int mYear = curDate.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added; today is built without zero
                // padding, for example "2016-5-9".
                int mMonth = curDate.get(Calendar.MONTH) + 1;
                int mDay = curDate.get(Calendar.DAY_OF_MONTH);
                String today = mYear + "-" + mMonth + "-" + mDay;

                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // The dots become dashes, so "2016.05.09" becomes "2016-05-09"; this dashed form
                // is what the activity receives and what is saved.
                String tmpDate = gCurDate.replace(".", "-");
                try {
                    c1.setTime(Conver.ConverToDate(today));
                    c2.setTime(Conver.ConverToDate(tmpDate));
                } catch (Exception e) {
                    try {
                        Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                    return;
                }

                try {
                    // c1 is today and c2 the chosen day; only a positive result, meaning today is
                    // after the chosen day, is rejected.
                    int result = c1.compareTo(c2);
                    if (result > 0) {
                        Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mContext.txtServerDate.setText(gCurDate);
                        mContext.SerchDataByDate(tmpDate);

                        // The dashed date is stored under "my_date" in the private "mydate"
                        // preferences; commit writes it synchronously before the popup closes.
                        SharedPreferences sp = mContext.getSharedPreferences("mydate", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("my_date", tmpDate);
                        editor.commit();

                        popupWindow3.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * The margins change only when the view's layout params support margins; otherwise the call
     * does nothing.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Fills the header from gDate, which must parse as "yyyy.MM.dd"; txtSubDate is set before the
     * try block, so it is filled even when parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    private void InitSubCurDate() {
        txtSubDate.setText(gDate);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = sdf.parse(gDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Lunar tt = new Lunar(calendar);
            gCurNongLi = tt.cyclical() + "年" + " " + tt.toString();
            txtSubNongLi1.setText(gCurNongLi);
            txtSubNongLi2.setText(tt.getYearGanZhi());

            String[] tmpDateArr2 = gDate.split("\\.");

            // One leading zero is dropped from month and day, so "2016.05.09" gives the key
            // "2016/5/9"; only the first character is checked, so "10" stays "10".
            String tmpDateStr1 = tmpDateArr2[1];
            if (tmpDateStr1.substring(0, 1).equalsIgnoreCase("0")) {
                tmpDateArr2[1] = tmpDateStr1.substring(1);
            }
            String tmpDateStr2 = tmpDateArr2[2];
            if (tmpDateStr2.substring(0, 1).equalsIgnoreCase("0")) {
                tmpDateArr2[2] = tmpDateStr2.substring(1);
            }
            String[] gCurDate2 = new String[]{tmpDateArr2[0] + "/" + tmpDateArr2[1] + "/" + tmpDateArr2[2]};
            String pkName = mContext.getPackageName();
            SQLdm s = new SQLdm(pkName);
            SQLiteDatabase db = s.openDatabase(mContext);
            Cursor cursor = db.rawQuery("select data1 from nongli where date=?", gCurDate2);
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

}
