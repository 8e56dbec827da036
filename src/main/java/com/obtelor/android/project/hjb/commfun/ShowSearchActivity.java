/*
 * Search screen that suggests past queries, fetches live matches from the server as the user
 * types, and, for tags 0 to 6, hands the chosen text to a list screen. An integer tag from the
 * launching Intent picks the history store, the request URL, the JSON fields read and the target
 * screen. The tag is held in a static field, so every instance shares it. Typing drives the
 * TextWatcher, which refilters the history adapter, shows or hides the clear footer and posts a
 * request whose reply fills the result list. Picking a suggestion or a result, or pressing search
 * on the keyboard, saves the text to history, starts the target screen and finishes this one.
 */
package com.obtelor.android.project.hjb.commfun;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.hotelnamesearch.SearchAutoData;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSearchActivity extends Activity {

	private EditText searchEdit;
	private ListView listView;// 自动联想ListView
	private ListView searchResult; // 搜索结果ListView
	private SearchAdapter mSearchAutoAdapter;
	private SearchReulstlistAdapter mSearchReulstlistAdapter;
	private ImageView delete;
	private View footer;
	/**
	 * Mirrors whether the footer is attached to listView and is checked before every add or
	 * remove, so the footer is attached at most once.
	 */
	private boolean hasFooter = false;
	private ImageView img_back;

	/**
	 * City id from the "citys_id" preferences, or "" if none is stored; only requests for tag 1
	 * send it.
	 */
	String strCityID;

	/**
	 * Overwritten in onCreate from the "SearchTag" extra, with 8 as the default. It is also
	 * appended to the history key, so each tag keeps its own history.
	 */
	public static int SEARCH_TAG = 8;

	/**
	 * Used as both the preferences file name and the key inside it, with the tag appended; for
	 * example, tag 0 gives "search_history0".
	 */
	public static final String SEARCH_HISTORY = "search_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.search_popu);

		// Must be read before initWidget, because the adapter and haveHistory both depend on the
		// tag.
		SEARCH_TAG = getIntent().getIntExtra("SearchTag", 8);

		initWidget();

		strCityID = getSharedPreferences("citys_id", Context.MODE_PRIVATE).getString("city_id", "");
	}

	private void initWidget() {
		img_back = (ImageView) findViewById(R.id.imgBack);

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearchAutoAdapter = new SearchAdapter(this, -1, SEARCH_TAG);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		delete = (ImageView) findViewById(R.id.ivDeleteText);
		listView = (ListView) findViewById(R.id.auto_listview);
		searchResult = (ListView) findViewById(R.id.hint_listview);
		// Starts with no data; SearchItem fills it through changeData once a reply arrives.
		mSearchReulstlistAdapter = new SearchReulstlistAdapter(ShowSearchActivity.this, null);
		searchResult.setAdapter(mSearchReulstlistAdapter);
		searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String strItem = mSearchReulstlistAdapter.getItem(position).getName();
				// The text goes into the box first because saveSearchHistory reads the box, not
				// strItem.
				searchEdit.setText(strItem);
				saveSearchHistory();
				mSearchAutoAdapter.initSearchHistory();
				search(strItem);
				finish();
			}
		});

		footer = View.inflate(ShowSearchActivity.this, R.layout.footer, null);
		// The footer is added before the adapter is set, and only when the stored history string
		// for this tag is non-empty.
		if (haveHistory()) {
			listView.addFooterView(footer);
			hasFooter = true;
		}
		listView.setAdapter(mSearchAutoAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 如果点击的是清空
				if (mSearchAutoAdapter.getSize() == position) {
					mSearchAutoAdapter.clear();
					listView.removeFooterView(footer);
					// The flag is reset so that later typing that finds matches can attach the
					// footer again.
					hasFooter = false;
				} else {
					SearchAutoData data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
					searchEdit.setText(data.getContent());
					saveSearchHistory();
					mSearchAutoAdapter.initSearchHistory();
					search(data.getContent());
					finish();
				}

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refilters with the new text; the footer is shown only while at least one
				// suggestion matches.
				mSearchAutoAdapter.performFiltering(s);
				int n = mSearchAutoAdapter.getSize();
				if (n == 0) {
					if (hasFooter) {
						listView.removeFooterView(footer);
						hasFooter = false;
					}
				} else {
					if (!hasFooter) {
						listView.addFooterView(footer);
						// Setting the adapter again lets the ListView wrap it together with the
						// newly added footer.
						listView.setAdapter(mSearchAutoAdapter);
						hasFooter = true;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs with the text as it was before the edit; if nothing matched it, the server
				// results are cleared.
				mSearchAutoAdapter.performFiltering(s);
				int n = mSearchAutoAdapter.getSize();
				if (n == 0) {
					mSearchReulstlistAdapter.changeData(null);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				// 根据edittext中的内容实时联想中语句
				String keyword = s.toString();

				// An empty box shows the history list and hides the delete icon. Any text hides
				// the history, leaving room for server results.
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
					// A request is sent for every change; replies for text that has since changed
					// are dropped in onSuccess.
					SearchItem(keyword);
				}
			}
		});

		// 清空文本
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting "" fires the TextWatcher, which hides the results and brings the history
				// list back.
				searchEdit.setText("");
			}
		});

		// 软键盘的搜索
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; for any other action, false lets
				// default handling proceed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					saveSearchHistory();
					mSearchAutoAdapter.initSearchHistory();
					search(searchEdit.getText().toString());

					finish();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Builds an Intent for the current tag that carries the text as "searchtxt" with
	 * "isfromsearch" set. For any tag without a case, no screen is started, but the activity still
	 * finishes.
	 */
	protected void search(String string) {

		Intent intent = null;
		switch (SEARCH_TAG) {
		case 0:// ////hotellist/////////////
			intent = new Intent(this, HotelListActivity.class);
			intent.putExtra("isfromsearch", true);
			intent.putExtra("ZUOSHUO", "0");

			intent.putExtra("searchtxt", string);
			intent.putExtra("tag_id", "");
			startActivity(intent);
			break;
		case 1:// ////menulist/////////////
			// Tag 1 forwards title, path and tag_id from this screen's own Intent, so the list
			// opens on the same source that SearchItem queried.
			Intent Gintent = getIntent();
			String title = Gintent.getStringExtra("title");
			String path = Gintent.getStringExtra("path");
			String tagid = Gintent.getStringExtra("tag_id");

			intent = new Intent(this, MenuDiscountList.class);
			intent.putExtra("title", title);
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			intent.putExtra("path", path);
			intent.putExtra("tag_id", tagid);
			startActivity(intent);
			break;
		case 2:// ///weddinghost/////////////
			// Tags 2 to 5 all open WeddingHostList and differ only in role_type ("1" to "4") and
			// the filter label.
			intent = new Intent(this, WeddingHostList.class);
			intent.putExtra("role_type", "1");
			intent.putExtra("filter_menu", "技能");
			intent.putExtra("tag_id", "");
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			startActivity(intent);
			break;
		case 3:// ////weddinghost/////////////
			intent = new Intent(this, WeddingHostList.class);
			intent.putExtra("role_type", "2");
			intent.putExtra("filter_menu", "风格");
			intent.putExtra("tag_id", "");
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			startActivity(intent);
			break;
		case 4:// ////weddinghost/////////////
			intent = new Intent(this, WeddingHostList.class);
			intent.putExtra("role_type", "3");
			intent.putExtra("filter_menu", "服务");
			intent.putExtra("tag_id", "");
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			startActivity(intent);
			break;
		case 5:// ////weddinghost/////////////
			intent = new Intent(this, WeddingHostList.class);
			intent.putExtra("role_type", "4");
			intent.putExtra("filter_menu", "服务");
			intent.putExtra("tag_id", "");
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			startActivity(intent);
			break;
		case 6:// ////car/////////////
			intent = new Intent(this, WeddingCarList.class);
			intent.putExtra("car_type", "");
			intent.putExtra("tag_id", "");
			intent.putExtra("isfromsearch", true);
			intent.putExtra("searchtxt", string);
			startActivity(intent);
			break;
		}

		// Finishing here means Back from the started screen skips past this search screen.
		finish();

	}

	/**
	 * Any non-empty stored string counts as history, whatever it contains.
	 */
	private boolean haveHistory() {

		String tempHistory = SEARCH_HISTORY + SEARCH_TAG;
		String history = getSharedPreferences(tempHistory, Context.MODE_PRIVATE).getString(tempHistory, "");
		if (history.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * History is one comma-joined string, most recent first, with each entry followed by a comma.
	 * A repeated query is moved to the front, not duplicated. For example, stored "b,a," plus the
	 * text "a" splits to [b, a], drops "a", inserts it at the front and writes "a,b,".
	 */
	private void saveSearchHistory() {

		String text = searchEdit.getText().toString().trim();
		// Blank or whitespace-only input is never stored, although search still receives the
		// untrimmed text.
		if (text.length() < 1) {
			return;
		}

		// 选中的文件放大到第一行
		String tempHistory = SEARCH_HISTORY + SEARCH_TAG;
		SharedPreferences sp = getSharedPreferences(tempHistory, Context.MODE_PRIVATE);

		String long_history = sp.getString(tempHistory, "");
		String[] tmpHistory = long_history.split(",");
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
		int i = 0;
		if (history.size() > 0) {
			for (i = 0; i < (history.size()); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			history.add(0, text);
		}

		if (history.size() > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (i = 0; i < history.size(); i++) {
				stringBuilder.append(history.get(i) + ",");
			}
			// commit writes synchronously, so initSearchHistory, called right after, reads the
			// updated value.
			sp.edit().putString(tempHistory, stringBuilder.toString()).commit();
		} else {
			sp.edit().putString(tempHistory, text + ",").commit();
		}
	}

	/**
	 * Posts the keyword to the endpoint for the current tag under ContentLink.URL_PATH. For tag 1,
	 * the "path" extra replaces the whole URL instead.
	 */
	private void SearchItem(final String keyword) {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH;
		switch (SEARCH_TAG) {
		case 0:
			url += "/wap/index.php?ctl=merchantlist&post_type=json&api_version=1.0";
			break;
		case 1:
			String path = getIntent().getStringExtra("path");
			url = path;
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

		default:
			break;
		}

		RequestParams params = new RequestParams();

		// Tag 1 sends city_id, post_type and keyword; every other tag sends only name. An empty
		// keyword is left out.
		if (SEARCH_TAG == 1) {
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

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Bodies from successful responses with a status other than 200 are ignored, as are
				// replies for text that is no longer in the box.
				if (statusCode == 200 && keyword.equals(searchEdit.getText().toString())) {
					// Decodes the body with the platform default charset.
					String result = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						JSONArray jsonArray = null;

						if (!jsonObject.isNull("item")) {
							jsonArray = jsonObject.getJSONArray("item");
						}

						// Both "item" and "items" are accepted; if both are present, "items" wins
						// because it is checked last.
						if (!jsonObject.isNull("items")) {
							jsonArray = jsonObject.getJSONArray("items");
						}

						int itemNums = 0;
						if (jsonArray != null) {
							itemNums = jsonArray.length();
						}
						// 存放获取到的数据
						List<SearchItem> resultList = new ArrayList<SearchItem>();

						// 列表中是否存在数据
						if (itemNums > 0) {

							for (int i = 0; i < itemNums; i++) {
								// 获得数组中的一个对象
								JSONObject jsonItemsObject = jsonArray.getJSONObject(i);

								// Tags 1, 7 and 8 read supplier_name and location_id; the rest
								// read name and id. A missing field throws JSONException, which
								// skips changeData, so the previous results stay on screen.
								if (SEARCH_TAG == 1 || SEARCH_TAG == 7 || SEARCH_TAG == 8)
								{
									String item_hotelName = jsonItemsObject.getString("supplier_name");
									// 获得商店ID
									String item_hotelID = jsonItemsObject.getString("location_id");
									// 存储获取到的数据
									SearchItem item = new SearchItem(item_hotelName, item_hotelID);
									resultList.add(item);
								} else {
									// 获得商店名称
									String item_hotelName = jsonItemsObject.getString("name");
									// 获得商店ID
									String item_hotelID = jsonItemsObject.getString("id");
									// 存储获取到的数据
									SearchItem item = new SearchItem(item_hotelName, item_hotelID);
									resultList.add(item);
								}

							}
						} else {
							// null clears the list, the same state the adapter was created with.
							resultList = null;
						}

						// 将存放到列表里面的数据绑定到适配器
						mSearchReulstlistAdapter.changeData(resultList);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failures are only logged; the result list keeps whatever it showed before.
				error.printStackTrace();
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; this call is paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
