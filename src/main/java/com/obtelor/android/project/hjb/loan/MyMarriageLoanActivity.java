/*
 * Shows the user's marriage-loan screen: the available balance, plus either an introduction panel
 * or the list of past applications, all filled from one JSON request. GetData runs on every
 * onResume and on pull-to-refresh. Its success handler writes the balance to gAvailBalance and the
 * text view. When the response's return value is "1", it also rebuilds dataList and a new
 * MyLoanAdapter. onClick passes gAvailBalance to the application screen, and passes gBaoMingUrl
 * (built in InitViews from an extra plus the saved mobile) to a web view.
 */
package com.obtelor.android.project.hjb.loan;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.loan.apply.ApplyMarriageLoanActivity;
import com.obtelor.android.project.hjb.loan.detail.LoanDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMarriageLoanActivity extends Activity implements View.OnClickListener{
	
	LinearLayout llAboutLoan;
	
	RelativeLayout rllAboutLoan;
	
	Button btnAboutLoan;
	
	RelativeLayout rllApplyMarriageLoan;
	
	TextView txtAvailBalance;
	
	/**
	 * Its refresh listener calls GetData, and the onFinish of each request ends the refresh
	 * indicator.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	/**
	 * Replaced, not appended to, on each successful load with return "1", so it reflects only the
	 * latest response.
	 */
	List<HashMap<String,String>> dataList;
	
	MyLoanAdapter myLoanadapter;
	
	ListView lsvMyLoan;
	
	NetReceiver mReceiver = new NetReceiver();
	
	IntentFilter mFilter = new IntentFilter(); 
	
	/**
	 * Holds the last keyong value received. It stays empty until a request succeeds, and it is
	 * what the apply button forwards.
	 */
	private String gAvailBalance = "";
	
	/**
	 * Built once in InitViews, so a later login or logout does not change it while this activity
	 * lives.
	 */
	private String gBaoMingUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_marriage_loan);
		
		ImageView img_back = (ImageView) this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	MyMarriageLoanActivity.this.finish();  
            }  
        });
	
		InitViews();
	}
	
	private void InitViews() {
		
		//用户信息获取
		SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
        String strUser = sp.getString("my_mobile", "");
        // The saved mobile becomes a query string: a saved value "u1" gives "?username=u1", and an
        // empty value still gives "?username=".
        strUser = "?username=" + strUser;
        
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, mFilter);
		
        Intent it = this.getIntent();
        gBaoMingUrl = it.getStringExtra("bao_ming_url");
		gBaoMingUrl = gBaoMingUrl + strUser;
        
        //关于婚嫁贷
        llAboutLoan = (LinearLayout)this.findViewById(R.id.ll_about_loan);
        rllAboutLoan = (RelativeLayout)this.findViewById(R.id.rll_about_loan);
        
        btnAboutLoan = (Button)this.findViewById(R.id.btn_about_loan);
        btnAboutLoan.setOnClickListener(this);
        
        //可用额度
        txtAvailBalance = (TextView)this.findViewById(R.id.txtAvailBalance);
        
        //下拉刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Only a pull from the top triggers a refresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            	
            	GetData();
            }
        });
        
        lsvMyLoan = (ListView)this.findViewById(R.id.my_loan_list);
        
        lsvMyLoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position indexes straight into dataList, which is the same list the current
				// adapter shows, so row n opens the detail for entry n's apply_id.
				HashMap<String, String> map = dataList.get(position); 
				
				Intent intent = new Intent(MyMarriageLoanActivity.this, LoanDetailActivity.class);
				intent.putExtra("id", map.get("apply_id"));
				startActivity(intent);
			}
		});    	
        
        //申请婚嫁贷
        rllApplyMarriageLoan = (RelativeLayout)this.findViewById(R.id.apply_marriage_loan);
        rllApplyMarriageLoan.setOnClickListener(this);
    }
	
    @Override
    protected void onResume() {
    	super.onResume();
    	//统计时长
        MobclickAgent.onResume(this);
    	// Loading here refreshes the balance and list every time the user returns to this screen,
    	// for example after the application screen.
    	GetData();
    }
    
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MyMarriageLoanActivity.this);
	}
    
    @Override  
    protected void onDestroy() {  
        unregisterReceiver(mReceiver);  
        super.onDestroy();  
    } 
    
    
    private void GetData(){
    	
    	AsyncHttpUtils client = new AsyncHttpUtils(this);
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=marriageloan" + "&post_type=json" + "&api_version=1.0";
        client.get(url,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    
                        // Failures are only logged, so the balance and list keep their previous
                        // content.
                        error.printStackTrace();
                    }
                    @Override
                    public void onFinish() {
                        // In this HTTP library, onFinish runs after both success and failure, so
                        // the pull-to-refresh indicator is always released.
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    
                        // Only a 200 status is parsed; other success codes leave the screen
                        // unchanged.
                        if (statusCode == 200) {
                            String result = new String(responseBody);
                            
                            try {
								JSONObject jsonObject = new JSONObject(result);
								
								//可用额度
								String strAvailBanace = jsonObject.optString("keyong");
								
								gAvailBalance = strAvailBanace;
								txtAvailBalance.setText(strAvailBanace);
								
								//return等于1，表示“我的婚嫁贷”
								String strRetValue = jsonObject.optString("return");
								
								// "1" shows the application list and hides the introduction, and
								// "0" does the reverse. Any other value leaves visibility
								// unchanged, although the balance above has already been updated.
								if(strRetValue.equalsIgnoreCase("1")){
									
									llAboutLoan.setVisibility(View.GONE);
									rllAboutLoan.setVisibility(View.VISIBLE);
									
									JSONObject jsonObject2 = jsonObject.optJSONObject("item");
									
									//申请列表
									JSONArray jsonApplyArray = jsonObject2.optJSONArray("shenqinglist");
									
									int itemNums = jsonApplyArray.length();
									
									// A fresh list and adapter replace the old ones, so rows from
									// a previous load never linger.
									dataList = new ArrayList<HashMap<String,String>>();
									
									for(int i=0; i<itemNums; i++){

										// Each field is read with optString, so a missing field
										// becomes an empty string in the map.
										JSONObject jsonItemsObject = jsonApplyArray.optJSONObject(i);
										
										//申请ID
										String item_Id = jsonItemsObject.optString("id");
										
										//卖家名称
										String item_SellerName = jsonItemsObject.optString("sname");
										
										//成交金额
										String item_DealAmount = jsonItemsObject.optString("dealamount");
										
										//申请时间
										String item_ApplyTime = jsonItemsObject.optString("applytime");
										
										//申请状态
										String item_Status = jsonItemsObject.optString("status");
										
										HashMap<String, String> map = new HashMap<String, String>();
										
										map.put("apply_id", item_Id);
										map.put("apply_seller_name", item_SellerName);
										map.put("apply_deal_amount", item_DealAmount);
										map.put("apply_apply_time", item_ApplyTime);
										map.put("apply_status", item_Status);
													
										dataList.add(map);
									}
									
									// Built with this activity as context, which the MyLoanAdapter
									// constructor requires because it casts the context to this
									// class.
									myLoanadapter = new MyLoanAdapter(MyMarriageLoanActivity.this, dataList);  
									lsvMyLoan.setAdapter(myLoanadapter);
									
							        mPullRefreshScrollView.onRefreshComplete();
							        
								}else if(strRetValue.equalsIgnoreCase("0")){
									
									llAboutLoan.setVisibility(View.VISIBLE);
									rllAboutLoan.setVisibility(View.GONE);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        }
                    }
                });
    }
    
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.btn_about_loan:
				
				Intent intent = new Intent(this, WebViewActivity.class);
				// Opens the URL built in InitViews, which carries the saved mobile as the username
				// parameter.
				intent.putExtra("path", gBaoMingUrl);
				startActivity(intent);
				
				break;
				
			case R.id.apply_marriage_loan:
				
				Intent intent2 = new Intent(this, ApplyMarriageLoanActivity.class);
				// Forwards the last loaded balance, or an empty string if no load has succeeded
				// yet.
				intent2.putExtra("avail_balance", gAvailBalance);
				startActivity(intent2);
				
				break;
		}
	}
}
