/*
 * Loads one live session's details and shows its theme, scheduled date, view count and cover
 * image, and lets the user play the video or share a link to the session. onCreateView reads the
 * id, wires the tap handlers and starts GetData. The GetData response fills both the views and the
 * fields that PlayVideo and showShare read later. Starting playback first posts a view-count
 * update through Update, whose success handler runs GetData again so the shown count is fetched
 * anew.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailTopFragment extends Fragment{
	
	/**
	 * liveId comes from the arguments. videoUrl stays null until the GetData response arrives, so
	 * tapping play before then shows the toast instead of starting playback.
	 */
	String liveId, videoUrl;
	
	/**
	 * Stores the id under the "id" key, which onCreateView reads back; getArguments is only
	 * non-null for instances created here.
	 */
	public static LiveDetailTopFragment newInstance(String id){
		LiveDetailTopFragment fragment = new LiveDetailTopFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	TextView live_date;
	ImageView playVideo;
	TextView theme;
	TextView view_total;
	ImageView img;
	
	/**
	 * These start empty and are filled by GetData, so sharing before the response arrives builds a
	 * link ending in "id=" with an empty title and text.
	 */
	String gShareTheme = "";
	String gShareThumb = "";
	String gShareBrief = "";
	String gShareId = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_detail, container, false);
		liveId = getArguments().getString("id");
		live_date = (TextView)view.findViewById(R.id.live_date);
		playVideo = (ImageView)view.findViewById(R.id.play_video);
		// The play icon and the rl_play area both call PlayVideo with the current videoUrl.
		playVideo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PlayVideo(videoUrl);				
			}
		});
		theme = (TextView)view.findViewById(R.id.theme);
		view_total = (TextView)view.findViewById(R.id.view_total);
		img = (ImageView)view.findViewById(R.id.img);	
		RelativeLayout rl_share = (RelativeLayout)view.findViewById(R.id.rl_share);
		rl_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
								
				// The link is built at tap time, so it uses whatever gShareId the latest response
				// set.
				String strShareUrl = ContentLink.URL_SHARE + "/zhibo/live.html?id="+gShareId;
				showShare(gShareTheme, gShareThumb, gShareBrief, strShareUrl);
			}
		});
		RelativeLayout rl_play = (RelativeLayout)view.findViewById(R.id.rl_play);
		rl_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PlayVideo(videoUrl);
			}
		});
		
		// A new request is sent each time the view is created.
		GetData(liveId);
		return view;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void GetData(String id){
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		RequestParams params = new RequestParams();
		params.put("id", id);
		// This is the same videodetail endpoint that LiveInfoFragment calls with the same id.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=videodetail&post_type=json&api_version=1.0";
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other status codes reaching onSuccess are ignored, and the views keep their
				// layout defaults.
				if(statusCode == 200){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws when a key is missing, which jumps to the outer catch:
						// fields already assigned keep their new values, and views not yet set
						// stay unchanged.
						JSONObject jsonitem = jsonObject.getJSONObject("item");
						
						String themeString = jsonitem.getString("theme");
						gShareTheme = themeString;
						String imgString = jsonitem.getString("img");
						gShareThumb = imgString;
						String strWeddeclation = jsonitem.getString("declaration");
						gShareBrief = strWeddeclation;
						
						String strId  = jsonitem.getString("id");
						gShareId = strId;
						
						String view_totalString = jsonitem.getString("view_total");
						String live_dateString = jsonitem.getString("live_date");
						String status = jsonitem.getString("status");
						videoUrl = jsonitem.getString("url");
						
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
						// The inner try means a date that fails to parse only skips the date
						// label; theme, count and image are still set.
						try {
							Date date = sdf.parse(live_dateString);
							
							// The label is only touched when the status equals 未开始; for other
							// statuses it keeps the visibility from the layout.
							if(status.equalsIgnoreCase("未开始")){
								if(live_dateString==null || live_dateString.equalsIgnoreCase("")){
									live_date.setVisibility(View.GONE);
								}else{
									live_date.setVisibility(View.VISIBLE);
									// getMonth is zero-based, hence the +1: a "yyyy.MM.dd" value
									// with month 03 and day 05 becomes "3月5日".
									int month = date.getMonth()+1;
									int day = date.getDate();
									live_date.setVisibility(View.VISIBLE);
									live_date.setText(month+"月"+day+"日");
								}
							}
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						theme.setText(themeString);
						

						// A count that does not parse leaves num at 0, so "0" is shown.
						int num = 0;
						try {
							num = Integer.parseInt(view_totalString);
						} catch (NumberFormatException e) {
							e.toString();
						}
						if (num == 0) {
							view_total.setText("0");
						} else if (num >= 10000) {
							float temp = (float) (num / 10000.0);
							view_total.setText(formatFloat(temp) + "万");
						} else {						
							view_total.setText(view_totalString);
						}
						
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), imgString, img);
						imgload.LoadImage();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}});		
		
	}
	
	/**
	 * A non-empty URL triggers the view-count post and opens the player with the URL as intent
	 * data; a null or empty URL shows a short toast instead.
	 */
	private void PlayVideo(String source){
		if(source!=null&&!source.equals("")){
			Update(liveId);
			Intent intent = new Intent(getActivity(), VideoViewPlayingActivity.class);
			intent.setData(Uri.parse(source));
			startActivity(intent);
		}else{
			Toast.makeText(getActivity(), "暂无直播视频", Toast.LENGTH_SHORT).show();
		}					
	}
	
	/**
	 * Any response reaching onSuccess, whatever its status, triggers a fresh GetData, so the view
	 * count and share fields are reloaded; failures are ignored.
	 */
	private void Update(final String livetempid){
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		RequestParams params = new RequestParams();
		params.put("id", livetempid);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=update_view_total&post_type=json&api_version=1.0";
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				GetData(livetempid);
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				
			}});
	}
	
	private void showShare(final String share_title, final String share_thumb, final String share_brief, final String share_url) {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(share_title);
		// titleUrl跳转链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText(share_brief + "  " + share_url);
		// The same link is also passed as the share URL and appended to the default text.
		oks.setUrl(share_url);
		// imageUrl网络图片的url路径
		oks.setImageUrl(share_thumb);
		// comment是对这条分享的评论
		oks.setComment(share_title);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_url);

		// 按平台调整分享文本
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			// QQ and Wechat get the brief without the link; WechatMoments gets the brief plus the
			// link, matching the default; other platforms keep the text set above.
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("QQ".equals(platform.getName())) {
	                paramsToShare.setText(share_brief);
	            }
				if ("Wechat".equals(platform.getName())) {
	                paramsToShare.setText(share_brief);
	            }
				if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setText(share_brief + "  " + share_url);
	            }
			}
		});
		oks.show(getActivity());
	}
	
	/**
	 * Rounds to one decimal and always keeps it, so 1.5f gives "1.5" and 2f gives "2.0".
	 */
	public static String formatFloat(float d){
	    DecimalFormat df = new DecimalFormat("0.0");
	    return df.format(d);
	}
	
}
