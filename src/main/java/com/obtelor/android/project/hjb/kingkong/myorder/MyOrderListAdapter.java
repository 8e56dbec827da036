/*
 * Shows a list of orders, each held as a map of strings, as rows of the item_my_orders layout
 * inside MyOrderActivity. getView builds or reuses a row, fills its text and image from the map,
 * and turns the order_status code into a label. That code picks the label's background color in
 * setStatusColor and which of four buttons show in show_button. Each button and the row itself
 * gets a new click handler on every bind, so a reused row acts on the order now shown. The
 * handlers open payment, customer, refund or detail screens, or call back into the activity to
 * cancel.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.orders.PaymentCarOrdersActivity;
import com.obtelor.android.project.hjb.kingkong.orders.PaymentOrdersActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.HashMap;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
	
	/**
	 * Kept as the concrete activity type so the cancel button can call its PostCancelOrder and
	 * read its cur_temp field.
	 */
	private MyOrderActivity mContext;
	/**
	 * Rows are read straight from this list, so changes to it show only after the adapter is told
	 * to redraw.
	 */
	private List<HashMap<String, String>> list;
	
	public MyOrderListAdapter(Context _context, List<HashMap<String, String>> _list) {
		
		// Passing any Context that is not a MyOrderActivity throws ClassCastException here.
		mContext = (MyOrderActivity)_context;
		list = _list;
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
		// The position is the id, so ids follow list order rather than identifying an order.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A null convertView means no row is free to reuse: inflate one and cache its child views
		// in a ViewHolder stored as the tag, so later binds skip findViewById.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_my_orders, null);
			
			holder = new ViewHolder();
			
			holder.tvTypeAndName = (TextView)convertView.findViewById(R.id.txt_type_name);
			holder.tvSrvDate = (TextView)convertView.findViewById(R.id.txt_server_date);
			holder.ivPson = (ImageView)convertView.findViewById(R.id.img_pson);
			holder.tvOrderName = (TextView)convertView.findViewById(R.id.order_name);
			holder.tvCarCategory = (TextView)convertView.findViewById(R.id.car_flag);
			holder.tvOrderStatus = (TextView)convertView.findViewById(R.id.order_status);
			holder.tvOrderPrice = (TextView)convertView.findViewById(R.id.order_price);
			
			holder.ivDingjin = (ImageView)convertView.findViewById(R.id.imgChecked);
			holder.tipsTextView1 = (TextView)convertView.findViewById(R.id.txt_tips1);
			holder.ivYouhui = (ImageView)convertView.findViewById(R.id.imgChecked2);
			holder.tipsTextView2 = (TextView)convertView.findViewById(R.id.txt_tips2);
			
			holder.btn1 = (Button)convertView.findViewById(R.id.button1);
			holder.btn2 = (Button)convertView.findViewById(R.id.button2);
			holder.btn3 = (Button)convertView.findViewById(R.id.button3);
			holder.btn4 = (Button)convertView.findViewById(R.id.button4);
			
			
			holder.rlItemLayout = (RelativeLayout)convertView.findViewById(R.id.rll_order_layout);
			holder.divideLayout = (RelativeLayout)convertView.findViewById(R.id.rl_divide);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Final so the click listeners below can capture this row's map.
		final HashMap<String, String> map = list.get(position);
		
		// String concatenation turns a missing key into the text "null" rather than throwing.
		String strTypeAndName = map.get("pson_type") + map.get("pson_name");
		holder.tvTypeAndName.setText(strTypeAndName);
		
		String strSrvDate = map.get("pson_dangqi");
		holder.tvSrvDate.setText(strSrvDate);
		
		// A new loader is made on every bind, so the image is requested again each time the row
		// scrolls into view.
		ImageLoadUtil imgload = new ImageLoadUtil(mContext, map.get("pson_logo_url"), holder.ivPson);
		imgload.LoadImage();
		
		holder.tvOrderName.setText(map.get("order_name"));
		
		String strCarCategory = map.get("car_category");
		// The car_category, order_status, check_dingjing, check_quankuan and group_id keys must be
		// present: a null value throws here, in the parse below or when clicked.
		if (strCarCategory.equalsIgnoreCase("")) {
			holder.tvCarCategory.setVisibility(View.GONE);
		} else {
			holder.tvCarCategory.setVisibility(View.VISIBLE);
			holder.tvCarCategory.setText(strCarCategory);
		}
		
		// Codes "0" to "6" map to status 0 to 6. Any other code keeps -1 with an empty label, and
		// neither switch below matches it. The color and buttons then stay as the reused view last
		// had them.
		int status = -1;
		String strStatus = map.get("order_status");
		String strSsatusName = "";
		if (strStatus.equalsIgnoreCase("0")) { // 待付款
			status = 0;
			strSsatusName = "待付款";
		} else if (strStatus.equalsIgnoreCase("1")) { // 支付成功
			status = 1;
			strSsatusName = "支付成功";
		} else if (strStatus.equalsIgnoreCase("2")) { // 订单生效
			status = 2;
			strSsatusName = "订单生效";
		} else if (strStatus.equalsIgnoreCase("3")) { // 交易关闭
			status = 3;
			strSsatusName = "交易关闭";
		} else if (strStatus.equalsIgnoreCase("4")) { // 交易成功
			status = 4;
			strSsatusName = "交易成功";
		} else if (strStatus.equalsIgnoreCase("5")) { // 退款处理
			status = 5;
			strSsatusName = "退款处理";
		} else if (strStatus.equalsIgnoreCase("6")) { // 退款完成
			status = 6;
			strSsatusName = "退款完成";
		}
		holder.tvOrderStatus.setText(strSsatusName);
		
		// For example, "2" gives status 2, so the label gets color order_status_2 and show_button
		// shows only btn4.
		setStatusColor(status, holder.tvOrderStatus);
		
		holder.tvOrderPrice.setText(map.get("order_price"));
		
		// check_dingjing must parse as an int. A non-number throws NumberFormatException. Zero
		// hides the icon and tip, any other value shows both.
		if (Integer.parseInt(map.get("check_dingjing")) == 0) {
			holder.ivDingjin.setVisibility(View.GONE);
			holder.tipsTextView1.setVisibility(View.GONE);
		} else {
			holder.tipsTextView1.setVisibility(View.VISIBLE);
			holder.ivDingjin.setVisibility(View.VISIBLE);
			holder.ivDingjin.setBackgroundResource(R.drawable.icon_tixian_choice);
		}
		
		// The same rule as above applies to check_quankuan, the second icon and its tip.
		if (Integer.parseInt(map.get("check_quankuan")) == 0) {
			holder.ivYouhui.setVisibility(View.GONE);
			holder.tipsTextView2.setVisibility(View.GONE);
		} else {
			holder.tipsTextView2.setVisibility(View.VISIBLE);
			holder.ivYouhui.setVisibility(View.VISIBLE);
			holder.ivYouhui.setBackgroundResource(R.drawable.icon_tixian_choice);
		}
		
		show_button(status, holder);
		
		// Each tag holds the position as a string, such as "3", and this adapter never reads it
		// back.
		holder.btn1.setTag(position + "");
		holder.btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A group_id other than "jingang" or "hunche" makes this click do nothing. The
				// same holds for the row click below.
				String strGroupID = map.get("group_id");
				if(strGroupID.equalsIgnoreCase("jingang")) {
					Intent it = new Intent(mContext, PaymentOrdersActivity.class);
					it.putExtra("order_id", map.get("pson_id"));
					
					// The pay label is the order_zhifu value with the fixed suffix appended,
					// passed on as pay_content.
					String strPayName = map.get("order_zhifu") + "支付";
					it.putExtra("pay_content", strPayName);
					mContext.startActivity(it);
				} else if (strGroupID.equalsIgnoreCase("hunche")) {
					Intent it = new Intent(mContext, PaymentCarOrdersActivity.class);
					it.putExtra("order_id", map.get("pson_id"));
					
					String strPayName = map.get("order_zhifu") + "支付";
					it.putExtra("pay_content", strPayName);
					mContext.startActivity(it);
				}
			}
		});
		holder.btn2.setTag(position + "");
		holder.btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel request is sent with the order's pson_id, the activity's current
				// cur_temp value and the group.
				mContext.PostCancelOrder(map.get("pson_id"), mContext.cur_temp, map.get("group_id"));
			}
		});
		holder.btn3.setTag(position + "");
		holder.btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The customer and refund screens both get the same four extras: order id, mobile,
				// password and group.
				Intent intent = new Intent(mContext, CustomerActivity.class);
				intent.putExtra("orderid", map.get("pson_id"));
				intent.putExtra("mobile", map.get("mobile"));
				intent.putExtra("password", map.get("password"));
				intent.putExtra("group", map.get("group_id"));
				mContext.startActivity(intent);
			}
		});
		holder.btn4.setTag(position + "");
		holder.btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RefundActivity.class);
				intent.putExtra("orderid", map.get("pson_id"));
				intent.putExtra("mobile", map.get("mobile"));
				intent.putExtra("password", map.get("password"));
				intent.putExtra("group", map.get("group_id"));
				mContext.startActivity(intent);
			}
		});
		
		holder.rlItemLayout.setTag(position + "");
		// Tapping anywhere on the row opens the detail screen for its group, passing the group as
		// a literal string rather than the map value.
		holder.rlItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String strGroupID = map.get("group_id");
				if(strGroupID.equalsIgnoreCase("jingang")) {
					Intent intent = new Intent(mContext, MyOrderListDetailsActivity.class);
					intent.putExtra("orderid", map.get("pson_id"));
					intent.putExtra("mobile", map.get("mobile"));
					intent.putExtra("password", map.get("password"));
					intent.putExtra("group", "jingang");
					mContext.startActivity(intent);
				} else if (strGroupID.equalsIgnoreCase("hunche")) {
					Intent intent = new Intent(mContext, MyOrderListCarDetailsActivity.class);
					intent.putExtra("orderid", map.get("pson_id"));
					intent.putExtra("mobile", map.get("mobile"));
					intent.putExtra("password", map.get("password"));
					intent.putExtra("group", "hunche");
					mContext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Sets the label background from the colors order_status_0 to order_status_6 by status. Any
	 * other status leaves the background unchanged.
	 */
	private void setStatusColor(int _status, TextView _t) {
		
		switch(_status) {
		case 0:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_0));
			break;
		case 1:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_1));
			break;
		case 2:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_2));
			break;
		case 3:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_3));
			break;
		case 4:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_4));
			break;
		case 5:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_5));
			break;
		case 6:
			_t.setBackgroundColor(mContext.getResources().getColor(R.color.order_status_6));
			break;
		}
	}
	
	/**
	 * Per status, chooses which buttons and the divider show: 0 shows btn1 and btn2 (pay and
	 * cancel), 1 and 5 show btn3, 2 shows btn4, and 3, 4 and 6 hide all four and the divider.
	 * Every listed case sets all five views, so a reused row keeps no stale visibility from an
	 * earlier status.
	 */
	private void show_button(int _nStatus, ViewHolder _holder) {
		
		switch (_nStatus) {
		case 0:
			_holder.btn1.setVisibility(View.VISIBLE);
			_holder.btn2.setVisibility(View.VISIBLE);
			_holder.btn3.setVisibility(View.GONE);
			_holder.btn4.setVisibility(View.GONE);
			_holder.divideLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			_holder.btn1.setVisibility(View.GONE);
			_holder.btn2.setVisibility(View.GONE);
			_holder.btn3.setVisibility(View.VISIBLE);
			_holder.btn4.setVisibility(View.GONE);
			_holder.divideLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			_holder.btn1.setVisibility(View.GONE);
			_holder.btn2.setVisibility(View.GONE);
			_holder.btn3.setVisibility(View.GONE);
			_holder.btn4.setVisibility(View.VISIBLE);
			_holder.divideLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
		case 4:
		case 6:
			_holder.btn1.setVisibility(View.GONE);
			_holder.btn2.setVisibility(View.GONE);
			_holder.btn3.setVisibility(View.GONE);
			_holder.btn4.setVisibility(View.GONE);
			_holder.divideLayout.setVisibility(View.GONE);
			break;
		case 5:
			_holder.btn1.setVisibility(View.GONE);
			_holder.btn2.setVisibility(View.GONE);
			_holder.btn3.setVisibility(View.VISIBLE);
			_holder.btn4.setVisibility(View.GONE);
			_holder.divideLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * One holder is made per inflated row and kept in its tag, holding the row's child views so
	 * reuse needs no lookup.
	 */
	class ViewHolder {
		
		public TextView tvTypeAndName;
		public TextView tvSrvDate;
		public ImageView ivPson;
		public TextView tvOrderName;
		public TextView tvCarCategory;
		public TextView tvOrderStatus;
		public TextView tvOrderPrice;
		public Button btn1, btn2, btn3, btn4;
		
		// Deposit and Discount
		
		public ImageView ivDingjin, ivYouhui;
		public TextView tipsTextView1, tipsTextView2;
		
		/**
		 * Package-private unlike the other fields, but used only by this adapter.
		 */
		RelativeLayout rlItemLayout, divideLayout;
	}
}
