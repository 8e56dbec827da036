/*
 * A dropdown popup menu opened from the discount detail screen offers three rows: a personal-area
 * entry, a return to the main screen, and sharing. The host activity must be a
 * MenuDiscountDetailList, whose gUserName and gUserPwd fields supply the credentials for both
 * server calls. The personal entry either sends the user to log in or has the server confirm the
 * login in GetData. It steers Main_FA through that class's static isToLogin and isToMy flags
 * before starting it. The share entry fetches a link and title from the server and passes them to
 * showShare, which opens the ShareSDK dialog.
 */
package com.obtelor.android.project.hjb.discountdetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePopWindow extends PopupWindow
{

	private View conentView;
	private LinearLayout llayoutMy;
	private LinearLayout llayoutMain;
	
	private LinearLayout llayoutShare;
	/**
	 * Typed as the concrete host so the click handlers can read its stored credentials; the
	 * constructor's cast throws ClassCastException for any other Activity.
	 */
	MenuDiscountDetailList mContext;
	
	/**
	 * Static, so one value is shared by every popup; it is passed to the share dialog as the local
	 * image path and is null until assigned.
	 */
	public static String TEST_IMAGE;
	private static final String GET_SHARE_URL_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=uc_invite&post_type=json&api_version=1.0";//返回json	
	
	public MorePopWindow(Activity context)
	{
		this.mContext = (MenuDiscountDetailList)context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.more_popup_dialog, null);
		int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(conentView);
		// Half the screen width plus 50 pixels, e.g. a 1080-pixel-wide display gives 540 + 50 =
		// 590.
		this.setWidth(w/2+50);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A background drawable is set so the outside-touch setting above can dismiss the popup;
		// the octal literal is 0, which makes it fully transparent.
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		llayoutMy = (LinearLayout) conentView.findViewById(R.id.llayout_my);
		llayoutMy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//判断是否登录
				MenuDiscountDetailList.isFromMenuDiscountDetailList = true;
				// A blank username or password leaves nothing to check, so Main_FA opens straight
				// into login; otherwise the server verifies them in GetData. The
				// isFromMenuDiscountDetailList flag is set beforehand on both paths.
				if(mContext.gUserName.equalsIgnoreCase("")||mContext.gUserPwd.equalsIgnoreCase("")){
					Main_FA.isToLogin = true;
					Intent login = new Intent(mContext,Main_FA.class);
					mContext.startActivity(login);
				}else{
					// Set before the request so the Main_FA that GetData starts on a confirmed
					// login sees it.
					Main_FA.isToMy = true;
					GetData();
				}
			}
		});
		
		llayoutMain = (LinearLayout) conentView.findViewById(R.id.llayout_main);
		llayoutMain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts Main_FA without setting any flag, unlike the personal entry.
				Intent intent =  new Intent(mContext, Main_FA.class);
				mContext.startActivity(intent);
			}
		});
		
		llayoutShare = (LinearLayout) conentView.findViewById(R.id.llayout_share);
		llayoutShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				AsyncHttpUtils client = new AsyncHttpUtils(mContext);
				RequestParams params = new RequestParams();
				// The same stored credentials are posted to the invite endpoint, which answers
				// with the share link.
				params.put("mobile", mContext.gUserName);
				params.put("password", mContext.gUserPwd);
				client.post(GET_SHARE_URL_LINK, params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String share_url = "";
				String share_title = "";
				
		        String share_json = new String(responseBody);
		       
				try {
					// Both keys are read with getString, so a body missing either one lands in the
					// catch, shows a toast and returns without opening the share dialog.
					JSONObject share_object = new JSONObject(share_json);
				
				    share_url = share_object.getString("share_url");
				    share_title = share_object.getString("page_title");
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "获取分享链接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
			    showShare(share_url, share_title);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						error.printStackTrace();
						Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
				
				// Runs as soon as the request is queued, before any response arrives; the
				// callbacks use mContext, not this popup.
				dismiss();
			}
		});
        
	}

	
	
	/** 
     * 显示popupWindow在parent的下面 
     * @param parent 
     */  
    public void showPopupWindow(View parent) {  
        // Acts as a toggle: a call while the popup is showing closes it instead.
        if (!this.isShowing()) {  
            // 以下拉方式显示popuwindow
        	
        	int xPos = parent.getLayoutParams().width/2;
        	int yPos = 5; 
            // Offsets the popup right by half the anchor's layout width and 5 pixels down. Only an
            // explicit pixel width gives a real offset, since MATCH_PARENT (-1) gives 0 and
            // WRAP_CONTENT (-2) gives -1.
            this.showAsDropDown(parent, xPos, yPos);  
        } else {  
            this.dismiss();  
        }  
    } 
    
	/**
	 * Posts the stored credentials to the login endpoint and routes by the answer; the caller has
	 * already set Main_FA.isToMy.
	 */
	public void GetData()
	{
			
		AsyncHttpUtils client = new AsyncHttpUtils(mContext);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile", mContext.gUserName);
		params.put("password", mContext.gUserPwd);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                 // Only a 200 response body is parsed; any other success code does nothing.
                 if (statusCode == 200) {
                     String result = new String(responseBody);
                     try {
                    	 JSONObject jsonObject = new JSONObject(result);
                         String stauts = jsonObject.getString("user_login_status");
                         // user_login_status arrives as a string and is parsed to an int. 1 means
                         // logged in; any other number sets isToLogin so Main_FA asks for a login.
                         int iStatus = Integer.parseInt(stauts);
                         if (iStatus == 1) {
                        	// 已登录
                        	 Intent person = new Intent(mContext, Main_FA.class);
        	 				mContext.startActivity(person);
        	 				
                         } else{
                        	// 未登录，跳至main界面登录
                        	 Main_FA.isToLogin = true;
                        	 Intent login = new Intent(mContext, Main_FA.class);
  	 					mContext.startActivity(login);
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                         Toast.makeText(mContext, "登录信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                     }

                 }
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	//分享弹窗
		private void showShare(String share_url, String share_title) {
			
			// Runs on each share. The title is fixed, while the link fills the title link, URL and
			// site URL, and the text is the page title, two spaces, then the link.
			ShareSDK.initSDK(mContext);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize(); 
	
			// title标题
		 	oks.setTitle("婚嫁宝");
		 	// titleUrl是标题的网络链接
		 	oks.setTitleUrl(share_url);
		 	// text是分享文本
		 	oks.setText(share_title + "  " + share_url);
		 	// url是分享链接
		 	oks.setUrl(share_url);
			// imagePath是图片的本地路径
		 	oks.setImagePath(TEST_IMAGE);
		 	// comment是我对这条分享的评论
		 	oks.setComment(share_title);
		 	// site是分享此内容的网站名称
		 	oks.setSite(mContext.getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
		 	oks.setSiteUrl(share_url);
			
			// 启动分享GUI
			oks.show(mContext);
			
		}

	
	
}
