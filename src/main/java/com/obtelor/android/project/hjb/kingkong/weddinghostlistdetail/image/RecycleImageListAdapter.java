/*
 * Binds each album map from ImagesFragment to a row: the name text, a cover thumbnail loaded by
 * ImageLoadUtil, and the address text. Holders copy the click listener when they are created, so
 * holders made before setOnItemClickListener keep no listener.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;
import java.util.Map;

public class RecycleImageListAdapter extends RecyclerView.Adapter<RecyclerImageMenuHolder> {
	
	Context mContext;

	/**
	 * Each map must hold images_name, images_pic_url and images_addr; a missing key makes toString
	 * throw NullPointerException during binding.
	 */
	private List<Map<String, Object>> list;//图片
	
	public RecycleImageListAdapter(Context cn,List<Map<String, Object>> list){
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
		// The id is just the row position, so it follows the row's place rather than its album.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerImageMenuHolder holder, int position) {
		setRedItem(holder,position);
	}
	
	private void setRedItem(RecyclerImageMenuHolder holder, int position) {

		Map<String, Object> map = list.get(position);
		
		holder.mRedHolder.mTitle.setText(map.get("images_name").toString());
		// A new loader is made on every bind, loading this map's cover URL into the row's
		// thumbnail.
		ImageLoadUtil imgload = new ImageLoadUtil(mContext,map.get("images_pic_url").toString(),holder.mRedHolder.mThumb);
		imgload.LoadImage();
		
        holder.mRedHolder.mAdTitle.setText(map.get("images_addr").toString());

	}

	@Override
	public RecyclerImageMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_listview_images, parent, false);
		// The current listener is passed in now and kept by the holder.
		RecyclerImageMenuHolder vh = new RecyclerImageMenuHolder(view,mItemClickListener);
		return vh;
	}
	ImageMenuItemClickListener mItemClickListener;
	public void setOnItemClickListener(ImageMenuItemClickListener listener) {
		this.mItemClickListener = listener;
	}
}
