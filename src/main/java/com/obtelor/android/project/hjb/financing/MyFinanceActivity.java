/*
 * Lists financial products fetched from the server inside a pull-to-refresh scroll view.
 * GetListView runs once in onCreate and again on each pull-down, and each successful parse
 * replaces myfinance and builds a new adapter over it. An empty result hides the title row and
 * shows a no-result footer, while a non-empty one does the reverse. Tapping a row opens its
 * detail_url in WebViewActivity.
 */
package com.obtelor.android.project.hjb.financing;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.marrycommunity.ListScrollUtil;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFinanceActivity extends Activity implements OnClickListener,OnRefreshListener2<ScrollView> {
	
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ListView listView;
	private LinearLayout layout;
	MyFinanceItemAdapter listViewAdapter;
	/**
	 * Replaced by a new list on every parsed response; the item click handler reads whichever list
	 * is current.
	 */
	List<MyFinanceModel> myfinance;
	View footView;
	LinearLayout titleLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_my_finance);
		
		layout = (LinearLayout) findViewById(R.id.listlayout);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.requestFocus();
		
		listView = (ListView) findViewById(R.id.list);
		
		titleLayout = (LinearLayout) findViewById(R.id.list_title);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView = inflater.inflate(R.layout.foot_finance_no_result, null);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer also counts as a row, but it is only attached when the list is empty.
				// Tapping it gives position 0 against size 0, so it is ignored.
				if (myfinance != null && position < myfinance.size()) {
					String urlString = myfinance.get(position).getDetail_url();

					// Rows whose detail_url was empty never had setDetail_url called, and the tap
					// opens nothing only when the model returns null here.
					if (urlString != null) {
						Intent intent = new Intent(MyFinanceActivity.this,
								WebViewActivity.class);
						intent.putExtra("path", urlString);
						startActivity(intent);

					}

				}
			}
		});
		
		

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// PULL_FROM_START allows only the pull-down gesture, so the empty onPullUpToRefresh is not
		// triggered.
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(this);
		
		// First load; later loads come from onPullDownToRefresh.
		GetListView();

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(this);
		
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		GetListView();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	protected void GetListView()
	{
		
		
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=financialproduct&post_type=json&api_version=1.0";
		// The request carries no parameters.
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(result);
						// optJSONArray gives null when "product" is missing or not an array, and
						// num treats that as zero products.
						JSONArray jsonArray = jsonObject.optJSONArray("product");
						
						// Created before the empty check, so an empty response still leaves an
						// empty list for the adapter.
						myfinance = new ArrayList<MyFinanceModel>();
						MyFinanceModel item;
						int num = jsonArray == null ? 0 : jsonArray.length();
						if (num == 0) {
							titleLayout.setVisibility(View.GONE);
							
							// Keeps the footer from being attached again on each empty refresh;
							// e.g. two empty loads in a row still leave one footer.
							if (listView.getFooterViewsCount() == 0) {    
								listView.addFooterView(footView);  
								
							} 
						} else {
							
							titleLayout.setVisibility(View.VISIBLE);
							// Has no effect when the footer is not attached.
							listView.removeFooterView(footView);   
							for (int i = 0; i < jsonArray.length(); i++) {
								item = new MyFinanceModel();

								JSONObject jsonItemsObject = jsonArray
										.getJSONObject(i);

								String name = jsonItemsObject.optString("name");
								String term = jsonItemsObject.optString("term");
								String expected_return = jsonItemsObject
										.optString("expected_return");

								String detail_url = jsonItemsObject.optString("detail_url");
								
								
								// optString returns an empty string for missing keys, so absent
								// fields are not set on the model.
								if (!name.equalsIgnoreCase("")) {
									item.setName(name);
								}

								if (!expected_return.equalsIgnoreCase("")) {
									item.setExpected_return(expected_return);
								}
								if (!term.equalsIgnoreCase("")) {
									item.setTerm(term);
								}
								
								if (!detail_url.equalsIgnoreCase("")) {
									item.setDetail_url(detail_url);
								}
								
								myfinance.add(item);
							}
						}
						
						// A new adapter is built for each load rather than updating the old one.
						listViewAdapter = new MyFinanceItemAdapter(getApplicationContext(), myfinance);
						listView.setAdapter(listViewAdapter);
						ListScrollUtil.setListViewHeightBasedOnChildren(listView);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				// Reached after every success callback, including non-200 codes and JSON errors,
				// so the refresh indicator stops; onFailure does the same.
				mPullRefreshScrollView.onRefreshComplete();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				mPullRefreshScrollView.onRefreshComplete();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs for each activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
    }
}
