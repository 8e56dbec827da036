/*
 * Binds PostFanliSrch rows to merchant list items and reuses recycled row views through
 * ViewHolder. Item storage and paging are handled by PageAndRefreshBaseAdapter, which receives the
 * request service.
 */
package com.obtelor.android.project.hjb.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;

public class PageListViewAdapter2 extends PageAndRefreshBaseAdapter

{
	private LayoutInflater mInflater;
	Context context;
	public PageListViewAdapter2(Context context,PageAndRefreshRequestService requestService)
	{
		super(requestService);
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		 
		ViewHolder holder;
		// A recycled view carries its ViewHolder as a tag; a null or untagged view is inflated
		// anew.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.adapter_listview_fanli, null);
			holder = new ViewHolder();
			holder.fanliName = (TextView)convertView.findViewById(R.id.fanli_name);
			holder.fanliLogoUrl = (ImageView)convertView.findViewById(R.id.fanli_logo);
			holder.fanliDiscount = (TextView)convertView.findViewById(R.id.fanli_discount);
			holder.fanliStarLevel = (TextView)convertView.findViewById(R.id.fanli_star_level);
			holder.fanliAreaName = (TextView)convertView.findViewById(R.id.fanli_area_name);
			holder.fanliOrderNums = (TextView)convertView.findViewById(R.id.fanli_order_nums);
			convertView.setTag(holder);
		}
		
		// The cast assumes the request service supplies PostFanliSrch items, as DemoPageReuqest2
		// does.
		PostFanliSrch items = (PostFanliSrch)getItem(position);
		
		holder.fanliName.setText(items.fanliName);
		
		// A new loader is created on each bind to fetch the logo into this row's ImageView.
		ImageLoadUtil imgload = new ImageLoadUtil(context,items.fanliLogoUrl,holder.fanliLogoUrl);
		imgload.LoadImage();
		
		holder.fanliDiscount.setText(items.fanliDiscount);
		holder.fanliStarLevel.setText(items.fanliStarLevel);
		holder.fanliAreaName.setText(items.fanliAreaName);
		holder.fanliOrderNums.setText(items.fanliOrderNums);

		return convertView;
	}

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    public final class ViewHolder{
		
		public TextView fanliName;
		public ImageView fanliLogoUrl;
		public TextView fanliDiscount;
		public TextView fanliStarLevel;
		public TextView fanliAreaName;
		public TextView fanliOrderNums;
	}


}
