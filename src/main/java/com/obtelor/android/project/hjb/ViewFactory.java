/*
 * Builds one carousel page: a new ImageView set to CENTER_CROP, with its image loaded from the
 * given URL through ImageLoadUtil.
 */
package com.obtelor.android.project.hjb;

import android.content.Context;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

/**
 * 生成轮播图的一页：加载了url图片的ImageView
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		// CENTER_CROP fills the whole page and trims the overflow, so images of any aspect ratio
		// cover the slide.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		new ImageLoadUtil(context, url, imageView).LoadImage();
		return imageView;
	}
}
