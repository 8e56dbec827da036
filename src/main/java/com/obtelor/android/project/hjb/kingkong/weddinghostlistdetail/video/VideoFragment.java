/*
 * Shows a vertical list of videos for one item, loaded from a server endpoint chosen by the
 * videoType argument. onCreateView chooses the url, sets up the RecyclerView and posts the
 * hotel_id argument. The response handler turns each entry of the shipin array into a map and
 * wraps the list in RecycleVideoListAdapter. A row click starts VideoViewPlayingActivity with that
 * entry's video URL as the intent data.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video;

import com.obtelor.android.project.hjb.ContentLink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.recycle.MidMenuDecoration;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment{
	private LinearLayoutManager mLinearLayoutManagerItemlist;
	private RecyclerView mRecyclerViewMidMenu;
	private RecycleVideoListAdapter gvMidMenuAdapter;
	/**
	 * Rebuilt on each GetData call; the adapter and the click handler share this list.
	 */
	List<Map<String,Object>> video_data_list;
	/**
	 * Set by onCreateView before GetData posts to it.
	 */
	private String url = "";

	/**
	 * Writes the hotel_id and videoType keys that onCreateView reads back.
	 */
	public static Fragment newInstance(String jgId,String videoType){
		VideoFragment f=new VideoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("hotel_id",jgId);
		bundle.putString("videoType",videoType);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.video_and_image_f, null);

		String stringVideoType = getArguments().getString("videoType");
		// The null check avoids the NullPointerException that a switch on a null String throws;
		// null and unknown types both use the jingangitem endpoint.
		if(stringVideoType!=null)
		{
			switch (stringVideoType)
			{
				// Each type picks a different ctl with act_2=shipin; for example HotelVideo posts
				// to ctl=merchantitem.
				case "YanhuitingVideo":
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=yanhuiting&act_2=shipin&post_type=json&api_version=1.0";
					break;
				case "HotelVideo":
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=merchantitem&act_2=shipin&post_type=json&api_version=1.0";
					break;
				case "FanliVideo":
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanlimerchantitem&act_2=shipin&post_type=json&api_version=1.0";
					break;
				default:
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=shipin&post_type=json&api_version=1.0";
					break;
			}
		}else{
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=shipin&post_type=json&api_version=1.0";
		}
		// initView comes first, so the RecyclerView field is set before the response handler uses
		// it.
		initView(view);
		String strHotelID = getArguments().getString("hotel_id");
		initData(strHotelID);
		return view;
		
	}
	private void initView(View view ){
		mLinearLayoutManagerItemlist = new LinearLayoutManager(getActivity());
		mLinearLayoutManagerItemlist.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerViewMidMenu = (RecyclerView) view.findViewById(R.id.item_list);
		mRecyclerViewMidMenu.setLayoutManager(mLinearLayoutManagerItemlist);
		mRecyclerViewMidMenu.setHasFixedSize(true);
		mRecyclerViewMidMenu.setItemAnimator(new DefaultItemAnimator());
	}

	private void initData(String parmHotelID){
		GetData(parmHotelID);
	}

	public void GetData(String parmHotelID){
		AsyncHttpUtils client  = new AsyncHttpUtils(getActivity());
		video_data_list = new ArrayList<Map<String, Object>>();
		RequestParams params = new RequestParams();
		params.put("id", parmHotelID);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								   byte[] responseBody, Throwable error) {
				// Failures are only printed, leaving the list without an adapter.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Success codes other than 200 are ignored.
				if(statusCode == 200){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing shipin array, or any element lacking name2, zhutu, url or
						// addr, throws JSONException; the catch then skips the adapter setup, so
						// nothing is listed.
						JSONArray jsonVideoArr = jsonObject.getJSONArray("shipin");
						int itemNums = jsonVideoArr.length();
						for(int i=0;i<itemNums;i++)
						{
							JSONObject jsonItemsObject = jsonVideoArr.getJSONObject(i);
							String item_VideoName = jsonItemsObject.getString("name2");
							String item_VideoPicUrl = jsonItemsObject.getString("zhutu");
							String item_VideoUrl = jsonItemsObject.getString("url");
							String item_VideoAddr = jsonItemsObject.getString("addr");

							Map<String, Object> map = new HashMap<String, Object>();
							//列表
							map.put("video_name",item_VideoName);
							// the thumbnail path is relative to the site root
							map.put("video_pic_url",ContentLink.URL_PATH + item_VideoPicUrl);
							// The video URL is stored unchanged, unlike the thumbnail, and later
							// parsed as the intent's data URI.
							map.put("video_url", item_VideoUrl);
							map.put("video_addr", item_VideoAddr);

							video_data_list.add(map);
						}
						// Built only after the whole array has parsed, with the same list the
						// click handler reads.
						gvMidMenuAdapter = new RecycleVideoListAdapter(getActivity(),video_data_list);
						mRecyclerViewMidMenu.setAdapter(gvMidMenuAdapter);
						RecyclerView.ItemDecoration decoration = new MidMenuDecoration(getActivity());
						mRecyclerViewMidMenu.addItemDecoration(decoration);
						gvMidMenuAdapter.setOnItemClickListener(new MidMenuItemClickListener() {
							@Override
							public void onItemClick(View view, int postion) {
								String source = video_data_list.get(postion).get("video_url").toString();
								// An empty URL shows a toast instead of starting the player.
								if (source == null || source.equals(""))
									Toast.makeText(getActivity(), "please input your video source", Toast.LENGTH_SHORT).show();
								else {
									Intent intent = new Intent(getActivity(), VideoViewPlayingActivity.class);
									// The player receives the source only through the intent data,
									// not as an extra.
									intent.setData(Uri.parse(source));
									startActivity(intent);
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
}
