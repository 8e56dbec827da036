/*
 * Loads one page of the hotel list from the server for the paging adapter, using the search
 * filters currently held on HotelListActivity. sendRequest passes the activity's ret* fields to
 * Search, which posts them as form fields and parses the reply's page counters and item array into
 * PostHotelSrch beans for the stored callback. The callback and the activity's list view, footer
 * and tips text are shared state. Offline requests, transport failures, JSON errors and parsed
 * replies each end in an onRequestComplete call. The footer is taken off before each online
 * request and put back once the last page arrives.
 */
package com.obtelor.android.project.hjb.hotelist;

import com.obtelor.android.project.hjb.ContentLink;

import android.view.View;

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

public class DemoPageReuqest implements PageAndRefreshRequestService {

	private int page;
	private HotelListActivity mActivity;

	private PageAndRefreshRequestCallBack mCallBack;

	public DemoPageReuqest(HotelListActivity content) {
		mActivity = content;
	}

	@Override
	public void sendRequest(int page, PageAndRefreshRequestCallBack listener) {
		// Only the first listener is kept; later calls keep the original callback even if they
		// pass a different one.
		if (mCallBack == null)
			mCallBack = listener;
		this.page = page;

		// When offline, no request is sent and the page comes back empty.
		if (NetReceiver.isConected) {
			// The footer is removed before every online request; the success handler adds it back,
			// non-selectable, only when the reply reports the last page.
			mActivity.mListView.removeFooterView(mActivity.appendItemLine);

			// Arguments are positional, so a new filter must go at the same position in both this
			// call and Search's parameter list.
			Search(mActivity.retDate, mActivity.retDeskNums, mActivity.retAreaId,
					mActivity.retCategryId_1, mActivity.retCategryId_2,
					mActivity.retPriceLow, mActivity.retPriceHig,
					mActivity.retDeskLow, mActivity.retDeskHig,
					mActivity.retSmartSort, mActivity.retHotelAndStreetName,
					mActivity.retTagId, page);
		} else
			mCallBack.onRequestComplete(new ArrayList<PostHotelSrch>(), page);
	}

	/**
	 * Every filter string must be non-null, since each is checked with equalsIgnoreCase(""); an
	 * empty string leaves that field out of the post, while page is always sent.
	 */
	private void Search(String parmDate, String parmDesks, String parmAreaId,
			String parmId1, String parmId2, String parmPriceLow,
			String parmPriceHigh, String parmDeskLow, String parmDeskHigh,
			String parmSort, String parmName, String parmTagID, int curPage) {

		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);

		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=merchantlist&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		if (!parmDate.equalsIgnoreCase(""))
			params.put("date", parmDate);
		if (!parmDesks.equalsIgnoreCase(""))
			params.put("zuoshu", parmDesks);
		if (!parmAreaId.equalsIgnoreCase(""))
			params.put("quanid", parmAreaId);

		// With a first-level category id, both cate_id and sub_cateid are sent, sub_cateid even
		// when parmId2 is empty; without one, parmId2 is sent as tehui_id instead.
		if (!parmId1.equalsIgnoreCase("")) {
			params.put("cate_id", parmId1);
			params.put("sub_cateid", parmId2);
		} else {
			params.put("tehui_id", parmId2);
		}

		if (!parmPriceLow.equalsIgnoreCase(""))
			params.put("price1", parmPriceLow);
		if (!parmPriceHigh.equalsIgnoreCase(""))
			params.put("price2", parmPriceHigh);
		if (!parmDeskLow.equalsIgnoreCase(""))
			params.put("zuoshu1", parmDeskLow);
		if (!parmDeskHigh.equalsIgnoreCase(""))
			params.put("zuoshu2", parmDeskHigh);
		if (!parmSort.equalsIgnoreCase(""))
			params.put("sort", parmSort);
		if (!parmName.equalsIgnoreCase(""))
			params.put("name", parmName);
		if (!parmTagID.equalsIgnoreCase(""))
			params.put("tagid", parmTagID);
		params.put("page", curPage + "");

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// A transport failure reports an empty list with the requested page number.
				mCallBack.onRequestComplete(new ArrayList<PostHotelSrch>(), curPage);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(result);

						// The page block is read before the items, so a reply without it fails
						// into the JSONException path; page_total and page arrive as strings and
						// are parsed to int.
						JSONObject jsonPageObject = jsonObject
								.getJSONObject("page");
						int pageTotalNums = Integer.parseInt(jsonPageObject
								.getString("page_total")); // 页面总数
						int gMyPage = Integer.parseInt(jsonPageObject
								.getString("page"));

						// On the last page, for example page 3 of page_total 3, the footer is
						// re-added with isSelectable false and the bottom bar status is refreshed.
						if (gMyPage == pageTotalNums) {
							mActivity.mListView
									.removeFooterView(mActivity.appendItemLine);
							mActivity.mListView.addFooterView(
									mActivity.appendItemLine, null, false);

							// 更新底部加载条
							mActivity.UpDataBootomBarStatus();
						}

						// A missing or null item key is handled like an empty item array: an empty
						// list is reported with pageTotalNums, the list view is hidden and the
						// tips text is shown.
						if (jsonObject.isNull("item")) {
							List<PostHotelSrch> listItems = new ArrayList<PostHotelSrch>();

							mCallBack.onRequestComplete(listItems, pageTotalNums);
							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);
							return;
						} else {
							mActivity.txtTips.setVisibility(View.GONE);
						}

						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();

						if (itemNums == 0) {
							List<PostHotelSrch> listItems = new ArrayList<PostHotelSrch>();

							mCallBack.onRequestComplete(listItems, pageTotalNums);
							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);
							return;
						} else {
							mActivity.txtTips.setVisibility(View.GONE);
							mActivity.mListView.setVisibility(View.VISIBLE);
						}

						List<PostHotelSrch> listItems = new ArrayList<PostHotelSrch>();

						for (int i = 0; i < itemNums; i++) {

							PostHotelSrch postBean = new PostHotelSrch();

							JSONObject jsonItemsObject = jsonArray
									.getJSONObject(i);

							// 酒店ID、酒店LOGOURL、酒店名字、酒店价格、酒店桌数、酒店级别、酒店类别、酒店所属区域
							String item_hotelID = jsonItemsObject
									.getString("id");
							String item_hotelName = jsonItemsObject
									.getString("name");
							String item_hotelLogoUrl = jsonItemsObject
									.getString("logo");
							String item_hotelPrice = jsonItemsObject
									.getString("price");

							// 数据类型转换，double转成整形
							String[] tmp = item_hotelPrice.split("-");
							// Each end of a price range is floored: "120.5-300.9" becomes
							// "120-300" and "88.0" becomes "88"; if a part does not parse, the
							// server text is kept unchanged.
							try {
								int value1 = (int) Math.floor(Double
										.parseDouble(tmp[0]));
								if (tmp.length > 1) {
									int value2 = (int) Math.floor(Double
											.parseDouble(tmp[1]));
									item_hotelPrice = value1 + "-" + value2;
								} else {
									item_hotelPrice = value1 + "";
								}
							} catch (NumberFormatException e) {
								// 保留原始价格文本
							}

							// The remaining fields are read with getString, so one missing key
							// throws JSONException and the whole page is reported empty.
							String item_hotelDeskNums = jsonItemsObject
									.getString("zuoshu");
							String item_hotelStarLevel = jsonItemsObject
									.getString("l_cate_type");
							String item_hotelCateName = jsonItemsObject
									.getString("cate_name");
							String item_hotelAreaName = jsonItemsObject
									.getString("area_name");

							// TAG - 推荐、优惠、礼品、支付
							String item_tuijian = jsonItemsObject
									.getString("tag_tuijian");
							String item_youhui = jsonItemsObject
									.getString("tag_youhui");
							String item_liping = jsonItemsObject
									.getString("tag_liping");
							String item_zhifu = jsonItemsObject
									.getString("tag_zhifu");

							// 添加List
							// 酒店ID、酒店LOGOURL、酒店名字、酒店价格、酒店桌数、酒店级别、酒店类别、酒店所属区域、推荐、优惠、礼品、支付
							postBean.hotelID = item_hotelID;
							postBean.hotelName = item_hotelName;
							postBean.hotelLogoUrl = item_hotelLogoUrl;

							postBean.hotelPrice = item_hotelPrice;
							postBean.hotelDeskNums = item_hotelDeskNums;
							postBean.hotelStarLevel = item_hotelStarLevel;
							postBean.hotelCateName = item_hotelCateName;
							postBean.hotelAreaName = item_hotelAreaName;

							postBean.flagTuiJian = item_tuijian;
							postBean.flagYouHui = item_youhui;
							postBean.flagLiPing = item_liping;
							postBean.flagZhiFu = item_zhifu;

							listItems.add(postBean); // 添加List
						}

						// Parsed replies pass pageTotalNums as the second argument, while the
						// offline, failure and JSON-error paths pass the requested page.
						mCallBack.onRequestComplete(listItems, pageTotalNums); // 将获得的数据list集合返回
					} catch (JSONException e) {
						e.printStackTrace();
						mCallBack.onRequestComplete(new ArrayList<PostHotelSrch>(), curPage);
					}
				}
			}
		});

	}

}
