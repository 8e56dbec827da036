/*
 * Lets the user edit three route places: gathering, on the way and arrival. The fields are
 * prefilled from the "place_1" to "place_3" extras. Tapping save returns the three texts to the
 * caller as "place_gather", "place_way" and "place_arrival", with result code 201, and finishes. A
 * connectivity receiver is registered while the screen exists, and the lifecycle hooks report
 * resume and pause to MobclickAgent.
 */
package com.obtelor.android.project.hjb.car.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.umeng.analytics.MobclickAgent;

public class RouteSetActivity extends Activity implements OnClickListener {
	EditText etPlaceGather, etPlaceWay, etPlaceArrival;
	RelativeLayout rlayoutSave;
    
	/**
	 * The caller must check for this code; the back arrow finishes without setting a result, so
	 * the caller then gets the default canceled result.
	 */
	private int resultCode = 201;
	
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_route);
		
		ImageView img_back=(ImageView)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}

        });
		
		InitViews();
	}
	
	private void InitViews(){
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mFilter);
        
		Intent intent1 = getIntent();
		String strPlace1 = intent1.getStringExtra("place_1");
		String strPlace2 = intent1.getStringExtra("place_2");
		String strPlace3 = intent1.getStringExtra("place_3");
		
		etPlaceGather = (EditText) findViewById(R.id.et_place_gather);
		// An empty extra leaves the field as defined in the layout.
		if (!strPlace1.equalsIgnoreCase("")) {
			etPlaceGather.setText(strPlace1);
		}
		
		etPlaceWay = (EditText) findViewById(R.id.et_place_way);
		if (!strPlace2.equalsIgnoreCase("")) {
			etPlaceWay.setText(strPlace2);
		}
		
		etPlaceArrival = (EditText) findViewById(R.id.et_place_arrival);
		if (!strPlace3.equalsIgnoreCase("")) {
			etPlaceArrival.setText(strPlace3);
		}
		
		rlayoutSave = (RelativeLayout) findViewById(R.id.rl_save);
		rlayoutSave.setOnClickListener(this);
	}
	
	@Override
	protected void onResume(){
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy(){
        unregisterReceiver(mReceiver);
      	super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_save:
			String strPlce_1 = etPlaceGather.getText().toString();
			String strPlce_2 = etPlaceWay.getText().toString();
			String strPlce_3 = etPlaceArrival.getText().toString();
			Intent mIntent = new Intent();
			mIntent.putExtra("place_gather", strPlce_1);
			mIntent.putExtra("place_way", strPlce_2);
			mIntent.putExtra("place_arrival", strPlce_3);
			setResult(resultCode, mIntent);
			finish();
			break;

		default:
			break;
		}
	}
}
