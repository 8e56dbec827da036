/*
 * Fetches one live session's details from the same videodetail endpoint and fills the host's info
 * panel with the host's avatar and name, room, time range, place, declaration and status.
 * newInstance stores the id, and onCreateView binds the views before calling GetData. The response
 * handler then writes each view in order.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import com.obtelor.android.project.hjb.ContentLink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfoFragment extends Fragment{

	/**
	 * The cast in onCreateView means this fragment must be hosted by LiveDetailActivity, or a
	 * ClassCastException is thrown when its view is created.
	 */
	private LiveDetailActivity mContext;
	
	/**
	 * Stores the id under the "id" key that onCreateView reads back.
	 */
	public static LiveInfoFragment newInstance(String id){
		LiveInfoFragment fragment = new LiveInfoFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		fragment.setArguments(args);
		return fragment;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	ScrollView sv;
	ImageView userimg;
	TextView username;
	TextView room;
	TextView live_duration;
	TextView wedding_place;
	TextView status;
	TextView declaration;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (LiveDetailActivity)getActivity();
		sv = (ScrollView)inflater.inflate(R.layout.fragment_live_info_list,
				container,false);
		userimg = (ImageView)sv.findViewById(R.id.userimg);
		username = (TextView)sv.findViewById(R.id.username);
		room  = (TextView)sv.findViewById(R.id.room);
		live_duration = (TextView)sv.findViewById(R.id.live_duration);
		wedding_place = (TextView)sv.findViewById(R.id.wedding_place);
		status = (TextView)sv.findViewById(R.id.status);
		declaration = (TextView)sv.findViewById(R.id.declaration);
		
		String id = getArguments().getString("id");
		
		// The request is sent on every view creation, after all views are bound, so the handler
		// can write to them.
		GetData(id);
		
		return sv;
	}
	
	private void GetData(String id){
		AsyncHttpUtils client = new AsyncHttpUtils(mContext);
		RequestParams params = new RequestParams();
		params.put("id", id);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=videodetail&post_type=json&api_version=1.0";
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Non-200 codes are ignored and the views keep their layout defaults.
				if(statusCode == 200){
					String result = new String(responseBody);					
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Each getString throws JSONException on a missing key, so the views after
						// that key are left unset while earlier ones keep their new text.
						JSONObject jsonitem = jsonObject.getJSONObject("item");
						
						String roomString = jsonitem.getString("room");
						// The room number is wrapped in full-width parentheses, e.g. "（房间号：123）".
						room.setText("（房间号："+roomString+"）");
						String nicknameString = jsonitem.getString("nickname");
						// An empty nickname falls back to the room number followed by 的直播间.
						if(nicknameString==null|nicknameString.equalsIgnoreCase("")){
							username.setText(roomString+"的直播间");
						}else{
							username.setText(nicknameString);
						}
						String user_avatarString = jsonitem.getString("user_avatar");
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), user_avatarString, userimg);
						imgload.LoadImage();
						
						String live_date = jsonitem.getString("live_date");
						String live_time_start = jsonitem.getString("live_time_start");
						String live_time_over = jsonitem.getString("live_time_over");
						// Keeps the first five characters, so "09:30:00" becomes "09:30". Shorter
						// values are kept whole.
						live_time_start = live_time_start.substring(0, Math.min(5, live_time_start.length()));
						live_time_over = live_time_over.substring(0, Math.min(5, live_time_over.length()));
						// The date and times are joined as date, two spaces, start, hyphen and
						// end, e.g. "09:30-11:00" after the date.
						String livetimeString = live_date+"  "+live_time_start+"-"+live_time_over;
						live_duration.setText("直播时间："+livetimeString);
						
						String wedding_placeString = jsonitem.getString("wedding_place");
						wedding_place.setText(wedding_placeString);
						
						String declarationString = jsonitem.getString("declaration");
						declaration.setText(declarationString);
						
						String statusString = jsonitem.getString("status");
						
						String typeString = jsonitem.getString("type");
						// The status text is cleared only when the status equals 已完成 and type is
						// "1"; every other combination shows the status as received.
						if(statusString.equalsIgnoreCase("已完成")&&typeString.equalsIgnoreCase("1")){
							status.setText("");
						}else{
							status.setText(statusString);
						}
												
						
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
}
