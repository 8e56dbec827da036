/*
 * Shows the signed-in user's orders on four swipeable tabs, each holding a pull-to-refresh list,
 * and lets a row be cancelled. Each tab index maps to a status filter sent to the order API: tab 0
 * sends no status, and tabs 1, 2 and 3 send 0, 1 and 5. GetData posts the stored mobile and
 * password, turns the returned "list" array into one string map per row, and puts a new
 * MyOrderListAdapter on the list that matches the status. cur_temp holds the tab in view, and
 * resume, page changes and pull-down all reload that tab. PostCancelOrder reloads it again after
 * the server confirms.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Registered for connectivity changes in InitViews and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
    /**
     * Read once in InitViews from the "myuser" preferences, with "" when absent, then sent with
     * every request and copied into each row map.
     */
    private String gMobile; 
    private String gPassword;
    
	private ViewPager vpViewPager = null;
	private List<View> views = null;
	/**
	 * Pixel width of the cursor drawable, set in initCursor and used as the step unit for the
	 * tab-change animation.
	 */
	private int cursorWidth;
	private int offset; // 游标偏移量
	/**
	 * Last selected page; the cursor animation starts from it, then it is overwritten with the new
	 * position.
	 */
	private int originalIndex = 0; // 初始页下标值
	private ImageView cursor = null; // 游标页
	private Animation animation = null; // 游标页面移动动画
	
	private PullToRefreshListView ptrListview0 = null;
	private PullToRefreshListView ptrListview1 = null;
	private PullToRefreshListView ptrListview2 = null;
	private PullToRefreshListView ptrListview3 = null;
	
	/**
	 * Current tab index, 0–3, that onResume, pull-down and cancel use to choose which status to
	 * reload.
	 */
	public int cur_temp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);     
		setContentView(R.layout.activity_my_order);
		
		/*******************************************************************************
		 * 标题栏
		 ********************************************************************************/	
    	ImageView img_back = (ImageView) findViewById(R.id.imgBack);
    	// Sets the static Main_FA.isToMy flag before going back to Main_FA, then finishes this
    	// screen; onKeyDown repeats the same steps for the hardware back key.
    	img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Main_FA.isToMy = true;
            	Intent person = new Intent(MyOrderActivity.this, Main_FA.class);
                MyOrderActivity.this.startActivity(person);
                MyOrderActivity.this.finish();
            }
        });
    	
		//实例化控件并初始化参数
        InitViews();
    }
    
    
    /**
     * Must run after setContentView, because it looks up the tab labels, pager and cursor in the
     * inflated layout. Each of the four page layouts is inflated without a parent and handed to
     * the pager, and each page's list is found by its own ID. Every list only pulls from the
     * start, so only pull-down refreshes can happen.
     */
    private void InitViews() {
    	
		//注册网络监听
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
		SharedPreferences sp = getSharedPreferences("myuser", MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
	    gPassword = sp.getString("my_password", "");
    	
		TextView tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag1.setOnClickListener(this);
		TextView tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag2.setOnClickListener(this);
		TextView tvTag3 = (TextView) findViewById(R.id.tvTag3);
		tvTag3.setOnClickListener(this);
		TextView tvTag4 = (TextView) findViewById(R.id.tvTag4);
		tvTag4.setOnClickListener(this);
		
		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_1,
				null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_2,
				null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_3,
				null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_4,
				null));
		
		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setCurrentItem(originalIndex);
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Passes the page count (4) so the cursor is sized and placed for four equal tab slots.
		initCursor(views.size());
		
		MyPagerAdapter myPagerAdapter = (MyPagerAdapter) vpViewPager.getAdapter();
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		View v3 = myPagerAdapter.getItemAtPosition(2);
		View v4 = myPagerAdapter.getItemAtPosition(3);
		
		// 获取到PullToRefreshListView
		ptrListview0 = (PullToRefreshListView) v1.findViewById(R.id.ptrlvALL);
		// ptrListview0 to ptrListview3 line up with GetData statuses -1, 0, 1 and 5, and with tabs
		// 0 to 3.
		ptrListview0.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview0.setOnRefreshListener(new MyOnRefreshListener(ptrListview0));
		
		ptrListview1 = (PullToRefreshListView) v2.findViewById(R.id.ptrlvEntertainmentNews);
		ptrListview1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview1.setOnRefreshListener(new MyOnRefreshListener(ptrListview1));
		
		ptrListview2 = (PullToRefreshListView) v3.findViewById(R.id.ptrlvFinanceNews);
		ptrListview2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview2.setOnRefreshListener(new MyOnRefreshListener(ptrListview2));
		
		ptrListview3 = (PullToRefreshListView) v4.findViewById(R.id.ptrlvFinanceNews2);
		ptrListview3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview3.setOnRefreshListener(new MyOnRefreshListener(ptrListview3));
    }
    
    /**
     * Reloads the visible tab on every resume, including the first show after onCreate, where
     * cur_temp is 0 and GetData(-1) asks for all orders.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	
    	switch (cur_temp) {
		case 0:
			GetData(-1);
			break;
		case 1:
			GetData(0);
			break;
		case 2:
			GetData(1);
			break;
			
		case 3:
			GetData(5);
				break;
		default:
			break;
		}
    	
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }

    /**
     * Unregisters before super.onDestroy so the receiver registered in InitViews does not outlive
     * the activity.
     */
    @Override
    protected void onDestroy() {
    	unregisterReceiver(mReceiver);
    	super.onDestroy();
    }  
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		/**
		 * Slides the cursor from the old tab's x to the new one's, records the new tab, and
		 * schedules that tab's data load one second later. The steps grow as 1, 2.1 and 3.3 cursor
		 * widths. For a 60 px cursor, one=60, two=126 and three=198, so going from tab 3 to tab 1
		 * translates from 198 to 60. A start at tab 0 uses offset as its from-x, while an end at
		 * tab 0 uses 0.
		 */
		@Override
		public void onPageSelected(final int position) {
			int one = cursorWidth;// 页卡1 -> 页卡2 偏移量
			int two = (int) (cursorWidth * 2.1);// 页卡1 -> 页卡3 偏移量
			int three = (int) (cursorWidth * 3.3); 

			switch (position) {
			case 0:
				cur_temp = 0;
				
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				cur_temp = 1;
				
				if (originalIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				}
				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				cur_temp = 2;
				
				if (originalIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				}
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				cur_temp = 3;
				
				if (originalIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				}
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				}
				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			default:
				break;
			}
			// Fill-after keeps the cursor at the animation's end x, so the next animation can
			// start from where this one left it.
			animation.setFillAfter(true);
			cursor.startAnimation(animation);
			// Updated before the delayed load so the next page change animates from this position.
			originalIndex = position;
			
			Handler hander = new Handler();
			// The Runnable captures the final position rather than cur_temp, so it loads the page
			// that was selected even if the user has swiped again within the second. It uses the
			// same tab-to-status map as onResume.
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (position) {
					case 0:
						GetData(-1);
						break;
					case 1:
						GetData(0);
						break;
					case 2:
						GetData(1);
						break;
					case 3:
						GetData(5);
						break;
					default:
						break;
					}
				}
			}, 1000);
			
		}
	}

	/**
	 * Each tab label moves the pager to its page and sets cur_temp directly. The cursor move and
	 * data load come from the page-change listener when the page actually changes.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tvTag1:
			vpViewPager.setCurrentItem(0);
			cur_temp = 0;
			
			break;
		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);
			cur_temp = 1;
			
			break;
		case R.id.tvTag3:
			vpViewPager.setCurrentItem(2);
			cur_temp = 2;
			
			break;
		case R.id.tvTag4:
			vpViewPager.setCurrentItem(3);
			cur_temp = 3;
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Pull-down stamps the list header with the current date and time, then reloads the tab held
	 * in cur_temp. Pull-up does nothing.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		private PullToRefreshListView mPtflv;
		
		public MyOnRefreshListener(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			switch (cur_temp) {
			case 0:
				GetData(-1);
				break;
			case 1:
				GetData(0);
				break;
			case 2:
				GetData(1);
				break;
				
			case 3:
				GetData(5);
					break;
			default:
				break;
			}
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	}	
	
	// 初始化游标动画
			public void initCursor(int tagNum) {
				// Decodes the cursor drawable only to read its width. The offset centres the
				// cursor within one tab slot: on a 1080 px screen with 4 tabs and a 60 px cursor,
				// each slot is 270 and offset is (270-60)/2 = 105. The matrix then shifts by
				// offset-10 plus one slot per originalIndex, which gives x = 95 at index 0.
				cursorWidth = BitmapFactory.decodeResource(getResources(),
						R.drawable.cursor).getWidth();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				offset = (dm.widthPixels / tagNum - cursorWidth) / 2;
				cursor = (ImageView) findViewById(R.id.ivCursor);
				Matrix matrix = new Matrix();
				matrix.setTranslate(offset-10 + dm.widthPixels / tagNum
						* originalIndex, originalIndex);
				cursor.setImageMatrix(matrix);
			}
			
			/**
			 * Fetches one status filter of the user's orders and shows them on the matching list.
			 * -1 leaves out the status parameter, and 0, 1 and 5 are sent as "status". Both the
			 * success and failure paths end the list's refresh spinner through either setAdapter
			 * plus onRefreshComplete or completeRefresh. A status outside -1, 0, 1 and 5 still
			 * sends a request but updates no list.
			 */
			public void GetData(int parmStatus) {
				String api_url = "";
				AsyncHttpUtils client = new AsyncHttpUtils(MyOrderActivity.this);
				api_url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=myorder&post_type=json&api_version=1.0";
		        RequestParams params = new RequestParams();  
		        
		        if (parmStatus != -1) {
		        	params.put("status", String.valueOf(parmStatus));
		        }
		        params.put("mobile", gMobile);
		        params.put("pwd", gPassword);
		        
		        client.post(api_url, params, new AsyncHttpResponseHandler() {
		            
		        	@Override
		        	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        		error.printStackTrace();
		        		completeRefresh(parmStatus);
		        	}
					
		        	@Override
		        	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        		// Only an HTTP 200 body is parsed. The bytes are decoded with the platform
		        		// default charset.
		        		if(statusCode ==  200) {
		        			String result = new String(responseBody);
			        		try {
			        			JSONObject jsonObject = new JSONObject(result);
			        			JSONArray jsonArray = jsonObject.getJSONArray("list");
			        			
			        			int itemNums = jsonArray.length();
								JSONObject jsonItemObject = null;
								DecimalFormat df = new DecimalFormat("0.00");
								
								List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
								for(int i = 0; i < itemNums; i++) {
									
									jsonItemObject = jsonArray.getJSONObject(i);
									
									HashMap<String,String> map = new HashMap<String, String>();
									
									// order_type picks the row layout. "jg" rows get group_id
									// "jingang" and a schedule-style title, "hc" rows get "hunche"
									// and a name-and-colour title, and any other type gets only
									// the common keys set after the branch.
									String strOrderGroupType = jsonItemObject.getString("order_type");
									if (strOrderGroupType.equalsIgnoreCase("jg")) {
										map.put("group_id", "jingang");
										
										String strPersonName = jsonItemObject.getString("name");
										map.put("pson_name", strPersonName);
										
										String strPersonType = jsonItemObject.getString("stype");
										map.put("pson_type", strPersonType+"  ");
										
										String strOrderType = jsonItemObject.getString("ytype");
										String strBeginTime = jsonItemObject.getString("begin_time");
										String strEndTime = jsonItemObject.getString("end_time");
										String strCity = jsonItemObject.getString("city_name");
										map.put("car_category", "");
										String tmp = "";
										// The title joins ytype, then " ( begin_time - end_time
										// )", then city_name, with no space before the city.
										tmp = tmp + strOrderType;
										tmp = tmp + " ( ";
										tmp = tmp + strBeginTime;
										tmp = tmp + " - ";
										tmp = tmp + strEndTime;
										tmp = tmp + " )";
										tmp = tmp + strCity;
										map.put("order_name", tmp);
										
										String strPrice = jsonItemObject.getString("yuding_price");
										String strPriceType = jsonItemObject.getString("zhifu_type");
										map.put("order_zhifu", strPriceType);
										// The displayed price is "¥ " plus yuding_price, four
										// spaces, then zhifu_type, all taken as sent by the
										// server.
										String tmp2 = "¥ ";
										tmp2 = tmp2 + strPrice;
										tmp2 = tmp2 + "    ";
										tmp2 = tmp2 + strPriceType;
										map.put("order_price", tmp2);
										map.put("check_dingjing", jsonItemObject.getString("kedingjin"));
										map.put("check_quankuan", jsonItemObject.getString("kequankuan"));
										
									}  else if (strOrderGroupType.equalsIgnoreCase("hc")) {
										map.put("group_id", "hunche");
										
										String strCarName = jsonItemObject.getString("name");
										map.put("pson_name", strCarName);
										
										map.put("pson_type", "");
										String strCarColor = jsonItemObject.getString("ctype");
										String strCarCategory = jsonItemObject.getString("stype");
										map.put("car_category", strCarCategory);   //汽车类型
										String tmp = "";
										tmp = tmp + strCarName;
										tmp = tmp + "(";
										tmp = tmp + strCarColor;
										tmp = tmp + ")";
										map.put("order_name", tmp);
										
										String strPrice = jsonItemObject.getString("price");
										String strCount = jsonItemObject.getString("count");
										// The server may send a literal "null" string or "" for
										// price, and both show as 0.00. Otherwise the unit price
										// is multiplied by count and formatted to two decimals:
										// price "12.5" with count "3" gives "37.50".
										if (strPrice.equalsIgnoreCase("null") || strPrice.equalsIgnoreCase("")) {
											strPrice = "0.00";
										} else {
											float fPrice = Float.parseFloat(strPrice);
											// A count that is not an integer throws
											// NumberFormatException. That exception is caught
											// below, so the whole page is dropped rather than just
											// this row.
											int iCount = Integer.parseInt(strCount);
											float fRsultPrice = fPrice * iCount;
											strPrice = df.format(fRsultPrice);
										}
										
										String strPriceType = jsonItemObject.getString("zhifu_type");
										map.put("order_zhifu", strPriceType);
										
										String tmp2 = "¥ ";
										tmp2 = tmp2 + strPrice;
										tmp2 = tmp2 + "    "; 
										tmp2 = tmp2 + strPriceType;
										map.put("order_price", tmp2);
										String strKeDingjing = jsonItemObject.getString("kedingjin");
										// The deposit and full-payment flags also arrive as "null"
										// or "" at times, and these are normalised to "0" for the
										// adapter.
										if (strKeDingjing.equalsIgnoreCase("null") || strKeDingjing.equalsIgnoreCase("")) {
											strKeDingjing = "0";
										}
										map.put("check_dingjing", strKeDingjing);
										
										String strKeQuankuan = jsonItemObject.getString("kequankuan");
										if (strKeQuankuan.equalsIgnoreCase("null") || strKeQuankuan.equalsIgnoreCase("")) {
											strKeQuankuan = "0";
										}
										map.put("check_quankuan", strKeQuankuan);
										
									}
									
									map.put("pson_id", jsonItemObject.getString("id")); 
									map.put("pson_dangqi", jsonItemObject.getString("dangqi"));
									map.put("pson_logo_url", jsonItemObject.getString("logo"));
									map.put("order_status", jsonItemObject.getString("status"));
									
									// The credentials ride along in every row map under "mobile"
									// and "password", so the adapter gets them with the row.
									map.put("mobile", gMobile);
									map.put("password", gPassword);
									
									list.add(map);
								}
								
								// A new adapter replaces the list's contents rather than
								// appending, so each refresh shows exactly the server's current
								// list.
								MyOrderListAdapter adapter_order = new MyOrderListAdapter(MyOrderActivity.this, list);
								switch (parmStatus) {
									case -1:
										ptrListview0.setAdapter(adapter_order);
										ptrListview0.onRefreshComplete();
										break;
									case 0:
										ptrListview1.setAdapter(adapter_order);
										ptrListview1.onRefreshComplete();
										break;
									case 1:
										ptrListview2.setAdapter(adapter_order);
										ptrListview2.onRefreshComplete();
										break;
									case 5:
										ptrListview3.setAdapter(adapter_order);
										ptrListview3.onRefreshComplete();
										break;
									default:
										break;
								}
			        		} catch (JSONException e) {
			        			e.printStackTrace();
			        			completeRefresh(parmStatus);
			        		} catch (NumberFormatException e) {
			        			e.printStackTrace();
			        			completeRefresh(parmStatus);
			        		}
		        		}
		        	}
		        });
			}
			
			
			/**
			 * Uses the same status-to-list mapping as GetData, so any status added there must be
			 * added here too.
			 */
			private void completeRefresh(int parmStatus) {
				switch (parmStatus) {
					case -1:
						ptrListview0.onRefreshComplete();
						break;
					case 0:
						ptrListview1.onRefreshComplete();
						break;
					case 1:
						ptrListview2.onRefreshComplete();
						break;
					case 5:
						ptrListview3.onRefreshComplete();
						break;
					default:
						break;
				}
			}
			
			/**
			 * Posts a cancel for one order to the endpoint that matches its group ID, "jingang" or
			 * "hunche". Here parmStatus is a tab index, 0–3, not an API status. After a response
			 * whose "status" parses to 1, that index is mapped the same way as in onResume and the
			 * tab is reloaded. Any other group ID leaves api_url empty.
			 */
			public void PostCancelOrder(String parmOrderID, final int parmStatus, String parmGroupID) {
				String api_url = "";
				AsyncHttpUtils client = new AsyncHttpUtils(MyOrderActivity.this);
				
				if (parmGroupID.equalsIgnoreCase("jingang")) {
					api_url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=cancel_myorder&post_type=json&api_version=1.0";
				} else if (parmGroupID.equalsIgnoreCase("hunche")) {
					api_url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=cancel_myorder&post_type=json&api_version=1.0";
				}
				
				RequestParams params = new RequestParams();  
		        params.put("orderid", parmOrderID);
		        params.put("mobile", gMobile);
		        params.put("pwd", gPassword);
		        
		        client.post(api_url, params, new AsyncHttpResponseHandler() {
		            
		        	@Override
		        	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        		error.printStackTrace();
		        	}
					
		        	@Override
		        	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        		if(statusCode ==  200) {
		        			String result = new String(responseBody);
			        		try {
			        			JSONObject jsonObject = new JSONObject(result);
			        			String strStatus = jsonObject.getString("status");
			        			// A non-numeric "status" throws NumberFormatException, which this
			        			// catch block, catching only JSONException, does not handle.
			        			int iStatus = Integer.parseInt(strStatus);
			        			if(iStatus == 1) {
			        				// status = 1 成功，刷新当前页
			        				switch (parmStatus) {
									case 0:
										GetData(-1);
										break;
									case 1:
										GetData(0);
										break;
									case 2:
										GetData(1);
										break;
										
									case 3:
										GetData(5);
											break;
									default:
										break;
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
         * Only the first down event of the back key is handled: it flags Main_FA, opens it,
         * finishes, and returns true to consume the key. Repeats and other keys go to the default
         * handling.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean flag = true;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            	Main_FA.isToMy = true;
            	Intent person = new Intent(MyOrderActivity.this, Main_FA.class);
                MyOrderActivity.this.startActivity(person);
                MyOrderActivity.this.finish();
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
            return flag;
        }
}
