/*
 * Shows blessing messages as rows with a tag text and a content text, taken from each TagItem's
 * getName and getContent. The two text views are cached per row in a holder kept in the row's tag.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.List;

/**
 * 留言祝福列表适配器
 */
public class LiveBlessAdapter extends BaseAdapter {
	private Context mContext;
	private List<TagItem> mList;

	public LiveBlessAdapter(Context context, List<TagItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfoViewHolder holder;
		// A new row is inflated once and its views are cached. A recycled row takes the holder
		// back from its tag, which works only because every row is built in this method.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_bless_item, null);
			holder = new BookInfoViewHolder();
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (BookInfoViewHolder) convertView.getTag();
		}
		TagItem item = mList.get(position);
		holder.tvTag.setText(item.getName());
		holder.tvContent.setText(item.getContent());
		return convertView;
	}
}
