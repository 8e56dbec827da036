/*
 * Builds the app's home screen as a support Fragment: a pull-to-refresh scroll view holding a top
 * ad carousel, a horizontal menu strip, a second ad carousel and a vertical list of recommendation
 * groups, where each tapped entry opens another screen. On first creation it runs four HTTP GETs
 * as a chain, each started from the previous one's success handler (top ads, nav menu, second ads,
 * recommendations), while a pull gesture fetches the same four endpoints on a background thread
 * and rebuilds all sections in one pass. Most shared state lives in SharedPreferences files (city,
 * session id, credentials, city history) that several methods read and write. It also keeps a
 * message icon in step with a local unread count, binds a push registration id after login, and
 * can run a location lookup that offers to switch the stored city through a dialog.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cycleviewpager.lib.CycleViewPager;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService2;
import com.obtelor.android.project.hjb.ADInfo;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.ViewFactory;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.citylist.City;
import com.obtelor.android.project.hjb.citylist.CityPickActivity;
import com.obtelor.android.project.hjb.citylist.FixedLinkedList;
import com.obtelor.android.project.hjb.discount.MenuDiscountList;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.home.recycle.MidMenuDecoration;
import com.obtelor.android.project.hjb.home.recycle.MidMenuItemClickListener;
import com.obtelor.android.project.hjb.home.recycle.RecycleMidMenuAdapter;
import com.obtelor.android.project.hjb.home.recycle.RecycleTuijianAdapter;
import com.obtelor.android.project.hjb.home.recycle.ScrollMenuModel;
import com.obtelor.android.project.hjb.home.recycle.TuijianItemClickListener;
import com.obtelor.android.project.hjb.home.recycle.TuijianModel;
import com.obtelor.android.project.hjb.home.recycle.TuijianSubModel;
import com.obtelor.android.project.hjb.hotelist.HotelListActivity;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.jpush.MyApplication;
import com.obtelor.android.project.hjb.kingkong.FouKingKongActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.ApiData;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.DBHelper;
import com.obtelor.android.project.hjb.utils.GPSUtils;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.obtelor.android.project.hjb.utils.StringUtils;
import com.obtelor.android.project.hjb.view.MyAlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-level lint suppression covers the SimpleDateFormat instances built without a Locale in
 * initView, ShowDialog and dateDiff.
 */
@SuppressLint("SimpleDateFormat")
public class Home_F extends Fragment implements View.OnClickListener  {
	/**
	 * Taken from the application object only when initView decides to run a location lookup, so it
	 * stays null otherwise; every stop call in onClick, onStop and onDetach tests it first.
	 */
	private LocationService2 locationService; 
	
	/**
	 * Header click targets; onClick dispatches on their view ids, so each one is registered with
	 * this fragment as its listener in initView.
	 */
	private RelativeLayout rllCitySelect;
	private RelativeLayout rl_search;
	private RelativeLayout rl_msg;
	
	/**
	 * Message icon whose drawable switches to the dotted version whenever the local message
	 * database reports at least one unread record.
	 */
	private ImageView imgMyMsg;
	
	/**
	 * Both adapters are replaced by new instances on every successful load, initial or
	 * pull-to-refresh, and each new one is given its own click listener.
	 */
	private RecycleMidMenuAdapter gvMidMenuAdapter;
	private RecycleTuijianAdapter gvTuijianAdapter;
	
	 /**
	  * Both carousels are fragments found by id through the host activity's framework fragment
	  * manager, not views inside this fragment's own layout.
	  */
	 private CycleViewPager cycleViewPagerTopAD, cycleViewPager_tuijian;
	//最顶部自动轮播条目
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Kept in step with views: infos holds one entry per ad, while views holds those ads plus two
	 * wrap-around images, so after a load views.size() equals infos.size() + 2.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	//主餐部自动轮播条目
	private List<ImageView> views_tuijian = new ArrayList<ImageView>();
	/**
	 * Same pairing for the second carousel: infos_tuijian has n ads and views_tuijian n + 2 images
	 * after a non-empty load.
	 */
	private List<ADInfo> infos_tuijian = new ArrayList<ADInfo>();
	
	//下拉刷新scrollview插件
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	//广告位
	FrameLayout frameLayout1;
	
	//左右滑动RecycleView(主餐菜单条目)
	private RecyclerView mRecyclerViewMidMenu;
	private LinearLayoutManager mLinearLayoutManagerMidMenu;
	/**
	 * Added to the menu strip only once, behind a null check, so repeated nav loads don't stack
	 * spacing.
	 */
	private RecyclerView.ItemDecoration midMenuDecoration;
			//主餐部RecycleView
		private RecyclerView mRecyclerViewTuijian;
		private LinearLayoutManager mLinearLayoutManagerTuijian;
	
	RelativeLayout rltuijian;
	/**
	 * Cached root view; onCreateView returns it unchanged on later calls, so inflation, initView
	 * and the first request chain run once per fragment instance.
	 */
	private View layout;

			 private TextView txtCityName;
			 /**
			  * cookieString is built in initView and extended in onResume and after a city switch;
			  * it is sent only with the pull-to-refresh requests in GetDataTask, not with the
			  * initial chain.
			  */
			 private String cookieString = "",cityCurrentName;
			//城市集(列表显示)
			 List<City> mAllCities;
			 /**
			  * Set by the location listener to the extracted place name; GetCity, SearchByCityName
			  * and ShowDialog all read it.
			  */
			 String strLocation;
			 /**
			  * City history shown in the switch dialog, created with capacity 3 in ShowDialog and
			  * reused by the OK button handler.
			  */
			 private FixedLinkedList<City> lList;
			 /**
			  * City from the downloaded list whose name matches strLocation; the OK button writes
			  * it as the current city.
			  */
			 City cityTmp;
			 
			 /**
			  * Credentials reread from the myuser preferences in onResume and on the message
			  * button; an empty value in either one is treated as not logged in throughout the
			  * class.
			  */
			 public String gMobile = "", gPwd = "";
			 public static boolean isFromMainActivity=false;
			 
			 //获取某段日期内某天星期
			 private String myDateStr = "";
			 
			 /**
			  * Static, so it outlives a single fragment instance; InitMessageDb replaces it with a
			  * new helper whose database name ends in the current mobile number.
			  */
			 public static DBHelper mDBHelper=null;		 
			 /**
			  * Created only in GetCity when no session id is stored, so the success handler can
			  * read back the cookies the server set.
			  */
			 PersistentCookieStore myCookieStore = null;
			 
			 /**
			  * Caps GetCity at one call per fragment instance, however many location fixes arrive.
			  */
			 private int location_count = 0;//定位次数
	 
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// A non-null layout means the view was already built; returning it skips re-reading
		// preferences, initView and the network chain.
		if (layout != null) {
			return layout;
		} else {
			//抓取上次的城市
			SharedPreferences sp6=this.getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
			cityCurrentName = sp6.getString("city_name", "");
			
			// Inflated with attachToRoot false, so the container adds the view itself; initView
			// must run after this because it finds every view inside layout.
			layout = inflater.inflate(R.layout.home_f, container, false);
			
			initView();
			
			//请求轮播
			GetTopAData();
			// GetTopAData starts the load chain; the remaining three requests are started from its
			// callbacks, not from here.
			return layout;
		}
	}
	
	@SuppressLint("NewApi") private void initView() {
		
		//获取某段日期内某天星期
		SharedPreferences spp10=getActivity().getSharedPreferences("mydate", Context.MODE_PRIVATE);
		// Read once per initView; the hotel list screens receive it as their DATE extra from both
		// click listeners.
		myDateStr = spp10.getString("my_date", "");
		
		SharedPreferences sp6=this.getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		String cityString=sp6.getString("city_name", "");
		String cityId=sp6.getString("city_id", "");
		
		// The start flag comes from the arguments bundle set in newInstance, so the fragment must
		// be created through that factory for this call to find a bundle.
		boolean start = getArguments().getBoolean("start");
		
		Date currentTime = new Date(); 
		// Same pattern that ShowDialog uses to write lasttime, so both strings parse with one
		// format in dateDiff.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss"); 
		String dateString = formatter.format(currentTime); 
		SharedPreferences sp=this.getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		String hisTime = sp.getString("lasttime", "");
		 // dateDiff yields 1 only when at least a whole day separates the stored lasttime from
		 // now, else 0; it also yields 0 when parsing fails, which is why the empty lasttime case
		 // is tested separately. Example: a stored time 23 hours back gives 0, 24 hours or more
		 // gives 1.
		 long interval=dateDiff(hisTime, dateString,"yyyyMMdd HHmmss");
		if (interval>=1||hisTime.equalsIgnoreCase("")) {
			
			// The lookup needs both an enabled GPS provider and a true start argument; otherwise
			// locationService stays null.
			if (GPSUtils.isOPen(getActivity())&&start) {
				
				 // -----------location config ------------
				locationService = ((MyApplication)getActivity().getApplication()).locationService2;
				// mListener2 receives the fixes; the same listener is unregistered in onClick,
				// onStop and onDetach before stopping the service.
				locationService.registerListener(mListener2);
				locationService.setLocationOption(locationService.getDefaultLocationClientOption());
				locationService.start();
				}
		}
		
		// A historynum of 0 means no city has been chosen yet, so the city picker opens and
		// cookieString is left unbuilt; any other count builds the cookie string below.
		int hisnum=sp6.getInt("historynum", 0);
		if (hisnum==0) 
		{
			Intent intent = new Intent(this.getActivity(), CityPickActivity.class);
			this.startActivity(intent);
		} else 
		{
			// cookieString becomes pairs joined by ';' with no spaces: city_id, city_name,
			// PHPSESSID, version. The += calls append to whatever cookieString already holds,
			// which is why the city switch path empties it before calling initView again.
			SharedPreferences sp2=this.getActivity().getSharedPreferences("phpsessid", Context.MODE_PRIVATE);
			String strPhpSessid=sp2.getString("php_sessid", "");
		
			///cookie start
			cookieString += "city_id=";
			cookieString += cityId;
			cookieString += ";";
			cookieString += "city_name=";
			cookieString += cityString;
			cookieString += ";";
			cookieString += "PHPSESSID=";
			cookieString += strPhpSessid;
			cookieString += ";";
			cookieString += "version=";
			cookieString += AndroidUtils.getVersion(getActivity());
			//cookie end
		}
		
		//启动显示菜单详情
		MenuDiscountDetailList.isFromMenuDiscountDetailList=false;
		// These static flags on detail screens are reset each time the view is initialised.
		WeddingHostDetailActivity.isFromWeddingHostDetail=false;
		WeddingCarDetailActivity.isFromWeddingCarDetail=false;
		
		//启动推送
		JPushInterface.init(getActivity().getApplicationContext());
		
		//接收推送通知(未读信息改点)
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match the one the sender broadcasts; MsgUpdateReceiver checks the
		// same literal, and onDestroy unregisters the receiver.
		intentFilter.addAction("com.obtelor.android.project.hjb.MessageBroadcastAction");
		getActivity().registerReceiver(MsgUpdateReceiver, intentFilter);
		
		//异常cookie修正
		SharedPreferences spp=getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
		String strMobile=spp.getString("my_mobile", "");
		String strPwd=spp.getString("my_password", "");
		// Writes the values just read back under the same keys; nothing is written when the stored
		// password is empty.
		if (!strPwd.equalsIgnoreCase("")) 
		{
			SharedPreferences spp23=getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=spp23.edit();
			editor.putString("my_mobile", strMobile);
			editor.putString("my_password", strPwd);
			editor.commit();
		}
		
		
		// Hosts the second carousel; its visibility is switched by the second ad response, shown
		// for a non-empty list and gone for an empty one.
		frameLayout1 = (FrameLayout) layout.findViewById(R.id.frameLayout1);

		
		rl_search=(RelativeLayout)layout.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);
		
		// Starts with whatever drawable the layout gives it; onResume, GetMessageData and the
		// receiver set it afterwards.
		imgMyMsg = (ImageView)layout.findViewById(R.id.img_my_message);
		
		rllCitySelect=(RelativeLayout)layout.findViewById(R.id.rll_city_select);
		rllCitySelect.setOnClickListener(this);
		
		txtCityName=(TextView)layout.findViewById(R.id.txt_city_name);
		
		rl_msg=(RelativeLayout)layout.findViewById(R.id.rl_msg);
		rl_msg.setOnClickListener(this);
		
		mPullRefreshScrollView=(PullToRefreshScrollView)layout.findViewById(R.id.pull_refresh_scrollview);  
		// Only a pull down from the top triggers a refresh.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {  
		    @Override  
		     public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {  
		    	 // Each pull starts a new task; its onPostExecute calls onRefreshComplete, which
		    	 // hides the pull indicator.
		    	 new GetDataTask().execute();  
		     }  
		       
		});  
		
		//capacity顶部滚动条(推广条)
		cycleViewPagerTopAD=(CycleViewPager) getActivity()
        		.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_top_ad);
		
		//初始化左右滑动菜单RecycleView
		InitScrollMenu();
		//初始化主餐部菜单
		InitTuijianLayout();
	}

	/**
	 * Opens a per-user SQLite helper whose name ends in gMobile, so gMobile must be loaded first
	 * (onResume does this), then starts the async message fetch that fills it.
	 */
	public void InitMessageDb() {
		//acquire sqlitedb instance;
		String DB_NAME = "sqlitedb" + gMobile;
		// Database version 1 is passed to the helper, with no cursor factory.
		mDBHelper=new DBHelper(getActivity(), DB_NAME, null, 1);
		GetMessageData();
	}
	
	/**
	 * Sets only the layout of the horizontal menu strip; its adapter is attached later, when the
	 * nav response arrives in GetScrollMenuData or GetDataTask.
	 */
	private void InitScrollMenu() {
		
		//创建并设置Adapter
		mLinearLayoutManagerMidMenu = new LinearLayoutManager(getActivity());
		mLinearLayoutManagerMidMenu.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
		//获取ScrollLayout Recyclerview
		mRecyclerViewMidMenu=(RecyclerView) layout.findViewById(R.id.mid_menu_list);
		mRecyclerViewMidMenu.setLayoutManager(mLinearLayoutManagerMidMenu);
		// Declares that adapter changes don't alter the RecyclerView's own size.
		mRecyclerViewMidMenu.setHasFixedSize(true);
		mRecyclerViewMidMenu.setItemAnimator(new DefaultItemAnimator());
	}
	
	
	/**
	 * Prepares the vertical recommendation list; its height is set explicitly once data arrives,
	 * as a group count times a fixed per-group size.
	 */
	@SuppressLint("NewApi") private void InitTuijianLayout() {
		
				//capacity主餐部滚动条(推广条)
				cycleViewPager_tuijian=(CycleViewPager) getActivity()
		        		.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
				
		//创建并设置Adapter
		mLinearLayoutManagerTuijian = new LinearLayoutManager(getActivity());
		// Vertical orientation, unlike the horizontal menu strip.
		mLinearLayoutManagerTuijian.setOrientation(LinearLayoutManager.VERTICAL);//纵向
		//获取ScrollLayout Recyclerview
		mRecyclerViewTuijian=(RecyclerView) layout.findViewById(R.id.tuijian_menu_list);
		mRecyclerViewTuijian.setLayoutManager(mLinearLayoutManagerTuijian);
		mRecyclerViewTuijian.setHasFixedSize(true);
		mRecyclerViewTuijian.setItemAnimator(new DefaultItemAnimator());
	}
	
	
	@Override
	public void onResume() {
		// On every resume the notification bar is cleared, the login state is reread, and the
		// message icon and city name are refreshed.
		super.onResume();
		//对未读消息的数量进行获取并显示红点
		//清除全部消息
		JPushInterface.clearAllNotifications(getActivity());
		//检查是否登录
		SharedPreferences spp=getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
		gMobile=spp.getString("my_mobile", "");
		gPwd=spp.getString("my_password", "");
		
		// Logged in means both the stored mobile and password are non-empty; otherwise the plain
		// icon is shown and no database is opened.
		if (!gMobile.equalsIgnoreCase("")&&!gPwd.equalsIgnoreCase("")) 
		{
			//获取并检查是否捆绑极光号
			SharedPreferences sp3=getActivity().getSharedPreferences("bindedID", Context.MODE_PRIVATE);
			String strBinded=sp3.getString("bind_id", "");
			// bind_id stays empty until BindJiguangId receives is_binding '1'; while it is empty,
			// each resume with a non-empty registration id posts the bind request again.
			if (!strBinded.equalsIgnoreCase("")) 
			{
				//已经绑定
				if (strBinded.equalsIgnoreCase("1")) {
					
				}
			} else 
			{
				// getRegistrationID can still be empty at this point; then no bind is attempted
				// until a later resume.
				String strJiguangID=JPushInterface.getRegistrationID(getActivity());
				if (!strJiguangID.equalsIgnoreCase("")) 
				{
					//捆绑极光ID
					BindJiguangId(strJiguangID);
				}
			}
			
			// InitMessageDb builds a fresh helper and starts the fetch; the unread count here
			// comes from rows already stored, and GetMessageData sets the icon again once its
			// response lands.
			InitMessageDb();
		    int iRecordUnReaded=mDBHelper.getUnReadRecordNums();
			if (iRecordUnReaded>0) 
			{
				imgMyMsg.setImageResource(R.drawable.icon_msg_dot);
			} else 
			{
				imgMyMsg.setImageResource(R.drawable.icon_msg);
			}
		}else {
			imgMyMsg.setImageResource(R.drawable.icon_msg);
		}
		//异常处理cookie
		SharedPreferences sp15=getActivity().getSharedPreferences("myuser_cookie", Context.MODE_PRIVATE);
		String strMobile=sp15.getString("my_mobile_cookie", "");
		String strPwd=sp15.getString("my_password_cookie", "");
		
		// Cookie credentials live in a separate myuser_cookie file from the myuser credentials
		// used for login state above.
		if ((!strMobile.equalsIgnoreCase(""))&&(!strPwd.equalsIgnoreCase(""))) {
			
			// user_name and user_pwd are appended, each preceded by ';', only when either key is
			// missing, so repeated resumes don't add them twice. Example: '...;version=V' becomes
			// '...;version=V;user_name=M;user_pwd=P'.
			if ((!cookieString.contains("user_name"))||(!cookieString.contains("user_pwd"))) {
				
				cookieString += ";";
				cookieString += "user_name=";
				cookieString += strMobile;
				cookieString += ";";
				cookieString += "user_pwd=";
				cookieString += strPwd;
			}
		}
		
		//更新城市filed
		SharedPreferences sp6=this.getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		// Rereads the city on each resume so a city chosen in CityPickActivity shows on return.
		String strCityName=sp6.getString("city_name", "");
		txtCityName.setText(strCityName);
	
		}

	@Override
	public void onDestroy() {
		
		//注销广播
		getActivity().unregisterReceiver(MsgUpdateReceiver);
		super.onDestroy();
	}
	
	/**
	* 填充滚动加载图片的ImageViews
	*/
	private void GetTopAData() {
		
		// Drops the previous carousel entries before the request; the success handler clears them
		// again so the lists hold only this response's items.
		if (infos.size()!=0) 
		{
			views.clear();
			infos.clear();
		}
		
		// First link of the chain: top ads, then nav menu, then second ads, then recommendations.
		// Each next request starts only after the previous response parsed, so a failure callback,
		// a non-200 status or a JSONException stops the rest.
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=1";
		
		client.get(url, new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Only status 200 is parsed; any other success code ends the chain silently.
		if (statusCode == 200) {
		String result = new String(responseBody);
		// Cleared inside the callback too, so views and infos are rebuilt from this response
		// alone.
		views.clear();
		infos.clear();
		try {
			JSONObject jsonObject=new JSONObject(result);
			JSONArray jsonItemsArray=jsonObject.getJSONArray("items");
				
		int itemsLen=jsonItemsArray.length();
			
       //填充数据结构(轮播条目)
       if (itemsLen>0) {
           // Every item needs an img string and a data object with a url; a missing key throws
           // JSONException, which aborts the parse and the next chain step.
           for (int i = 0; i < itemsLen; i++) {
               ADInfo adinfo=new ADInfo();
               //取JSON
			   JSONObject jsonItemObject=jsonItemsArray.getJSONObject(i);
			   
			   //取出广告图片URL
			   String strADImageUrl=jsonItemObject.getString("img");
			   //取出广告图片被点击后的返回Url
			   JSONObject jsonDataObject=jsonItemObject.getJSONObject("data");
			   // The image url feeds the carousel and the data url is where a click leads.
			   String strADataUrl=jsonDataObject.getString("url");
			   
			   adinfo.setUrl(strADImageUrl);
			   adinfo.setAdDataUrl(strADataUrl);
			   
               infos.add(adinfo);
           }
		   
           //立即显示首页顶部轮播
   	       //capacity顶部滚动条(推广条)
		   
   	       views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
   	       // views gets the last ad first, then every ad, then the first ad again: for ads A, B, C
   	       // it holds C, A, B, C, A. The padding shifts real ads to positions 1..n, which is why
   	       // the click listener reads infos.get(position - 1).
   	       for (int i = 0; i < infos.size(); i++) {
   	           views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
   	       }
   	       views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

   	       // Cycle mode is switched on before setData; the click listener only reacts while
   	       // isCycle() is true.
   	       cycleViewPagerTopAD.setCycle(true);
   	       cycleViewPagerTopAD.setData(views, infos,mTopAdCycleViewListener);
   	       cycleViewPagerTopAD.setWheel(true);
   	       // Auto-advance interval in milliseconds: 8000 ms per page.
   	       cycleViewPagerTopAD.setTime(8000);
   	       cycleViewPagerTopAD.setIndicatorCenter();
       } else {
		// An empty items array clears the carousel, yet the chain still goes on to the nav request
		// below.
		cycleViewPagerTopAD.clearData();
	}
       //请求左右滑动RecyclecView
       GetScrollMenuData();
				
			} catch (JSONException e) {
		e.printStackTrace();
			}	
		}
		}

	});
		}


	//请求左右滑动菜单
	private void GetScrollMenuData() {
		// Second link of the chain; on success it builds the menu strip and then requests the
		// second carousel.
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=nav&post_type=json&api_version=1.0";
		client.get(url, new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
		String result = new String(responseBody);
		
		try {
			//外层JSON
			JSONObject jsonObject=new JSONObject(result);
			//内层JSN
			JSONArray jsonArray=jsonObject.getJSONArray("items");
			// Each item needs name, img, type and data.url; one missing key fails the whole strip
			// and stops the chain.
			int itemNums=jsonArray.length();
																
			//List容器
			final List<ScrollMenuModel> listItems = new ArrayList<ScrollMenuModel>();
									
			for (int i = 0; i < itemNums; i++) {
			    
			     ScrollMenuModel postBean = new ScrollMenuModel();
			     //第N个JSON
			     JSONObject jsonItemsObject=jsonArray.getJSONObject(i);
					         
			     String item_menuName=jsonItemsObject.getString("name");
			     String item_menuImgUrl=jsonItemsObject.getString("img");
			     String item_menuType=jsonItemsObject.getString("type");
			     JSONObject jsonDataObject=jsonItemsObject.getJSONObject("data");
			     String item_menuDataUrl=jsonDataObject.getString("url");
									 
			     postBean.setMenuName(item_menuName);
			     postBean.setMenuImageUrl(item_menuImgUrl);
			     postBean.setMenuType(item_menuType);
			     postBean.setMenuDataUrl(item_menuDataUrl);
									  
			     listItems.add(postBean);
			}
																
			//创建并设置适配器
			gvMidMenuAdapter = new RecycleMidMenuAdapter(getActivity(), listItems);
			// A new adapter replaces any previous one on each load.
			mRecyclerViewMidMenu.setAdapter(gvMidMenuAdapter);
			//设置列间距
			if (midMenuDecoration == null) {
				// Created and added only the first time, so later loads reuse the same decoration.
				midMenuDecoration = new MidMenuDecoration(getActivity());
				mRecyclerViewMidMenu.addItemDecoration(midMenuDecoration);
			}
			//设置Recycleview item点击侦听器
			gvMidMenuAdapter.setOnItemClickListener(new MidMenuItemClickListener() {
						 
			@Override
		    public void onItemClick(View view, int postion) {
					 
		    // Position indexes listItems, the same final list handed to this adapter, so the
		    // listener always matches the adapter it was set on.
		    ScrollMenuModel items=listItems.get(postion);
		    String strMenuName=items.getMenuName();
		    String strMenuType=items.getMenuType();
		    String strMenuDataUrl=items.getMenuDataUrl();
					 
		    //赋值跳转
					 
		    //WebViewObject
		    if (strMenuType.equalsIgnoreCase("2")) {
				// Type 2 opens the url in WebViewActivity; an empty url or one shorter than 4
				// characters does nothing. A url whose first four characters are not 'http' in any
				// case is treated as relative and prefixed with ContentLink.URL_PATH, so '/wap/x'
				// becomes URL_PATH + '/wap/x'.
				if (!strMenuDataUrl.equalsIgnoreCase("")&&strMenuDataUrl.length()>=4) {
											
		   		String strUrlTmp = strMenuDataUrl.substring(0,4);
						 
				if (!strUrlTmp.equalsIgnoreCase("http")) {
					strMenuDataUrl = ContentLink.URL_PATH+strMenuDataUrl;
		   		}
				Intent intent=new Intent(getActivity(), WebViewActivity.class);
		   		intent.putExtra("path", strMenuDataUrl);
				startActivity(intent);
				 	}
		    } else if(strMenuType.equalsIgnoreCase("3")){//other
		    	
		    	// Type 3 routes by keyword: jdhome opens the hotel list, jghome
		    	// FouKingKongActivity, hchome the car list, and any other value is a path for
		    	// MenuDiscountList titled with the menu name. Types other than 2 and 3 do nothing.
		    	if (!strMenuDataUrl.equalsIgnoreCase("")&&strMenuDataUrl.length()>=4) 
		    	{
					 							
		    	if (strMenuDataUrl.equalsIgnoreCase("jdhome")) {
					//酒店
					Intent intent = new Intent(getActivity(), HotelListActivity.class);
		 			// The hotel list gets the stored date, ZUOSHUO '0' and an empty tag id, since
		 			// this entry carries no tag.
		 			intent.putExtra("DATE",myDateStr);
		 			intent.putExtra("ZUOSHUO", "0");
		 			intent.putExtra("tag_id", "");
		 			    				   
					startActivity(intent);
		    	} else if (strMenuDataUrl.equalsIgnoreCase("jghome"))
		    	{
		   				//婚庆 鲜花
		   				Intent intent = new Intent(getActivity(), FouKingKongActivity.class);
					    startActivity(intent);
		   			}
		   			else if (strMenuDataUrl.equalsIgnoreCase("hchome")) 
		   			{
		   				//婚车
		   				Intent intent = new Intent(getActivity(), WeddingCarList.class);
		   				intent.putExtra("car_type", "");
		   				intent.putExtra("tag_id", "");
		 			    
		 			    startActivity(intent);
		 			}
		    		else 
		    		{
		    			//其他主餐
		    			String strUrlTmp = strMenuDataUrl.substring(0,4);
						// Same relative-path rule as type 2, applied before the path is passed on.
						if (!strUrlTmp.equalsIgnoreCase("http")) {
							strMenuDataUrl = ContentLink.URL_PATH+strMenuDataUrl;
		    			}
														
						// The menu name becomes the list title; tag_id is empty for strip entries.
						Intent i = new Intent(getActivity(),MenuDiscountList.class);
		    			i.putExtra("title", strMenuName);
					    i.putExtra("path", strMenuDataUrl);
					    i.putExtra("tag_id", "");
					    
						startActivity(i);
					} 
					}
					         	                   
			    }
						 
						 }
					 
			});
			                                
			//请求主餐菜单
		    GetAData_Tuijian();
									      
		 } catch (JSONException e) {
		e.printStackTrace();
		}                   	
		}
		}

		});
				
	}

	
	//取得主餐广告位
		private void GetAData_Tuijian() {
			
			// Same clearing rule as the top carousel, applied to the second carousel's lists.
			if (infos_tuijian.size()!=0) 
			{
				views_tuijian.clear();
				infos_tuijian.clear();
			}
			
			// Third link; type=2 with showpage=topadv selects the second carousel's ads.
			AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
			String url = ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=topadv";
			
			client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A non-200 status stops the chain before the recommendation request.
			if (statusCode == 200) {
			String result = new String(responseBody);
			try {
				JSONObject jsonObject=new JSONObject(result);
				JSONArray jsonItemsArray=jsonObject.getJSONArray("items");
					
			int itemsLen=jsonItemsArray.length();
				
	       //填充数据结构(轮播条目)
	       if (itemsLen>0) {
	    	   
	    	   //设置可见
	    	   frameLayout1.setVisibility(android.view.View.VISIBLE);
	    	   
	           // frameLayout1 is made visible before the items are parsed, so a parse failure
	           // mid-way still leaves it shown.
	           for (int i = 0; i < itemsLen; i++) {
	               ADInfo adinfo=new ADInfo();
	               //取JSON
				   JSONObject jsonItemObject=jsonItemsArray.getJSONObject(i);
				   
				   //取出广告图片URL
				   String strADImageUrl=jsonItemObject.getString("img");
				   //取出广告图片被点击后的返回Url
				   JSONObject jsonDataObject=jsonItemObject.getJSONObject("data");
				   String strADataUrl=jsonDataObject.getString("url");
				   
				   adinfo.setUrl(strADImageUrl);
				   adinfo.setAdDataUrl(strADataUrl);
				   
	               infos_tuijian.add(adinfo);
	           }
			   
	           //立即显示主餐部轮播
			   
	   	       views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(infos_tuijian.size() - 1).getUrl()));
	   	       // Same wrap-around padding as the top carousel: n ads become n + 2 pages, last ad
	   	       // first and first ad last.
	   	       for (int i = 0; i < infos_tuijian.size(); i++) {
	   	           views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(i).getUrl()));
	   	       }
	   	       views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(0).getUrl()));

	   	       cycleViewPager_tuijian.setCycle(true);
	   	       cycleViewPager_tuijian.setData(views_tuijian, infos_tuijian,mTuijianAdCycleViewListener);
	   	       cycleViewPager_tuijian.setWheel(true);
	   	       cycleViewPager_tuijian.setTime(8000);
	   	       cycleViewPager_tuijian.setIndicatorCenter();
	   	   
   	           
	       } else {
   		// With no ads the carousel's data is cleared, its host frame set to GONE and the pager
   		// hidden; the chain still goes on to recommendations.
   		cycleViewPager_tuijian.clearData();
   		//设置不可见
 	    frameLayout1.setVisibility(android.view.View.GONE);
 	    // hide() is called only on this path; the pull-to-refresh path for an empty list clears
 	    // data and hides the frame without it.
 	    cycleViewPager_tuijian.hide();
	   }
	       //请求主餐菜单
	       GetScrollMenuData_Tuijian();
					
				} catch (JSONException e) {
			e.printStackTrace();
				}	
			}
			}

		});
			}


		//请求主餐菜单
		private void GetScrollMenuData_Tuijian() {
			// Last link of the chain; nothing further is requested after this response.
			AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
			String url = ContentLink.URL_PATH + "/wap/index.php?ctl=indexrecommend&post_type=json&api_version=1.0";
			client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (statusCode == 200) {
			String result = new String(responseBody);
			
			try {
				//外层JSON
				JSONObject jsonObject=new JSONObject(result);
				//内层JSN
				JSONArray jsonTuijianArray=jsonObject.getJSONArray("tuijian");
				int itemNums=jsonTuijianArray.length();
										
				//List容器
				final List<TuijianModel> listMenuItems = new ArrayList<TuijianModel>();
										
				// Each group needs name, img, xtype, btype, bname, tagid and an sjlist array; a
				// missing key fails the whole list.
				for (int i = 0; i < itemNums; i++) {
				    
				     TuijianModel postBean = new TuijianModel();
				     //第N个JSON
				     JSONObject jsonItemObject=jsonTuijianArray.getJSONObject(i);
						         
				     String strLabelName=jsonItemObject.getString("name");
				     String strImageUrl=jsonItemObject.getString("img");
				     String strBusinessType=jsonItemObject.getString("xtype");
				     String strBusinessCategory=jsonItemObject.getString("btype");
				     String strBusinessCategoryName=jsonItemObject.getString("bname");
				     String strTagId=jsonItemObject.getString("tagid");
										 
				     postBean.setMenuName(strLabelName);
				     postBean.setMenuImageUrl(strImageUrl);
				     postBean.setMenuType(strBusinessType);
				     postBean.setMenuCategory(strBusinessCategory);
				     postBean.setMenuCategoryName(strBusinessCategoryName);
				     postBean.setMenuTagId(strTagId);
				     
				   //内层SubJSN
				    JSONArray jsonMenuArray=jsonItemObject.getJSONArray("sjlist");
				    int itemNums2=jsonMenuArray.length();
				    
				    //List容器
				    final List<TuijianSubModel> listSubMenuItems = new ArrayList<TuijianSubModel>();
				    // Sub-entries take id, logo and shortname; their type is copied from the
				    // parent group's btype, so every entry in a group shares one type.
				    for (int j = 0; j < itemNums2; j++) {
					    TuijianSubModel postSubBean = new TuijianSubModel();
					             
					    JSONObject jsonItemMenuObject=jsonMenuArray.getJSONObject(j);
					    String item_menuId=jsonItemMenuObject.getString("id");
					    String item_menuImgUrl=jsonItemMenuObject.getString("logo");
					    String item_menuName=jsonItemMenuObject.getString("shortname");
					    // This value comes from the parent group, not from the sub-entry JSON.
					    String item_menuType=strBusinessCategory;
					             
					    postSubBean.setSubMenuID(item_menuId);
					    postSubBean.setSubMenuImageUrl(item_menuImgUrl);
					    postSubBean.setSubMenuName(item_menuName);
					    postSubBean.setSubMenuType(item_menuType);
					             
					    listSubMenuItems.add(postSubBean);
				   }
				    postBean.setSubList(listSubMenuItems);
										  
				   listMenuItems.add(postBean);
				}
				
				DisplayMetrics dm = new DisplayMetrics();
				// Screen density converts the fixed per-group size from dp to pixels.
				float density  = getResources().getDisplayMetrics().density;
				//计算单元格数据高度
				int itemSize = new BigDecimal(246 * density).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				// Each group gets 246 dp, rounded half-up to whole pixels, and the list height is
				// groups times that. Example: density 3.0 gives 738 px per group, so 4 groups give
				// 2952 px; density 1.75 gives 430.5, which rounds to 431.
				int cellHeight = itemNums * itemSize;
				
				//设置Recycleview LayoutParams
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                 cellHeight);
				// Width matches the parent and height is the computed total; an empty tuijian
				// array gives a height of 0.
				mRecyclerViewTuijian.setLayoutParams(lp);
				
				//创建并设置Adapter
				gvTuijianAdapter = new RecycleTuijianAdapter(getActivity(), listMenuItems);
				// The list passed here is the final list the click listener below reads from.
				mRecyclerViewTuijian.setAdapter(gvTuijianAdapter);
				
				    gvTuijianAdapter.setOnItemClickListener(new TuijianItemClickListener() {

					 
				     @Override
			         public void onItemClick(View view, int pos) {
				     // xtype picks the target: 1 hotel list, 2 host list, 3 car list, 4 discount
				     // list; other numbers do nothing and an empty xtype is ignored. A non-numeric
				     // xtype makes parseInt throw NumberFormatException.
				     String gStrBusinessType=listMenuItems.get(pos).getMenuType();
				     String gStrBusinessCategory=listMenuItems.get(pos).getMenuCategory();
				     String gStrBusinessCategoryName=listMenuItems.get(pos).getMenuCategoryName();
				     String gStrTagId=listMenuItems.get(pos).getMenuTagId();
					 	                    
				     if (!gStrBusinessType.equalsIgnoreCase("")) {
					     // Only xtype goes through parseInt here; btype is parsed only inside case
					     // 2.
					     int iBusinessType=Integer.parseInt(gStrBusinessType);
					     	                    
					     switch (iBusinessType) {
						case 1:
							//酒店
							Intent intent = new Intent(getActivity(), HotelListActivity.class);
				 			intent.putExtra("DATE",myDateStr);
				 			intent.putExtra("ZUOSHUO", "0");
				 			intent.putExtra("tag_id", gStrTagId);
				 			    				   
							startActivity(intent);
							break;
										case 2:
											String strFilterMenuName_t="";
											
											// btype 1, 2/3 and 4 map to three fixed label strings,
											// with 2 and 3 sharing one; any other value, or an
											// empty btype, leaves the filter label empty.
											if (!gStrBusinessCategory.equalsIgnoreCase("")) 
											{
								            int iBusinessCategory=Integer.parseInt(gStrBusinessCategory);
								            
								            if (iBusinessCategory==1) 
								            {
								            	strFilterMenuName_t="技能";
								            	
								            } else if (iBusinessCategory==2)
								            {
								            	strFilterMenuName_t="服务";
								            	
								            } else if (iBusinessCategory==3)
								            {
								            	strFilterMenuName_t="服务";
								            	
								            } else if (iBusinessCategory==4)
								            {
								            	strFilterMenuName_t="风格";
								            	
								            }
											}
											
											//host里面
											Intent it=new Intent(getActivity(), WeddingHostList.class);
								            // role_type carries the raw btype string, while
								            // filter_menu carries the label chosen above.
								            it.putExtra("role_type", gStrBusinessCategory);
								            it.putExtra("filter_menu", strFilterMenuName_t);
								            it.putExtra("tag_id", gStrTagId);
								            
											startActivity(it);
									     	break;
													case 3:
														//婚车
														Intent intent2 = new Intent(getActivity(), WeddingCarList.class);
														// For cars, btype is passed straight through as the
														// car type.
														intent2.putExtra("car_type", gStrBusinessCategory);
														intent2.putExtra("tag_id", gStrTagId);
														startActivity(intent2);
													 	break;			
													case 4:
														//主餐
														String strTmpPath = ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&" + "cate_id=" +gStrBusinessCategory+ "&page=1&post_type=json&api_version=1.0";
														// Type 4 builds a fanli list path with cate_id set
														// to btype and page 1, e.g. btype '7' gives URL_PATH
														// +
														// '/wap/index.php?ctl=fanli&cate_id=7&page=1&post_type=json&api_version=1.0',
														// and uses bname as the title.
														Intent intent3 =new Intent(getActivity(),MenuDiscountList.class);
														intent3.putExtra("title", gStrBusinessCategoryName);
														intent3.putExtra("path", strTmpPath);
														intent3.putExtra("tag_id", gStrTagId);
														startActivity(intent3);
						     	                        break;
					     	                    default:
											      }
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

/**
 * A click on a top ad opens its data url in WebViewActivity, only while cycle mode is on. position
 * counts the padded pages, so position - 1 indexes infos: position 1 is the first real ad.
 */
private CycleViewPager.ImageCycleViewListener mTopAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		public void onImageClick(ADInfo info, int position,
				android.view.View imageView) {
			// setCycle(true) is applied on every non-empty load, so this check is true whenever
			// data is shown.
			if (cycleViewPagerTopAD.isCycle()) {
				Intent intent=new Intent(getActivity(), WebViewActivity.class);
		   		intent.putExtra("path", infos.get(position-1).getAdDataUrl());
				startActivity(intent);
							
			}
		}
 };
/**
 * A click on a second-carousel ad compares its data url with the sign-up url stored when the city
 * was switched. A match requires login: logged-in users get their mobile appended as a query and
 * others are sent to LoginActivity with request code 102; any other url opens directly.
 */
private CycleViewPager.ImageCycleViewListener mTuijianAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

	public void onImageClick(ADInfo info, int position,
			android.view.View imageView) {
			if (cycleViewPager_tuijian.isCycle()) {
				
				// bao_min_urll is written only by the switch dialog's OK button; with nothing
				// stored the value is empty and only an empty ad url would match.
				SharedPreferences sp2=getActivity().getSharedPreferences("bao_min_url2", Context.MODE_PRIVATE);
				String strBaoMingUrl2=sp2.getString("bao_min_urll", "");
				
				String strBM1=infos_tuijian.get(position - 1).getAdDataUrl();
				
				// Compared case-insensitively, as with the other string checks in this class.
				if (strBM1.equalsIgnoreCase(strBaoMingUrl2)) {
					
					if (!gMobile.equalsIgnoreCase("")&&!gPwd.equalsIgnoreCase("")) {
						// Example: url U becomes U + '?username=' + mobile before being opened.
						String strUser = "?username="+gMobile;
						strBM1 += strUser;
								Intent intent=new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("path", strBM1);
								startActivity(intent);
					} else {
						// Request code 102 brings the result to onActivityResult, which hides the
						// soft keyboard.
						Intent login=new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(login, 102);
					}
					
				} else {
					Intent intent=new Intent(getActivity(), WebViewActivity.class);
					intent.putExtra("path", strBM1);
					startActivity(intent);
								}
					
			}
	}
};
	
	/**
	 * Posts gMobile and gPwd to the login endpoint; user_login_status is parsed as an int, where 1
	 * starts My_F with mobile and password extras and any other value starts Login_F.
	 */
	public void loginByAsyncHttpClientPost() {
		
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("password", gPwd);

		client.post(url, params, new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
		//响应byte[]转成result
		String result = new String(responseBody);
		try {
			JSONObject jsonObject=new JSONObject(result);
			// A missing status key throws JSONException and starts neither screen.
			String stauts=jsonObject.getString("user_login_status");
				
			int iStatus=Integer.parseInt(stauts);
			//1 登录
		    if (iStatus==1) {
		    Intent person=new Intent(getActivity().getBaseContext(),My_F.class);
		    //传参数mobile password
		    person.putExtra("mobile", gMobile);
		    person.putExtra("password", gPwd);
		    startActivity(person);
		    } else{
		    										    	
		    Intent login=new Intent(getActivity().getBaseContext(),Login_F.class);
		    startActivity(login);
		      }
		
			} catch (JSONException e) {
		e.printStackTrace();
				}	
			}
		}
		
		});
}
	
	/**
	 * Posts the credentials and stores each returned message in mDBHelper, then updates the icon
	 * from the unread count.
	 */
	private void GetMessageData() {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_xiaoxi&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		// Sent under keys mobile and pwd, unlike BindJiguangId, which sends the mobile under
		// email.
		params.put("pwd", gPwd);

		client.post(url, params, new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (statusCode == 200) {
		//响应byte[]转成result
		String result = new String(responseBody);
		try {
			
			JSONObject jsonObject=new JSONObject(result);
			//得到item key值
			JSONArray jsonArray=jsonObject.getJSONArray("item");
			// An empty item array changes nothing, including the icon.
			int itemNums=jsonArray.length();
			
			//解析
			if (itemNums>0) {
				
				//创建Simple对象 获取日期
								SimpleDateFormat df   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ,Locale.CHINA); 
								//获取系统时间
								for (int i = 0; i < itemNums; i++) {
									
									JSONObject jsonItemObject=jsonArray.getJSONObject(i);
									
									String strMsgID=jsonItemObject.getString("id");
								    String strMsgTitle=jsonItemObject.getString("title");
								    // The stored time is the moment of parsing, formatted
								    // yyyy-MM-dd HH:mm:ss with a China locale, not a value taken
								    // from the response.
								    String strCurTime=df.format(new Date());
								   
								    String strMsgfubiaoti=jsonItemObject.getString("fubiaoti");
								    String strMsgleibie=jsonItemObject.getString("leibie");
									String strMsgContent=jsonItemObject.getString("content");
									String strMsgUrl=jsonItemObject.getString("url");
									String strFlagReaded="0";
									
									// If the helper is null the handler returns at once, skipping
									// the remaining items and the icon update.
									if (mDBHelper!=null) {
										
										mDBHelper.addMessage(strMsgID, strMsgTitle, strCurTime,strMsgfubiaoti,strMsgleibie,strMsgContent,strMsgUrl,strFlagReaded);
										
									} else {
										return;
									}
								}
									// The icon is set once, after all inserts, from the helper's
									// unread count.
									if (mDBHelper!=null) {
										int iRecordUnReaded=mDBHelper.getUnReadRecordNums();
										if (iRecordUnReaded>0) 
										{
											imgMyMsg.setImageResource(R.drawable.icon_msg_dot);
										} else 
										{
											imgMyMsg.setImageResource(R.drawable.icon_msg);
										}
									} else {
										return;
									}
				
				}
			} catch (JSONException e) {
		e.printStackTrace();
		}	
		}
		}

		});
		
	}

	
	//MessageUpdateReceiver
		BroadcastReceiver MsgUpdateReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Reacts only to the action registered in initView and only once mDBHelper is set
				// by InitMessageDb; it recounts unread rows and sets the icon.
				if (intent.getAction().equals("com.obtelor.android.project.hjb.MessageBroadcastAction")&&mDBHelper!=null)
				{
						int iRecordUnReaded=mDBHelper.getUnReadRecordNums();
						if (iRecordUnReaded>0) 
						{
							imgMyMsg.setImageResource(R.drawable.icon_msg_dot);
						} else 
						{
							imgMyMsg.setImageResource(R.drawable.icon_msg);
						}
				}
			}
		};
		
		/**
		 * Pull-to-refresh loader: doInBackground fetches the four endpoints synchronously through
		 * ApiData.httpGet with cookieString, and onPostExecute on the UI thread rebuilds the four
		 * sections in turn, each in its own try, so a JSON error in one leaves the others updated.
		 */
		private class GetDataTask extends AsyncTask<Void, Void, String[]> {

			@Override
			protected String[] doInBackground(Void... params) {
				// Slots: 0 top ads, 1 nav menu, 2 second ads, 3 recommendations; onPostExecute
				// reads them by these indexes.
				String[] strRetArr = new String[4];
				
				// The connectivity check runs once, before all four requests.
				if (NetUtils.isNetworkConnected(getActivity())) 
				{
				//首页 顶部轮播
				strRetArr[0] = ApiData.httpGet(
						ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=1",
						cookieString);
				
				//首页 左右滑动主菜单
				strRetArr[1] = ApiData.httpGet(
						ContentLink.URL_PATH + "/wap/index.php?ctl=nav&post_type=json&api_version=1.0",
						cookieString);
				
				//主餐部广告轮播
				strRetArr[2] = ApiData.httpGet(
						ContentLink.URL_PATH + "/wap/index.php?ctl=adv&post_type=json&api_version=1.0&type=2&showpage=topadv",
						cookieString);
			
				//主餐内容列表
				strRetArr[3] = ApiData.httpGet(
						ContentLink.URL_PATH + "/wap/index.php?ctl=indexrecommend&post_type=json&api_version=1.0",
						cookieString);
				
				}  
				else 
				{
					// null stands for no network; onPostExecute then shows a toast and ends the
					// refresh without touching any section.
					strRetArr = null;
				}
				return strRetArr;
			}

			@Override  
	         protected void onPostExecute(final String[] result) { 
				
				// Ending the refresh here is required, otherwise the pull indicator stays visible
				// on the no-network path.
				if (result==null) {
					mPullRefreshScrollView.onRefreshComplete();
					 Toast.makeText(getActivity(), "十有八九断网啦，赶紧去设置看下吧！", Toast.LENGTH_SHORT).show();
				} else {
					
					// Both carousels' lists are emptied before any section is parsed, even if a
					// later parse fails.
					if (infos.size()!=0) {
						views.clear();
						infos.clear();
					}
					if (infos_tuijian.size()!=0) {
						views_tuijian.clear();
						infos_tuijian.clear();
					}
					
					try {
						// Same item rules as GetTopAData: each item needs img and data.url.
						JSONObject jsonObject=new JSONObject(result[0]);
						JSONArray jsonItemsArray=jsonObject.getJSONArray("items");
					int itemsLen=jsonItemsArray.length();
		       //填充数据结构(轮播条目)
		       if (itemsLen>0) {
		           for (int i = 0; i < itemsLen; i++) {
		               ADInfo adinfo=new ADInfo();
		               //取JSON
					   JSONObject jsonItemObject=jsonItemsArray.getJSONObject(i);
					   
					   //取出广告图片URL
					   String strADImageUrl=jsonItemObject.getString("img");
					   //取出广告图片被点击后的返回Url
					   JSONObject jsonDataObject=jsonItemObject.getJSONObject("data");
					   String strADataUrl=jsonDataObject.getString("url");
					   
					   adinfo.setUrl(strADImageUrl);
					   adinfo.setAdDataUrl(strADataUrl);
		               infos.add(adinfo);
		           }
				   
		           //立即显示首页顶部轮播
		   	       //capacity顶部滚动条(推广条)
				   
		   	       views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
		   	       // Same wrap-around padding as the initial load, so the click listener's
		   	       // position - 1 mapping still holds.
		   	       for (int i = 0; i < infos.size(); i++) {
		   	           views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
		   	       }
		   	       views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		   	       cycleViewPagerTopAD.setCycle(true);
		   	       cycleViewPagerTopAD.setData(views, infos, mTopAdCycleViewListener);
		   	       cycleViewPagerTopAD.setWheel(true);
		   	       cycleViewPagerTopAD.setTime(8000);
		   	       cycleViewPagerTopAD.setIndicatorCenter();
		       } else {
		   		cycleViewPagerTopAD.clearData();
		   	}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
		// Rebuilds the menu strip like GetScrollMenuData but adds no decoration; the strip keeps
		// whatever decoration the initial chain added.
		try {
					
		//外层JSON
		JSONObject jsonObject=new JSONObject(result[1]);
		//内层JSN
		JSONArray jsonArray=jsonObject.getJSONArray("items");
		int itemNums=jsonArray.length();
															
		//List容器
		final List<ScrollMenuModel> listItems = new ArrayList<ScrollMenuModel>();
								
		for (int i = 0; i < itemNums; i++) {
		    
		     ScrollMenuModel postBean = new ScrollMenuModel();
		     //第N个JSON
		     JSONObject jsonItemsObject=jsonArray.getJSONObject(i);
				         
		     String item_menuName=jsonItemsObject.getString("name");
		     String item_menuImgUrl=jsonItemsObject.getString("img");
		     String item_menuType=jsonItemsObject.getString("type");
		     JSONObject jsonDataObject=jsonItemsObject.getJSONObject("data");
		     String item_menuDataUrl=jsonDataObject.getString("url");
								 
		     postBean.setMenuName(item_menuName);
		     postBean.setMenuImageUrl(item_menuImgUrl);
		     postBean.setMenuType(item_menuType);
		     postBean.setMenuDataUrl(item_menuDataUrl);
								  
		     listItems.add(postBean);
		}
															
		//创建并设置适配器
		gvMidMenuAdapter = new RecycleMidMenuAdapter(getActivity(), listItems);
		// The new adapter's listener below uses the same routing rules as the one set by
		// GetScrollMenuData.
		mRecyclerViewMidMenu.setAdapter(gvMidMenuAdapter);
		//设置Recycleview item点击侦听器
		gvMidMenuAdapter.setOnItemClickListener(new MidMenuItemClickListener() {
					 
		@Override
	    public void onItemClick(View view, int postion) {
				 
	    ScrollMenuModel items=listItems.get(postion);
	    String strMenuName=items.getMenuName();
	    String strMenuType=items.getMenuType();
	    String strMenuDataUrl=items.getMenuDataUrl();
				 
	    //赋值跳转
				 
	    //WebViewObject
	    if (strMenuType.equalsIgnoreCase("2")) {
			if (!strMenuDataUrl.equalsIgnoreCase("")&&strMenuDataUrl.length()>=4) {
										
	   		String strUrlTmp = strMenuDataUrl.substring(0,4);
					 
			if (!strUrlTmp.equalsIgnoreCase("http")) {
				strMenuDataUrl = ContentLink.URL_PATH+strMenuDataUrl;
	   		}
			Intent intent=new Intent(getActivity(), WebViewActivity.class);
	   		intent.putExtra("path", strMenuDataUrl);
			startActivity(intent);
			 	}
	    } else if(strMenuType.equalsIgnoreCase("3")){//other
	    	
	    	if (!strMenuDataUrl.equalsIgnoreCase("")&&strMenuDataUrl.length()>=4) 
	    	{
				 							
	    	if (strMenuDataUrl.equalsIgnoreCase("jdhome")) {
				//酒店
				Intent intent = new Intent(getActivity(), HotelListActivity.class);
	 			intent.putExtra("DATE",myDateStr);
	 			intent.putExtra("ZUOSHUO", "0");
	 			intent.putExtra("tag_id", "");
	 			    				   
				startActivity(intent);
	    	} else if (strMenuDataUrl.equalsIgnoreCase("jghome"))
	    	{
	   				//婚庆 鲜花
	   				Intent intent = new Intent(getActivity(), FouKingKongActivity.class);
				    startActivity(intent);
	   			}
	   			else if (strMenuDataUrl.equalsIgnoreCase("hchome")) 
	   			{
	   				//婚车
	   				Intent intent = new Intent(getActivity(), WeddingCarList.class);
	   				intent.putExtra("car_type", "");
	   				intent.putExtra("tag_id", "");
	 			    
	 			    startActivity(intent);
	 			}
	    		else 
	    		{
	    			//其他主餐
	    			String strUrlTmp = strMenuDataUrl.substring(0,4);
					if (!strUrlTmp.equalsIgnoreCase("http")) {
						strMenuDataUrl = ContentLink.URL_PATH+strMenuDataUrl;
	    			}
													
					Intent i = new Intent(getActivity(),MenuDiscountList.class);
	    			i.putExtra("title", strMenuName);
				    i.putExtra("path", strMenuDataUrl);
				    i.putExtra("tag_id", "");
				    
					startActivity(i);
				} 
				}
				         	                   
		    }
					 
					 }
				 
		});
								      
		} catch (JSONException e) {
			e.printStackTrace();
		}    
		
		// Second carousel: a non-empty list shows frameLayout1; an empty one hides it and clears
		// the data but doesn't call hide() on the pager.
		try {
			JSONObject jsonObject=new JSONObject(result[2]);
			JSONArray jsonItemsArray=jsonObject.getJSONArray("items");
				
		int itemsLen=jsonItemsArray.length();
			
       //填充数据结构(轮播条目)
       if (itemsLen>0) {
    	   
    	   //设置可见
    	   frameLayout1.setVisibility(android.view.View.VISIBLE);
    	   
           for (int i = 0; i < itemsLen; i++) {
               ADInfo adinfo=new ADInfo();
               //取JSON
			   JSONObject jsonItemObject=jsonItemsArray.getJSONObject(i);
			   
			   //取出广告图片URL
			   String strADImageUrl=jsonItemObject.getString("img");
			   //取出广告图片被点击后的返回Url
			   JSONObject jsonDataObject=jsonItemObject.getJSONObject("data");
			   String strADataUrl=jsonDataObject.getString("url");
			   
			   adinfo.setUrl(strADImageUrl);
			   adinfo.setAdDataUrl(strADataUrl);
			   
               infos_tuijian.add(adinfo);
           }
		   
           //立即显示主餐部轮播
		   
   	       views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(infos_tuijian.size() - 1).getUrl()));
   	       for (int i = 0; i < infos_tuijian.size(); i++) {
   	           views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(i).getUrl()));
   	       }
   	       views_tuijian.add(ViewFactory.getImageView(getActivity(), infos_tuijian.get(0).getUrl()));

   	       cycleViewPager_tuijian.setCycle(true);
   	       cycleViewPager_tuijian.setData(views_tuijian, infos_tuijian,mTuijianAdCycleViewListener);
   	       cycleViewPager_tuijian.setWheel(true);
   	       cycleViewPager_tuijian.setTime(8000);
   	       cycleViewPager_tuijian.setIndicatorCenter();
   	   
       } else {
    	   //设置不可见
    	   frameLayout1.setVisibility(android.view.View.GONE);
    	   
		// Data is cleared after the frame is hidden; the order differs from GetAData_Tuijian but
		// both steps run.
		cycleViewPager_tuijian.clearData();
	}
				
			} catch (JSONException e) {
		e.printStackTrace();
			}
		
		// Recommendation groups are parsed with the same keys and nested sjlist as
		// GetScrollMenuData_Tuijian.
		try {
					
			//外层JSON
			JSONObject jsonObject=new JSONObject(result[3]);
			//内层JSN
			JSONArray jsonTuijianArray=jsonObject.getJSONArray("tuijian");
			int itemNums=jsonTuijianArray.length();
									
			//List容器
			final List<TuijianModel> listMenuItems = new ArrayList<TuijianModel>();
									
			for (int i = 0; i < itemNums; i++) {
			    
			     TuijianModel postBean = new TuijianModel();
			     //第N个JSON
			     JSONObject jsonItemObject=jsonTuijianArray.getJSONObject(i);
					         
			     String strLabelName=jsonItemObject.getString("name");
			     String strImageUrl=jsonItemObject.getString("img");
			     String strBusinessType=jsonItemObject.getString("xtype");
			     String strBusinessCategory=jsonItemObject.getString("btype");
			     String strBusinessCategoryName=jsonItemObject.getString("bname");
			     String strTagId=jsonItemObject.getString("tagid");
									 
			     postBean.setMenuName(strLabelName);
			     postBean.setMenuImageUrl(strImageUrl);
			     postBean.setMenuType(strBusinessType);
			     postBean.setMenuCategory(strBusinessCategory);
			     postBean.setMenuCategoryName(strBusinessCategoryName);
			     postBean.setMenuTagId(strTagId);
			     
			   //内层SubJSN
			    JSONArray jsonMenuArray=jsonItemObject.getJSONArray("sjlist");
			    int itemNums2=jsonMenuArray.length();
			    
			    //List容器
			    final List<TuijianSubModel> listSubMenuItems = new ArrayList<TuijianSubModel>();
			    for (int j = 0; j < itemNums2; j++) {
				    TuijianSubModel postSubBean = new TuijianSubModel();
				             
				    JSONObject jsonItemMenuObject=jsonMenuArray.getJSONObject(j);
				    String item_menuId=jsonItemMenuObject.getString("id");
				    String item_menuImgUrl=jsonItemMenuObject.getString("logo");
				    String item_menuName=jsonItemMenuObject.getString("shortname");
				    String item_menuType=strBusinessCategory;
				             
				    postSubBean.setSubMenuID(item_menuId);
				    postSubBean.setSubMenuImageUrl(item_menuImgUrl);
				    postSubBean.setSubMenuName(item_menuName);
				    postSubBean.setSubMenuType(item_menuType);
				             
				    listSubMenuItems.add(postSubBean);
			   }
			    postBean.setSubList(listSubMenuItems);
									  
			   listMenuItems.add(postBean);
			}
			
			DisplayMetrics dm = new DisplayMetrics();
			float density  = getResources().getDisplayMetrics().density;
			//计算单元格数据高度
			int itemSize = new BigDecimal(246 * density).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			// Same sizing as the initial load: groups times 246 dp rounded half-up to pixels.
			int cellHeight = itemNums * itemSize;
			
			//设置Recycleview LayoutParams
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            cellHeight);
			mRecyclerViewTuijian.setLayoutParams(lp);
			
			
			//创建并设置Adapter
			gvTuijianAdapter = new RecycleTuijianAdapter(getActivity(), listMenuItems);
			mRecyclerViewTuijian.setAdapter(gvTuijianAdapter);
			
			    gvTuijianAdapter.setOnItemClickListener(new TuijianItemClickListener() {

				 
			     @Override
		         public void onItemClick(View view, int pos) {
			     String gStrBusinessType=listMenuItems.get(pos).getMenuType();
			     String gStrBusinessCategory=listMenuItems.get(pos).getMenuCategory();
			     String gStrBusinessCategoryName=listMenuItems.get(pos).getMenuCategoryName();
			     String gStrTagId=listMenuItems.get(pos).getMenuTagId();
				 	                    
			     if (!gStrBusinessType.equalsIgnoreCase("")) {
				     int iBusinessType=Integer.parseInt(gStrBusinessType);
				     	                    
				     switch (iBusinessType) {
					case 1:
						//酒店
						Intent intent = new Intent(getActivity(), HotelListActivity.class);
			 			intent.putExtra("DATE",myDateStr);
			 			intent.putExtra("ZUOSHUO", "0");
			 			intent.putExtra("tag_id", gStrTagId);
			 			    				   
						startActivity(intent);
						break;
									case 2:
										String strFilterMenuName_t="";
										
										if (!gStrBusinessCategory.equalsIgnoreCase("")) 
										{
							            int iBusinessCategory=Integer.parseInt(gStrBusinessCategory);
							            
							            if (iBusinessCategory==1) 
							            {
							            	strFilterMenuName_t="技能";
							            	
							            } else if (iBusinessCategory==2)
							            {
							            	strFilterMenuName_t="服务";
							            	
							            } else if (iBusinessCategory==3)
							            {
							            	strFilterMenuName_t="服务";
							            	
							            } else if (iBusinessCategory==4)
							            {
							            	strFilterMenuName_t="风格";
							            	
							            }
										}
										
										//host里面
										Intent it=new Intent(getActivity(), WeddingHostList.class);
							            it.putExtra("role_type", gStrBusinessCategory);
							            it.putExtra("filter_menu", strFilterMenuName_t);
							            it.putExtra("tag_id", gStrTagId);
							            
										startActivity(it);
												      break;
											case 3:
												//婚车
												Intent intent2 = new Intent(getActivity(), WeddingCarList.class);
												intent2.putExtra("car_type", gStrBusinessCategory);
												intent2.putExtra("tag_id", gStrTagId);
												startActivity(intent2);
											 	break;			
											case 4:
												//主餐
												String strTmpPath = ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&" + "cate_id=" +gStrBusinessCategory+ "&page=1&post_type=json&api_version=1.0";
												Intent intent3 =new Intent(getActivity(),MenuDiscountList.class);
												intent3.putExtra("title", gStrBusinessCategoryName);
												intent3.putExtra("path", strTmpPath);
												intent3.putExtra("tag_id", gStrTagId);
												startActivity(intent3);
				     	                        break;
			     	                    default:
								      }
			                        
			                               }
				                    } 
			                  });
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
					
					// Ends the pull indicator only after all four sections run; each try above
					// catches only JSONException.
					mPullRefreshScrollView.onRefreshComplete();
				}
				
			}
		}
		
	//捆绑极光ID
		private void BindJiguangId(String parmID) {
			
			// Registers the push id against the logged-in account; on is_binding '1' it stores
			// bind_id '1', so onResume stops re-binding, and any other answer leaves bind_id empty
			// so the next resume retries.
			AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
			String url = ContentLink.URL_PATH + "/wap/index.php?ctl=binding_mobile&act_2=bindJiguangId&post_type=json&api_version=1.0";
			
			RequestParams params = new RequestParams();
			// The mobile number is sent under the key email here.
			params.put("email", gMobile);
			params.put("pwd", gPwd);
			params.put("jiguangid", parmID);
	
			client.post(url, params, new AsyncHttpResponseHandler() {
	
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
			
			error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
			if (statusCode == 200) {
			//处理结果
			String retData = new String(responseBody);
			try {
			JSONObject jsonObject = new JSONObject(retData);
			
			String strBindStaus=jsonObject.getString("is_binding");
			// Only the exact string '1', in any case, counts as bound.
			if (strBindStaus.equalsIgnoreCase("1")) {
				
			//创建SharedPreferences对象
			SharedPreferences sp3=getActivity().getSharedPreferences("bindedID", Context.MODE_PRIVATE);
			//获取Editor对象
			SharedPreferences.Editor editor=sp3.edit();
			//保存
			editor.putString("bind_id", "1");
			editor.commit();
					}
			
			} catch (JSONException e) {
				e.printStackTrace();
						}
			}
		}
			
		});
	}

@Override
public void onDestroyView() {
	super.onDestroyView();

	// Both carousel fragments are found by the same ids used in initView, then queued for removal
	// on a transaction from the activity's support fragment manager.
	Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_top_ad);
	Fragment fragments2 = getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
	
	FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();		
	
	ft.remove(fragment);
	ft.remove(fragments2);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rll_city_select:
			
			// Stops any running location lookup before the picker opens, so no further fixes reach
			// mListener2 while a city is picked by hand.
			if (locationService!=null) {
				locationService.unregisterListener(mListener2);
				locationService.stop();
			}
			
			Intent intent = new Intent(this.getActivity(), CityPickActivity.class);
			this.startActivity(intent);
			break;

		// Search is delegated to the host activity, which must be a Main_FA for this cast to
		// succeed.
		case R.id.rl_search:
			
			((Main_FA)getActivity()).ToSearchFragment();
			break;
			
		case R.id.rl_msg:
			
			SharedPreferences sp=getActivity().getSharedPreferences("myuser", Context.MODE_PRIVATE);
			gMobile=sp.getString("my_mobile", "");
			gPwd=sp.getString("my_password", "");
			
			// Credentials are reread here rather than trusting the values from onResume; with
			// either one empty the login screen opens with request code 102.
			if (gMobile.equalsIgnoreCase("")||gPwd.equalsIgnoreCase("")) 
			{
				Intent login=new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(login, 102);
			 
			} else 
			{
				Intent intent2=new Intent (getActivity(), InfoCenterActivity.class);	    	 
		 	   	// The info screen is told it was opened from the main activity through this extra.
		 	   	intent2.putExtra("isfromWhere", "MainActivity");
		 	   	startActivity(intent2);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		// Any result for request 102, from either login launch, hides the soft keyboard from the
		// window, whatever the resultCode.
		switch (requestCode) { 
		case 102: 
			
			//自动弹回软键盘解决
			InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
			break;
		default:
			break;
		} 
	}
	
	@Override
	public void onDetach() 
	{
		// Same stop sequence as onStop and the city button; the null check covers instances where
		// initView never started a lookup.
		if (locationService!=null) 
		{
			locationService.unregisterListener(mListener2);
			locationService.stop();
		}
		
		super.onDetach();
	
	}
	
	/**
	 * 实现定位回调监听
	 */
	private BDLocationListener mListener2 = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// A null fix or one typed as a server error is ignored.
			if (location != null && location.getLocType() != BDLocation.TypeServerError) {
				
			String city=location.getCity();
			String district=location.getDistrict();
				
			// strLocation is left null when the helper finds no usable name, and then nothing
			// happens.
			strLocation=StringUtils.extractLocation(city, district);
				
			if (strLocation!=null) {
				//查询历史城市marker
				SharedPreferences sp=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
				String cityString=sp.getString("city_name", "");
					
				// GetCity runs only when the located name differs from the stored city and only
				// for the first such fix (location_count < 1); later fixes in this instance do
				// nothing.
				if ((!cityString.equalsIgnoreCase(strLocation))&&(location_count<1)) {
					
					//请求返回JSON 数据集
					GetCity();
					
					//定位计数
					location_count++;
				}
			}
		}
		}};
		
		protected void GetCity() {
			
			// A new client per call, with a 60000 ms timeout set right after.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = ContentLink.URL_PATH + "/wap/index.php?ctl=city&post_type=json&api_version=1.0";
			
			//设置超时
			client.setTimeout(60000);
		
			RequestParams params = new RequestParams();
			
			SharedPreferences sp2=getActivity().getSharedPreferences("phpsessid", Context.MODE_PRIVATE);
			final String strPhpSessid=sp2.getString("php_sessid", "");
			
			// With no stored session id, a PersistentCookieStore is attached so the cookies the
			// server sets can be read after the response; otherwise a Cookie header is built by
			// hand from the stored city, session id, version and, when present, the cookie
			// credentials.
			if (strPhpSessid.equalsIgnoreCase("")) 
			{
				myCookieStore = new PersistentCookieStore(getActivity());
								client.setCookieStore(myCookieStore);
								
			} else 
			{	
				///cookie start
				SharedPreferences sp6=this.getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
				String cityString=sp6.getString("city_name", "");
				String cityId=sp6.getString("city_id", "");
				
				//cookie异常处理
				SharedPreferences sp15=getActivity().getSharedPreferences("myuser_cookie", Context.MODE_PRIVATE);
				String strMobile=sp15.getString("my_mobile_cookie", "");
				String strPwd=sp15.getString("my_password_cookie", "");
				String cookieStr = "city_id=";
				cookieStr += cityId;
				cookieStr += ";";
				cookieStr += "city_name=";
				cookieStr += cityString;
				cookieStr += ";";
				cookieStr += "PHPSESSID=";
				cookieStr += strPhpSessid;
				cookieStr += ";";
				cookieStr += "version=";
				cookieStr += AndroidUtils.getVersion(getActivity());
				
				if ((!strMobile.equalsIgnoreCase(""))&&(!strPwd.equalsIgnoreCase(""))) 
				{	
					cookieStr += ";";
					cookieStr += "user_name=";
					cookieStr += strMobile;
					cookieStr += ";";
					cookieStr += "user_pwd=";
					cookieStr += strPwd;
				}
				//cookie end
				//cookie手动编码
				try {
					// Encodes the whole string as UTF-8, then restores '=' and ';' so only the
					// values stay encoded: a non-ASCII city name becomes percent escapes while
					// 'city_name=' and the separators stay readable, and spaces become '+' under
					// URLEncoder's rules.
					cookieStr = URLEncoder.encode(cookieStr, "UTF-8");
					cookieStr = cookieStr.replace("%3D", "=");
					cookieStr = cookieStr.replace("%3B", ";");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Sent as a raw header, so the client's own cookie store is not involved on this
				// path.
				client.addHeader("Cookie", cookieStr);
				
			}
			
			client.post(url, params, new AsyncHttpResponseHandler() {
				
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
			if (statusCode==200) {
				String result=new String(responseBody);
				mAllCities = new ArrayList<City>();
				
				try {
					JSONObject jsonObject=new JSONObject(result);
					// city_list is an object whose keys each hold an array of cities; keys are
					// read by position through names(), and that key is kept as each city's index
					// letter.
					JSONObject jsonCityObj=jsonObject.getJSONObject("city_list");
					int iCityObjLen=jsonCityObj.length();
					
					List<City> mCityLists=new ArrayList<City>();
					String[] pingyindexArr=new String[iCityObjLen];
					for (int i = 0; i < iCityObjLen; i++) {
						
						//ABCD
						String pinyin=jsonCityObj.names().getString(i);
						//写入数组
						pingyindexArr[i]=pinyin;
						//根据key取字典,其实也是JSONArray 存取城市(cityId,cityName)
						JSONArray jsonCityArr=jsonCityObj.getJSONArray(pinyin);
						//取长度
						int iCityArrLen=jsonCityArr.length();
						
						for (int j = 0; j < iCityArrLen; j++) {
							// Each city needs id, name, signup_url and hl_tel; a missing key fails
							// the whole list and no dialog is shown.
							String cityID=jsonCityArr.getJSONObject(j).getString("id");
							String cityName=jsonCityArr.getJSONObject(j).getString("name");
							
							String baoMingUrl=jsonCityArr.getJSONObject(j).getString("signup_url");
							//当前城市婚礼集结号码
							String baoMingTel=jsonCityArr.getJSONObject(j).getString("hl_tel");
							//获取JSONArray 城市id 城市名添加到City
							City city=new City(cityID,cityName,pinyin,baoMingUrl,baoMingTel);
							// cityTmp ends as the last city whose name equals strLocation
							// case-insensitively; if none matches it keeps its earlier value,
							// which is null before any match.
							if (cityName.equalsIgnoreCase(strLocation)) {
								cityTmp=new City(cityID,cityName,pinyin,baoMingUrl,baoMingTel);
							}
							mCityLists.add(city);
						}
						
					}
					
					//当前 全部城市
					mAllCities=mCityLists;
					// The dialog appears only when the located name is in the downloaded list.
					if(SearchByCityName(strLocation))
					{
						ShowDialog();	
					}
					
					// Only on the cookie-store path: PHPSESSID, city_id and a URL-decoded
					// city_name are copied from the store into preferences. Names match by
					// contains, so any cookie whose name includes one of these strings counts.
					if (strPhpSessid.equalsIgnoreCase("")) {
						List<Cookie> cookies = myCookieStore.getCookies();
						//取出myCookieStore保存的cookies
						for (Cookie cookie : cookies) 
						{
							//PHPSESSIONID
							if (cookie.getName().contains("PHPSESSID"))
							{
								String phpsessid=cookie.getValue();
								//创建SharedPreferences对象
								SharedPreferences sp3=getActivity().getSharedPreferences("phpsessid", Context.MODE_PRIVATE);
								//获取Editor对象
								SharedPreferences.Editor editor=sp3.edit();
								//保存
								editor.putString("php_sessid", phpsessid);
								editor.commit();
								//cityID
							}else if (cookie.getName().contains("city_id")) {
							String strCityId=cookie.getValue();
							//创建SharedPreferences对象
							SharedPreferences sp4=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
							//获取Editor对象
							SharedPreferences.Editor editor2=sp4.edit();
								//保存
							editor2.putString("city_id", strCityId);
							editor2.commit();
								//cityName
							}else if (cookie.getName().contains("city_name")) 
							{
							String strCityName=cookie.getValue();
							
							try {
								// The cookie value is URL-encoded, so it is decoded as UTF-8
								// before being stored as the city name.
								strCityName = URLDecoder.decode(strCityName, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							
							//创建SharedPreferences对象
							SharedPreferences sp5=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
							//获取Editor对象
							SharedPreferences.Editor editor3=sp5.edit();
								//保存
							editor3.putString("city_name", strCityName);
							editor3.commit();
								}
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}

		});
	}
		
	protected void ShowDialog() {
		
		// Inflated with a null parent because the custom dialog supplies the window.
		View view_custom_dlg = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_citypick, null);
		final MyAlertDialog myDlg = new MyAlertDialog(getActivity(), view_custom_dlg, R.style.dialog);
		myDlg.show();
		
		//监听对话框消失
		myDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			// Any dismissal, by Cancel or OK, stamps lasttime with the current time in yyyyMMdd
			// HHmmss; initView compares against it, so the location lookup isn't started again
			// until a day has passed.
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				Date currentTime = new Date(); 
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss"); 
				String dateString = formatter.format(currentTime); 
				//存入系统当前时间
				SharedPreferences sp=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("lasttime", dateString);
				editor.commit();
			}
			
		});
		
		TextView txtInfo=(TextView)view_custom_dlg.findViewById(R.id.txt_info);
		// The prompt embeds the located name, which the OK button also shows in the header.
		String tmp="系统定位到您目前在"+strLocation+"，是否切换？";
		
		txtInfo.setText(tmp);
		
		
		//取历史城市 //和当前历史城市比较(若存在则移除)
		lList=new FixedLinkedList<City>(3);
		
		//2,依次从SharedPreferences取出历史城市
		SharedPreferences sp=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
		// Rebuilds the history from city_id0, city_name0 and so on up to historynum; entries with
		// an empty name are skipped, and the pinyin slot is left empty.
		int hisnum=sp.getInt("historynum", 0);
		
		for (int i = 0; i < hisnum; i++) {
			
		    String cityId=sp.getString("city_id"+String.valueOf(i), "");
		    String cityName=sp.getString("city_name"+String.valueOf(i), "");
		    String baoMingUrl=sp.getString("city_bao_ming"+String.valueOf(i), "");
		    String baoMingTel=sp.getString("city_bao_ming_tel"+String.valueOf(i), "");
		  
		    
		    // Entries stored without a name are left out of the history list.
		    if (!cityName.equalsIgnoreCase("")) 
		    {
		    	//有拼音站位，不能起直接取出返回
				City city=new City(cityId,cityName,"",baoMingUrl,baoMingTel);
				lList.add(city);
			}
		    
		    //补充城市集 mHistoryCities
			//创建SharedPreferences 对象
			SharedPreferences sp2=this.getActivity().getSharedPreferences("myHistoryCities", Context.MODE_PRIVATE);
			//Editor 对象
			SharedPreferences.Editor editor=sp2.edit();
			
			// Within each pass the current history size and entries are also written to the
			// myHistoryCities file.
			int iHistoryCityLen = lList.size();
			editor.putInt("my_history_city_size", iHistoryCityLen);
			
			for (int j = 0; j < iHistoryCityLen; j++) {
				
				editor.putString("my_history_cityid"+i, lList.get(j).getCityId());
				editor.putString("my_history_cityname"+i, lList.get(j).getName());
				editor.putString("my_history_baoming"+i, lList.get(j).getBaoMingUrl());
				editor.putString("my_history_baoming_tel"+i, lList.get(j).getBaoMingTel());
			}
			editor.commit();
		}
		
		//取消按键
		Button btnClose=(Button)view_custom_dlg.findViewById(R.id.btn_cancel);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDlg.dismiss();
			}
		});
		
		//调用百度定位得到城市名称(匹配内部库默认城市名称)
		Button btnOK=(Button)view_custom_dlg.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// OK makes the located city current: the header shows it, the history is updated,
				// preferences are written, and the page reloads with a new cookie string.
				txtCityName.setText(strLocation);
				
				//创建SharedPreferences对象
				SharedPreferences sp2=getActivity().getSharedPreferences("citys_id", Context.MODE_PRIVATE);
				//获取Editor对象
				SharedPreferences.Editor editor2=sp2.edit();	
				int i = 0;
				// Moves the chosen city to the tail of the history; if its name is already present
				// that entry is removed first so names stay unique. Example: history [A, B, C]
				// with located B becomes [A, C, B].
				if (lList.size()!=0) {
			    //存储城市名到一个list容器判断是否有重复的
				List<String> tmpListCityName=new ArrayList<String>();
				//把历史城市名称全放入
				
				for (i = 0; i < lList.size(); i++) {
					String tmpCityName=lList.get(i).getName();
					tmpListCityName.add(tmpCityName);
				}
				
				if (tmpListCityName.contains(cityTmp.getName())) {
					//返回索引
					int tmpIndex=tmpListCityName.indexOf(cityTmp.getName());
					
					//移除历史城市集合中i索引对应的元素
					lList.remove(tmpIndex);
					//放在队尾;
					lList.addElement(cityTmp);
					
				} else {
					lList.addElement(cityTmp);
				}
				
				} else {
					lList.addElement(cityTmp);
				}
				//城市写入SharePreferences
				editor2.putString("city_id", cityTmp.getCityId());
				editor2.putString("city_name", cityTmp.getName());
				editor2.putString("city_bao_ming", cityTmp.getBaoMingUrl());
				editor2.putString("city_bao_ming_tel", cityTmp.getBaoMingTel());
				
				int hisnum=lList.size();
				editor2.putInt("historynum", hisnum);
						
				for (i = 0; i < hisnum; i++) {
					
					editor2.putString("city_id"+i, lList.get(i).getCityId());
					editor2.putString("city_name"+i, lList.get(i).getName());
					editor2.putString("city_bao_ming"+i, lList.get(i).getBaoMingUrl());
					editor2.putString("city_bao_ming_tel"+i, lList.get(i).getBaoMingTel());
				}
				editor2.commit();
				//获取报名地址
				
				SharedPreferences sp3=getActivity().getSharedPreferences("bao_min_url2", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor3=sp3.edit();
				editor3.putString("bao_min_urll", cityTmp.getBaoMingUrl());
				editor3.commit();
				//清空cookieString
				cookieString="";
				//重新初始化视图
				initView();
				//异常cookie修正
				SharedPreferences spp=getActivity().getSharedPreferences("myuser_cookie", Context.MODE_PRIVATE);
				// Once initView has rebuilt cookieString for the new city, the cookie credentials
				// are appended the same way onResume does, and the chain is then restarted from
				// the top ads.
				String strMobile=spp.getString("my_mobile_cookie", "");
				String strPwd=spp.getString("my_password_cookie", "");
				
				if ((!strMobile.equalsIgnoreCase(""))&&(!strPwd.equalsIgnoreCase(""))) {
					
					if ((!cookieString.contains("user_name"))||(!cookieString.contains("user_pwd"))) {
						
						cookieString += ";";
						cookieString += "user_name=";
						cookieString += strMobile;
						cookieString += ";";
						cookieString += "user_pwd=";
						cookieString += strPwd;
					}
				}
				
				//重新请求
			        
					//请求轮播
			        GetTopAData();
			        
				//关闭对话框
				myDlg.dismiss();
			}
			
		});
		
	}	
	
	/**
	 * Case-insensitive linear search over mAllCities; an empty list returns false.
	 */
	private boolean SearchByCityName(String parmCity) {
		
		int iCityiesLen=mAllCities.size();
		
		for (int i = 0; i < iCityiesLen; i++) {
		String strCityName=mAllCities.get(i).getName();
			if (strCityName.equalsIgnoreCase(parmCity)) 
			{
				return true;
			}
		}
		//不存在当前城市（没有）
		return false;
	}
	
	@Override
	public void onStop() {
		// Stops the location service whenever the fragment leaves view; initView only starts it
		// again on a later call.
		if (locationService!=null) 
		{
			locationService.unregisterListener(mListener2);
			locationService.stop();
		}
		super.onStop();
	}
	
	/**
	 * The only factory that sets the start argument read by initView; true permits the location
	 * lookup.
	 */
	public static Fragment newInstance(boolean start) {
		Home_F fragment = new Home_F();

			Bundle bundle = new Bundle();
			bundle.putBoolean("start", start);
			fragment.setArguments(bundle);

			return fragment;
		}
	
	/**
	 * Returns 1 when endTime is at least one whole day after startTime, and 0 when less, negative,
	 * or when either string fails to parse. Example: 25 hours gives diff / nd = 1, so 1; 23 h 59
	 * min gives 0. Hours, minutes and seconds are only printed.
	 */
	public long dateDiff(String startTime, String endTime, String format) {  
        // 按照传入的格式生成一个simpledateformate对象  
        SimpleDateFormat sd = new SimpleDateFormat(format);  
        // Each product fits the int range before widening to long: 86,400,000 ms per day is below
        // 2^31.
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数  
        long nh = 1000 * 60 * 60;// 一小时的毫秒数  
        long nm = 1000 * 60;// 一分钟的毫秒数  
        long ns = 1000;// 一秒钟的毫秒数  
        long diff;
        try {  
            // 获得两个时间的毫秒时间差异  
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();  
            // Integer division truncates toward zero, so a negative gap under one day also gives
            // 0.
            long day = diff / nd;// 计算差多少天  
            long hour = diff % nd / nh;// 计算差多少小时  
            long min = diff % nd % nh / nm;// 计算差多少分钟  
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒//输出结果  
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟"  
                    + sec + "秒。");
            // Any gap of one day or more collapses to 1; callers only test for at least 1.
            if (day>=1) 
            {
            	return 1;
            }
        } catch (ParseException e) {  
            e.printStackTrace();  
        }
		return 0;  
    }
}
