/*
 * Shows recommendation rows, each with a banner image and a nested horizontal list of sub-items.
 * Binding a row loads the banner, builds a SubTuijianHorizontalAdapter over the row's sub list and
 * attaches a listener. That listener opens a detail screen chosen by the row's numeric menu type,
 * passing the tapped sub-item's id plus, depending on the type, its name, its type or a saved
 * date. Row-level taps go to the listener set through setOnItemClickListener, which reaches only
 * holders created after it was set.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

public class RecycleTuijianAdapter extends RecyclerView.Adapter<RecycleTuijianHolder> { 

	List<TuijianModel> list;
	TuijianItemClickListener mItemClickListener;

	Context mContext;
	public RecycleTuijianAdapter(Context cn,
			List<TuijianModel> _list)
	{
		mContext = cn;
		list=_list;		
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onBindViewHolder(RecycleTuijianHolder holder, int position) {
		setRedItem(holder,position);		
	}	

	/**
	 * A fresh sub-adapter and listener are made on every bind, so a holder recycled from another
	 * row always shows and navigates for the row at this position.
	 */
	private void setRedItem(RecycleTuijianHolder holder, final int position) {
		TuijianModel menu = list.get(position);

		ImageLoadUtil imgload=new ImageLoadUtil(mContext, menu.getMenuImageUrl(), holder.mRedHolder.ivTuijianBanner);
		imgload.LoadImage();

		final List<TuijianSubModel> listMenuItems = menu.getSubList();
		final String strBusinessType = menu.getMenuType();
		SubTuijianHorizontalAdapter gvSubTuijianAdapter = new SubTuijianHorizontalAdapter(mContext, listMenuItems);
		holder.mRedHolder.subRecyclerView.setAdapter(gvSubTuijianAdapter);
		

		gvSubTuijianAdapter.setOnItemClickListener(new SubTuijianItemClickListener(){
			@Override
			public void onItemClick(View view, int postion2) {
				// postion2 indexes the sub list captured for this row, not the outer list.
				String  strMenuName = listMenuItems.get(postion2).getSubMenuName();
				String strMenuId = listMenuItems.get(postion2).getSubMenuID();
				String strMenuType = listMenuItems.get(postion2).getSubMenuType();
				// An empty row type means no navigation. A type that is not a number makes
				// parseInt throw NumberFormatException.
				if (strBusinessType.equalsIgnoreCase(""))
					return;
				int iBusinessType = Integer.parseInt(strBusinessType);
				
				// 1 opens HotelDetailActivity with the id and the saved date; 2 opens
				// WeddingHostDetailActivity with the sub-item type and id; 3 opens
				// WeddingCarDetailActivity with the id; 4 opens MenuDiscountDetailList with the
				// name and id; other values do nothing. For example, type "3" with sub id "12"
				// starts the car detail screen with HotelID "12". Several screens read the id
				// under the same "HotelID" key.
				switch (iBusinessType) {	
					//餐厅
					case 1:
					{
						// Reads the date stored under "my_date" in the "mydate" preferences; it is
						// empty if none was saved.
						SharedPreferences mySharedPreferences7=mContext.getSharedPreferences("mydate",Context.MODE_PRIVATE);  
				        String myDateStr=mySharedPreferences7.getString("my_date", "");  
						Intent intent=new Intent(mContext,HotelDetailActivity.class);
						intent.putExtra("HotelID", strMenuId);
						intent.putExtra("DATE", myDateStr);
						mContext.startActivity(intent);	
					}
					break;
					//婚礼主持
					case 2:
					{
						Intent it=new Intent(mContext,WeddingHostDetailActivity.class);
					    it.putExtra("RoleType", strMenuType);   
					    it.putExtra("HotelID", strMenuId); 
						mContext.startActivity(it);
					}
					break;
					//婚庆车队
					case 3:
					{
						Intent it=new Intent(mContext,WeddingCarDetailActivity.class);
						it.putExtra("HotelID", strMenuId);
						mContext.startActivity(it);
					}
					break;
					//返利详情
					case 4:
					{
						Intent it=new Intent(mContext,MenuDiscountDetailList.class);
						it.putExtra("fanli_title", strMenuName);
						it.putExtra("fanli_id", strMenuId);
						mContext.startActivity(it);
					}	
					break;
					default:
					break;
				}
			}
		});	
	}
	
	@Override
	public RecycleTuijianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_listview_tuijian_t, parent,false);
		// The holder gets the adapter's context, which it uses to build the nested list's layout
		// manager.
		RecycleTuijianHolder vh = new RecycleTuijianHolder(mContext, view,mItemClickListener);
		return vh;
	}
	
    public void setOnItemClickListener(TuijianItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
