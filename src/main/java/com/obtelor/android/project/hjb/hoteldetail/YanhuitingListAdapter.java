/*
 * Lists the chosen banquet halls. A ViewHolder caches each row's five views in the row's tag, so
 * recycled rows skip findViewById. The list passed in is used and changed directly, not copied.
 * add, remove and clear change the data but do not redraw, so callers follow them with
 * notifyDataSetChanged.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.List;

/**
 * 预约弹窗中已选宴会厅的列表：名称、面积、预约人数、桌数、平面图
 */
public class YanhuitingListAdapter extends BaseAdapter
{
    private Context context = null;
    public List<YanhuitingListBean> datas = null;
    private LayoutInflater layoutInflater;

    public YanhuitingListAdapter(Context context, List<YanhuitingListBean> datas)
    {
        this.datas = datas;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount()
    {
        // A null list counts as empty, so the ListView can be attached before data exists.
        return datas == null ? 0 : datas.size();
    }
    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_yanhuiting_list, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.yanhuiting_title);
            holder.tvAreas = (TextView) convertView.findViewById(R.id.yanhuiting_areas);
            holder.tvOrders = (TextView) convertView.findViewById(R.id.yanhuiting_orders);
            holder.tvDesks = (TextView) convertView.findViewById(R.id.yanhuiting_desks);
            holder.imgPinMianTu = (ImageView) convertView.findViewById(R.id.yanhuiting_pingmiantu);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row always carries a holder, because every inflated row sets its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        YanhuitingListBean bean = datas.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvAreas.setText(bean.getAreas());
        // Orders "12" shows as "当前档期预约12人", and desks "20" shows as "20桌".
        holder.tvOrders.setText("当前档期预约" + bean.getOrders() + "人");
        holder.tvDesks.setText(bean.getDesks() + "桌");
        new ImageLoadUtil(context, bean.getPinMianTu(), holder.imgPinMianTu).LoadImage2();
        return convertView;
    }
    public void add(YanhuitingListBean bean)
    {
        datas.add(bean);
    }
    public void remove(int position)
    {
        // An empty list is left alone. Otherwise an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        if (!datas.isEmpty())
            datas.remove(position);
    }
    public void clear()
    {
        datas.clear();
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    public static class ViewHolder
    {
        public TextView tvTitle;
        public TextView tvAreas;
        public TextView tvOrders;
        public TextView tvDesks;
        public ImageView imgPinMianTu;
    }
}
