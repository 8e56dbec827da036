/*
 * Popup menu anchored under a view on the hotel detail screen, with three actions: open the user's
 * page, open the main screen, or share an invite link. The user's-page path first checks the
 * locally stored credentials, then asks the login endpoint to confirm them before opening Main_FA
 * with isToMy or isToLogin set. The share path posts the same credentials, reads share_url and
 * page_title from the JSON reply and hands them to ShareSDK's one-key share UI. Network results
 * arrive in AsyncHttpResponseHandler callbacks, and failures are reported with Toasts.
 */
package com.obtelor.android.project.hjb.hoteldetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePopHotelWindow extends PopupWindow {

	private View conentView;
	/**
	 * The owning activity; its gUserName and gUserPwd fields supply the credentials for both
	 * requests.
	 */
	HotelDetailActivity mContext;
	private LinearLayout llayoutMy;
	private LinearLayout llayoutMain;
	private LinearLayout llayoutShare;
	
	/**
	 * Endpoint under ContentLink.URL_PATH that returns the share link and page title as JSON.
	 */
	private 	static final String GET_SHARE_URL_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=uc_invite&post_type=json&api_version=1.0";
	
	 // 测试图片的本地路径
    public static String TEST_IMAGE;
    /**
     * Appended to the chosen storage directory to build TEST_IMAGE, the local image path given to
     * the share UI.
     */
    private static final String FILE_NAME = "/share_pic.jpg";

	public MorePopHotelWindow(Activity context) {
		// The cast requires the activity to be a HotelDetailActivity.
		this.mContext = (HotelDetailActivity)context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.more_popup_dialog, null);
		mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
		
		// 设置R.layout.more_popup_dialog的视图
		setContentView(conentView);
		// Half the screen width in pixels plus 50; for example, a 1080-pixel-wide display gives
		// 590.
		setWidth(w / 2 + 50);
		setHeight(LayoutParams.WRAP_CONTENT);  
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A non-null background, here a fully transparent ColorDrawable, is what lets an outside
		// touch dismiss the popup on older platform versions.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		
		llayoutMy =(LinearLayout)conentView.findViewById(R.id.llayout_my);
		llayoutMy.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				//点击后跳转到my页面，若未登录则提示登录，
				HotelDetailActivity.isFromHotelDetail = true;
				// Both stored values must be non-empty before the server check is tried; otherwise
				// Main_FA opens with the login flag set. isFromHotelDetail is set first in either
				// case.
				if(mContext.gUserName.equalsIgnoreCase("")||mContext.gUserPwd.equalsIgnoreCase("")){
					Main_FA.isToLogin = true;
					Intent login = new Intent(mContext, Main_FA.class) ;
					mContext.startActivity(login);
				}
				else{
					// The flag is set before the request is sent, so it stays set whatever the
					// login reply says.
					Main_FA.isToMy = true;
					GetData();
				}
			}
		});
		
		
		llayoutMain =(LinearLayout)conentView.findViewById(R.id.llayout_main);
		llayoutMain.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_FA.class) ;
				mContext.startActivity(intent);
			}
		});
		
		llayoutShare =(LinearLayout)conentView.findViewById(R.id.llayout_share);
		llayoutShare.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				AsyncHttpUtils client = new AsyncHttpUtils(mContext);
				RequestParams params = new RequestParams();
				params.put("mobile", mContext.gUserName);
				params.put("password", mContext.gUserPwd);
				// The request is asynchronous, and the popup is dismissed right after posting,
				// before any reply arrives; the callbacks use only mContext.
				client.post(GET_SHARE_URL_LINK, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String share_url = "";
				String share_title = "";
				String share_json = new String(responseBody);
  				try {
					// A reply missing either key throws JSONException, which shows a toast instead
					// of opening the share UI.
					JSONObject share_object = new JSONObject(share_json);
					share_url = share_object.getString("share_url");		
					share_title = share_object.getString("page_title");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "获取分享链接失败", Toast.LENGTH_SHORT).show();
					return;
				}
  				
				showShare(share_url,share_title);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						error.printStackTrace();
						Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
				
				dismiss();
			}
		});
	}

	/**
	 * 显示popupWindow
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles the popup. It shows it below parent, offset by half the parent's layout width
		// and 5 pixels down, or dismisses it if it is already showing. A layout width of 200 gives
		// an x offset of 100, and MATCH_PARENT (-1) gives 0.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent,parent.getLayoutParams().width / 2, 5);
		} else {
			this.dismiss();
		}
	}
	

	/**
	 * Confirms the stored credentials with the login endpoint. A user_login_status of 1 opens
	 * Main_FA with whatever flags the caller set; any other number opens it with isToLogin set.
	 */
	public void GetData(){
	  	AsyncHttpUtils client =new AsyncHttpUtils(mContext);
	  	String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";
	  	RequestParams params = new RequestParams();
	  	params.put("mobile", mContext.gUserName);
	  	params.put("password", mContext.gUserPwd);
			
	  	client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				error.printStackTrace();
				Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success codes other than 200 fall through with no navigation and no toast.
				if (statusCode == 200) {
	  				String result = new String(responseBody);
	  				try {
	  					JSONObject array = new JSONObject(result);
	  					String stauts = array.getString("user_login_status");
	  					int iStatus = Integer.parseInt(stauts);
	  					if(iStatus==1){
	  						Intent person = new Intent(mContext, Main_FA.class) ;
	    					mContext.startActivity(person);
	  					}
	  					else{
	  						Main_FA.isToLogin = true;
	  						Intent login = new Intent(mContext, Main_FA.class) ;
	    					mContext.startActivity(login);
	  					}
	  				} catch (JSONException e) {
	  					e.printStackTrace();
	  					Toast.makeText(mContext, "登录信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
	  				}
	  			}
				
			}
		});
	}

	/**
	 * Calls initSDK on every share before building the OnekeyShare. TEST_IMAGE is null until
	 * initImagePath sets it, and initImagePath sets it back to null on any error.
	 */
	private void showShare(String share_url,String share_title) {
		
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		oks.setTitle("喜宴助手");
		oks.setTitleUrl(share_url);
		// Example: share_title "Invite" and share_url "u" give the text "Invite  u", with two
		// spaces.
		oks.setText(share_title + "  " + share_url);
		
        oks.setUrl(share_url);
		 // imagePath是图片的本地路径
		oks.setImagePath(TEST_IMAGE);

		oks.setComment(share_title);
		oks.setSite(mContext.getString(R.string.app_name));
        oks.setSiteUrl(share_url);
		
		// 启动分享GUI
		oks.show(mContext);
		
	}

    /**
     * Uses external storage when it is mounted and its root exists, otherwise the app's internal
     * files directory. If the file does not exist yet, it writes the launcher icon there as a JPEG
     * at quality 100, so later calls reuse that file. Any Throwable, such as storage that cannot
     * be written, sets TEST_IMAGE to null.
     */
    private void initImagePath() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = mContext.getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
		pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
	
	
}
