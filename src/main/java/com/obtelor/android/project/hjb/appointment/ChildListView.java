/*
 * Binds a list of string maps, one map per row, into item_my_app_children rows. getView inflates a
 * row once, caches its child views in a ViewHolder stored as the view's tag, then fills the text,
 * image and status colour from the map at that position. Only the first row shows its status
 * label. Tapping a row reads its position back from the layout's tag, fetches that map again
 * through getItem and starts YuDingDetailsActivity with the entry's id, login fields, status and
 * xuhao as extras.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

public class ChildListView extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> news;
	/**
	 * Holds the map of the row most recently bound by getView and is overwritten on every call, so
	 * the click listener does not use it and fetches its own entry by position.
	 */
	HashMap<String, String> map;

	public ChildListView(Context context,
			List<HashMap<String, String>> news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled convertView already carries its ViewHolder as tag, so findViewById runs only
		// when a new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_app_children, null);
			holder = new ViewHolder();
			holder.iv_index_img = (ImageView) convertView.findViewById(R.id.hotel_place_image);
			holder.tv_yht_name = (TextView) convertView.findViewById(R.id.hotel_place_name);
			holder.tv_staus = (TextView) convertView.findViewById(R.id.hotel_place_floor);
			holder.tv_price = (TextView) convertView.findViewById(R.id.hotel_place_desknums);
			holder.tv_zhuoshu = (TextView) convertView.findViewById(R.id.tips2);
			holder.tv_action_time = (TextView) convertView.findViewById(R.id.hotel_place_date);
			holder.child_layout = (LinearLayout) convertView.findViewById(R.id.child_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		map = (HashMap<String, String>) getItem(position);
		ImageLoadUtil imgload = new ImageLoadUtil(context, map.get("yht_tuji1"),holder.iv_index_img);
		imgload.LoadImage();
		
		holder.tv_yht_name.setText(map.get("yht_name"));
		holder.tv_staus.setText(map.get("status_format"));
		// Drops the last three characters of yht_price, e.g. "1200.00" shows as "1200"; the value
		// must be present and at least three characters long or substring throws.
		holder.tv_price.setText(map.get("yht_price").substring(0, map.get("yht_price").length()-3));
		holder.tv_zhuoshu.setText("/桌  x " + map.get("yht_zhuoshu") + "桌");
		holder.tv_action_time.setText(map.get("action_time"));
		// status must be an integer string or parseInt throws; the number picks the label colour
		// in setStatusColor.
		int status = Integer.parseInt(map.get("status"));
		setStatusColor(status, holder.tv_staus);
	    //最近item的设置
		if(position == 0){
			holder.tv_staus.setVisibility(View.VISIBLE);
		}else{
			// Both branches set visibility because a recycled row may come from position 0 with
			// its label still visible.
			holder.tv_staus.setVisibility(View.GONE);
		}
	    // The position is stored as a string tag and parsed back in onClick, so a recycled row
	    // opens the entry it is bound to now, not the one it was created for.
	    holder.child_layout.setTag(position + "");
	    holder.child_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = Integer.parseInt(v.getTag().toString());
				HashMap<String, String> map = (HashMap<String, String>) getItem(i);
				Intent intent = new Intent(context, YuDingDetailsActivity.class);
				intent.putExtra("yuyue_id", map.get("yuyue_id"));
				intent.putExtra("mobile", map.get("mobile"));
				intent.putExtra("password", map.get("password"));
				intent.putExtra("status_format", map.get("status_format"));
				intent.putExtra("status", map.get("status"));
				intent.putExtra("xuhao", map.get("xuhao"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Status 1, 2 and 3 each get their own colour, 4 and 5 share one, and every other value,
	 * including 0 and negatives, gets cancel_status.
	 */
	private void setStatusColor(int status,TextView t){
		if(status==1){
			t.setBackgroundColor(context.getResources().getColor(R.color.yuyue_status));
		}else if(status==2){
			t.setBackgroundColor(context.getResources().getColor(R.color.kanchang_status));
		}else if(status==3){
			t.setBackgroundColor(context.getResources().getColor(R.color.nodangqi_status));
		}else if(status==4||status==5){
			t.setBackgroundColor(context.getResources().getColor(R.color.yuding_status));
		}else{
			t.setBackgroundColor(context.getResources().getColor(R.color.cancel_status));
		}
	}
	/**
	 * Child views of one row, kept as that row's tag so rebinding skips the lookups.
	 */
	static class ViewHolder {
		ImageView iv_index_img;
		TextView tv_yht_name;
		TextView tv_yuyue_id;
		TextView tv_staus;
		TextView tv_price;
		TextView tv_zhuoshu;
		TextView tv_action_time;
		LinearLayout child_layout;
	}

}
