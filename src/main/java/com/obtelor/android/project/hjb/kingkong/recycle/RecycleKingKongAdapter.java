/*
 * Binds a list of KingkongModel rows to RecyclerView items, each with a role icon, a name, a
 * banner image and a nested horizontal list of sub-items. Every bind builds a fresh
 * SubKingkongHorizontalAdapter for the row's sub-list. It wires that adapter's click handler to
 * open WeddingHostDetailActivity with the tapped sub-item's type and id. Row-level clicks go to
 * the listener set through setOnItemClickListener, which each holder receives when it is created.
 */
package com.obtelor.android.project.hjb.kingkong.recycle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

public class RecycleKingKongAdapter extends
        RecyclerView.Adapter<RecycleKingkongHolder> {

    Context mContext;
    List<KingkongModel> list;
    KingkongItemClickListener mItemClickListener;

    public RecycleKingKongAdapter(Context cn, List<KingkongModel> _list) {
        this.mContext = cn;
        this.list = _list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Uses the position itself as the id, so an item's id changes whenever rows shift.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecycleKingkongHolder holder, int position) {
        setRedItem(holder, position);
    }

    /**
     * Fills every view of the row from the model at this position. It runs on each bind, including
     * rebinds of recycled holders, so each view is reset here.
     */
    private void setRedItem(RecycleKingkongHolder holder, int position) {
        KingkongModel menu = list.get(position);
        String strRoleType = menu.getMenuType();
        // An empty type skips the icon. Any value other than 1 to 4 also shows no icon, since the
        // previous background is cleared first on a recycled view.
        holder.mRedHolder.ivRole.setBackgroundResource(0);
        if (!strRoleType.equalsIgnoreCase("")) {
            // A non-empty type must be integer text, because Integer.parseInt throws on anything
            // else; for example "3" selects R.drawable.icon_video.
            int iRoleType = Integer.parseInt(strRoleType);
            if (iRoleType == 1)
                holder.mRedHolder.ivRole.setBackgroundResource(R.drawable.icon_shengkong);
            else if (iRoleType == 2)
                holder.mRedHolder.ivRole.setBackgroundResource(R.drawable.icon_photograph);
            else if (iRoleType == 3)
                holder.mRedHolder.ivRole.setBackgroundResource(R.drawable.icon_video);
            else if (iRoleType == 4)
                holder.mRedHolder.ivRole.setBackgroundResource(R.drawable.icon_yankong);
        }

        String strLabelName = menu.getMenuName();
        holder.mRedHolder.tvRole.setText(strLabelName);
        // Starts a banner load for this row's URL into the holder's banner ImageView on every
        // bind.
        ImageLoadUtil imgload = new ImageLoadUtil(mContext, menu.getMenuImageUrl(), holder.mRedHolder.ivTuijianBanner);
        imgload.LoadImage();


        // Declared final so the anonymous handler below can read it. That handler indexes this
        // list by the tapped position, so the list must still hold that many items when the user
        // taps.
        final List<KingkongSubModel> listMenuItems = menu.getSubList();
        // A new adapter per bind replaces the one a recycled holder's inner list had, so the inner
        // items always match this row's model.
        SubKingkongHorizontalAdapter gvSubTuijianAdapter = new SubKingkongHorizontalAdapter(mContext, listMenuItems);
        holder.mRedHolder.subRecyclerView.setAdapter(gvSubTuijianAdapter);
        gvSubTuijianAdapter.setOnItemClickListener(new SubKingkongItemClickListener(){

            @Override
            public void onItemClick(View view, int postion) {
                // For example, tapping the second sub-item (postion 1) sends that item's type as
                // "RoleType" and its id as "HotelID".
                String strMenuId = listMenuItems.get(postion).getSubMenuID();
                String strMenuType = listMenuItems.get(postion).getSubMenuType();
                Intent it = new Intent(mContext, WeddingHostDetailActivity.class);
                it.putExtra("RoleType", strMenuType);
                it.putExtra("HotelID",strMenuId);
                mContext.startActivity(it);
            }

        });
    }

    @Override
    public RecycleKingkongHolder onCreateViewHolder(
            ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_listview_tuijian, viewGroup, false);
        // The listener is captured here, when the holder is created, so setting it after holders
        // exist does not reach those holders.
        RecycleKingkongHolder vh = new RecycleKingkongHolder(mContext, view, mItemClickListener);
        return vh;
    }

    /**
     * Call this before the list is first laid out so that every created holder gets the listener.
     */
    public void setOnItemClickListener(KingkongItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
