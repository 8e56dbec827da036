/*
 * Caches the title and image views of one mid-menu item and forwards a tap anywhere on the item,
 * with its position, to the listener it was built with. A null listener leaves taps unhandled.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class RecyclerMidMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public RedHolder mRedHolder;
	private MidMenuItemClickListener mListener;

	public RecyclerMidMenuHolder(View itemView,MidMenuItemClickListener listener) {
		super(itemView);
		setRedSection(itemView); 
	    mListener=listener;
	    itemView.setOnClickListener(this);
	}
	
	private void setRedSection(View itemView) {
		mRedHolder = new RedHolder();
		mRedHolder.mTitle = (TextView) itemView.findViewById(R.id.tvName);
		mRedHolder.mThumb = (ImageView) itemView.findViewById(R.id.ItemImage);
	}
	
	static class RedHolder {
		public TextView mTitle;
		public ImageView mThumb;	
		
	}

	@Override
	public void onClick(View v) {
		if(mListener!=null){
			mListener.onItemClick(v, getPosition());
		}
	}
}
