/*
 * A home-screen fragment with a pull-to-refresh scroll view, a looping top ad banner, and a
 * two-column grid of menu tiles. On first view creation it builds a cookie from stored city and
 * session preferences, or opens the city picker if no city history exists. It then wires the tile
 * click handler and starts async loads of the tile list and a menu URL. onResume and
 * pull-to-refresh both reload the banner ads, and a refresh also reloads the tiles. Tiles of type
 * 3 or 4 need a stored mobile number; without one they open login for a result, and
 * onActivityResult finishes the navigation.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.cycleviewpager.lib.CycleViewPager;

import com.obtelor.android.project.hjb.ADInfo;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.ViewFactory;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.citylist.CityPickActivity;
import com.obtelor.android.project.hjb.marrycommunity.InspectorActivity;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveMainActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.ApiData;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.MD5;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: 婚姻社区的首页第一个fragment
 */

public class MarryCommunity_F extends Fragment {
	
	/**
	 * Filled once in initView and sent only with the refresh request in GetDataTask; it stays
	 * empty when no city history exists.
	 */
	private String cookieString = "";
	private PullToRefreshScrollView mPullRefreshScrollView;
	private View layout;
	/**
	 * Mobile number from the "myuser" preferences; an empty string is treated as not logged in,
	 * and onActivityResult reloads it after a successful login.
	 */
	String gMobile;
	
	/******************轮播广告相关字段********************************/
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Parsed ads; views holds their ImageViews plus one wraparound copy at each end, so
	 * views.size() is infos.size() + 2 after a load.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Looked up in initView and filled by both ad loaders, so the activity layout must contain
	 * this fragment.
	 */
	private CycleViewPager cycleViewPagerTopAD;
	
	MyGridView gridView;
	MarryGridviewAdapter marryGridviewadapter;
	
	/**
	 * Parallel lists where the same index describes the same tile; they stay null until the first
	 * tile response and are replaced on each successful one.
	 */
	ArrayList<String> item_key;
	ArrayList<String> item_url;
	ArrayList<String> item_type;
	
	/**
	 * Target URL for tile type 2; null until LoadJinNangUrl succeeds, and an empty string if the
	 * response has no "url" key.
	 */
	String strMenuDataUrl;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the cached view skips inflation, initView, the network loads and the preference
		// read, so the cookie and listeners are built once per fragment instance.
		if (layout != null) {
			return layout;
		}
		
		layout = inflater.inflate(R.layout.marry_community_f,container,false); 
		
		initView();
		
		// Fire-and-forget; the result only lands in strMenuDataUrl when the response arrives.
		LoadJinNangUrl();
		
		SharedPreferences shared = getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
		gMobile = shared.getString("my_mobile", "");
		
		return layout;
	}

	
	/**
	 * Posts to the jinnang endpoint and expects {"items":{"url":...}}; on failure the previous
	 * value of strMenuDataUrl is kept.
	 */
	private void LoadJinNangUrl() {
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=jinnang&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed; other success statuses are ignored.
				if (statusCode == 200) {
					String result = new String(responseBody);
					
					try {
						JSONObject jobj = new JSONObject(result);
						// Throws if "items" is missing; the catch leaves strMenuDataUrl unchanged.
						JSONObject jobj_it = jobj.getJSONObject("items");
						
						strMenuDataUrl = jobj_it.optString("url");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}


	@SuppressLint("NewApi") private void initView(){
		
		// 读取sharePreferences中保存的城市信息，拼接cookie
        SharedPreferences sp1 = getActivity().getSharedPreferences("citys_id",Context.MODE_PRIVATE);
        String cityString = sp1.getString("city_name", "");
        String cityId = sp1.getString("city_id", "");
        int  hisnum = sp1.getInt("historynum", 0);
        String strPhpSessid;
        // A count of 0 means no city has been chosen, so the city picker opens and the cookie
        // stays empty while the rest of the setup continues.
        if (hisnum == 0) {
			
        	Intent intent = new Intent(getActivity(),CityPickActivity.class);
			startActivity(intent);
		}else {
			
			SharedPreferences sp2 = getActivity().getSharedPreferences("phpsessid",Context.MODE_PRIVATE);
			strPhpSessid = sp2.getString("php_sessid", "");
			
			// The result looks like city_id=12;city_name=X;PHPSESSID=abc;version=1.0, with no
			// semicolon after the version value.
			cookieString = cookieString + "city_id=";
			cookieString = cookieString + cityId;
			cookieString = cookieString + ";";
			cookieString = cookieString + "city_name=";
			cookieString = cookieString + cityString;
			cookieString = cookieString + ";";
			cookieString = cookieString + "PHPSESSID=" ;
			cookieString = cookieString + strPhpSessid;
			cookieString = cookieString + ";";
			
			cookieString = cookieString + "version=";
			cookieString = cookieString + AndroidUtils.getVersion(getActivity());
		}
		
		gridView = (MyGridView) layout.findViewById(R.id.gridview);  
	    
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
            @Override    
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {    
                    
            	// The position indexes item_type in the same order as the adapter built from
            	// item_key and item_url, so the three lists must stay aligned.
            	String temp = item_type.get(position);
            	// A String switch compares with equals; an unknown type falls to default and does
            	// nothing.
            	switch (temp) {
				case "1":
					
					Intent intent = new Intent(getActivity(),InspectorActivity.class);
					startActivity(intent);
					break;
				case "2":
					
					// Null means the jinnang response has not arrived, so a toast is shown; an
					// empty URL still passes this check.
					if (strMenuDataUrl!=null) {
						
						Intent intent2 = new Intent(getActivity(),WeiXinWebViewActivity.class);
						intent2.putExtra("path", strMenuDataUrl);
						startActivity(intent2);
					} else {
						
						Toast.makeText(getActivity(), "网络出问题了", Toast.LENGTH_SHORT).show();
					}
					
										
					break;
				case "3":
					
					// Not logged in: request code 11 tells onActivityResult to open the xitie page
					// after login.
					if (gMobile.equalsIgnoreCase("")) {
						
						Intent login = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(login, 11);
					} else {
						
						// The ph path segment is the MD5 of the mobile number followed by
						// "wechat", e.g. MD5("13800000000wechat").
						String tempString = gMobile + "wechat";
						tempString = MD5.getMD5(tempString);
						String xiTieUrl = ContentLink.URL_PATH + "/index.php?s=/addon/Hjb/Hjb/xitie/token/YOUR_WECHAT_ACCOUNT_ID/ph/" + tempString;
						
						Intent intent2 = new Intent(getActivity(),WeiXinWebViewActivity.class);
						intent2.putExtra("path", xiTieUrl);
						startActivity(intent2);
					}
					
					break;
				case "4":
					
					// Same flow as type 3, but with request code 12 and the jizhang page.
					if (gMobile.equalsIgnoreCase("")) {
						
						Intent login = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(login, 12);
					} else {
						
						String tempString = gMobile + "wechat";
						tempString = MD5.getMD5(tempString);
						String pocketUrl = ContentLink.URL_PATH + "/index.php?s=/addon/Hjb/Hjb/jizhang/token/YOUR_WECHAT_ACCOUNT_ID/ph/" + tempString;
						
						Intent intent2 = new Intent(getActivity(),WeiXinWebViewActivity.class);
						intent2.putExtra("path", pocketUrl);
						startActivity(intent2);
					}
					
					
					break;
				case "5":
					
					Intent intent2 = new Intent(getActivity(),LiveMainActivity.class);
					startActivity(intent2);
					
					break;
				default:
					break;
				}
                      
            }    
	    }); 
        // Loaded after the click listener is set, so taps on the new tiles are handled.
        LoadImageBackground();
        /*************************下拉刷新部分**************************************/
		mPullRefreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		// Refresh is only triggered by pulling down from the top.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//下拉刷新接口实现
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Both loads restart, but only GetDataTask calls onRefreshComplete, so the
				// indicator ends when the ad reload finishes.
				new GetDataTask().execute();
				LoadImageBackground();
			}
		});
		
		//获取顶部轮播广告fragment
		cycleViewPagerTopAD = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_top_ad1);
	}
	
	/**
	 * Posts to the weddinggroup endpoint and expects {"list":[{"img","name","mtype"}]}; each
	 * successful response rebuilds the grid adapter.
	 */
	private void LoadImageBackground(){
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=weddinggroup&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					
					String result = new String(responseBody);
					
					try {
						// New lists are created before parsing, so a JSON error partway through
						// leaves partially filled lists while the old adapter stays bound.
						item_key = new ArrayList<String>();
						item_url = new ArrayList<String>();
						item_type = new ArrayList<String>();
						
						JSONObject jobj = new JSONObject(result);
						JSONArray jarray = jobj.getJSONArray("list");
						int listsize = jarray.length();
						
						// An empty list leaves the previous adapter on the grid, while the fresh
						// lists stay empty.
						if (listsize > 0) {
							
							for (int i = 0; i < listsize; i++) {
								
								JSONObject jsonlist = jarray.getJSONObject(i);
								String value = jsonlist.getString("img");
								String name = jsonlist.getString("name");
								String type = jsonlist.getString("mtype");
								
								item_key.add(name);
								item_url.add(value);
								item_type.add(type);
							}
							
							// The fragment may have detached while the request ran, and the steps
							// below need the activity's window.
							if (getActivity() == null) {
								return;
							}
							DisplayMetrics dm = new DisplayMetrics();
							getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

							float density = dm.density;
							// Holds widthPixels, a pixel count, which the grid sizing below uses.
							int screenWidthDip = dm.widthPixels;

							int columnWidth = (int) (dm.widthPixels * density + 0.5f);

	                    	// Two columns fill the width less 10 px; for 1080 px that is (1080 -
	                    	// 10) / 2 = 535 px per column.
	                    	int cellwidth = (screenWidthDip-10) / 2;  
	                    	
	                    	// The grid spans the full screen width in pixels and fills the
	                    	// parent's height.
	                    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidthDip, LinearLayout.LayoutParams.MATCH_PARENT);  
	                    	gridView.setLayoutParams(params);  
	                    	gridView.setColumnWidth(cellwidth);  
	                    	gridView.setHorizontalSpacing(5);
	                    	// With NO_STRETCH, columns stay exactly cellwidth wide.
	                    	gridView.setStretchMode(GridView.NO_STRETCH);  
	                    	gridView.setNumColumns(2); // 设置每行列数
	                    	
	                    	// The adapter receives only names and image URLs; the types stay here
	                    	// for the click handler.
	                    	marryGridviewadapter = new MarryGridviewAdapter(getActivity(),item_key,item_url);
	                    	gridView.setAdapter(marryGridviewadapter);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Hides any keyboard left open by the called screen, whatever the result.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		
		// Result code 10 is treated as a successful login; any other result leaves gMobile
		// unchanged.
		if (resultCode == 10) {
			
			// Reloading the number here lets later taps on tiles 3 and 4 skip the login step.
			SharedPreferences shared = getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
			gMobile = shared.getString("my_mobile", "");
			String tempString = gMobile + "wechat";
			tempString = MD5.getMD5(tempString);
			
			// Request codes 11 and 12 come from tile types 3 and 4 and build the same URLs as the
			// grid click.
			switch (requestCode) {
			case 11:
				
				String xiTieUrl = ContentLink.URL_PATH + "/index.php?s=/addon/Hjb/Hjb/xitie/token/YOUR_WECHAT_ACCOUNT_ID/ph/" + tempString;
				
				Intent intent = new Intent(getActivity(),WeiXinWebViewActivity.class);
				intent.putExtra("path", xiTieUrl);
				startActivity(intent);
				break;
			case 12:
				
				String pocketUrl = ContentLink.URL_PATH + "/index.php?s=/addon/Hjb/Hjb/jizhang/token/YOUR_WECHAT_ACCOUNT_ID/ph/" + tempString;
				
				Intent intent2 = new Intent(getActivity(),WeiXinWebViewActivity.class);
				intent2.putExtra("path", pocketUrl);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
		
	}

	/******************轮播广告相关部分********************************/
	//图片轮播视图监听
	private CycleViewPager.ImageCycleViewListener mTopAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			
			// position - 1 maps back into infos because of the extra leading ImageView; position 1
			// maps to infos[0].
			if (cycleViewPagerTopAD.isCycle()) {
				
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("path", infos.get(position-1).getAdDataUrl());
				startActivity(intent);
			}
		}
	};
	
	
	/**
	 * Async GET of the banner ads, run on every resume; it expects {"items":[{"img",
	 * "data":{"url"}}]}.
	 */
	private void GetTopAData(){
		
		// Clearing here and again on success drops ads from an earlier load, including one made by
		// a refresh while this request was pending.
		if (infos.size() != 0) {
			
			views.clear();
			infos.clear();
		}
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=jhqadv";
		client.get(url, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					
					String result = new String(responseBody);
					
					views.clear();
					infos.clear();
					
					try {
						JSONObject jobj = new JSONObject(result);
						// A missing "items", "img", "data" or "url" throws, and ads parsed before
						// the error stay in infos.
						JSONArray jarray = jobj.getJSONArray("items");
						int arraylen = jarray.length();
						
						if (arraylen > 0) {
							
							for (int i = 0; i < arraylen; i++) {
								
								ADInfo adinfo = new ADInfo();
								
								JSONObject jsonitem = jarray.getJSONObject(i);
								
								String strADImageUrl = jsonitem.getString("img"); // 广告图片url地址
								
								JSONObject jsondata = jsonitem.getJSONObject("data");
								String strADataUrl = jsondata.getString("url"); // 广告图片跳转url地址
								
								adinfo.setUrl(strADImageUrl); // 设置广告图片
								adinfo.setAdDataUrl(strADataUrl); // 设置广告图片url地址
								
								infos.add(adinfo); // 将该广告对象进行保存
							}
							
							//将最后一个ImageView添加进来
							views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));  
					        for (int i = 0; i < infos.size(); i++) {  
					        	views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));  
					        }  
					        //将第一个ImageView添加进来  
					        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl())); 
					        
					        // The banner advances every 8000 ms.
					        cycleViewPagerTopAD.setCycle(true); //可循环滚动  
					        // 在加载数据前设置是否循环  
							cycleViewPagerTopAD.setData(views, infos,mTopAdCycleViewListener); //引入数据  
							//设置轮播  
							cycleViewPagerTopAD.setWheel(true);  
							// 设置轮播时间  
							cycleViewPagerTopAD.setTime(8000);  
							//设置圆点指示图标组居中显示  
							cycleViewPagerTopAD.setIndicatorCenter();  
						} else {
							
							// With no ads, the banner is emptied instead of keeping the old
							// images.
							cycleViewPagerTopAD.clearData();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// Each return to this screen, for example from a web page, reloads the banner.
		GetTopAData();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@SuppressLint("Recycle") @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Looks up the banner through this fragment's manager and puts its removal on a new
		// transaction from the activity's support manager.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_top_ad1);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
	}
	
	/****************************刷新相关********************************************/
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			
			// Without a network it returns null, which onPostExecute turns into a toast.
			if (NetUtils.isNetworkConnected(getActivity())) {
				
				String url = ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=jhqadv";
				String strsresult = ApiData.httpGet(url, cookieString);
				
				return strsresult;
				
			} else {
				
				return null;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			
			// A null result ends the refresh and shows the offline toast, leaving the current ads
			// in place.
			if (result == null) {
				
				mPullRefreshScrollView.onRefreshComplete();
				Toast.makeText(getActivity(), "十有八九断网啦，赶紧去设置看下吧！", Toast.LENGTH_SHORT).show();
			}else {
				
				// The lists are cleared only on a response, so a failed fetch keeps the banner.
				if (infos.size() != 0) {
					
					views.clear();
					infos.clear();
				}
				
				try {
					JSONObject jobj = new JSONObject(result);
					JSONArray jarray = jobj.getJSONArray("items");
					int arraylen = jarray.length();
					
					if (arraylen > 0) {
						
						for (int i = 0; i < arraylen; i++) {
							
							ADInfo adinfo = new ADInfo();
							
							JSONObject jsonitem = jarray.getJSONObject(i);
							
							String strADImageUrl = jsonitem.getString("img"); // 广告图片url地址
							
							JSONObject jsondata = jsonitem.getJSONObject("data");
							String strADataUrl = jsondata.getString("url"); // 广告图片跳转url地址
							
							adinfo.setUrl(strADImageUrl); // 设置广告图片
							adinfo.setAdDataUrl(strADataUrl); // 设置广告图片url地址
							
							infos.add(adinfo); // 将该广告对象进行保存
						}
						
						//将最后一个ImageView添加进来
						views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));  
				        for (int i = 0; i < infos.size(); i++) {  
				        	views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));  
				        }  
				        //将第一个ImageView添加进来  
				        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl())); 
				        
				        cycleViewPagerTopAD.setCycle(true); //可循环滚动  
				        // 在加载数据前设置是否循环  
						cycleViewPagerTopAD.setData(views, infos,mTopAdCycleViewListener); //引入数据  
						//设置轮播  
						cycleViewPagerTopAD.setWheel(true);  
						// 设置轮播时间  
						cycleViewPagerTopAD.setTime(8000);  
						//设置圆点指示图标组居中显示  
						cycleViewPagerTopAD.setIndicatorCenter(); 
					} else {
						
						cycleViewPagerTopAD.clearData();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Call onRefreshComplete when the list has been refreshed.
				mPullRefreshScrollView.onRefreshComplete();
			}
			
			
		}
		
	}
}
