/*
 * Lets the user pick a city from a server-fetched list, from recent picks, from a search box or
 * from the device location, and stores the pick before opening the home screen. onCreate builds
 * the views and loads recent picks, and each onResume starts location and posts to the city
 * endpoint, whose reply builds the sectioned adapter and a letter bar from the pinyin keys. Taps
 * in the adapter and in the search results all end in back, which updates lList and writes it and
 * the current city to preferences. Recent picks live in two preference files: citys_id is written
 * on each pick and read at start, and myHistoryCities is written in onStop and read when the list
 * is built.
 */
package com.obtelor.android.project.hjb.citylist;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.citylist.CityListAdapter.OnCityClickListener;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.jpush.MyApplication;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.CharacterParser;
import com.obtelor.android.project.hjb.utils.GPSUtils;
import com.obtelor.android.project.hjb.utils.StringUtils;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.obtelor.android.project.hjb.view.SideLetterBar;
import com.obtelor.android.project.hjb.view.SideLetterBar.OnLetterChangedListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickActivity extends Activity implements OnClickListener {
	private ListView mListView;
	private ListView mResultListView; //搜索结果listview
	private ResultListAdapter mResultAdapter;
	private EditText searchBox; //搜索输入框
	private ImageView clearBtn; //清除搜索内容按钮
	private ViewGroup emptyView; //空白界面（无搜索结果时显示）
	private CityListAdapter mCityAdapter;

	/**
	 * Cities from the last successful reply, sorted by the first letter of their pinyin group; it
	 * stays empty until a reply arrives, so search and back find nothing before then.
	 */
	List<City> mAllCities;
	/**
	 * Recent picks in pick order, oldest first; back moves a repeated pick to the end. Built with
	 * 3 in initView.
	 */
	FixedList<City> lList;
	/**
	 * Copy of the recent picks, newest first, handed to the adapter; it is cleared and refilled on
	 * every reply.
	 */
	List<City> historyList;
	private CharacterParser characterParser;
	
	String tempid1,tempid2;
	String tempname1,tempname2;
	
	RelativeLayout rllSideLetterBar;
	/**
	 * Set only when no session id is stored, so the reply's cookies can be read back after the
	 * post.
	 */
	PersistentCookieStore myCookieStore = null;
	
	private LocationService locationService;
	private SideLetterBar mSideLetterBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_select);
		ImageView img_back=(ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving needs at least one picked city; with none the user stays here and gets a
				// prompt.
				int iHistoryLen = lList.size();
				if (iHistoryLen > 0){
					Intent intent = new Intent(getBaseContext(),Main_FA.class);
		    		startActivity(intent);
				} else {
					ToastUtils.showToast(getBaseContext(), "请选择城市");
				}
			}
		});
		initView();
	}

	private void initView() {
		characterParser = CharacterParser.getInstance();
		// Refilled from the citys_id slots that back writes; slots with an empty name are dropped,
		// so an id stored without a name is not restored.
		lList = new FixedLinkedList<City>(3);
		SharedPreferences sp =getSharedPreferences("citys_id",Context.MODE_PRIVATE);
		int hisnum = sp.getInt("historynum", 0);
		for(int i = 0 ;i<hisnum;i++){
		    String cityId = sp.getString("city_id"+String.valueOf(i), "");
		    String cityName = sp.getString("city_name"+String.valueOf(i), "");
		    String baoMingUrl = sp.getString("city_bao_ming"+String.valueOf(i), "");
		    String baoMingTel = sp.getString("city_bao_ming_tel"+String.valueOf(i), "");
		    if (!cityName.equalsIgnoreCase("")){
		    	City city = new City(cityId, cityName, "", baoMingUrl, baoMingTel);
		    	lList.add(city);
		    }
		}
        
		historyList = new ArrayList<City>(3);
		mAllCities = new ArrayList<City>();
		mListView = (ListView) findViewById(R.id.listview_all_city);
		//右边栏
		rllSideLetterBar = (RelativeLayout)findViewById(R.id.rll_side_letter_bar);
		searchBox = (EditText) findViewById(R.id.et_search);
		// The views this watcher touches are looked up later in initView; that works because it
		// only runs on a text change, after initView returns.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// An empty box hides the clear button, the empty view and the results list,
				// leaving the full list visible.
				if (TextUtils.isEmpty(keyword)) {
					clearBtn.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					mResultListView.setVisibility(View.GONE);
				} else {
					clearBtn.setVisibility(View.VISIBLE);
					mResultListView.setVisibility(View.VISIBLE);
					List<City> result = SearchCity(keyword);
					// SearchCity never returns null, so only the size check decides; an empty
					// result shows the empty view and clears the adapter.
					if (result == null || result.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						mResultAdapter.changeData(null);
					} else {
						emptyView.setVisibility(View.GONE);
						mResultAdapter.changeData(result);
					}
				}
			}
		});

		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);
		mResultAdapter = new ResultListAdapter(this,null);
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped search result goes through the same back path as a tap in the main
				// list.
				String strCityId = mResultAdapter.getItem(position).getCityId();
				String strCityName = mResultAdapter.getItem(position).getName();
				String strBaoMingUrl = mResultAdapter.getItem(position).getBaoMingUrl();
				String strBaoMingTel = mResultAdapter.getItem(position).getBaoMingTel();
				back(strCityId,strCityName,strBaoMingUrl,strBaoMingTel);
			}
		});

		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);

	}
	
	private void initLocation() {
		// With location off the user is asked instead; choosing not to enable it marks the adapter
		// with state 666.
		if (GPSUtils.isOPen(this)){
			locationService = ((MyApplication)getApplication()).locationService;
			// Registered on every resume and unregistered in onStop and onDestroy, so the listener
			// is attached only while the activity is visible.
			locationService.registerListener(mListener);
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
			locationService.start();
		} else {
			showDialog();
		}
	}

    public void showDialog(){
        new AlertDialog.Builder(this)
            .setTitle("定位服务未开启")
            .setMessage("请在系统设置中开启定位服务")
            .setPositiveButton("去设置", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int whichButton){
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    // Returning from the settings screen resumes this activity, and onResume calls
                    // initLocation again to recheck.
                    startActivityForResult(intent,0);
                }
            })
            .setNegativeButton("暂不", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                	// The adapter exists only after the first successful reply, so declining
                	// before then changes nothing.
                	if (mCityAdapter != null) {
        				mCityAdapter.updateLocateState(666, null);
        			}
                }
            }).create().show();
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Both run on every resume, so location restarts and the list and letter bar are rebuilt
		// each time the activity comes back.
		initLocation();
		GetData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// Updates are stopped before saving; locationService stays null when location was off at
		// every resume.
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onStop();
		// Saves recent picks in pick order under myHistoryCities; GetData reads them back and
		// reverses them for display.
		SharedPreferences sp =getSharedPreferences("myHistoryCities",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		int iHistoryCityLen = lList.size();
		editor.putInt("my_history_city_size", iHistoryCityLen);
		for(int i = 0 ;i<iHistoryCityLen;i++){
			editor.putString("my_history_cityid"+i, lList.get(i).getCityId());
			editor.putString("my_history_cityname"+i, lList.get(i).getName());
			editor.putString("my_history_baoming"+i, lList.get(i).getBaoMingUrl());
			editor.putString("my_history_baoming_tel"+i, lList.get(i).getBaoMingTel());
		}
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onDestroy();
	}

	/**
	 * 清除搜索内容
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_clear:
			// Setting empty text also fires afterTextChanged, which hides the same views.
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			mResultListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private BDLocationListener mListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or a server error gives state 666; otherwise the state is 888 with the
			// name from StringUtils.extractLocation, or 666 when that returns null.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				Log.v("AAAA","ttttt");
				String city = location.getCity();
				String district = location.getDistrict();
				String strLocation = StringUtils.extractLocation(city,district);
				Log.v("AAAA",String.valueOf(strLocation));
				if (strLocation == null) {
					if (mCityAdapter != null) {
        				mCityAdapter.updateLocateState(666, null);
        			}
				} else {
					if (mCityAdapter != null) {
        				mCityAdapter.updateLocateState(888, strLocation);
        			}
				}
			} else {
				if (mCityAdapter != null) {
    				mCityAdapter.updateLocateState(666, null);
    			}
			}
		}
	};
	
	
	
	/**
	 * Posts to the city endpoint with a 60-second timeout and, on a 200 reply, rebuilds the
	 * adapter, the search data and the letter bar. Without a stored session id a cookie store
	 * collects the server's cookies; with one, a hand-built Cookie header is sent instead.
	 */
	private void GetData (){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=city&post_type=json&api_version=1.0";
		client.setTimeout(60000);  
		RequestParams params = new RequestParams();
		
		SharedPreferences sp1 = getSharedPreferences("phpsessid", MODE_PRIVATE);
		String strPhpSessid = sp1.getString("php_sessid", "");
		if (strPhpSessid.equalsIgnoreCase("")){
			myCookieStore = new PersistentCookieStore(this);
			client.setCookieStore(myCookieStore);
		} else {
			sp1 = getSharedPreferences("citys_id", MODE_PRIVATE);
		    String cityString = sp1.getString("city_name", "");
		    String cityId = sp1.getString("city_id", "");
		    SharedPreferences sp2 = getSharedPreferences("myuser_cookie", MODE_PRIVATE);
			String strMobile = sp2.getString("my_mobile_cookie", "");
			String strPwd = sp2.getString("my_password_cookie", "");
			// Fields use the name=value form joined by semicolons; user_name and user_pwd are
			// added only when both are stored.
			String cookieString = "city_id=";
			cookieString += cityId;
			cookieString += ";";
			cookieString += "city_name=";
			cookieString += cityString;
			cookieString += ";";
			cookieString += "PHPSESSID=";
			cookieString += strPhpSessid;
			cookieString += ";";
			cookieString += "version=";
			cookieString += AndroidUtils.getVersion(this);
			if (!strMobile.equalsIgnoreCase("") && !strPwd.equalsIgnoreCase("")){
				cookieString += ";";
				cookieString += "user_name=";
				cookieString += strMobile;
				cookieString += ";";
				cookieString += "user_pwd=";
				cookieString += strPwd;
			}
			try {
				// URLEncoder also turns = and ; into %3D and %3B, so those are restored to keep
				// the field layout and only values stay encoded. Example: city_id=5;city_name=a b
				// becomes city_id%3D5%3Bcity_name%3Da+b, then city_id=5;city_name=a+b.
				cookieString = URLEncoder.encode(cookieString, "UTF-8");
				cookieString = cookieString.replace("%3D", "=");
				cookieString = cookieString.replace("%3B", ";");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			client.addHeader("Cookie", cookieString);
		}
		
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only logs and shows a toast; the list from an earlier reply, if
				// any, stays.
				error.printStackTrace();
				ToastUtils.showToast(getBaseContext(), "网络连接失败，请稍后重试");

			}

			@Override
			public void onSuccess(int statusCode, Header[] header,
					byte[] responseBody) {
				// Other success codes are ignored, leaving the current list in place.
				if (statusCode==200){
					String result = new String(responseBody);
					JSONObject bindCardObject;
					try {
						
						bindCardObject=new JSONObject(result);
						// Each hot city needs id, name, signup_url and hl_tel; a missing field
						// throws JSONException and nothing below is applied.
						JSONArray jsonHotCityArr = bindCardObject.getJSONArray("hotcity_list");
						int iHotCityLen = jsonHotCityArr.length();
						List<City> mHotCityLists = new ArrayList<City>();
						for (int i=0;i<iHotCityLen;i++){
							JSONObject jsonItemObj = jsonHotCityArr.getJSONObject(i);
							String strCityID = jsonItemObj.getString("id");
							String strCityName = jsonItemObj.getString("name");
							String baoMingUrl = jsonItemObj.getString("signup_url");
							String baoMingTel = jsonItemObj.getString("hl_tel");
							City hotCity = new City(strCityID,strCityName,"",baoMingUrl,baoMingTel);
							mHotCityLists.add(hotCity);
						}
						// city_list maps each pinyin key to an array of cities; the key becomes
						// each city's pinyin and is collected for the letter bar.
						JSONObject jsonCityObj = bindCardObject.getJSONObject("city_list");
						int iCityObjLen = jsonCityObj.length();
						List<City> mCityLists = new ArrayList<City>();
						String[] pingyindexArr = new String[iCityObjLen];
						for (int i=0;i<iCityObjLen;i++){
							String pinyin = jsonCityObj.names().getString(i);
							pingyindexArr[i] = pinyin;
							JSONArray jsonCityArr = jsonCityObj.getJSONArray(pinyin);
							int iCityArrLen = jsonCityArr.length();
							for (int j=0;j<iCityArrLen;j++){
								String cityID = jsonCityArr.getJSONObject(j).getString("id");
								String cityName = jsonCityArr.getJSONObject(j).getString("name");
								String baoMingUrl = jsonCityArr.getJSONObject(j).getString("signup_url");
								String baoMingTel = jsonCityArr.getJSONObject(j).getString("hl_tel");
								City city = new City(cityID, cityName,pinyin,baoMingUrl,baoMingTel);
								mCityLists.add(city);
							}
						}
						// Collections.sort is stable, so cities sharing a first letter keep the
						// server's order.
						Collections.sort(mCityLists, new CityComparator());
						mAllCities = mCityLists;
						SharedPreferences sp = getSharedPreferences("myHistoryCities",Context.MODE_PRIVATE);
						// The list saved by onStop is preferred; if none is saved yet, lList,
						// which initView filled from citys_id, is copied.
						int iHistoryCityLen = sp.getInt("my_history_city_size", 0);
						historyList.clear();
						if (iHistoryCityLen > 0){
							for (int i=0;i<iHistoryCityLen;i++){
								String strCityID = sp.getString("my_history_cityid"+i, "");
								String strCityName = sp.getString("my_history_cityname"+i, "");
								String strBaoMingUrl = sp.getString("my_history_baoming"+i, "");
								String strBaoMingTel = sp.getString("my_history_baoming_tel"+i, "");
								City citye = new City(strCityID,strCityName,"",strBaoMingUrl,strBaoMingTel);
								historyList.add(citye);
							}
						} else {
							for (City c : lList) {
								City citye = new City(c.getCityId(), c.getName(),"",c.getBaoMingUrl(),c.getBaoMingTel());
								historyList.add(citye);
							}
						}
						// Both sources hold picks oldest first, so reversing puts the latest pick
						// at the top.
						Collections.reverse(historyList);
						mCityAdapter = new CityListAdapter(CityPickActivity.this, historyList, mHotCityLists, mCityLists);
						mListView.setAdapter(mCityAdapter);
						mCityAdapter.setOnCityClickListener(new OnCityClickListener() {
							
							@Override
							public void onCityClick(String id, String name, String baoming, String tel) {
								back(id, name ,baoming, tel);
							}

							@Override
							public void onLocateClick() {
								// A tap on the locate entry sets state 111 and restarts location;
								// if location was off, only the state changes.
								mCityAdapter.updateLocateState(111, null);
								if (locationService != null) {
									locationService.start();
								}
								
							}
						});
						
						// Sorted ignoring case so the bar shows letters in order whatever order
						// the keys arrived in.
						Arrays.sort(pingyindexArr,String.CASE_INSENSITIVE_ORDER);
						SideLetterBar mLetterBar = new SideLetterBar(CityPickActivity.this, pingyindexArr);
						RelativeLayout.LayoutParams relLayoutParams = 
                                new RelativeLayout.LayoutParams( 
                                ViewGroup.LayoutParams.WRAP_CONTENT, 
                                ViewGroup.LayoutParams.WRAP_CONTENT); 
						// Each reply builds a new bar, so the previous one is removed first;
						// otherwise bars would stack on every resume.
						if (mSideLetterBar != null) {
							rllSideLetterBar.removeView(mSideLetterBar);
						}
						mSideLetterBar = mLetterBar;
						rllSideLetterBar.addView(mLetterBar, relLayoutParams); 
						TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
						mLetterBar.setOverlay(overlay);
						mLetterBar.setOnLetterChangedListener(new OnLetterChangedListener() {
							
							@Override
							public void onLetterChanged(String letter) {
								// Jumps the main list to the row the adapter reports for the
								// touched letter.
								int position = mCityAdapter.getLetterPosition(letter);
								mListView.setSelection(position);
								
							}
						});
						
						// Only on the cookie-store path: the session id and the server's city
						// cookies are copied into preferences, so later calls send the Cookie
						// header instead. The city name is URL-decoded first; if decoding fails
						// the raw value is kept.
						if (strPhpSessid.equalsIgnoreCase("")){
							List<Cookie> ltCookie = myCookieStore.getCookies();
							for(Cookie cookie:ltCookie){
								if (cookie.getName().contains("PHPSESSID")){
									String phpsessid = cookie.getValue();
									SharedPreferences.Editor editor = getSharedPreferences("phpsessid", MODE_PRIVATE).edit();
										editor.putString("php_sessid", phpsessid);
										editor.commit();
								} else if (cookie.getName().contains("city_id")){
									String strCityId = cookie.getValue();
									SharedPreferences.Editor editor = getSharedPreferences("citys_id", MODE_PRIVATE).edit();
										editor.putString("city_id", strCityId);
										editor.commit();
								} else if (cookie.getName().contains("city_name")){
									String strCityName = cookie.getValue();
									try {
										strCityName = URLDecoder.decode(strCityName,"UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									SharedPreferences.Editor editor = getSharedPreferences("citys_id", MODE_PRIVATE).edit();
										editor.putString("city_name", strCityName);
										editor.commit();
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			
		});
	}
	
	/**
	 * 根据输入内容搜索对应城市
	 * @param keyword
	 */
	private List<City> SearchCity(String keyword) {
		List<City> tmpCityList = new ArrayList<City>();
        
		int iCityiesLen = mAllCities.size();
		// Matches a city when its name contains the keyword or the pinyin from characterParser
		// starts with it; both tests are case-sensitive. The scan starts at index 3, so the first
		// three sorted cities are not checked.
		for (int i=3;i<iCityiesLen;i++){
			String strCityId = mAllCities.get(i).getCityId();
			String strCityName = mAllCities.get(i).getName();
			String strPinyin = mAllCities.get(i).getPinyin();
			String strBaoMingUrl = mAllCities.get(i).getBaoMingUrl();
			String strBaoMingTel = mAllCities.get(i).getBaoMingTel();
			if ((strCityName.indexOf(keyword.toString()) != -1 || characterParser.getSelling(strCityName).startsWith(keyword.toString()))) {
				City citye = new City(strCityId,strCityName,strPinyin,strBaoMingUrl,strBaoMingTel);
				tmpCityList.add(citye);
			}
		}
		return tmpCityList;
	}
	
	/**
	 * Exact name match ignoring case, over the same range as SearchCity; before any reply
	 * mAllCities is empty and this returns false.
	 */
	private boolean SearchByCityName(String parmCity) {
		int iCityiesLen = mAllCities.size();
		for (int i=3;i<iCityiesLen;i++) {
			String strCityName = mAllCities.get(i).getName();
			if (strCityName.equalsIgnoreCase(parmCity)){
				return true;
			}
		}
		return false;
	}

	@SuppressLint("CommitPrefEdits")
	private void back(String cityId , String cityName, String baoMingUrl,String baoMingTel) {
		// A pick is applied only for a name in the current list; otherwise nothing is saved, and
		// the toast shows only when a recent pick exists.
		boolean bCityIsExist = SearchByCityName(cityName);
		if (bCityIsExist) {
			City city = new City(cityId,cityName,"",baoMingUrl,baoMingTel);
			SharedPreferences sp =getSharedPreferences("citys_id",Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			if(lList.size()!=0){
				List<String> tmpListCityName = new ArrayList<String>();
				for (int i=0;i<lList.size();i++){
					String tmpCityName = lList.get(i).getName();
					tmpListCityName.add(tmpCityName);
				}
				// A repeated name is removed and appended again, so it becomes the latest entry
				// instead of a duplicate.
				if(tmpListCityName.contains(cityName)){
					int tmpIndex = tmpListCityName.indexOf(cityName);
					lList.remove(tmpIndex);
					lList.addElement(city);
				}else{
					lList.addElement(city);
				}
			}else{
				lList.addElement(city);
			}
			
			// The unsuffixed keys hold the current city, which GetData puts in the Cookie header;
			// the numbered slots hold lList in order for initView.
			editor.putString("city_id", cityId);
			editor.putString("city_name", cityName);
			editor.putString("city_bao_ming",baoMingUrl);
			editor.putString("city_bao_ming_tel",baoMingTel);
			int hisnum =lList.size();
			// Slots beyond hisnum from a longer earlier list may remain, but readers stop at
			// historynum.
			editor.putInt("historynum", hisnum);
			for(int i = 0 ;i<hisnum;i++){
				editor.putString("city_id"+i, lList.get(i).getCityId());
				editor.putString("city_name"+i, lList.get(i).getName());
				editor.putString("city_bao_ming"+i,lList.get(i).getBaoMingUrl());
				editor.putString("city_bao_ming_tel"+i,lList.get(i).getBaoMingTel());
			}
			editor.commit();
			
			// The signup URL is also stored on its own in a separate preference file.
			SharedPreferences sp2 = getSharedPreferences("bao_min_url2", Context.MODE_PRIVATE);
			Editor editor2 = sp2.edit();
			editor2.putString("bao_min_urll", baoMingUrl);
			editor2.commit();

			Intent intent = new Intent(getBaseContext(),Main_FA.class);
    		startActivity(intent);
		} else {
			int iHistoryLen = lList.size();
			if (iHistoryLen > 0){
				ToastUtils.showToast(getBaseContext(), "当前城市尚未开通!");
			} 
		}
	}

	/**
	 * For the back key, goes to the home screen only when a city has been picked, as the header
	 * button does; it returns false in both branches and does not call super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			int iHistoryLen = lList.size();
			if (iHistoryLen > 0){
				Intent intent = new Intent(getBaseContext(),Main_FA.class);
	    		startActivity(intent);
			}else{
				ToastUtils.showToast(getBaseContext(), "请选择城市");
			}
			return false;
		}
		return false;
		
	}
	
	/**
	 * Orders cities by the first character of their pinyin only; an empty pinyin would make
	 * substring throw.
	 */
	private class CityComparator implements Comparator<City> {

		@Override
		public int compare(City lhs, City rhs) {
			String lhsLetter = lhs.getPinyin().substring(0, 1);
			String rhsLetter = rhs.getPinyin().substring(0, 1);
			return lhsLetter.compareTo(rhsLetter);
		}
	}
}
