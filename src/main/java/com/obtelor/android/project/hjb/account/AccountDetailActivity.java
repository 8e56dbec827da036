/*
 * Shows the signed-in user's account history as a paged, pull-to-refresh list. onCreate reads the
 * stored mobile and password, then builds the list with an adapter backed by DemoPageReuqest3.
 * That request object reads those public fields for its request parameters and switches mListView
 * and txtTips when a response arrives. The back image finishes the activity, and resume and pause
 * are passed to the analytics agent.
 */
package com.obtelor.android.project.hjb.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.king.refresh.widget.PageAndRefreshListView;
import com.umeng.analytics.MobclickAgent;

public class AccountDetailActivity extends Activity
{
	public PageAndRefreshListView mListView;
	
	public PageListViewAdapter3 mAdapter;
	
	/**
	 * Shown in place of the list when the server returns an empty item array.
	 */
	public TextView txtTips;
	
	LinearLayout appendItemLine;
	
	/**
	 * Public because DemoPageReuqest3 sends them as the mobile and pwd parameters.
	 */
	public String gMobile;
	public String gPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_account_detail);
		
		ImageView img_back = (ImageView)this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Missing values default to empty strings; they are read before initListView, so the
		// fields are set before the request object can use them.
		SharedPreferences sp = getSharedPreferences("myuser",Context.MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPwd = sp.getString("my_password", "");
		
		initListView();
	}
	
	private void initListView()
	{
		txtTips = (TextView)findViewById(R.id.txtTips);
		// listView设置
		mListView = (PageAndRefreshListView)findViewById(R.id.page_list);

		// 能否自动加载下一页的功能
		mListView.setPageDemandingEnable(true);
		// 有自动刷新功能
		mListView.setRefreshable(true);

		// 请求服务设置-listview适配器
		mAdapter = new PageListViewAdapter3(this,
				new DemoPageReuqest3(this));
		mListView.setAdapter(mAdapter);

		// 增加将要显示的额外条目的显示样式
		appendItemLine = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.appending_item_line, null);
		// Removed before being added so the same footer view is not attached twice.
		mListView.removeFooterView(appendItemLine);
		mListView.addFooterView(appendItemLine, null, false);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
