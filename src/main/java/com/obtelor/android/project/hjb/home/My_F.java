/*
 * Fragment for the signed-in user's personal page: it shows the nickname, member id, avatar and an
 * unread-message dot, opens the related account screens, shares the app and logs out. onCreateView
 * inflates the layout once and caches it, so initView and InitViews run once per fragment
 * instance; they wire click handlers, register the message receiver and start a thread that
 * prepares a share image. Each onResume reloads mobile and password from the "myuser" preferences,
 * resets the temp click guard and calls GetPersonInfo, whose success chains into GetMessageData.
 * The unread state comes from the static Home_F.mDBHelper, which onResume, the receiver,
 * GetMessageData and logout all read or replace.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.about.AboutActivity;
import com.obtelor.android.project.hjb.account.AccountDetailActivity;
import com.obtelor.android.project.hjb.account.FeedBackActivity;
import com.obtelor.android.project.hjb.appointment.MyAppointmentActivity;
import com.obtelor.android.project.hjb.financing.MyFinanceActivity;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.kingkong.myorder.MyOrderActivity;
import com.obtelor.android.project.hjb.loan.MyMarriageLoanActivity;
import com.obtelor.android.project.hjb.person.PersonDetialActivity;
import com.obtelor.android.project.hjb.tixian.TiXianActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.DBHelper;
import com.obtelor.android.project.hjb.utils.DataCleanManager;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_F extends Fragment implements View.OnClickListener{
	/**
	 * Cached root view; once set, onCreateView returns it instead of inflating again, so listeners
	 * and the receiver registration in InitViews happen once, matching the single unregister in
	 * onDestroy.
	 */
	private View layout;
	private TextView username;
	private LinearLayout account_record;
	Button btnAccount;
	private TextView member_id;
	Button btnTiXian;
	private ImageView touxiang;
	// 防止重复点击打开页面，onResume时重置
	int temp=0;
	LinearLayout llMyOrder, llAppointment, llMoreFinancing, llWedingPrepare, llFeedback, llAboutUS, llClearCache;
	LinearLayout llMyMarriageLoan;
	TextView tvClearCache;
	ProgressBar progress;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Filled at logout with the mobile read from "myuser" just before those preferences are
	 * cleared; being static, it outlives this fragment.
	 */
	public static String strSavedUser = "";
	private static final String FILE_NAME = "/share_pic.jpg";
	/**
	 * Set by initImagePath on a background thread to the share_pic.jpg path it chose, or to null
	 * if preparing the file threw.
	 */
	public static String TEST_IMAGE;
	/**
	 * True only while a pull-to-refresh is running. GetPersonInfo's callbacks call
	 * onRefreshComplete only when it is set, so the plain reload from onResume leaves the refresh
	 * header alone.
	 */
	private boolean isRefrshing = false;
	private String gMobile;
	private String gPassword;
	/**
	 * City id from the "citys_id" preferences; GetOpenInfo reads it again before each lookup, so a
	 * city chosen after initView still counts.
	 */
	private String gCityID="";
	/**
	 * Set to true by the logout confirmation, right before Main_FA is started.
	 */
	public static boolean isFromMy_F = false;
	private ImageView imgMyMsg2;
	private RelativeLayout rll_msg2,rllogout;
	private LinearLayout share_btn;
	
	String get_userinfo_path;
	/**
	 * Reuses the cached layout when there is one, so the view state and listeners built by
	 * initView survive the fragment's view being recreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v=null;
		
		if(layout != null){ //若layout存在
			v = layout;
		} else{
			v=inflater.inflate(R.layout.my_f, container, false);
			layout = v;
			initView();
		}
        return v;
	}
	
	/**
	 * Builds the click handlers for the message, account, share and logout areas, delegates the
	 * rest to InitViews, and starts the share-image preparation off the main thread.
	 */
	private void initView(){
		
		SharedPreferences Citysp = getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		gCityID = Citysp.getString("city_id", "");
		
		rll_msg2 = (RelativeLayout)layout.findViewById(R.id.rl_msg2);
		rll_msg2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(getActivity(), InfoCenterActivity.class);
				in.putExtra("isfromWhere", "PersonActivity");
				startActivity(in);
			}
		});
		imgMyMsg2 = (ImageView)layout.findViewById(R.id.img_my_message2);
		
		InitViews();
		
		account_record=(LinearLayout) layout.findViewById(R.id.account_record);
		account_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (temp <= 0) {
					temp++;
					Intent intent = new Intent(getActivity(), PersonDetialActivity.class);
					intent.putExtra("mobile", gMobile);
					intent.putExtra("password", gPassword);
					// Passes the current credentials and request code 101; temp stays raised until
					// the next onResume.
					startActivityForResult(intent, 101);
				}
				
			}
		});
		// Kept unclickable until GetPersonInfo parses a profile, which then enables it.
		account_record.setClickable(false);
		share_btn=(LinearLayout) layout.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (temp <= 0) {
					temp++;
					SharePost();
				}
				
			}
		});
		// initImagePath does file I/O and JPEG compression, so it runs on its own thread; it
		// writes only the static TEST_IMAGE.
		new Thread() {
	        @Override
	        public void run() {
	        	initImagePath();
	        }
	    }.start();
		rllogout= (RelativeLayout)layout.findViewById(R.id.rll_logout);
		rllogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The dialog is not cancelable, so only the confirm or cancel button closes it;
				// cancel does nothing else.
				new AlertDialog.Builder(getActivity())
				.setTitle("确定要退出当前账号吗?")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// LogOut and DeBindJiguangId send the gMobile and gPassword field values
						// asynchronously. Nulling Home_F.mDBHelper makes the next onResume with
						// credentials open the new user's database.
						LogOut();
						DeBindJiguangId();
						Home_F.mDBHelper = null;
						JPushInterface.stopPush(getActivity().getApplicationContext());
						SharedPreferences sp = getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
						// Read before editor.clear() below, because clearing empties "myuser".
						strSavedUser = sp.getString("my_mobile", "");
						isFromMy_F = true;
						SharedPreferences.Editor editor = sp.edit();
						editor.clear();
						editor.commit();
						// Set before Main_FA is started so it sees the flag when the intent
						// arrives.
						Main_FA.isToLogin = true;
						Intent in = new Intent(getActivity(), Main_FA.class);
						getActivity().startActivity(in);
				}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
							}
				}).show();
			}
		});
	}
	
	/**
	 * Finds the profile views that GetPersonInfo fills, makes this fragment the listener for the
	 * menu rows and buttons, sets up pull-to-refresh and registers the message receiver.
	 */
	private void InitViews(){
		username= (TextView)layout.findViewById(R.id.username);
		member_id = (TextView)layout.findViewById(R.id.member_id);
		
		touxiang=(ImageView) layout.findViewById(R.id.touxiang_1);
		
		llAppointment =(LinearLayout) layout.findViewById(R.id.llayout_appointment);
		llAppointment.setOnClickListener(this);
		
		llMyOrder =(LinearLayout) layout.findViewById(R.id.llayout_my_order);
		llMyOrder.setOnClickListener(this);
		
		llMyMarriageLoan =(LinearLayout) layout.findViewById(R.id.llayout_my_marriage_loan);
		llMyMarriageLoan.setOnClickListener(this);
		
		llMoreFinancing =(LinearLayout) layout.findViewById(R.id.llayout_more_financing);
		llMoreFinancing.setOnClickListener(this);
		
		llWedingPrepare =(LinearLayout) layout.findViewById(R.id.llayout_weding_prepare);
		llWedingPrepare.setOnClickListener(this);
		
		llFeedback = (LinearLayout) layout.findViewById(R.id.ll_feedback);
		llFeedback.setOnClickListener(this);
		
		llAboutUS = (LinearLayout) layout.findViewById(R.id.ll_about_us);
		llAboutUS.setOnClickListener(this);
		
		llClearCache =(LinearLayout) layout.findViewById(R.id.llayout_clear_cache);
		llClearCache.setOnClickListener(this);
		
		tvClearCache =(TextView) layout.findViewById(R.id.tv_clear_cache);
		progress = (ProgressBar) layout.findViewById(R.id.progress);
		btnAccount=(Button) layout.findViewById(R.id.account);
		btnAccount.setOnClickListener(this);
		btnTiXian=(Button) layout.findViewById(R.id.tixian);
		btnTiXian.setOnClickListener(this);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		// Only a pull down from the top triggers a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Set before the request so whichever callback runs can end the refresh animation.
				isRefrshing = true;
				GetPersonInfo();
			}
		});
		
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mScrollView.setVerticalScrollBarEnabled(false);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obtelor.android.project.hjb.MessageBroadcastAction");
		// Registered on the hosting activity; onDestroy unregisters it from getActivity().
		getActivity().registerReceiver(MsgUpdateReceiver, intentFilter);
		
	}
	
    /**
     * Dispatches on the clicked view's id; a guarded case opens its screen only when temp is 0 and
     * raises it so a fast second tap is ignored.
     */
    @Override
    public void onClick(View v) {
    	Intent it;
    	switch(v.getId()){
    	case R.id.account:
    		it = new Intent();
    		it.setClass(getActivity(), AccountDetailActivity.class);
    		startActivity(it);
    		break;
    	case R.id.tixian:
    		it = new Intent();
    		it.putExtra("mobile", gMobile);
    		it.putExtra("password", gPassword);
    		it.setClass(getActivity(), TiXianActivity.class);
    		startActivity(it);
			break;
    	case R.id.llayout_appointment:
    		if (temp <= 0) {
				temp++;
				// Index 0 is always sent to MyAppointmentActivity from this entry.
				int index =0;
				it = new Intent();
				it.putExtra("index", index);
				it.putExtra("mobile", gMobile);
				it.putExtra("password", gPassword);
				it.setClass(getActivity(), MyAppointmentActivity.class);
				startActivity(it);
			}
    		
    		break;
    	case R.id.llayout_my_order:
    		if (temp <= 0) {
				temp++;
				it = new Intent();
				it.setClass(getActivity(), MyOrderActivity.class);
				startActivity(it);
			}
    		break;
    	case R.id.llayout_my_marriage_loan:
    		// No temp guard here: the screen opens only after GetOpenInfo's request confirms the
    		// city, and each tap sends its own request.
    		GetOpenInfo();
    		break;
    	case R.id.llayout_more_financing:
    		if (temp <= 0) {
				temp++;
				it = new Intent();
				it.setClass(getActivity(), MyFinanceActivity.class);
				startActivity(it);
			}
    		break;
    	case R.id.ll_feedback:
    		it = new Intent();
    		it.setClass(getActivity(), FeedBackActivity.class);
    		startActivity(it);
    		break;
    	case R.id.ll_about_us:
    		it = new Intent();
    		it.setClass(getActivity(), AboutActivity.class);
    		startActivity(it);
    		break;
    	case R.id.llayout_clear_cache:
    		
    		View view_custom_dlg = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cacheclear_layout, null);
    		// Full-screen dialog using the mydialog style, centred with zero x and y offsets.
    		final Dialog myDlg = new Dialog(getActivity(), R.style.mydialog);
		    myDlg.setContentView(view_custom_dlg);
		    Window dialogWindow = myDlg.getWindow();
		    myDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		    dialogWindow.setGravity(Gravity.CENTER);
		    lp.x = 0;
		    lp.y = 0;
		    myDlg.show();
		    ImageView cancel = (ImageView) view_custom_dlg.findViewById(R.id.cancel);
		    cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					myDlg.dismiss();
				}
			});
		    Button clear = (Button) view_custom_dlg.findViewById(R.id.btn_ok);
		    clear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Glide's memory cache is cleared here on the main thread; the disk and
					// preference clearing runs in ClearCache.
					Glide.get(getActivity()).clearMemory();
		    		new ClearCache().execute("");
		    		myDlg.dismiss();
		    		return;
				}
			});
    		break;
    	}
    	
    }
	
	/**
	 * onPreExecute shows the progress bar, greys the text and disables the row so it can't start
	 * twice; onPostExecute undoes all three after doInBackground finishes.
	 */
	private class ClearCache extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			llClearCache.setClickable(false);
			tvClearCache.setTextColor(Color.rgb(0xcc, 0xcc, 0xcc));
		};
		
		@Override
		protected String doInBackground(String... params) {
			// Any exception in the clearing is swallowed, so onPostExecute still runs and
			// re-enables the row.
			try{
				DataCleanManager.cleanInternalCache(getActivity().getApplicationContext()); 
				PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
				myCookieStore.clear();
				// Indices 0 to 8, nine pairs of preference files. For i = 3, key
				// "search_history_index3" is set to "" in the file of the same name, then
				// "search_history3" likewise. The 100 ms sleep per pass keeps the task running at
				// least about 900 ms.
				for(int i=0; i<9; i++){
					// This local String temp shadows the int temp click guard inside the loop.
					String temp = "search_history_index" + i;
					SharedPreferences sp = getActivity().getSharedPreferences(temp, Context.MODE_PRIVATE);
	    	    	sp.edit().putString(temp, "").commit();
	    	    	
	    	    	temp = "search_history" + i;
					sp = getActivity().getSharedPreferences(temp, Context.MODE_PRIVATE);
	    	    	sp.edit().putString(temp, "").commit();
	    	    	
	    	    	try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				
			}
			// The result is unused; onPostExecute ignores it.
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		
		/**
		 * Runs on the main thread after doInBackground returns.
		 */
		@Override
		protected void onPostExecute(String result) {
			progress.setVisibility(View.GONE);
			llClearCache.setClickable(true);
			tvClearCache.setTextColor(Color.rgb(0x44, 0x44, 0x44));
		}
		
		@Override
		protected void onCancelled() {
		}
		
	}
	
	/**
	 * Builds a one-key share from the server's title, thumbnail, brief and URL. The default text
	 * is brief plus two spaces plus URL; the callback below overrides it per platform.
	 */
	private void showShare(final String share_title, final String share_thumb, final String share_brief, final String share_url) {
        ShareSDK.initSDK(getActivity());
        // initSDK is called just before this on every share.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        
        // title标题
        oks.setTitle(share_title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(share_url);
        // text是分享文本
        oks.setText(share_brief+"  "+share_url);
        // url是分享链接
        oks.setUrl(share_url);
        // imageUrl是网络图片地址
        oks.setImageUrl(share_thumb);
        // comment是我对这条分享的评论
        oks.setComment(share_title);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(share_url);
        
        // 去自定义不同平台的字段内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                 // Platform names are matched exactly. QQ and Wechat get only the brief;
                 // WechatMoments gets brief plus URL; any other platform keeps the default text.
                 @Override
                 public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                         // 改写QQ、微信、微信朋友圈的分享文本
                         if ("QQ".equals(platform.getName())) {
                                 paramsToShare.setText(share_brief);
                         }
                         if ("Wechat".equals(platform.getName())) {
                                 paramsToShare.setText(share_brief);
                         }
                         if ("WechatMoments".equals(platform.getName())) {
                                 paramsToShare.setText(share_brief+"  "+share_url);
                         }
                 }
         });
        
        // 启动分享GUI
        oks.show(getActivity());
}
	
	/**
	 * Chooses the external storage root when it is mounted and exists, otherwise the app's files
	 * directory, then appends "/share_pic.jpg".
	 */
	private void initImagePath() {
		
		 	try {
	            if (Environment.MEDIA_MOUNTED.equals(Environment
	                    .getExternalStorageState())
	                    && Environment.getExternalStorageDirectory().exists()) {
	                TEST_IMAGE = Environment.getExternalStorageDirectory()
	                        .getAbsolutePath() + FILE_NAME;
	            } else {
	                TEST_IMAGE = getActivity().getApplication()
	                        .getFilesDir()
	                        .getAbsolutePath()
	                        + FILE_NAME;
	            }
	            File file = new File(TEST_IMAGE);
	            // An existing file is kept as is; only a missing one is created and filled with
	            // the launcher icon as a quality-100 JPEG.
	            if (!file.exists()) {
	                file.createNewFile();
	                Bitmap pic = BitmapFactory.decodeResource(
	                        getResources(), R.drawable.ic_launcher);
	                FileOutputStream fos = new FileOutputStream(file);
	                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	                fos.flush();
	                fos.close();
	            }
	        } catch (Throwable t) {
	            t.printStackTrace();
	            // Any Throwable, including a failed decode or write, leaves the path null.
	            TEST_IMAGE = null;
	        }
    }
	
	/**
	 * Hides the keyboard using share_btn's window token, resets the click guard, reloads
	 * credentials from "myuser" and refreshes the profile without the pull-to-refresh flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(share_btn.getWindowToken(), 0); 
		
		temp = 0;
		
		SharedPreferences sp = getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPassword = sp.getString("my_password", "");
		isRefrshing = false;
		GetPersonInfo(); //Get name and picture
		
		
		// The unread dot is set only when both credentials are non-empty.
		if(!gMobile.equalsIgnoreCase("") && !gPassword.equalsIgnoreCase("")){
			//指示有没有未读消息
			if(Home_F.mDBHelper != null){
				// Reuses the database that is already open; the dot shows when at least one record
				// is unread.
				int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
				if(iRecordUnReaded > 0){
					imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
				}else{
					imgMyMsg2.setImageResource(R.drawable.icon_msg);
				}
			}else{
				// Opens a per-user database named after the mobile, at version 1. For mobile "123"
				// the name is "sqlitedb123".
				String DB_NAME = "sqlitedb" + gMobile;
				Home_F.mDBHelper = new DBHelper(getActivity(), DB_NAME, null, 1);
				int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
				if(iRecordUnReaded > 0){
					imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
				}else{
					imgMyMsg2.setImageResource(R.drawable.icon_msg);
				}
			}
		}
	}
	
	/**
	 * Pairs with the single registerReceiver in InitViews.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(MsgUpdateReceiver);
	}
	
	BroadcastReceiver MsgUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while no database is open, such as right after logout.
            if (intent.getAction().equals("com.obtelor.android.project.hjb.MessageBroadcastAction") && Home_F.mDBHelper != null) {
            	//指示有没有未读消息
				int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
				if(iRecordUnReaded > 0){
					imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
				}else{
					imgMyMsg2.setImageResource(R.drawable.icon_msg);
				}
            }
        }

	  };	
	
	/**
	 * Posts the stored mobile and pwd. On a 200 reply it fills nickname, uid and avatar, then
	 * starts GetMessageData and enables account_record. On failure or a JSON error it only ends a
	 * running pull-to-refresh.
	 */
	public void GetPersonInfo() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=user_center&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The refresh header is finished here too, so a failed pull does not spin forever.
				error.printStackTrace();
				if(isRefrshing){
					mPullRefreshScrollView.onRefreshComplete();
					isRefrshing = false;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success codes change nothing.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						//nick name
						String strNickName = jsonObject.getString("nickname");
						// getString throws when a key is missing, which jumps to the catch below
						// and skips the message fetch. An empty nickname shows "未设置".
						username.setText(strNickName.equalsIgnoreCase("")?"未设置":strNickName);
						
						//my id
						String strUID = jsonObject.getString("uid");
						member_id.setText(" " + strUID);
						
						//my headicon
						String strTouXiang = jsonObject.getString("user_avatar");
						// A bitmap stored locally for this mobile takes priority; the server's
						// user_avatar URL is loaded only when there is none.
						Bitmap bit = AndroidUtils.getImgBitmap(getActivity(), gMobile);
						if (bit != null) {
							touxiang.setImageBitmap(bit);
						}else{
							ImageLoadUtil imgload=new ImageLoadUtil(getActivity(),strTouXiang,touxiang);
							imgload.LoadImage();
						}
						
						//Get message
						GetMessageData();
						
						// Message loading has already been started by now; it runs only after a
						// fully parsed profile.
						if(isRefrshing){
							mPullRefreshScrollView.onRefreshComplete();
							isRefrshing = false;
						}
						account_record.setClickable(true);
						
					} catch (JSONException e) {
						e.printStackTrace();
						if(isRefrshing){
							mPullRefreshScrollView.onRefreshComplete();
							isRefrshing = false;
						}
					}
				}
			}
		});
	}

   public void SharePost() {
	  // Asks for the four share settings at once as a comma-separated key list.
	  String url = ContentLink.URL_PATH + "/wap/index.php?ctl=kvsetting&post_type=json&api_version=1.0&key=share_title,share_thumb,share_brief,share_url";
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// Resetting the guard lets the share button be tried again without leaving the
				// page.
				temp = 0;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						String strShareTitle="", strShareThumb="", strShareBrief="", strShareUrl="";
						JSONArray jsonArray = jsonObject.optJSONArray("item");
						// A missing "item" array counts as zero entries, so showShare then runs
						// with all four strings empty.
						int iArrLen = jsonArray == null ? 0 : jsonArray.length();
						for(int i=0; i<iArrLen; i++){
							JSONObject jsonItemObj = jsonArray.optJSONObject(i);
							// Keys match case-insensitively. A repeated key overwrites the earlier
							// value; unknown keys are skipped.
							String strKey = jsonItemObj.optString("ky");
							if(strKey.equalsIgnoreCase("share_title")){
								strShareTitle = jsonItemObj.optString("val");
							}
							else if(strKey.equalsIgnoreCase("share_thumb")){
								strShareThumb = jsonItemObj.optString("val");
							}
							else if(strKey.equalsIgnoreCase("share_brief")){
								strShareBrief = jsonItemObj.optString("val");
							}
							else if(strKey.equalsIgnoreCase("share_url")){
								strShareUrl = jsonItemObj.optString("val");
							}
						}

						// temp is not reset on success; the next onResume does that.
						showShare(strShareTitle, strShareThumb, strShareBrief, strShareUrl);
					} catch (JSONException e) {
						e.printStackTrace();
						// Same reset as onFailure, so a malformed reply doesn't lock the button.
						temp = 0;
					}
				}
			}

		});
		
	}
	
	/**
	 * Fire-and-forget logout request; the response is ignored and the caller carries on without
	 * waiting.
	 */
	public void LogOut() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		// This call sends the password under "password", while GetPersonInfo uses "pwd".
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login_out&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("password", gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	
			}
		});
	}
	
	/*
	 * 
	 * Get message data
	 * 
	 * */
	private void GetMessageData(){
		// Fetches the user's messages, stores each in Home_F.mDBHelper as unread and updates the
		// dot. It is called only from GetPersonInfo's success path, after credentials are loaded.
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_xiaoxi&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						
						// getJSONArray throws when "item" is missing, so nothing is stored.
						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();
						// With no database open, or an empty array, nothing is written and the dot
						// stays as it was.
						if(itemNums > 0 && Home_F.mDBHelper != null){
							// The time stored is when the message arrived on the device, not a
							// server time.
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
							for(int i=0; i<itemNums; i++){
								JSONObject jsonItemObject = jsonArray.getJSONObject(i);
								String strMsgID = jsonItemObject.getString("id");
								String strMsgTitle = jsonItemObject.getString("title");
								String strCurTime = df.format(new Date());
								String strMsgfubiaoti = jsonItemObject.getString("fubiaoti");
								String strMsgleibie = jsonItemObject.getString("leibie");
								String strMsgContent = jsonItemObject.getString("content");
								String strMsgUrl = jsonItemObject.getString("url");
								// Each stored message starts unread. If a field is missing partway
								// through, the items already added stay in the database.
								String strFlagReaded = "0";
								
								Home_F.mDBHelper.addMessage(strMsgID, strMsgTitle, strCurTime, strMsgfubiaoti, strMsgleibie,
										strMsgContent, strMsgUrl, strFlagReaded);
							}
							
							int iRecordUnReaded = Home_F.mDBHelper.getUnReadRecordNums();
							if(iRecordUnReaded > 0){
								imgMyMsg2.setImageResource(R.drawable.icon_msg_dot);
							}else{
								imgMyMsg2.setImageResource(R.drawable.icon_msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/*
	 * 
	 * 对于推送注销，此时就不在给此终端发送推送
	 * 
	 * */
	private void DeBindJiguangId(){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		// Clears the push registration on the server for this account.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=binding_mobile&act_2=bindJiguangId&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("email", gMobile);
		params.put("pwd", gPassword);
		// An empty id is sent so the server stops pushing to this device; the mobile goes in the
		// "email" parameter.
		params.put("jiguangid", "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// The is_binding value is checked but no action follows either way.
						String strFlag = jsonObject.getString("is_binding");
						if(strFlag.equalsIgnoreCase("1")){
							//更新新的jiguang_id成功
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	
	/**
	 * Looks up whether the user's chosen city offers the marriage loan and opens its signup page
	 * if so.
	 */
	private void GetOpenInfo(){
		// Read fresh on each call rather than using the value loaded in initView.
		gCityID = getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE).getString("city_id", "");
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=city&post_type=json&api_version=1.0";
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						// city_list maps group keys to arrays of cities; every group is flattened
						// into a single list.
						JSONObject jsonCityObj = jsonObject.getJSONObject("city_list");
						int iCityObjLen = jsonCityObj.length();
						List<CityLoanModel> mCityLists = new ArrayList<CityLoanModel>();
						for(int i=0; i<iCityObjLen; i++){
							// names() supplies the group keys by index; each key's array yields
							// id, open_marriageloan and signup_url, and getString throws if any is
							// missing.
							String pinyin = jsonCityObj.names().getString(i);
							JSONArray jsonCityArr = jsonCityObj.getJSONArray(pinyin);
							int iCityArrLen = jsonCityArr.length();
							for(int j=0; j<iCityArrLen; j++){
								String cityID = jsonCityArr.getJSONObject(j).getString("id");
								String isOpen = jsonCityArr.getJSONObject(j).getString("open_marriageloan");
								String baoMingUrl = jsonCityArr.getJSONObject(j).getString("signup_url");
								
								CityLoanModel city = new CityLoanModel(cityID, isOpen, baoMingUrl);
								mCityLists.add(city);
							}
						}
						
						int iAllCityLen = mCityLists.size();
						// -1 means no match. The first city whose id equals gCityID, ignoring
						// case, wins; with no match nothing happens, not even a toast.
						int indexSelected = -1;
						for(int k=0; k<iAllCityLen; k++){
							String tmpID = mCityLists.get(k).getCityId();
							if(tmpID.equalsIgnoreCase(gCityID)){
								indexSelected = k;
								break;
							}
						}
							
						if(indexSelected != -1){
							// "1" opens MyMarriageLoanActivity with the signup URL; any other
							// value shows the not-yet-available toast.
							String strOpenMarriageLoan = mCityLists.get(indexSelected).getOpenMarriageLoan();
							//判断城市编号是否已开通
							if(strOpenMarriageLoan.equalsIgnoreCase("1")){
								Intent it = new Intent();
								it.putExtra("bao_ming_url", mCityLists.get(indexSelected).getBaoMingUrl());
								it.setClass(getActivity(), MyMarriageLoanActivity.class);
								startActivity(it);
							}else{
								ToastUtils.showToast(getActivity(), "本城市暂未开通婚嫁贷服务，敬请期待!");
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}
	
}
