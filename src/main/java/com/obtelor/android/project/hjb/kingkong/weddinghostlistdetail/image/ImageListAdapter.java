/*
 * Shows a list of images, each in an ImageView as wide as the display width. The height is scaled
 * by that image's own width-to-height ratio, and the picture is then loaded through ImageLoadUtil.
 * The URL, width and height lists are read at the same index, so they must have matching lengths.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

/**
 * 图集图片列表: 每张图片按屏幕宽度和原图宽高比缩放
 */
public class ImageListAdapter extends BaseAdapter {

	Context mContext;
	private List<String> mUrls;
	private List<Integer> mWidths;
	private List<Integer> mHeights;
	private int mDisplayWidth;

	public ImageListAdapter(Context context, List<String> urls, List<Integer> widths,
			List<Integer> heights, int displayWidth) {
		mContext = context;
		mUrls = urls;
		mWidths = widths;
		mHeights = heights;
		mDisplayWidth = displayWidth;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			// FIT_XY stretches the picture into the computed box, which already has the image's
			// aspect ratio, so nothing is distorted.
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// A display width of 1080 with an 800x600 image gives 1080*600/800 = 810 px. Integer
		// division truncates, and each width must be nonzero.
		int height = mDisplayWidth * mHeights.get(position) / mWidths.get(position);
		img.setLayoutParams(new AbsListView.LayoutParams(mDisplayWidth, height));
		// 列表在ScrollView中按子项测量高度, 图片未载入前也要占位
		img.setMinimumHeight(height);
		new ImageLoadUtil(mContext, mUrls.get(position), img).LoadImage();
		return img;
	}
}
