/*
 * Binds a row's list of KingkongSubModel items into its horizontal RecyclerView, each item showing
 * an image and a name. The listener set through setOnItemClickListener is handed to each holder in
 * onCreateViewHolder. The holder then reports the tapped position back to that listener.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

public class SubKingkongHorizontalAdapter extends
        RecyclerView.Adapter<SubKingkongHorizontalRecyclerHolder> {

    Context mContext;
    List<KingkongSubModel> subList;
    SubKingkongItemClickListener mItemClickListener;

    public SubKingkongHorizontalAdapter(Context cn, List<KingkongSubModel> parmList) {
        this.mContext = cn;
        this.subList = parmList;
    }

    @Override
    public int getItemCount() {
        // Reads the list passed in, so the model's sub-list must be non-null.
        return subList.size();
    }


    @Override
    public SubKingkongHorizontalRecyclerHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scrollow_recommend_item, viewGroup, false);
        // viewType is the default 0, because this adapter does not override getItemViewType.
        return new SubKingkongHorizontalRecyclerHolder(mContext, view, viewType, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SubKingkongHorizontalRecyclerHolder holder,
                                 int position) {
        // Only the image and name are shown; the id and type are read by the click handler set in
        // RecycleKingKongAdapter.
        KingkongSubModel menu = subList.get(position);
        ImageLoadUtil imgload = new ImageLoadUtil(mContext, menu.getSubMenuImageUrl(), holder.mRedHolder.iv);
        imgload.LoadImage();
        holder.mRedHolder.tv.setText(menu.getSubMenuName());
    }

    public void setOnItemClickListener(SubKingkongItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
