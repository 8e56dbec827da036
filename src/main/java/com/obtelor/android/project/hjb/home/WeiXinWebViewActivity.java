/*
 * Shows the page whose address arrives in the "path" intent extra inside an in-app WebView, and
 * lets the user share it. onCreate sets up the views, the WebView clients and a connectivity
 * receiver, then loads the page. The chrome client copies each received page title into the header
 * and into shareTitle. Tapping the share icon runs SharePost, which fetches share settings from
 * the server and hands the page title, the fetched thumbnail and the loaded address to showShare,
 * which opens the share sheet. Back navigation, from the icon or the hardware key, walks the
 * WebView history before closing the activity.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinWebViewActivity extends Activity {
	private WebView webView;
	private TextView webview_title;
	/**
	 * Shareurl is both the page that gets loaded and the link that gets shared; shareTitle starts
	 * empty so SharePost can tell that no title has arrived yet.
	 */
	private String Shareurl="",shareTitle="";
	ImageView share;
	int temp=0;	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	NetReceiver mReceiver=new NetReceiver();
	IntentFilter mFilter=new IntentFilter();
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
		share=(ImageView)findViewById(R.id.share);
		share.setClickable(false);
		
		ImageView img_back=(ImageView)findViewById(R.id.imgBack);	
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back through page history first, and closes the activity only when there
				// is no earlier page.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					WeiXinWebViewActivity.this.finish();
				}
			}
		});
		
		// Read here but loaded only at the end of onCreate, after every setting and client is in
		// place, so the first load already uses them.
		Shareurl=this.getIntent().getStringExtra("path");
		webview_title=(TextView) this.findViewById(R.id.webview_title);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		//支持自适应屏幕大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		String ua = webSettings.getUserAgentString();
		// Keeps the platform user agent and appends a fixed token, so pages receive the usual
		// agent string plus this suffix.
		ua = ua + " AZKJ";
		webSettings.setUserAgentString(ua);
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);//设置背景色
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urll) {
				// Loading the link in this same WebView and returning true keeps navigation inside
				// the app instead of handing the link to an external browser.
				view.loadUrl(urll);//使用当前WebView处理跳转
				return true;//true表示此事件在此处被处理，不需要再广播
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharePost();
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles longer than 8 characters become their first 7 plus "...", so a
				// 12-character title is shown as 10 characters; a title of exactly 8 stays whole.
				// The shortened form is also the one that gets shared.
				if(title.length()>8){
					title=title.substring(0, 7)+"...";
				}
				webview_title.setText(title);
				shareTitle=title;
				share.setClickable(true);
			}
		});
		webView.loadUrl(Shareurl);
	}
	
	/**
	 * Fetches the key/value share settings asynchronously. The share sheet opens only from
	 * onSuccess with status 200 and a body that parses; on failure only a stack trace is logged.
	 */
	public void SharePost() {
		AsyncHttpUtils client=new AsyncHttpUtils(WeiXinWebViewActivity.this);

		String url=ContentLink.URL_PATH + "/wap/index.php?ctl=kvsetting&post_type=json&api_version=1.0&key=share_title,share_thumb,share_brief,share_url";

		client.get(url,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode==200){
					String result = new String(responseBody);
					try{
						JSONObject jsonObj=new JSONObject(result);
						JSONArray jsonArray = jsonObj.optJSONArray("item");
						
						String strShareTitle = "";
						String strShareThumb = "";
						String strShareBrief = "";
						String strShareURL = "";
						// A missing "item" array counts as zero entries, so the loop is skipped
						// and all four values stay empty.
						int iArrLen = jsonArray == null ? 0 : jsonArray.length();
						for(int i=0;i<iArrLen;i++){
							JSONObject jsonItemObj = jsonArray.optJSONObject(i);

							// Each entry holds its key under "ky" and its value under "val". Keys
							// match regardless of case, unknown keys are ignored, and a repeated
							// key keeps its last value.
							String strKey = jsonItemObj.optString("ky");
							if(strKey.equalsIgnoreCase("share_title")) {
								strShareTitle = jsonItemObj.optString("val");
							}else if(strKey.equalsIgnoreCase("share_thumb")) {
								strShareThumb = jsonItemObj.optString("val");
							}else if(strKey.equalsIgnoreCase("share_brief")) {
								strShareBrief = jsonItemObj.optString("val");
							}
							else if(strKey.equalsIgnoreCase("share_url")) {
								strShareURL = jsonItemObj.optString("val");
							}

						}
						// If no page title has arrived yet, a fixed default title is stored in
						// shareTitle and used instead.
						if(WeiXinWebViewActivity.this.shareTitle.equalsIgnoreCase(""))
							WeiXinWebViewActivity.this.shareTitle="婚嫁宝";
						// Of the parsed settings only the thumbnail is passed on. The title is the
						// page title, the brief is empty and the link is the address the activity
						// was opened with.
						showShare(WeiXinWebViewActivity.this.shareTitle, strShareThumb, "", Shareurl);
					}catch(JSONException e){
						e.printStackTrace();
					}
				}			
			}
		});
	}
	/**
	 * Initialises the SDK on each call, then fills the common share fields from the arguments. The
	 * default text is the brief, two spaces, then the link. The callback below rewrites that text
	 * for some platforms before sending.
	 */
	private void showShare(final String share_title, final String share_thumb, 
			final String share_brief, final String share_url) {
		ShareSDK.initSDK(this);  
	    OnekeyShare oks = new OnekeyShare();  
	    //关闭sso授权  
	    oks.disableSSOWhenAuthorize();  
	  
	    // title标题，微信、QQ空间等平台使用  
	    oks.setTitle(share_title);  
	    // titleUrl QQ空间跳转链接
	    oks.setTitleUrl(share_url);  	    
	    // text是分享文本，所有平台都需要这个字段  
	    oks.setText(share_brief+"  "+share_url);  
	    //url在微信、微博，Facebook等平台中使用
	    oks.setUrl(share_url);
		//imageUrl网络图片    
		oks.setImageUrl(share_thumb);
	    // comment是我对这条分享的评论，仅在人人网使用  
	    oks.setComment(share_title);  
	    // site是分享此内容的网站名称，仅在QQ空间使用  
	    oks.setSite(getString(R.string.app_name));  
	    // siteUrl是分享此内容的网站地址，仅在QQ空间使用  
	    oks.setSiteUrl(share_url);  
	    
		// 设置自定义的外部回调  
	    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()  
	    {  
	        @Override  
	        public void onShare(Platform platform, Platform.ShareParams paramsToShare)  
	        {  
	            // 判断是否是QQ  
	            if ("QQ".equals(platform.getName())) {  
	                // QQ and Wechat get the brief alone; with the empty brief SharePost passes,
	                // their text is empty.
	                paramsToShare.setText(share_brief);  
	            }  
	            
	            // 判断是否是微信好友  
	            if ("Wechat".equals(platform.getName())) {  
	                paramsToShare.setText(share_brief);  
	            }  
	  
	            // 判断是否是朋友圈  
	            if ("WechatMoments".equals(platform.getName())) {  
	                // Moments keeps brief plus link, so an empty brief and link L give two spaces
	                // followed by L.
	                paramsToShare.setText(share_brief + "  " + share_url);   
	            }  
	        }  
	    });  
	  
	    // 启动分享GUI  
	    oks.show(this);  
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back icon: when there is history, going back consumes the key (true);
		// otherwise default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls are paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
