/*
 * Shows the list of blessings left on a live broadcast. The first list comes from two parallel
 * string arrays, names and contents, passed through newInstance and turned into TagItem rows by
 * InitViews. Pulling up from the end of the list calls GetData, which fetches the blessing list
 * from the server and installs a new adapter with the result. Both paths scroll to the last row,
 * and a hint view is shown when there are no blessings.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import com.obtelor.android.project.hjb.ContentLink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveBlessAdapter;
import com.obtelor.android.project.hjb.marrycommunity.live.TagItem;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessageFragment extends Fragment implements OnRefreshListener<ListView> {
    /**
     * Placeholder text shown when there are no blessings and hidden when rows are present.
     */
    private TextView blesshint;
    private LiveBlessAdapter lvBaseAdapter;
    private PullToRefreshListView mPullRefreshListView;
    
    private View layout;

	public static LiveMessageFragment newInstance(String[] parmNameArr, String[] parmCntArr) {
		LiveMessageFragment fragment = new LiveMessageFragment();
        Bundle args = new Bundle();
        args.putStringArray("live_bless_name", parmNameArr);
        args.putStringArray("live_bless_cnt", parmCntArr);

        fragment.setArguments(args);

        return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the view inflated before, so the refresh listener and the argument-based list are
		// set up only once.
		if (layout != null) {
			return layout;
		} else {
            layout = inflater.inflate(R.layout.fragment_msg_item_list, container, false);
            blesshint = (TextView) layout.findViewById(R.id.blesshint);
            mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
            // Only pulling up at the end of the list triggers onRefresh; there is no pull-down
            // refresh.
            mPullRefreshListView.setMode(Mode.PULL_FROM_END);
            mPullRefreshListView.setOnRefreshListener(this);
            InitViews();
            return layout;
		}
	}
	protected void GetData(){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		// A plain GET; the request carries no broadcast id or paging parameters.
		String url =ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=mylive_info&post_type=json&api_version=1.0";
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] arg1, byte[] response) {
				if(statusCode==200){
					String result = new String(response);
					try {
						// Each entry of blessList gives a name and a bless_content; optString
						// yields an empty string for a missing key, so such entries still become
						// rows.
						JSONArray jsonblessArr = new JSONObject(result).optJSONArray("blessList");
						int itemNums = jsonblessArr.length();
						List<TagItem> data = new ArrayList<TagItem>();
						for (int i=0; i<itemNums; i++) {
							JSONObject jsonblessitem = jsonblessArr.optJSONObject(i);
							String name = jsonblessitem.optString("name");
							String bless_content = jsonblessitem.optString("bless_content");
							data.add(new TagItem(name,bless_content));
						}

						if(data.size()>0){
							blesshint.setVisibility(View.GONE);
							// A new adapter replaces the old one, so the fetched list fully
							// replaces the rows built from the arguments rather than adding to
							// them.
							lvBaseAdapter = new LiveBlessAdapter(getActivity(), data);
							mPullRefreshListView.setAdapter(lvBaseAdapter);
							lvBaseAdapter.notifyDataSetChanged();
							ListView listView = mPullRefreshListView.getRefreshableView();
					    	// Jumps to the newest row, the last one, e.g. with 5 rows it selects
					    	// index 4.
					    	listView.setSelection(lvBaseAdapter.getCount() - 1);
						}else{
							blesshint.setVisibility(View.VISIBLE);
							blesshint.setText("送上第一份祝福吧！");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				// Called for any status code so the pull indicator stops; onFailure below does the
				// same.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mPullRefreshListView.onRefreshComplete();
				error.printStackTrace();
			}
		});
	}
	
	private void InitViews() {
		// The two arrays are parallel: row i pairs blessNameArr[i] with blessCntArr[i].
		String[] blessNameArr =  getArguments().getStringArray("live_bless_name");
		String[] blessCntArr =  getArguments().getStringArray("live_bless_cnt");
		int itemArrLen = 0;
		// The row count comes from the contents array: null gives zero rows and shows the hint;
		// otherwise every index of it is used, so the names array must be at least as long.
		if(blessCntArr==null){
			blesshint.setVisibility(View.VISIBLE);
		}else{
			blesshint.setVisibility(View.GONE);
			itemArrLen =blessCntArr.length;
		}
    	
    	List<TagItem> data = new ArrayList<TagItem>();
		for (int i=0; i<itemArrLen; i++) {
			data.add(new TagItem(blessNameArr[i],blessCntArr[i]));
		}
		
		lvBaseAdapter = new LiveBlessAdapter(getActivity(), data);
		mPullRefreshListView.setAdapter(lvBaseAdapter);
		
    	ListView listView = mPullRefreshListView.getRefreshableView();
    	listView.setSelection(lvBaseAdapter.getCount() - 1);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		GetData();
	}

}
