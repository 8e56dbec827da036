/*
 * Adapter for a grid of price cells. Each entry is a "label,value" string, and only the label is
 * shown. The field now holds the selected index. A click restyles the previously selected cell,
 * which it finds by its "work"+position tag, and the clicked cell. It then passes the label and
 * value to WatchPopWindow2.updateCheck.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;

public class GridViewPriceAdapter2 extends BaseAdapter {

	// 上下文对象
    private Context mContext;  
    // 商品列表集合  
    private List<String> beans;  
    
    /**
     * Index of the highlighted cell. It starts at 0, so the first cell is selected on the first
     * bind, and it is updated by the click handler.
     */
    public int now = 0;
	/**
	 * The cell at position now gets the selected style on every bind; the others get the unselected style.
	 * The flag clears itself on the next getView call.
	 */
	public boolean isFlag = true;
	/**
	 * When true, every bound cell gets the unselected style. It runs after the selection branch, so
	 * it overrides that highlight.
	 */
	public boolean isFirst = false;
  
    public GridViewPriceAdapter2(Context context,List<String> beans) {  
    	super();  
        mContext = context;
        this.beans=beans;
    }  
    
	public void setIsFlag(boolean flag) {
		isFlag = flag;
	}  
  
    // 总数  
    public int getCount() {  
        return beans.size();  
    }  
  
    // 对应item的商品数据  
    public Object getItem(int position) {  
        // Returns the position itself, not the entry string.
        return position;  
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
      
    @SuppressLint("NewApi")
	public View getView(final int position, View convertView, final ViewGroup parent) {
  
        final ViewHolder holder;
        // 如果不重用
        if (convertView == null) {  
            // 将item_for_price布局文件转化成View对象  
        	LayoutInflater inflater = (LayoutInflater) mContext
        			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// With a null root, the layout_ attributes on the root of item_for_price are ignored.
        	convertView = inflater
        			.inflate(R.layout.item_for_price, null);
            holder = new ViewHolder();  
            // 找到view中的控件
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            
            convertView.setTag(holder);
            
        } else {  
            // 有布局可以重复使用,如果之前已经存储过,直接拿到ViewHolder 
        	holder = (ViewHolder) convertView.getTag();
        } 
  
        // 按位置绑定选中样式
		if (position == now) {
			holder.tv_price.setBackgroundResource(R.drawable.a);
			holder.tv_price.setTextColor(Color.rgb(255, 118, 102));
		} else {
			holder.tv_price.setBackgroundResource(R.drawable.b);
			holder.tv_price.setTextColor(Color.rgb(122, 122, 122));
		}
		isFlag = false;

		// 由外部设置,isFirst为true时显示为未选中样式
		if (isFirst) {
			holder.tv_price.setBackgroundResource(R.drawable.b);
			holder.tv_price.setTextColor(Color.rgb(122, 122, 122));
		}
		
		// The tag lets a later click find this cell through parent.findViewWithTag. If the old
		// cell has been recycled to another position, the lookup returns null and its style is
		// recomputed on the next bind.
		holder.tv_price.setTag("work" + position);

		// Every entry needs a comma. For example, "100,7" shows "100" and passes "7". An entry
		// without a comma yields a one-element array, so tmpArr[1] throws when the cell is
		// clicked.
		final String[] tmpArr=beans.get(position).split(",");
        holder.tv_price.setText(tmpArr[0]);
		
		holder.tv_price.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 恢复上一个选中项为默认样式
				if (now != position) {
					TextView tv = (TextView) parent.findViewWithTag("work"
							+ now);
					if (tv != null) {
						tv.setBackgroundResource(R.drawable.b);
						tv.setTextColor(Color.rgb(122, 122, 122));
					}
					holder.tv_price.setBackgroundResource(R.drawable.a);
					holder.tv_price.setTextColor(Color.rgb(255, 118, 102));
					now = position;
					WatchPopWindow2.updateCheck(holder.tv_price.getText().toString(),tmpArr[1]);
				}
			}
		});
		
        return convertView;  
    }  
    
    // 减少findViewById的次数  
    class ViewHolder {  
        public TextView tv_price;  
    }
}
