/*
 * Shows a paged, refreshable list of discount merchants for a title, an endpoint and an optional
 * tag taken from the launching intent, with search and back-to-top controls. onCreate reads stored
 * credentials and intent extras into package fields, then wires the views. onResume installs a
 * fresh PageListViewAdapter2 backed by DemoPageReuqest2, which reads those fields and writes list
 * state back. A new intent updates the same fields in onNewIntent, and the next onResume rebuilds
 * the list, in search mode when isfromsearch is set. Tapping a row opens MenuDiscountDetailList
 * for that merchant.
 */
package com.obtelor.android.project.hjb.discount;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.king.refresh.widget.PageAndRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class MenuDiscountList extends Activity implements View.OnClickListener{
	
	/**
	 * Chooses flagTypeOfSearch on every onResume: true gives mode 1 (search), false gives mode 0.
	 */
	private boolean isfromsearch;
	public Button toTopBtn;
	String retPath;
	String retTitle;
	public PageListViewAdapter2 mAdapter;
	public PageAndRefreshListView mListView;
	/**
	 * Footer row shown after the last page; DemoPageReuqest2 removes it and adds it back.
	 */
	LinearLayout appendItemLine;
	TextView tvBootomTips;
	String gMobile;
	String gPwd;
	public int flagTypeOfSearch = 0;    //默认为0,搜索为1
	public TextView txtTips;
	String retTagId = "";
	String retKeyWord = "";
	/**
	 * True once the default listing has returned items; an empty search result then switches back
	 * to the default listing.
	 */
	public boolean isFirstEmpty = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_discount_list);
			
        ImageView img_back = (ImageView)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener(){   
         
          @Override
          public void onClick(View v) {
        	
             finish();
          }

       });
	        
	    // Stored credentials default to empty strings, which leaves them out of the request
	    // parameters.
	    SharedPreferences spf =this.getSharedPreferences("myuser", Context.MODE_PRIVATE);
	    gMobile = spf.getString("my_mobile", "");
	    gPwd = spf.getString("my_password", "");
        
		Intent intent = getIntent();
		retTitle = intent.getStringExtra("title");
		retPath = intent.getStringExtra("path");
		retTagId = intent.getStringExtra("tag_id");
		isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		
		// The keyword applies only to intents marked as coming from search; otherwise it is
		// cleared.
		if(isfromsearch){
			retKeyWord = intent.getStringExtra("searchtxt");
		}else{
			retKeyWord = "";
		}
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_titles);
		txtTitle.setText(retTitle);

		initView();
		initListView();
		
	}
    
	//列表视图控制
	private void setListViewPos(int pos) {
		// Smooth scrolling needs API 8 (FROYO); older versions jump straight to the row.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		}

	}
	
	private void initView(){
		
		txtTips = (TextView)findViewById(R.id.txtTips);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);
		
		ImageView imageSrch = (ImageView)findViewById(R.id.imgSearch);
		imageSrch.setOnClickListener(new View.OnClickListener(){   
	         
	          @Override
	          public void onClick(View v) {
	        	 
	          Intent intent = new Intent(MenuDiscountList.this, ShowSearchActivity.class);
	          intent.putExtra("SearchTag", 1);
	          intent.putExtra("title", retTitle);
	          intent.putExtra("path", retPath);
	          intent.putExtra("tag_id", retTagId);
		      startActivity(intent);
	             
	          }

	       });
	}

	private void initListView() {
		mListView = (PageAndRefreshListView) findViewById(R.id.page_list);
		
		mListView.setPageDemandingEnable(true);
		mListView.setRefreshable(true);
        
		// Inflated once and reused as the footer; UpDataBootomBarStatus sets its tip text.
		appendItemLine=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.appending_item_line, null);
		tvBootomTips =(TextView)appendItemLine.findViewById(R.id.bootom_tips);
		
		UpDataBootomBarStatus();
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	Intent it = new Intent(MenuDiscountList.this,MenuDiscountDetailList.class);
    			// List positions run one ahead of adapter items, so tapping position 1 opens item
    			// 0.
    			PostFanliSrch items = (PostFanliSrch) mAdapter.getItem(position-1);
    			it.putExtra("fanli_id", items.fanliID);
    			it.putExtra("fanli_title", items.fanliName);
    			it.putExtra("fanli_orders", items.fanliOrderNums);
    			startActivity(it);
            }
			
		});
		
	}
	
	//接收从搜索页面传来的值
	@Override
	protected void onNewIntent(Intent intent) {
		
		// Only fields change here; the list is rebuilt in onResume, which runs after onNewIntent.
		retTitle = intent.getStringExtra("title");
		retPath = intent.getStringExtra("path");
		retTagId = intent.getStringExtra("tag_id");
		isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		
		if(isfromsearch){
			retKeyWord = intent.getStringExtra("searchtxt");
		}else{
			retKeyWord = "";
		}
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_titles);
		txtTitle.setText(retTitle);
		 
		super.onNewIntent(intent);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// Each resume installs a new adapter and request service, so list contents are not kept
		// across resumes.
		if(!isfromsearch){
			flagTypeOfSearch = 0;
		}else{
			flagTypeOfSearch = 1;
		}

		mAdapter = new PageListViewAdapter2(this, new DemoPageReuqest2(this));
		
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//更新底部导航条
	public void UpDataBootomBarStatus(){
		
		// With a tag filter, the footer offers to show all merchants: tapping it clears the tag
		// and reloads the default listing. Without a tag, the footer is a grey end-of-list tip
		// that cannot be clicked.
		if(!retTagId.equalsIgnoreCase("")){
			
			tvBootomTips.setTextColor(Color.rgb(255, 118, 102));
		    tvBootomTips.setBackgroundResource(R.drawable.textview_border);
		    tvBootomTips.setText("查看全部商家");
		    tvBootomTips.setOnClickListener(new View.OnClickListener(){
	        
		    	@Override
			    public void onClick(View v) {
			    		  
				    	flagTypeOfSearch = 0;
				        retTagId = "";
				        
						mAdapter = new PageListViewAdapter2(MenuDiscountList.this, new DemoPageReuqest2(MenuDiscountList.this));
						mListView.setAdapter(mAdapter); 
			    			      	 				
			    }
		    });
			
		}else{
		
		    tvBootomTips.setTextColor(Color.rgb(121, 121, 121));
		    tvBootomTips.setBackgroundResource(R.drawable.textview_border_1);
		    tvBootomTips.setText("已经到底啦!");
		    tvBootomTips.setClickable(false);	
		}
	}
  
}
