/*
 * Fills a grid where each cell shows one name with an image from the matching URL. The names and
 * URLs are parallel lists indexed by the same position.
 */
package com.obtelor.android.project.hjb.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 结婚圈功能格子：图片加名称。
 */
public class MarryGridviewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context mContext;
	ArrayList<String> mNames;
	ArrayList<String> mImgUrls;

	public MarryGridviewAdapter(Context context, ArrayList<String> names, ArrayList<String> imgUrls) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mNames = names;
		mImgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		// The count comes from the names, so mImgUrls must have at least as many entries.
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_marry_gridview, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_marry_item);
		TextView name = (TextView) convertView.findViewById(R.id.txt_marry_item);
		name.setText(mNames.get(position));
		// A load is started on every bind, including recycled cells, so each cell ends up showing
		// the image for its current position.
		ImageLoadUtil imgload = new ImageLoadUtil(mContext, mImgUrls.get(position), img);
		imgload.LoadImage();
		return convertView;
	}
}
