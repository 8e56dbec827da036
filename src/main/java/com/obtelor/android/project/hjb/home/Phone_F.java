/*
 * Shows a theme image and a customer-service phone number fetched from one server endpoint, and
 * dials that number when it is tapped. The view is inflated and wired once, then reused on later
 * onCreateView calls. The first load goes through AsyncHttpUtils in LoadImageBackground; each
 * pull-to-refresh runs GetDataTask, which fetches the same URL with ApiData.httpGet and a cookie
 * string assembled from saved preferences. Both paths parse the response the same way and store
 * the number to dial in gTel.
 */
package com.obtelor.android.project.hjb.home;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.ApiData;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Phone_F extends Fragment {

	ImageView theme;
	private TextView phoneTextView;
	private View layout;
	/**
	 * Number dialed on tap; it stays empty until a response arrives, so an early tap dials a bare
	 * tel: URI.
	 */
	String gTel = "";
	private PullToRefreshScrollView mPullRefreshScrollView;
	String themeUrl;
	/**
	 * Cookie string sent only by the refresh request; it is built once in initView.
	 */
	private String cookieString = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重复载入布局
		if (layout != null) {
			return layout;
		}
		layout = inflater.inflate(R.layout.phone_f, container, false);
		initView();
		return layout;
	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		SharedPreferences sp1 = getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE); // 创建一个SharedPreferences对象
		String cityString = sp1.getString("city_name", ""); // 读取数据city_name

		String cityId = sp1.getString("city_id", ""); // 读取数据city_id
		SharedPreferences phpsessid_sp = getActivity().getSharedPreferences(
				"phpsessid", android.content.Context.MODE_PRIVATE);
		String strPhpSessid = phpsessid_sp.getString("php_sessid", "");
		// The result reads city_id=ID;city_name=NAME;PHPSESSID=SID;version=VER, with an empty
		// value wherever a preference was never saved.
		cookieString += "city_id=";
		cookieString += cityId;
		cookieString += ";";
		cookieString += "city_name=";
		cookieString += cityString;
		cookieString += ";";
		cookieString += "PHPSESSID=";
		cookieString += strPhpSessid;
		cookieString += ";";
		cookieString += "version=";
		cookieString += AndroidUtils.getVersion(getActivity());
		theme = (ImageView) layout.findViewById(R.id.themeimg);
		phoneTextView = (TextView) layout.findViewById(R.id.phone);
		phoneTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		Typeface type = Typeface.createFromAsset(getActivity()
				.getAssets(), "font/smalljianlingxin.ttf");
		phoneTextView.setTypeface(type);

		TextView tv = (TextView) layout.findViewById(R.id.tv_weixinhao);
		tv.getPaint().setFakeBoldText(true);

		phoneTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				
				intent.setData(Uri.parse("tel:" + gTel));
				startActivity(intent);
			}
		});
		
		mPullRefreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		// Only pulling down from the top triggers a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						new GetDataTask().execute();
					}
				});
		
		LoadImageBackground();
	}

	private void LoadImageBackground() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=hlgj&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The getActivity check skips handling once the fragment is detached, since the
				// image loader is given the activity.
				if (statusCode == 200 && getActivity() != null) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonItem = jsonObject.getJSONObject("items");
						themeUrl = jsonItem.optString("theme");
						// A blank theme URL leaves the current image untouched.
						if (!themeUrl.equalsIgnoreCase("")) {
							ImageLoadUtil imgload = new ImageLoadUtil(
									getActivity(), themeUrl, theme);
							imgload.LoadImage();
						}

						// 客服电话
						String strTel = jsonObject.optString("hl_tel");
						// An empty value, or the text null that optString returns for a JSON null,
						// falls back to the built-in number.
						if (strTel.isEmpty() || strTel.equalsIgnoreCase("null")) {
							strTel = "400-000-0000";
						}
						gTel = strTel;
						phoneTextView.setText(strTel);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Returning null tells onPostExecute there is no connectivity, so it shows the offline
			// toast instead of parsing.
			if(NetUtils.isNetworkConnected(getActivity())){
				String result = "";
				result = ApiData.httpGet(ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=hlgj&post_type=json&api_version=1.0"
						,cookieString);
				return result;
			}else{
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The refresh spinner is stopped on every path, including a detached fragment, so the
			// view does not stay stuck refreshing.
			if (getActivity() == null) {
				mPullRefreshScrollView.onRefreshComplete();
				return;
			}
			if(result==null){
				mPullRefreshScrollView.onRefreshComplete();
				Toast.makeText(getActivity(), "十有八九断网啦，赶紧去设置看下吧！", Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonItem = jsonObject.getJSONObject("items");
					themeUrl = jsonItem.optString("theme");
					if (!themeUrl.equalsIgnoreCase("")) {
						ImageLoadUtil imgload = new ImageLoadUtil(
								getActivity(), themeUrl, theme);
						imgload.LoadImage();
					}

					// 客服电话
					String strTel = jsonObject.optString("hl_tel");
					if (strTel.isEmpty() || strTel.equalsIgnoreCase("null")) {
						strTel = "400-000-0000";
					}
					gTel = strTel;
					phoneTextView.setText(strTel);
					mPullRefreshScrollView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block as well, so a malformed response still ends the refresh
				// animation.
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	}
	
}
