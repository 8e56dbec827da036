package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import android.view.View;

/**
 * 用来实现Item点击的监听
 */
public interface ImageMenuItemClickListener {
    /**
     * 处理点击事件
     * 
     * @param view
     * @param position 新的图片被选择
     */
    void onItemClick(View view, int position);
}
