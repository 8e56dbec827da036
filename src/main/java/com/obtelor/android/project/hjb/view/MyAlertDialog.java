/*
 * A Dialog with the given theme whose content is set to the supplied View on construction.
 */
package com.obtelor.android.project.hjb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以给定的View为内容、给定主题的对话框
 */
public class MyAlertDialog extends Dialog {

	public MyAlertDialog(Context context, View content, int themeResId) {
		super(context, themeResId);
		setContentView(content);
	}
}
