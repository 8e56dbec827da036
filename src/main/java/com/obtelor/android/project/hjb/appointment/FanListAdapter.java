/*
 * Feeds the fanli list of MyAppointmentActivity: each row shows one map's seller, icon, fanli
 * name, status, code and begin and end times. The integer status field drives both the label
 * colour in setStatusColor and which of the five buttons show_button makes visible. Button clicks
 * either call back into the owning activity (PostCancelOrder or PostCancelApply, passing its
 * cur_temp) or start ApplyDiscountActivity or Main_FA. Tapping the whole row opens
 * FanListDetailsActivity for that entry.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

public class FanListAdapter extends BaseAdapter{
	
	/**
	 * The constructor casts the given context to MyAppointmentActivity, so the adapter can only be
	 * built from that activity; any other context throws ClassCastException. The cast gives access
	 * to its cancel methods and cur_temp.
	 */
	private MyAppointmentActivity mContext = null;
	private List<HashMap<String, String>> list = null;
	
	public FanListAdapter(Context context, List<HashMap<String, String>> list) {
		super();
		this.mContext = (MyAppointmentActivity) context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up once per new row; recycled rows reuse the ViewHolder
		// stored in their tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
			convertView = inflater.inflate(R.layout.item_my_appointment_fanliquan, null);
			holder = new ViewHolder();
			holder.tvName=(TextView)convertView.findViewById(R.id.txt_hotel_name);
			holder.ivFanliIcon=(ImageView)convertView.findViewById(R.id.fanli_icon);
			holder.tvFanliName=(TextView)convertView.findViewById(R.id.fanli_name);
			holder.tvFanliStatus=(TextView)convertView.findViewById(R.id.fanli_status);
			holder.tvFanliCode=(TextView)convertView.findViewById(R.id.fanli_code);
			holder.tvFanliBeginTime=(TextView)convertView.findViewById(R.id.fanli_time_begin);
			holder.tvFanliEndTime=(TextView)convertView.findViewById(R.id.fanli_time_end);
			holder.btn1=(Button)convertView.findViewById(R.id.button1);
			holder.btn2=(Button)convertView.findViewById(R.id.button2);
			holder.btn3=(Button)convertView.findViewById(R.id.button3);
			holder.btn4=(Button)convertView.findViewById(R.id.button4);
			holder.btn5=(Button)convertView.findViewById(R.id.button5);
			holder.rlItemLayout=(RelativeLayout)convertView.findViewById(R.id.rll_fanli_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each listener below is created again on every bind and captures this row's map, so a
		// recycled row's buttons act on the entry it now shows.
		final HashMap<String, String> map = list.get(position); // 这里要使用final类型
		holder.tvName.setText(map.get("seller"));
		ImageLoadUtil imgload = new ImageLoadUtil(mContext, map.get("seller_icon_url"), holder.ivFanliIcon);
		imgload.LoadImage();
		holder.tvFanliName.setText(map.get("fanli_name"));
		holder.tvFanliStatus.setText(map.get("fanli_status"));
		// status must parse as an integer or parseInt throws; it is read once and used for both
		// the colour and the buttons.
		int status = Integer.parseInt(map.get("status"));
		setStatusColor(status, holder.tvFanliStatus);
		holder.tvFanliCode.setText(map.get("fanli_code"));
		holder.tvFanliBeginTime.setText(map.get("fanli_begin_time"));
		holder.tvFanliEndTime.setText(map.get("fanli_end_time"));
		//显示button
		show_button(status,holder);
		holder.btn1.setTag(position+"");
		// btn1 is visible for status -2 and -4. It asks the activity to cancel by fanli_id, and
		// cur_temp is read when the button is clicked, not when the row is bound.
		holder.btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.PostCancelOrder(map.get("fanli_id"), mContext.cur_temp);
			}
		});
		
		holder.btn2.setTag(position+"");
		holder.btn2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The map's fanli_id is sent under the id key, while the fanli_id extra carries
				// fanli_id_2. Both ids and the login fields travel with the seller, code, times
				// and the four danju image values.
				Intent it = new Intent(mContext, ApplyDiscountActivity.class);
				//Fanli_id
				it.putExtra("id" , map.get("fanli_id"));
				//Locate_id
				it.putExtra("location_id", map.get("location_id"));
				it.putExtra("fanli_id", map.get("fanli_id_2"));
				it.putExtra("merchant_name", map.get("seller"));
				it.putExtra("fanli_ma", map.get("fanli_code"));
				it.putExtra("fanli_begin_time", map.get("fanli_begin_time"));
				it.putExtra("fanli_end_time", map.get("fanli_end_time"));
				it.putExtra("fanli_get_time", map.get("fanli_get_time"));
				it.putExtra("fanli_fan_bi", map.get("fanli_fan_bi"));
				it.putExtra("mobile", map.get("mobile"));
				it.putExtra("pwd", map.get("password"));
				it.putExtra("danju_img1", map.get("danju_img1"));
				it.putExtra("danju_img2", map.get("danju_img2"));
				it.putExtra("danju_img3", map.get("danju_img3"));
				it.putExtra("danju_img4", map.get("danju_img4"));
				mContext.startActivity(it);
			}});
		
		holder.btn3.setTag(position+"");
		holder.btn3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The static flag is set before the start, so it is already true when Main_FA is
				// launched.
				Main_FA.isToSchedule = true;
				Intent intent = new Intent(mContext, Main_FA.class);
				mContext.startActivity(intent);
			}});
		
		holder.btn4.setTag(position+"");
		holder.btn4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
			}});
		
		holder.btn5.setTag(position+"");
		holder.btn5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {	
				// Shown only for status 0; it asks the activity to cancel the application by
				// fanli_id with the current cur_temp.
				mContext.PostCancelApply(map.get("fanli_id"), mContext.cur_temp);
			}});
		
		holder.rlItemLayout.setTag(position + "");
		holder.rlItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The details screen gets this row's fanli_id and its mobile and password fields.
				Intent intent = new Intent(mContext, FanListDetailsActivity.class);	
				intent.putExtra("fanlid", map.get("fanli_id"));  //点进去时用到的id
				intent.putExtra("mobile", map.get("mobile"));
				intent.putExtra("password", map.get("password"));
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Colour per status: -4 uses fanli_status_1, -2 uses fanli_status_3, 0 uses fanli_status_4, 6
	 * uses fanli_status_5 and 8 uses fanli_status_6. Both -3 and -1, as well as every unlisted
	 * value, fall back to fanli_status_2.
	 */
	private void setStatusColor(int status,TextView t){
		switch(status){
			case -2:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_3));
				break;
			case -3:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_2));
				break;
			case -4:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_1));
				break;
			case -1:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_2));
				break;
			case 0:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_4));
				break;
			case 6:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_5));
				break;
			case 8:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_6));
				break;
			default:
				t.setBackgroundColor(mContext.getResources().getColor(R.color.fanli_status_2));
				break;
		}
	}
	
	/**
	 * Every case sets all five buttons explicitly, because a recycled row keeps the visibility of
	 * its previous status. Status -2 shows btn1 and btn2, -4 only btn1, and -1, -3 and 8 only
	 * btn3. Status 0 shows only btn5, while 6 and any other value show none; btn4 is never made
	 * visible.
	 */
	private void show_button(int status, ViewHolder holder){
		switch(status){
			case -2:
					holder.btn1.setVisibility(View.VISIBLE);
					holder.btn2.setVisibility(View.VISIBLE);
					holder.btn3.setVisibility(View.GONE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.GONE);
				break;
			case -4:
					holder.btn1.setVisibility(View.VISIBLE);
					holder.btn2.setVisibility(View.GONE);
					holder.btn3.setVisibility(View.GONE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.GONE);
				break;
			case -1:
			case -3:
			case 8:
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setVisibility(View.GONE);
					holder.btn3.setVisibility(View.VISIBLE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.GONE);
				break;
			case 0:
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setVisibility(View.GONE);
					holder.btn3.setVisibility(View.GONE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.VISIBLE);
				break;
			case 6:
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setVisibility(View.GONE);
					holder.btn3.setVisibility(View.GONE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.GONE);
				break;
			default:
					holder.btn1.setVisibility(View.GONE);
					holder.btn2.setVisibility(View.GONE);
					holder.btn3.setVisibility(View.GONE);
					holder.btn4.setVisibility(View.GONE);
					holder.btn5.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Row view references cached in the convertView tag, so rebinding a recycled row avoids
	 * repeated findViewById calls.
	 */
	class ViewHolder{
		public ImageView ivFanliIcon;
		public TextView tvName;
		public TextView tvFanliName;
		public TextView tvFanliStatus;
		public TextView tvFanliCode;
		public TextView tvFanliBeginTime;
		public TextView tvFanliEndTime;
		public Button btn1;
		public Button btn2;
		public Button btn3;
		public Button btn4;
		public Button btn5;
		RelativeLayout rlItemLayout;
	}

}
