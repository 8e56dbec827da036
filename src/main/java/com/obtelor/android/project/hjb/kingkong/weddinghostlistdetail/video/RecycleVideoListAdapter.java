/*
 * Binds each video map from VideoFragment to a row: the title text, a thumbnail loaded by
 * ImageLoadUtil, and the address text. The video_url entry is not shown here; only the fragment's
 * click handler reads it. Holders copy the click listener when created.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;
import java.util.Map;

public class RecycleVideoListAdapter extends RecyclerView.Adapter<RecyclerMidMenuHolder> {
	
	Context mContext;

	/**
	 * Each map must hold video_name, video_pic_url and video_addr; a missing key makes toString
	 * throw NullPointerException during binding.
	 */
	private List<Map<String, Object>> list;
	
	public RecycleVideoListAdapter(Context cn,List<Map<String, Object>> list){
		this.mContext = cn;
		this.list = list;
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerMidMenuHolder holder, int position) {
		setRedItem(holder,position);
	}
	
	private void setRedItem(RecyclerMidMenuHolder holder, int position) {

		Map<String, Object> map = list.get(position);
		
		holder.mRedHolder.mTitle.setText(map.get("video_name").toString());
		// A new loader is made on every bind; the thumbnail URL already carries the site prefix
		// added by the fragment.
		ImageLoadUtil imgload = new ImageLoadUtil(mContext,map.get("video_pic_url").toString(),holder.mRedHolder.mThumb);
		imgload.LoadImage();
		
        holder.mRedHolder.mAdTitle.setText(map.get("video_addr").toString());

	}

	@Override
	public RecyclerMidMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_listview_video, parent, false);
		// Holders created before setOnItemClickListener is called keep a null listener.
		RecyclerMidMenuHolder vh = new RecyclerMidMenuHolder(view,mItemClickListener);
		return vh;
	}
	MidMenuItemClickListener mItemClickListener;
	public void setOnItemClickListener(MidMenuItemClickListener listener) {
		this.mItemClickListener = listener;
	}
}
