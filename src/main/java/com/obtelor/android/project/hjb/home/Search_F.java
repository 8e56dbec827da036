/*
 * Runs a search screen inside a fragment. While the edit box is empty it shows a search history
 * for the current category; once text is typed, it posts that text to a category-specific endpoint
 * and shows the matching names in a preview list. Submitting from the keyboard, tapping a preview
 * row or tapping a history row saves the text to history and starts the list activity picked by
 * the category label in the title text view. The static SEARCH_TAG and that label are reloaded
 * from the "searchset" preferences whenever visibility changes. SEARCH_TAG chooses both the
 * history preferences file and the preview URL.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.commfun.SearchReulstlistAdapter;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.hotelnamesearch.SearchAutoData;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_F extends Fragment implements OnClickListener {

	private RelativeLayout rlsearch;
	private ListView listView;
	private ListView searchResult;
	private EditText searchEdit;
	private ImageView ivArrow;
	private ImageView img_back, delete;
	private TextView tv;
	/**
	 * Static, so every instance shares it. Values 0 to 8 pick a preview URL in SearchItem, and the
	 * value is appended to SEARCH_HISTORY to name the history file and key; tag 3, for example,
	 * uses "search_history_index3".
	 */
	public static int SEARCH_TAG = 0;
	private SearchFAdapter mSearchAutoAdapter;
	private View layout;
	private View footer;

	private SearchReulstlistAdapter mSearchReulstlistAdapter;
	final String[] strs = { "酒店", "婚庆服务", "婚纱摄影", "主持人", "化妆师", "摄像师",
			"摄影师", "婚车", "婚品" };
	/**
	 * Records whether footer is attached to listView, so the footer is never added twice or
	 * removed when absent.
	 */
	private boolean hasFooter = false;
	public static final String SEARCH_HISTORY = "search_history_index";
	InputMethodManager imm;
	/**
	 * Read once in initView from the "citys_id" preferences, empty when unset, and sent only with
	 * the requests for tags 1, 7 and 8.
	 */
	String strCityID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field and returned again, so initView and all its
		// listener wiring run only on the first call.
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.search_f, container, false);
		initView();
		return layout;
	}

	@SuppressLint("NewApi")
	private void initView() {
		img_back = (ImageView) layout.findViewById(R.id.imgBack);
		img_back.setOnClickListener(this);
		tv = (TextView) layout.findViewById(R.id.txt);
		ivArrow = (ImageView) layout.findViewById(R.id.arrow);
		ivArrow.setImageResource(R.drawable.arrow_down);
		// 点击LISTVIEW预览模式
		searchResult = (ListView) layout.findViewById(R.id.search_listview);

		rlsearch = (RelativeLayout) layout.findViewById(R.id.item);
		rlsearch.setOnClickListener(this);

		SharedPreferences sp = getActivity().getSharedPreferences("citys_id",
				Context.MODE_PRIVATE);
		strCityID = sp.getString("city_id", "");

		mSearchAutoAdapter = new SearchFAdapter(getActivity(), -1, SEARCH_TAG);
		searchEdit = (EditText) layout.findViewById(R.id.etSearch);

		searchEdit.requestFocus();
		delete = (ImageView) layout.findViewById(R.id.ivDeleteText);
		searchEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of BACK is consumed: it hides the keyboard and then asks Main_FA
				// to go to its home fragment. Every other key, including BACK's key-down, returns
				// false and is left to default handling.
				boolean flag = false;
				
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					((Main_FA) getActivity()).ToHomeFragment();
					flag = true;
				}
				return flag;
			}
		});
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() { // 输入法点击搜索进入列表页面
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						// Only the keyboard's search action is handled. The text is saved to
						// history and the adapter's history is reloaded before the activity is
						// launched.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							saveSearchHistory();
							mSearchAutoAdapter.initSearchHistory();

							// The label in tv, not SEARCH_TAG, decides which activity Search
							// starts. The text is passed as typed, while history stores it
							// trimmed.
							String tempString = (String) tv.getText();
							String searchString = searchEdit.getText()
									.toString();
							Search(tempString, searchString);

							flag = true;
						}
						return flag;
					}
				});
		mSearchReulstlistAdapter = new SearchReulstlistAdapter(getActivity(),
				null);
		searchResult.setAdapter(mSearchReulstlistAdapter);
		searchResult.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's name is copied into the edit box first because saveSearchHistory reads
				// from the box. That setText also fires the TextWatcher, which sends another
				// preview request.
				String strItem = mSearchReulstlistAdapter.getItem(position)
						.getName();
				searchEdit.setText(strItem);
				saveSearchHistory();
				mSearchAutoAdapter.initSearchHistory();

				String tempString = (String) tv.getText();
				Search(tempString, strItem);

			}

		});

		// Replaces the instance created earlier. The listeners registered in between read the
		// field at call time, so they all use this one, and later the ones made in
		// onHiddenChanged.
		mSearchAutoAdapter = new SearchFAdapter(getActivity(), -1, SEARCH_TAG);
		// 默认输入框下方历史搜索列表
		listView = (ListView) layout.findViewById(R.id.auto_listview);

		// The footer is added before setAdapter so that it sits after all history rows.
		footer = View.inflate(getActivity(), R.layout.footer, null);
		if (haveHistory()) {
			listView.addFooterView(footer);
			hasFooter = true;
		}
		listView.setAdapter(mSearchAutoAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer follows the history rows, so its position equals the row count. With
				// 3 entries, positions 0 to 2 are entries and position 3 is the footer, which
				// clears the history and detaches itself.
				if (mSearchAutoAdapter.getSize() == position) {
					mSearchAutoAdapter.clear();
					listView.removeFooterView(footer);
					hasFooter = false;
				} else {
					SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
							.getItem(position);

					searchEdit.setText(data.getContent());
					saveSearchHistory();
					mSearchAutoAdapter.initSearchHistory();

					String tempString = (String) tv.getText();
					Search(tempString, data.getContent());

				}
			}
		});

		// 点击搜索栏中删除按钮
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		// Each text change runs the three callbacks in order. beforeTextChanged filters history on
		// the old text, onTextChanged filters on the new text, and afterTextChanged toggles
		// visibility and requests the preview.
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The footer tracks whether the filtered history has rows: it is removed when the
				// count drops to 0 and added back when rows reappear.
				mSearchAutoAdapter.performFiltering(s);
				int size = mSearchAutoAdapter.getSize();
				if (size == 0) {
					if (hasFooter) {
						listView.removeFooterView(footer);
						hasFooter = false;
					}
				} else {
					if (!hasFooter) {
						listView.addFooterView(footer);
						// The adapter is set again after the footer is added so the list wraps it
						// together with the footer. Older Android versions only honour footers
						// that were added before setAdapter.
						listView.setAdapter(mSearchAutoAdapter);
						hasFooter = true;
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Runs with the text as it was before the change. When that text matches no
				// history, the preview list is emptied.
				mSearchAutoAdapter.performFiltering(s);

				int size = mSearchAutoAdapter.getSize();

				if (size == 0) {
					mSearchReulstlistAdapter.changeData(null);
				}

			}

			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// Empty text shows the history list and hides the delete button. Any text hides
				// the history list and leaves room for the preview list.
				if (s.length() == 0) {
					delete.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					delete.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(keyword)) {
					searchResult.setVisibility(View.GONE);

				} else {
					searchResult.setVisibility(View.VISIBLE);

					String tempString = (String) tv.getText();
					// Every non-empty change sends a request, including changes made by setText.
					// SearchItem drops any reply whose keyword no longer matches the box.
					SearchItem(keyword, tempString);

				}

			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Does the same as the BACK key handling in the edit listener: hides the keyboard,
			// then calls Main_FA.ToHomeFragment.
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),// 隐藏软键盘
					0);
			((Main_FA) getActivity()).ToHomeFragment();

			break;
		case R.id.item:

			// 隐藏软键盘
			imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			MorePopSearchWindow morePopWindow = new MorePopSearchWindow(
					getActivity());
			// The popup is anchored to rlsearch. The tag and label are only reread in
			// onHiddenChanged, not here.
			morePopWindow.showPopupWindow(rlsearch);

			break;
		default:
			break;
		}

	}

	/**
	 * True when the string stored under the tag-specific file and key is non-empty.
	 */
	private boolean haveHistory() {
		String tempsetid = SEARCH_HISTORY + SEARCH_TAG;
		SharedPreferences sp = getActivity().getSharedPreferences(tempsetid,
				Context.MODE_PRIVATE);
		String history = sp.getString(tempsetid, "");
		return !history.equals("");
	}

	private void saveSearchHistory() {
		String text = searchEdit.getText().toString().trim();
		// Blank or whitespace-only input is not saved. History is stored newest first,
		// comma-joined with a trailing comma and without repeats. For example, with "a,b," stored
		// and "b" entered, split gives ["a","b"] because trailing empties are dropped; "b" is
		// removed and reinserted at the front, giving "b,a,".
		if (text.length() >= 1) {
			String tempsetid = SEARCH_HISTORY + SEARCH_TAG;
			SharedPreferences sp = getActivity().getSharedPreferences(
					tempsetid, 0);
			String longhistory = sp.getString(tempsetid, "");
			String tmpHistory[] = longhistory.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				int i = 0;
				for (i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString(tempsetid, sb.toString()).commit();
			} else {
				sp.edit()
						.putString(
								tempsetid,
								new StringBuilder(text).append(",").toString())
						.commit();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs on both hide and show. The tag and label are reloaded from "searchset", with
		// defaults 0 and "酒店".
		if (!hidden)
			searchEdit.requestFocus();
		SharedPreferences settings = getActivity().getSharedPreferences(
				"searchset", 0);
		SEARCH_TAG = settings.getInt("tempsetint", 0);
		String tmp = settings.getString("tempsetstring", "酒店");
		tv = (TextView) layout.findViewById(R.id.txt);
		tv.setText(tmp);

		// The old footer instance is detached before a new one is inflated, because
		// removeFooterView only matches the exact view that was added.
		listView.removeFooterView(footer);
		listView.setVisibility(View.GONE);
		hasFooter = false;

		// Fresh adapters drop the previous preview results and load history for the possibly
		// changed tag.
		mSearchReulstlistAdapter = new SearchReulstlistAdapter(getActivity(),
				null);
		searchResult.setAdapter(mSearchReulstlistAdapter);
		searchResult.setVisibility(View.GONE);

		mSearchAutoAdapter = new SearchFAdapter(getActivity(), -1, SEARCH_TAG);

		String tempedit = searchEdit.getText().toString();

		listView.setAdapter(mSearchAutoAdapter);
		footer = View.inflate(getActivity(), R.layout.footer, null);

		// The history list and footer reappear only when the edit box is empty and the current tag
		// has stored history.
		if (tempedit.equalsIgnoreCase("") && haveHistory()) {
			listView.setVisibility(View.VISIBLE);
			listView.addFooterView(footer);
			hasFooter = true;
		}
	}

	// 点击搜索后进入结果列表
	protected void Search(String tmpString, String searchString) {
		// Dispatches on the label text. Each case sets isfromsearch to true and passes the text as
		// searchtxt; a label that matches no case starts nothing. The three MenuDiscountList cases
		// pass the same fanli URLs that SearchItem uses for tags 1, 7 and 8.
		switch (tmpString) {
		case "酒店":
			Intent intent = new Intent(getActivity(), HotelListActivity.class);
			intent.putExtra("isfromsearch", true);
			intent.putExtra("ZUOSHUO", "0");
			intent.putExtra("searchtxt", searchString);
			intent.putExtra("tag_id", "");
			startActivity(intent);
			break;
		case "婚车":
			Intent intent3 = new Intent(getActivity(), WeddingCarList.class);
			intent3.putExtra("car_type", "");
			intent3.putExtra("tag_id", "");
			intent3.putExtra("isfromsearch", true);
			intent3.putExtra("searchtxt", searchString);
			startActivity(intent3);
			break;
		case "婚品":
			Intent intent4 = new Intent(getActivity(), MenuDiscountList.class);
			intent4.putExtra("title", "婚品");
			intent4.putExtra("isfromsearch", true);
			intent4.putExtra("searchtxt", searchString);
			intent4.putExtra("path",
					ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=27&page=1&post_type=json&api_version=1.0");
			intent4.putExtra("tag_id", "");
			startActivity(intent4);
			break;
		case "婚纱摄影":
			Intent intent2 = new Intent(getActivity(), MenuDiscountList.class);
			intent2.putExtra("title", "婚纱摄影");
			intent2.putExtra("isfromsearch", true);
			intent2.putExtra("searchtxt", searchString);
			intent2.putExtra("path",
					ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=14&page=1&post_type=json&api_version=1.0");
			intent2.putExtra("tag_id", "");
			startActivity(intent2);
			break;
		case "婚庆服务":
			Intent intent1 = new Intent(getActivity(), MenuDiscountList.class);
			intent1.putExtra("title", "婚庆");
			intent1.putExtra("isfromsearch", true);
			intent1.putExtra("searchtxt", searchString);
			intent1.putExtra("path",
					ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0");
			intent1.putExtra("tag_id", "");
			startActivity(intent1);
			break;
		case "摄影师":
			// The four WeddingHostList cases differ only in role_type ("1" to "4") and
			// filter_menu.
			Intent it2 = new Intent(getActivity(), WeddingHostList.class);
			it2.putExtra("role_type", "2");
			it2.putExtra("filter_menu", "服务");
			it2.putExtra("tag_id", "");
			it2.putExtra("isfromsearch", true);
			it2.putExtra("searchtxt", searchString);
			startActivity(it2);
			break;
		case "摄像师":
			Intent it3 = new Intent(getActivity(), WeddingHostList.class);
			it3.putExtra("role_type", "3");
			it3.putExtra("filter_menu", "服务");
			it3.putExtra("tag_id", "");
			it3.putExtra("isfromsearch", true);
			it3.putExtra("searchtxt", searchString);
			startActivity(it3);
			break;
		case "化妆师":
			Intent it1 = new Intent(getActivity(), WeddingHostList.class);
			it1.putExtra("role_type", "4");
			it1.putExtra("filter_menu", "风格");
			it1.putExtra("tag_id", "");
			it1.putExtra("isfromsearch", true);
			it1.putExtra("searchtxt", searchString);
			startActivity(it1);
			break;
		case "主持人":
			Intent it = new Intent(getActivity(), WeddingHostList.class);
			it.putExtra("role_type", "1");
			it.putExtra("filter_menu", "技能");
			it.putExtra("tag_id", "");
			it.putExtra("isfromsearch", true);
			it.putExtra("searchtxt", searchString);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	// 传入查询字符串并查询相匹配的item，在预览模式中显示
	private void SearchItem(final String keyword, String type) {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH;
		// Tags outside 0 to 8 leave url as the bare base path.
		switch (SEARCH_TAG) {
		case 0:
			url += "/wap/index.php?ctl=merchantlist&post_type=json&api_version=1.0";
			break;
		case 1:
			url += "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0";
			break;
		case 2:
			url += "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=1";
			break;
		case 3:
			url += "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=2";
			break;
		case 4:
			url += "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=3";
			break;
		case 5:
			url += "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=4";
			break;
		case 6:
			url += "/wap/index.php?ctl=hunchelist&post_type=json&api_version=1.0";
			break;
		case 7:
			url += "/wap/index.php?ctl=fanli&cate_id=14&page=1&post_type=json&api_version=1.0";
			break;
		case 8:
			url += "/wap/index.php?ctl=fanli&cate_id=27&page=1&post_type=json&api_version=1.0";
			break;
		}
		RequestParams params = new RequestParams();
		// Tags 1, 7 and 8 use the fanli endpoints, which receive city_id, post_type and keyword.
		// All other tags receive the text as name. An empty keyword is never put in the params,
		// and the only caller passes non-empty text anyway.
		if (SEARCH_TAG == 1 || SEARCH_TAG == 7 || SEARCH_TAG == 8) {
			params.put("city_id", strCityID);
			params.put("post_type", "json");
			if (!keyword.equalsIgnoreCase("")) {
				params.put("keyword", keyword);
			}
		} else {
			if (!keyword.equalsIgnoreCase("")) {
				params.put("name", keyword);
			}
		}
		// Earlier requests are not cancelled when the text changes. Out-of-order replies are
		// handled only by the keyword check in onSuccess.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Bodies from non-200 responses and replies for text no longer in the edit box are
				// ignored, and failures are only logged.
				if (statusCode == 200
						&& keyword.equals(searchEdit.getText().toString())) {
					String result = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = null;
						if (!jsonObject.isNull("item")) {
							jsonArray = jsonObject.getJSONArray("item");
						}
						// When both keys are present, "items" wins because it is read last.
						if (!jsonObject.isNull("items")) {
							jsonArray = jsonObject.getJSONArray("items");
						}
						int itemNums = 0;
						if (jsonArray != null) {
							itemNums = jsonArray.length();
						}
						List<SearchItem> resultList = new ArrayList<SearchItem>();
						if (itemNums > 0) {
							for (int i = 0; i < itemNums; i++) {
								JSONObject jsonItemsObject = jsonArray
										.getJSONObject(i);
								// SEARCH_TAG is read when the reply arrives, and it decides which
								// fields are read: supplier_name and location_id for tags 1, 7 and
								// 8, and name and id otherwise. If any row lacks its field,
								// getString throws. The whole reply is then dropped and the
								// preview list stays as it was.
								if (SEARCH_TAG == 1 || SEARCH_TAG == 7
										|| SEARCH_TAG == 8) {
									String item_hotelName = jsonItemsObject
											.getString("supplier_name");
									String item_hotelID = jsonItemsObject
											.getString("location_id");
									SearchItem item = new SearchItem(
											item_hotelName, item_hotelID);
									resultList.add(item);
								} else {
									String item_hotelName = jsonItemsObject
											.getString("name");
									String item_hotelID = jsonItemsObject
											.getString("id");
									SearchItem item = new SearchItem(
											item_hotelName, item_hotelID);
									resultList.add(item);
								}
							}
						} else {
							// No rows clears the preview list with null, the same way
							// beforeTextChanged does.
							resultList = null;
						}
						mSearchReulstlistAdapter.changeData(resultList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
}
