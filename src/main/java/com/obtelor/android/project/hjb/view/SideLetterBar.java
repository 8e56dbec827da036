/*
 * Draws a column of letters, each in an equal slice of the view's height, and turns touches into
 * letter choices. During a press or drag, whenever the slice under the finger changes, its letter
 * goes to the listener and the overlay and is redrawn highlighted. Any other action clears the
 * choice and hides the overlay.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 竖排的字母索引条：按住或滑过某个字母时回调该字母，并在浮层TextView里放大显示
 */
public class SideLetterBar extends View {

	private String[] mLetters;
	/**
	 * Index of the letter under the finger, or -1 when no touch is in progress.
	 */
	private int mChoose = -1;
	private TextView mOverlay;
	private OnLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideLetterBar(Context context, String[] letters) {
		super(context);
		mLetters = letters;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOverlay(TextView overlay) {
		mOverlay = overlay;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLetters.length == 0) {
			return;
		}
		float cellHeight = (float) getHeight() / mLetters.length;
		float scaled = 14 * getResources().getDisplayMetrics().scaledDensity;
		// Text is capped at 80% of a slice, so many letters on a short bar shrink below 14sp
		// instead of overlapping.
		mPaint.setTextSize(Math.min(scaled, cellHeight * 0.8f));
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(255, 118, 102) : Color.rgb(102, 102, 102));
			float y = cellHeight * i + cellHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mLetters[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLetters.length == 0) {
			return false;
		}
		// Example: with 26 letters on a 520 px bar, a touch at y 100 gives 100 / 520 * 26 = 5, the
		// sixth letter; the clamp keeps drags beyond the ends on the end letters.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		index = Math.max(0, Math.min(mLetters.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose) {
				mChoose = index;
				// The listener and the overlay are used here without checks, so both must be set
				// before touches arrive.
				mListener.onLetterChanged(mLetters[index]);
				mOverlay.setText(mLetters[index]);
				mOverlay.setVisibility(View.VISIBLE);
				invalidate();
			}
			break;
		default:
			mChoose = -1;
			mOverlay.setVisibility(View.GONE);
			invalidate();
			break;
		}
		return true;
	}

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}
}
