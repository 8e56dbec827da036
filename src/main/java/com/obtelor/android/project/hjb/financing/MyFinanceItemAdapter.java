/*
 * Binds a list of MyFinanceModel items to rows showing name, term and expected return, reusing
 * rows through a ViewHolder kept in each view's tag. Every text is cleared before it is set, so a
 * recycled row never keeps the previous item's values.
 */
package com.obtelor.android.project.hjb.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;

public class MyFinanceItemAdapter extends BaseAdapter {
	
	List<MyFinanceModel> list;
	Context context;
	
	public MyFinanceItemAdapter(Context _context,List<MyFinanceModel> _list) {
		list = _list;
		context = _context;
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
		// The position doubles as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listview_item_layout_my_finance, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_term = (TextView) convertView.findViewById(R.id.term);
			holder.expected_return = (TextView) convertView.findViewById(R.id.expected_return);
			// Stored so later reuse of this view skips the findViewById lookups.
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyFinanceModel item = list.get(position);
		holder.tv_name.setText("");
		// Each getter must return a non-null string, since equalsIgnoreCase is called on it
		// directly.
		if (!item.getName().equalsIgnoreCase("")) {
			holder.tv_name.setText(item.getName());
			
		}
		
		holder.tv_term.setText("");
		if(!item.getTerm().equalsIgnoreCase("")){
			// The term is shown in days, e.g. "90" becomes "90天".
			holder.tv_term.setText(item.getTerm()+"天");
			
		}
		
		holder.expected_return.setText("");
		if (!item.getExpected_return().equalsIgnoreCase("")) {
			// e.g. "8.5" is shown as "8.5%".
			holder.expected_return.setText(item.getExpected_return()+"%");
		}
		return convertView;
	}
	
	class ViewHolder	{
		public TextView tv_name;
		public TextView tv_term;
		public TextView expected_return;
	}

	
	

}
