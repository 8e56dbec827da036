/*
 * Shows the horizontal sub-items inside a recommendation row, each with an image and a name. The
 * click listener is handed to each holder when it is created, so RecycleTuijianAdapter sets it
 * right after attaching this adapter to the nested list.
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

public class SubTuijianHorizontalAdapter extends RecyclerView.Adapter<SubTuijianHorizontalRecyclerHolder> {
	Context mContext;
	SubTuijianItemClickListener mItemClickListener;
	/**
	 * Kept by reference; getItemCount reads its size directly, so it must be set.
	 */
	List<TuijianSubModel> subList;
	public SubTuijianHorizontalAdapter(Context cn, List<TuijianSubModel> parmList) {
		mContext = cn;
		subList = parmList;
	}
	
	@Override
	public int getItemCount() {
		return subList.size();
	}

	@Override
	public SubTuijianHorizontalRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scrollow_recommend_item, parent,false);
		// The view type is passed on as the holder's category argument.
		return  new SubTuijianHorizontalRecyclerHolder(mContext,view,viewType,mItemClickListener);
	}

	@Override
	public void onBindViewHolder(SubTuijianHorizontalRecyclerHolder holder, int position) {
		TuijianSubModel menu = subList.get(position);
		// A new loader per bind reloads the image when a holder is recycled for another sub-item.
		ImageLoadUtil imgload=new ImageLoadUtil(mContext, menu.getSubMenuImageUrl(), holder.mRedHolder.iv);
		imgload.LoadImage();
		holder.mRedHolder.tv.setText(menu.getSubMenuName());
	}
	
    public void setOnItemClickListener(SubTuijianItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
