/*
 * Callback a RecycleKingkongHolder fires with the clicked row's adapter position.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.view.View;

public interface KingkongItemClickListener {
    public void onItemClick(View view, int postion);

}
