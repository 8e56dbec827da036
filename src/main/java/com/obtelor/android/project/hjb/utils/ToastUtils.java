/*
 * Shows the given text as a short toast on the given context.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 短暂显示Toast提示
	 */
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
