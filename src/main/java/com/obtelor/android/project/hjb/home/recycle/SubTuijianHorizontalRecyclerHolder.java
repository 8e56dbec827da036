/*
 * Caches one sub-item's ImageView iv and TextView tv, and forwards a tap on the item, with its
 * position, to the listener given at construction.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class SubTuijianHorizontalRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public RedHolder mRedHolder;
	private SubTuijianItemClickListener mListener;
	Context mContext;
	public SubTuijianHorizontalRecyclerHolder(Context cn, View itemView, int category, SubTuijianItemClickListener listener) {
		super(itemView);
		mContext = cn;
		setRedSection(itemView); 
	    mListener = listener;
	    itemView.setOnClickListener(this);
	}
	
	private void setRedSection(View itemView) {
		mRedHolder = new RedHolder();
		mRedHolder.iv = (ImageView) itemView.findViewById(R.id.ItemImage);		
		mRedHolder.tv = (TextView) itemView.findViewById(R.id.ItemName);
	}
	
	static class RedHolder {
		public ImageView iv;
		public TextView tv;	
		
	}

	@Override
	public void onClick(View v) {
		// With no listener, taps on the sub-item are ignored.
		if(mListener!=null){
			mListener.onItemClick(v, getPosition());
		}
	}
}
