/*
 * Binds each row of the wedding-car list to a PostWeddingCar item supplied by the paging and
 * refresh base adapter, which gets its data through the request service passed in. Rows are
 * recycled by keeping a ViewHolder in each row's tag, so view lookups happen only when a row is
 * first inflated. Text fields are copied straight into TextViews, ImageLoadUtil loads the logo,
 * and five flag strings decide which badge icons show.
 */
package com.obtelor.android.project.hjb.car.list;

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

public class WeddingCarListAdapter extends PageAndRefreshBaseAdapter {
	
	Context context;
	private LayoutInflater mInflater;
	
	/**
	 * Holds one row's child views so a recycled row needs no findViewById calls.
	 */
	public final class ViewHolder {
		public TextView carName;/*订单名称*/
		public ImageView imgBao; /*保障金标识*/
		public ImageView imgTuijian; /*推荐标识*/
		public ImageView imgYouhui; /*优惠标识*/
		public ImageView imgLiping; /*礼品标识*/
		public ImageView imgZhifu; /*支付标识*/
		
		public TextView carOrderNums;/*订单数量*/
    	public TextView carPrice;/*订单价格*/
		public TextView carStarLevel;/*订单级别*/
		public TextView carType;/*订单类型*/
		public ImageView carLogoUrl;/*订单logo*/
	}
	
	/**
	 * The context is kept for inflating rows and loading logos.
	 */
	public WeddingCarListAdapter(Context con,	PageAndRefreshRequestService requestService) {
		super(requestService);
		context = con; 
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		
		// A recycled view without a tag has no holder to reuse, so a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {  
			convertView = mInflater.inflate(R.layout.adapter_listview_wedding_car, null);
			holder=new ViewHolder();  
			holder.carName = (TextView)convertView.findViewById(R.id.car_name);
			holder.carPrice = (TextView)convertView.findViewById(R.id.car_price);
			holder.carOrderNums = (TextView)convertView.findViewById(R.id.car_nums);
			holder.carStarLevel = (TextView)convertView.findViewById(R.id.car_server_stars);
			holder.carType = (TextView)convertView.findViewById(R.id.car_type);
			
			holder.imgBao = (ImageView)convertView.findViewById(R.id.image1);
			holder.imgTuijian = (ImageView)convertView.findViewById(R.id.image2);
			holder.imgYouhui = (ImageView)convertView.findViewById(R.id.image3);
			holder.imgLiping = (ImageView)convertView.findViewById(R.id.image4);
			holder.imgZhifu = (ImageView)convertView.findViewById(R.id.image5);
			holder.carLogoUrl = (ImageView)convertView.findViewById(R.id.car_logo);
			
			convertView.setTag(holder);   
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The base adapter's items must be PostWeddingCar objects, or this cast throws.
		PostWeddingCar items = (PostWeddingCar)getItem(position); 
		holder.carName.setText(items.carName);
		holder.carPrice.setText(items.carPrice);
		holder.carOrderNums.setText(items.carOrderNums);
		holder.carStarLevel.setText(items.carStarLevel);
		holder.carType.setText(items.carType);
		
		// A new loader is created on every bind, including each time a recycled row is rebound.
		ImageLoadUtil imgload = new ImageLoadUtil(context,items.carLogoUrl,holder.carLogoUrl);
		imgload.LoadImage();
		
		// Each flag must be an integer string; null or non-numeric text throws
		// NumberFormatException and the row fails.
		int iBao = Integer.parseInt(items.flagBaoZhenjing);
		int iTuijian = Integer.parseInt(items.flagTuiJian);
		int iYouhui = Integer.parseInt(items.flagYouHui);
		int iLiping = Integer.parseInt(items.flagLiPing);
		int iZhifu = Integer.parseInt(items.flagZhiFu);
		
		// Only the exact value 1 shows a badge, so "0" or "2" hides it. Both branches set
		// visibility, so a recycled row never keeps a badge from its previous item.
		if(iBao == 1){
			holder.imgBao.setVisibility(View.VISIBLE);
		}else{
			holder.imgBao.setVisibility(View.GONE);
		}
		if(iTuijian == 1){
			holder.imgTuijian.setVisibility(View.VISIBLE);
		}else{
			holder.imgTuijian.setVisibility(View.GONE);
		}
		if(iYouhui == 1){
			holder.imgYouhui.setVisibility(View.VISIBLE);
		}else{
			holder.imgYouhui.setVisibility(View.GONE);
		}
		if(iLiping == 1){
			holder.imgLiping.setVisibility(View.VISIBLE);
		}else{
			holder.imgLiping.setVisibility(View.GONE);
		}
		if(iZhifu == 1){
			holder.imgZhifu.setVisibility(View.VISIBLE);
		}else{
			holder.imgZhifu.setVisibility(View.GONE);
		}
		return convertView;
	}
}
