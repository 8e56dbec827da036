/*
 * Shows a title and an expandable list of offers for a hotel. Both are built from the title and
 * three parallel string arrays in the launching intent's extras, and the rows are drawn by
 * TeHuiAdapter. The first row is opened after a 100 ms delay. A NetReceiver is registered for
 * connectivity broadcasts in onCreate and removed in onDestroy. Resume and pause are reported to
 * the Umeng analytics agent.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub2;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailSub2Activity extends Activity {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	NetReceiver mReceiver=new NetReceiver();
	IntentFilter mFilter=new IntentFilter();
	
	TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel_detail_sub2);
		// This is the same action string as ConnectivityManager.CONNECTIVITY_ACTION.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(mReceiver,mFilter);
		
		ImageView img_back=(ImageView) this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		this.InitViews();
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/** 初始化设置 */
	private void InitViews() {
		
		txtTitle=(TextView)findViewById(R.id.txt_tips);
		
		// getExtras returns null when the intent carries no extras, and the calls below would then
		// throw a NullPointerException.
		Bundle bundle = getIntent().getExtras();
		String strTitle = bundle.getString("title");
		txtTitle.setText(strTitle);
		
		// The three arrays are read as parallel arrays indexed by the loop over arrayTitle. With 3
		// titles but only 2 subtitles, i=2 throws ArrayIndexOutOfBoundsException.
		String[] arrayTitle = bundle.getStringArray("discount_title_array");
		String[] subArrayTitle = bundle.getStringArray("discount_title_sub_array");
		String[] arrayContent = bundle.getStringArray("discount_content_array");

        List<TeHuiInfo> teHuiList=new ArrayList<TeHuiInfo>();
        for(int i=0;i<arrayTitle.length;i++){
        	TeHuiInfo tHuiItem=new TeHuiInfo();
        	tHuiItem.setTitle(arrayTitle[i]);
        	tHuiItem.setSubTitle(subArrayTitle[i]);
        	tHuiItem.setContent(arrayContent[i]);
        	teHuiList.add(tHuiItem);
        }
        TeHuiAdapter arrayAdapter = new TeHuiAdapter(this,R.layout.view_row, teHuiList);

        final ExpandableLayoutListView expandableLayoutListView=(ExpandableLayoutListView) findViewById(R.id.listview);
        expandableLayoutListView.setAdapter(arrayAdapter);       
        //默认展开第一项
        Handler handler = new Handler();
        // Row views do not exist until the list lays out. If the list is empty or row 0 is not
        // attached yet, getChildAt(0) is null. The exception is then caught and printed, and every
        // row stays collapsed.
        handler.postDelayed(new Runnable(){
            public void run() {
            	try {  
                    //显示第一项(position从0开始)  
                    ExpandableLayoutItem currentExpandableLayout = (ExpandableLayoutItem) ((ExpandableLayoutListView)findViewById(R.id.listview)).getChildAt(0).findViewWithTag(ExpandableLayoutItem.class.getName());  
                    currentExpandableLayout.show();  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            }
       }, 100);
	}

	//友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

}
