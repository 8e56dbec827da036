// Working replacement for the paged list library's PageAndRefreshBaseAdapter (written from the app's calls):
// holds the items of the pages loaded so far; refresh() asks the service for page 1, requestNextPage() for the
// next page while pages remain; each page delivered is appended (page 1 replaces what was there).
package com.king.refresh;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PageAndRefreshBaseAdapter extends BaseAdapter implements PageAndRefreshRequestCallBack {

	private final PageAndRefreshRequestService requestService;
	private final List<Object> items = new ArrayList<Object>();
	private int page, totalPage;
	private boolean loading;

	public PageAndRefreshBaseAdapter(PageAndRefreshRequestService requestService) {
		this.requestService = requestService;
	}

	public void refresh() {
		request(1);
	}

	public void requestNextPage() {
		if (!loading && page < totalPage) {
			request(page + 1);
		}
	}

	private void request(int page) {
		this.page = page;
		loading = true;
		requestService.sendRequest(page, this);
	}

	@Override
	public void onRequestComplete(List<?> data, int totalPage) {
		if (loading && page == 1) {
			items.clear();
		}
		loading = false;
		this.totalPage = totalPage;
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
