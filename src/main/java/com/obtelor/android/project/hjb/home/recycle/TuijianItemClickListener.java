/*
 * Callback for a tap on a whole recommendation row, given the view and the row's position.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.view.View;

public interface TuijianItemClickListener {
	public void onItemClick(View view, int postion);
}
