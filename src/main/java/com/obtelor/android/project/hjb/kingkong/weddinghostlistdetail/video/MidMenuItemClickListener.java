/*
 * Receives a clicked row's view and its adapter position.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video;

import android.view.View;

public interface MidMenuItemClickListener {
	public void onItemClick(View view, int postion);
}
