/*
 * Shows a paged grid of live broadcasts, public or private depending on the view_access intent
 * extra, and opens LiveDetailActivity for a tapped item. GetData posts a page request and appends
 * the parsed items to liveTotalModel, the list given to the grid adapter. Pulling down resets to
 * page 1; pulling up requests the next page. The page counter is advanced before each request and
 * rolled back on failure, and the total page count in each response decides whether pulling up
 * stays enabled.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveGridViewActivity extends Activity implements OnClickListener, OnRefreshListener2<ScrollView>{
	MyGridView grid_live;
	GridViewLiveAdapter gridViewLive;
	/**
	 * Items parsed from the latest response only; GetData replaces it with a new list on each
	 * request.
	 */
	List<LiveModel> liveModel;
	/**
	 * Every item loaded since the last pull-down, in page order; it is handed to the grid adapter
	 * and read by position on item taps.
	 */
	List<LiveModel> liveTotalModel;
	/**
	 * Half the device width from AndroidUtils, passed to the adapter.
	 */
	int width;
	/**
	 * 0 selects public broadcasts and any other value private ones, both for the title and for
	 * which JSON array and page object are read.
	 */
	int view_access;
	TextView txt_titles;
	TextView foot_txt;
    PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Next page to request: GetData sends this value and then increments it, so after a successful
     * load page - 1 is the page just shown.
     */
    int page = 1;
    /**
     * page_total string from the last parsed response; it is null until a response is parsed,
     * which lets the first pull-up fetch.
     */
    String pageCurrent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_grid);
		txt_titles = (TextView) findViewById(R.id.txt_titles);
		foot_txt = (TextView) findViewById(R.id.foot_txt);
		Intent intent = getIntent();
		width = (AndroidUtils.getDeviceWidth(getResources())) / 2;
		view_access = intent.getIntExtra("view_access", 0);
		if(view_access==0){
			txt_titles.setText("公开直播");
		}else {
			txt_titles.setText("私密直播");
		}
		liveTotalModel = new ArrayList<LiveModel>();
		// The request completes asynchronously; its handler uses gridViewLive and
		// mPullRefreshScrollView, which are set up further down in this method.
		GetData();
		grid_live = (MyGridView) findViewById(R.id.grid_live);
		grid_live.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridViewLive = new GridViewLiveAdapter(this, liveTotalModel, width);
		grid_live.setAdapter(gridViewLive);
		grid_live.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 查看直播详情
				Intent intent = new Intent(MyLiveGridViewActivity.this, LiveDetailActivity.class);
				// position indexes liveTotalModel directly, so it must stay the same list, in the
				// same order, that the adapter displays.
				intent.putExtra("id", liveTotalModel.get(position).getId());
				// live view pwd params
				intent.putExtra("pwd", liveTotalModel.get(position).getView_pwd());
				startActivity(intent);
			}
		});
		ImageView imgback = (ImageView) findViewById(R.id.imgBack);
		imgback.setOnClickListener(this);
		mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        // BOTH enables pull-down to reload and pull-up for the next page; the response handler
        // narrows this to PULL_FROM_START on the last page.
        mPullRefreshScrollView.setMode(Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("SaveLiveModel", (Serializable) liveModel);         
	}
	/**
	 * Requests the current page and advances the counter before the reply arrives; the handler
	 * undoes the increment if the request or parsing fails, so the next pull asks for the same
	 * page.
	 */
	private void GetData() {
		liveModel = new ArrayList<LiveModel>();
        AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&post_type=json&api_version=1.0";
        RequestParams params = new RequestParams();
        // Both the page/pagesize pair and the page2/pagesize2 pair carry the same values; the
        // response's page object is read for public items and page2 for private ones.
        params.put("page", page+"");
        params.put("page2", page+"");
        params.put("pagesize", "10");
        params.put("pagesize2","10");
        page++;
        client.post(url,params,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				page--;
				// Ends the refresh animation on failure too, so the user can pull again.
				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] response) {
				if(statusCode==200){
					String result = new String(response);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray=null;
						JSONObject jsonpage=null;
						if(view_access == 0){
							jsonArray = jsonObject.getJSONArray("public_vd");
							jsonpage =jsonObject.getJSONObject("page");
							pageCurrent=jsonpage.getString("page_total");
						}else{
							jsonArray = jsonObject.getJSONArray("secret_vd");
							 jsonpage =jsonObject.getJSONObject("page2");
							pageCurrent=jsonpage.getString("page_total");
						}
						int listsize = jsonArray.length();
					
						// An empty array leaves the list, mode and footer unchanged and only ends
						// the refresh.
						if(listsize > 0){
							for(int i = 0; i < listsize; i++){
								JSONObject jsonlist = jsonArray.getJSONObject(i);
								String id = jsonlist.getString("id");
								String theme = jsonlist.getString("theme");
								String wedding_place = jsonlist.getString("wedding_place");
								String img = jsonlist.getString("img");
								String view_pwd = jsonlist.getString("view_pwd");
								// This local shadows the view_access field only inside the loop;
								// the field is still what chose the array above.
								String view_access = jsonlist.getString("view_access");
								String live_date = jsonlist.getString("live_date");
								String view_total = jsonlist.getString("view_total");

								String type = jsonlist.getString("type");
								String statusString = jsonlist.getString("status");
								
								LiveModel liveTmp = new LiveModel(id, theme, wedding_place, img, view_access, view_pwd, live_date, view_total, type, statusString);
								liveModel.add(liveTmp);
							}	
							// Appends this batch to the accumulated list, so later pages extend
							// the grid instead of replacing it.
							liveTotalModel.addAll(liveModel);
							
							// page was already incremented, so page - 1 is the page just loaded;
							// e.g. with page_total "3", loading page 3 leaves page at 4, and 4 - 1
							// = 3 matches, so pull-up is turned off and the end-of-list footer
							// shown.
							if(pageCurrent.equalsIgnoreCase((page-1)+"")){
								mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
								foot_txt.setVisibility(View.VISIBLE);
								setPullToRefreshLable();
							}else {
								mPullRefreshScrollView.setMode(Mode.BOTH);
								foot_txt.setVisibility(View.GONE);
								setPullToRefreshLable();
							}
							
							gridViewLive.notifyDataSetChanged();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Rolls back the increment so the failed page is requested again on the
						// next pull-up.
						page--;
						gridViewLive.notifyDataSetChanged();
						Toast.makeText(MyLiveGridViewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}	
				}
				// Runs whether or not the body parsed, so the pull indicator is released after
				// each response.
				mPullRefreshScrollView.onRefreshComplete();
			}
			
        });
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    	// Starts over at page 1 and empties both lists before fetching, so the grid clears at once
    	// rather than when the new data arrives.
    	page = 1;
    	foot_txt.setVisibility(View.GONE);
    	liveModel.clear();
    	liveTotalModel.clear();
    	gridViewLive.notifyDataSetChanged();
    	GetData();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
      	liveModel.clear();
		// Fetches only if no response has been parsed yet or the last page loaded (page - 1)
		// differs from the page total.
		if(pageCurrent == null || !pageCurrent.equalsIgnoreCase((page-1)+"")){
			GetData();
		}
	}
	/**
	 * Sets the texts of the start (pull-down) indicator and the end (pull-up) indicator
	 * separately.
	 */
	private void setPullToRefreshLable(){
		ILoadingLayout startLoading = mPullRefreshScrollView.getLoadingLayoutProxy(true, false);
		startLoading.setPullLabel("下拉刷新");
		startLoading.setRefreshingLabel("正在刷新中...");
		startLoading.setReleaseLabel("释放即可刷新");
		ILoadingLayout endLoading = mPullRefreshScrollView.getLoadingLayoutProxy(false, true);
		endLoading.setPullLabel("上拉加载更多");
		endLoading.setRefreshingLabel("拼命加载中...");
		endLoading.setReleaseLabel("释放即可加载更多");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; each onResume report is paired with the onPause report
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

}
