/*
 * Callback through which BrandMenuFragment hands over the sub-brand item tapped in its right
 * column.
 */
package com.obtelor.android.project.hjb.car.list;

/**
 * 品牌菜单选中回调
 */
public interface BrandMenuViewOnSelectListener {
	void getValue(BrandMenuItem menuItem);
}
