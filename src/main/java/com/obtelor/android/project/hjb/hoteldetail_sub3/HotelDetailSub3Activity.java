/*
 * Shows the detail page for one venue and lets the user open its photos, floor plan, videos and
 * image sets, check its schedule, or ask to view it. onCreate calls InitViews, which fills the
 * views from the launching intent's extras. onResume then reads the stored mobile and password and
 * calls UpdateData, which posts to the server and refills the same views from the response, adding
 * the video and image-set sections. The g* fields, imageList, pingmiantuUrl and gFirstVideoUrl are
 * written by these two paths and read later by the click handlers. The static all_choice_layout
 * overlay is shared with the static setBackgroundBlack and setTest.
 */
package com.obtelor.android.project.hjb.hoteldetail_sub3;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.GridViewImagesAdapter;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.ScrollImagesModel;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the cover image, floor plan, video thumbnail and the two
 * "view all" rows can share the single onClick switch below.
 */
public class HotelDetailSub3Activity extends Activity implements View.OnClickListener {

    private TextView tvOrderNums,tvPlaceName,tvPlaceFloor;
    /**
     * Labels on either side of the order count; they are blanked whenever the count is replaced by
     * a status text.
     */
    TextView tp1,tp2;

	private TextView tips1, tips2, tips3, tips4, tips5;
	
	/**
	 * Static so that the static setTest can reach the overlay without an instance; it holds a view
	 * of whichever instance last assigned it.
	 */
	public static LinearLayout all_choice_layout = null;

    private Button imgNums;
	
	private WatchPopWindow2 popWindoWatch2;

	RelativeLayout rlWatchPlace;
	TextView txtWatchPlace;
    private ImageView imgAd, imgPlacePingMian;
    /**
     * Non-empty place image URLs in slot order 1..5, built from the extras and rebuilt by
     * UpdateData; the cover-image click passes it to the gallery.
     */
    private List<String> imageList;
	/**
	 * Starts empty, so tapping the floor plan does nothing until a non-empty URL arrives from the
	 * extras or from UpdateData.
	 */
	private String pingmiantuUrl = "";
	
	RelativeLayout rlScheduleSearch;
	PopupWindow5ScheduleSearch popWin5;
	
	 MyGridView gridViewImages;
	 GridViewImagesAdapter gvImagesAdapter;
	 ImageView imgVideo;
     TextView txtOtherVideoNums;
     TextView txtOtherImagesNums;
     RelativeLayout rrlayout_video;
	 RelativeLayout rrlayout_image;

	String gHotelID;
	String gYanhuitingID;
	String gDate;
	String gPlaceName;
	
	String gMobile;
	String gPwd;
	
	/**
	 * Connectivity receiver, registered in onCreate and unregistered in onDestroy; the two calls
	 * must stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();

	/**
	 * Sent as the "videoTpye" extra to VideoActivity, and yanhuitingimageString as "imageType" to
	 * ImagesActivity.
	 */
	String yanhuitingvideoString = "YanhuitingVideo";
	String yanhuitingimageString = "YanhuitingImage";

    LinearLayout llayout_images;
	LinearLayout llayout_video;

    /**
     * Set by UpdateData from the first entry of the "shipin" array; it stays empty when there are
     * no videos, and the video-thumbnail click then shows a toast.
     */
    String gFirstVideoUrl = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotel_detail_sub3);
        
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered before any view work so that onDestroy can always unregister the same
        // receiver.
        registerReceiver(mReceiver, mFilter);
        
        ImageView img_back = (ImageView)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        // Fills the page from the intent extras; fresher server data replaces these values once
        // onResume runs UpdateData.
        InitViews();
    }
	
	@Override
    protected void onDestroy() {
		// Unregisters the receiver registered in onCreate; skipping this would leak the receiver
		// when the activity is destroyed.
		unregisterReceiver(mReceiver);
		// Clears the shared static only if it still points at this activity's view, so a newer
		// instance that has since taken the field keeps its reference.
		if (all_choice_layout != null && all_choice_layout.getContext() == this)
		{
			all_choice_layout = null;
		}
        super.onDestroy();
    }

    /**
     * Reads the extras, binds every view and sets up the click handlers. Each extra read below is
     * later used with equalsIgnoreCase or Integer.parseInt, so the caller must supply all of them
     * as strings, and place_desk and place_close must be numeric.
     */
    private void InitViews(){
    	// 取得传值
    	Bundle bundle = getIntent().getExtras();
        String strPlaceName = bundle.getString("place_name");
        String strPlaceImage1 = bundle.getString("place_image_1");
        String strPlaceImage2 = bundle.getString("place_image_2");
        String strPlaceImage3 = bundle.getString("place_image_3");
        String strPlaceImage4 = bundle.getString("place_image_4");
        String strPlaceImage5 = bundle.getString("place_image_5");
        String strPlaceFloor = bundle.getString("place_floor");
        String strPlaceOrderNums = bundle.getString("place_order_nums");
        String strPlaceArea = bundle.getString("place_area");
        String strPlaceDesk = bundle.getString("place_desk");
        String strPlaceDeskPerfact = bundle.getString("place_desk_perfact");
        String strPlaceDeskMax = bundle.getString("place_desk_max");
        String strPlaceHasLizhu = bundle.getString("place_has_lizhu");
        String strPlacePingMianTu = bundle.getString("place_ping_mian_tu");
        String strPlaceHasBefore = bundle.getString("place_has_before");
        String strPlaceClose = bundle.getString("place_close");
        
        // Kept in fields because the click handlers and the schedule popup read them long after
        // this method returns.
        pingmiantuUrl = strPlacePingMianTu;
        gHotelID = bundle.getString("hotel_id");
        gYanhuitingID = bundle.getString("yanhuitingid");
        gDate = bundle.getString("date");
        gPlaceName = strPlaceName;
        
        llayout_video=(LinearLayout)findViewById(R.id.llayout_yanhuiting_video);
		imgVideo=(ImageView)findViewById(R.id.image_yanhuiting_video);
		imgVideo.setOnClickListener(this);

        llayout_images=(LinearLayout)findViewById(R.id.llayout_yanhuiting_images);
		txtOtherVideoNums=(TextView)findViewById(R.id.txt_other_yanhuiting_video_nums);
		rrlayout_video=(RelativeLayout)findViewById(R.id.rll_view_yanhuiting_video);
		rrlayout_video.setOnClickListener(this);

       gridViewImages=(MyGridView)findViewById(R.id.yanhuiting_grid_images);
       // Opens the detail view of the tapped image set, identified by its id plus the place name,
       // place id and a fixed type.
       gridViewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   @Override
    	public void onItemClick(AdapterView<?> parent, View view, int position,
    			long id) {
    	  // gvImagesAdapter is created only in UpdateData, and the grid has no items before then,
    	  // so this runs only after a successful update.
    	  ScrollImagesModel items=(ScrollImagesModel) gvImagesAdapter.getItem(position);
    	  String strTujid = items.getTujid();
    	  //取得你點選的值  
          Intent intent = new Intent(getBaseContext(), ImagesDetailActivity.class);
          intent.putExtra("id", strTujid);
          intent.putExtra("sjname",gPlaceName);
          intent.putExtra("sjid",gYanhuitingID);
          intent.putExtra("sjtype","yanhuiting");
          startActivity(intent);
          }
        });

        txtOtherImagesNums=(TextView)findViewById(R.id.txt_other_yanhuiting_images_nums);
        rrlayout_image=(RelativeLayout)findViewById(R.id.rll_view_yanhuiting_image);
        rrlayout_image.setOnClickListener(this);

        // Keeps only non-empty URLs, in slot order. For example, if images 1, 2 and 4 are set and
        // 3 and 5 are empty, the list holds three entries in that order.
        imageList = new ArrayList<String>();
        if(!strPlaceImage1.equalsIgnoreCase(""))
        {
            imageList.add(strPlaceImage1);
        }
        if(!strPlaceImage2.equalsIgnoreCase(""))
        {
            imageList.add(strPlaceImage2);
        }
        if(!strPlaceImage3.equalsIgnoreCase(""))
        {
            imageList.add(strPlaceImage3);
        }
        if(!strPlaceImage4.equalsIgnoreCase(""))
        {
            imageList.add(strPlaceImage4);
        }
        if(!strPlaceImage5.equalsIgnoreCase(""))
        {
            imageList.add(strPlaceImage5);
        }        
        int size = imageList.size();
	    
	    imgNums = (Button)findViewById(R.id.btnDetail);
	    // Shows the count of non-empty images, such as "共3张" for the example above.
	    imgNums.setText("共" + size + "张");
	    
	    imgAd = (ImageView)findViewById(R.id.image_ad);
	    imgAd.setOnClickListener(this);
	    
	    // The cover shows image slot 2 even when slot 1 is also set.
	    ImageLoadUtil imgload = new ImageLoadUtil(this, strPlaceImage2, imgAd);
	    imgload.LoadImage();

	    tp1 = (TextView) findViewById(R.id.textView2);
	    tp2 = (TextView) findViewById(R.id.textView4);
	    tvPlaceName = (TextView)findViewById(R.id.txtPlaceName);
	    tvPlaceName.setText(strPlaceName);
	    
	    tvPlaceFloor = (TextView)findViewById(R.id.txtPlaceFloor);
	    tvPlaceFloor.setText(strPlaceFloor);
	    
	    tvOrderNums = (TextView)findViewById(R.id.txtOrderPeopleNums);
	    // Status shown in place of the order count: place_has_before "1" and "2" each get their
	    // own label; otherwise zero desks or place_close 1 means the schedule is full; otherwise
	    // the order count appears between tp1 and tp2. For example, has_before "", desk "0" gives
	    // the full-schedule text.
	    if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==1)
	    {
	    	tp1.setText("");
	    	tp2.setText("");
	        tvOrderNums.setText("已预约");
	    }
	    else if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==2)
	    {
	    	tp1.setText("");
	    	tp2.setText("");
	        tvOrderNums.setText("已预定");
	    }
	    else if(Integer.parseInt(strPlaceDesk)==0 || Integer.parseInt(strPlaceClose)==1)
	    {
	    	tp1.setText("");
	    	tp2.setText("");
	        tvOrderNums.setText("档期已满");
	    }
	    else
	    {
	    	tp1.setText("当前档期预约");
	        tvOrderNums.setText(strPlaceOrderNums);
	        tp2.setText("人");
	    }

	    tips1 = (TextView)findViewById(R.id.tips1);
	    // The area extra is shown as given; UpdateData later replaces it with area followed by
	    // height.
	    tips1.setText(strPlaceArea);
	    
	    tips2 = (TextView)findViewById(R.id.tips2);
	    tips2.setText(strPlaceDesk);
	    
	    tips3 = (TextView)findViewById(R.id.tips3);
	    tips3.setText(strPlaceDeskPerfact);
	    
	    tips4 = (TextView)findViewById(R.id.tips4);
	    tips4.setText(strPlaceDeskMax);
	    
	    tips5 = (TextView)findViewById(R.id.tips5);
	    // Only the exact string "0" counts as no pillar; any other value, including empty, shows
	    // the "有" text.
	    if(strPlaceHasLizhu.equalsIgnoreCase("0"))
	    	tips5.setText("有无立柱  无");
	    else
	    	tips5.setText("有无立柱  有");

	    imgPlacePingMian = (ImageView)findViewById(R.id.img_ping_mian_tu);
	    imgPlacePingMian.setOnClickListener(this);
	    
    	ImageLoadUtil imgload2 = new ImageLoadUtil(this, strPlacePingMianTu, imgPlacePingMian);
    	imgload2.LoadImage2();
	    
	    // 档期查询
	    rlScheduleSearch = (RelativeLayout)findViewById(R.id.rl_schedule_search);
	    // popWin5 is assigned at the end of InitViews, so it already exists when this listener
	    // first fires.
	    rlScheduleSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWin5.showPopupWindow4(gPlaceName, gDate, gHotelID, gYanhuitingID);
			}
		});
	    all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
	    // Returning true consumes every touch on the overlay, so the views beneath it get no input
	    // while it is visible.
	    all_choice_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	    
	    // 预约找场地
	    rlWatchPlace = (RelativeLayout)findViewById(R.id.rl_watch_place);
	    
	    txtWatchPlace = (TextView)findViewById(R.id.txt_watch_place);
	    // Parsed once here and used by the button's third branch; they follow the same order of
	    // checks as the status text above.
	    int iDeskNums = Integer.parseInt(strPlaceDesk);
	    int iPlaceClose = Integer.parseInt(strPlaceClose);
	    // The watch button mirrors the status text. Already-booked states are disabled and grey, a
	    // full schedule is disabled with white background and coloured text, and only the last
	    // branch leaves it enabled with the coloured background.
	    if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==1)
	    {
	    	txtWatchPlace.setText("已预约");
	    	rlWatchPlace.setEnabled(false);
	    	rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
	    	txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
	    }
	    else if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==2)
	    {
	    	txtWatchPlace.setText("已预定");
	    	rlWatchPlace.setEnabled(false);
	    	rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
	    	txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
	    }
	    else if(iDeskNums==0 || iPlaceClose==1)
	    {
	    	txtWatchPlace.setText("档期已满");
	    	rlWatchPlace.setEnabled(false);
	    	rlWatchPlace.setBackgroundColor(Color.rgb(255, 255, 255));
	    	txtWatchPlace.setTextColor(Color.rgb(255, 118, 102));
	    }
	    else
	    {
	    	txtWatchPlace.setText("预约看场地");
	    	rlWatchPlace.setEnabled(true);
	    	rlWatchPlace.setBackgroundColor(Color.rgb(255, 118, 102));
	    	txtWatchPlace.setTextColor(Color.rgb(255, 255, 255));
	    }

		// The button can be clicked only when it was enabled by the branches above.
		rlWatchPlace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Proceeds only when Util.isFastClick() returns false; otherwise the tap is
				// ignored.
				if (!Util.isFastClick())
				{
					// gMobile and gPwd are loaded in onResume, which runs before the user can tap.
					// Either one empty sends the user to login instead of opening the popup.
					if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase(""))
					{	// 若未登陆，则需先执行登陆
						Intent person = new Intent(getBaseContext(), LoginActivity.class);
				          startActivity(person);
					}
					else
					{	
						// Looks the overlay up again so the static field points at this activity's
						// view before it is shown, even if another instance replaced it.
						all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
						setBackgroundBlack(all_choice_layout, 0);
						// The popup receives the place and date ids plus the credentials; the
						// overlay shown on the line above stays visible until something calls
						// setTest or setBackgroundBlack with 1.
						popWindoWatch2 = new WatchPopWindow2(HotelDetailSub3Activity.this, gHotelID, gDate, gYanhuitingID, gMobile, gPwd);
						popWindoWatch2.setOnItemClickListener(new WatchPopWindow2.OnItemClickListener() {

							public void onClickOKPop() {
							}
						});
						// Anchored below the tapped button.
						popWindoWatch2.showAsDropDown(v);
					}
				}
			}
		});
	    
	    // 档期查询弹窗
	    popWin5 = new PopupWindow5ScheduleSearch(this);
	}
    
 // 響應按鈕事件
    public void onClick(View v) {
    	// Each case builds an intent from the fields filled by InitViews or UpdateData, so the
    	// targets see the most recent data.
    	switch (v.getId()) {
        case R.id.image_ad:
        	{
		    	// Opens the gallery at the first image; nothing happens when no image slot was
		    	// non-empty.
		    	if(imageList.size()!=0)
		    	{
		        	Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
		            // The cast holds because imageList is always built as an ArrayList.
		            intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
		            intent.putExtra("position", 0);
		            startActivity(intent);
		    	}
	        	break;
        	}
        case R.id.img_ping_mian_tu:
        	{
        	// The floor plan is shown as a one-image gallery at position 0.
        	if(!pingmiantuUrl.equalsIgnoreCase(""))
        	{
        		List<String> imageList2 = new ArrayList<String>();
        		imageList2.add(pingmiantuUrl);
	        	Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
	            intent.putStringArrayListExtra("images", (ArrayList<String>) imageList2);
	            intent.putExtra("position", 0);
	            startActivity(intent);
        	}
        	break;
        	}
        case R.id.image_yanhuiting_video:
		{
			// Plays only the first video found by UpdateData; the URL is handed over as the intent
			// data.
			String source=gFirstVideoUrl;
			if (source!=null&&!source.equals("")){
				Intent it=new Intent(this,VideoViewPlayingActivity.class);
				it.setData(Uri.parse(source));
				startActivity(it);
			}else{
				Toast.makeText(this, "please input your video source", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.rll_view_yanhuiting_video:
		{
			// The place id goes under the "hotel_id" key, not the hotel id field.
			Intent it=new Intent(this,VideoActivity.class);
			it.putExtra("hotel_id", gYanhuitingID);
		    it.putExtra("videoTpye", yanhuitingvideoString);
			startActivity(it);
			break;
		}

        case R.id.rll_view_yanhuiting_image:
		{
			// The place id is passed as "jg_id" together with the place name and the image type
			// string.
			Intent it=new Intent(this,ImagesActivity.class);
			it.putExtra("jg_id",gYanhuitingID);
			it.putExtra("sjname",gPlaceName);
			it.putExtra("imageType", yanhuitingimageString);
			startActivity(it);
			break;
		}

        default:
	       		break;
        }
    }
    
 // 控制黑色背景的隐藏与现实
	public static void setBackgroundBlack(View view, int what)
	{
		switch (what)
		{
		case 0:
			// 显示
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 隐藏
			view.setVisibility(View.GONE);
			break;
		}
	}
	// 回退函数
	public static void setTest()
	{
		if (all_choice_layout != null)
		{
			setBackgroundBlack(all_choice_layout, 1);
		}
	}
	
	/* 
	 获取图集数据 
	 */
	  private void GetTujiData(String parmHotelID, String parmTujid, final int parmPos)
      {
       	  AsyncHttpUtils client=new AsyncHttpUtils(this);
       	  // 請求地址
      	  String url=ContentLink.URL_PATH + "/wap/index.php?ctl=yanhuiting&act_2=tuji&post_type=json&api_version=1.0";

      	  RequestParams params = new RequestParams();//绑定参数
      	  params.put("id", parmHotelID);
      	  params.put("tujiid", parmTujid);
      	  
      	  // Failures are only printed; the user sees nothing.
      	  client.post(url, params,new AsyncHttpResponseHandler() {
      		  @Override
		         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		             error.printStackTrace();
		         }

		         @Override
		         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		             // Only status 200 is handled; any other success code is silently ignored.
		             if (statusCode == 200) {
		                 String result = new String(responseBody);
		                 
		                 try {
	                	 	JSONObject jsonObject=new JSONObject(result);
	                	 	JSONArray jsonArray= jsonObject.getJSONArray("tuji");
	                       
	                	 	// Only the first entry of the "tuji" array is used; an empty array
	                	 	// throws JSONException, which is caught and printed below.
	                	 	JSONObject jsonItemsObject = jsonArray.getJSONObject(0);
	                	 	String strFengMianTu = jsonItemsObject.getString("fengmian");
	                	 	
	                	 	// A local list that shadows the field, so the page's imageList is left
	                	 	// untouched.
	                	 	List<String> imageList = new ArrayList<String>();
	                	 	
	                	 	// The cover is added first in both branches, so gallery positions
	                	 	// count it as index 0.
	                	 	if(!jsonItemsObject.isNull("item"))
	                 		{
	                			JSONArray jsonImgArray = jsonItemsObject.getJSONArray("item");
	                			int itemNums2 = jsonImgArray.length();
	                			imageList.add(strFengMianTu);
	                			  for(int j=0;j<itemNums2;j++)
	                			   {
	                				  String item_Imageurl=jsonImgArray.getString(j);
	                				  imageList.add(item_Imageurl);
	                			   }
	                		} else {
	                			imageList.add(strFengMianTu);
	                		} 

                     		if(imageList.size()==0)
         					{
         						Toast.makeText(HotelDetailSub3Activity.this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
         					}
         					else
         					{
         						Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
         			            intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
         			            // parmPos is used as given; it is not checked against the list
         			            // size here.
         			            intent.putExtra("position", parmPos);
         			            startActivity(intent);

         					}

	                	 } catch (JSONException e)
	                	 {
	                		 e.printStackTrace();
	                	 }
		             }
		         }
      	  });
      }
       
	  /*
        更新数据 
       */
       public void UpdateData( final String parmYHTID, String parmHotelID, String parmDate)
       {
        	  AsyncHttpUtils client=new AsyncHttpUtils(this);
        	  // 請求地址
       	  String url=ContentLink.URL_PATH + "/wap/index.php?ctl=yanhuiting&post_type=json&api_version=1.0";
		  RequestParams params = new RequestParams();//绑定参数
		  params.put("id", parmYHTID);
		  params.put("location_id", parmHotelID);
		  params.put("date", parmDate);
		  params.put("page", "1");
		  // gMobile and gPwd are set in onResume just before this call.
		  if(!gMobile.equalsIgnoreCase(""))
		  {
			  params.put("mobile", gMobile);
		  }
		  if(!gPwd.equalsIgnoreCase(""))
		  {
			  params.put("pwd", gPwd);
		  }
		  
		  client.post(url, params,new AsyncHttpResponseHandler() {
		         @Override
		         public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		             error.printStackTrace();
		         }

		         @Override
		         public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		             // Other status codes leave the page as InitViews set it.
		             if (statusCode == 200) {
		                 String result = new String(responseBody);
		                 
		                 try {
		                	 JSONObject jsonObject=new JSONObject(result);
		                	 JSONArray jsonArray= jsonObject.getJSONArray("item");
		                     
		                	 // Only the first element of "item" is read; a missing key anywhere in
		                	 // this block throws JSONException and stops the remaining updates,
		                	 // leaving views that were already changed as they are.
		                	 JSONObject jsonItemObject=jsonArray.getJSONObject(0);
		                	 
		                	 String strPlaceName = jsonItemObject.getString("name");
		                	 String strPlaceImage1 = jsonItemObject.getString("tuji1");
		                	 String strPlaceImage2 = jsonItemObject.getString("tuji2");
		                	 String strPlaceImage3 = jsonItemObject.getString("tuji3");
		                	 String strPlaceImage4 = jsonItemObject.getString("tuji4");
		                	 String strPlaceImage5 = jsonItemObject.getString("tuji5");
		                	 // Suffixes are added for display. For example, floor "3" becomes
		                	 // "3F", and area "120" with height "5" later becomes "120㎡ × 5h" in
		                	 // tips1.
		                	 String strPlaceFloor = jsonItemObject.getString("floor")+"F";
		                	 String strPlaceOrderNums = jsonItemObject.getString("yuyue");
		                	 String strPlaceArea = jsonItemObject.getString("area")+"㎡ × ";
		                	 String strPlaceHeight = jsonItemObject.getString("height")+"h";
		                	 String strPlaceDesk = jsonItemObject.getString("zuoshu");
		                	 String strPlaceDeskPerfact = jsonItemObject.getString("zuijiazuoshu");
		                	 String strPlaceDeskMax = jsonItemObject.getString("zuiduozuoshu");
		                	 String strPlaceHasLizhu = jsonItemObject.getString("haslizhu");
		                	 String strPlacePingMianTu = jsonItemObject.getString("pinmiantu");
		                	 // Stays empty when "hasbefore" is missing or null, which sends the
		                	 // status checks to the desk/close branches.
		                	 String strPlaceHasBefore = "";// "1 已预约     2 已预定   ";
		                	 if(!jsonItemObject.isNull("hasbefore"))
		                	 {
		                		 strPlaceHasBefore = jsonItemObject.getString("hasbefore");
		                	 }
		                	 	
		                	 int videoArrLen=0;
		                     // "shipin" must be present, even if empty, or the update aborts here.
		                     JSONArray jsonVideoArr=jsonItemObject.getJSONArray("shipin");
		                     videoArrLen=jsonVideoArr.length();
             	             String strFirstVideoImage = "";
             	             
             	             if(videoArrLen!=0){
             	            	 llayout_video.setVisibility(View.VISIBLE);
             	            	 
		                     // Every entry is read, but only index 0 supplies the thumbnail, made
		                     // absolute with URL_PATH, and the playback URL, which is kept as
		                     // given.
		                     for (int i=0;i<videoArrLen;i++){
		                    	 JSONObject jsonItemsObject=jsonVideoArr.getJSONObject(i);
		                 		 String  strVideoImg=jsonItemsObject.getString("zhutu");
		                 		 String strVideoUrl=jsonItemsObject.getString("url");
		                 		 if (i==0) {
		                    	     strFirstVideoImage = ContentLink.URL_PATH + strVideoImg;
								     gFirstVideoUrl = strVideoUrl;
		                 		 }
		                    }
		                    }
		                    
                            // Each image set becomes a ScrollImagesModel holding its id and its
                            // URL made absolute with URL_PATH; the ids are what the grid click
                            // passes on.
                            JSONArray jsonImagesArr= jsonItemObject.getJSONArray("tuji");
                       	    int itemImagesNums = jsonImagesArr.length();
                       	    List<ScrollImagesModel> listItemsImages=new ArrayList<ScrollImagesModel>();
                       	 if(itemImagesNums!=0){
                       	    llayout_images.setVisibility(View.VISIBLE);
		                   for (int i=0;i<itemImagesNums;i++){
		                	   ScrollImagesModel postBean=new ScrollImagesModel();

		                		JSONObject jsonItemsObject=jsonImagesArr.getJSONObject(i);
		                		String item_tujid=jsonItemsObject.getString("tujiid");
		                 		String item_menuImgUrl=jsonItemsObject.getString("url");
		                 		postBean.setTujid(item_tujid);
		                 		postBean.setImagesUrl(ContentLink.URL_PATH+item_menuImgUrl);
		                 		listItemsImages.add(postBean);
		                    }
                       	 }
		                     // The thumbnail loads only when at least one video exists.
		                     if (!strFirstVideoImage.equalsIgnoreCase("")){
                    	 	ImageLoadUtil imgload = new ImageLoadUtil(HotelDetailSub3Activity.this, strFirstVideoImage, imgVideo);
                    	 	imgload.LoadImage();
		                     }
		                     // The count is shown even when it is zero, although the video section
		                     // is made visible only for a non-zero count.
		                     txtOtherVideoNums.setText("查看全部案例 ( "+videoArrLen+"个)");

                    	    /** grid view   **/
                       	    if (itemImagesNums!=0){
                    		// Sizes a single-row grid wide enough for every set, with a 100 dp
                    		// step plus 4 dp per column. For example, 3 sets at density 2.0 give a
                    		// width of 3 × 104 × 2 = 624 px and a column width of 100 × 2 − 25 =
                    		// 175 px.
                    		int sizeImages=itemImagesNums;
                    		int lengthImages=100;
                    	 	DisplayMetrics dm = new DisplayMetrics();
                    		getWindowManager().getDefaultDisplay().getMetrics(dm);
                    		float density = dm.density;
                    		int gridviewWidth = (int) (sizeImages*(lengthImages+4)* density);
                    		int itemWidth = (int) (lengthImages* density) - 25;
                    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    		gridViewImages.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
                    		gridViewImages.setColumnWidth(itemWidth);// 设置列表项宽
                    		gridViewImages.setHorizontalSpacing(5); // 设置列表项水平间距
                    		gridViewImages.setStretchMode(GridView.NO_STRETCH);
                    		// One column per set keeps all items on one horizontal row instead of
                    		// wrapping.
                    		gridViewImages.setNumColumns(sizeImages); // 设置列数量=列表集合数
                    		
                    		// The adapter is replaced on each update; the grid click reads items
                    		// from whichever adapter is current.
                    		gvImagesAdapter = new GridViewImagesAdapter(
                					HotelDetailSub3Activity.this, listItemsImages);
                    		
                    		gridViewImages.setAdapter(gvImagesAdapter);
                       	    }
                    		
                    		// Shows the count of image sets even when there are none.
                    		txtOtherImagesNums.setText("查看全部图集 ( "+itemImagesNums+"个)");
                    		/** end grid view **/

		                	 String strPlaceClose = jsonItemObject.getString("close");
		                	 
		                	 pingmiantuUrl = strPlacePingMianTu;
		                	 gPlaceName = strPlaceName;
		                	 
		                	 // Rebuilds the shared field in place with the same empty-skip rule as
		                	 // InitViews, so a later cover-image tap opens the refreshed list.
		                	 imageList.clear();
				        	 if(!strPlaceImage1.equalsIgnoreCase(""))
				        	 {
				                 imageList.add(strPlaceImage1);
				        	 }
				             if(!strPlaceImage2.equalsIgnoreCase(""))
				             {
				            	 imageList.add(strPlaceImage2);
				             }
				             if(!strPlaceImage3.equalsIgnoreCase(""))
				             {
				            	 imageList.add(strPlaceImage3);
				             }
				             if(!strPlaceImage4.equalsIgnoreCase(""))
				             {
				            	 imageList.add(strPlaceImage4);
				             }
				             if(!strPlaceImage5.equalsIgnoreCase(""))
				             {
				            	 imageList.add(strPlaceImage5);
				             }       
				             
				             int size = imageList.size();            
				    	    
				    	    imgNums.setText("共" + size + "张");
				    	    
				    	    // Unlike InitViews, the cover is reloaded only when slot 2 is
				    	    // non-empty, so an empty value keeps the previous image.
				    	    if(!strPlaceImage2.equalsIgnoreCase(""))
				    	    {
				    	    	ImageLoadUtil imgload = new ImageLoadUtil(HotelDetailSub3Activity.this, strPlaceImage2, imgAd);
				    	    	imgload.LoadImage();
				    	    }
				    	    
				    	    tvPlaceName.setText(strPlaceName);
				    	    
				    	    tvPlaceFloor.setText(strPlaceFloor);
				    	    
				    	    // Same four-way status choice as in InitViews, now with server values.
				    	    if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==1)
						    {
						    	tp1.setText("");
						    	tp2.setText("");
						        tvOrderNums.setText("已预约");
						    }
						    else if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==2)
						    {
						    	tp1.setText("");
						    	tp2.setText("");
						        tvOrderNums.setText("已预定");
						    }
						    else if(Integer.parseInt(strPlaceDesk)==0 || Integer.parseInt(strPlaceClose)==1)
						    {
						    	tp1.setText("");
						    	tp2.setText("");
						        tvOrderNums.setText("档期已满");
						    }
						    else
						    {
						    	tp1.setText("当前档期预约");
						        tvOrderNums.setText(strPlaceOrderNums);
						        tp2.setText("人");
						    }

				    	    // tips1 combines area and height, for example "120㎡ × 5h".
				    	    tips1.setText(strPlaceArea + strPlaceHeight);
				    	    
				    	    tips2.setText(strPlaceDesk);
				    	    
				    	    tips3.setText(strPlaceDeskPerfact);
				    	    
				    	    tips4.setText(strPlaceDeskMax);
				    	    
				    	    if(strPlaceHasLizhu.equalsIgnoreCase("0"))
				    	    	tips5.setText("有无立柱  无");
				    	    else
				    	    	tips5.setText("有无立柱  有");
				    	    
				    	    // An empty floor plan URL keeps the previous image; pingmiantuUrl was
				    	    // already set above, so the floor-plan click then does nothing.
				    	    if(!strPlacePingMianTu.equalsIgnoreCase(""))
				    	    {
				    	    	ImageLoadUtil imgload = new ImageLoadUtil(HotelDetailSub3Activity.this, strPlacePingMianTu, imgPlacePingMian);
				    	    	imgload.LoadImage2();
				    	    }
				    	    
				    	    // 设置预定状态
				    	    int iDeskNums = Integer.parseInt(strPlaceDesk);
				    	    int iPlaceClose = Integer.parseInt(strPlaceClose);
				    	    if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==1)
						    {
						    	txtWatchPlace.setText("已预约");
						    	rlWatchPlace.setEnabled(false);
						    	rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
						    	txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
						    }
						    else if(!strPlaceHasBefore.equalsIgnoreCase("") && Integer.parseInt(strPlaceHasBefore)==2)
						    {
						    	txtWatchPlace.setText("已预定");
						    	rlWatchPlace.setEnabled(false);
						    	rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
						    	txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
						    }
						    else if(iDeskNums==0 || iPlaceClose==1)
						    {
						    	txtWatchPlace.setText("档期已满");
						    	rlWatchPlace.setEnabled(false);
						    	rlWatchPlace.setBackgroundColor(Color.rgb(255, 255, 255));
						    	txtWatchPlace.setTextColor(Color.rgb(255, 118, 102));
						    }
						    else
						    {
						    	txtWatchPlace.setText("预约看场地");
						    	rlWatchPlace.setEnabled(true);
						    	rlWatchPlace.setBackgroundColor(Color.rgb(255, 118, 102));
						    	txtWatchPlace.setTextColor(Color.rgb(255, 255, 255));
						    }

		            	 } catch (JSONException e)
		            	 {
		            		 e.printStackTrace();
		            	 }
		             }

		         }
		  });
       }

    @Override
    protected void onResume(){
    	super.onResume();
        // The analytics agent call is paired with the one in onPause.
        MobclickAgent.onResume(this);
        
        // 取得个人信息
        SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
        // Missing keys give empty strings, which the watch-button click treats as not logged in.
        gMobile = sp.getString("my_mobile", "");
        gPwd = sp.getString("my_password", "");
        
        // Uses the ids and date taken from the extras in InitViews.
        UpdateData(gYanhuitingID, gHotelID, gDate);
    }

    @Override
    protected void onPause(){
    	super.onPause();
        // Reports the pause to the analytics agent, matching the resume call.
        MobclickAgent.onPause(this);
    }
}
