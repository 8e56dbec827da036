/*
 * Drop-down menu shown from the wedding-car detail screen with three entries: an account entry, a
 * link back to the main screen, and a share entry. The account entry checks the detail activity's
 * stored credentials. It either sends the user straight to Main_FA with a login flag set, or
 * re-verifies them through GetData first. The share entry posts the same credentials to an invite
 * endpoint and passes the returned link and title to the one-key share dialog. Navigation choices
 * are passed to Main_FA through static boolean fields that are set before the activity starts.
 */
package com.obtelor.android.project.hjb.car.listdetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePopCarWindow extends PopupWindow {

    private View conentView;
    /**
     * Host screen that supplies the stored user name and password read by every request in this
     * menu.
     */
    WeddingCarDetailActivity mContext;
    private LinearLayout llayoutMy;
	private LinearLayout llayoutMain;
	private LinearLayout llayoutShare;


    private static final String GET_SHARE_URL_LINK =ContentLink.URL_PATH + "/wap/index.php?ctl=uc_invite&post_type=json&api_version=1.0";

    /**
     * Image path attached to every share; it is read when the share dialog is built.
     */
    public static String TEST_IMAGE;
    public MorePopCarWindow(final Activity context) {
    	// The cast means the constructor throws ClassCastException for any activity other than
    	// WeddingCarDetailActivity.
    	mContext = (WeddingCarDetailActivity)context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.more_popup_dialog, null);
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(conentView);         
        // The width is half the screen plus 50 px, so a 720 px wide screen gives 410 px.
        this.setWidth(w/2+50);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // ColorDrawable(0) is a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw); 
        
    	llayoutMy = (LinearLayout) conentView.findViewById(R.id.llayout_my);
    	llayoutMy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks that navigation to Main_FA started from this detail screen.
				WeddingCarDetailActivity.isFromWeddingCarDetail = true;
				
				// Blank name or password skips the server check and opens Main_FA in login mode.
				if (mContext.gUserName.equalsIgnoreCase("") || 
						mContext.gUserPwd.equalsIgnoreCase("")){
					Main_FA.isToLogin =true;
					Intent login = new Intent(mContext, Main_FA.class);
					mContext.startActivity(login);
				}
				else{
					// The flag is set before GetData, so a later successful login opens Main_FA on
					// the personal page.
					Main_FA.isToMy =true;
					GetData();
				}

			}
		});  
    	llayoutMain = (LinearLayout) conentView.findViewById(R.id.llayout_main);
    	llayoutMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Main_FA.class);
                mContext.startActivity(intent);
			}
		});  
    	llayoutShare = (LinearLayout) conentView.findViewById(R.id.llayout_share);

    	llayoutShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AsyncHttpUtils client = new AsyncHttpUtils(mContext);
				RequestParams params = new RequestParams();
				params.put("mobile", mContext.gUserName);
				params.put("password", mContext.gUserPwd);

				client.post(GET_SHARE_URL_LINK, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// If the invite request fails, the share dialog still opens, with an empty
						// link and title.
						error.printStackTrace();
						showShare("","");
						dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String share_url="";
						String share_title="";			 
						// A null body becomes an empty string, which then fails JSON parsing.
						String share_json = responseBody == null ? "" : new String(responseBody);	
						JSONObject share_object;
						try {
							share_object = new JSONObject(share_json);
							share_url = share_object.getString("share_url");  
							share_title = share_object.getString("page_title");	
						} catch (JSONException e) {
							// On a parse error, any field not yet read stays empty and sharing
							// still proceeds.
							e.printStackTrace();
						}
					
						showShare(share_url,share_title);
						// The popup closes only after the share request finishes, whichever way it
						// ends.
						dismiss();
					}
				});
			}
		});  
    }

 

    public void showPopupWindow(View parent) { 
        // Calling this again while the popup is showing closes it instead.
        if (!this.isShowing()) {
            // The horizontal offset is half the anchor's layout width; a width of 100 gives 50 px
            // right, 5 px down.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
        } else {
            this.dismiss();
        }
    }
    

    /**
     * 获取网络数据
     */
    public void GetData(){
    	
    	AsyncHttpUtils client = new AsyncHttpUtils(mContext);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("mobile",mContext.gUserName );
		params.put("password", mContext.gUserPwd);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {		     
					error.printStackTrace();
					Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {				
				// Non-200 successful responses produce no navigation and no message.
				if (statusCode == 200){
					String  result = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String stauts=jsonObject.getString("user_login_status");     
			        	int iStatus = Integer.parseInt(stauts);
			        	// A user_login_status of 1 opens Main_FA normally; any other value sets
			        	// the login flag first.
			        	if (iStatus ==1){ 
							 Intent person = new Intent(mContext, Main_FA.class);
							 mContext.startActivity(person); 
			        	}
			        	else{ 
			        		Main_FA.isToLogin =true;
							Intent login = new Intent(mContext, Main_FA.class);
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
    private void showShare(String share_url,String share_title) {
    	 // The SDK is initialised on every share call, before the share dialog is built.
    	 ShareSDK.initSDK(mContext);
 		OnekeyShare oks = new OnekeyShare();
 		 
 		 //关闭sso授权
 		oks.disableSSOWhenAuthorize();
 		oks.setTitle("婚嫁宝");
 		oks.setTitleUrl(share_url);
 		  
 		// Share text is the title, two spaces, then the link.
 		oks.setText(new StringBuilder().append(share_title).append("  ").append(share_url).toString());

 		oks.setUrl(share_url);
 		oks.setImagePath(TEST_IMAGE);
 		 
 		oks.setComment(share_title);
 		oks.setSite(mContext.getString(R.string.app_name));
 		oks.setSiteUrl(share_url);

 		// 启动分享GUI
 		oks.show(mContext);
       
    }

}
