/*
 * Caches a row's name, address and thumbnail views and forwards clicks on the whole row to the
 * listener, along with the row's position.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class RecyclerImageMenuHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
    public RedHolder mRedHolder;
    /**
     * May be null, in which case clicks on the row do nothing.
     */
    private ImageMenuItemClickListener mListener;    

    public RecyclerImageMenuHolder(View itemView,ImageMenuItemClickListener listener) {
        super(itemView);
       
        setRedSection(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);

    }

    private void setRedSection(View itemView) {
        // Looks up the three views once, so each bind reuses them instead of searching the layout
        // again.
        mRedHolder = new RedHolder();
        mRedHolder.mTitle = (TextView) itemView.findViewById(R.id.images_name);
        mRedHolder.mThumb = (ImageView) itemView.findViewById(R.id.iv_adapter_list_pic);
        
        mRedHolder.mAdTitle = (TextView) itemView.findViewById(R.id.images_address);

    }
  
    
    @Override
    public void onClick(View v) {
         if(mListener != null){
        	 // getPosition gives the holder's position in the adapter, which the fragment uses as
        	 // an index into its data list.
        	 mListener.onItemClick(v, getPosition());
         }
    }

    static class RedHolder {
        public TextView mTitle;
        public TextView mAdTitle;
        public ImageView mThumb;
    }
}
