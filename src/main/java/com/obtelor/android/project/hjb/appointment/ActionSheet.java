/*
 * Bottom-anchored menu dialog built in code. Callers first queue titles with addItems and
 * optionally set the cancel title and listener, then call showMenu, which lays out one white
 * button per item plus a pink cancel button and shows the dialog. Each button carries its index as
 * a tag. The shared click handler always dismisses, and it reports the index only for real items.
 */
package com.obtelor.android.project.hjb.appointment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtelor.android.project.hjb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的菜单，点击某一项后回调其序号（取消按钮不回调）
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	/**
	 * Item titles in display order. An item's index here is the position passed to the listener.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Default cancel label. It must be changed before showMenu to take effect, because the cancel
	 * button copies the text when it is built.
	 */
	private String cancelTitle = "取消";
	private MenuItemClickListener listener;

	public ActionSheet(Context context) {
		super(context, R.style.ActionSheetStyleIOS7);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		// Appends to the titles already queued. Duplicates are kept, and repeated calls keep
		// adding.
		items.addAll(Arrays.asList(titles));
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		// 8 dp converted to pixels, used as panel padding and as the gap above cancel. At density
		// 2.0 this is 16 px; the cast truncates fractions.
		int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(pad, pad, pad, pad);
		for (int i = 0; i < items.size(); i++) {
			panel.addView(createButton(items.get(i), i, Color.rgb(51, 51, 51)));
		}
		// Tag -1 marks cancel, so onClick can tell it apart from items whose tags start at 0.
		Button cancel = createButton(cancelTitle, -1, Color.rgb(233, 30, 99));
		// This cast holds because createButton always assigns LinearLayout.LayoutParams. Changing
		// that object adds a top margin to the cancel button only.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancel.getLayoutParams();
		lp.topMargin = pad;
		panel.addView(cancel);
		setContentView(panel);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Width MATCH_PARENT with WRAP_CONTENT height, combined with BOTTOM gravity, makes the
		// sheet span the screen and rise only as tall as its buttons.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		show();
	}

	private Button createButton(String title, int position, int textColor) {
		Button btn = new Button(getContext());
		btn.setText(title);
		btn.setTextColor(textColor);
		btn.setBackgroundColor(Color.WHITE);
		btn.setTag(position);
		btn.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 1 px bottom margin leaves a thin line of background between stacked white buttons.
		lp.bottomMargin = 1;
		btn.setLayoutParams(lp);
		return btn;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback means the listener runs with the sheet already closed, so
		// it can open another dialog.
		dismiss();
		int position = (Integer) v.getTag();
		// Cancel (tag -1) and an unset listener both end here without a callback.
		if (position >= 0 && listener != null) {
			listener.onItemClick(position);
		}
	}
}
