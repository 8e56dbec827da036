/*
 * Shows a home screen with six category tiles, a contact row and a date field, and fills the tiles
 * and the hotline from the server. onCreate reads the saved date from the "mydate" preferences
 * and, if none is stored, GetTimeData fetches the server date, stores it and shows it.
 * onCreateView inflates the layout once, and initView builds the cookie string, wires the views,
 * starts LoadImageBackground and sets up pull-to-refresh, which repeats the same tile request
 * through GetDataTask. Tile clicks go through search(section) to start an activity, and the
 * contact row dials gTel, which is set from the "hl_tel" value in either response.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.kingkong.FouKingKongActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.ApiData;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener only for the date field; each tile gets its own
 * anonymous listener in initView.
 */
public class Schedule_F extends Fragment implements OnClickListener{

	/**
	 * Section codes passed to search(); they only need to be distinct and to match the case labels
	 * there.
	 */
	private static final int HOTEL = 1;
    private static final int WEDDING_CAR = 2;
    private static final int WEDDING_PHOTO = 3;
    private static final int WEDDING = 4;
    private static final int KINGKONG = 5;
    private static final int DETAIL = 6;

	
	private TextView etDate;
	/**
	 * Created in initView; onClick passes it the stored or shown date in dotted form.
	 */
	private PopupWindow4 popWin4;
	/**
	 * Date in dash form; mirrors the "my_date" preference and is reloaded from it in onResume.
	 */
	private String myDateStr;
	private String webTimeString;
	/**
	 * Stays empty until a tile response arrives, so tapping the contact row before then builds the
	 * URI "tel:" with no number.
	 */
	String gTel = "";
	/**
	 * Cookie header sent by GetDataTask; initView appends to it, so it must run only once per
	 * fragment instance.
	 */
	private String cookieString = "";
	
	private PullToRefreshScrollView mPullRefreshScrollView;

	
	
	private RelativeLayout hotelLL;
	private RelativeLayout weddingcarLL;
	private RelativeLayout weddingphotoLL;
	private RelativeLayout weddingLL;
	private RelativeLayout kingkongLL;
	private RelativeLayout detailLL;
	private RelativeLayout phoneTextView;

    //背景图地址
    private String weddingphotoUrl;
    private String hotelimgUrl;
    private String weddingUrl;
    private String weddingcarUrl;
    private String kingkongUrl;
    private String detailUrl;

    private ImageView hotelimg;
    private ImageView weddingcarimg;
    private ImageView weddingphotoimg;
    private ImageView weddingimg;
    private ImageView kingkongimg;
    private ImageView detailimg;
    
    /**
     * Cached root view; onCreateView returns it unchanged on later calls, which keeps initView and
     * its cookie appends from running a second time.
     */
    private View layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("mydate", Context.MODE_PRIVATE);
		myDateStr = sp.getString("my_date", "");
		
		// The server date is fetched only when nothing is stored yet; once "my_date" is saved,
		// this fragment never asks for it again.
		if(myDateStr.equalsIgnoreCase(""))
			GetTimeData();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the old view keeps listeners, loaded images and gTel as they were, so no request
		// is sent again.
		if (layout != null) {
            return layout;
        }
		layout = inflater.inflate(R.layout.schedule_f, container,false);

		initView();		
		return layout;
	}

	private void initView() {
		SharedPreferences sp = getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		String cityName = sp.getString("city_name", "");
		String cityId = sp.getString("city_id", "");
		
		SharedPreferences sp2 = getActivity().getSharedPreferences("phpsessid",Context.MODE_PRIVATE);
        String strphpsessid = sp2.getString("php_sessid", "");
        
        // The result has the form
        // "city_id=<id>;city_name=<name>;PHPSESSID=<id>;version=<version>", with each missing
        // preference giving an empty value.
        cookieString += "city_id=" ;
        cookieString += cityId;
		cookieString += ";";
		cookieString += "city_name=" ;
        cookieString += cityName;
		cookieString += ";";
		cookieString += "PHPSESSID=" ;
        cookieString += strphpsessid;
		cookieString += ";";
		cookieString += "version=" ;
		cookieString += AndroidUtils.getVersion(getActivity());
		
		hotelLL = (RelativeLayout) layout.findViewById(R.id.hotel);
		weddingcarLL = (RelativeLayout) layout.findViewById(R.id.weddingcar);
		weddingphotoLL = (RelativeLayout) layout.findViewById(R.id.weddingphoto);
		weddingLL = (RelativeLayout) layout.findViewById(R.id.wedding);
		kingkongLL = (RelativeLayout) layout.findViewById(R.id.kingkong);
		detailLL = (RelativeLayout) layout.findViewById(R.id.detail);
		phoneTextView = (RelativeLayout) layout.findViewById(R.id.contact);
		
		hotelimg = (ImageView) layout.findViewById(R.id.hotelimg);
		weddingcarimg = (ImageView) layout.findViewById(R.id.weddingcarimg);
		weddingphotoimg = (ImageView) layout.findViewById(R.id.weddingphotoimg);
		weddingimg = (ImageView) layout.findViewById(R.id.weddingimg);
		kingkongimg = (ImageView) layout.findViewById(R.id.kingkongimg);
		detailimg = (ImageView) layout.findViewById(R.id.detailimg);
		
		// Runs after the image views are looked up, because its asynchronous callback writes into
		// them.
		LoadImageBackground();
		
		popWin4 = new PopupWindow4(getActivity());
		etDate = (TextView) layout.findViewById(R.id.etTime);
		etDate.setOnClickListener(this);
		// May show an empty string at first; the GetTimeData callback fills the field in when the
		// server replies.
		etDate.setText(myDateStr);
		
		//下拉刷新
		mPullRefreshScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_refresh_scrollview);
		// Only pulling down from the top starts a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A new task is made for each pull because an AsyncTask instance can be executed
				// only once.
				new GetDataTask().execute();
			}
		});
		
		
		hotelLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(HOTEL);
			}
		});
		weddingcarLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(WEDDING_CAR);
			}
		});
		weddingphotoLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(WEDDING_PHOTO);
			}
		});
		weddingLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(WEDDING);
			}
		});
		kingkongLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(KINGKONG);
			}
		});
		detailLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search(DETAIL);
			}
		});
		phoneTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// Uses whatever gTel holds at the time of the tap, either a number from a response
				// or the fixed default.
				intent.setData(Uri.parse("tel:"+gTel+""));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Maps a section code to its target activity and extras; a code with no case does nothing.
	 */
	private void search(int section) {
		 switch (section)
	     {
	        case HOTEL:
	        {
	        	Intent j = new Intent(getActivity(), HotelListActivity.class);
	        	// The hotel list gets the date shown in the field, trimmed, together with fixed
	        	// values for the other two extras.
	        	j.putExtra("DATE", etDate.getText().toString().trim());
	        	j.putExtra("ZUOSHUO", "0");
	        	j.putExtra("tag_id", "");
	        	startActivity(j);
	        	break;
	        }
	        case WEDDING_CAR:
	        {
	        	Intent j = new Intent(getActivity(), WeddingCarList.class);
	        	j.putExtra("car_type", "");
	        	j.putExtra("tag_id", "");
	        	startActivity(j);
	        	break;
	        }
	        // This case and the next two start the same list screen and differ only in the title
	        // and the cate_id in the request path.
	        case DETAIL:
	        {
	        	Intent i = new Intent(getActivity(), MenuDiscountList.class);
	        	i.putExtra("title", "婚品");
	        	i.putExtra("path", ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=27&page=1&post_type=json&api_version=1.0");
	        	i.putExtra("tag_id", "");
	        	startActivity(i);
	        	break;
	        }
	        case WEDDING_PHOTO:
	        {
	        	Intent i = new Intent(getActivity(), MenuDiscountList.class);
	        	i.putExtra("title", "婚纱摄影");
	        	i.putExtra("path", ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=14&page=1&post_type=json&api_version=1.0");
	        	i.putExtra("tag_id", "");
	        	startActivity(i);
	        	break;
	        }
	        case WEDDING:
	        {
	        	Intent i = new Intent(getActivity(), MenuDiscountList.class);
	        	i.putExtra("title", "婚庆");
	        	i.putExtra("path", ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&cate_id=11&page=1&post_type=json&api_version=1.0");
	        	i.putExtra("tag_id", "");
	        	startActivity(i);
	        	break;
	        }
	        case KINGKONG:
	        {
	        	Intent i = new Intent(getActivity(), FouKingKongActivity.class);
	        	startActivity(i);
	        	break;
	        }
	     }		
	}
	
	/**
	 * Asks the server for today's date, turns it into dash form, shows it and stores it under
	 * "my_date".
	 */
	private void GetTimeData() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		// The application context is kept for the callback, so storing the date does not go
		// through getActivity() after the reply.
		final Context appContext = getActivity().getApplicationContext();
		//获取服务器当前日期
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=nav&post_type=json&api_version=1.0";
		client.get(url,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Throws when "today" is missing; the catch then leaves both the field and
						// the preference unchanged.
						webTimeString = jsonObject.getString("today");
						//服务器返回的日期以"."分隔，需要转换
						webTimeString = webTimeString.replace(".", "-");
						myDateStr = webTimeString;
						etDate.setText(myDateStr);
						//保存日期到本地
						SharedPreferences sp = appContext.getSharedPreferences("mydate", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("my_date", webTimeString);
						// commit() writes at once, so the next onResume or onClick reads the new
						// date.
						editor.commit();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = getActivity().getSharedPreferences(
				"mydate", Context.MODE_PRIVATE);
		myDateStr = sp.getString("my_date", "");
		etDate.setText(myDateStr);
	}
	
	/**
	 * Sends a POST for the tile images and hotline; GetDataTask handles the same response fields
	 * on refresh.
	 */
	public void LoadImageBackground(){
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=dangqihuizong&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The activity check skips the response if the fragment is no longer attached,
				// since every image load below needs getActivity().
				if (statusCode == 200 && getActivity() != null) {
					String result = new String(responseBody);					
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonitem = jsonObject.getJSONObject("items");
						
						weddingphotoUrl = jsonitem.optString("hssy_img");
						// optString gives "" for a missing key, so a tile without an image URL
						// keeps its current picture.
						if(! weddingphotoUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingphotoUrl, weddingphotoimg);
							imgload.LoadImage();
						}
						
						hotelimgUrl = jsonitem.optString("jd_img");
						if(! hotelimgUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), hotelimgUrl, hotelimg);
							imgload.LoadImage();
						}

						weddingUrl = jsonitem.optString("hq_img");
						if(! weddingUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingUrl, weddingimg);
							imgload.LoadImage();
						}
						
						weddingcarUrl = jsonitem.optString("hc_img");
						if(! weddingcarUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingcarUrl, weddingcarimg);
							imgload.LoadImage();
						}
						
						kingkongUrl = jsonitem.optString("jg_img");
						if(! kingkongUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), kingkongUrl, kingkongimg);
							imgload.LoadImage();
						}
						
						detailUrl = jsonitem.optString("more_img");
						if(! detailUrl.equalsIgnoreCase("")){
							ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), detailUrl, detailimg);
							imgload.LoadImage();
						}
						
						//获取热线，如果没有就设置默认热线
						String strTel = jsonObject.optString("hl_tel");
						// optString returns the text "null" for a JSON null, so both that and an
						// empty value fall back to the default number.
						if(strTel.isEmpty() ||  strTel.equalsIgnoreCase("null"))
							strTel = "400-000-0000";
						gTel = strTel;
	
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Only the date field is handled; other views have their own listeners.
		switch (v.getId()) {
		case R.id.etTime:
			
			//Check whether a date has been saved
			SharedPreferences sp = getActivity().getSharedPreferences(
					"mydate", Context.MODE_PRIVATE);
			// This local variable shadows the field, and the field is not changed here.
			String myDateStr = sp.getString("my_date", "");
			// With nothing stored, the text in the field is used instead; if that is empty too, no
			// popup is shown.
			if(myDateStr.equalsIgnoreCase(""))
			{
				String sDate = etDate.getText().toString();
				if(! sDate.equalsIgnoreCase("")){
					// Dashes are turned back into dots, the reverse of the change made in
					// GetTimeData.
					popWin4.showPopupWindow4(sDate.replace("-", "."));
				}
			}else{
				popWin4.showPopupWindow4(myDateStr.replace("-", "."));
			}
			break;
		}
		
	}
	
	// 在子线程中获取数据
	private class GetDataTask extends AsyncTask<Void, Void, String> {
				
		/**
		 * Runs off the main thread; null is returned when there is no network and is read in
		 * onPostExecute as a no-network case.
		 */
		@Override
		protected String doInBackground(Void... params) {
			
			String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=dangqihuizong&post_type=json&api_version=1.0";
			
			boolean isConnected = NetUtils.isNetworkConnected(getActivity());
			if (isConnected) {
				
				// Unlike LoadImageBackground, this request is a GET and carries the cookie string
				// built in initView.
				return ApiData.httpGet(url,cookieString);
			} else {
				return null;
			}
		}

		// 在主线程中刷新界面
		@Override
		protected void onPostExecute(String result) {
			// The refresh indicator must be stopped here, or the pull view stays in its refreshing
			// state.
			if(result == null){
				mPullRefreshScrollView.onRefreshComplete();
				Toast.makeText(getActivity(), "十有八九断网啦，赶紧去设置看下吧！", Toast.LENGTH_SHORT).show();
            }else{
            	try {
					JSONObject jsonObject = new JSONObject(result);
					
					
					// Throws if "items" is missing, which skips all the image and hotline updates
					// below.
					JSONObject jsonitem = jsonObject.getJSONObject("items");

					weddingphotoUrl = jsonitem.optString("hssy_img");
					if(! weddingphotoUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingphotoUrl, weddingphotoimg);
						imgload.LoadImage();
					}
					
					hotelimgUrl = jsonitem.optString("jd_img");
					if(! hotelimgUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), hotelimgUrl, hotelimg);
						imgload.LoadImage();
					}

					weddingUrl = jsonitem.optString("hq_img");
					if(! weddingUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingUrl, weddingimg);
						imgload.LoadImage();
					}
					
					weddingcarUrl = jsonitem.optString("hc_img");
					if(! weddingcarUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), weddingcarUrl, weddingcarimg);
						imgload.LoadImage();
					}
					
					kingkongUrl = jsonitem.optString("jg_img");
					if(! kingkongUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), kingkongUrl, kingkongimg);
						imgload.LoadImage();
					}
					
					detailUrl = jsonitem.optString("more_img");
					if(! detailUrl.equalsIgnoreCase("")){
						ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), detailUrl, detailimg);
						imgload.LoadImage();
					}
					
					String strTel = jsonObject.optString("hl_tel");
					if(strTel.isEmpty() ||  strTel.equalsIgnoreCase("null"))
						strTel = "400-000-0000";
					gTel = strTel;
					
					//提交后关闭刷新
					mPullRefreshScrollView.onRefreshComplete();
					
				} catch (JSONException e) {
					// A parse failure is only printed; the call after the try block still ends the
					// refresh.
					e.printStackTrace();
				}
            	//提交后关闭刷新
				mPullRefreshScrollView.onRefreshComplete();
            }

		}

	}
}
