/*
 * Shows each ScrollMenuModel as an item with a title and an image. onCreateViewHolder inflates the
 * item layout and gives the current click listener to a new RecyclerMidMenuHolder.
 * onBindViewHolder sets the title and starts loading the image from the menu's image address.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

public class RecycleMidMenuAdapter extends RecyclerView.Adapter<RecyclerMidMenuHolder> { 

	/**
	 * The list is kept by reference, so later changes to it reach the adapter only after the
	 * adapter is notified.
	 */
	List<ScrollMenuModel> list;
	MidMenuItemClickListener mItemClickListener;

	Context mContext;
	public RecycleMidMenuAdapter(Context cn, List<ScrollMenuModel> _list)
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
		// Ids follow position, not item, so an item moved in the list gets a new id.
		return position;
	}
	
	@Override
	public void onBindViewHolder(RecyclerMidMenuHolder holder, int position) {
		setRedItem(holder,position);		
	}	

	private void setRedItem(RecyclerMidMenuHolder holder, int position) {
		ScrollMenuModel menu = list.get(position);	
		holder.mRedHolder.mTitle.setText(menu.getMenuName());
		// A new loader is made on every bind, so a recycled holder's image is reloaded for its new
		// position.
		ImageLoadUtil imgload=new ImageLoadUtil(mContext, menu.getMenuImageUrl(), holder.mRedHolder.mThumb);
		imgload.LoadImage();
	}
	
	@Override
	public RecyclerMidMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scrollow_menu_item, parent,false);
		RecyclerMidMenuHolder vh = new RecyclerMidMenuHolder(view,mItemClickListener);
		return vh;
	}
	
    /**
     * Must be set before holders are created, since each holder keeps the listener it was handed
     * in onCreateViewHolder.
     */
    public void setOnItemClickListener(MidMenuItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
