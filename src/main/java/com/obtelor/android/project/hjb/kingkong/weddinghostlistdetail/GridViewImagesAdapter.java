/*
 * Binds ScrollImagesModel entries to grid cells. Each cell holds one ImageView, filled through
 * ImageLoadUtil with the URL from that entry's getImagesUrl.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

/**
 * 横向图集GridView: 每格显示一个图集的封面
 */
public class GridViewImagesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ScrollImagesModel> mData;
	Context mContext;

	public GridViewImagesAdapter(Context context, List<ScrollImagesModel> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mData = list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_images, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.grid_image);
		// A new ImageLoadUtil is made on every bind, including recycled cells. Each cell is
		// therefore reloaded with its current position's URL whenever it is bound again.
		new ImageLoadUtil(mContext, mData.get(position).getImagesUrl(), img).LoadImage();
		return convertView;
	}
}
