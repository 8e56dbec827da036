/*
 * Draws a horizontal bar with mStepCount evenly spaced circles on it, the first in the selected
 * color. Sizes are kept in dp and converted by dp() at measure and draw time. Each setter stores
 * its value and redraws, and setStepRadius also requests a layout because the measured height
 * depends on the radius.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向步骤条：一条横线上均匀分布的圆点，第一步（起点）用选中色，其余用普通色。
 * 横线高度、圆点半径以dp计
 */
public class XLHStepView extends View {

	private int mStepCount = 2;
	private int mBarHeight = 2;
	private int mStepRadius = 6;
	private int mBarColor = Color.GRAY;
	private int mStepSelectedColor = Color.RED;
	private int mStepNormalColor = Color.GRAY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XLHStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStepCount(int stepCount) {
		mStepCount = stepCount;
		invalidate();
	}

	public void setBarHeight(int barHeight) {
		mBarHeight = barHeight;
		invalidate();
	}

	public void setStepRadius(int stepRadius) {
		mStepRadius = stepRadius;
		requestLayout();
		invalidate();
	}

	public void setBarColor(int barColor) {
		mBarColor = barColor;
		invalidate();
	}

	public void setStepSelectedColor(int stepSelectedColor) {
		mStepSelectedColor = stepSelectedColor;
		invalidate();
	}

	public void setStepNormalColor(int stepNormalColor) {
		mStepNormalColor = stepNormalColor;
		invalidate();
	}

	private float dp(int value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a radius of 6 dp at density 2 gives 24 px plus top and bottom padding; the
		// width comes from the parent.
		int height = (int) (dp(mStepRadius) * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = dp(mStepRadius);
		// The bar ends are inset by the radius so the end circles are not clipped at the edges.
		float left = getPaddingLeft() + radius;
		float right = getWidth() - getPaddingRight() - radius;
		float cy = getHeight() / 2f;
		float half = dp(mBarHeight) / 2f;
		mPaint.setColor(mBarColor);
		canvas.drawRect(left, cy - half, right, cy + half, mPaint);
		for (int i = 0; i < mStepCount; i++) {
			// A single step sits at the left end, which also avoids dividing by zero; three steps
			// between 12 and 212 px land at 12, 112 and 212.
			float cx = mStepCount == 1 ? left : left + (right - left) * i / (mStepCount - 1);
			mPaint.setColor(i == 0 ? mStepSelectedColor : mStepNormalColor);
			canvas.drawCircle(cx, cy, radius, mPaint);
		}
	}
}
