/*
 * Binds TanDianModel entries to report rows. Each row shows a picture loaded through ImageLoadUtil
 * from getImg, a name and a seller name. The child views are cached in a ViewHolder kept as the
 * row's tag, so recycled rows skip the lookups.
 */
package com.obtelor.android.project.hjb.marrycommunity;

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
 * 探店报告列表适配器
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<TanDianModel> list;

    public ListViewAdapter(Context context, List<TanDianModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_baogaolistview, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sj_name = (TextView) convertView.findViewById(R.id.sj_name);
            // Storing the holder in the tag is what lets the else branch get the same three views
            // back from a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TanDianModel item = list.get(position);
        // Runs on every bind, for new and recycled rows alike, so a reused row requests the
        // picture of its current entry.
        new ImageLoadUtil(context, item.getImg(), holder.img).LoadImage();
        holder.name.setText(item.getName());
        holder.sj_name.setText(item.getSj_name());
        return convertView;
    }

    /**
     * A static nested class holds no reference to the adapter, only to one row's three child
     * views.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView sj_name;
    }
}
