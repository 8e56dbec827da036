/*
 * Caches the views of one top-level row and sets up its inner RecyclerView as a horizontal list.
 * The constructor looks up the views, stores the listener and registers the holder as the whole
 * row's click handler. A click reports the row's position to the listener when one is set.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class RecycleKingkongHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context mContext;
    public RedHolder mRedHolder;
    private KingkongItemClickListener mListener;

    public RecycleKingkongHolder(Context cn, View itemView, KingkongItemClickListener listener) {
        super(itemView);
        this.mContext = cn;
        setRedSection(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * Looks up the four row views once per holder. The inflated layout must contain these ids,
     * because the inner list is configured right away.
     */
    private void setRedSection(View itemView){
        mRedHolder = new RedHolder();
        mRedHolder.ivRole = (ImageView)itemView.findViewById(R.id.img_role);
        mRedHolder.tvRole = (TextView)itemView.findViewById(R.id.txt_role);
        mRedHolder.ivTuijianBanner = (ImageView)itemView.findViewById(R.id.img_tuijian_banner);
        mRedHolder.subRecyclerView = (RecyclerView)itemView.findViewById(R.id.horizontal_list_tuijian);
        // Tells RecyclerView that adapter changes do not alter the inner list's own size, so it
        // can skip re-measuring itself.
        mRedHolder.subRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRedHolder.subRecyclerView.setLayoutManager(mLinearLayoutManager);
    }



    public void onClick(View v) {
        // If no listener was set when this holder was created, row clicks are ignored.
        if (mListener != null) {
            mListener.onItemClick(v, getPosition());
        }
    }


    /**
     * Groups the looked-up views, which are filled once per holder and reused across binds.
     */
    static class RedHolder {
        public ImageView ivRole;
        public TextView tvRole;
        public ImageView ivTuijianBanner;
        public RecyclerView subRecyclerView;
    }
}
