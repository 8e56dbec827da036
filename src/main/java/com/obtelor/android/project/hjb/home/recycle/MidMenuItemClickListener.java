/*
 * Callback for a tap on a mid-menu item, given the tapped view and its adapter position.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.view.View;

public interface MidMenuItemClickListener {

	public abstract void onItemClick(View view, int postion);

}
