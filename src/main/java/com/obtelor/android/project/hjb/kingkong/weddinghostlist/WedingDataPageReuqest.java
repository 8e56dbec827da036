/*
 * Fetches one page of list entries from the server for a WeddingHostList screen and hands them to
 * the paging and refresh callback. sendRequest chooses the request from the activity's search-type
 * flag: type 0 posts only the role type, tag and page, while types 1 to 5 also post each non-empty
 * filter the activity holds. Both requests go to the same endpoint and parse the same JSON shape
 * into PostWeddingSrch beans. Their response handlers then change the activity's list, tip text
 * and end-of-list footer directly. The activity is shared mutable state: its filter fields are
 * read when a request is built, and its views are changed when the response arrives.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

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

public class WedingDataPageReuqest implements PageAndRefreshRequestService {

	/**
	 * Set by the first sendRequest call and kept from then on, so a different listener passed on a
	 * later call is ignored.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	/**
	 * Supplies the search flag, filter values and views. Its fields are read on every request
	 * rather than copied here, so a filter changed on the activity applies to the next page
	 * fetched.
	 */
	private WeddingHostList mActivity;
	private int page;

	public WedingDataPageReuqest(WeddingHostList content) {
		mActivity = content;

	}

	// 重载父类方法
	@Override
	public void sendRequest(int page, PageAndRefreshRequestCallBack listener) {
		if (mCallBack == null) {
			mCallBack = listener;
		}
		this.page = page;
		// A flag outside 0 to 5 sends nothing, so the callback is never called for that page. With
		// no connection the page comes back empty.
		switch (mActivity.flagTypeOfSearch) {

		case 0:// 查询类型为:普通首页查询(默认首页提交)
			if (NetReceiver.isConected) {
				// The end-of-list footer is dropped before fetching. The response adds it back
				// only when it reports the last page, so the footer shows only while the last page
				// is loaded.
				mActivity.mListView.removeFooterView(mActivity.appendItemLine);
				GetDefaultSrchData(page);
			} else
				mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), page);
			break;

		case 1:// 查询类型为：日程表查询
		case 2:// 查询类型为：地区查询
		case 3:// 查询类型为：技能查询
		case 4:// 查询类型为：价格查询
		case 5:// 查询类型为：年限查询
			if (NetReceiver.isConected) {
				mActivity.mListView.removeFooterView(mActivity.appendItemLine);
				// Arguments follow the order Search expects: date, area, skill, price, years,
				// sort, then the hotel or street name.
				Search(mActivity.retScheduleDate, mActivity.retAreaId,
						mActivity.retSkillID, mActivity.retPriceID,
						mActivity.retYearID, mActivity.retSmartSort,
						mActivity.retHotelAndStreetName, page);
			} else
				mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), page);
			break;

		}
	}

	/*
	 * 获取默认普通查询首页的列表数据
	 */
	public void GetDefaultSrchData(int curPage) {
		// Posts the base query: role type, optional tag and page number.
		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);

		final String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("stype", mActivity.retRoleType);
		// stype is always sent, but tagid only when the activity holds a non-empty tag.
		if (!mActivity.retTagID.equalsIgnoreCase("")) {
			params.put("tagid", mActivity.retTagID);
		}

		// The page number goes as a decimal string, so page 2 is sent as "2".
		params.put("page", curPage + "");

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {

					// The body is decoded with the platform default charset before JSON parsing.
					String result = new String(body);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// 获取页面信息
						JSONObject jsonPageObject = jsonObject
								.getJSONObject("page");

						// Both page values arrive as strings and are parsed to int. For example,
						// page "3" with page_total "3" marks the last page and triggers the footer
						// below.
						final int pageTotalNums = Integer.parseInt(jsonPageObject.getString("page_total"));// 总页数
						final int gMyPage = Integer.parseInt(jsonPageObject.getString("page"));// 当前页数
						if (gMyPage == pageTotalNums) // 如果到达了最后一页
						{
							// 为列表末尾添加一项新内容作为footer--全部加载完了
							mActivity.mListView
									.removeFooterView(mActivity.appendItemLine);
							// Removing the footer first keeps at most one copy in the list. The
							// false flag makes the footer row unselectable, and the null argument
							// attaches no data object to it.
							mActivity.mListView.addFooterView(
									mActivity.appendItemLine, null, false);

							// Only this default path refreshes the bottom bar on the last page;
							// Search leaves it alone.
							mActivity.UpDataBootomBarStatus(); // 更新底部标签页的值

						}

						// 判断返回的item是否为空，空的话显示提示且隐藏列表
						if (jsonObject.isNull("item")) {
							List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();
							// A null or missing item ends the handling after one callback with an
							// empty list. On success, the second argument is the server's total
							// page count, not the requested page.
							mCallBack.onRequestComplete(listItems, pageTotalNums);

							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);
							return;

						} else {
							mActivity.txtTips.setVisibility(View.GONE);

						}

						// 获取items
						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();

						// 判断返回的items项个数是否为0，0的话显示提示且隐藏列表
						if (itemNums == 0) {
							List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();
							// An empty array also reports an empty list, but handling goes on. The
							// loop then runs zero times and the guarded call at the end is
							// skipped, so the callback still fires once.
							mCallBack.onRequestComplete(listItems, pageTotalNums);

							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);

						} else {
							mActivity.txtTips.setVisibility(View.GONE);
							mActivity.mListView.setVisibility(View.VISIBLE);
						}

						// ################## 开始循环列表项
						List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();

						for (int i = 0; i < itemNums; i++) {
							PostWeddingSrch postBean = new PostWeddingSrch();
							// 获取items每一项
							JSONObject jsonItemsObject = jsonArray
									.getJSONObject(i);

							String item_hotelID = jsonItemsObject
									.getString("id");
							String item_personName = jsonItemsObject
									.getString("name");
							String item_personLogoUrl = jsonItemsObject
									.getString("logo");
							String item_personBrief = jsonItemsObject
									.getString("jianjie");
							String item_personPrice = jsonItemsObject
									.getString("price");

							String strSkill = jsonItemsObject
									.getString("jineng");
							String[] arr_personSkill = null;
							// getString renders a JSON null as the text "null", so this test tells
							// a null skill field from an array. When the field is null,
							// personSkill is left unset on the bean.
							if (!strSkill.equalsIgnoreCase("null")) {
								JSONArray jArrSkill = jsonItemsObject
										.getJSONArray("jineng");
								int iArrSkillLen = jArrSkill.length();
								arr_personSkill = new String[iArrSkillLen];
								for (int n = 0; n < iArrSkillLen; n++) {
									arr_personSkill[n] = jArrSkill
											.getString(n);
								}
								postBean.personSkill = arr_personSkill; // 保存技能
							}

							String item_personExperience = jsonItemsObject
									.getString("gongzuonianxian");
							String item_personRegion = jsonItemsObject
									.getString("diqu");
							String item_personViews = jsonItemsObject
									.getString("view_count");

							// Each tag flag starts as "0" and becomes "1" when pttags holds its
							// label, compared ignoring case. Unknown labels are skipped and
							// repeats change nothing. For example, tags [推荐, 支付] give flagTuiJian
							// and flagZhiFu "1" and leave the other four at "0".
							String item_BaoZhenjing = "0";
							String item_TuiJian = "0";
							String item_YouHui = "0";
							String item_LiPing = "0";
							String item_ZhiFu = "0";
							String item_GuangDian = "0";

							String strLabel = jsonItemsObject
									.getString("pttags");
							if (!strLabel.equalsIgnoreCase("null")) {
								JSONArray jArrLabel = jsonItemsObject
										.getJSONArray("pttags");
								int iArrLabelLen = jArrLabel.length();
								for (int m = 0; m < iArrLabelLen; m++) {
									String tmpStr = jArrLabel.getString(m);
									if (tmpStr.equalsIgnoreCase("保证金")) {
										item_BaoZhenjing = "1";
									} else if (tmpStr.equalsIgnoreCase("推荐")) {
										item_TuiJian = "1";
									} else if (tmpStr.equalsIgnoreCase("优惠")) {
										item_YouHui = "1";
									} else if (tmpStr.equalsIgnoreCase("礼品")) {
										item_LiPing = "1";
									} else if (tmpStr.equalsIgnoreCase("支付")) {
										item_ZhiFu = "1";
									} else if (tmpStr.equalsIgnoreCase("广电")) {
										item_GuangDian = "1";
									}
								}

							}

							// 设置当前Bean对象
							postBean.hotelID = item_hotelID;
							postBean.personName = item_personName;
							postBean.personLogoUrl = item_personLogoUrl;
							postBean.personBrief = item_personBrief;
							postBean.personPrice = item_personPrice;
							postBean.personExperience = item_personExperience;
							postBean.personRegion = item_personRegion;
							postBean.personViews = item_personViews;

							postBean.flagBaoZhenjing = item_BaoZhenjing;
							postBean.flagTuiJian = item_TuiJian;
							postBean.flagYouHui = item_YouHui;
							postBean.flagLiPing = item_LiPing;
							postBean.flagZhiFu = item_ZhiFu;
							postBean.flagGuangDian = item_GuangDian;

							// 添加到Bean对象列表
							listItems.add(postBean);
						}

						// A response other than 200 never reaches the
						// callback.
						if (itemNums != 0) {
							mCallBack.onRequestComplete(listItems, pageTotalNums);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// Any missing or malformed field aborts the whole page. The callback gets
						// an empty list and the requested page number, and visibility changes
						// already made are not undone.
						mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), curPage);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// called when response HTTP status is "4XX" (eg. 401, 403,
				// 404).
				error.printStackTrace();
				// onFailure covers both error statuses and failed connections. It reports an empty
				// list with the requested page, and the footer stays removed.
				mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), curPage);
			}
		});
	}

	/*
	 * 获取查询结果(筛选也走此程序)
	 */
	public void Search(String parmDate, String parmAreaName,
			String parmJiNeng, String parmPirceID, String parmYearID,
			String parmSmartSort, String parmName,int curPage) {
		// Builds the same request as GetDefaultSrchData, then adds each filter only when its
		// argument is non-empty. A call with all filters empty therefore posts the same parameters
		// as the default query. Every argument must be non-null, since each one is checked with
		// equalsIgnoreCase before anything is sent.
		AsyncHttpUtils client = new AsyncHttpUtils(mActivity);

		final String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("stype", mActivity.retRoleType);
		if (!mActivity.retTagID.equalsIgnoreCase("")) {
			params.put("tagid", mActivity.retTagID);
		}
		// Parameter keys: date, diqu for area, jineng for skill, jiage for price, jingyan for
		// years, sort, and name for the hotel or street text.
		if (!parmDate.equalsIgnoreCase("")) {
			params.put("date", parmDate);
		}
		if (!parmAreaName.equalsIgnoreCase("")) {
			params.put("diqu", parmAreaName);
		}
		if (!parmJiNeng.equalsIgnoreCase("")) {
			params.put("jineng", parmJiNeng);

		}
		if (!parmPirceID.equalsIgnoreCase("")) {
			params.put("jiage", parmPirceID);
		}
		if (!parmYearID.equalsIgnoreCase("")) {
			params.put("jingyan", parmYearID);
		}
		if (!parmSmartSort.equalsIgnoreCase("")) {
			params.put("sort", parmSmartSort);
		}
		if (!parmName.equalsIgnoreCase("")) {
			params.put("name", parmName);
		}
		params.put("page", curPage+"");

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (statusCode == 200) {
					// 获取当前页面信息
					String result = new String(body);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// 获取页面信息
						JSONObject jsonPageObject = jsonObject
								.getJSONObject("page");
						// 判断是否已经是最后一页
						final int pageTotalNums = Integer.parseInt(jsonPageObject.getString("page_total"));// 总页数
						final int gMyPage = Integer.parseInt(jsonPageObject.getString("page"));// 当前页数

						if (gMyPage == pageTotalNums) // 如果到达了最后一页
						{
							// 为列表末尾添加一项新内容作为footer--全部加载完了
							mActivity.mListView
									.removeFooterView(mActivity.appendItemLine);
							// Same single-footer handling as the default path, but the bottom bar
							// is not updated here.
							mActivity.mListView.addFooterView(
									mActivity.appendItemLine, null, false);


						}


						// 判断返回的item是否为空，空的话显示提示且隐藏列表
						if (jsonObject.isNull("item")) {
							List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();
							// Empty results are handled as in the default query. A null item
							// reports once and returns; an empty array reports once and falls
							// through to a loop that does nothing.
							mCallBack.onRequestComplete(listItems, pageTotalNums);

							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);
							return;

						} else {
							mActivity.txtTips.setVisibility(View.GONE);

						}
						
						// 获取items
						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();

						// 判断返回的items项个数是否为0，0的话显示提示且隐藏列表
						if (itemNums == 0) {
							List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();
							mCallBack.onRequestComplete(listItems, pageTotalNums);

							mActivity.mListView.setVisibility(View.GONE);
							mActivity.txtTips.setVisibility(View.VISIBLE);

						} else {
							mActivity.txtTips.setVisibility(View.GONE);
							mActivity.mListView.setVisibility(View.VISIBLE);
						}

						// ################## 开始循环列表项
						List<PostWeddingSrch> listItems = new ArrayList<PostWeddingSrch>();

						for (int i = 0; i < itemNums; i++) {
							PostWeddingSrch postBean = new PostWeddingSrch();
							// 获取items每一项
							JSONObject jsonItemsObject = jsonArray
									.getJSONObject(i);

							String item_hotelID = jsonItemsObject
									.getString("id");
							String item_personName = jsonItemsObject
									.getString("name");
							String item_personLogoUrl = jsonItemsObject
									.getString("logo");
							String item_personBrief = jsonItemsObject
									.getString("jianjie");
							String item_personPrice = jsonItemsObject
									.getString("price");

							String strSkill = jsonItemsObject
									.getString("jineng");
							String[] arr_personSkill = null;

							// As in the default path, a JSON null skill field leaves personSkill
							// unset, while an array is copied element by element.
							if (!strSkill.equalsIgnoreCase("null")) {
								JSONArray jArrSkill = jsonItemsObject
										.getJSONArray("jineng");
								int iArrSkillLen = jArrSkill.length();
								arr_personSkill = new String[iArrSkillLen];
								for (int n = 0; n < iArrSkillLen; n++) {
									arr_personSkill[n] = jArrSkill
											.getString(n);
								}
								postBean.personSkill = arr_personSkill; // 保存技能
							}
							String item_personExperience = jsonItemsObject
									.getString("gongzuonianxian");
							String item_personRegion = jsonItemsObject
									.getString("diqu");
							String item_personViews = jsonItemsObject
									.getString("view_count");
							
							String item_BaoZhenjing = "0";
							String item_TuiJian = "0";
							String item_YouHui = "0";
							String item_LiPing = "0";
							String item_ZhiFu = "0";
							String item_GuangDian = "0";

							String strLabel = jsonItemsObject
									.getString("pttags");
							// Tag labels map to the same six flags as the default path, matched
							// ignoring case, with unknown labels skipped.
							if (!strLabel.equalsIgnoreCase("null")) {
								JSONArray jArrLabel = jsonItemsObject
										.getJSONArray("pttags");
								int iArrLabelLen = jArrLabel.length();
								for (int m = 0; m < iArrLabelLen; m++) {
									String tmpStr = jArrLabel.getString(m);
									if (tmpStr.equalsIgnoreCase("保证金")) {
										item_BaoZhenjing = "1";
									} else if (tmpStr.equalsIgnoreCase("推荐")) {
										item_TuiJian = "1";
									} else if (tmpStr.equalsIgnoreCase("优惠")) {
										item_YouHui = "1";
									} else if (tmpStr.equalsIgnoreCase("礼品")) {
										item_LiPing = "1";
									} else if (tmpStr.equalsIgnoreCase("支付")) {
										item_ZhiFu = "1";
									} else if (tmpStr.equalsIgnoreCase("广电")) {
										item_GuangDian = "1";
									}
								}

							}

							// 设置当前Bean对象
							postBean.hotelID = item_hotelID;
							postBean.personName = item_personName;
							postBean.personLogoUrl = item_personLogoUrl;
							postBean.personBrief = item_personBrief;
							postBean.personPrice = item_personPrice;

							// These fields are assigned in a different order from the default
							// path, but the same JSON yields the same bean values.
							postBean.flagBaoZhenjing = item_BaoZhenjing;
							postBean.flagTuiJian = item_TuiJian;
							postBean.flagYouHui = item_YouHui;
							postBean.flagLiPing = item_LiPing;
							postBean.flagZhiFu = item_ZhiFu;
							postBean.flagGuangDian = item_GuangDian;

							postBean.personExperience = item_personExperience;
							postBean.personRegion = item_personRegion;
							postBean.personViews = item_personViews;
							// 添加到Bean对象列表
							listItems.add(postBean);

						}// 循环体结束

						if (itemNums != 0) {
							// Non-empty pages report the total page count as the second argument,
							// as the empty cases above do.
							mCallBack.onRequestComplete(listItems, pageTotalNums);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure reports an empty list with the requested page rather
						// than the total page count.
						mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), curPage);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// called when response HTTP status is "4XX" (eg. 401, 403,
				// 404).
				error.printStackTrace();
				// Like the default query, any failure reports an empty list for the requested
				// page.
				mCallBack.onRequestComplete(new ArrayList<PostWeddingSrch>(), curPage);
			}
		});
	}

}
