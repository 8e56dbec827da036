/*
 * Binds banquet-hall rows to a list view, each showing a price, a name and a desk count that plus
 * and minus buttons move between zero and the row's maximum. Each change is written to the row's
 * bean and to an identity map keyed by that bean, so a recycled row shows the chosen count again
 * on rebind. After each change the adapter calls WatchPopWindow.updateCheck2(). add, update,
 * remove and clear edit the shared list in place.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;

import java.util.List;

public class YuYueInfoListAdapter extends BaseAdapter
{
    private Context context  = null;
    public List<YuYueInfoListBean> datas = null;
    /**
     * Scratch reference overwritten by every getView call; the click listeners read
     * datas.get(position) instead, because by click time this field may point at another row.
     */
    YuYueInfoListBean bean = null;
    /**
     * Holds the position of the most recently inflated row; rows bound to a recycled view leave it
     * unchanged.
     */
    public int MYPOSITION = 0;
    /**
     * Keyed by reference, not equals, so two beans with equal fields keep separate counts; a row
     * has an entry only after one of its buttons has been clicked.
     */
    private final java.util.IdentityHashMap<YuYueInfoListBean, Integer> counts = new java.util.IdentityHashMap<YuYueInfoListBean, Integer>();
    private LayoutInflater layoutInflater;
    
    public YuYueInfoListAdapter(Context context, List<YuYueInfoListBean> datas)
    {
        this.datas = datas;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount()
    {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.listview_item_layout_yuyue, null);
            holder.tvYanhuitingPrice = (TextView) convertView.findViewById(R.id.yanhuiting_price);
            holder.tvYanhuitingName = (TextView) convertView.findViewById(R.id.yanhuiting_name);
            holder.pop_add = (RelativeLayout) convertView.findViewById(R.id.pop_add);
            holder.pop_reduce = (RelativeLayout) convertView.findViewById(R.id.pop_reduce);
            holder.pop_num = (TextView) convertView.findViewById(R.id.pop_num);
            
            MYPOSITION = position;
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = datas.get(position);

        holder.tvYanhuitingPrice.setText(bean.getStrPrice());
        holder.tvYanhuitingName.setText(bean.getName());
        // Throws NumberFormatException if the maximum is not an integer string; being final, it
        // lets the listeners below capture this row's limit.
        final int iDeskNums = Integer.parseInt(bean.getDesksAvailMax());
        Integer iStored = counts.get(bean);
        // With no stored count the display is capped at 15: a maximum of 20 shows 15 and can still
        // be raised to 20, while a maximum of 8 shows 8. This default is not written to the bean.
        if (iStored != null)
            holder.pop_num.setText(String.valueOf(iStored));
        else if( iDeskNums >= 15)
            holder.pop_num.setText("15");
        else
            holder.pop_num.setText((new StringBuilder(String.valueOf(iDeskNums))).toString());
        // Each bind replaces the listener, so a recycled view always acts on its current position
        // and limit.
        holder.pop_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The count is read back from the displayed text, so it starts from the capped
                // default or the stored value.
                int iCurDeskNums = Integer.parseInt(holder.pop_num.getText().toString());
                if(iCurDeskNums < iDeskNums){
                    int num_add = Integer.valueOf(holder.pop_num.getText().toString()).intValue() + 1;
                    holder.pop_num.setText((new StringBuilder(String.valueOf(num_add))).toString());
                    datas.get(position).setCount(num_add);
                    counts.put(datas.get(position), num_add);
                    WatchPopWindow.updateCheck2();
                }else{
                    Toast.makeText(context, "不能超过可容纳桌数", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.pop_reduce.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int iCurDeskNums = Integer.parseInt(holder.pop_num.getText().toString());
                // For example, a shown 1 becomes 0, and a further tap at 0 shows the toast and
                // changes nothing.
                if(iCurDeskNums > 0){
                	int num_reduce = Integer.valueOf(holder.pop_num.getText()
                			.toString()).intValue();
                	num_reduce -= 1;
                	if(num_reduce < 0)
                		num_reduce = 0;
                	holder.pop_num
                			.setText((new StringBuilder(String
                					.valueOf(num_reduce))).toString());
                	datas.get(position).setCount(num_reduce);
                	counts.put(datas.get(position), num_reduce);
                	WatchPopWindow.updateCheck2();
                }else{
                    Toast.makeText(context, "桌数不能低于0!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
    public void add(YuYueInfoListBean bean)
    {
        datas.add(bean);
    }
    /**
     * Copies only the price string and hun_yan_id onto the last row; an empty list is left as is.
     */
    public void update(YuYueInfoListBean bean)
    {
        if(!datas.isEmpty())
        {
            // the price grid shows the prices of the hall picked last, whose row is the last one
            datas.get(datas.size() - 1).setStrPrice(bean.getStrPrice());
            datas.get(datas.size() - 1).set_hun_yan_id(bean.get_hun_yan_id());
        }
    }
    /**
     * An empty list is skipped, but a position outside a non-empty list still throws from
     * List.remove.
     */
    public void remove(int position)
    {
        if(!datas.isEmpty())
            datas.remove(position);
    }
    public void clear()
    {
        if(!datas.isEmpty())
            datas.clear();
    }

    /**
     * Caches a row's child views so a recycled view skips findViewById.
     */
    public static class ViewHolder
    {
        public TextView tvYanhuitingPrice;
        public TextView tvYanhuitingName;
        public RelativeLayout pop_add;
        public RelativeLayout pop_reduce;
        public TextView pop_num;
    }
}
