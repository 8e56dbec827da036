/*
 * Shows the signed-in user's personal center and routes its rows to other screens. onCreate wires
 * the click handlers, registers a connectivity receiver, and writes a share image on a background
 * thread. Each onResume reloads mobile and password from the "myuser" prefs and posts them to the
 * user center endpoint. A parsed reply fills nickname, uid and avatar, then chains GetMessageData,
 * which stores messages through Home_F.mDBHelper and sets the unread icon. The temp counter lets
 * several gated rows open only once until onResume resets it. Logout sends logout and push-unbind
 * requests, stops push, clears the prefs and opens the login screen.
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtelor.android.project.hjb.home.Home_F;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.about.AboutActivity;
import com.obtelor.android.project.hjb.account.AccountDetailActivity;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.tixian.TiXianActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends Activity implements OnClickListener {
	/**
	 * initImagePath appends this to the chosen storage root, so the leading slash serves as the
	 * path separator.
	 */
	private static final String FILE_NAME = "/share_pic.jpg";
	/**
	 * Absolute path of the share image, which showShare passes to the share panel. It is set by
	 * initImagePath on a background thread and becomes null if writing the file failed.
	 */
	public static String TEST_IMAGE;
	
	LinearLayout llAppointment,llMyOrder,llWedingPrepare,llAboutUS;
	Button btnAccount,btnTiXian;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
	private ImageView touxiang;
	private TextView username;
	private TextView member_id;
	
	private RelativeLayout rll_msg2;
	private ImageView imgMyMsg2;
	
	private String gMobile,gPassword;

	/**
	 * Assigned only during logout, from the mobile number read just before the prefs are cleared;
	 * this class never reads it.
	 */
	public static String strSavedUser = "";
	
	private LinearLayout share_btn;
	private LinearLayout account_record;
	private Button search;
	PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
	/**
	 * Gates the account detail, share, appointment and order clicks: each runs only while temp is
	 * 0 and then increments it. Further taps are ignored until onResume, or a failed share
	 * request, sets temp back to 0.
	 */
	int temp=0;  //防点击过快

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_person_center);
		
		//注册网络状态变化时的广播接收器
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        // Unregistered in onDestroy together with MsgUpdateReceiver, so each instance registers
        // and unregisters both exactly once.
        registerReceiver(mReceiver, mFilter); 
        
		
        LinearLayout img_back=(LinearLayout)findViewById(R.id.imgBack);
        img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing Main_FA to the top and drops the
				// activities above it; this activity is also finished explicitly.
				Intent in = new Intent(getBaseContext(), Main_FA.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				
				finish();
			}
        	
		});
        
        rll_msg2=(RelativeLayout)findViewById(R.id.rl_msg2);
        rll_msg2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getBaseContext(), InfoCenterActivity.class);
				// Tells the info center which screen opened it.
				in.putExtra("isfromWhere", "PersonActivity");
				startActivity(in);
				
			}
        	
		});
        
        imgMyMsg2=(ImageView)findViewById(R.id.img_my_message2);

		// Binds the header views and menu rows, and registers MsgUpdateReceiver, which onDestroy
		// unregisters.
		InitViews();
		
		//点击帐号明细
		account_record = (LinearLayout) findViewById(R.id.account_record);
		
		// Setting a click listener makes a view clickable, so the setClickable(false) that follows
		// must stay after this call. GetPersonInfo turns the row back on only after the profile
		// JSON parses.
		account_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(temp<=0){
					temp++;
					Intent intent = new Intent(getBaseContext(), PersonDetialActivity.class);
					intent.putExtra("mobile", gMobile);
					intent.putExtra("password", gPassword);
					// onActivityResult matches request code 101, takes the returned mobile and
					// password, and reloads the profile.
					startActivityForResult(intent, 101);
				}
			}
		});
		
		//防止提取帐号余额和获取其他信息时间延迟，账号明细被提前点击。
		account_record.setClickable(false);
		
		share_btn = (LinearLayout) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(temp<=0){
					temp++;
					// temp stays raised after a successful share request, so further share taps
					// wait for onResume. Only a failed request or a malformed reply in SharePost
					// resets it.
					SharePost();
				}
			}
		});
		
		// Runs off the main thread because initImagePath may decode a resource and compress it to
		// storage.
		new Thread(){
		    public void run(){
		        initImagePath();
		    }
		}.start();
		
		search=(Button)findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener(){
		
		    @Override
		    public void onClick(View v) {
		        // Because the dialog is not cancelable, back presses and outside taps do not
		        // dismiss it; only the two buttons close it.
		        AlertDialog.Builder dialog = new AlertDialog.Builder(PersonActivity.this); 
		        dialog.setTitle("确定要退出当前账号吗?"); 
		        dialog.setCancelable(false); 
		        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
		        { 
              
		            @Override 
		            public void onClick(DialogInterface dialog, int which) 
		             { 
                   //退出代码 
		                LogOut();
		                 // LogOut and this call read gMobile and gPassword from the fields, which
		                 // still hold the values loaded in onResume. Both requests are
		                 // asynchronous, and the activity finishes without waiting for either
		                 // reply.
		                 DeBindJiguangId();
		                 // With the shared helper nulled, onResume, GetMessageData and
		                 // MsgUpdateReceiver all skip their unread-message lookups.
		                 Home_F.mDBHelper=null;
		                 //停止极光推送
		                 JPushInterface.stopPush(getApplicationContext());
		                 SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		                  // Read before clear(), so the last mobile number survives in the static
		                  // field.
		                  strSavedUser = sp.getString("my_mobile", "");
		                
		                 SharedPreferences.Editor editor = sp.edit();
		                 // Clears the whole "myuser" file, mobile and password included, so the
		                 // next onResume here would load empty strings.
		                 editor.clear();
		                 editor.commit();
                  
		                 Intent intent = new Intent(getBaseContext(), LoginActivity.class);
		                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                 intent.putExtra("temp", "1");
		                 startActivity(intent);
		                 finish();
		             } 

		        }); 
		        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
		             @Override 
		            public void onClick(DialogInterface dialog, int which) 
		            { 
		            } 
		        }); 
		        dialog.show();
		    }
		    
		});
	}
	
	/**
	 * Each menu row uses this activity as its click listener, so onClick dispatches on the view
	 * id.
	 */
	private void InitViews()
	{
		username = (TextView)findViewById(R.id.username);
		member_id = (TextView)findViewById(R.id.member_id);
		touxiang = (ImageView)findViewById(R.id.touxiang_1);
		llAppointment = (LinearLayout)findViewById(R.id.llayout_appointment);
		llAppointment.setOnClickListener(this);
		llMyOrder = (LinearLayout)findViewById(R.id.llayout_my_order);
		llMyOrder.setOnClickListener(this);
		llWedingPrepare = (LinearLayout)findViewById(R.id.llayout_weding_prepare);
		llWedingPrepare.setOnClickListener(this);
		llAboutUS = (LinearLayout)findViewById(R.id.ll_about_us);
		llAboutUS.setOnClickListener(this);
		btnAccount = (Button)findViewById(R.id.account);
		btnAccount.setOnClickListener(this);
		btnTiXian= (Button)findViewById(R.id.tixian);
		btnTiXian.setOnClickListener(this);
		mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		
		// Only a pull down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() 
        {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) 
            {
                // Marks that the refresh spinner is showing, so GetPersonInfo's callbacks know to
                // call onRefreshComplete. onResume and onActivityResult clear this flag before
                // their own loads.
                isRefrshing = true;
                GetPersonInfo();
            }

        });
        
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        mScrollView.setVerticalScrollBarEnabled(false);
        
        
        //注册消息更新的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtelor.android.project.hjb.MessageBroadcastAction");
        // This receiver stays registered until onDestroy; its callback recomputes the unread icon
        // from the local database.
        registerReceiver(MsgUpdateReceiver, intentFilter);	
	}
	
	@Override
	public void onClick(View v) {
		Intent it = null;
		// index is always 0 here, so MyAppointmentActivity always receives index 0.
		int index = 0;
		switch(v.getId())
		{
		case R.id.llayout_appointment:
			// temp gates only the appointment and order rows; the about, account and withdrawal
			// rows can open any number of times.
			if(temp<=0){
				temp++;
				it = new Intent();
				it.putExtra("index", index);
				it.putExtra("mobile", gMobile);
				it.putExtra("password", gPassword);
				it.setClass(this, MyAppointmentActivity.class);
			}else
				return;
			
			break;
		case R.id.llayout_my_order:
			if(temp<=0){
				temp++;
				it = new Intent();
				it.setClass(this, MyOrderActivity.class);
			}else
				return;
			
			break;
		case R.id.ll_about_us:
			it = new Intent();
			it.setClass(this, AboutActivity.class);
			break;
		case R.id.account:	    //帐号余额
			it = new Intent();
			it.setClass(this, AccountDetailActivity.class);
			break;
		case R.id.tixian:	    
			it = new Intent();	
			it.putExtra("mobile", gMobile);
			it.putExtra("password", gPassword);
			it.setClass(this, TiXianActivity.class);
			break;
		}
		
		// views without a target (e.g. wedding prepare) open nothing
		if(it != null)
			startActivity(it);
		
	}
	
	private void showShare(String share_url, String share_title) {
	    // Initializes ShareSDK each time a share panel is built.
	    ShareSDK.initSDK(this);
	    OnekeyShare oks = new OnekeyShare();
	    //关闭sso授权
	    oks.disableSSOWhenAuthorize(); 

	    // title标题
	    oks.setTitle("喜事通");
	    // titleUrl是标题的网络链接
	    oks.setTitleUrl(share_url);
	    // text是分享文本
	    oks.setText(share_title+"  "+share_url);
	    // The title link, the URL and the site URL all use the server share link. The text is the
	    // page title, two spaces, then the link.
	    oks.setUrl(share_url);
	    // imagePath是图片的本地路径
	    oks.setImagePath(TEST_IMAGE);
	    // comment是我对这条分享的评论
	    oks.setComment(share_title);
	    // site是分享此内容的网站名称
	    oks.setSite(getString(R.string.app_name));
	    // siteUrl是分享此内容的网站地址
	    oks.setSiteUrl(share_url);

	 // 启动分享GUI
	    oks.show(this);
	 }
	
	//点击分享，如果手机有sd卡，将分享小图片放在sd卡的跟目录；没有sd卡的话将分享图片放在app的files目录。
	private void initImagePath() {
	    try {
	        // Uses the external storage root only when it is mounted and its directory exists,
	        // otherwise the app's private files directory.
	        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())&&Environment.getExternalStorageDirectory().exists()) {
	            TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()  + FILE_NAME;
	        }
	        else {
	            TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
	        }
	        File file = new File(TEST_IMAGE);
	        // Writes the file only once. Later calls keep an existing file as it is, whatever its
	        // content.
	        if (!file.exists()) {
	            file.createNewFile();
	            Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	            FileOutputStream fos = new FileOutputStream(file);
	            // 100 is the highest JPEG quality setting.
	            pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.flush();
	            fos.close();
	        }
	    } catch(Throwable t) {
	        t.printStackTrace();
	        // Any throwable, storage errors included, leaves TEST_IMAGE null, so the share panel
	        // then gets a null image path.
	        TEST_IMAGE = null;
	    }
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// A result with no data intent is ignored, and nothing is reloaded.
		if(data==null){return;}
		switch (requestCode) {
			case 101:
				gMobile   = data.getStringExtra("mobile");
				gPassword = data.getStringExtra("password");
				// Cleared because this load is not a pull-to-refresh; otherwise its callbacks
				// would call onRefreshComplete.
				isRefrshing = false;
				GetPersonInfo();
				break;
		}
	}	
	
	@Override
    protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-enables the temp-gated clicks each time the screen comes back to the foreground.
		temp = 0;
		SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		// Empty strings are the defaults when nothing is stored, for example after logout cleared
		// the prefs.
		gMobile = sp.getString("my_mobile", "");
		gPassword = sp.getString("my_password", "");
		isRefrshing = false;
		// The profile request is sent even with empty credentials; the empty check below guards
		// only the local unread lookup.
		GetPersonInfo();	
		
		// Skips the unread lookup when either credential is empty or the shared database helper
		// has been nulled.
		if(gMobile.equalsIgnoreCase("") || gPassword.equalsIgnoreCase("") || Home_F.mDBHelper==null)
		    return;
		//判断有无未读信息，给相应的icon
		int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
        // Any positive unread count shows the dot icon and zero shows the plain icon.
        // GetMessageData and MsgUpdateReceiver apply the same rule.
        if(iRecordUnReaded>0)
            imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
        else
        {
            imgMyMsg2.setImageResource(R.drawable.icon_msg);
        }
	}
	
	/**
	 * True only while a load started by pull-to-refresh is in flight; every GetPersonInfo callback
	 * that completes the spinner also resets it.
	 */
	private boolean isRefrshing = false;
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean ret = false; 
        // Only the first back event is handled (repeat count 0); other keys and held-key repeats
        // go to the default handler. A first back press opens Main_FA like the header back button,
        // and the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(MenuDiscountDetailList.isFromMenuDiscountDetailList==true || WeddingHostDetailActivity.isFromWeddingHostDetail==true || WeddingCarDetailActivity.isFromWeddingCarDetail==true){
        		
        	}
        	Intent in = new Intent(getBaseContext(), Main_FA.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);  
			
			finish();
        } else {
        	ret = super.onKeyDown(keyCode, event); }
            return ret; 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Matches the single registrations made in InitViews and onCreate.
		unregisterReceiver(MsgUpdateReceiver);
		unregisterReceiver(mReceiver);
	}
	
	//获取个人信息
	public void GetPersonInfo(){
	    AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Posts the mobile number and password under the keys mobile and pwd, whereas SharePost
		// and LogOut send the password under "password".
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=user_center&post_type=json";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);
        client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only status 200 is parsed.
				if (statusCode == 200) {
					String result = new String(responseBody);
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						String strNickName = jsonObject.getString("nickname");
						// An empty nickname is shown as 未设置. getString throws if a key is absent,
						// which sends control to the catch below.
						username.setText(strNickName.equalsIgnoreCase("")?"未设置":strNickName);
						
						String strUID= jsonObject.getString("uid");
						// The uid is shown with a leading space.
						member_id.setText(" "+strUID);

						String strTouXiang = jsonObject.getString("user_avatar");

						// A locally stored bitmap keyed by the mobile number takes precedence;
						// ImageLoader fetches the server avatar only when no local bitmap is
						// found.
						Bitmap bit= AndroidUtils.getImgBitmap(PersonActivity.this,gMobile);
						if(bit!=null){
							touxiang.setImageBitmap(bit);
						}else{
						ImageLoader.getInstance().displayImage(strTouXiang,touxiang, Util.getImageOption(PersonActivity.this));
						}
						
						//获取未读信息
						GetMessageData();
						if(isRefrshing)
				        {
				            mPullRefreshScrollView.onRefreshComplete();//刷新完成
				            isRefrshing = false;
				        }
						
						//防止提取帐号余额和获取其他信息时间延迟，账号明细被提前点击。
						account_record.setClickable(true);
						
					} catch (JSONException e) {
						// After bad JSON the account detail row stays unclickable; only the
						// spinner is released.
						e.printStackTrace();
						if(isRefrshing)
						{
							mPullRefreshScrollView.onRefreshComplete();
							isRefrshing = false;
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only releases the spinner; the displayed fields keep their
				// previous values.
				error.printStackTrace();
				if(isRefrshing)
				{
					mPullRefreshScrollView.onRefreshComplete();
					isRefrshing = false;
				}
			}

		});
	}
	
	
	//获取分享链接
	public void SharePost(){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// The invite endpoint's reply supplies share_url and page_title for the share panel.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=uc_invite&post_type=json";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("password",gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {					
					String result = new String(responseBody);
					
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						String share_url = jsonObject.getString("share_url");
						String share_title= jsonObject.getString("page_title");
						showShare(share_url,share_title);
						
					} catch (JSONException e) {
						e.printStackTrace();
						// Resetting temp lets the user tap share again after a malformed reply.
						temp = 0;
					}
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				temp = 0;
			}

		});
	}
	
	public void LogOut(){
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Both callbacks ignore the outcome apart from printing a failure's stack trace.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login_out&post_type=json";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("password",gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {					
				}

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

		});
	}
	
	//读取消息数据
    private void GetMessageData()
    {
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_xiaoxi&post_type=json";
        RequestParams params = new RequestParams();
        params.put("mobile", gMobile);
        params.put("pwd", gPassword);
        client.post(url, params, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
            {
                if (statusCode == 200) {                    
                    String result = new String(responseBody);
                    
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        
                        // An empty array, or a helper nulled at logout, skips both storing the
                        // messages and updating the icon.
                        JSONArray jsonArray = jsonObject.getJSONArray("item");
                        int itemNums = jsonArray.length();
                        if(itemNums>0 && Home_F.mDBHelper!=null){

                            // Created once per reply and reused for every message's timestamp.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//设置日期格式
                            for(int i=0; i<itemNums; i++){
                                JSONObject jsonItemObject = jsonArray.getJSONObject(i);

                                String strMsgID = jsonItemObject.getString("id");
                                String strMsgTitle = jsonItemObject.getString("title");
                                // The stored time is the device clock at the moment the reply is
                                // processed, not a time taken from the server.
                                String strCurTime =df.format(new Date());
                                String strMsgfubiaoti = jsonItemObject.getString("fubiaoti");
                                String strMsgleibie = jsonItemObject.getString("leibie");
                                String strMsgContent = jsonItemObject.getString("content");
                                String strMsgUrl = jsonItemObject.getString("url");
                                // Every stored message starts with read flag "0".
                                String strFlagReaded = "0";
                                //保存到数据库
                                Home_F.mDBHelper.addMessage(strMsgID, strMsgTitle, strCurTime, strMsgfubiaoti,
                                                                  strMsgleibie, strMsgContent, strMsgUrl, strFlagReaded);
                            }
                            
                            //判断有无未读信息，给相应的icon
                            int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
                            if(iRecordUnReaded>0)
                                imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
                            else
                            {
                                imgMyMsg2.setImageResource(R.drawable.icon_msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    
    //消息更新的广播接收器，刷新消息icon
    BroadcastReceiver MsgUpdateReceiver = new BroadcastReceiver() {
        // Registered in InitViews for the message broadcast action, and the action is checked
        // again before the icon is touched.
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // Skipped once logout has nulled the shared helper.
            if(intent.getAction().equals("com.obtelor.android.project.hjb.MessageBroadcastAction") && Home_F.mDBHelper!=null)
            {
                //判断有无未读信息，给相应的icon
                int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
                if(iRecordUnReaded>0)
                    imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
                else
                {
                    imgMyMsg2.setImageResource(R.drawable.icon_msg);
                }
            }
        }
    };
    
  //解除极光推送注册id
    private void DeBindJiguangId(){
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        // Unbinds push for the account by sending an empty jiguangid. This endpoint takes the
        // mobile number under the key "email".
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=binding_mobile&act_2=bindJiguangId&post_type=json";

        RequestParams params = new RequestParams();
        params.put("email", gMobile);
        params.put("pwd",gPassword);
        params.put("jiguangid", "");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {                    
                    String retData = new String(responseBody);

                    try{
                        JSONObject jsonObject = new JSONObject(retData);
                        
                        String is_binding = jsonObject.getString("is_binding");
                        // An is_binding value of 1 (any case) is logged as success and anything
                        // else as failure; neither branch changes any state.
                        if(is_binding.equalsIgnoreCase("1")){
                          Log.v("ttt", "解绑成功");
                        }
                        else{
                          Log.v("ttt", "解绑失败");
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
}
