/*
 * Two-column brand picker. The left list holds parent brands and the right list holds the children
 * of the selected parent. Items must be set with setMenuItems before the view is created. Tapping
 * a parent rebuilds the right list, and tapping a child highlights it and passes that child
 * BrandMenuItem to the listener.
 */
package com.obtelor.android.project.hjb.car.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtelor.android.project.hjb.R;

import java.util.ArrayList;

/**
 * 品牌下拉菜单：左边父品牌，右边所选父品牌的子品牌，选中子品牌后回调。
 */
public class BrandMenuFragment extends Fragment {
	/**
	 * The list starts empty so a fragment that never received items still builds its view, with no
	 * parents and no right-hand list.
	 */
	private ArrayList<BrandMenuItem> menuItems = new ArrayList<BrandMenuItem>();
	private BrandMenuViewOnSelectListener listener;
	/**
	 * Index of the selected parent. It is a fragment field, so the selection carries over when the
	 * view is rebuilt.
	 */
	private int curParent = 0;

	public static BrandMenuFragment getInstance() {
		return new BrandMenuFragment();
	}

	public void setMenuItems(ArrayList<BrandMenuItem> items) {
		menuItems = items;
	}

	public void setMenuViewOnSelectListener(BrandMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_menu, container, false);
		ListView parentList = (ListView) view.findViewById(R.id.brand_parent_list);
		final ListView subList = (ListView) view.findViewById(R.id.brand_sub_list);

		final TypeMoreAdapter parentAdapter = new TypeMoreAdapter(getActivity(), names(menuItems));
		parentAdapter.setSelectItem(curParent);
		parentList.setAdapter(parentAdapter);
		// Without this check, showChildren on an empty list would throw from
		// menuItems.get(curParent).
		if (!menuItems.isEmpty())
			showChildren(subList);

		parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				curParent = position;
				parentAdapter.setSelectItem(position);
				parentAdapter.notifyDataSetChanged();
				showChildren(subList);
			}
		});
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter is read from the list on every tap, because showChildren swaps in a
				// new one whenever the parent changes.
				TypeMoreAdapter subAdapter = (TypeMoreAdapter) parent.getAdapter();
				subAdapter.setSelectItem(position);
				subAdapter.notifyDataSetChanged();
				// The child is looked up through curParent, which must still point at the parent
				// whose children are displayed.
				if (listener != null)
					listener.getValue(menuItems.get(curParent).getChildren().get(position));
			}
		});
		return view;
	}

	// 显示当前父品牌的子品牌
	private void showChildren(ListView subList) {
		// A new adapter starts with row 0 highlighted, so switching parents resets the child
		// highlight to the first child. A parent whose children list is null fails here inside
		// names().
		subList.setAdapter(new TypeMoreAdapter(getActivity(), names(menuItems.get(curParent).getChildren())));
	}

	/**
	 * Converts items to their display names in the same order, so list positions map straight back
	 * to indexes in items.
	 */
	private String[] names(ArrayList<BrandMenuItem> items) {
		String[] arr = new String[items.size()];
		for (int i = 0; i < arr.length; i++)
			arr[i] = items.get(i).getName();
		return arr;
	}
}
