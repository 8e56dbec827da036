/*
 * Callback a SubKingkongHorizontalRecyclerHolder fires with the tapped sub-item's adapter
 * position.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.view.View;

public interface SubKingkongItemClickListener {
    public void onItemClick(View view, int postion);

}
