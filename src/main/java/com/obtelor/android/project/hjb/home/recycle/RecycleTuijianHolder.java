/*
 * Holds one recommendation row's banner image and its nested horizontal RecyclerView, both set up
 * once when the holder is created. A tap anywhere on the row reports the view and the row's
 * position to the listener given at construction.
 */
package com.obtelor.android.project.hjb.home.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;

public class RecycleTuijianHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public RedHolder mRedHolder;
	Context mContext;
	private TuijianItemClickListener mListener;

	public RecycleTuijianHolder(Context cn, View itemView,TuijianItemClickListener listener) {
		super(itemView);
		mContext=cn;
	    // setRedSection builds a layout manager from mContext, so mContext must be assigned before
	    // this call.
	    setRedSection(itemView); 
	    mListener=listener;
	    itemView.setOnClickListener(this);
	}
	
	private void setRedSection(View itemView) {
		mRedHolder = new RedHolder();
		mRedHolder.ivTuijianBanner = (ImageView) itemView.findViewById(R.id.img_tuijian_banner);
		//horizontal sub list
		mRedHolder.subRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_list_tuijian);
		// A fixed size tells RecyclerView that the nested list's own size does not depend on its
		// adapter's contents, so changes to its items need no new layout of the list itself.
		mRedHolder.subRecyclerView.setHasFixedSize(true);	
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRedHolder.subRecyclerView.setLayoutManager(mLinearLayoutManager);	
	}
	
	static class RedHolder {
		public ImageView ivTuijianBanner;		
		public RecyclerView subRecyclerView;
	}

	@Override
	public void onClick(View v) {
		// With no listener, taps on the row are ignored.
		if(mListener!=null){
			mListener.onItemClick(v, getPosition());
		}
	}
}
