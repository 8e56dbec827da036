/*
 * Shows one hotel's detail screen and lets the user open its halls, photos, videos, offers and a
 * viewing-appointment popup. onCreate takes the hotel ID and date from the launching Intent, using
 * today's date when the date is empty, and wires the views and click listeners. onResume then
 * reloads the saved date and login from SharedPreferences and calls GetData, which posts to the
 * merchantitem endpoint and, on a 200 reply, fills the g-prefixed fields, mHotelPlaces and the
 * views. The listeners only read those fields when tapped, so they send whatever the latest
 * successful reply stored, or null before any reply. The static all_choice_layout is shared with
 * setTest so that other screens can hide the overlay, and onDestroy clears it only when it still
 * belongs to this instance.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.hoteldetail_sub1.HotelDetailSub1Activity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.hoteldetail_sub3.HotelDetailSub3Activity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.GridViewImagesAdapter;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.ScrollImagesModel;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.Lunar;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the shared click listener; the onClick switch below handles every view
 * registered with setOnClickListener(this).
 */
public class HotelDetailActivity extends Activity implements View.OnClickListener{
	ImageView imgAd,imgTuijian,imgYouhui,imgLiping,imgZhifu;
	TextView hotelName,hotelPrice,hotelAddress,txtPlaceNums;
	ListView lvHotelPlace = null;
	/**
	 * Text values copied from the latest GetData reply; the click handlers later pass them to the
	 * sub-screens, so they are null until the first reply has been parsed.
	 */
	String gHotelName,gDate,gHotelAddress,gFaceRoom,gMarrageHouse,gImgAd,
	gImgAd1,gImgAd2,gImgAd3,gImgAd4,gHotelBrief,gServiceFee,gParkNums,gBottleOpenFee,
	gEntryFee,gHotelID,gDiscounTitle[],gDiscounTitle2[],gDiscountContent[],gFuwujieshao;
	/**
	 * One price string per entry of the reply's hunyan_list, rebuilt on each reply and passed
	 * whole to HotelDetailSub1Activity.
	 */
	String gHunYanPrice[];
	TextView txtOtherVideoNums,txtOtherImagesNums;
	MyGridView gridViewImages;
	GridViewImagesAdapter gvImagesAdapter;
	RelativeLayout rlScheduleSearch,rrlayout_video,rrlayout_image,rllayout_gift;
	PopupWindow4ScheduleSearch popWin4;
	LinearLayout llayout_images = null;
	ImageView imgVideo;
	LinearLayout llayout_video = null;
	public TextView txtTopMenu,txtNongLi;
	LinearLayout llayoutTitleMenu;
	ScrollView myScrollView = null;
	TextView txtWatchPlace;
	RelativeLayout rlWatchPlace,rllayout_special_discount,rrlayout_ad,rlayoutMore;
	/******** 我的预约 ********/
	public static LinearLayout all_choice_layout=null;  
	private WatchPopWindow popWindoWatch;
	public String gUserName="",gUserPwd="";
	/**
	 * gMobile and gPwd are filled in onResume before GetData runs; gFirstVideoUrl stays empty
	 * until a reply lists at least one video, and the video tap checks for that.
	 */
	String gMobile,gPwd,gFirstVideoUrl="";
	public static boolean isFromHotelDetail=false;
	/**
	 * Hall list that the hall ListView's positions index into; GetData creates it once and clears
	 * and refills it on each reply, so the adapter always holds this same list object.
	 */
	ArrayList<HotelPlaceModel> mHotelPlaces=null;
    String hotelvideoString = "HotelVideo";
    String hotelimageString = "HotelImage";
	/**
	 * Connectivity receiver; registered in onCreate and unregistered in onDestroy, so the two
	 * calls must stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	/**
	 * Created on the first successful reply and reused afterwards, which also lets onResume tell
	 * whether any hall data has been loaded yet.
	 */
	FootviewAdapter mFootviewAdapter=null;
	/**
	 * Order matters: the window feature is requested before setContentView, the views are found
	 * and wired, and network loading is left to onResume, which runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel_detail);
	    mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    registerReceiver(mReceiver, mFilter);
		Intent intent2=getIntent();
		String hotelID=intent2.getStringExtra("HotelID");
		gHotelID=hotelID;
		
		gDate=intent2.getStringExtra("DATE");
		// An empty DATE extra means no date was chosen; the fallback builds year.month.day without
		// zero padding, so month 3 and day 5 give a string ending in ".3.5".
		if (gDate.equalsIgnoreCase("")){
			Calendar curDate = Calendar.getInstance();  
			int  mYear  = curDate.get(Calendar.YEAR);
			int  mMonth = curDate.get(Calendar.MONTH)+1;
			int  mDay  = curDate.get(Calendar.DATE);
			gDate=mYear+"."+mMonth+"."+mDay;
		}
		rlayoutMore= (RelativeLayout) findViewById(R.id.more_layout);
        rlayoutMore.setOnClickListener(this);
        ImageView img_back=(ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v)
			{
				finish();
				
			}
		});
		// InitView must run before InitWatchPlace, because the schedule-search listener set there
		// uses popWin4, which InitView creates.
		InitView(hotelID);
		InitHotelPlaceList();
		InitWatchPlace(hotelID);
	}
	
	/**
	 * When a newer instance has already replaced all_choice_layout with its own view, that
	 * reference is left alone, and only this instance's own view is dropped.
	 */
	@Override
	protected void onDestroy() {
	    unregisterReceiver(mReceiver);
	    if (all_choice_layout != null && all_choice_layout.getContext() == this) {
	        all_choice_layout = null;
	    }
	    super.onDestroy();
	}
	
	//初始化控件===============开始
	@SuppressLint("SimpleDateFormat")
	private void InitView(String hotel_id) {
		// Finds and wires the header, video, photo, date and entry-row views; the data for them
		// arrives later through GetData.
		myScrollView = (ScrollView)findViewById(R.id.scrollView1);
		myScrollView.smoothScrollTo(0, 20);
		
		llayout_video = (LinearLayout) findViewById(R.id.llayout_hotel_video);
		imgVideo = (ImageView) findViewById(R.id.image_hotel_video);
		imgVideo.setOnClickListener(this);
		llayout_images = (LinearLayout) findViewById(R.id.llayout_hotel_images);
		txtOtherVideoNums = (TextView) findViewById(R.id.txt_other_hotel_video_nums);
		rrlayout_video = (RelativeLayout) findViewById(R.id.rll_view_hotel_video);
		rrlayout_video.setOnClickListener(this);
		
		gridViewImages = (MyGridView)findViewById(R.id.hotel_grid_images);	
		// Grid cells come from gvImagesAdapter, which GetData sets only when the reply has photos;
		// the tapped album's tujid is sent with the hotel name and ID to the photo detail screen.
		gridViewImages.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ScrollImagesModel items = (ScrollImagesModel)gvImagesAdapter.getItem(position);
				String strTujid = items.getTujid();
				Intent intent = new Intent(getBaseContext(), ImagesDetailActivity.class);
				intent.putExtra("id", strTujid);
				intent.putExtra("sjname", gHotelName);
				intent.putExtra("sjid", gHotelID);
				intent.putExtra("sjtype", "hotel");
				startActivity(intent);				
			}
		});		
		
		txtOtherImagesNums = (TextView) findViewById(R.id.txt_other_hotel_images_nums);
		rrlayout_image= (RelativeLayout) findViewById(R.id.rll_view_hotel_image);
		rrlayout_image.setOnClickListener(this);
		// One popup instance is shared by the title menu and the schedule-search row, and each tap
		// passes it the current name, date and ID.
		popWin4 = new PopupWindow4ScheduleSearch(HotelDetailActivity.this);
		llayoutTitleMenu = (LinearLayout) findViewById(R.id.llayout_title_menu);
		llayoutTitleMenu.setOnClickListener(this);
		txtTopMenu = (TextView) findViewById(R.id.txt_tips);
		txtNongLi= (TextView) findViewById(R.id.txt_tips_sub);
		txtTopMenu.setText(gDate);
		
		String tempgDate = gDate;
		// Dates may arrive with dashes, so they are turned into dots before being parsed as
		// yyyy.MM.dd; numeric fields parse with fewer digits, so an unpadded value such as ".3.5"
		// is still read.
		tempgDate = gDate.replace("-", ".");
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("yyyy.MM.dd");
			Date date = sdf.parse(tempgDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			// The lunar caption joins the Lunar cyclical year name with its toString text; if
			// parsing fails, the caption keeps its previous text.
			String gCurNongLi=tt.cyclical()+"年 "+tt.toString();
			txtNongLi.setText(gCurNongLi);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		rrlayout_ad= (RelativeLayout) findViewById(R.id.rlayout_ad);
		// The advert row stays disabled until GetData reaches the end of a successful parse, so
		// its Bundle is never built from fields that were not filled.
		rrlayout_ad.setEnabled(false);
		rrlayout_ad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored when Util.isFastClick reports true, which stops a second copy
				// of the sub-screen from starting on a double tap.
				if(!Util.isFastClick()){
					Intent it=new Intent(HotelDetailActivity.this,HotelDetailSub1Activity.class);
			        Bundle bundle=new Bundle();
			        bundle.putString("hotel_name", gHotelName);
			        bundle.putString("hotel_address", gHotelAddress);
			        bundle.putString("hotel_brief", gHotelBrief);
			        bundle.putString("hotel_service_fee", gServiceFee);
			        bundle.putString("hotel_park_nums", gParkNums);
			        bundle.putString("bottle_open_fee", gBottleOpenFee);
			        bundle.putString("entry_fee", gEntryFee);
			        bundle.putString("face_room", gFaceRoom);
			        bundle.putString("marriage_house", gMarrageHouse);
			        bundle.putString("ad_image_1", gImgAd);
			        bundle.putString("ad_image_2", gImgAd1);
			        bundle.putString("ad_image_3", gImgAd2);
			        bundle.putString("ad_image_4", gImgAd3);
			        bundle.putString("ad_image_5", gImgAd4);
			        bundle.putStringArray("hun_yan_price", gHunYanPrice);
			        it.putExtras(bundle);
			        startActivity(it);
				}
 			}
		});
		
		
		rllayout_special_discount= (RelativeLayout) findViewById(R.id.rll_special_discount);
		// Sends the three offer arrays that GetData filled; they have equal lengths because they
		// are allocated together from the same tehui_list.
		rllayout_special_discount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent();
	        	it.setClass(HotelDetailActivity.this, HotelDetailSub2Activity.class);
	        	Bundle bundle=new Bundle();
	        	bundle.putString("title", "婚宴特惠");
	        	bundle.putStringArray("discount_title_array", gDiscounTitle);
	        	bundle.putStringArray("discount_title_sub_array", gDiscounTitle2);
	        	bundle.putStringArray("discount_content_array", gDiscountContent);
	        	it.putExtras(bundle);
	        	startActivity(it);
			}
		});
		
		rllayout_gift= (RelativeLayout) findViewById(R.id.rll_gift);
		// The gift row starts hidden in the layout unless GetData shows it, and it passes the
		// reply's fuwujieshao text.
		rllayout_gift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			      Intent it2=new Intent(HotelDetailActivity.this,GiftDescActivity.class);
			         Bundle bundle2=new Bundle();
			         bundle2.putString("gift_title", "婚嫁宝特惠礼包");
			         bundle2.putString("fuwujieshao", gFuwujieshao);
			         it2.putExtras(bundle2);
			         startActivity(it2);
			}
		});
		
		
		
		imgAd=(ImageView)findViewById(R.id.image_ad);
		hotelName=(TextView)findViewById(R.id.hotel_name);
		hotelPrice=(TextView)findViewById(R.id.hotel_price);
		hotelAddress=(TextView)findViewById(R.id.hotel_address);
		txtPlaceNums=(TextView)findViewById(R.id.txt_place_nums);		
		imgTuijian=(ImageView)findViewById(R.id.image1);
		imgYouhui=(ImageView)findViewById(R.id.image2);
		imgLiping=(ImageView)findViewById(R.id.image3);
		imgZhifu=(ImageView)findViewById(R.id.image4);
	}
	/**
	 * Hall rows are filled by the adapter in GetData; a tap copies every field of the matching
	 * HotelPlaceModel, plus the hotel ID and current date, into the Bundle for
	 * HotelDetailSub3Activity.
	 */
	private void InitHotelPlaceList() {
		lvHotelPlace = (ListView)findViewById(R.id.listview_hotel_place);
		lvHotelPlace.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it=new Intent();
	        	it.setClass(HotelDetailActivity.this, HotelDetailSub3Activity.class);
	        	Bundle bundle=new Bundle();
	        	bundle.putString("hotel_id", gHotelID);
	        	bundle.putString("date", gDate);
	        	// Position maps straight onto mHotelPlaces, since the adapter was given this list
	        	// in the same order GetData built it.
	        	bundle.putString("yanhuitingid", mHotelPlaces.get(position).getPlaceId());
	        	bundle.putString("place_name", mHotelPlaces.get(position).getPlaceName());
	        	bundle.putString("place_image_1", mHotelPlaces.get(position).getPlaceImage());
	        	bundle.putString("place_image_2", mHotelPlaces.get(position).getPlaceImage2());
	        	bundle.putString("place_image_3", mHotelPlaces.get(position).getPlaceImage3());
	        	bundle.putString("place_image_4", mHotelPlaces.get(position).getPlaceImage4());
	        	bundle.putString("place_image_5", mHotelPlaces.get(position).getPlaceImage5());
	        	bundle.putString("place_floor", mHotelPlaces.get(position).getPlaceFloor());
	        	bundle.putString("place_order_nums", mHotelPlaces.get(position).getPlaceOrders());
	        	bundle.putString("place_area", mHotelPlaces.get(position).getPlaceAreas());
	        	bundle.putString("place_desk", mHotelPlaces.get(position).getPlaceDesks());
	        	bundle.putString("place_desk_perfact", mHotelPlaces.get(position).getPlaceDesksPerfact());
	        	bundle.putString("place_desk_max", mHotelPlaces.get(position).getPlaceDesksMax());
	        	bundle.putString("place_has_lizhu", mHotelPlaces.get(position).getPlaceHasLizhu());
	        	bundle.putString("place_ping_mian_tu", mHotelPlaces.get(position).getPlacePingMianTu());
	        	bundle.putString("place_has_before", mHotelPlaces.get(position).getPlaceHasBefore());
	        	bundle.putString("place_close", mHotelPlaces.get(position).getPlaceClose());
	        	it.putExtras(bundle);
	        	startActivity(it);
			}
		});
	}
	/**
	 * Sets up the appointment overlay and the schedule and watch-place rows; hotel_id is final
	 * because the anonymous listener captures it.
	 */
	private void InitWatchPlace(final String hotel_id) {	
		
		/******* 我的预约 *******/
		all_choice_layout=(LinearLayout)findViewById(R.id.all_choice_layout);		
		// Returning true consumes every touch on the overlay, so while it is visible the views
		// beneath it receive no taps.
		all_choice_layout.setOnTouchListener(new OnTouchListener() {      
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) { 
	            
	                return true;  
	            }  
        });        
		
		rlScheduleSearch=(RelativeLayout)findViewById(R.id.rl_schedule_search);
		rlScheduleSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    popWin4.showPopupWindow4(gHotelName,gDate,gHotelID);
			}
		});
		txtWatchPlace = (TextView) findViewById(R.id.txt_watch_place);
		rlWatchPlace= (RelativeLayout) findViewById(R.id.rl_watch_place);
		
		rlWatchPlace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the mobile number and the password must be non-empty, as loaded in
				// onResume; otherwise the user goes to LoginActivity, and returning from it runs
				// onResume again, which reloads the login and data.
				if ((!gMobile.equalsIgnoreCase(""))&&(!gPwd.equalsIgnoreCase(""))){
					all_choice_layout=(LinearLayout)findViewById(R.id.all_choice_layout);
					// The overlay is made visible before the popup is anchored below the tapped
					// row; setTest is what hides it again.
					setBackgroundBlack(all_choice_layout,0);
					popWindoWatch = new WatchPopWindow(HotelDetailActivity.this, hotel_id, gDate, gMobile, gPwd);
					popWindoWatch.setOnItemClickListener(new WatchPopWindow.OnItemClickListener() {
						
						@Override
						public void onClickOKPop() {
						}				
					});
					popWindoWatch.showAsDropDown(v);
				}
				else{
					Intent person = new Intent(getBaseContext(),LoginActivity.class);	  
					startActivity(person);
				}
			}
		});
		
	}
	
	//初始化控件===============结束
//设置预约状态
	public static void setBackgroundBlack(View view,int what){  
              
		                // A code of 0 shows the view, 1 removes it from layout, and any other
		                // value leaves its visibility unchanged.
		                switch (what){  
		                case 0:                  
		                	view.setVisibility(View.VISIBLE);  
		                	break;  
		                case 1:  
		                	view.setVisibility(View.GONE);  
		                    break;  
		                }  
		            }  
//隐藏预约状态
	public static void setTest() {  
	     if (all_choice_layout != null)
	         setBackgroundBlack(all_choice_layout, 1);  
	}        
	
	//OnClickListener实现类-开始
	@Override
	public void onClick(View v) {
		// The IDs here match the views that were given this activity as their listener in onCreate
		// and InitView.
		switch (v.getId()) {
		
		case R.id.llayout_title_menu:
			popWin4.showPopupWindow4(gHotelName,gDate,gHotelID);
			break;
		case R.id.more_layout:
			  MorePopHotelWindow morePopHotelWindow = new MorePopHotelWindow(HotelDetailActivity.this); 
	          morePopHotelWindow.showPopupWindow(rlayoutMore);
			break;
		case R.id.image_hotel_video:
			String source =  gFirstVideoUrl;
			// Until a reply has supplied a first video URL the field is empty, so a toast is shown
			// and no player is started.
			if (source == null || source.equals("")) {
			    Toast.makeText(this, "please input your video source",Toast.LENGTH_SHORT).show();
			    break;
			}else {
				
				Intent intent = new Intent(HotelDetailActivity.this, VideoViewPlayingActivity.class);
		        intent.setData(Uri.parse(source));
		        startActivity(intent);
			}
			break;
		case R.id.rll_view_hotel_video:
			// The hotel ID and the HotelVideo type tell the shared VideoActivity which list to
			// show.
			Intent it = new Intent(HotelDetailActivity.this, VideoActivity.class);
			it.putExtra("hotel_id", gHotelID);
			it.putExtra("videoTpye", hotelvideoString);  
			startActivity(it);
			break;
		case R.id.rll_view_hotel_image:
			// The photo list screen takes the hotel ID as jg_id, together with the HotelImage type
			// string.
			Intent it2=new Intent(HotelDetailActivity.this,ImagesActivity.class);
			it2.putExtra("jg_id", gHotelID);
			it2.putExtra("sjname", gHotelName);
			it2.putExtra("imageType", hotelimageString);
			startActivity(it2);
			break;
		default:
			break;
		}
	}
	//OnClickListener实现类-结束
	
	public void GetData(String parmHotelID,String parmDate){
		  // Builds a POST with the hotel ID and date, and adds mobile and pwd only when they are
		  // non-empty, so a user who is not logged in sends neither. gMobile and gPwd must be set
		  // first, which onResume does before calling this method.
		  AsyncHttpUtils client = new AsyncHttpUtils(HotelDetailActivity.this);
		  String url=ContentLink.URL_PATH + "/wap/index.php?ctl=merchantitem&post_type=json&api_version=1.0";
		  RequestParams params = new RequestParams();
		  params.put("id", parmHotelID);
		  params.put("date", parmDate);
		  if (! gMobile.equalsIgnoreCase(""))
		      params.put("mobile", gMobile);
		  
		  if (! gPwd.equalsIgnoreCase(""))
		      params.put("pwd", gPwd);
		  client.post(url,params ,new AsyncHttpResponseHandler() {
		     @Override
			 public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
				  // called when response HTTP status is "200 OK"
				  if (statusCode == 200) {
			            String result = new String(responseBody);
			            try {
			                JSONObject jsonObject = new JSONObject(result);
			                String strDaogou = ContentLink.URL_PATH;
			                
			                // getString throws JSONException for a missing key, which jumps to the
			                // catch; fields assigned before that point keep their new values, the
			                // later views keep their old state, and the advert row stays disabled.
			                String imgUrl=jsonObject.getString("index_img");
			                String imgUrl_1=jsonObject.getString("index_img1");
			                String imgUrl_2=jsonObject.getString("index_img2");
			                String imgUrl_3=jsonObject.getString("index_img3");
			                String imgUrl_4=jsonObject.getString("index_img4");
			                gImgAd=imgUrl;
			                gImgAd1=imgUrl_1;
			                gImgAd2=imgUrl_2;
			                gImgAd3=imgUrl_3;
			                gImgAd4=imgUrl_4;
			                String strHotelName=jsonObject.getString("name");
			                gHotelName=strHotelName;
			                String strHotelPrice=jsonObject.getString("price");
			                String strHotelAddress=jsonObject.getString("address");
			                gHotelAddress=strHotelAddress;
			                gHotelBrief=jsonObject.getString("brief");
			                gServiceFee=jsonObject.getString("fuwufei");
			                gParkNums=jsonObject.getString("tingchechang");
			                gBottleOpenFee=jsonObject.getString("kaipingfei");
			                gEntryFee=jsonObject.getString("jingchangfei");
			                gFaceRoom=jsonObject.getString("huazhaungjian");
			                gMarrageHouse=jsonObject.getString("hunfang");
			                String strPlaceNums=jsonObject.getString("yanghuiting_count")+"个宴会厅";
			                // The list is reused rather than replaced because the adapter already
			                // holds a reference to it.
			                if (mHotelPlaces==null){
			                	mHotelPlaces=new ArrayList<HotelPlaceModel>();
			                }else{
			                	mHotelPlaces.clear();
			                }
			                String strTuiJian=jsonObject.getString("tag_tuijian");
			                String strYouHui=jsonObject.getString("tag_youhui");
			                String strLiPing=jsonObject.getString("tag_liping");
			                String strZhiFu=jsonObject.getString("tag_zhifu");
			                
			                int iTuijian=Integer.parseInt(strTuiJian);
			                int iYouHui=Integer.parseInt(strYouHui);
			                int iLiPing=Integer.parseInt(strLiPing);
			                int iZhiFu=Integer.parseInt(strZhiFu);
			                
			                // Counts how many of the four tag flags equal 1; only the value 1
			                // counts, so any other number is treated as off.
			                int[] tmp =new int[]{iTuijian,iYouHui,iLiPing,iZhiFu};
			                int count = 0;
			                for(int i=0; i<4;i++){
			                	if(tmp[i]==1){
			                		count++;
			                	}
			                }
			                int colWidth=0;
			                // More visible tag icons reserve more room beside the name: 1 tag
			                // gives 150 dp, 2 give 170, 3 give 190 and 4 give 210, while 0 tags
			                // reserve nothing.
			                switch(count){
			                	case 1:
			                		colWidth=150;
			                		break;
			                	case 2:
			                		colWidth=170;
			                		break;
			                	case 3:
			                		colWidth=190;
			                		break;
			                	case 4:
			                		colWidth=210;
			                		break;
			                	default:
			                		break;
			                }
			                
			                DisplayMetrics dmicon = new DisplayMetrics();
			                getWindowManager().getDefaultDisplay().getMetrics(dmicon);
			    	        int width =dmicon.widthPixels;
			                // The name's maximum width is the screen width minus the reserved dp
			                // converted to pixels; if the 170 dp for two tags comes to 510 px on a
			                // screen 1080 px wide, the name may use up to 570 px.
			                hotelName.setMaxWidth(width - Util.getPixels(TypedValue.COMPLEX_UNIT_DIP,colWidth));
			                	                
			                if (iTuijian==1)
			                	imgTuijian.setVisibility(View.VISIBLE);
			                else
			                	imgTuijian.setVisibility(View.GONE);
			                
			                if (iYouHui==1)
			                	imgYouhui.setVisibility(View.VISIBLE);
			                else
			                	imgYouhui.setVisibility(View.GONE);
			                
			                if (iLiPing==1)
			                	imgLiping.setVisibility(View.VISIBLE);
			                else
			                	imgLiping.setVisibility(View.GONE);
			                
			                if (iZhiFu==1)
			                	imgZhifu.setVisibility(View.VISIBLE);
			                else
			                	imgZhifu.setVisibility(View.GONE);
			                // This only ever shows the gift row, so a later reply with no tags
			                // leaves it as it was.
			                if (iTuijian==1||iYouHui==1||iLiPing==1||iZhiFu==1)
			                	rllayout_gift.setVisibility(View.VISIBLE);
			                
			                gFuwujieshao=jsonObject.getString("fuwujieshao");
			                JSONArray jsonArray = jsonObject.getJSONArray("yanghuiting_list");
			                int itemNums=jsonArray.length();
			                HotelPlaceModel mHotelPlace;
			                int[] iZuoShu;
			                // Seat counts and closed flags are kept per hall, in list order, for
			                // the full-schedule check at the end of the parse.
			                iZuoShu= new int[itemNums];
			                int[] iClose;
			                iClose= new int[itemNums];
			                for (int i = 0; i < itemNums; i++) {
			                	mHotelPlace = new HotelPlaceModel() ;
		                        JSONObject jsonItemsObject =  jsonArray.getJSONObject(i);

		                        String strPlaceID = jsonItemsObject.getString("id");
		                        
		                        String strPlaceImg = jsonItemsObject.getString("tuji1");
		                        String strPlaceImg2 = jsonItemsObject.getString("tuji2");
		                        String strPlaceImg3 = jsonItemsObject.getString("tuji3");
		                        String strPlaceImg4 = jsonItemsObject.getString("tuji4");
		                        String strPlaceImg5 = jsonItemsObject.getString("tuji5");
		                        String strPlaceName = jsonItemsObject.getString("name");
		                        // Display strings are assembled here: the floor gets an "F"
		                        // suffix, and the area and height are later joined, so an area of
		                        // 300 and a height of 6 become "300㎡ × 6h".
		                        String strPlaceFloor = jsonItemsObject.getString("floor")+"F";
		                        String strPlaceDeskNums = jsonItemsObject.getString("zuoshu");
		                        iZuoShu[i]=Integer.parseInt(strPlaceDeskNums);
		                        String strPlaceOrderNums = jsonItemsObject.getString("yuyue");
		                        String strPlaceArea = jsonItemsObject.getString("area")+"㎡ × ";
		                        String strPlaceHigh = jsonItemsObject.getString("height")+"h";
		                        String strPlaceDesksPerfact=jsonItemsObject.getString("zuijiazuoshu");
		                        String strPlaceDesksMax=jsonItemsObject.getString("zuiduozuoshu");
		                        String strPlaceHasLizhu=jsonItemsObject.getString("haslizhu");
		                        String strPlacePingMianTu=jsonItemsObject.getString("pinmiantu");
		                        String strClose=jsonItemsObject.getString("close");
		                        iClose[i]=Integer.parseInt(strClose);
		                        // hasbefore is optional for each hall, and a JSON null is stored
		                        // as an empty string so that later readers never get null.
		                        if (! jsonItemsObject.isNull("hasbefore")){
		                        	String strPlaceHasBefore=jsonItemsObject.getString("hasbefore");
		                        	mHotelPlace.setPlaceHasBefore(strPlaceHasBefore);
		                        }else{
		                        	mHotelPlace.setPlaceHasBefore("");
		                        }
		                        
		                        mHotelPlace.setPlaceId(strPlaceID);
		                        mHotelPlace.setPlaceImage(strPlaceImg);
		                        mHotelPlace.setPlaceImage2(strPlaceImg2);
		                        mHotelPlace.setPlaceImage3(strPlaceImg3);
		                        mHotelPlace.setPlaceImage4(strPlaceImg4);
		                        mHotelPlace.setPlaceImage5(strPlaceImg5);
		                        mHotelPlace.setPlaceName(strPlaceName);
		                        mHotelPlace.setPlaceFloor(strPlaceFloor);
		                        mHotelPlace.setPlaceDesks(strPlaceDeskNums);
		                        mHotelPlace.setPlaceOrders(strPlaceOrderNums);
		                        mHotelPlace.setPlaceAreas(strPlaceArea+strPlaceHigh);
		                        mHotelPlace.setPlaceDesksPerfact(strPlaceDesksPerfact);
		                        mHotelPlace.setPlaceDesksMax(strPlaceDesksMax);
		                        mHotelPlace.setPlaceHasLizhu(strPlaceHasLizhu);
		                        mHotelPlace.setPlacePingMianTu(strPlacePingMianTu);
		                        mHotelPlace.setPlaceClose(strClose);
		                        mHotelPlaces.add(mHotelPlace);
		                    }
			                //创建好，让我们的自定义适配器进场吧
			                if(mFootviewAdapter == null){
			                    mFootviewAdapter = new FootviewAdapter(HotelDetailActivity.this, lvHotelPlace);
			                    lvHotelPlace.setAdapter(mFootviewAdapter);
			                    mFootviewAdapter.setAdapterData(mHotelPlaces);

			                }else{
			                    mFootviewAdapter.setAdapterData(mHotelPlaces);
			                    mFootviewAdapter.notifyDataSetChanged();
			                }
			                // The header picture is loaded from index_img1, while gImgAd holds
			                // index_img and is only passed on to the sub-screen.
			                new ImageLoadUtil(HotelDetailActivity.this, imgUrl_1, imgAd).LoadImage();
			                hotelName.setText(strHotelName);
			                hotelPrice.setText(strHotelPrice);
			                hotelAddress.setText(strHotelAddress);
			                txtPlaceNums.setText(strPlaceNums);
			                
			                
			                //婚嫁价格区间
			                JSONArray jsonArray2 = jsonObject.getJSONArray("hunyan_list");
			                int itemNums2=jsonArray2.length();
			                // The price array length always equals hunyan_list's length, so an
			                // empty list gives a zero-length array rather than null.
			                gHunYanPrice = new String[itemNums2];
			                for (int j = 0; j < itemNums2; j++) {
			                	JSONObject jsonItemsObject =  jsonArray2.getJSONObject(j);
			                	String strHunYanPrice = jsonItemsObject.getString("price");
			                	gHunYanPrice[j] = strHunYanPrice;
			                }
			                
			                //婚嫁特惠
			                String tehuiCount = jsonObject.getString("tehui_count");
			                // The offers row is hidden when tehui_count is the string "0";
			                // otherwise the three arrays are rebuilt, and each subtitle is
			                // start_time and end_time joined with a dash.
			                if (! tehuiCount.equalsIgnoreCase("0")){
			                	rllayout_special_discount.setVisibility(View.VISIBLE);
			                	JSONArray jsonArray3 = jsonObject.getJSONArray("tehui_list");
			                	int itemNums3=jsonArray3.length();
			                	gDiscounTitle = new String[itemNums3];
			                	gDiscounTitle2 = new String[itemNums3];
			                	gDiscountContent=new String[itemNums3];
			                	for (int k = 0; k < itemNums3; k++) {
			                		JSONObject jsonItemsObject =  jsonArray3.getJSONObject(k);
			                		gDiscounTitle[k] = jsonItemsObject.getString("name");
			                		gDiscounTitle2[k] = jsonItemsObject.getString("start_time")+"-"+jsonItemsObject.getString("end_time");
			                		gDiscountContent[k] = jsonItemsObject.getString("content");
			                	}
			                }else{
			                	rllayout_special_discount.setVisibility(View.GONE);
			                }

			                String strFirstVideoImage = "";
			                JSONArray jsonVideoArr = jsonObject.getJSONArray("shipin");

			                int videoArrLen = jsonVideoArr.length();
			                // Every video entry is visited, but only the first one's cover and URL
			                // are kept; the cover gets the URL_PATH prefix and the play URL is
			                // stored as given.
			                if(videoArrLen != 0){
			                    llayout_video.setVisibility(View.VISIBLE);

			                    for(int i = 0; i < videoArrLen; i++){
			                        JSONObject jsonItemsObject =  jsonVideoArr.getJSONObject(i);

			                        String strVideoImg = jsonItemsObject.getString("zhutu");
			                        String strVideoUrl = jsonItemsObject.getString("url");

			                        if(i == 0){
			                            strFirstVideoImage =  strDaogou+strVideoImg;
			                            gFirstVideoUrl = strVideoUrl;
			                        }
			                    }
			                }

			                JSONArray jsonImagesArr = jsonObject.getJSONArray("tuji");
			                int itemImagesNums=jsonImagesArr.length();
			                List<ScrollImagesModel> listItemsImages = new ArrayList<ScrollImagesModel>();
			                // Each album's cover URL gets the URL_PATH prefix; the list stays
			                // empty and the grid keeps its old adapter when the reply has no
			                // albums.
			                if( itemImagesNums != 0){
			                    llayout_images.setVisibility(View.VISIBLE);
			                    for (int i = 0; i < itemImagesNums; i++) {
			                    	ScrollImagesModel postBean = new ScrollImagesModel();
			                        JSONObject jsonItemsObject =  jsonImagesArr.getJSONObject(i);

			                        String item_tujid = jsonItemsObject.getString("tujiid");
			                        String item_menuImgUrl = jsonItemsObject.getString("url");

			                        postBean.setTujid(item_tujid);
			                        postBean.setImagesUrl(strDaogou+item_menuImgUrl);

			                        listItemsImages.add(postBean);
			                    }
			                }
			                if (! strFirstVideoImage.equalsIgnoreCase("")){
			                    new ImageLoadUtil(HotelDetailActivity.this, strFirstVideoImage, imgVideo).LoadImage();
			                }

			                // The count is the total number of entries in shipin, including the
			                // first video shown above it.
			                txtOtherVideoNums.setText("查看全部案例 ( "+videoArrLen+"个)");
			                if( itemImagesNums != 0){
			                	int sizeImages = itemImagesNums;
			                	int lengthImages = 100;
		                        DisplayMetrics dm = new DisplayMetrics();
		                        getWindowManager().getDefaultDisplay().getMetrics(dm);
		                        float density = dm.density;

		                        // The grid is sized to scroll sideways as one row, with one column
		                        // per album: 6 albums at density 2 give 6 × 104 × 2 = 1248 px of
		                        // width and 200 px columns.
		                        int gridviewWidth = (int) (sizeImages * (lengthImages + 4) * density);
		                        int itemWidth = (int) (lengthImages * density);

		                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		                        gridViewImages.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		                        gridViewImages.setColumnWidth(itemWidth); // 设置列表项宽
		                        gridViewImages.setHorizontalSpacing(8); // 设置列表项水平间距      
		                        gridViewImages.setStretchMode(GridView.NO_STRETCH);
		                        gridViewImages.setNumColumns(sizeImages); // 设置列数量=列表集合数

		                        gvImagesAdapter = new GridViewImagesAdapter(HotelDetailActivity.this, listItemsImages);
			                	gridViewImages.setAdapter(gvImagesAdapter);
			                }
			                txtOtherImagesNums.setText("查看全部图集 ( "+itemImagesNums+"个)");
			                // Without a hasbefore key the watch button keeps its current state; a
			                // value of 1 or 2 disables it as already booked, and any other value
			                // leads to the per-hall check.
			                if (! jsonObject.isNull("hasbefore")){
			                	int iHasBefore=Integer.parseInt(jsonObject.getString("hasbefore"));
			                    if (iHasBefore == 1){
			                    	txtWatchPlace.setText("已预约");
			                        rlWatchPlace.setEnabled(false);
			                        rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
			                        txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
			                     }else if (iHasBefore == 2){
			                    	 txtWatchPlace.setText("已预定");
			                    	 rlWatchPlace.setEnabled(false);
			                    	 rlWatchPlace.setBackgroundColor(Color.rgb(204, 204, 204));
			                    	 txtWatchPlace.setTextColor(Color.rgb(119, 119, 119));
			                     }else{
			                    	 // The schedule counts as full unless some hall has a non-zero
			                    	 // seat count and a close flag other than 1; with no halls at
			                    	 // all it stays full, so the button is disabled.
			                    	 boolean isAllFull=true;
			                    	 for (int i = 0; i < itemNums; i++)
			                    	 {
			                    		  if ((iZuoShu[i]!=0)&&(iClose[i]!=1)){
			                    			  isAllFull=false;
			                    			  break;
			                    		  }
			                    	 }
			                    	 if (isAllFull){
			                    		 txtWatchPlace.setText("档期已满");
			                    		 rlWatchPlace.setEnabled(false);
			                             rlWatchPlace.setBackgroundColor(Color.rgb(255, 255, 255));
			                             txtWatchPlace.setTextColor(Color.rgb(255, 118, 102));
			                    	 }else{
			                    		 txtWatchPlace.setText("预约看场地");
			                    		 rlWatchPlace.setEnabled(true);
			                    		 rlWatchPlace.setBackgroundColor(Color.rgb(255, 118, 102));
			                    		 txtWatchPlace.setTextColor(Color.rgb(255, 255, 255));
			                    	 }
			                    }
			                }
			                // Reached only when the whole reply parsed, which makes the advert row
			                // usable from then on.
			                rrlayout_ad.setEnabled(true);
			            } catch (JSONException e) {
			                e.printStackTrace();
			            }
			        }

			 }
					  
			
			  @Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				  // A network failure is only logged; no message is shown and the previous data
				  // stays on screen.
				  error.printStackTrace();
				
			}
		  });
	}

	protected ImageLoadUtil ImageLoadUtil(HotelDetailActivity hotelDetailActivity, String imgUrl_1, ImageView imgAd2) {
		return null;
	}

private void GetTujiData(String parmHotelID,String parmTujid){
		  AsyncHttpUtils client = new AsyncHttpUtils(HotelDetailActivity.this);
		  String url=ContentLink.URL_PATH + "/wap/index.php?ctl=merchantitem&act_2=tuji&post_type=json&api_version=1.0";
		  RequestParams params = new RequestParams();
		  params.put("id", parmHotelID);
		  params.put("tujiid", parmTujid);
		  client.post(url,params ,new AsyncHttpResponseHandler() {
		     @Override
			 public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
				  if (statusCode == 200) {
			            String result = new String(responseBody);
			            try {
			                JSONObject jsonObject = new JSONObject(result);

			                JSONArray jsonItemsArr = jsonObject.getJSONArray("tuji");
			                JSONObject jsonItemsObject =  jsonItemsArr.getJSONObject(0);
			                String strFengMianTu=jsonItemsObject.getString("fengmian");
			                List<String> imageList = new ArrayList<String>();					
			                if (!jsonItemsObject.isNull("item")){
				                	JSONArray jsonImgArray = jsonItemsObject.getJSONArray("item");
				                	int itemNums2=jsonImgArray.length();					                
				                	imageList.add(strFengMianTu);
				                	for (int j = 0; j < itemNums2; j++) {
				                		
				                		String item_Imageurl = jsonImgArray.getString(j);
				                		imageList.add(item_Imageurl);
					                }
			                }
			                else{
			                	imageList.add(strFengMianTu);
			                }
			                if(imageList.size() == 0){
			                	Toast.makeText(HotelDetailActivity.this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
			                }

			            } catch (JSONException e) {
			                e.printStackTrace();
			            }
			        }

			 }
					  
			
			  @Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				  error.printStackTrace();
				
			}
		  });
	}

/**
 * Runs after onCreate and on every return to this screen, so the data is fetched again each time.
 * A date saved in mydate replaces the current one, dashes are turned into dots, and the lunar
 * caption is redrawn; the login is then reloaded from myuser before GetData, which reads it.
 */
@Override
protected void onResume()
{
	super.onResume();
	MobclickAgent.onResume(this);
	SharedPreferences sp = getSharedPreferences("mydate", Context.MODE_PRIVATE);
    String myDateStr = sp.getString("my_date", "");
    if (!myDateStr.equalsIgnoreCase("")){
    	 txtTopMenu.setText(myDateStr.replace("-", "."));
    	 gDate=myDateStr.replace("-", ".");
    	 setNongLi(gDate);
    }
	SharedPreferences sp2=getSharedPreferences("myuser", Context.MODE_PRIVATE);
	 gMobile=sp2.getString("my_mobile", "");
	 gPwd=sp2.getString("my_password", "");
	 gUserName=gMobile;
	 gUserPwd=gPwd;
    GetData(gHotelID,gDate);
    // The adapter exists only after an earlier reply, so on the first resume this block is
    // skipped; afterwards changeShow is called only while shrink is false.
    if(mFootviewAdapter != null && !mFootviewAdapter.shrink){
    	mFootviewAdapter.shrink = false;
    	mFootviewAdapter.changeShow();
    }
  
}
/**
 * Paired with the MobclickAgent.onResume call in onResume, so that analytics sessions open and
 * close together.
 */
@Override
protected void onPause()
{
	super.onPause();
	MobclickAgent.onPause(this);
}

/**
 * Expects a dotted yyyy.MM.dd string, which onResume ensures by replacing dashes; on a parse error
 * the lunar caption keeps its previous text.
 */
@SuppressLint("SimpleDateFormat")
private void setNongLi(String dateStr)
{
	try {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat("yyyy.MM.dd").parse(dateStr));
		Lunar tt = new Lunar(calendar);
		txtNongLi.setText(tt.cyclical()+"年 "+tt.toString());
	} catch (ParseException e) {
		e.printStackTrace();
	}
}
}
