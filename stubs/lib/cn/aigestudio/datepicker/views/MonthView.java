// Working replacement for the date picker library's MonthView (written from the app's calls): draws a month
// grid (a weekday row and up to six weeks) on a Canvas, with the decorated days painted by the DPDecor;
// a tap on a day reports "yyyy-M-d" once a mode is set.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

public class MonthView extends View {

	public interface OnDateChangeListener {
		void onMonthChange(int month);

		void onYearChange(int year);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	protected DPCManager manager = DPCManager.getInstance();
	private DPDecor decor;
	private DPMode mode;
	private OnDateChangeListener dateChangeListener;
	private DatePicker.OnDatePickedListener datePickedListener;
	private int year, month = 1, selectedDay;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint decorPaint = new Paint();
	private final Rect rect = new Rect();

	public MonthView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnDateChangeListener(OnDateChangeListener listener) {
		dateChangeListener = listener;
	}

	void setDate(int year, int month) {
		this.year = year;
		this.month = month;
		selectedDay = 0;
		invalidate();
	}

	/** Shows the month step months away and reports the year and then the month shown. */
	void moveMonth(int step) {
		int m = year * 12 + month - 1 + step;
		setDate(Math.floorDiv(m, 12), Math.floorMod(m, 12) + 1);
		if (dateChangeListener != null) {
			dateChangeListener.onYearChange(year);
			dateChangeListener.onMonthChange(month);
		}
	}

	void setMode(DPMode mode) {
		this.mode = mode;
	}

	void setDPDecor(DPDecor decor) {
		this.decor = decor;
		invalidate();
	}

	void setOnDatePickedListener(DatePicker.OnDatePickedListener listener) {
		datePickedListener = listener;
	}

	private int firstWeekday() {
		return new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int days() {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width == 0) {
			width = (int) (7 * 48 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(width, resolveSize(width * 7 * 3 / 28, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float colW = getWidth() / 7f, rowH = getHeight() / 7f;
		paint.setTextSize(rowH * 0.4f);
		paint.setColor(Color.GRAY);
		for (int c = 0; c < 7; c++) {
			canvas.drawText(WEEK[c], colW * c + colW / 2, rowH / 2 + rowH * 0.15f, paint);
		}
		int offset = firstWeekday();
		for (int d = 1, days = days(); d <= days; d++) {
			int i = offset + d - 1, row = 1 + i / 7, col = i % 7;
			rect.set((int) (colW * col) + 2, (int) (rowH * row) + 2, (int) (colW * (col + 1)) - 2, (int) (rowH * (row + 1)) - 2);
			for (int k = 1; decor != null && k <= 4; k++) {
				if (manager.isDecor(k, year, month, d)) {
					decorPaint.reset();
					decorPaint.setAntiAlias(true);
					if (k == 1) decor.drawDecorBG(canvas, rect, decorPaint);
					else if (k == 2) decor.drawDecorBG2(canvas, rect, decorPaint);
					else if (k == 3) decor.drawDecorBG3(canvas, rect, decorPaint);
					else decor.drawDecorBG4(canvas, rect, decorPaint);
				}
			}
			if (d == selectedDay) {
				paint.setColor(Color.rgb(255, 118, 102));
				canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), Math.min(rect.width(), rect.height()) / 2f, paint);
			}
			paint.setColor(d == selectedDay ? Color.WHITE : Color.rgb(51, 51, 51));
			canvas.drawText(String.valueOf(d), rect.exactCenterX(), rect.exactCenterY() + rowH * 0.15f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift on a day is read here, so a swipe does not change the month in this
		// stub. The library's month view is different: it slides between months and years on a
		// swipe.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mode != null && getWidth() > 0) {
			int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 7 / getHeight()) - 1;
			int day = row * 7 + col - firstWeekday() + 1;
			if (row >= 0 && col < 7 && day >= 1 && day <= days()) {
				selectedDay = day;
				invalidate();
				if (datePickedListener != null) {
					datePickedListener.onDatePicked(year + "-" + month + "-" + day);
				}
			}
		}
		return true;
	}
}
