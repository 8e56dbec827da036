/*
 * Shows a hotel's detail page from the launching intent's extras: name, address, description,
 * yes/no flags for several fees and rooms, a parking count, up to five ad image URLs and an array
 * of banquet prices shown in a non-interactive grid. A connectivity receiver is registered in
 * onCreate and unregistered in onDestroy. Tapping the ad image opens the gallery with the
 * non-empty image URLs, or shows a toast when there are none. The ad image accepts taps only after
 * onResume has run, and onResume and onPause report to Umeng analytics.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub1;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelDetailSub1Activity extends Activity implements OnClickListener{
	
	private GridView mPriceGridView;
	private List<String> imageList;
	private List<Map<String, Object>> price_data_list;
	private SimpleAdapter price_adapter;
	private ImageView imgAd;
	private TextView txtTitle;
	private TextView txtHotelAddr;
	private TextView txtHotelDesription;
	private TextView txtServiceFee;
	private TextView txtPark;
	private TextView txtBottleOpenFee;
	private TextView txtEndtryFee;
	private TextView txtFaceRoom;
	private TextView txtHouse;
	private Button imgNums;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotel_detail_sub1);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver gets connectivity broadcasts from here until onDestroy unregisters it.
        registerReceiver(mReceiver, mFilter);
        ImageView img_back = (ImageView)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
        });
        InitViews();
    }
    @Override  
    protected void onDestroy() 
    {  
        unregisterReceiver(mReceiver);  
        super.onDestroy();  
    }
    
    private void InitViews()
    {
    	
    	// Every string extra read below must be present, since getString returns null for an
    	// absent key and the later equalsIgnoreCase calls would then throw; hun_yan_price must be
    	// present too.
    	Bundle bundle = getIntent().getExtras();  
    	String strHotelName = bundle.getString("hotel_name");
    	String strHotelAddress = bundle.getString("hotel_address");
    	String strHotelBrief = bundle.getString("hotel_brief");
    	String strHotelServiceFee = bundle.getString("hotel_service_fee");
    	String strHotelParkNums = bundle.getString("hotel_park_nums");
    	String strBottleOpenFee = bundle.getString("bottle_open_fee");
    	String strEnetryFee = bundle.getString("entry_fee");
    	String strFaceRoom =  bundle.getString("face_room");
    	String strMarriageHouse = bundle.getString("marriage_house");
    	String strAdImage1 = bundle.getString("ad_image_1");
    	String strAdImage2 = bundle.getString("ad_image_2");
    	String strAdImage3 = bundle.getString("ad_image_3");
    	String strAdImage4 = bundle.getString("ad_image_4");
    	String strAdImage5 = bundle.getString("ad_image_5");
    	
    	
    	String[] priceData = bundle.getStringArray("hun_yan_price");
  	    imageList = new ArrayList<String>();
	    // Empty URLs are dropped and order is kept: if only images 1 and 3 are set, imageList has
	    // two entries and the button reads 共2张.
	    if(!strAdImage1.equalsIgnoreCase(""))
	    {
	     	imageList.add(strAdImage1);
	    }
	    if(!strAdImage2.equalsIgnoreCase(""))
	    {
	    	imageList.add(strAdImage2);
	    }
	    if(!strAdImage3.equalsIgnoreCase(""))
	    {
	    	imageList.add(strAdImage3);
	    }
	    if(!strAdImage4.equalsIgnoreCase(""))
	    {
	    	imageList.add(strAdImage4);
	    }
	    if(!strAdImage5.equalsIgnoreCase(""))
	    {
	    	imageList.add(strAdImage5);
	    }
	    
	        
	    int size = imageList.size();
	    imgNums = (Button)findViewById(R.id.btnDetail);
	    imgNums.setText("共"+size+"张");
    	txtTitle = (TextView)findViewById(R.id.txt_titles);
    	txtTitle.setText(strHotelName);
    	imgAd = (ImageView)findViewById(R.id.image_ad);
    	imgAd.setOnClickListener(this);
    	// Stays disabled until onResume enables it.
    	imgAd.setEnabled(false);
		// The preview shows the second ad image, while the gallery opened on tap starts at
		// imageList index 0.
		ImageLoadUtil imgload = new ImageLoadUtil(this,strAdImage2,imgAd);
		imgload.LoadImage();    	
    	txtHotelAddr = (TextView)findViewById(R.id.txt_hotel_address);
    	txtHotelAddr.setText(strHotelAddress);
    	    	
    	mPriceGridView = (GridView) findViewById(R.id.price_gridview);
    	// Disabled and given a transparent selector so the price cells neither respond to touch
    	// nor show a highlight.
    	mPriceGridView.setEnabled(false);
		mPriceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	price_data_list = new ArrayList<Map<String, Object>>();  	     	

    	int value1;
		for (int i = 0; i < priceData.length; i ++) 
		{ 
			
			Map<String, Object> map = new HashMap<String, Object>(); 
			// Each price string is parsed as a double and floored, so 1288.5 becomes ¥1288; a
			// non-numeric entry throws NumberFormatException.
			value1 = (int) Math.floor(Double.parseDouble(priceData[i]));
			map.put("text", "¥"+value1);
			price_data_list.add(map); 
		} 
		// SimpleAdapter copies each map's text value into the view with id text in
		// item_price_gridview.
		String[] from = { "text" };
		int[] to = { R.id.text };
		price_adapter = new SimpleAdapter(this, price_data_list, R.layout.item_price_gridview,from, to);
		mPriceGridView.setAdapter(price_adapter);
		txtHotelDesription = (TextView)findViewById(R.id.txtDescription);
		txtHotelDesription.setText("        "+strHotelBrief);
		txtServiceFee = (TextView)findViewById(R.id.txtPriceService);
		// Flags use 1 for present, shown as 有; any other value shows 无.
		if(strHotelServiceFee.equalsIgnoreCase("1"))
			txtServiceFee.setText("有");
		else
			txtServiceFee.setText("无");
		
		txtPark = (TextView)findViewById(R.id.txtPricePark);
		// The parking count is shown as given unless it is 0 or empty, which both show 无.
		if(strHotelParkNums.equalsIgnoreCase("0") || strHotelParkNums.equalsIgnoreCase(""))
			txtPark.setText("无");
		else
			txtPark.setText(strHotelParkNums);
		txtBottleOpenFee = (TextView)findViewById(R.id.txtPriceBottleOpen);
		if(strBottleOpenFee.equalsIgnoreCase("1"))
			txtBottleOpenFee.setText("有");
		else
			txtBottleOpenFee.setText("无");
		txtEndtryFee = (TextView)findViewById(R.id.txtPriceEntry);
		if(strEnetryFee.equalsIgnoreCase("1"))
			txtEndtryFee.setText("有");
		else
			txtEndtryFee.setText("无");
		
		txtFaceRoom = (TextView)findViewById(R.id.txtPriceMakeup);
		if(strFaceRoom.equalsIgnoreCase("1"))
			txtFaceRoom.setText("有");
		else
			txtFaceRoom.setText("无");
		txtHouse = (TextView)findViewById(R.id.txtPriceMarriageRoom);
		if(strMarriageHouse.equalsIgnoreCase("1"))
			txtHouse.setText("    有");
		else
			txtHouse.setText("    无");		
    }
    @Override
    public void onClick(View v) {
    	Intent intent;
    	switch(v.getId()){
    	case R.id.image_ad:
    		// The gallery opens only when Util.isFastClick() returns false.
    		if (!Util.isFastClick()) { 
        		if(imageList.size() == 0)
        		{
        			Toast.makeText(HotelDetailSub1Activity.this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
        		}else
        		{
        			intent = new Intent(getBaseContext(),
        				ImageGalleryActivity.class);
        			// The cast holds because imageList was created as an ArrayList in InitViews.
        			intent.putStringArrayListExtra("images",
        					(ArrayList<String>) imageList);
        			// The gallery starts at the first image in the list.
        			intent.putExtra("position", 0);
        			startActivity(intent);            		
        		}
                
            }
    		
    		break;
		
	}
    }
    @Override  
    protected void onResume() {  
        super.onResume();  
        // MobclickAgent.onResume and onPause are paired so Umeng analytics sees each visible
        // session of this page.
        MobclickAgent.onResume(this);
        imgAd.setEnabled(true); 
    }  
      
    @Override  
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    } 
}
