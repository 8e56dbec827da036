/*
 * Callback for a tap on a sub-item in a row's horizontal list, given the view and its position in
 * that list.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.view.View;

public interface SubTuijianItemClickListener {
	void onItemClick(View view, int postion);
}
