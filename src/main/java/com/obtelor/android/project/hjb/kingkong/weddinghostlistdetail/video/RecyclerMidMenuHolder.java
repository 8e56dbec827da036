/*
 * Caches a video row's title, address and thumbnail views and forwards clicks on the whole row to
 * the listener, along with the row's position.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class RecyclerMidMenuHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
    public RedHolder mRedHolder;
    /**
     * May be null, in which case clicks on the row do nothing.
     */
    private MidMenuItemClickListener mListener;    

    public RecyclerMidMenuHolder(View itemView,MidMenuItemClickListener listener) {
        super(itemView);
       
        setRedSection(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);

    }

    private void setRedSection(View itemView) {
        // Looks up the three views once, so each bind reuses them.
        mRedHolder = new RedHolder();
        mRedHolder.mTitle = (TextView) itemView.findViewById(R.id.video_name);
        mRedHolder.mThumb = (ImageView) itemView.findViewById(R.id.iv_adapter_list_pic);
        
        mRedHolder.mAdTitle = (TextView) itemView.findViewById(R.id.video_address);

    }
  
    
    @Override
    public void onClick(View v) {
         if(mListener != null){
        	 // getPosition gives the holder's adapter position, which the fragment uses as an
        	 // index into its video list.
        	 mListener.onItemClick(v, getPosition());
         }
    }

    static class RedHolder {
        public TextView mTitle;
        public TextView mAdTitle;
        public ImageView mThumb;
    }
}
