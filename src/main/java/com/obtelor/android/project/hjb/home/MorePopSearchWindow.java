/*
 * Shows a drop-down popup of nine category rows under an anchor view. Tapping a row closes the
 * popup and hands that row's fixed label to the hosting Main_FA through SearchSelected. The host's
 * arrow indicator is kept in step with the popup: showPopupWindow turns it up when opening, and
 * every close that goes through dismiss turns it back down. The constructor must receive a
 * Main_FA, since it casts the Activity and keeps it for these callbacks.
 */
package com.obtelor.android.project.hjb.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obtelor.android.project.hjb.R;

public class MorePopSearchWindow extends PopupWindow {

	/**
	 * Host activity, cast once in the constructor; passing an Activity that is not a Main_FA makes
	 * that cast throw ClassCastException.
	 */
	Main_FA mContext;
	private View conentView;
	private LinearLayout llhotel;
	private LinearLayout llwedding;
	private LinearLayout llhunsha;
	private LinearLayout llzhuchi;
	private LinearLayout llhuazhuang;
	private LinearLayout llshexiang;
	private LinearLayout llsheying;
	private LinearLayout llhunche;
	private LinearLayout llhunpin;

	public MorePopSearchWindow(Activity context) {

		mContext = (Main_FA) context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.more_popup_search, null);

		mContext.getWindowManager().getDefaultDisplay().getHeight();
		// The width below is half the screen width plus 50 pixels, e.g. a 1080-pixel-wide display
		// gives 590.
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 + 50);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside or the back key close the popup; on
		// older platform versions that only works once a background drawable is set, hence the
		// transparent one below.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Each row follows the same pattern: close the popup first, then report the label, so the
		// host gets the selection with the arrow already reset.
		llhotel = (LinearLayout) conentView.findViewById(R.id.llayout_hotel);
		llhotel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("酒店");
			}
		});

		llwedding = (LinearLayout) conentView.findViewById(R.id.llayout_hunqing);
		llwedding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("婚庆服务");
			}
		});
		llhunsha = (LinearLayout) conentView.findViewById(R.id.llayout_hunsha);
		llhunsha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("婚纱摄影");
			}
		});
		llzhuchi = (LinearLayout) conentView.findViewById(R.id.llayout_zhuchi);
		llzhuchi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("主持人");
			}
		});
		llhuazhuang = (LinearLayout) conentView.findViewById(R.id.llayout_huazhuang);
		llhuazhuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("化妆师");
			}
		});
		llshexiang = (LinearLayout) conentView.findViewById(R.id.llayout_shexiang);
		llshexiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("摄像师");
			}
		});
		llsheying = (LinearLayout) conentView.findViewById(R.id.llayout_sheying);
		llsheying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("摄影师");
			}
		});
		llhunche = (LinearLayout) conentView.findViewById(R.id.llayout_hunche);
		llhunche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("婚车");
			}
		});
		llhunpin = (LinearLayout) conentView.findViewById(R.id.llayout_hunpin);
		llhunpin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onChoosen();
				mContext.SearchSelected("婚品");
			}
		});
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {

		// Acts as a toggle, so a second call while showing closes the popup. The x offset is half
		// the anchor's layout-params width, e.g. an explicit 300 gives 150, while MATCH_PARENT or
		// WRAP_CONTENT give 0 or -1 by integer division.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
			mContext.ChangeArrowUp();
		} else {
			this.dismiss();
		}
	}

	public void onChoosen() {
		mContext.ChangeArrowDown();
		this.dismiss();
	}

	/**
	 * Overridden so that closing by outside touch or the back key also resets the host arrow, not
	 * only closing through a row tap.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mContext.ChangeArrowDown();
	}

}
