/*
 * Builds a detail screen for one provider, identified by the "HotelID" extra, from two server
 * responses. onCreate binds the views and click handlers and registers a connectivity receiver and
 * a screen-off receiver. Each onResume reloads the stored login and date, then sends two POST
 * requests. GetData fills the profile text, tag icons, audio, video and image grid, then enables
 * the schedule and buy buttons. GetHuoDongYouHuiData fills the discount arrays. The g-prefixed
 * fields these handlers set are the shared state that later clicks forward as Intent extras, so a
 * click before a response arrives sends nulls.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.hoteldetail.GiftDescActivity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.kingkong.dangqi.DangqiSearchActivity;
import com.obtelor.android.project.hjb.kingkong.orders.SubmitOrdersActivity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail_sub1.WeddingHostPersonInfoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that onClick below handles every view registered with
 * setOnClickListener(this); the back button, gift rows, ad area, discount row and grid items use
 * their own anonymous listeners instead.
 */
public class WeddingHostDetailActivity extends Activity implements OnClickListener{

	/**
	 * The adapter is created only inside GetData, and only when the "tuji" array is non-empty; the
	 * grid's item click handler reads its items from that adapter.
	 */
	MyGridView gridViewImages;
	GridViewImagesAdapter gvImagesAdapter;

	ScrollView scrolView;
	TextView tvTitle,txtPersonName,txtPersonBrief;
	TextView txtWorkYear,txtWorkSkill,txtWorkPrice,txtSrvArea,txtPsonHeight;
	/**
	 * gHotelID comes from the launching Intent and is sent as the id in every request; gMobile and
	 * gPwd are reloaded on each onResume, and an empty value in either means the buy button opens
	 * the login screen.
	 */
	String gHotelID,gMobile = "",gPwd = "";
	/**
	 * Filled only by a non-empty discount response; index i in all three arrays describes the same
	 * discount, and the arrays stay null until then.
	 */
	String[] gDiscounTitle,gDiscounTitle2,gDiscountContent;
	ImageView imgAd,imgBao,imgTuijian,imgYouhui,imgLiping,imgZhifu,imgGuangdian;
	
	/**
	 * Registered for CONNECTIVITY_ACTION in InitViews and unregistered first thing in onDestroy,
	 * so it lives exactly as long as the activity.
	 */
	NetReceiver mReceiver = new NetReceiver();  
	IntentFilter mFilter = new IntentFilter();  
    
	/**
	 * Static so the static setTest can reach it; it holds the overlay layout of the most recently
	 * created instance, and onDestroy clears it only when the layout still belongs to the activity
	 * being destroyed.
	 */
	public static LinearLayout  all_choice_layout = null;  

   /**
    * Created lazily by InitAudioViews, reused through reset() on later loads, paused in onStop and
    * on screen-off, and released and nulled in onDestroy.
    */
   MediaPlayer mediaPlayer;
   ImageView 	imgPlayAudio;
   /**
    * True means the next tap on the play button starts playback and false means it pauses. Pause,
    * completion, onStop, screen-off and the progress timer noticing that playback ended all set it
    * back to true.
    */
   boolean 		playPauseFlag = true;
   RelativeLayout 	rllAudioLayout;
   TextView 	txtAudioAWord,audioPlayTime;
   
   /**
    * Recreated on every tap of the service content row, with gSrvContnet as its text.
    */
   private WatchSrvContentPopWindow popWindoWatch;
   
   //视频image
   LinearLayout llayout_video;
   ImageView 	imgVideo;
   /**
    * Holds the "url" of the first "shipin" entry, used as is; while it is empty, tapping the video
    * image only shows a toast.
    */
   String 		gFirstVideoUrl = "";
   TextView 	txtOtherVideoNums;
   
   //图集
   LinearLayout llayout_images;
   TextView 	txtOtherImagesNums;
   
   LinearLayout llayoutBao;
   TextView txtBuyNotice;
   ImageView ivKedingjin,ivQuanerzhifu;
   
   RelativeLayout rlayoutMore,rllayout_huodong_discount,
				  rllayout_zhifuyouli,rllayout_GuangDian,rrlayout_srv,
				  rrlayout_buy,rrlayout_video,rrlayout_image,rlScheduleSrch;
   
   //各个服务占位
   String gBao;
   /**
    * These flags, along with gBao above, hold "1" or "0" as set by GetData from the "pttags"
    * array, and are forwarded as string extras to the schedule search, order and person info
    * screens.
    */
   String gTuijian;
   String gYouhui;
   String gLiping;
   String gZhifu;
   String gGuangdian;
   /**
    * gGuangdianTag and gZhifuyouli hold the texts shown by GiftDescActivity; GetData sets them
    * only when their matching flags are "1", so otherwise they keep their earlier value or null.
    */
   String gGuangdianTag;
   String gZhifuyouli;
   String gSrvContnet;
   
   String gPersonMainPlace;
   String gPersonHeight;
   String gDate;
   /**
    * Taken from the "RoleType" extra; GetData turns "1" to "4" into a skill label prefix, and any
    * other value leaves the prefix empty.
    */
   String gRoleType;
   /**
    * Public copies of the stored mobile and password, refreshed on every onResume.
    */
   public String gUserName = "";
   public String gUserPwd = "";
   
   /**
    * gImgAd0 holds "logo" and gImgAd1 to gImgAd4 hold "index_img1" to "index_img4"; all five are
    * forwarded to the person info screen, while the header image on this screen shows index_img1.
    */
   String gImgAd0;
   String gImgAd1;
   String gImgAd2;
   String gImgAd3;
   String gImgAd4;
   String gAWord;
   String gPersonHonor;
   String gPersonResume;
   String gPersonExperience;
   String gPersonSkill;
   String gPersonSelfIntroduction;
   String gPersonServerCity;
   String gPersonName;
   
	public static boolean isFromWeddingHostDetail = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requestWindowFeature must run before setContentView, or Android throws when the feature
		 // is requested after content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_wedding_host_list_detail);
		 // 返回按钮
		
		ImageView img_back = (ImageView)findViewById(R.id.imgBack);	
		img_back.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				finish();
			}
		});
		 // Only binds views here; loading is left to onResume, so the data is fetched again each
		 // time the user comes back, for example after logging in.
		 InitViews();
	}
	
	
	/**
	 * Registers both receivers, reads the Intent extras, looks up every view and attaches
	 * listeners. It also disables the schedule search and buy buttons until a successful GetData
	 * parse turns them on.
	 */
	@SuppressLint("NewApi")
	private void InitViews(){
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
		registerReceiver(mReceiver, mFilter);
		
		IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_SCREEN_OFF);
		// This receiver pauses audio when the screen turns off; onDestroy unregisters it inside a
		// try, since unregistering a receiver that is not registered throws.
		registerReceiver(mBatInfoReceiver, filter);
		
		Intent intent3 = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is then sent as the
		// request id.
		gHotelID = intent3.getStringExtra("HotelID");
        gRoleType = intent3.getStringExtra("RoleType");
        
		scrolView = (ScrollView)findViewById(R.id.scrollView1);
		scrolView.smoothScrollTo(0,20);
		
		tvTitle = (TextView)findViewById(R.id.txt_titles);
		rlayoutMore = (RelativeLayout)findViewById(R.id.more_layout);
		rlayoutMore.setOnClickListener(this);
		
		imgAd = (ImageView)findViewById(R.id.image_ad);
		txtPersonName = (TextView)findViewById(R.id.person_name);
		imgBao = (ImageView)findViewById(R.id.image1);
		imgTuijian = (ImageView)findViewById(R.id.image2);
		imgYouhui = (ImageView)findViewById(R.id.image3);
		imgLiping = (ImageView)findViewById(R.id.image4);
		imgZhifu = (ImageView)findViewById(R.id.image5);
		imgGuangdian = (ImageView)findViewById(R.id.image6);
		txtPersonBrief = (TextView)findViewById(R.id.person_brief);
		rllAudioLayout = (RelativeLayout)findViewById(R.id.rll_audio);
		txtAudioAWord = (TextView)findViewById(R.id.person_a_word);
		
		txtWorkYear = (TextView)findViewById(R.id.work_year);
		txtWorkPrice = (TextView)findViewById(R.id.work_price);
		txtWorkSkill = (TextView)findViewById(R.id.work_skill);
		txtSrvArea = (TextView)findViewById(R.id.service_area);
		txtPsonHeight = (TextView)findViewById(R.id.person_height);
		
		rllayout_zhifuyouli = (RelativeLayout)findViewById(R.id.rll_zhifuyouli);
		// Opens GiftDescActivity with gZhifuyouli as its text; GetData shows this row only when
		// that text is non-empty and at least one of the youhui, tuijian, zhifu or liping flags is
		// "1".
		rllayout_zhifuyouli.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent it = new Intent(WeddingHostDetailActivity.this,GiftDescActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gift_title", "支付有礼");
				bundle.putString("fuwujieshao", gZhifuyouli);
			    it.putExtras(bundle);
				startActivity(it);
			}
		});
		
		rllayout_GuangDian = (RelativeLayout)findViewById(R.id.rll_guangdian);
		// Same pattern for the guangdian row, using gGuangdianTag, which GetData sets only when
		// the guangdian flag is "1".
		rllayout_GuangDian.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(WeddingHostDetailActivity.this,GiftDescActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("gift_title", "广电认证");
				bundle.putString("fuwujieshao", gGuangdianTag);
			    it.putExtras(bundle);
				startActivity(it);
			}
		});
		
		llayoutBao = (LinearLayout)findViewById(R.id.llayout_baozhengjin);
		llayoutBao.setOnClickListener(this);
		
		rrlayout_srv = (RelativeLayout)findViewById(R.id.rll_service_content);
		rrlayout_srv.setOnClickListener(this);
		
		audioPlayTime = (TextView)findViewById(R.id.durLabel);
		
		imgPlayAudio = (ImageView)findViewById(R.id.img_play_audio);
		imgPlayAudio.setOnClickListener(this);
		
		llayout_video = (LinearLayout)findViewById(R.id.llayout_video);
		imgVideo = (ImageView)findViewById(R.id.image_video);
		imgVideo.setOnClickListener(this);
		
		llayout_images = (LinearLayout)findViewById(R.id.llayout_images);
		txtOtherVideoNums =  (TextView)findViewById(R.id.txt_other_video_nums);
		//查看全部案例
		rrlayout_video = (RelativeLayout)findViewById(R.id.rll_view_video);
		rrlayout_video.setOnClickListener(this);
		
		//图集
		gridViewImages = (MyGridView) findViewById(R.id.grid_images);
		// Looks up the tapped item's tuji id through the adapter and opens its detail screen,
		// passing this provider's name, id and the fixed type "kingkong".
		gridViewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {  		
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {
            	ScrollImagesModel items = (ScrollImagesModel) gvImagesAdapter.getItem(position);
                String strTujid = items.getTujid();
            	Intent intent = new Intent(getBaseContext(), ImagesDetailActivity.class);
            	intent.putExtra("id", strTujid);
				intent.putExtra("sjname", gPersonName);
				intent.putExtra("sjid", gHotelID);
				intent.putExtra("sjtype","kingkong");
				startActivity(intent);
            }  
        }); 
		
		txtOtherImagesNums = (TextView)findViewById(R.id.txt_other_images_nums);
		rrlayout_image = (RelativeLayout)findViewById(R.id.rll_view_image);
		rrlayout_image.setOnClickListener(this);
		
		txtBuyNotice = (TextView)findViewById(R.id.buy_notice);
		ivKedingjin = (ImageView)findViewById(R.id.imgChecked);
		ivQuanerzhifu = (ImageView)findViewById(R.id.imgChecked2);
		
		rlScheduleSrch = (RelativeLayout)findViewById(R.id.rl_schedule_search);
		// Both buttons forward the parsed flags, so they stay disabled until GetData has finished
		// parsing; if parsing throws, they remain disabled.
		rlScheduleSrch.setEnabled(false);
		rlScheduleSrch.setOnClickListener(this);
		rrlayout_buy = (RelativeLayout)findViewById(R.id.rl_buy);
		rrlayout_buy.setEnabled(false);
		rrlayout_buy.setOnClickListener(this);
		
		RelativeLayout rrlayout_ad = (RelativeLayout)findViewById(R.id.rlayout_ad);
		// Forwards every profile field GetData stored; before a response arrives each of these
		// extras is null.
		rrlayout_ad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(WeddingHostDetailActivity.this,WeddingHostPersonInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("pson_hotel_id",gHotelID); 
				bundle.putString("pson_name", gPersonName);
				bundle.putString("pson_image_0", gImgAd0);
				bundle.putString("pson_image_1", gImgAd1);
				bundle.putString("pson_image_2", gImgAd2);
				bundle.putString("pson_image_3", gImgAd3);
				bundle.putString("pson_image_4", gImgAd4);
				bundle.putString("pson_a_word", gAWord);
				// 身高,主场
				bundle.putString("pson_height", gPersonHeight);
				bundle.putString("pson_main_place", gPersonMainPlace);
				bundle.putString("pson_experience", gPersonExperience);
				bundle.putString("pson_skill", gPersonSkill);
				bundle.putString("pson_server_city", gPersonServerCity);
				bundle.putString("pson_get_honor", gPersonHonor);
				bundle.putString("pson_resume", gPersonResume);
				bundle.putString("pson_self_introduction", gPersonSelfIntroduction);
				//服务角色
				bundle.putString("pson_role_type", gRoleType);
				bundle.putString("pson_baozhengjing", gBao);
				bundle.putString("pson_tui_jian", gTuijian);
				bundle.putString("pson_you_hui", gYouhui);
				bundle.putString("pson_li_ping", gLiping);
				bundle.putString("pson_zhi_fu", gZhifu);
				bundle.putString("pson_guangdian", gGuangdian);
				//传参数
			    it.putExtras(bundle);
				startActivity(it);
			}
		});
		
		rllayout_huodong_discount = (RelativeLayout)findViewById(R.id.rll_huodong_discount);
		// Passes the three parallel discount arrays; GetHuoDongYouHuiData makes this row visible
		// only when there is at least one discount.
		rllayout_huodong_discount.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(WeddingHostDetailActivity.this, HotelDetailSub2Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "活动优惠");
				bundle.putStringArray("discount_title_array", gDiscounTitle);
				bundle.putStringArray("discount_title_sub_array", gDiscounTitle2);
				bundle.putStringArray("discount_content_array", gDiscountContent);
				it.putExtras(bundle);
				startActivity(it);
			}
		});
		
		// Made visible by the service content popup and hidden through setTest; the touch listener
		// returns true, so the layout consumes every touch it receives instead of letting it pass
		// on.
		all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);  
		
		all_choice_layout.setOnTouchListener(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	return true;  
            }  
        });  

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume is paired with onPause in onPause below.
		MobclickAgent.onResume(this);   
		
		SharedPreferences sp1 = getSharedPreferences("myuser", MODE_PRIVATE);		
		// Missing keys default to "", which the buy button treats as not logged in.
		gMobile = sp1.getString("my_mobile", "");
		gPwd = sp1.getString("my_password", "");
		gUserName = gMobile;
		gUserPwd = gPwd;
		
		SharedPreferences spDate = getSharedPreferences("mydate", MODE_PRIVATE);		
		String strMydate = spDate.getString("my_date", "");
		// Every "-" becomes ".", so "12-34" becomes "12.34"; an empty stored value is passed on as
		// is, and the requests then send an empty date.
		if(!strMydate.equalsIgnoreCase("")){
			strMydate = strMydate.replace("-", ".");
		}
		
		gDate = strMydate;
		
		// Both requests are sent on every resume, and their responses may come back in either
		// order; each one overwrites the fields and views set by the previous load.
		GetData(gHotelID,gDate);
		GetHuoDongYouHuiData();
		
		}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Pauses without releasing so the prepared audio stays ready, and resets the icon and flag so
	 * the next tap starts playback again.
	 */
	@Override
	public void onStop() {
	       super.onStop();
	       
	       if (mediaPlayer != null) {
	    	   imgPlayAudio.setBackgroundResource(R.drawable.player_icon_play);
	    	   mediaPlayer.pause();
	    	   playPauseFlag =true;
	       }
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; this receiver was registered unconditionally in
		// InitViews.
		unregisterReceiver(mReceiver);
		super.onDestroy();
		
		// A newer instance may already have replaced the static layout, so it is cleared only when
		// it belongs to this activity.
		if (all_choice_layout != null && all_choice_layout.getContext() == this) {
			all_choice_layout = null;
		}
		
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (mBatInfoReceiver != null) {
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered, and the empty catch absorbs that.
                unregisterReceiver(mBatInfoReceiver);
            } catch (Exception ignored) {
            }
        }
	}

	/**
	 * Prepares the audio at the given URL asynchronously, keeping the play button disabled until
	 * onPrepared re-enables it and shows the total duration. Any exception during setup shows a
	 * toast instead.
	 */
	private void  InitAudioViews(final String parmAudioURL) {
		
		try {
		imgPlayAudio.setEnabled(false);
		if (mediaPlayer == null) {
		        mediaPlayer = new MediaPlayer();
		        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		        mediaPlayer.setDataSource(parmAudioURL);
		        mediaPlayer.prepareAsync();
		}
		else {
			// reset() puts an existing player back in the Idle state, which setDataSource
			// requires; this lets a reload reuse the same player.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mediaPlayer.setDataSource(parmAudioURL);
	        mediaPlayer.prepareAsync();
		}
			     
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				imgPlayAudio.setEnabled(true);
				audioPlayTime.setText(milliToMinSec(mediaPlayer.getDuration()));
			}
			});
		// Returning true marks the error as handled, which stops MediaPlayer from also calling the
		// completion listener; the play button stays disabled.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				imgPlayAudio.setEnabled(false);
				return true;
			}
			});
			 
		    //音频播放完毕的事件处理  
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() 
			{    
			        @Override    
			        public void onCompletion(MediaPlayer mp) 
			        {    
			        	 imgPlayAudio.setBackgroundResource(R.drawable.player_icon_play);
			        	 playPauseFlag = true;
			        	 // 重置并重新准备音频
			        	 try {
							imgPlayAudio.setEnabled(false);
							mediaPlayer.reset();
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					        mediaPlayer.setDataSource(parmAudioURL);
					        mediaPlayer.prepareAsync();
						} catch (IllegalStateException | IOException e) {
							e.printStackTrace();
						}
			         }    
			});
		} catch (Exception e1) {
				 Toast toast = Toast.makeText(this, "File: not found!", Toast.LENGTH_LONG);     
				 toast.show();
		}
		
	}
	
	/**
	 * Hides the shared overlay through setBackgroundBlack, where mode 1 means GONE; it does
	 * nothing when no instance has set the layout.
	 */
	public static void setTest() {
		if (all_choice_layout != null)
			setBackgroundBlack(all_choice_layout,1);
	}
	
	/**
	 * Mode 0 shows the view, mode 1 removes it from layout with GONE, and any other value leaves
	 * it unchanged.
	 */
	public static void setBackgroundBlack(View view ,int what){
		switch (what) {
		case 0:
			view.setVisibility(View.VISIBLE);
			break;
		case 1:
			view.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	public String milliToMinSec(int milli){
		long minutes = TimeUnit.MILLISECONDS.toMinutes(milli);
		int s = (int) (milli-TimeUnit.MINUTES.toMillis(minutes));
		long seconds = TimeUnit.MILLISECONDS.toSeconds(s);
		String result = minutes + " : "+seconds;
		return result;
	}	
			
	/**
	 * Dispatches clicks for every view that registered this activity as its listener, keyed on
	 * view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_schedule_search:
			// Sends the id, role, all six tag flags and the main place parsed by GetData; this
			// button is enabled only after that parse.
			Intent it3 = new Intent(this,DangqiSearchActivity.class);
			it3.putExtra("hotel_id", gHotelID);
			it3.putExtra("role_type", gRoleType);
			it3.putExtra("flag_baozhengjing", gBao);
			it3.putExtra("flag_tuijian", gTuijian);
			it3.putExtra("flag_youhui", gYouhui);	
			it3.putExtra("flag_liping",gLiping);
			it3.putExtra("flag_zhifu", gZhifu);
			it3.putExtra("flag_guangdian",gGuangdian);
			it3.putExtra("zhuchang_city",gPersonMainPlace);
			startActivity(it3);
			break;
		case R.id.more_layout:
			MorePopeWindow morePopWindow = new MorePopeWindow(this);
			morePopWindow.showPopupWindow(rlayoutMore);
			break;
		case R.id.llayout_baozhengjin:
			Intent itt = new Intent(this,BaozhenjingActivity.class);
			startActivity(itt);
			break;
		case R.id.rll_service_content:
		{
			// 设置底层背景色
			all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);
			setBackgroundBlack(all_choice_layout,0);
			popWindoWatch = new WatchSrvContentPopWindow(this,gSrvContnet);
			popWindoWatch.setOnItemClickListener(new WatchSrvContentPopWindow.OnItemClickListener() {
				public void onClickOKPop() {
				}
			});
			
			popWindoWatch.showAsDropDown(v);
		} 
			break;
		case R.id.rl_buy:
		{
			// With no stored mobile or password, the login screen opens and the break leaves the
			// switch; onResume reads the credentials again when the user returns.
			if(gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")){
			Intent person = new Intent(getBaseContext(), LoginActivity.class);
			startActivity(person);
			break;
			}
			
			// Forwards the same flags as the schedule search, without the role type.
			Intent it4 = new Intent(this,SubmitOrdersActivity.class);
			it4.putExtra("hotel_id", gHotelID);
			it4.putExtra("flag_baozhengjing", gBao);
			it4.putExtra("flag_tuijian", gTuijian);
			it4.putExtra("flag_youhui", gYouhui);	
			it4.putExtra("flag_liping",gLiping);
			it4.putExtra("flag_zhifu", gZhifu);
			it4.putExtra("flag_guangdian",gGuangdian);
			it4.putExtra("zhuchang_city",gPersonMainPlace);
			it4.putExtra("calling_activity","110");
			startActivity(it4);
		}
		break;
		case R.id.img_play_audio:
			/*
			 * play 
			 */
			if (playPauseFlag == true) {
				imgPlayAudio.setBackgroundResource(R.drawable.player_icon_pause);
				mediaPlayer.start();
				final Timer timer = new Timer();
	            timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
				 runOnUiThread(new Runnable() {
				        @Override
				        public void run() {
				    	if (mediaPlayer != null  && mediaPlayer.isPlaying() ) {
				           audioPlayTime.post(new Runnable() {
							@Override
							public void run() { 
								audioPlayTime.setText(milliToMinSec(mediaPlayer.getCurrentPosition()));
							}
				        });				           				           
				        }
				            else {
				        	timer.cancel();
				        	timer.purge();
				        	imgPlayAudio.setBackgroundResource(R.drawable.player_icon_play);
				        	playPauseFlag = true;
				            }				        				    			        
						}
					    });
					  }
					},1,1000);
	           playPauseFlag = false;
			} 
			/*
			 * pause
			 */
			else {					
			    // Pause branch: the player keeps its position, so the next start resumes from
			    // there.
			    imgPlayAudio.setBackgroundResource(R.drawable.player_icon_play);
			    mediaPlayer.pause();
			    playPauseFlag = true;
			}
		
			break;
		case R.id.image_video:
					// Uses the first video's URL stored by GetData.
					String source = gFirstVideoUrl; 
					if(source!=null && !source.equals("")){
						Intent intent = new Intent(this, VideoViewPlayingActivity.class);   
						Uri uri = Uri.parse(source);   
						intent.setData(uri);   
						startActivity(intent); 
					}else{
						Toast.makeText(this, "please input your video source", Toast.LENGTH_SHORT).show();      
					}	
			
			break;
			case R.id.rll_view_video: {
				// The full video list screen is given only the provider id.
				Intent it = new Intent(this, VideoActivity.class);
				it.putExtra("hotel_id", gHotelID);
				startActivity(it);
			}
				break;
			case R.id.rll_view_image:
			{
				// The full image set screen is given the provider id under "jg_id" and the name.
				Intent it = new Intent(this, ImagesActivity.class);	
				it.putExtra("jg_id", gHotelID);
				it.putExtra("sjname",gPersonName);
				startActivity(it);
			} 
			break;
		}
	}
	
	/**
	 * Posts id and date, and parses the reply only on status 200. getString and getJSONArray throw
	 * JSONException on a missing key, which abandons the rest of the handler, so later fields and
	 * views keep their old values and the buttons stay disabled. Network failures are only
	 * printed.
	 */
	public void GetData(String parmHotelID,String parmDate){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&post_type=json&api_version=1.0"; 
		
		RequestParams params = new RequestParams(); 		
		params.put("id",parmHotelID);
		params.put("date",parmDate);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
					
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);						
						String strTitle = jsonObject.getString("name");
						
						gPersonName = strTitle;
						
						String imgUrl_0 = jsonObject.getString("logo");
						String imgUrl_1 = jsonObject.getString("index_img1");
						String imgUrl_2 = jsonObject.getString("index_img2");
						String imgUrl_3 = jsonObject.getString("index_img3");
						String imgUrl_4 = jsonObject.getString("index_img4");
						gImgAd0 = imgUrl_0;
						gImgAd1 = imgUrl_1;
						gImgAd2 = imgUrl_2;
						gImgAd3 = imgUrl_3;
						gImgAd4 = imgUrl_4;
						
						String strPsonBrief = jsonObject.getString("jianjie");
						gAWord = strPsonBrief;
						String strPsonHonor = jsonObject.getString("suohuorongyu");
						gPersonHonor = strPsonHonor;
						String strPsonResume = jsonObject.getString("gerenjingli");
						gPersonResume = strPsonResume;
						String strWorkYear = jsonObject.getString("gongzuonianxian");
						gPersonExperience = strWorkYear;
						String strSelfIntroduction = jsonObject.getString("ziwojieshao");
						gPersonSelfIntroduction = strSelfIntroduction;
						
						String strWorkPrice = jsonObject.getString("price");
						String strSkill = "";
						// Joins skills with " | ", so ["a","b","c"] becomes "a | b | c" and ["a"]
						// becomes "a"; a missing, null or empty "jineng" leaves the string "".
						if(!jsonObject.isNull("jineng")){
						JSONArray jsonSkillArr = jsonObject.getJSONArray("jineng");					
						int itemNums = jsonSkillArr.length();
						if (itemNums!=0) {
							for(int i=0;i<itemNums - 1;i++){								
								strSkill += jsonSkillArr.getString(i);
								strSkill += " | ";
							}
							strSkill += jsonSkillArr.getString(itemNums - 1);
						}
						}
						String strSrvArea = "";
						// A null or empty "yidi" gives only the first label; a non-empty array
						// appends a second label after " | ".
						if(jsonObject.isNull("yidi")){
							strSrvArea = "主场";
						}
						else {
						   JSONArray item_qitadiqu = jsonObject.getJSONArray("yidi");
						   if(item_qitadiqu.length() == 0){
							   strSrvArea = "主场";
						   }else{
							   strSrvArea = "主场" + " | " + "可外地";	
						   }
						}
						
						gPersonServerCity = strSrvArea;
						
						String item_BaoZhenjing = "0";
						String item_TuiJian = "0";
						String item_YouHui = "0";
						String item_LiPing = "0";
						String item_ZhiFu = "0";
						String item_GuangDian = "0";
						
						// Each known tag text sets its flag to "1", unknown texts are ignored and
						// repeats have no further effect; a missing or non-array "pttags" leaves
						// all six flags at "0".
						if(!jsonObject.isNull("pttags") && jsonObject.optJSONArray("pttags") !=null ){
							JSONArray jArrLabel = jsonObject.getJSONArray("pttags");
							int iArrLabelLen = jArrLabel.length();				    	
							if(iArrLabelLen !=0){
							 for(int j=0;j<iArrLabelLen;j++){
								 String tmpStr = jArrLabel.getString(j);	
								 if(tmpStr.equalsIgnoreCase("保证金")) {
											item_BaoZhenjing = "1";
										}else if(tmpStr.equalsIgnoreCase("推荐")){
											item_TuiJian = "1";
										}else if(tmpStr.equalsIgnoreCase("优惠")){
											item_YouHui = "1";
										}else if(tmpStr.equalsIgnoreCase("礼品")) {
											item_LiPing = "1";
										}else if(tmpStr.equalsIgnoreCase("支付")) {
											item_ZhiFu = "1";
										}else if(tmpStr.equalsIgnoreCase("广电")) {
											item_GuangDian = "1";
										} 									
							 }
							}
						}
						    int iBao = Integer.parseInt(item_BaoZhenjing);
						    gBao = item_BaoZhenjing;
						    
						    int iTuijian = Integer.parseInt(item_TuiJian);
						    gTuijian = item_TuiJian;
						    int iYouhui = Integer.parseInt(item_YouHui);
						    gYouhui = item_YouHui;
						    
						    int iLiping = Integer.parseInt(item_LiPing);
						    gLiping = item_LiPing;
						    int iZhifu = Integer.parseInt(item_ZhiFu);
						    gZhifu = item_ZhiFu;
						    
						    int iGuangDian = Integer.parseInt(item_GuangDian);
						    gGuangdian = item_GuangDian;
						    
						    String strHeight = jsonObject.getString("shengao");
							gPersonHeight = strHeight;
							String strZhuchang = jsonObject.getString("zhuchang");
							gPersonMainPlace = strZhuchang;
													    
						    // The gift row depends on any of four flags, while the guangdian row
						    // below depends only on its own flag; when the flags are off, the
						    // row's visibility is left unchanged.
						    if((iYouhui==1)||(iTuijian==1)||(iZhifu==1)||(iLiping==1)){
						    	String labelZhifu = jsonObject.getString("biaoqianshuoming");
						    	gZhifuyouli = labelZhifu;
						    	if(labelZhifu.equalsIgnoreCase(""))
						    	  rllayout_zhifuyouli.setVisibility(View.GONE);
						    	else
						    	  rllayout_zhifuyouli.setVisibility(View.VISIBLE);
							}
						    if(iGuangDian==1){
						    	String labelGuangdian = jsonObject.getString("gdbiaoqianshuoming");
						    	gGuangdianTag = labelGuangdian;
						    	if(labelGuangdian.equalsIgnoreCase(""))
						    	   rllayout_GuangDian.setVisibility(View.GONE);
						    	else
						    		rllayout_GuangDian.setVisibility(View.VISIBLE);
						    	
							}						    
							
						    String strSrvContent = jsonObject.getString("fuwuneirong");
					        gSrvContnet = strSrvContent;
						    String strAudioUrl = jsonObject.getString("yinpin");
						    
						    //视频
						    JSONArray	jsonVideoArr = jsonObject.getJSONArray("shipin");		
						    int videoArrLen = jsonVideoArr.length();
						    String 	strVideoImg;
						    String 	strVideoUrl;
						    String  strFirstVideoImage = "";
						    if(videoArrLen!=0){		
						    	llayout_video.setVisibility(View.VISIBLE);
						    for (int i = 0; i < videoArrLen; i++) {	
								JSONObject jsonItemsObject = jsonVideoArr.getJSONObject(i);	
								strVideoImg  = jsonItemsObject.getString("zhutu");
								strVideoUrl = jsonItemsObject.getString("url");
								
								if(i==0){	
									
									strFirstVideoImage = ContentLink.URL_PATH + strVideoImg;
									gFirstVideoUrl = strVideoUrl;
								}	
							}
						    }
						    //图集						    
							JSONArray jsonImagesArr = jsonObject.getJSONArray("tuji");					
							int itemImagesNums = jsonImagesArr.length();
							List<ScrollImagesModel> listItemsImages = new ArrayList<ScrollImagesModel>();
							
							// Each "tuji" entry becomes a model holding its id and the
							// URL_PATH-prefixed image URL, in response order.
							if (itemImagesNums!=0) {
								llayout_images.setVisibility(View.VISIBLE);
								for(int i=0;i<itemImagesNums;i++){
									ScrollImagesModel postBean = new ScrollImagesModel();
									
									JSONObject jsonItemsObject = jsonImagesArr.getJSONObject(i);
									String item_tujid = jsonItemsObject.getString("tujiid");
									String item_menuImgUrl = jsonItemsObject.getString("url");
									
									postBean.setTujid(item_tujid);
									postBean.setImagesUrl(ContentLink.URL_PATH + item_menuImgUrl);
									
									listItemsImages.add(postBean);
								  }
							 }
							
						    String strBuyNotice = jsonObject.getString("goumaixuzhi");
						    String strKedingjing = jsonObject.getString("kedingjin");
						    String strQuanerzhifu = jsonObject.getString("kequankuan");
						    
						tvTitle.setText(strTitle);
						// The header shows index_img1 rather than the logo.
						new ImageLoadUtil(WeddingHostDetailActivity.this, imgUrl_1, imgAd).LoadImage();
						txtPersonName.setText(strTitle);
						// When the bao flag is "1", both the icon and the bao row are shown;
						// otherwise only the icon is hidden, and the row keeps its current
						// visibility.
						if(iBao == 1){
							imgBao.setVisibility(View.VISIBLE);
							llayoutBao.setVisibility(View.VISIBLE);
						}
						else { 							
							imgBao.setVisibility(View.GONE);
						}
						
						if(iTuijian == 1)				
							imgTuijian.setVisibility(View.VISIBLE);					
						else 
							imgTuijian.setVisibility(View.GONE);			
						
						if(iYouhui == 1)
							imgYouhui.setVisibility(View.VISIBLE);
						else
							imgYouhui.setVisibility(View.GONE);
						
						if(iLiping == 1)
							imgLiping.setVisibility(View.VISIBLE);
						else
							imgLiping.setVisibility(View.GONE);
						
						if(iZhifu == 1)
							imgZhifu.setVisibility(View.VISIBLE);
						else
							imgZhifu.setVisibility(View.GONE);
						
						if(iGuangDian == 1)
							imgGuangdian.setVisibility(View.VISIBLE);
						else
							imgGuangdian.setVisibility(View.GONE);
						
						txtPersonBrief.setText(strPsonBrief);						
						txtWorkYear.setText("工作经验: " + strWorkYear + "年");
						txtWorkPrice.setText("¥" + strWorkPrice);
						
						String tmpSklilLabel = "";
						// Calls equalsIgnoreCase on gRoleType, so the label depends on the
						// "RoleType" extra read in InitViews.
						if(gRoleType.equalsIgnoreCase("1")){
							tmpSklilLabel = "主持技能: ";
						}else if(gRoleType.equalsIgnoreCase("2")){
							tmpSklilLabel = "摄影服务: ";
						}else if(gRoleType.equalsIgnoreCase("3")){
							tmpSklilLabel = "摄像服务: ";
						}else if(gRoleType.equalsIgnoreCase("4")){
							tmpSklilLabel = "化妆风格: ";
						}
						txtWorkSkill.setText(tmpSklilLabel + strSkill);
						gPersonSkill = tmpSklilLabel + strSkill;
						txtSrvArea.setText("服务地区: " + strSrvArea);
						txtPsonHeight.setText("身高: " + strHeight + "cm  " + "主场: " + strZhuchang);
						
						if(!strAudioUrl.equalsIgnoreCase("")){
							rllAudioLayout.setVisibility(View.VISIBLE);
							txtAudioAWord.setVisibility(View.VISIBLE);
							String strReplaceUrl = "";
							String prefixAudio = strAudioUrl.substring(0, Math.min(8, strAudioUrl.length())).toLowerCase();
							if(!prefixAudio.startsWith("http://") && !prefixAudio.startsWith("https://")){
								strReplaceUrl = ContentLink.URL_PATH + strAudioUrl;
							} else{
								strReplaceUrl = strAudioUrl;
							}
							InitAudioViews(strReplaceUrl);
						}
						
						if(!strFirstVideoImage.equalsIgnoreCase("")){
							new ImageLoadUtil(WeddingHostDetailActivity.this,strFirstVideoImage,imgVideo).LoadImage();	    				
						}
						
						txtOtherVideoNums.setText("查看全部案例 ( " + videoArrLen + "个)");
						
						//动态设置
						if(itemImagesNums!=0){
							// Lays the grid out as a single row of sizeImages columns. With 3
							// images at density 2.0, the grid is 3 * 104 * 2 = 624 px wide, each
							// column is 100 * 2 - 25 = 175 px, and columns are 5 px apart.
							int sizeImages = itemImagesNums;
							int lengthImages = 100;
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							float density = dm.density;	
							int gridviewWidth = (int) (sizeImages * (100 + 4) * density);
							int itemWidth = (int) (lengthImages * density)-25;
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
							gridViewImages.setLayoutParams(params); 
							gridViewImages.setColumnWidth(itemWidth); 
							gridViewImages.setHorizontalSpacing(5); 
							gridViewImages.setStretchMode(GridView.NO_STRETCH);
							gridViewImages.setNumColumns(sizeImages); 
							gvImagesAdapter = new GridViewImagesAdapter(WeddingHostDetailActivity.this,listItemsImages);
							gridViewImages.setAdapter(gvImagesAdapter);
						}
						txtOtherImagesNums.setText("查看全部图集 ( " + itemImagesNums + "个)");					
						txtBuyNotice.setText(strBuyNotice);
						// "kedingjin" and "kequankuan" must be integer text; 1 shows the chosen
						// icon and any other number shows the unchosen one.
						int iKedingj = Integer.parseInt(strKedingjing);
						
						if(iKedingj == 1)
							ivKedingjin.setBackgroundResource(R.drawable.icon_tixian_choice);
						else
							ivKedingjin.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						
						int iQuankuanzhifu = Integer.parseInt(strQuanerzhifu);
						
						if(iQuankuanzhifu == 1)
							ivQuanerzhifu.setBackgroundResource(R.drawable.icon_tixian_choice);
						else
							ivQuanerzhifu.setBackgroundResource(R.drawable.icon_tixian_unchoice);
						
						// Reached only after every step above succeeds, which is what guarantees
						// the forwarded flags are set.
						rlScheduleSrch.setEnabled(true);
						rrlayout_buy.setEnabled(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
			}
		});
	}
	
	/**
	 * Fetches one image set and opens the gallery at position 0, with the "fengmian" cover first
	 * and then the "item" URLs. An empty "tuji" array makes getJSONObject(0) throw, and that
	 * exception is only printed.
	 */
	private void GetTujiData(String parmHotelID,String parmTujid){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=tuji&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams(); 		
		params.put("id",parmHotelID);
		params.put("tujiid",parmTujid);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
					
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){
					String result = new String(responseBody);
					try {
						JSONArray jsonImageArray = new JSONObject(result).getJSONArray("tuji");
					 
					    JSONObject jsonItemsObject = jsonImageArray.getJSONObject(0);	
					    
					    String strFengMianTu = jsonItemsObject.getString("fengmian");
						if(!jsonItemsObject.isNull("item")){
						    JSONArray jsonImgArray = jsonItemsObject.getJSONArray("item");
						    int itemNums2 = jsonImgArray.length();       
					        String item_Imageurl = "";
					        List<String> imageList = new ArrayList<String>();
					        
					        imageList.add(strFengMianTu);
					       
					        for (int j = 0; j< itemNums2; j++) {
								item_Imageurl = jsonImgArray.getString(j);
								// org.json returns a JSON null through getString as the text
								// "null", so those entries are skipped.
								if(item_Imageurl!=null && !item_Imageurl.equalsIgnoreCase("null")){
									imageList.add(item_Imageurl);
								}
							} 
					        
				    	   if(imageList.size() == 0){
				    		   Toast.makeText(WeddingHostDetailActivity.this, "暂时没有图片!", Toast.LENGTH_SHORT).show();
				    		   return;
				    	   }	
				    	    Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
					        intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
					        intent.putExtra("position", 0);
					        startActivity(intent);
						}
						else{
							 List<String> imageList2 = new ArrayList<String>();
							 imageList2.add(strFengMianTu);
							 Intent intent = new Intent(getBaseContext(), ImageGalleryActivity.class);
						     intent.putStringArrayListExtra("images", (ArrayList<String>) imageList2);
						     intent.putExtra("position", 0);
						     startActivity(intent);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				  }							
			} 
		});
	}
	
	/**
	 * Posts the provider id and the stored date, and on status 200 rebuilds the three discount
	 * arrays from "item". A missing "item" key throws and is only printed, leaving the arrays and
	 * row unchanged.
	 */
	private void GetHuoDongYouHuiData(){
		
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangtehui&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams(); 
		params.put("jg_id", gHotelID);
		params.put("date",gDate);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();	
			}
					
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200)
				{
					String result = new String(responseBody);						
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonItemsArr = jsonObject.getJSONArray("item");
							int itemLen = jsonItemsArr.length();
							
							// With no items the row is hidden, but the arrays keep any earlier
							// values.
							if(itemLen > 0){

								rllayout_huodong_discount.setVisibility(View.VISIBLE);
								
								gDiscounTitle = new String[itemLen];
								gDiscounTitle2 = new String[itemLen];
								gDiscountContent = new String[itemLen];
								
								for (int i = 0; i < itemLen; i++) {
								
								JSONObject jsonItemsObject3 = jsonItemsArr.getJSONObject(i);
								gDiscounTitle[i] = jsonItemsObject3.getString("name");
								// The subtitle is start_time, a "-", then end_time, exactly as the
								// server sent them.
								gDiscounTitle2[i] = jsonItemsObject3.getString("start_time") + "-" +jsonItemsObject3.getString("end_time");
								gDiscountContent[i] = jsonItemsObject3.getString("content");
							}							
							}else{
								rllayout_huodong_discount.setVisibility(View.GONE);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				
			}
		});
		
	}

	/**
	 * Pauses audio and resets the icon and flag when the screen turns off; it is registered in
	 * InitViews and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                 if (mediaPlayer != null) {
                  imgPlayAudio.setBackgroundResource(R.drawable.player_icon_play);
			      mediaPlayer.pause();
			      playPauseFlag = true;
                 }       
                }
        }
    };	
	
}
