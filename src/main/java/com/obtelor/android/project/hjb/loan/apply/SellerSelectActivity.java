/*
 * Lets the user search sellers by keyword and hands the chosen one back to the calling activity.
 * Each non-empty edit of the search box sends a POST whose endpoint depends on the seller_type
 * extra. The JSON reply becomes SearchItem rows for the list adapter, or shows the empty view when
 * nothing matches. Tapping a row puts seller_id and seller_name into the result with code 101,
 * hides the keyboard and finishes. A connectivity receiver is registered in InitViews and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.obtelor.android.project.hjb.loan.apply;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerSelectActivity extends Activity implements View.OnClickListener {
	private ListView mResultListView;
	/**
	 * Result code passed to setResult when a row is picked, so the caller has to check for 101
	 * rather than RESULT_OK.
	 */
	private int resultCode = 101;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	private ImageView clearBtn;
	private EditText searchBox;
	private SellerResultListAdapter mResultAdapter;
	private ViewGroup emptyView;
	/**
	 * Read from the seller_type extra, or 0 when the extra is absent; SearchSeller uses it to pick
	 * both the endpoint and the JSON field names.
	 */
	private int gSellerType;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_seller_select);
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0) ;
					SellerSelectActivity.this.finish();
				}
			});
		InitViews();
	}

	private void InitViews(){
		// Registered here and released in onDestroy; if InitViews never ran, unregisterReceiver in
		// onDestroy would throw IllegalArgumentException.
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		gSellerType = getIntent().getIntExtra("seller_type",0);
		searchBox = (EditText)findViewById(R.id.et_search_2);
		// The watcher uses clearBtn, emptyView and mResultListView, which are bound further down
		// this method; that only works because no text change reaches the watcher before InitViews
		// returns.
		searchBox.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(final Editable s) {
					String keyword = s.toString();
					// An empty box hides everything and sends no request, so SearchSeller is only
					// ever called with non-empty text.
					if (TextUtils.isEmpty(keyword)) {
						clearBtn.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
						mResultListView.setVisibility(View.GONE);
					} else {
						clearBtn.setVisibility(View.VISIBLE);
						mResultListView.setVisibility(View.VISIBLE);
						// One request goes out per edit: typing "abc" sends three POSTs, for "a",
						// "ab" and "abc", and onSuccess discards the replies that are out of date.
						SearchSeller(keyword);
					}
				}
				@Override
				public void beforeTextChanged(final CharSequence s, final int start,
											  final int count, final int after) {

				}

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before,
										  final int count) {

				}
			});
		emptyView = (ViewGroup)findViewById(R.id.empty_view);
		mResultListView = (ListView)findViewById(R.id.listview_search_result_2);
		// Starts with no data; SearchSeller's callback fills it through changeData.
		mResultAdapter = new SellerResultListAdapter(this,null);
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position,
										final long id) {
					// Reads from the adapter's current data, so the row returned is the one from
					// the latest accepted reply.
					String strSellerId = mResultAdapter.getItem(position).getId();
					String strSellerName = mResultAdapter.getItem(position).getName();
					Intent mIntent = new Intent();
					mIntent.putExtra("seller_id",strSellerId);
					mIntent.putExtra("seller_name",strSellerName);
					setResult(resultCode,mIntent);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0) ;
					SellerSelectActivity.this.finish();
				}});
		clearBtn = (ImageView)findViewById(R.id.iv_search_clear_2);
		clearBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);       //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search_clear_2:
				searchBox.setText("");
				clearBtn.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				mResultListView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private void SearchSeller(final String keyword){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH;
		// Types 1 to 9 each append their own query string; any other value, including the default
		// 0, posts to the bare ContentLink.URL_PATH.
		switch(gSellerType)
		{
			case 1:
				url = url + "/wap/index.php?ctl=merchantlist&post_type=json&api_version=1.0";
				break;
			case 2:
				url = url + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=1";
				break;
			case 3:
				url = url + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=2";
				break;
			case 4:
				url = url + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=3";
				break;
			case 5:
				url = url + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0&stype=4";
				break;
			case 6:
				url = url + "/wap/index.php?ctl=hunchelist&post_type=json&api_version=1.0";
				break;
			case 7:
				url = url + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0";
				break;
			case 8:
				url = url + "/wap/index.php?ctl=fanli&cate_id=14&page=1&post_type=json&api_version=1.0";
				break;
			case 9:
				url = url + "/wap/index.php?ctl=fanli&cate_id=27&page=1&post_type=json&api_version=1.0";
				break;
			default:
				break;
		}
		RequestParams params = new RequestParams();
		// Types 7 to 9 send the search term as keyword and also repeat post_type as a form field,
		// while all other types send it as name; the empty check never trips because
		// afterTextChanged only calls with text.
		if (gSellerType == 7 || gSellerType == 8 || gSellerType == 9)
		{
			params.put("post_type", "json");
			if (!keyword.equalsIgnoreCase("")) {
				params.put("keyword", keyword);
			}
		}
		else
		{
			if (!keyword.equalsIgnoreCase("")) {
				params.put("name", keyword);
			}

		}

		client.post(url, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(final int statusCode, final Header[] headers,
									  final byte[] responseBody) {
					// Discards a reply whose keyword no longer matches the box. For example, a
					// slow reply for "ab" arriving after the user typed "abc" is dropped, so it
					// cannot overwrite newer results.
					if (!keyword.equals(searchBox.getText().toString())) {
						return;
					}
					if (statusCode == 200) {
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonArray = null;
							// When both item and items are present and non-null, items wins
							// because it is read second.
							if (!jsonObject.isNull("item"))
							{
								jsonArray = jsonObject.getJSONArray("item");
							}
							if (!jsonObject.isNull("items"))
							{
								jsonArray = jsonObject.getJSONArray("items");
							}
							int itemNums = 0;
							if (jsonArray!=null)
								itemNums = jsonArray.length();
							List<SearchItem> resultList = new ArrayList<SearchItem>();
							if (itemNums > 0)
							{
								for (int i = 0; i < itemNums; i++)
								{
									JSONObject jsonItemsObject = jsonArray.getJSONObject(i);
									// Field names follow the request type: supplier_name and
									// location_id for types 7 to 9, name and id otherwise.
									// getString throws JSONException on a missing field, which
									// abandons the whole list.
									if (gSellerType == 7 || gSellerType == 8 || gSellerType == 9)
									{
										String item_hotelName = jsonItemsObject.getString("supplier_name");
										String item_hotelID = jsonItemsObject.getString("location_id");
										SearchItem item = new SearchItem(item_hotelName, 
																		 item_hotelID);
										resultList.add(item);
									}
									else
									{
										String item_hotelName = jsonItemsObject.getString("name");
										String item_hotelID = jsonItemsObject.getString("id");
										SearchItem item = new SearchItem(item_hotelName, 
																		 item_hotelID);
										resultList.add(item);
									}
								}
							}
							else
							{
								// A missing or zero-length array leads below to the empty view and
								// an emptied adapter.
								resultList = null;
							}
							if (resultList == null || resultList.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								mResultAdapter.changeData(new ArrayList<SearchItem>());
							} else {
								emptyView.setVisibility(View.GONE);
								mResultAdapter.changeData(resultList);
							}
						} catch (JSONException e) {
							// On malformed JSON the list and the empty view keep whatever the
							// previous reply left.
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Failures, including non-2xx statuses, are only logged, and the list keeps
					// its previous results.
					error.printStackTrace();
				}});
	}
}
