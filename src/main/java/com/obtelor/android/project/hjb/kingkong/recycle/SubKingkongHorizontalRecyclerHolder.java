/*
 * Caches the image and name views of one horizontal sub-item and acts as its click handler. A tap
 * forwards the item's position to the listener given at construction.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class SubKingkongHorizontalRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context mContext;
    public RedHolder mRedHolder;
    private SubKingkongItemClickListener mListener;

    public SubKingkongHorizontalRecyclerHolder(Context cn, View itemView, int type, SubKingkongItemClickListener listener) {
        super(itemView);
        this.mContext = cn;
        setRedSection(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    private void setRedSection(View itemView){
        mRedHolder = new RedHolder();
        mRedHolder.iv = (ImageView)itemView.findViewById(R.id.ItemImage);
        mRedHolder.tv = (TextView)itemView.findViewById(R.id.ItemName);
    }

    public void onClick(View v) {
        // The listener is null if none was set before this holder was created, and then taps are
        // not handled.
        if (mListener != null) {
            mListener.onItemClick(v, getPosition());
        }
    }



    /**
     * Groups the looked-up views, which are filled once in the constructor and reused on every
     * bind.
     */
    static class RedHolder {
        public TextView tv;
        public ImageView iv;
    }


}
