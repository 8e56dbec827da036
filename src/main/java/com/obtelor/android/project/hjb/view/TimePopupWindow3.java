/*
 * Adds no behavior of its own; it only forwards the context and type to TimePopupWindow2's
 * constructor.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;

/**
 * 时间选择窗，用法同TimePopupWindow2（Type、OnTimeSelectListener也沿用它的）
 */
public class TimePopupWindow3 extends TimePopupWindow2 {

	public TimePopupWindow3(Context context, Type type) {
		super(context, type);
	}
}
