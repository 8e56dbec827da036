/*
 * Shows a live-stream home screen with two grids, one for public streams and one for
 * password-protected ones, plus a room search box and an entry to the user's own live stream.
 * onCreate wires the views and listeners and then calls InitData, which also runs again on each
 * pull-down refresh. InitData's HTTP callback refills four shared lists, attaches a grid adapter
 * for each section and ends the refresh spinner on both success and failure. Grid taps, search
 * results and the my-live button each end by starting another activity with extras taken from a
 * LiveModel or from the JSON response. Touch dispatch and a root-view click both hide the keyboard
 * when the user taps outside the search field.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.marrycommunity.mylive.MyLiveActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{

	/**
	 * Each hint is shown when its section has no streams, and its item layout is shown otherwise;
	 * InitData switches each pair together.
	 */
	TextView publicHint,privateHint;
	LinearLayout publicitem,privateitem;
	ImageView imgback;
	RelativeLayout rl_myliveLayout;
	RelativeLayout rll_view_private,rll_view_public;
	/**
	 * Host of the pull-to-refresh gesture; InitData's callbacks call onRefreshComplete on it, so
	 * it must be found before InitData runs.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	GridView grid_publiclive,grid_privatelive;
	EditText editText;
	/**
	 * The two full lists hold every stream parsed from the last response, and the two current
	 * lists hold only the first two of each, which back the grid adapters.
	 */
	List<LiveModel> publicLiveModel,privateLiveModel,privateLiveCurrentModel,publicLiveCurrentModel;
	/**
	 * Half the device width, handed to each grid adapter.
	 */
	protected int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_main);
		
		// Tapping the root view hides the keyboard through the traceroute_rootview case in
		// onClick.
		findViewById(R.id.traceroute_rootview).setOnClickListener(this);
		
		// Keeps the keyboard closed when the screen opens, together with the explicit hide call
		// below.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		imgback=(ImageView)findViewById(R.id.imgBack);
		imgback.setOnClickListener(this);
				
		publicHint=(TextView) findViewById(R.id.public_hint);
		publicitem=(LinearLayout) findViewById(R.id.public_item);
		privateHint=(TextView) findViewById(R.id.private_hint);
		privateitem=(LinearLayout) findViewById(R.id.private_item);
		
		rll_view_public=(RelativeLayout) findViewById(R.id.rll_view_public);
		rll_view_public.setOnClickListener(this);
		rll_view_private=(RelativeLayout) findViewById(R.id.rll_view_private);
		rll_view_private.setOnClickListener(this);
		
		editText=(EditText)findViewById(R.id.etSearch);
		
		width = AndroidUtils.getDeviceWidth(getResources()) / 2;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the keyboard's search key starts a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	String roomidString=editText.getText().toString();
                	SearchRoom(roomidString);
                	return true;
                }else{
                	return false;
                }
            }
            
        });
		
		rl_myliveLayout=(RelativeLayout) findViewById(R.id.my_live_rl);
		rl_myliveLayout.setOnClickListener(this);
		
		grid_publiclive=(GridView) findViewById(R.id.grid_public_live);
		// A fully transparent selector, so a tapped cell gets no highlight.
		grid_publiclive.setSelector(new ColorDrawable(0));
		grid_publiclive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent=new Intent(LiveMainActivity.this, LiveDetailActivity.class);
				// Public streams open with only their id; the private grid below also passes the
				// viewing password.
				intent.putExtra("id", ((LiveModel) parent.getItemAtPosition(position)).getId());
				startActivity(intent);
				
			}
			
		});
		
		grid_privatelive=(GridView) findViewById(R.id.grid_private_live);
		grid_privatelive.setSelector(new ColorDrawable(0));
		grid_privatelive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent=new Intent(LiveMainActivity.this, LiveDetailActivity.class);
				intent.putExtra("id", ((LiveModel) parent.getItemAtPosition(position)).getId());
				intent.putExtra("pwd", ((LiveModel) parent.getItemAtPosition(position)).getView_pwd());
				startActivity(intent);
				
			}
			
		});	
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Only pulling from the top is enabled, so onPullDownToRefresh is the refresh path in use.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(this);
		
		// First load; runs after the refresh view's listener is set because the callback calls
		// onRefreshComplete on it.
		InitData();
		
	}
	
	/**
	 * Looks up a room by the typed text and, when the server reports status "1", opens the detail
	 * screen with that room's id and password; otherwise shows the server's info message as a
	 * toast. Responses other than 200 and failed requests show nothing.
	 */
	protected void SearchRoom(String roomidString) {

		AsyncHttpUtils client=new AsyncHttpUtils(LiveMainActivity.this);
		String url=ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=videodetail&post_type=json&api_version=1.0";
		RequestParams params=new RequestParams();
		params.put("room", roomidString);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Status "1" is compared as a string, case-insensitively, so a numeric 1 in the
				// JSON also matches because getString converts it.
				if(statusCode==200){
					String result=new String(responseBody);
					try {
						JSONObject jsonObject=new JSONObject(result);
						String status=jsonObject.getString("status");
						if(status.equalsIgnoreCase("1")){
							JSONObject jsonItem=jsonObject.getJSONObject("item");
							String idString=jsonItem.getString("id");
							String pwdString=jsonItem.getString("view_pwd");
							Intent intent=new Intent(LiveMainActivity.this, LiveDetailActivity.class);
							intent.putExtra("id", idString);
							intent.putExtra("pwd", pwdString);
							startActivity(intent);
						}else{
							String info=jsonObject.getString("info");
							ToastUtils.showToast(LiveMainActivity.this, info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(LiveMainActivity.this, "搜索失败");
					}
				}
			}
		});
		
		
	}

	/**
	 * Fetches both stream sections in one POST and rebuilds the grids. The four lists are created
	 * again on every call, so a refresh replaces earlier results instead of appending to them.
	 */
	private void InitData() {
		
		publicLiveModel=new ArrayList<LiveModel>();
		privateLiveModel=new ArrayList<LiveModel>();
		privateLiveCurrentModel=new ArrayList<LiveModel>();
		publicLiveCurrentModel=new ArrayList<LiveModel>();
	
		AsyncHttpUtils client=new AsyncHttpUtils(LiveMainActivity.this);
		String url=ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&post_type=json&api_version=1.0";
		RequestParams params=new RequestParams();
		// Asks the server for two items per section; pagesize appears to apply to the public
		// section and pagesize2 to the private one.
		params.put("pagesize", "2");
		params.put("pagesize2", "2");
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String result=new String(responseBody);
					try {
						JSONObject jsonObject=new JSONObject(result);
						
						JSONArray jsonArray=jsonObject.getJSONArray("public_vd");
						int listsize=jsonArray.length();
						// An empty public_vd array shows the public hint and hides the public item
						// layout.
						if(listsize>0){
							for(int i=0;i<listsize;i++){
								JSONObject jsonlist = jsonArray.getJSONObject(i);
								String id=jsonlist.getString("id");
								String theme=jsonlist.getString("theme");
								String wedding_place=jsonlist.getString("wedding_place");
								String img=jsonlist.getString("img");
								String view_pwd=jsonlist.getString("view_pwd");
								String view_access=jsonlist.getString("view_access");
								String live_date=jsonlist.getString("live_date");
								String view_total=jsonlist.getString("view_total");
								String type=jsonlist.getString("type");
								String statusString=jsonlist.getString("status");
								LiveModel liveTmp=new LiveModel(id, theme, wedding_place, img, view_access, view_pwd, live_date, view_total, type, statusString);
								publicLiveModel.add(liveTmp);
								// Only the first two parsed items reach the current list: with
								// five items in the array, publicLiveModel ends with 5 entries and
								// publicLiveCurrentModel with 2.
								if(publicLiveModel.size()<=2){
									publicLiveCurrentModel.add(liveTmp);
								}
							}
							if(publicLiveCurrentModel.size()>0){
								publicHint.setVisibility(View.GONE);
								publicitem.setVisibility(View.VISIBLE);
								GridViewLiveAdapter gridViewLivepublic=new GridViewLiveAdapter(
										LiveMainActivity.this, publicLiveCurrentModel, width);
								grid_publiclive.setAdapter(gridViewLivepublic);
							}else{
								publicHint.setVisibility(View.VISIBLE);
								publicitem.setVisibility(View.GONE);
							}
						}else{
							publicHint.setVisibility(View.VISIBLE);
							publicitem.setVisibility(View.GONE);
						}
						
						// Parsed after the public section inside the same try, so a JSON error in
						// public_vd skips the private section entirely.
						JSONArray jsonArray2=jsonObject.getJSONArray("secret_vd");
						int listsize2=jsonArray2.length();
						if(listsize2>0){
							for(int i=0;i<listsize2;i++){
								JSONObject jsonlist2 = jsonArray2.getJSONObject(i);
								String id=jsonlist2.getString("id");
								String theme=jsonlist2.getString("theme");
								String wedding_place=jsonlist2.getString("wedding_place");
								String img=jsonlist2.getString("img");
								String view_pwd=jsonlist2.getString("view_pwd");
								String view_access=jsonlist2.getString("view_access");
								String live_date=jsonlist2.getString("live_date");
								String view_total=jsonlist2.getString("view_total");
								String type=jsonlist2.getString("type");
								String statusString=jsonlist2.getString("status");									
								// Constructor arguments follow LiveModel's order, with view_access
								// before view_pwd, even though the keys above are read in the
								// other order.
								LiveModel liveTmp=new LiveModel(id, theme, wedding_place, img, view_access, view_pwd, live_date, view_total, type, statusString);
								privateLiveModel.add(liveTmp);
								if(privateLiveModel.size()<=2){
									privateLiveCurrentModel.add(liveTmp);
								}
							}
							if(privateLiveCurrentModel.size()>0){
								privateHint.setVisibility(View.GONE);
								privateitem.setVisibility(View.VISIBLE);
								GridViewLiveAdapter gridViewLiveprivate=new GridViewLiveAdapter(
										LiveMainActivity.this, privateLiveCurrentModel, width);
								grid_privatelive.setAdapter(gridViewLiveprivate);
							}else{
								privateHint.setVisibility(View.VISIBLE);
								privateitem.setVisibility(View.GONE);
							}
						}else{
							privateHint.setVisibility(View.VISIBLE);
							privateitem.setVisibility(View.GONE);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after the try block and for non-200 codes too, so the spinner stops whether
				// parsing succeeded or not; it also runs after the first load from onCreate.
				mPullRefreshScrollView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Back closes the screen; the two section headers open MyLiveGridViewActivity with view_access
	 * 0 for public and 1 for private, passed as an int extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.my_live_rl:
			SharedPreferences sp=getSharedPreferences("myuser", MODE_PRIVATE);
			String gMobile=sp.getString("my_mobile", "");
			String gPwd=sp.getString("my_password", "");
			// The user counts as logged in only when both the stored mobile number and password
			// are non-empty; otherwise the login screen opens and no request is made.
			if (gMobile.equalsIgnoreCase("") || gPwd.equalsIgnoreCase("")){
				Intent login = new Intent(LiveMainActivity.this,LoginActivity.class);
				startActivity(login);
			} else {
				GetMyLiveInfo();
			}
			break;
		case R.id.rll_view_public:
			Intent intentPublic=new Intent(LiveMainActivity.this, MyLiveGridViewActivity.class);
			intentPublic.putExtra("view_access", 0);
			startActivity(intentPublic);
			break;
		case R.id.rll_view_private:
			Intent intentPrivate=new Intent(LiveMainActivity.this, MyLiveGridViewActivity.class);
			intentPrivate.putExtra("view_access", 1);
			startActivity(intentPrivate);
			break;
		case R.id.traceroute_rootview:
			// Hides the keyboard by the search field's window token, whichever view has focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads both sections; InitData's callbacks end the refresh.
		InitData();
	}

	/**
	 * Has no work to do, since the mode set in onCreate only allows pulling from the start.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
	}
	
	/**
	 * On a finger-down event, hides the keyboard if an EditText has focus and the touch falls
	 * outside it, then lets normal dispatch continue, so the tap still reaches its target.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first and fall back to the activity's own onTouchEvent
		// when the window does not consume them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch point lies strictly
	 * outside its bounds in window coordinates; a non-EditText or null focus returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Example: a field at left 20, top 100, 300 wide and 50 high spans x 20 to 320 and y
			// 100 to 150; a tap at (200, 120) keeps the keyboard and a tap at (200, 400) hides it.
			// A tap exactly on an edge such as x 20 counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent can track time spent on this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//获取我的直播信息
	private void GetMyLiveInfo() {
		// Fetches the user's own live stream with a GET and always opens MyLiveActivity when the
		// response parses; the page_which extra selects which page it shows.
		AsyncHttpUtils client=new AsyncHttpUtils(LiveMainActivity.this);
		String url=ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=mylive_info&post_type=json&api_version=1.0";
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				if(statusCode==200){
					String result=new String(responseBody);
					try {
						JSONObject jsonObject=new JSONObject(result);
						// optJSONObject returns null for a missing or non-object item, which means
						// no stream exists and selects page 1.
						JSONObject jsonItemObj=jsonObject.optJSONObject("item");
						Intent intent=new Intent(LiveMainActivity.this, MyLiveActivity.class);
						if (jsonItemObj==null){
							intent.putExtra("page_which", 1);
						} else {
							String strId=jsonItemObj.optString("id");
							String strStatus=jsonItemObj.optString("status");
							String strTheme=jsonItemObj.optString("theme");
							String strDate=jsonItemObj.optString("live_date");
							String strTimeBegin=jsonItemObj.optString("live_time_start");
							String strTimeEnd=jsonItemObj.optString("live_time_over");
							// Joins the date and time range, for example start 10:00 and end 12:00
							// give the date followed by four spaces and "10:00 - 12:00". optString
							// yields "" for missing keys, so every part is non-null.
							String strTmpDate=strDate+"    "+strTimeBegin+" - "+strTimeEnd;
							String strPlace=jsonItemObj.optString("wedding_place");
							String strViewPermission=jsonItemObj.optString("view_access");
							String strViewPwd=jsonItemObj.optString("view_pwd");
							String strContactPson=jsonItemObj.optString("contact");
							String strContactWay=jsonItemObj.optString("contact_tel");
							String strWeddeclation=jsonItemObj.optString("declaration");
							String strCoverImgUrl=jsonItemObj.optString("img");
							String strAvatarImgUrl=jsonItemObj.optString("user_avatar");
							String strNickName=jsonItemObj.optString("nickname");
							String strRoomNumber=jsonItemObj.optString("room");
							String strStatusName=jsonItemObj.optString("st_name");
							// The blessing list is read from the top-level object, not from item;
							// a missing array counts as zero entries.
							JSONArray jsonblessArr=jsonObject.optJSONArray("blessList");//得到祝福列表
							int itemNums=jsonblessArr == null ? 0 : jsonblessArr.length();
							String[] nameArr=null,cntArr=null;
							if (itemNums > 0){
								nameArr=new String[itemNums];
								cntArr=new String[itemNums];
								for(int i=0;i < itemNums;i++){
									JSONObject jsonblessitem = jsonblessArr.optJSONObject(i);
									String name=jsonblessitem.optString("name");
									String blessContent=jsonblessitem.optString("bless_content");
									nameArr[i]=name;
									cntArr[i]=blessContent;
								}
							}
							// Statuses 0 and 1 select page 2 with the editable details, sending
							// the raw date and the joined date-time under separate keys.
							if (strStatus.equalsIgnoreCase("0") || strStatus.equalsIgnoreCase("1")) {							
								intent.putExtra("page_which", 2);						
								intent.putExtra("live_status", strStatus);
								intent.putExtra("live_theme", strTheme);
								intent.putExtra("live_date", strDate);
								intent.putExtra("live_place", strPlace);
								intent.putExtra("live_view_permission", strViewPermission);
								intent.putExtra("live_view_pwd", strViewPwd);
								intent.putExtra("live_contact_pson", strContactPson);
								intent.putExtra("live_contact_way", strContactWay);
								intent.putExtra("live_weddeclation", strWeddeclation);
								intent.putExtra("live_coverimgurl", strCoverImgUrl);
								intent.putExtra("live_status_name", strStatusName);
								intent.putExtra("live_share_id", strId);
								intent.putExtra("live_date_time", strTmpDate);
							} else if (strStatus.equalsIgnoreCase("2") || strStatus.equalsIgnoreCase("3")) {
								intent.putExtra("page_which", 3);
								intent.putExtra("live_coverimgurl", strCoverImgUrl);
								intent.putExtra("live_avatar", strAvatarImgUrl);
								intent.putExtra("live_nick_name", strNickName);
								intent.putExtra("live_room_number", strRoomNumber);
								intent.putExtra("live_date", strTmpDate);
								intent.putExtra("live_place", strPlace);
								intent.putExtra("live_view_pwd", strViewPwd);
								intent.putExtra("live_status_name", strStatusName);
								intent.putExtra("live_weddeclation", strWeddeclation);
								intent.putExtra("live_share_id", strId);
								intent.putExtra("live_theme", strTheme);
								// With no blessings, empty strings are sent under the same keys in
								// place of arrays, so the receiver sees a String extra rather than
								// a String[].
								if (itemNums > 0) {
									intent.putExtra("live_bless_name", nameArr);
									intent.putExtra("live_bless_content", cntArr);
								} else {
									intent.putExtra("live_bless_name","");
									intent.putExtra("live_bless_content","");
								}								
							} else if (strStatus.equalsIgnoreCase("4")) {
								intent.putExtra("page_which", 1);
							}
						}
						// Runs for every parsed response, including the no-item case, so the
						// screen opens whenever the JSON is valid.
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A failed request only logs the error; nothing opens and no message is shown.
				error.printStackTrace();
			}
		});
	}
}
