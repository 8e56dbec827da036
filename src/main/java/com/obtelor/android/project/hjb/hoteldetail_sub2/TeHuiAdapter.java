/*
 * Binds each offer row by inflating the given layout into a new LinearLayout. It then fills the
 * title, subtitle and content views from the TeHuiInfo at that position.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;

public class TeHuiAdapter extends ArrayAdapter<TeHuiInfo> {
	
	private int resourceId;

	public TeHuiAdapter(Context context, int textViewResourceId,
			List<TeHuiInfo> objects) {
		super(context, textViewResourceId, objects);
		// Kept because getView inflates this layout itself instead of relying on ArrayAdapter's
		// default text binding.
		resourceId = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		TeHuiInfo tHui = getItem(position);
		// A fresh container is built and inflated on every call, and convertView is not used.
		LinearLayout userListItem = new LinearLayout(getContext());
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi;
		vi = (LayoutInflater) getContext().getSystemService(inflater);
		vi.inflate(resourceId, userListItem, true);

		TextView tvTitle = (TextView) userListItem.findViewById(R.id.header_text);
		tvTitle.setText(tHui.getTitle());

		TextView tvSubTitle = (TextView) userListItem.findViewById(R.id.header_sub_text);
		// String concatenation turns a null subtitle into the text "活动日期:null".
		tvSubTitle.setText("活动日期:"+tHui.getSubTitle());

		TextView tvContent = (TextView) userListItem.findViewById(R.id.txt_content);
		tvContent.setText(tHui.getContent());

		return userListItem;
		
	}
}
