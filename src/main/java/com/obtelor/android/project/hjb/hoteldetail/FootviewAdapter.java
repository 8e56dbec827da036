/*
 * Binds HotelPlaceModel items from the base adapter to list rows. Each row's views are looked up
 * once and kept in a ListItemView holder stored as the row's tag. For each row, getView starts an
 * image load for the place picture and fills in the name, floor, desk count and area. It then uses
 * the has-before, desks and close strings to pick one of four booking states, and that state sets
 * the text of the order-count area and its two tip labels.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

public class FootviewAdapter extends BaseFootviewAdapter<HotelPlaceModel>{

	/**
	 * This one holder field is reassigned on every getView call, so it only points at the row
	 * being bound right now.
	 */
	private ListItemView listItemView = null;
	Context context = null;
	
	public FootviewAdapter(Context context, ListView MyListView) {
		super(context, MyListView);
		// The cast means the context passed in must be an Activity; any other Context throws
		// ClassCastException here.
		this.context=(Activity)context;
	}

	 public View getView(int position, View convertView, ViewGroup parent) {
		 final HotelPlaceModel object = getItem(position);
		 if (convertView == null) {
		      convertView = inflater.inflate(R.layout.adapter_listview_detail_hotel_place, parent, false);
		      listItemView = new ListItemView();
		      creatView(convertView,listItemView);
		      convertView.setTag(listItemView);
		     }else {
		      listItemView = (ListItemView)convertView.getTag();
		    }
		 
		 // A new loader is created on each bind for the current row's ImageView, which may be a
		 // recycled view.
		 ImageLoadUtil AsyncImageLoader = new  ImageLoadUtil(context,object.getPlaceImage(),listItemView.place_img);
		 AsyncImageLoader.LoadImage();
		 listItemView.place_name.setText(object.getPlaceName());
		 listItemView.place_floor.setText(object.getPlaceFloor());
		 listItemView.place_desks.setText(object.getPlaceDesks());
		 
		 // States are checked in order: has-before 1, then has-before 2, then full, else open. An
		 // empty has-before skips the first two checks. Integer.parseInt throws
		 // NumberFormatException on any non-numeric text.
		 if(!(object.getPlaceHasBefore().equalsIgnoreCase(""))&&Integer.parseInt(object.getPlaceHasBefore())==1){   //代表后台有在单
			 listItemView.tips1.setText("");
			 listItemView.tips2.setText("");
			 listItemView.place_orders.setText("已预约");
		 }
		 else if(!(object.getPlaceHasBefore().equalsIgnoreCase(""))&&Integer.parseInt(object.getPlaceHasBefore())==2){   //代表后台已经预定
			 listItemView.tips1.setText("");
			 listItemView.tips2.setText("");
			 listItemView.place_orders.setText("已预定");
		 }
		 else if(Integer.parseInt(object.getPlaceDesks())==0||Integer.parseInt(object.getPlaceClose())==1){
			 listItemView.tips1.setText("");
			 listItemView.tips2.setText("");
			 listItemView.place_orders.setText("档期已满");
		 }else{
			 // Only this branch fills tips1 and tips2 around the order count. The other branches
			 // blank them so a recycled row keeps no stale labels.
			 listItemView.tips1.setText("当前档期预约");
			 listItemView.place_orders.setText(object.getPlaceOrders());
			 listItemView.tips2.setText("人");
		 }
		 listItemView.place_areas.setText(object.getPlaceAreas());
		 return convertView;
	 }
	 /**
	  * Runs only when a row is first inflated; later binds of that row reuse these views from its
	  * tag.
	  */
	 private void creatView(View rowView, ListItemView listItemView) {
		  listItemView.place_img = (ImageView)rowView.findViewById(R.id.hotel_place_image);
		  listItemView.place_name =(TextView)rowView.findViewById(R.id.hotel_place_name);
		  listItemView.place_floor = (TextView)rowView.findViewById(R.id.hotel_place_floor);
		  listItemView.place_desks = (TextView)rowView.findViewById(R.id.hotel_place_desknums);
		  listItemView.place_orders = (TextView)rowView.findViewById(R.id.order_people_nums);
		  listItemView.place_areas = (TextView)rowView.findViewById(R.id.hotel_place_area);
		  listItemView.tips1= (TextView)rowView.findViewById(R.id.tips3);
		  listItemView.tips2 = (TextView)rowView.findViewById(R.id.tips4);
	  }
	  public final class ListItemView{                //自定义控件集合    
		   public ImageView place_img;
           public TextView place_name;
           public TextView place_floor;
           public TextView place_desks;
           public TextView place_orders;
           public TextView place_areas;
           public TextView tips1;
           public TextView tips2;
	  }
}
