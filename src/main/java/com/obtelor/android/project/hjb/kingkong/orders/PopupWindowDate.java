/*
 * Shows a full-screen date picker popup over SubmitOrdersActivity for choosing the schedule date,
 * starting from a dot-separated "yyyy.MM.dd" string. showPopupWindow builds the window, fills the
 * header through InitSubCurDate, then wires two main handlers: a pick updates the header with the
 * picked date, its lunar text and a row looked up from the nongli table, and OK checks the date
 * and hands it back to the activity. The handlers share gCurDate, which holds the latest pick and
 * is read on OK, while gDate keeps the opening date.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class PopupWindowDate {
    PopupWindow popupWindow3;
    
    /**
     * The constructor casts its context to this activity, so only SubmitOrdersActivity can host
     * the popup; the OK handler writes to its txtWeddingDate and calls its SerchDataByDate.
     */
    SubmitOrdersActivity    mContext;
    
    String      gDate;
    String      gCurDate;//当前的时间
    String      gCurNongLi;//阴历时间
    
    TextView txtSubDate;
    TextView txtSubNongLi1;
    TextView txtSubNongLi2;
    TextView txtSomeData;

    public PopupWindowDate(Context context) {
        this.mContext = (SubmitOrdersActivity) context;
    }
    
    /**
     * 显示选择档期日期的弹出窗口
     */
    public void showPopupWindow(String date) {
        // The date is split on dots and parsed as integers below, so a value without three numeric
        // dot-separated parts throws out of this method.
        this.gDate=date;
        // Until the user picks a day, OK acts on the opening date itself.
        this.gCurDate=date;
        
        RelativeLayout layout3 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop3, null);

        popupWindow3 = new PopupWindow(mContext);

        // A background is needed for outside touches to dismiss a PopupWindow on older platform
        // versions; a BitmapDrawable with no bitmap draws nothing.
        popupWindow3.setBackgroundDrawable(new BitmapDrawable());
        popupWindow3.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow3.setHeight(LayoutParams.MATCH_PARENT);
        popupWindow3.setOutsideTouchable(true);
        popupWindow3.setFocusable(true);
        popupWindow3.setContentView(layout3);

        //显示在底部
        popupWindow3.showAtLocation((View) mContext.findViewById(R.id.main), Gravity.BOTTOM, 80, 80);
        
     // 获取状态栏高度
        Rect frame = new Rect();  
        // The visible display frame starts below the status bar, so its top edge is the status bar
        // height; it becomes the title bar's top margin because the popup fills the whole screen.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        int statusBarHeight = frame.top;
        
        RelativeLayout rlTitle = (RelativeLayout) layout3.findViewById(R.id.rll1);
        setMargins(rlTitle, 0, statusBarHeight, 0, 0);
        
        //向左箭头返回,关闭当前窗体
        ImageView img_back = (ImageView) layout3.findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow3.dismiss();
                
            }
        });
        txtSubDate=(TextView) layout3.findViewById(R.id.txt_date);
        txtSubNongLi1=(TextView) layout3.findViewById(R.id.txt_nongli_1);
        txtSubNongLi2=(TextView) layout3.findViewById(R.id.txt_nongli_2);
        txtSomeData=(TextView) layout3.findViewById(R.id.txtSomeData);
        
        //初始化当前的时间和日期
        this.InitSubCurDate();
        
        //初始化控件
        DatePicker picker = (DatePicker) layout3.findViewById(R.id.main_dp);
        
     // 按传入的日期设置picker初始显示的年月
        final String[] tmpDate=gDate.split("\\.");
        final int year=Integer.parseInt(tmpDate[0]);
        final int month=Integer.parseInt(tmpDate[1]);
        // Opens the picker on the month of the opening date; for "2015.06.15" that is year 2015,
        // month 6.
        picker.setDate(year, month);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onDatePicked(String strDate) {
                //获得当前的时间，和农历的时间,以格式：   2015.06.15
                String[] tmpDateArr=strDate.split("-");
                // The picked string is hyphen-separated; rejoining its parts with dots gives the
                // OK handler a pick in the same dot form as the opening date.
                gCurDate=tmpDateArr[0]+"."+tmpDateArr[1]+"."+tmpDateArr[2];
                txtSubDate.setText(gCurDate);
                
                //根据日期从数据库里，把农历时间取出来
               String[] tmpDateArr2=strDate.split("-");
               // The nongli table is queried with a slash-separated key, so a pick of "2015-6-15"
               // looks up "2015/6/15".
               String[] selectionArgs = new String[] { tmpDateArr2[0]+"/"+tmpDateArr2[1]+"/"+tmpDateArr2[2] };
               
               String pkName=mContext.getPackageName();
               SQLdm sqlDm = new SQLdm(pkName);
               SQLiteDatabase db = sqlDm.openDatabase(mContext);
               Cursor cursor = db.rawQuery("select data1 from nongli where date=?", selectionArgs);
               // Only the first matching row is used; with no row the text view is given null.
               String tmpData3 = null;
               if (cursor.moveToFirst()) {
                   tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
               }
               txtSomeData.setText(tmpData3);
               cursor.close();
               db.close();
               
               try
               {
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                   Date date = sdf.parse(strDate);//这里传入的事件   格式要跟"yyyy-MM-dd" 一致
                   Calendar calendar = Calendar.getInstance();
                   calendar.setTime(date);
                   
                   Lunar lunar = new Lunar(calendar);
                   // The first lunar label joins lunar.cyclical() and lunar.toString() around "年
                   // "; the second shows getYearGanZhi(). A parse failure is only printed, leaving
                   // both labels as they were.
                   gCurNongLi=lunar.cyclical()+"年 "+lunar.toString();
                   txtSubNongLi1.setText(gCurNongLi);
                   txtSubNongLi2.setText(lunar.getYearGanZhi());
               }
               catch (ParseException e)
               {
                   e.printStackTrace();
               }
            }
        });
        
        // Only the opening date is registered for the BG4 decor, so only it gets the grey rounded
        // background. For example, "2015.06.15" becomes "2015-6-15".
        List<String> tmp4=new ArrayList<String>();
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
                // Fills the whole day cell with a light grey rounded rectangle of corner radius 5.
                canvas.drawRoundRect(rectF,5 , 5, paint);
            }
        });
        
        Button btnOk=(Button) layout3.findViewById(R.id.ok);
        btnOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //根据现在的时间判断  是否小于当前的时间，如果小于那么就提示一下
                Calendar curDate = Calendar.getInstance(); // 当前日期
                int mYear = curDate.get(Calendar.YEAR); // 获得年份
                int mMonth = curDate.get(Calendar.MONTH) + 1; // 获得月份
                int mDay = curDate.get(Calendar.DATE); // 获得日期
                // Today's date is rebuilt from the calendar fields; MONTH is zero-based, hence the
                // +1, so 15 June 2015 gives "2015-6-15".
                String date = mYear + "-" + mMonth + "-" + mDay;//当前的时间
                
                Calendar c1 = Calendar.getInstance();   
                Calendar c2 = Calendar.getInstance();   
                String tmpDate = gCurDate.replace(".", "-");
                // A failure converting either date shows a toast and returns, leaving the popup
                // open and the activity unchanged.
                try   
                {   
                    //设置当前的系统时间
                    c1.setTime(Conver.ConverToDate(date));   
                    //设置用户选择的日期
                    c2.setTime(Conver.ConverToDate(tmpDate));   
                }
                catch(Exception e)   
                {   
                    try
                    {
                        Toast.makeText(mContext, "格式不正确", Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e2)
                    {
                        e2.printStackTrace();
                        return;
                    }
                    return;
                } 
                
                try
                {
                    //返回是否大于那个日期
                    int result = c1.compareTo(c2);   
                    // compareTo is positive only when today is after the selected day, so today
                    // itself is accepted: with today 2015.06.15, picking 2015.06.14 is rejected
                    // and 2015.06.15 passes.
                    if (result > 0)  
                    {   
                        Toast.makeText(mContext, "档期应在今日之后!", Toast.LENGTH_SHORT).show();
                    }   
                    else   
                    {
                        //赋值到结算订单页面的档期日期上去
                        mContext.txtWeddingDate.setText(gCurDate);
                        //查询一下档期数据
                        mContext.SerchDataByDate(tmpDate);
                        //记录档期日期  到缓存
                        SharedPreferences sp = mContext.getSharedPreferences("mydate", Activity.MODE_PRIVATE);
                        Editor editor = sp.edit();            
                        // The value stored under "my_date" is the hyphen form, while the label
                        // shows the dotted form.
                        editor.putString("my_date", tmpDate);
                        editor.commit(); 
                        //关闭当前对话框
                        popupWindow3.dismiss();
                    }
                }
                catch(Exception e2)
                {
                    e2.printStackTrace();
                }
                
                
            }
        });
        
    }

    /**
     * Overwrites all four margins, but only when the view's layout params support margins;
     * otherwise it does nothing. requestLayout makes the new margins take effect.
     */
    public void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    
    /**
     * 初始化当前的时间,农历时间
     */
    @SuppressLint("SimpleDateFormat")
    private void InitSubCurDate()
    {
        // Shows the opening date as given, then works out its lunar text and database row the same
        // way a pick does, but parses with the dotted pattern.
        txtSubDate.setText(gDate);
        
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date date = sdf.parse(gDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            
            Lunar lunar = new Lunar(calendar);
            gCurNongLi=lunar.cyclical()+"年 "+lunar.toString();
            txtSubNongLi1.setText(gCurNongLi);
            txtSubNongLi2.setText(lunar.getYearGanZhi());
            
            //根据日期从数据库里，把农历时间取出来
            String[] tmpDateArr2=gDate.split("\\.");
           //处理如果N年3月02日
            String tmpDateStr1= tmpDateArr2[1];
            // Drops one leading zero from month and day so the key is unpadded: "2015.03.02" looks
            // up "2015/3/2".
            if(tmpDateStr1.substring(0,1).equalsIgnoreCase("0"))
            {
                tmpDateArr2[1]=tmpDateStr1.substring(1);
            }
            String tmpDateStr2= tmpDateArr2[2];
            if(tmpDateStr2.substring(0,1).equalsIgnoreCase("0"))
            {
                tmpDateArr2[2]=tmpDateStr2.substring(1);
            }
            
           String[] selectionArgs = new String[] { tmpDateArr2[0]+"/"+tmpDateArr2[1]+"/"+tmpDateArr2[2] };
           
           String pkName=mContext.getPackageName();
           SQLdm sqlDm = new SQLdm(pkName);
           SQLiteDatabase db = sqlDm.openDatabase(mContext);
           Cursor cursor = db.rawQuery("select data1 from nongli where date=?", selectionArgs);
           String tmpData3 = null;
           if (cursor.moveToFirst()) {
               tmpData3 = cursor.getString(cursor.getColumnIndex("data1"));
           }
           txtSomeData.setText(tmpData3);
           cursor.close();
           db.close();
        }
        catch (ParseException e)
        {
            // Only a parse failure is caught; the lunar labels and the lookup are then skipped.
            e.printStackTrace();
        }
    }
    
}
