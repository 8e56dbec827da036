/*
 * Binds the PostHotelSrch items produced by the request service into hotel rows for the paging
 * list, reusing row views through a tagged ViewHolder. getView fills in the text and logo and
 * shows one icon for each tag flag equal to 1. It also narrows the hotel name so those icons fit
 * beside it within the screen width. The context must be a HotelListActivity, because getView
 * casts it to read the display metrics.
 */
package com.obtelor.android.project.hjb.hotelist;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.Util;
import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;

public class PageListViewAdapter extends PageAndRefreshBaseAdapter {

	private LayoutInflater mInflater;
	Context context;

	public PageListViewAdapter(Context context,
			PageAndRefreshRequestService requestService) {
		super(requestService);

		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view without a ViewHolder tag is treated like no view and inflated afresh, so
		// every bound row carries a holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.adapter_listview_hotel,
					null);

			holder = new ViewHolder();

			// 得到各个控件的对象
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.hotel_name);
			holder.imgTuijian = (ImageView) convertView
					.findViewById(R.id.image1);
			holder.imgYouhui = (ImageView) convertView.findViewById(R.id.image2);
			holder.imgLiping = (ImageView) convertView.findViewById(R.id.image3);
			holder.imgZhifu = (ImageView) convertView.findViewById(R.id.image4);

			holder.hotelLogoUrl = (ImageView) convertView
					.findViewById(R.id.hotel_logo);
			holder.hotelPrice = (TextView) convertView
					.findViewById(R.id.hotel_price);
			holder.hotelDeskNums = (TextView) convertView
					.findViewById(R.id.hotel_desk_nums);
			holder.hotelStarLevel = (TextView) convertView
					.findViewById(R.id.hotel_star_level);
			holder.hotelCateName = (TextView) convertView
					.findViewById(R.id.hotel_cate_name);
			holder.hotelAreaName = (TextView) convertView
					.findViewById(R.id.hotel_area_name);

			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
		}

		PostHotelSrch items = (PostHotelSrch) getItem(position);

		holder.hotelName.setText(items.hotelName);
		// A new ImageLoadUtil is created for each bind, so the logo is requested again whenever a
		// row is reused.
		ImageLoadUtil imgload = new ImageLoadUtil(context, items.hotelLogoUrl,
				holder.hotelLogoUrl);
		imgload.LoadImage();
		holder.hotelPrice.setText(items.hotelPrice);
		holder.hotelDeskNums.setText(items.hotelDeskNums);
		holder.hotelStarLevel.setText(items.hotelStarLevel);

		String tmpCateName = items.hotelCateName;
		// A category name equal to the text "null", in any letter case, is shown as blank.
		if (tmpCateName.equalsIgnoreCase("null")) {
			holder.hotelCateName.setText("");
		} else {
			holder.hotelCateName.setText(tmpCateName);
		}

		holder.hotelAreaName.setText(items.hotelAreaName);

		// 设置HOTEL NAME最大的WIDTH
		int iTuijian = Integer.parseInt(items.flagTuiJian);
		int iYouhui = Integer.parseInt(items.flagYouHui);
		int iLiping = Integer.parseInt(items.flagLiPing);
		int iZhifu = Integer.parseInt(items.flagZhiFu);
		int[] tmp = { iTuijian, iYouhui, iLiping, iZhifu };

		int count = 0;
		for (int i = 0; i < 4; i++)
			if (tmp[i] == 1)
				count++;
		int colWidth = 0;

		// The reserved width grows with the icon count: no icons reserve 0 and one icon reserves
		// 150, then each further icon adds 20, so two icons give 170 and four give 210 before
		// Util.getPixels converts the value.
		switch (count) {
		case 1:
			colWidth = 150;
			break;
		case 2:
			colWidth = 170;
			break;
		case 3:
			colWidth = 190;
			break;
		case 4:
			colWidth = 210;
			break;
		case 0:
			colWidth = 0;
			break;
		}

		// 获取手机屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		((HotelListActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;

		// The name may use the screen width minus the converted reserved width.
		holder.hotelName.setMaxWidth(width - Util.getPixels(1, colWidth));

		// Icons are set to GONE rather than INVISIBLE so hidden ones leave no gap, and each branch
		// also resets whatever state a recycled row had.
		if (iTuijian == 1)
			holder.imgTuijian.setVisibility(View.VISIBLE);
		else
			holder.imgTuijian.setVisibility(View.GONE);

		if (iYouhui == 1)
			holder.imgYouhui.setVisibility(View.VISIBLE);
		else
			holder.imgYouhui.setVisibility(View.GONE);

		if (iLiping == 1)
			holder.imgLiping.setVisibility(View.VISIBLE);
		else
			holder.imgLiping.setVisibility(View.GONE);

		if (iZhifu == 1)
			holder.imgZhifu.setVisibility(View.VISIBLE);
		else
			holder.imgZhifu.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		/**
		 * 酒店名称
		 */
		public TextView hotelName;
		/**
		 * Icons for the four tag flags, each shown only when its flag is 1.
		 */
		public ImageView imgTuijian;
		public ImageView imgYouhui;
		public ImageView imgLiping;
		public ImageView imgZhifu;

		/**
		 * 酒店LOGOURL
		 */
		public ImageView hotelLogoUrl;
		/**
		 * 价格
		 */
		public TextView hotelPrice;

		/**
		 * 桌数
		 */
		public TextView hotelDeskNums;
		/**
		 * 星级数
		 */
		public TextView hotelStarLevel;
		/**
		 * 酒店类型
		 */
		public TextView hotelCateName;
		/**
		 * 酒店所在区域
		 */
		public TextView hotelAreaName;

	}

}
