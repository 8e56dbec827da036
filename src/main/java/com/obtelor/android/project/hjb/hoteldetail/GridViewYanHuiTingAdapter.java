/*
 * Grid adapter showing one checkable cell per place, built from the place names in a
 * HotelPlaceModel list. Selection lives in the static isSelected map, keyed by position; init
 * resets it to all false, and outside code can change it. getView reads the map to set the
 * checkbox and to switch between the a-drawable highlight and the cell's original background and
 * text colors.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewYanHuiTingAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	Context mContext;
	/**
	 * Static, so each new adapter or init call replaces the selection map seen by every user of
	 * this field.
	 */
	public static Map<Integer,Boolean> isSelected=null;

	/**
	 * Shared holder field, reassigned on every getView call to the holder of the row being bound.
	 */
	GridViewHolder holder = null;

	public GridViewYanHuiTingAdapter(Context context,ArrayList<HotelPlaceModel> arrData) {
		mInflater = LayoutInflater.from(context);
		mContext =context;
		init(arrData);
	}

	/**
	 * Rebuilds the title list and resets every position to unselected. The grid redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void init(ArrayList<HotelPlaceModel> arrTmpData)
	{
		int len=arrTmpData.size();
		mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for(int i=0;i<len;i++){
			map = new HashMap<String, Object>();
			map.put("title",arrTmpData.get(i).getPlaceName());
			mData.add(map);
		}
		 
		isSelected = new HashMap<Integer, Boolean>();
		for (int j = 0; j <mData.size(); j++) {
			 	  isSelected.put(j,false); 
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_yanhuiting_item, null);
			holder.llayout_item =(LinearLayout)convertView.findViewById(R.id.llayout_item_yanhuiting);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.cb_yanhuiting);
			holder.title = (TextView) convertView.findViewById(R.id.title_yanhuiting);
			// The original background and text colors are captured once per inflated cell, before
			// any highlight is applied, so unselected binds can restore them.
			holder.defaultBg = holder.llayout_item.getBackground();
			holder.defaultTextColors = holder.title.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// isSelected needs an entry for every position; get returns null for a missing key, and
		// unboxing null throws.
		holder.cBox.setChecked(isSelected.get(position));
		holder.title.setText(mData.get(position).get("title").toString());	
		if(isSelected.get(position)){
			holder.llayout_item.setBackgroundResource(R.drawable.a);
			holder.title.setTextColor(Color.rgb(255, 118, 102));
		} else {
			holder.llayout_item.setBackgroundDrawable(holder.defaultBg);
			holder.title.setTextColor(holder.defaultTextColors);
		}
		return convertView;
	}

	public final class GridViewHolder {
		LinearLayout llayout_item;
		public CheckBox cBox;
		public TextView title;
		Drawable defaultBg;
		ColorStateList defaultTextColors;
	}
}
