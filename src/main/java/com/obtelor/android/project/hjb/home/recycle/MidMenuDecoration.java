/*
 * Adds a 10dp gap after every item except the last, to the right in horizontal lists and below in
 * vertical ones.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的项间距：横向列表加在每项右边，纵向列表加在每项下边（最后一项除外）
 */
public class MidMenuDecoration extends RecyclerView.ItemDecoration {

	private int mSpace;

	public MidMenuDecoration(Context context) {
		// Converts 10dp to pixels. At density 2.0 that is 20px.
		mSpace = (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
			return;
		}
		// The cast requires a LinearLayoutManager or a subclass of it.
		LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
		if (manager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
			outRect.right = mSpace;
		} else {
			outRect.bottom = mSpace;
		}
	}
}
