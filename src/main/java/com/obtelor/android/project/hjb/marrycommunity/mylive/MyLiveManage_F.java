/*
 * Shows the management page for one of the user's live broadcasts: a cover image, two swipeable
 * tabs, a share button and a video-download prompt. Everything comes from the fragment arguments,
 * which initView reads once. Some arguments are kept in the gShare fields for the share button,
 * and the rest are handed to the two child tab fragments. Taps reach onClick, which either builds
 * the share link and opens the one-key share sheet through showShare, or opens the download dialog
 * through showDialog.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.marrycommunity.live.ViewPagerIndicator;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyLiveManage_F extends Fragment implements View.OnClickListener
{
	private View layout;
	private ViewPager viewPager;
	private ViewPagerIndicator viewPagerIndicator;
	private FragmentPagerAdapter pagerAdapter;
	
	/**
	 * Tab titles are in the same order as the fragments list, with index 0 the message tab and
	 * index 1 the introduction tab, so both lists must be changed together.
	 */
	private List<String> titles = Arrays.asList("留言祝福", "直播介绍");
	/**
	 * Filled only in initView; the pager adapter reads this list directly for its page count and
	 * its pages.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	
	ImageView imgCover;
	RelativeLayout rllShare;
	RelativeLayout rllDwnVideo;
	/**
	 * Share data is copied from the arguments in initView and stays at these empty defaults if no
	 * arguments were supplied.
	 */
	String gShareTheme = "";
	String gShareThumb = "";
	String gShareBrief = "";
	String gShareId = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The inflated view is kept and returned when the view is created again, so initView runs
		// once and the fragments list is not filled a second time with duplicate pages.
		if(layout != null){
			return layout;
		}
		
		layout = inflater.inflate(R.layout.my_live_manage_f, container, false);
		initView();
		
		return layout;
	}
	
	private void initView()
	{
		// With no arguments nothing below runs: no image, no pages and no click listeners are set
		// up.
		Bundle bundle = getArguments(); 
		// 获取Activity传递过来的值
		if(bundle != null) 
		{
			// 主页
			String strCoverImgUrl = bundle.getString("live_coverimgurl");
			gShareThumb = strCoverImgUrl;
			String strAvatarImgUrl = bundle.getString("live_avatar");
			String strNickName = bundle.getString("live_nick_name");
			String strRoomNumber = bundle.getString("live_room_number");
			String strLiveDate = bundle.getString("live_date");
			String strLivePlace = bundle.getString("live_place");
			String strViewPwd = bundle.getString("live_view_pwd");
			String strStatusName = bundle.getString("live_status_name");
			gShareBrief = bundle.getString("live_weddeclation");
			gShareId = bundle.getString("live_share_id");
			gShareTheme = bundle.getString("live_theme");
			String[] blessNameArr = bundle.getStringArray("live_bless_name");
			String[] blessCntArr = bundle.getStringArray("live_bless_cnt");
			
			// 1. 加载图片
			imgCover = (ImageView)layout.findViewById(R.id.image_cover);
			ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), strCoverImgUrl, imgCover);
			imgload.LoadImage();

			// 2. 添加Fragment页面
			viewPager = (ViewPager)layout.findViewById(R.id.view_pager);
			viewPagerIndicator = (ViewPagerIndicator)layout.findViewById(R.id.indicator);

			// 添加标题
			viewPagerIndicator.setTabItemTitles(titles);

			// 设置可见标签的数量
			viewPagerIndicator.setVisibleTabCount(2);

			// 添加页面
			fragments.add(LiveMessageFragment.newInstance(blessNameArr, blessCntArr));
			fragments.add(LiveIntroduceFragment.newInstance(
					strAvatarImgUrl,
					strNickName,
					strRoomNumber,
					strLiveDate,
					strLivePlace,
					strViewPwd,
					strStatusName,
					gShareBrief));

			// The child fragment manager is used because the pages sit inside this fragment;
			// getItem hands out the instances already built above rather than creating new ones.
			pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager())
			{
				@Override
				public int getCount()
				{
					return fragments.size();
				}
				@Override
				public Fragment getItem(int position)
				{
					return fragments.get(position);
				}

			};
			viewPager.setAdapter(pagerAdapter);
			// Binds the indicator to the pager and selects the first tab, the message page.
			viewPagerIndicator.setViewPager(viewPager, 0);
			
			// 3. 分享按钮
			rllShare = (RelativeLayout)layout.findViewById(R.id.rl_share);
			rllShare.setOnClickListener(this);
			
			// 4. 下载视频按钮
			rllDwnVideo = (RelativeLayout)layout.findViewById(R.id.rl_download_video);
			rllDwnVideo.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.rl_share:
			// Example: an id of 42 gives URL_SHARE followed by /zhibo/live.html?id=42.
			String strShareUrl = ContentLink.URL_SHARE + "/zhibo/live.html?id=" + gShareId;
			showShare(gShareTheme, gShareThumb, gShareBrief, strShareUrl);
			break;
		case R.id.rl_download_video:
			showDialog();
			break;
		}
	}

	protected void showDialog()
	{
		View view_custom_dlg = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_download_video, null);
    	final Dialog myDlg2 = new Dialog(getActivity(), R.style.mydialog);
		myDlg2.setContentView(view_custom_dlg);
		Window dialogWindow = myDlg2.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog window is stretched to fill the screen and centred.
		myDlg2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		myDlg2.show();
		LinearLayout llTel = (LinearLayout)myDlg2.findViewById(R.id.ll_tel);
		TextView txtTel = (TextView)myDlg2.findViewById(R.id.tv_tel);
		txtTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		// Tapping the phone row starts a direct call with the CALL action, which on Android needs
		// the CALL_PHONE permission to succeed.
		llTel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");  
				intent.setData(Uri.parse("tel:400-000-0000")); //传入的是一个字符串，需要解析成Uri对象  
				startActivity(intent);
			}
		});
		Button btn_ok = (Button)myDlg2.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				myDlg2.dismiss();
			}
		});
	}
	
	/**
	 * Opens the ShareSDK one-key share sheet; the default text is the brief, two spaces and then
	 * the link, and the callback below adjusts it per platform.
	 */
	private void showShare(final String share_title, String share_thumb, final String share_brief, final String share_url) 
	{
		ShareSDK.initSDK(getActivity());
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();

		 // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、
		 // 人人网和QQ空间使用，否则可以不提供
		 oks.setTitle(share_title);
		 // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		 oks.setTitleUrl(share_url);
		 // text是分享文本，所有平台都需要这个字段
		 oks.setText(share_brief + "  " + share_url);
		 // url仅在微信（包括好友和朋友圈）中使用
		 oks.setUrl(share_url);
		 
		 // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
		 oks.setImageUrl(share_thumb);

		 // comment是我对这条分享的评论，仅在人人网和QQ空间使用
		 oks.setComment(share_title);
		 // site是分享此内容的网站名称，仅在QQ空间使用
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
		 oks.setSiteUrl(share_url);
		 // Runs for the chosen platform before sending: QQ and Wechat get only the brief,
		 // WechatMoments keeps the brief plus the link, and any other platform keeps the default
		 // text. Example: brief "Our wedding" and link L give "Our wedding" on Wechat but "Our
		 // wedding  L" on WechatMoments.
		 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
		{
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare)
			{
				if ("QQ".equals(platform.getName())) 
		        {
					paramsToShare.setText(share_brief);
		        }
		        if ("Wechat".equals(platform.getName())) 
		        {
		            paramsToShare.setText(share_brief);
		        }
		        if ("WechatMoments".equals(platform.getName())) 
		        {
		        	paramsToShare.setText(share_brief + "  " + share_url);
		        }
			}
		});
		// 启动分享GUI
		 oks.show(getActivity());
	}
}
