/*
 * Fetches account-history pages from the server for the paged list and turns the JSON into
 * PostAccountDetail rows. sendRequest is the entry point the list framework calls; it either posts
 * the request or, when offline, reports an empty page at once. The response handler delivers rows
 * through the saved callback and also switches the activity between its list and its empty-state
 * tips. Network failures and malformed JSON report an empty list, while a success status other
 * than 200 reports nothing.
 */
package com.obtelor.android.project.hjb.account;

import android.view.View;

import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.king.refresh.PageAndRefreshRequestCallBack;
import com.king.refresh.PageAndRefreshRequestService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoPageReuqest3 implements PageAndRefreshRequestService
{
	/**
	 * Only the first listener passed to sendRequest is kept; later listeners are ignored.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	private AccountDetailActivity mActivity;
	private int page;

	public DemoPageReuqest3(AccountDetailActivity content)
	{
		mActivity = content;
	}

	@Override
	public void sendRequest(int page,
			PageAndRefreshRequestCallBack listener)
	{
		if (mCallBack == null)
		{
			mCallBack = listener;
		}
		this.page = page;
		// When the shared connectivity flag is false, no request is made and the callback gets an
		// empty list with the requested page.
		if (NetReceiver.isConected)
		{
			loginByAsyncHttpClientPost(page);
		}
		else
			mCallBack.onRequestComplete(new ArrayList<PostAccountDetail>(), page);
	}

	// 账户明细请求
	public void loginByAsyncHttpClientPost(int curPage)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);
		
		// ContentLink.VERSION is appended after the fixed ctl and post_type query parameters.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_blance&post_type=json" + ContentLink.VERSION;
		
		RequestParams params = new RequestParams();
		params.put("mobile", mActivity.gMobile);
		params.put("pwd", mActivity.gPwd);
		params.put("page", curPage + "");
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				if (statusCode == 200)
				{
					String result = new String(responseBody);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject.optJSONArray("item");
						// Parsed before the item array is checked, so a response without a page
						// object or page_total throws JSONException and ends in the catch with an
						// empty list.
						int pageTotalNums = Integer.parseInt(jsonObject.getJSONObject("page").getString("page_total")); // 页面总数
						if (jsonArray != null)
						{
							int itemNums = jsonArray.length();
							// An empty array hides the list, shows the tips text and reports 0,
							// skipping the loop.
							if (itemNums == 0 )
							{
								List<PostAccountDetail> listItems0 = new ArrayList<PostAccountDetail>();
								mCallBack.onRequestComplete(listItems0, 0);
								
								mActivity.mListView.setVisibility(View.GONE);
								mActivity.txtTips.setVisibility(View.VISIBLE);
								return;
							}
							else
							{
								mActivity.txtTips.setVisibility(View.GONE);
								mActivity.mListView.setVisibility(View.VISIBLE);
							}
							
							List<PostAccountDetail> listItems = new ArrayList<PostAccountDetail>();
							for(int i = 0; i < itemNums; i++)
							{
								PostAccountDetail postBean = new PostAccountDetail();
								JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
								// All five keys are required; one missing key throws and drops the
								// whole page, not just that row.
								String item_type = jsonItemsObject.getString("type");
								String item_money = jsonItemsObject.getString("money");
								String item_action = jsonItemsObject.getString("action");
								String item_detail = jsonItemsObject.getString("detail");
								String item_create_time = jsonItemsObject.getString("create_time");
								postBean.accountType = item_type;
								postBean.accountMoney = item_money;
								postBean.accountAction = item_action;
								postBean.accountDetail = item_detail;
								postBean.accountTime = item_create_time;
								listItems.add(postBean);
							}
							// Unlike the null-array, catch and failure branches, which pass
							// curPage, this passes the total page count, e.g. 3 for page_total
							// "3".
							mCallBack.onRequestComplete(listItems, pageTotalNums);
						}
						else
							mCallBack.onRequestComplete(new ArrayList<PostAccountDetail>(), curPage);

					} catch (JSONException e)
					{
						e.printStackTrace();
						mCallBack.onRequestComplete(new ArrayList<PostAccountDetail>(), curPage);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error)
			{
				error.printStackTrace();
				mCallBack.onRequestComplete(new ArrayList<PostAccountDetail>(), curPage);
			}
		});
	}
}
