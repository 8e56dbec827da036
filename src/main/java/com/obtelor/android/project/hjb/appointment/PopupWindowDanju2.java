/*
 * Shows one receipt bitmap from ApplyDiscountActivity.bitmapArray in a full-screen popup on a
 * black background. The image is fitted without cropping, and tapping it dismisses the popup.
 */
package com.obtelor.android.project.hjb.appointment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 全屏查看单据图片（ApplyDiscountActivity.bitmapArray 中的第 index 张），点击图片或返回键关闭
 */
public class PopupWindowDanju2 {

	/**
	 * Refers to the popup shown last, so the activity can dismiss it from outside.
	 */
	public PopupWindow popupWindow;
	private ApplyDiscountActivity activity;

	public PopupWindowDanju2(ApplyDiscountActivity activity) {
		this.activity = activity;
	}

	public void showPopupWindow(int index) {
		ImageView ivDanju = new ImageView(activity);
		ivDanju.setBackgroundColor(Color.BLACK);
		ivDanju.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// index must be a valid position in bitmapArray, or the array access throws before
		// anything is shown.
		ivDanju.setImageBitmap(activity.bitmapArray[index]);
		final PopupWindow pop = new PopupWindow(ivDanju, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ivDanju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		popupWindow = pop;
		// The activity's decor view is the anchor, so the popup covers the whole window whatever
		// screen is inside it.
		pop.showAtLocation((View) activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
