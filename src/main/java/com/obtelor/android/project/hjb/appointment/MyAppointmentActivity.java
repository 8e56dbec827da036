/*
 * Shows the signed-in user's records from two server lists in a five-page ViewPager, with one
 * pull-to-refresh list per page, two radio buttons to pick the list and five tabs plus a sliding
 * cursor to pick the page. flagType picks the loader (1 for GetData, 2 for GetFanLiData) and
 * cur_temp holds the visible page. Tab clicks, swipes, pull-downs, radio changes and onResume all
 * read these two fields to decide which request to send. Every request posts the mobile and
 * password read from the "myuser" preferences. Each list response parses the JSON "item" array
 * into string maps and binds a new adapter to one page's list, unless flagType changed while the
 * request was in flight.
 */
package com.obtelor.android.project.hjb.appointment;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.hoteldetail.WatchPopWindow;
import com.obtelor.android.project.hjb.hoteldetail_sub3.WatchPopWindow2;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyAppointmentActivity extends Activity implements OnClickListener{

	private ViewPager vpViewPager = null;
	private List<View> views = null;
	/**
	 * Page the cursor currently sits under: initCursor uses it for the starting translate, and
	 * onPageSelected reads it as the animation start before overwriting it with the new position.
	 */
	private int originalIndex = 0;
	
	private ImageView cursor = null;
	private Animation animation = null;
	/**
	 * Pixel width of the cursor drawable, read once in initCursor and used with offset to compute
	 * the distance between tab positions.
	 */
	private int cursorWidth;
	/**
	 * Left margin that centres the cursor inside one tab's share of the screen width.
	 */
	private int offset;
	
	private PullToRefreshListView ptrListview0 = null;
	private PullToRefreshListView ptrListview1 = null;
	private PullToRefreshListView ptrListview2 = null;
	private PullToRefreshListView ptrListview3 = null;
	private PullToRefreshListView ptrListview4 = null;
	/**
	 * Every request asks for page 1 with page size 99999, so one response holds a whole list. The
	 * lists only pull from the start, so no later page is ever requested.
	 */
	private Integer START_PAGE = 1;
	private static final Integer PAGE_SIZE = 99999;
	private static final String LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=my_yuyue&post_type=json&api_version=1.0";
	/**
	 * Index 0–4 of the visible page. Tab clicks, page selection and radio changes set it, and
	 * reloads map it to a status code.
	 */
	public int cur_temp=0;
	private RadioButton rbSchedule;
	private RadioButton rbFanLi;
	/**
	 * Credentials loaded in onCreate. They are posted with every request and copied into every row
	 * map.
	 */
	private String gMobile;
	private String gPassword;
	
	List<HashMap<String,String>> data = null;
	/**
	 * Per-page row lists exchanged with onRetainNonConfigurationInstance. Pages 0–2 use
	 * data0–data2, page 3 uses data4 and page 4 uses data5.
	 */
	List<HashMap<String,String>> data0;
	List<HashMap<String,String>> data1;
	List<HashMap<String,String>> data2;
	List<HashMap<String,String>> data4 ;
	List<HashMap<String,String>> data5 ;
	
	
	/**
	 * 1 selects the schedule list (GetData) and 2 the FanLi list (GetFanLiData). Response handlers
	 * compare against it, so a late reply for the other mode is discarded.
	 */
	int flagType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android rejects window features requested after the content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_appointment);
		
		// 读取登录时保存的手机号和密码
		SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPassword = sp.getString("my_password", "");
		
		LinearLayout img_back = (LinearLayout)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When either static flag is set, both are cleared and Main_FA is started with
				// Main_FA.isToMy set. The activity finishes in every case.
				if(WatchPopWindow.isFromHotelDetail||WatchPopWindow2.isFromHotelDetailSub3){
					WatchPopWindow.isFromHotelDetail = false;
					WatchPopWindow2.isFromHotelDetailSub3 = false;
					Main_FA.isToMy = true;
					Intent person=new Intent(MyAppointmentActivity.this,Main_FA.class);
					startActivity(person);
				}
				MyAppointmentActivity.this.finish();
			}
		});
		
		// Picks up a list handed over by onRetainNonConfigurationInstance across a configuration
		// change. cur_temp still holds its initial 0 here, so only the data0 branch can match.
		List<HashMap<String, String>> temp_data = (List<HashMap<String, String>>)getLastNonConfigurationInstance();
		
		if(cur_temp==0 && temp_data!=null)
			data0 = temp_data;
		
		else if(cur_temp==1 && temp_data!=null)
			data1 = temp_data;
			
		else if(cur_temp==2 && temp_data!=null)
			data2 = temp_data;
		
		else if(cur_temp==3 && temp_data!=null)
			data4 = temp_data;
		
		else if(cur_temp==4 && temp_data!=null)
			data5 = temp_data;
		
		// InitRadioButton's listener touches the pager and lists that InitViews creates
		// afterwards. This order works because the listener only runs on a later user change.
		InitRadioButton();
		InitViews();
	}
	
	/**
	 * 我的行程、我的返利
	 */
	private void InitRadioButton(){
	    // 我的行程
		rbSchedule = (RadioButton) findViewById(R.id.rb_schedule);
		// Checks the schedule button before the group listener is attached, so this first check
		// sends no request; InitViews loads page 0 itself.
		rbSchedule.setBackgroundResource(R.drawable.icon_top_select);
		rbSchedule.setTextColor(getResources().getColor(R.color.balck_normal));
		rbSchedule.setChecked(true);

		// 我的返利
		rbFanLi = (RadioButton) findViewById(R.id.rb_fanli);
		RadioGroup group = (RadioGroup) findViewById(R.id.rb_page_select);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Resets both buttons to their normal look first, so only the matching case below
				// restyles the checked one.
				rbSchedule.setBackgroundResource(R.drawable.icon_top_normal);
				rbFanLi.setBackgroundResource(R.drawable.icon_location_normal);
				rbSchedule.setTextColor(getResources().getColor(
						R.color.white_normal));
				rbFanLi.setTextColor(getResources()
						.getColor(R.color.white_normal));

				switch (checkedId) {
				case R.id.rb_schedule:
					rbSchedule.setBackgroundResource(R.drawable.icon_top_select);
					rbSchedule.setTextColor(getResources().getColor(
							R.color.balck_normal));
					rbSchedule.setChecked(true);
					
					// Switches to schedule mode, requests page 0, jumps there, then clears all
					// five lists so rows from the other mode do not stay visible. The new response
					// is delivered later on the main thread, so the clearing cannot wipe it. If
					// the pager was on another page, setCurrentItem also fires onPageSelected,
					// which schedules one more load a second later.
					flagType = 1;
					GetData(0);
					vpViewPager.setCurrentItem(0);
					cur_temp=0;
					ptrListview0.setAdapter(null);
					ptrListview1.setAdapter(null);
					ptrListview2.setAdapter(null);
					ptrListview3.setAdapter(null);
					ptrListview4.setAdapter(null);
					
				    break;
				case R.id.rb_fanli:
					rbFanLi.setBackgroundResource(R.drawable.icon_location_select);
					rbFanLi.setTextColor(getResources().getColor(
							R.color.balck_normal));
					rbFanLi.setChecked(true);

					// Same sequence for FanLi mode, with GetFanLiData.
					flagType = 2;
					GetFanLiData(0);
					vpViewPager.setCurrentItem(0);
					cur_temp=0;
					ptrListview0.setAdapter(null);
					ptrListview1.setAdapter(null);
					ptrListview2.setAdapter(null);
					ptrListview3.setAdapter(null);
					ptrListview4.setAdapter(null);
					
					break;
				default:
					break;
				}

			}

		});

	}
	
	private void InitViews(){
		TextView tvTag1 = (TextView)findViewById(R.id.tvTag1);
		tvTag1.setOnClickListener(this);
		TextView tvTag2 = (TextView)findViewById(R.id.tvTag2);
		tvTag2.setOnClickListener(this);
		TextView tvTag3 = (TextView)findViewById(R.id.tvTag3);
		tvTag3.setOnClickListener(this);
		TextView tvTag4 = (TextView)findViewById(R.id.tvTag4);
		tvTag4.setOnClickListener(this);
		TextView tvTag5 = (TextView)findViewById(R.id.tvTag5);
		tvTag5.setOnClickListener(this);
		
		// Pages are inflated in tab order, so positions 0–4 match cur_temp, tvTag1–tvTag5 and
		// ptrListview0–ptrListview4.
		views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_1, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_2, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_3, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_4, null));
		views.add(LayoutInflater.from(this).inflate(R.layout.my_appointment_5, null));
		
		vpViewPager = (ViewPager)findViewById(R.id.vpViewPager1);
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setCurrentItem(originalIndex);
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// initCursor divides the screen width by the page count, so the cursor geometry follows
		// views.size().
		initCursor(views.size());
		
		MyPagerAdapter myPagerAdapter = (MyPagerAdapter)vpViewPager.getAdapter();
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		View v3 = myPagerAdapter.getItemAtPosition(2);
		View v4 = myPagerAdapter.getItemAtPosition(3);
		View v5 = myPagerAdapter.getItemAtPosition(4);
		// Each list allows only pull-down. Each gets its own listener, but the listener reloads
		// the page named by cur_temp rather than the list it was built with.
		ptrListview0 = (PullToRefreshListView)v1.findViewById(R.id.ptrlvALL);
		ptrListview0.setMode(Mode.PULL_FROM_START);
		ptrListview0.setOnRefreshListener(new MyOnRefreshListener(ptrListview0));
		ptrListview1 = (PullToRefreshListView)v2.findViewById(R.id.ptrlvEntertainmentNews);
		ptrListview1.setMode(Mode.PULL_FROM_START);
		ptrListview1.setOnRefreshListener(new MyOnRefreshListener(ptrListview1));
		ptrListview2 = (PullToRefreshListView)v3.findViewById(R.id.ptrlvFinanceNews);
		ptrListview2.setMode(Mode.PULL_FROM_START);
		ptrListview2.setOnRefreshListener(new MyOnRefreshListener(ptrListview2));
		
		ptrListview3 = (PullToRefreshListView)v4.findViewById(R.id.ptrlvFinanceNews2);
		ptrListview3.setMode(Mode.PULL_FROM_START);
		ptrListview3.setOnRefreshListener(new MyOnRefreshListener(ptrListview3));
		
		ptrListview4 = (PullToRefreshListView)v5.findViewById(R.id.ptrlvFinanceNews3);
		ptrListview4.setMode(Mode.PULL_FROM_START);
		ptrListview4.setOnRefreshListener(new MyOnRefreshListener(ptrListview4));

		// Initial load for page 0 with status 0, matching flagType's starting value of 1.
		GetData(0);
	}

	@Override
	public void onClick(View v) {
		// Tab clicks move the pager and set cur_temp; onPageSelected sets it again when the page
		// actually changes.
		switch(v.getId()){
		case R.id.tvTag1:
			vpViewPager.setCurrentItem(0);
			cur_temp=0;
			break;
		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);
			cur_temp=1;
			break;
		case R.id.tvTag3:
			vpViewPager.setCurrentItem(2);
			cur_temp=2;
			break;
		case R.id.tvTag4:
			vpViewPager.setCurrentItem(3);
			cur_temp=3;
			break;
		case R.id.tvTag5:
			vpViewPager.setCurrentItem(4);
			cur_temp=4;
			
			
			break;
		}
	}
	
	public void initCursor(int tagNum){
		// Decodes the cursor bitmap only to read its width.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the cursor in one tab using integer division. On a 1080-pixel screen with 5 tabs
		// and a 100-pixel cursor: 1080/5 = 216, and (216 - 100)/2 = 58.
		offset = (dm.widthPixels/tagNum - cursorWidth)/2;
		cursor = (ImageView)findViewById(R.id.ivCursor);
		Matrix matrix = new Matrix();
		//让matrix根据上面计算的偏移量进行偏移
		matrix.setTranslate(offset + dm.widthPixels/tagNum * originalIndex,originalIndex);
		cursor.setImageMatrix(matrix);
	}
	
	class MyOnPageChangeListener implements OnPageChangeListener{
		
		@Override
		public void onPageSelected(final int position) {
			// one is the step between neighbouring cursor positions. With the numbers above, 58*2
			// + 100 = 216, one full tab width; two, three and four are multiples of it.
			final int one = offset * 2 + cursorWidth;//从position = 0 移动到position = 1
			final int two = one * 2;
			final int three = one * 3;
			final int four = one * 4;
			// Each case builds a horizontal TranslateAnimation from the old tab's x, read from
			// originalIndex, to the new tab's x. When leaving page 0 the start is offset rather
			// than 0. Example: swiping from page 1 to page 3 animates from one (216) to three
			// (648).
			switch(position){
			case 0:
				cur_temp=0;
				if(originalIndex == 1){
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if(originalIndex == 2){
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				if(originalIndex == 3){
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				if(originalIndex == 4){
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				break;
			case 1:
				cur_temp=1;
				if(originalIndex == 0){
					animation = new TranslateAnimation(offset, one, 0, 0);
				}
				if(originalIndex == 2){
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				if(originalIndex == 3){
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				if(originalIndex == 4){
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				break;
			case 2:
				cur_temp=2;
				if(originalIndex == 0){
					animation = new TranslateAnimation(offset, two, 0, 0);
				}
				if(originalIndex == 1){
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				if(originalIndex == 3){
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				if(originalIndex == 4){
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				break;
			case 3:
				cur_temp=3;
				if(originalIndex == 0){
					animation = new TranslateAnimation(offset, three, 0, 0);
				}
				if(originalIndex == 1){
					animation = new TranslateAnimation(one, three, 0, 0);
				}
				if(originalIndex == 2){
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				if(originalIndex == 4){
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				break;
			case 4:
				cur_temp=4;
				if(originalIndex == 0){
					animation = new TranslateAnimation(offset, four, 0, 0);
				}
				if(originalIndex == 1){
					animation = new TranslateAnimation(one, four, 0, 0);
				}
				if(originalIndex == 2){
					animation = new TranslateAnimation(two, four, 0, 0);
				}
				if(originalIndex == 3){
					animation = new TranslateAnimation(three, four, 0, 0);
				}
				break;
				
			}
			// The cursor stays at the animation's end point. originalIndex is updated only after
			// the animation is chosen, because the cases above read the old value.
			animation.setFillAfter(true);//当动画完成时让图片停留在当前位置
			cursor.startAnimation(animation);//启动动画
			originalIndex = position;
			// Loads the selected page one second later. flagType is read when the Runnable runs,
			// so a mode change during the delay decides which request is sent. Schedule pages map
			// to status 0, 1, 2, 4 and -1; FanLi pages map to status 0–4.
			Handler hander = new Handler();
			// 延迟一秒后加载当前页的数据
			hander.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					switch(position){
						case 0:
							if(flagType == 1) GetData(0);
							else if(flagType == 2) GetFanLiData(0);
							break;
						case 1:
							if(flagType == 1) GetData(1);
							else if(flagType == 2) GetFanLiData(1);
							break;
						case 2:
							if(flagType == 1) GetData(2);
							else if(flagType == 2) GetFanLiData(2);
							break;
						case 3:
							if(flagType == 1) GetData(4);
							else if(flagType == 2) GetFanLiData(3);
							break;
						case 4:
							if(flagType == 1) GetData(-1);
							else if(flagType == 2) GetFanLiData(4);
							break;
						
						default:
							break;
					}
				}
			}, 1000);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	}

	
	
	class MyOnRefreshListener implements OnRefreshListener2<ListView>{
		
		private PullToRefreshListView mPtflv;
		public MyOnRefreshListener(PullToRefreshListView ptflv) {
			mPtflv = ptflv;
		}
		
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Stamps the pull header with the current date and time in abbreviated form.
			String label = DateUtils.formatDateTime(
					MyAppointmentActivity.this.getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Do work to refresh the list here.
			if(flagType == 1)
			{
				// Uses the same page-to-status mapping as onPageSelected: page 3 asks for status 4
				// and page 4 for -1.
				switch(cur_temp){
				
				case 0:
					GetData(0);
					break;
				case 1:
					GetData(1);
					break;
				case 2:
					GetData(2);
					break;
				case 3:
					GetData(4);
					break;
				case 4:
					GetData(-1);
					break;
				}
					
				
			}
			else if(flagType == 2){
				// FanLi status codes equal the page index.
				switch(cur_temp){
				
				case 0:
					GetFanLiData(0);
					break;
				case 1:
					GetFanLiData(1);
					break;
				case 2:
					GetFanLiData(2);
					break;
				case 3:
					GetFanLiData(3);
					break;
				case 4:
					GetFanLiData(4);
					break;
				}
				
			}
		}

		/**
		 * Empty: with PULL_FROM_START the lists never fire a pull-up.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			
		}
		
	}

	
	/**
	 * Concatenates page, pagesize, status, mobile and pwd onto LINK in that order, with the values
	 * inserted as given.
	 */
	public static String getLink(int status, String mobile, String password,
			int page, int pagesize) {
		String link = LINK+"&page="+page+"&pagesize="
				+pagesize+"&status="+status+"&mobile="+mobile + "&pwd="+password;
		return link;
	}
	
	/**
	 * Stops the refresh spinner of the list at index 0–4. Any other index is ignored, so an
	 * unmapped status cannot throw here.
	 */
	private void completeRefresh(int index) {
		PullToRefreshListView[] lists = {ptrListview0, ptrListview1, ptrListview2, ptrListview3, ptrListview4};
		if (index >= 0 && index < lists.length) lists[index].onRefreshComplete();
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the visible page's list to the next instance across a configuration change, using
		// the same page-to-field mapping as onCreate. Returns null when that field was never set.
		List<HashMap<String,String>> temp_data = null;
		if(cur_temp==0)
			temp_data = data0;
		
		else if(cur_temp==1)
			temp_data = data1;
			
		else if(cur_temp==2)
			temp_data = data2;
		
		else if(cur_temp==3)
			temp_data = data4;
		
		else if(cur_temp==4)
			temp_data = data5;
		
		return temp_data;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(11111);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the cursor's page under the key "originalIndex".
		outState.putInt("originalIndex", originalIndex);
	}

	/**
	 * @param parmStatus: 预约状态，0、1、2、4、-1 分别对应第 1 到第 5 页
	 */
	public void GetData(int parmStatus) {
		
		
		// Posts to the my_yuyue endpoint with the given status. The reply replaces the adapter of
		// the list tied to that status.
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// 我的行程
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_yuyue&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("page", "" + START_PAGE);// 缺省加载条目
		params.put("pagesize", "" + PAGE_SIZE);
		params.put("status", "" + parmStatus);
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);

		client.post(url, params, new AsyncHttpResponseHandler() {

			// 接口访问失败时自动执行
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				 error.printStackTrace();
				 // Maps the status back to a list index before stopping its spinner: 4 becomes 3,
				 // -1 becomes 4, and 0–2 stay. For example, a failed status -1 request stops
				 // ptrListview4.
				 completeRefresh(parmStatus == 4 ? 3 : (parmStatus == -1 ? 4 : parmStatus));
			}

			// 接口访问成功时自动执行
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Only status 200 is parsed; any other success code leaves the list and its
				// spinner as they are.
				if (statusCode == 200) {
					try {
						// 接口返回结果
						String result = new String(responseBody);

						// json格式解释返回结果
						JSONObject jsonObject = new JSONObject(result);
						// getJSONArray throws JSONException if "item" is missing, and each
						// getString below throws if its key is absent. So one incomplete row sends
						// the whole response to the catch block, and no rows are shown.
						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();
						List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < itemNums; ++i) {
							JSONObject jsonItemObject = jsonArray
									.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("id", jsonItemObject.getString("id"));// 预约订单号
							map.put("user_id", jsonItemObject.getString("user_id"));// 用户ID
							map.put("location_id", jsonItemObject.getString("location_id"));// 地点id
							map.put("dangqi", jsonItemObject.getString("dangqi"));// 档期
							map.put("yht_ids", jsonItemObject.getString("yht_ids"));// 预约厅IDS
							map.put("create_time", jsonItemObject.getString("create_time"));// 订单时间
							map.put("status", jsonItemObject.getString("status"));// 预约状态
							map.put("status_format", jsonItemObject.getString("status_format"));//预约状态(中文)
							map.put("action_time",jsonItemObject.getString("action_time"));// 操作时间
							map.put("xuhao", jsonItemObject.getString("xuhao"));// 序号
							map.put("kanchang_xuhao",
									jsonItemObject.getString("kanchang_xuhao"));
							map.put("name", jsonItemObject.getString("name"));
							map.put("index_img",
									jsonItemObject.getString("index_img"));
							map.put("index_img1",
									jsonItemObject.getString("index_img1"));
							map.put("index_img2",
									jsonItemObject.getString("index_img2"));
							map.put("yanhuiting_list", jsonItemObject.getString("yanhuiting_list"));
							// Every row also carries the user's credentials under the keys
							// "mobile" and "password".
							map.put("mobile", gMobile);
							map.put("password",gPassword);
							list.add(map);
						}

						// ListView绑定Adapter
						NewListAdapter adapter_schedule = new NewListAdapter(
								MyAppointmentActivity.this, list);
						
						// A reply that arrives after the user switched to FanLi is dropped here
						// without touching any list.
						if (flagType != 1) return;
						// Status codes select the list: 0, 1 and 2 go to pages 0–2, 4 to page 3
						// and -1 to page 4. Any other code binds nothing.
						switch(parmStatus){
							case 0:
								ptrListview0.setAdapter(adapter_schedule);
								ptrListview0.onRefreshComplete();
								break;
							case 1:
								ptrListview1.setAdapter(adapter_schedule);
								ptrListview1.onRefreshComplete();
								break;
							case 2:
								ptrListview2.setAdapter(adapter_schedule);
								ptrListview2.onRefreshComplete();
								break;
							case 4:
								ptrListview3.setAdapter(adapter_schedule);
								ptrListview3.onRefreshComplete();
								break;
							case -1:
								ptrListview4.setAdapter(adapter_schedule);
								ptrListview4.onRefreshComplete();
								break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// Same status-to-index mapping as onFailure, so a malformed reply still
						// stops the right spinner.
						completeRefresh(parmStatus == 4 ? 3 : (parmStatus == -1 ? 4 : parmStatus));
					}

				}
			}
		});
	}
	

	/**
	 * @param parmStatus: 返利状态，0 到 4 分别对应第 1 到第 5 页
	 */
public void GetFanLiData(int parmStatus) {
		
		// Same flow as GetData against the fanliquan endpoint. Here the status equals the page
		// index, and a network failure also shows a toast.
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// 我的返利
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan&post_type=json&api_version=1.0";
		
		RequestParams params = new RequestParams();
		params.put("page", "" + START_PAGE);// 缺省加载条目
		params.put("pagesize", "" + PAGE_SIZE);
		params.put("status", "" + parmStatus);
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);
		client.post(url, params, new AsyncHttpResponseHandler() {

			// 接口访问失败时自动执行
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// parmStatus is passed straight through because FanLi status codes 0–4 are the
				// list indexes.
				completeRefresh(parmStatus);
				Toast.makeText(MyAppointmentActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			// 接口访问成功时自动执行
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {

					try {
						// 接口返回结果
						String result = new String(responseBody);

						// json格式解释返回结果
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArray = jsonObject.getJSONArray("item");
						int itemNums = jsonArray.length();
						
						List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < itemNums; ++i) {
							JSONObject jsonItemObject = jsonArray
									.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							
							// Row keys differ from the JSON keys: the item's "id" is stored as
							// fanli_id, its "fanli_id" as fanli_id_2, and "order_status" as
							// "status".
							map.put("fanli_id", jsonItemObject.getString("id"));// 预约订单号
							map.put("fanli_id_2", jsonItemObject.getString("fanli_id"));// 返利ID
							map.put("location_id", jsonItemObject.getString("location_id"));// 商家ID
							map.put("seller", jsonItemObject.getString("location"));// 商家
							map.put("seller_icon_url", jsonItemObject.getString("icon"));// 商家图标
							map.put("fanli_name", jsonItemObject.getString("fanli_name"));// 返利名称
							map.put("status", jsonItemObject.getString("order_status"));// 返利状态（枚举）
							map.put("fanli_status", jsonItemObject.getString("order_status_format"));// 返利状态
							map.put("fanli_code", jsonItemObject.getString("fanlima"));// 返利码
							map.put("fanli_begin_time", jsonItemObject.getString("begin_time"));// 签约时间
							map.put("fanli_end_time",jsonItemObject.getString("end_time"));// 返利到期（截止）时间
							map.put("fanli_get_time", jsonItemObject.getString("get_time"));// 领取时间
							map.put("fanli_fan_bi", jsonItemObject.getString("xiaofei_fanbi"));// 返利金额
							
							// Each danju_image entry becomes a key numbered from 1. Two entries
							// give danju_img1 and danju_img2; an empty array adds none.
							JSONArray jsonDanjuImageArray = jsonItemObject.getJSONArray("danju_image");
							int danjuNums = jsonDanjuImageArray.length();
							for (int j = 0; j < danjuNums; ++j){
								map.put("danju_img" + (j + 1), jsonDanjuImageArray.getString(j));
							}
							
							map.put("mobile", gMobile);
							map.put("password",gPassword);
							list.add(map);
						}

						// ListView绑定Adapter
						FanListAdapter adapter_fanli = new FanListAdapter(
								MyAppointmentActivity.this, list);
						
						// Dropped if the user switched back to schedule mode while the request was
						// in flight.
						if (flagType != 2) return;
						switch(parmStatus){
							case 0:
								ptrListview0.setAdapter(adapter_fanli);
								ptrListview0.onRefreshComplete();
								break;
							case 1:
								ptrListview1.setAdapter(adapter_fanli);
								ptrListview1.onRefreshComplete();
								break;
							case 2:
								ptrListview2.setAdapter(adapter_fanli);
								ptrListview2.onRefreshComplete();
								break;
							case 3:
								ptrListview3.setAdapter(adapter_fanli);
								ptrListview3.onRefreshComplete();
								break;
							case 4:
								ptrListview4.setAdapter(adapter_fanli);
								ptrListview4.onRefreshComplete();
								break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						completeRefresh(parmStatus);
					}

				}
			}
		});
	}


//取消预约作废的
public void PostCancelOrder(final String parmID, final int parmStatus) {

		// Posts the item id with credentials to the fanliquan delete action. parmStatus is only
		// used to reload that FanLi page after success.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan&act_2=delete&post_type=json&api_version=1.0";

		AsyncHttpUtils client = new AsyncHttpUtils(this);

		RequestParams params = new RequestParams();
		params.put("id", parmID);
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);

		client.post(url, params, new AsyncHttpResponseHandler() {

			// 接口访问成功时自动执行方法
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						// 接口返回结果
						String result = new String(responseBody);
						// json格式解释返回结果
						JSONObject jsonObject = new JSONObject(result);
						// The reply's status string must parse to 1 for success. info is toasted
						// either way, and only success triggers GetFanLiData(parmStatus) to
						// refresh the page.
						String strStatus = jsonObject.getString("status");
						String strInfo = jsonObject.getString("info");
						if (Integer.parseInt(strStatus) == 1) {
							Toast.makeText(MyAppointmentActivity.this, strInfo,
									Toast.LENGTH_SHORT).show();
							GetFanLiData(parmStatus);
						} else {
							Toast.makeText(MyAppointmentActivity.this, strInfo,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed reply is only logged; no toast is shown.
						e.printStackTrace();
					}
				}
			}

			// 接口访问失败时自动执行方法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure is only logged.
				error.printStackTrace();
			}
		});

	}

//取消申请未作废的
public void PostCancelApply(final String parmID, final int parmStatus) {

		// Same as PostCancelOrder but against the cancel action. Here a malformed reply and a
		// network failure both show a failure toast.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan&act_2=cancel&post_type=json&api_version=1.0";

		AsyncHttpUtils client = new AsyncHttpUtils(this);

		RequestParams params = new RequestParams();
		params.put("id", parmID);
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);

		client.post(url, params, new AsyncHttpResponseHandler() {

			// 接口访问成功时自动执行方法
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						// 接口返回结果
						String result = new String(responseBody);
						// json格式解释返回结果
						JSONObject jsonObject = new JSONObject(result);
						String strStatus = jsonObject.getString("status");
						String strInfo = jsonObject.getString("info");
						if (Integer.parseInt(strStatus) == 1) {
							Toast.makeText(MyAppointmentActivity.this, strInfo,
									Toast.LENGTH_SHORT).show();
							GetFanLiData(parmStatus);
						} else {
							Toast.makeText(MyAppointmentActivity.this, strInfo,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MyAppointmentActivity.this, "取消申请失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			// 接口访问失败时自动执行方法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(MyAppointmentActivity.this, "取消申请失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

@Override
protected void onResume() {
	super.onResume();
	// MobclickAgent.onResume here and MobclickAgent.onPause in onPause are paired for Umeng
	// session statistics.
	MobclickAgent.onResume(this);
	// Reloads the visible page on every resume, using the same page-to-status mapping as the
	// refresh listener. On first launch this follows the GetData(0) already sent from InitViews.
	if(flagType == 1)
	{
		switch(cur_temp){
		
		case 0:
			GetData(0);
			break;
		case 1:
			GetData(1);
			break;
		case 2:
			GetData(2);
			break;
		case 3:
			GetData(4);
			break;
		case 4:
			GetData(-1);
			break;
		}
			
		
	}
	else if(flagType == 2){
		switch(cur_temp){
		
		case 0:
			GetFanLiData(0);
			break;
		case 1:
			GetFanLiData(1);
			break;
		case 2:
			GetFanLiData(2);
			break;
		case 3:
			GetFanLiData(3);
			break;
		case 4:
			GetFanLiData(4);
			break;
		}
		
	}
}
@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// On a first back press with either static flag set, the flags are cleared and Main_FA is
	// started with isToMy. b stays true and the superclass is skipped, so this path does not
	// finish the activity, unlike the on-screen back button. Other keys and cases go to the
	// superclass.
	boolean b = true;
	if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getRepeatCount() == 0
			&& (WatchPopWindow.isFromHotelDetail||WatchPopWindow2.isFromHotelDetailSub3)) {
		WatchPopWindow.isFromHotelDetail = false;
		WatchPopWindow2.isFromHotelDetailSub3 = false;
		Main_FA.isToMy = true;
		Intent person=new Intent(MyAppointmentActivity.this,Main_FA.class);
		startActivity(person);
	} else {
		b = super.onKeyDown(keyCode, event);
	}
	return b;
}
}
