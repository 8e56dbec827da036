/*
 * Grid adapter for price options. Each bean is a comma-separated string: its first part is shown,
 * and its second part is passed on when the cell is picked. Selection is single. now holds the
 * chosen position, and a click restyles the old cell (found by its "work"+position tag), styles
 * the new one and calls WatchPopWindow.updateCheck. Callers set the public flags isFlag, isFirst
 * and isDisableAll to change how the next binds are styled.
 */
package com.obtelor.android.project.hjb.hoteldetail;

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

public class GridViewPriceAdapter extends BaseAdapter {
	

	private Context mContext;
	private List<String> beans;

	/**
	 * Position of the selected cell; it starts at 0 and changes only through a click.
	 */
	public int now=0;
	public boolean isFlag = true;
	 public boolean isFirst = false;
	public boolean  isDisableAll = false;

	
	
	public GridViewPriceAdapter(Context searchPrice, List<String> beans) {
		this.mContext = searchPrice;
		this.beans = beans;
	}

	public void setIsFlag(boolean isFlag){
		
		this.isFlag = isFlag;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_for_price, null);
			holder = new ViewHolder();
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isFlag styles only the first cell bound after it is set as selected, then clears itself,
		// so that cell wins whatever its position. Later binds fall to the now comparison.
		if (isFlag == true) {
			holder.tv_price.setBackgroundResource(R.drawable.a);
			holder.tv_price.setTextColor(Color.rgb(255, 118, 102));
			isFlag = false;
		} else if (isFirst == false) {
			if (now == position) {
				holder.tv_price.setBackgroundResource(R.drawable.a);
				holder.tv_price.setTextColor(Color.rgb(255, 118, 102));
			} else {
				holder.tv_price.setBackgroundResource(R.drawable.b);
				holder.tv_price.setTextColor(Color.rgb(122, 122, 122));
			}
		}
		
		// isFirst forces every cell to the unselected b style and overrides both selection
		// branches above.
		if(isFirst == true){
			holder.tv_price.setBackgroundResource(R.drawable.b);
			holder.tv_price.setTextColor(Color.rgb(122, 122, 122));
		}

		// This only disables; nothing in this adapter enables a cell again.
		if(isDisableAll==true){			
			holder.tv_price.setEnabled(false);
		}
		
		// The tag lets the click handler find the previously selected cell in the parent by its
		// position.
		holder.tv_price.setTag("work" + position);
		
		// Each bean needs at least two comma parts. For example, "1888,12" shows 1888, and a click
		// passes 1888 and 12 to updateCheck.
		final String[] tmpArr = beans.get(position).split(",");
		holder.tv_price.setText(tmpArr[0]);
        final ViewHolder holder1 = holder;
        
		holder.tv_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the cell that is already selected does nothing. findViewWithTag returns
				// null when the old cell is not among the parent's current children, so its
				// restyle is skipped.
				if(now!=position)
                {
                    TextView tv = (TextView)parent.findViewWithTag("work"+now);
                    if(tv!=null)
                    {
                    	tv.setBackgroundResource(R.drawable.b);
                    	tv.setTextColor(Color.rgb(122, 122, 122));
                    }

                    holder1.tv_price.setBackgroundResource(R.drawable.a);
                    holder1.tv_price.setTextColor(Color.rgb(255, 118, 102));
                    
                    now = position;
                    
                    WatchPopWindow.updateCheck(holder1.tv_price.getText().toString(), tmpArr[1]);
                }
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView tv_price;

	}
}
