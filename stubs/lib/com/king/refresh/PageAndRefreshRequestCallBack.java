// Working replacement for the paged list library's PageAndRefreshRequestCallBack (written from the app's calls):
// a request service hands one page of items and the page total back through it.
package com.king.refresh;

import java.util.List;

public interface PageAndRefreshRequestCallBack {

	void onRequestComplete(List<?> items, int totalPage);
}
