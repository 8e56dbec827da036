// Working replacement for the paged list library's PageAndRefreshRequestService (written from the app's calls):
// the app's request classes load one page and answer through the callback.
package com.king.refresh;

public interface PageAndRefreshRequestService {

	void sendRequest(int page, PageAndRefreshRequestCallBack callBack);
}
