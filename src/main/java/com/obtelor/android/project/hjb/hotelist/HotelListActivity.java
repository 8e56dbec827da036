/*
 * Shows a filterable, paged list of venues for one date and keeps the filter state that the list
 * requests use. On creation it reads the date, search text, table count and tag from the launching
 * Intent. It then builds a date header and three drop-down panels for area, category and
 * sort/price/tables. It fills the area and category panels from one JSON POST. Each applied choice
 * writes the public ret* fields and installs a fresh PageListViewAdapter with a new
 * DemoPageReuqest. The shown date is saved to the "mydate" preferences on leaving and read back in
 * onResume and when the date header is tapped.
 */
package com.obtelor.android.project.hjb.hotelist;

import android.content.Context;
import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.hoteldetail.HotelDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Lunar;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.NetUtils;
import com.obtelor.android.project.hjb.utils.ScreenUtil;
import com.king.refresh.widget.PageAndRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the date header, the to-top button, the price,
 * table and sort radio buttons, and the reset and done rows. The dispatch happens in onClick by
 * view id.
 */
public class HotelListActivity extends Activity implements OnClickListener {

	ImageView imageSrch;

	private LinearLayout llTopMenu;

	public TextView txtTopMenu, txtTips;// date tip

	public TextView txtNongLi;

	/**
	 * These three header rows are measured only to add up tmpHeight in onCreate.
	 */
	RelativeLayout tmpRLL1, tmpRLL2, tmpRLL3;

	LinearLayout appendItemLine;

	/**
	 * This overlay is shown while any drop-down panel is open and hidden when that panel closes.
	 */
	RelativeLayout rllMaskLayer;

	private TextView txtMenuArea;

	private LinearLayout mSubLayoutArea;
	private GridView mAreaGridView;
	/**
	 * Each entry holds "area_id" and "text" strings, in server order. The grid position indexes
	 * straight into this list.
	 */
	private List<Map<String, Object>> area_data_list;
	private AreaSimpleAdapter area_adapter;
	/**
	 * At most one of the three *IsVisable flags is true after a header click, because
	 * MenuDropDownOnclickListener closes the other two panels.
	 */
	private boolean MenuAreaIsVisable = false;// 是否是可见状态

	// 分类
	private TextView txtMenuCategory;
	private LinearLayout mSubLayoutCategory;
	private ListView mCategoryList1, mCategoryList2;
	private SearchMainAdapter categoryAdapter1 = null;
	private SearchMoreAdapter categoryAdapter2 = null;
	private boolean MenuCategoryIsVisable = false;// 是否是可见状态

	// 排序
	private TextView txtMenuSort;
	private LinearLayout mSubLayoutSort;
	private boolean MenuSortIsVisable = false;// 是否是可见状态

	// 价格
	RadioButton price_0, price_1, price_2, price_3;
	// 桌数
	RadioButton desk_0, desk_1, desk_2, desk_3;
	// 智能排序
	private RadioButton[] radioBtnSmart;
	/**
	 * Maps index 0..4 to the same buttons as radioBtnSmart. The index found here becomes
	 * sortFlagIndex.
	 */
	private Map<Integer, RadioButton> mapSmart;

	// 重置按钮
	private RelativeLayout rlReset, rlDone;

	/**
	 * Built in InitTopMenu and opened from onClick with a dotted date string.
	 */
	PopupWindow3 popWin3;

	/**
	 * The price and table indices use -1 for no choice and 0..3 for the four bands. sortFlagIndex
	 * uses 0..4. None of them changes the ret* fields until the done row is tapped.
	 */
	int priceFlagIndex = -1, deskFlagIndex = -1, sortFlagIndex = 0;

	/**
	 * This is the status bar height plus the measured header rows, with rll2 counted twice. It is
	 * computed once in onCreate.
	 */
	int tmpHeight = 0;

	/**
	 * Assigned in initListView. Every filter change replaces its adapter instead of editing the
	 * current one.
	 */
	public PageAndRefreshListView mListView;

	private Button toTopBtn;

	public PageListViewAdapter mAdapter;

	TextView tvBootomTips;// 到底部提示文字

	/**
	 * Each entry holds "ID_1" and "txt" for one first-level category. It is parallel by index to
	 * categorySubList and categorySubListId.
	 */
	private List<Map<String, Object>> categoryList;
	/**
	 * These arrays are copies of categorySubList and categorySubListId made after parsing.
	 * arryCategrySub[i][j] and arryCategrySubId[i][j] name and identify the same sub-category
	 * under categoryList entry i.
	 */
	private String[][] arryCategrySub;
	/**
	 * The lists are filled while parsing and turned into the 2-D arrays once parsing ends.
	 */
	private ArrayList<String[]> categorySubList;

	private ArrayList<String[]> categorySubListId;
	private String[][] arryCategrySubId;

	/**
	 * These public fields hold the current filter and are read by whatever receives this activity,
	 * including each new DemoPageReuqest. An empty string means the filter is not set.
	 */
	public String retDate = "";
	public String retDeskNums = "";
	public String retAreaId = "";
	public String retCategryId_1 = "";
	public String retCategryId_2 = "";
	public String retPriceLow = "";
	public String retPriceHig = "";
	public String retDeskLow = "";
	public String retDeskHig = "";
	public String retSmartSort = "";
	public String retHotelAndStreetName = "";
	/**
	 * Set from the "tag_id" extra. It controls the footer in UpDataBootomBarStatus and is cleared
	 * when that footer is tapped.
	 */
	public String retTagId = "";

	/**
	 * Read from the "myuser" preferences in onCreate. Both are empty strings if nothing was
	 * stored.
	 */
	String gMobile, gPwd;

	Boolean isfromsearch;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Its static isConected flag decides
	 * whether the filter menus are loaded.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	/**
	 * onCreate sets up the date and filters from the Intent, measures the header, builds the
	 * menus, and loads the filter data only when the network is up. The first list request is not
	 * made here: onResume runs right after and installs the first adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hotel_list);

		// get phone no and password
		SharedPreferences sp = getSharedPreferences("myuser", Context.MODE_PRIVATE);
		// Missing keys give empty strings instead of null.
		gMobile = sp.getString("my_mobile", "");
		gPwd = sp.getString("my_password", "");

		// register a net status receiver
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// This must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
		// activity.
		registerReceiver(mReceiver, mFilter);

		Intent intent2 = getIntent();
		isfromsearch = intent2.getBooleanExtra("isfromsearch", false);
		// Launches from search carry "searchtxt" and always use today's date. Other launches carry
		// "DATE" and clear the search text.
		if (!isfromsearch) {
			// 设置默认查询日期，保存
			retDate = intent2.getStringExtra("DATE");
			// 设置默认查询文字，保存
			retHotelAndStreetName = "";
		} else {
			// 设置默认查询日期，保存
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so index 2 becomes 3. The parts are joined without
			// zero padding, giving a form like "Y-3-5".
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + mMonth + "-" + mDay;
			// 设置默认查询文字，保存
			retHotelAndStreetName = intent2.getStringExtra("searchtxt");
		}

		// A missing or empty "DATE" extra falls back to today, so InitTopMenu always has three
		// dash-separated parts to split.
		if (retDate == null || retDate.equalsIgnoreCase("")) {
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + mMonth + "-" + mDay;
		}

		// Unlike the tag id, this can stay null when the extra is absent.
		retDeskNums = intent2.getStringExtra("ZUOSHUO");
		// A null tag becomes "", so UpDataBootomBarStatus treats an absent tag like an empty one.
		retTagId = intent2.getStringExtra("tag_id");
		if (retTagId == null)
			retTagId = "";

		tmpRLL1 = (RelativeLayout) findViewById(R.id.rll1);
		// UNSPECIFIED specs let each row report its natural height before any layout pass has run.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tmpRLL1.measure(w, h);
		int tmpRLLH1 = tmpRLL1.getMeasuredHeight();

		tmpRLL2 = (RelativeLayout) findViewById(R.id.rll2);
		tmpRLL2.measure(w, h);
		int tmpRLLH2 = tmpRLL2.getMeasuredHeight();

		tmpRLL3 = (RelativeLayout) findViewById(R.id.rll3);
		tmpRLL3.measure(w, h);
		int tmpRLLH3 = tmpRLL3.getMeasuredHeight();

		// For example, a status bar of 24 and rows of 48, 40 and 50 give 24 + 48 + 40*2 + 50 =
		// 202.
		tmpHeight = ScreenUtil.getStatusHeight(this) + tmpRLLH1 + tmpRLLH2 * 2
				+ tmpRLLH3;

		// 返回按钮
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		// The back arrow does the same as the back key with no panel open. It turns the shown
		// dotted date back into dashes and saves it as "my_date" before finishing.
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存最后的日期，文字
				String tmpDate = txtTopMenu.getText().toString()
						.replace(".", "-");
				SharedPreferences sp = getSharedPreferences("mydate", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("my_date", tmpDate);
				editor.commit();

				finish();
			}
		});
		imageSrch = (ImageView) findViewById(R.id.imgSearch);
		imageSrch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelListActivity.this,
						ShowSearchActivity.class);
				// The search screen is always opened with SearchTag 0 from here.
				intent.putExtra("SearchTag", 0);
				startActivity(intent);
			}
		});
		// The menus need the views from InitTopMenu, because rllMaskLayer is found there. The
		// click handlers of the area, category and sort menus read that field.
		InitTopMenu();
		InitMenuArea();
		InitMenuCategoryView();
		InitMenuSort();

		// The menus are filled only if the network is up at creation time. The receiver's sticky
		// broadcast arrives after onCreate, so the flag is read from the network here first.
		NetReceiver.isConected = NetUtils.isNetworkConnected(this);
		if (NetReceiver.isConected)
			InitFilterMenuData();
		txtTips = (TextView) findViewById(R.id.txtTips);

		// To Top
		toTopBtn = (Button) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);

		// The list is created last. Nothing loads into it until onResume installs an adapter.
		initListView();
	}

	/**
	 * This repeats the Intent parsing of onCreate for a new Intent sent to this instance. It
	 * updates the header text and reloads the list at once without touching the menus.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		if (!isfromsearch) {
			// 设置默认查询日期，保存
			retDate = intent.getStringExtra("DATE");
			// 设置默认查询文字，保存
			retHotelAndStreetName = "";
			Log.v("AAAA", "testststs");
		} else {
			// 设置默认查询日期，保存
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + mMonth + "-" + mDay;
			// 设置默认查询文字，保存
			retHotelAndStreetName = intent.getStringExtra("searchtxt");
		}

		// Unlike onCreate, this check does not test for null.
		if (retDate.equalsIgnoreCase("")) {
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + mMonth + "-" + mDay;
		}

		// gCurDate always holds the dotted form of the date shown in the header.
		gCurDate = retDate.replace("-", ".");
		txtTopMenu.setText(gCurDate);
		retDeskNums = intent.getStringExtra("ZUOSHUO");
		retTagId = intent.getStringExtra("tag_id");
		// This installs a fresh adapter so the list is requested again with the new date, table
		// count and tag.
		mAdapter = new PageListViewAdapter(this, new DemoPageReuqest(this));
		mListView.setAdapter(mAdapter);
		super.onNewIntent(intent);
	}

	/**
	 * This balances registerReceiver from onCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 顶部菜单
	@SuppressLint("SimpleDateFormat")
	private void InitTopMenu() {
		// InitTopMenu fills the date header from retDate and shows the matching lunar-calendar
		// text. It also creates the date popup.
		rllMaskLayer = (RelativeLayout) findViewById(R.id.rll_mask_layer);

		llTopMenu = (LinearLayout) findViewById(R.id.llayout_top_menu);
		llTopMenu.setOnClickListener(this);
		txtTopMenu = (TextView) findViewById(R.id.txt_top_menu);
		txtNongLi = (TextView) findViewById(R.id.txt_nongli);

		// This needs retDate in "Y-M-D" form. A value without two dashes would throw here.
		String[] tmpDateArr = retDate.split("-");
		gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "." + tmpDateArr[2];
		txtTopMenu.setText(gCurDate);

		try {
			// The parse also accepts unpadded parts, such as "Y-3-5".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(retDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			// A ParseException skips this line, so the lunar label keeps its layout text.
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtNongLi.setText(gCurNongLi);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		popWin3 = new PopupWindow3(this);
	}

	/**
	 * These hold the header date with dots and its lunar text. onResume copies gCurDate back into
	 * retDate.
	 */
	private String gCurDate;

	private String gCurNongLi;

	/**
	 * InitMenuArea only wires the area header and grid. The grid items come later from
	 * InitFilterMenuData.
	 */
	private void InitMenuArea() {
		txtMenuArea = (TextView) findViewById(R.id.txt_menu_area);
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuArea.setOnClickListener(mOnclickListener);

		mSubLayoutArea = (LinearLayout) findViewById(R.id.area_sub_layout);
		mAreaGridView = (GridView) findViewById(R.id.area_sub_gridview);
		mAreaGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The list starts empty. A grid tap before the data arrives has no item to pick.
		area_data_list = new ArrayList<Map<String, Object>>();
		
		// A tap marks the chosen cell and closes the panel. It then sets retAreaId and reloads the
		// list.
		mAreaGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				View v;
				int i = 0;
				// Only the visible children exist. The child at index i shows adapter position
				// getFirstVisiblePosition() + i. For example, with first visible 4, tapping
				// position 6 matches i = 2.
				while (i < parent.getChildCount()) {
					v = parent.getChildAt(i);
					if (position == parent.getFirstVisiblePosition() + i) {
						view.setBackgroundResource(R.drawable.a6);
						TextView txtA = (TextView) view.findViewById(R.id.text);
						txtA.setTextColor(Color.rgb(255,118,102));
					} else {
						v.setBackgroundResource(R.drawable.b6);
						TextView txtB = (TextView) v.findViewById(R.id.text);
						txtB.setTextColor(Color.rgb(122,122,122));
					}
					i++;
				}

				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
				// The header takes the chosen area's name, so the header text shows the active
				// area filter.
				txtMenuArea.setText(area_data_list.get(position).get("text")
						.toString());
				mSubLayoutArea.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuAreaIsVisable = false;

				// retAreaId is set before the adapter is replaced, so the new request sees the new
				// area.
				retAreaId = area_data_list.get(position).get("area_id")
						.toString();

				mAdapter = new PageListViewAdapter(HotelListActivity.this,
						new DemoPageReuqest(HotelListActivity.this));
				mListView.setAdapter(mAdapter);
			}
		});
	}

	/**
	 * InitMenuCategoryView wires the two-level category lists. The data lists start empty until
	 * InitFilterMenuData fills them.
	 */
	private void InitMenuCategoryView() {
		txtMenuCategory = (TextView) findViewById(R.id.txt_menu_category);
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuCategory.setOnClickListener(mOnclickListener);

		mSubLayoutCategory = (LinearLayout) findViewById(R.id.category_sub_layout);
		mCategoryList1 = (ListView) findViewById(R.id.category_list_1);
		CategoryFirstListClick onelistclick1 = new CategoryFirstListClick();
		mCategoryList1.setOnItemClickListener(onelistclick1);

		mCategoryList2 = (ListView) findViewById(R.id.category_list_2);
		CategorySecondListClick twolistclick1 = new CategorySecondListClick();
		mCategoryList2.setOnItemClickListener(twolistclick1);

		// A separate list is created for names and for ids so both can be indexed the same way.
		categoryList = new ArrayList<Map<String, Object>>();
		categorySubList = new ArrayList<String[]>();
		categorySubListId = new ArrayList<String[]>();
	}
	
	/**
	 * InitMenuSort sets up the price, table-count and sort buttons in their idle look. Smart sort,
	 * index 0, starts highlighted to match sortFlagIndex = 0.
	 */
	private void InitMenuSort() {
		txtMenuSort = (TextView) findViewById(R.id.txt_menu_sort);

		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuSort.setOnClickListener(mOnclickListener);

		mSubLayoutSort = (LinearLayout) findViewById(R.id.sort_sub_layout);
		price_0 = (RadioButton) findViewById(R.id.btn_0);
		// b3 is the idle background and a3 the selected one. The price_* and desk_* click cases in
		// onClick switch between them.
		price_0.setBackgroundResource(R.drawable.b3);
		price_0.setOnClickListener(this);
		price_1 = (RadioButton) findViewById(R.id.btn_1);
		price_1.setBackgroundResource(R.drawable.b3);
		price_1.setOnClickListener(this);
		price_2 = (RadioButton) findViewById(R.id.btn_2);
		price_2.setBackgroundResource(R.drawable.b3);
		price_2.setOnClickListener(this);
		price_3 = (RadioButton) findViewById(R.id.btn_3);
		price_3.setBackgroundResource(R.drawable.b3);
		price_3.setOnClickListener(this);
		desk_0 = (RadioButton) findViewById(R.id.btn_20);
		desk_0.setBackgroundResource(R.drawable.b3);
		desk_0.setOnClickListener(this);
		desk_1 = (RadioButton) findViewById(R.id.btn_21);
		desk_1.setBackgroundResource(R.drawable.b3);
		desk_1.setOnClickListener(this);
		desk_2 = (RadioButton) findViewById(R.id.btn_22);
		desk_2.setBackgroundResource(R.drawable.b3);
		desk_2.setOnClickListener(this);
		desk_3 = (RadioButton) findViewById(R.id.btn_23);
		desk_3.setBackgroundResource(R.drawable.b3);
		desk_3.setOnClickListener(this);

		// Five sort options. Their order matches the retSmartSort cases in the done handler.
		radioBtnSmart = new RadioButton[5];
		radioBtnSmart[0] = (RadioButton) findViewById(R.id.btn_30);
		// The first option starts highlighted to match sortFlagIndex = 0.
		radioBtnSmart[0].setTextColor(Color.rgb(255, 118, 102));
		radioBtnSmart[1] = (RadioButton) findViewById(R.id.btn_31);
		radioBtnSmart[2] = (RadioButton) findViewById(R.id.btn_32);
		radioBtnSmart[3] = (RadioButton) findViewById(R.id.btn_33);
		radioBtnSmart[4] = (RadioButton) findViewById(R.id.btn_34);

		// The keys are 0..4 in the same order as radioBtnSmart, so mapSmart.size() is 5.
		mapSmart = new HashMap<Integer, RadioButton>();
		for (int i = 0; i < radioBtnSmart.length; i++) {
			radioBtnSmart[i].setOnClickListener(this);
			mapSmart.put(i, radioBtnSmart[i]);
		}

		rlReset = (RelativeLayout) findViewById(R.id.reset_layout);
		rlReset.setOnClickListener(this);
		rlDone = (RelativeLayout) findViewById(R.id.done_layoutt);
		rlDone.setOnClickListener(this);
	}

	/**
	 * initCategorySecondAdapter shows one row of arryCategrySub in the second list. It builds a
	 * new adapter each time instead of swapping the data.
	 */
	private void initCategorySecondAdapter(String[] array) {
		categoryAdapter2 = new SearchMoreAdapter(this, array,
				R.layout.category_list2_item);
		mCategoryList2.setAdapter(categoryAdapter2);
		categoryAdapter2.notifyDataSetChanged();
	}
	
	/**
	 * A first-level tap only changes which sub-categories are shown. No filter field changes and
	 * the list is not reloaded.
	 */
	private class CategoryFirstListClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// arg2 indexes arryCategrySub directly, which works because that array runs in the
			// same order as categoryList.
			initCategorySecondAdapter(arryCategrySub[arg2]);

			categoryAdapter1.setSelectItem(arg2);
			categoryAdapter1.notifyDataSetChanged();

		}
	}

	/**
	 * A second-level tap applies the category filter. It closes the panel, sets both category ids
	 * and reloads the list.
	 */
	private class CategorySecondListClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			categoryAdapter2.setSelectItem(arg2);

			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_down_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtMenuCategory.setCompoundDrawables(null, null, drawable, null);
			txtMenuCategory.setTextColor(Color.rgb(119, 119, 119));

			// The first-level index comes from categoryAdapter1's selection, not from this click.
			// The two lists must stay in step through CategoryFirstListClick.
			int position = categoryAdapter1.getSelectItem();
			txtMenuCategory.setText(arryCategrySub[position][arg2]);
			mSubLayoutCategory.setVisibility(View.GONE);
			rllMaskLayer.setVisibility(View.GONE);
			MenuCategoryIsVisable = false;

			// The special-offer entry has an empty "ID_1". Categories with no sub-items give a
			// second id of "-1".
			retCategryId_1 = categoryList.get(position).get("ID_1").toString();
			// Both ids are set before the adapter is replaced, so the new request sees them.
			retCategryId_2 = arryCategrySubId[position][arg2];

			mAdapter = new PageListViewAdapter(HotelListActivity.this,
					new DemoPageReuqest(HotelListActivity.this));
			mListView.setAdapter(mAdapter);
		}
	}

	
	/**
	 * onKeyDown makes back close the first open panel, checking category, then area, then sort.
	 * Only with no panel open does it save the date and finish. It returns false for every key,
	 * including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closing a panel restores the down arrow, the grey header text and the hidden mask,
			// as in MenuDropDownOnclickListener.
			if (MenuCategoryIsVisable) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuCategory
						.setCompoundDrawables(null, null, drawable, null);
				txtMenuCategory.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutCategory.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuCategoryIsVisable = false;
			} else if (MenuAreaIsVisable) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutArea.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuAreaIsVisable = false;
			} else if (MenuSortIsVisable) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSort.setCompoundDrawables(null, null, drawable, null);
				txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutSort.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuSortIsVisable = false;
			} else {
				// 保存最后的日期，文字
				String tmpDate = txtTopMenu.getText().toString()
						.replace(".", "-");
				// The saved dash-form date is read again by onResume and by the date header click.
				SharedPreferences sp = getSharedPreferences("mydate", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("my_date", tmpDate);
				editor.commit();

				finish();// 消减当前Activty
			}
		}
		// Back is handled in the branches above, whatever this returns.
		return false;
	}

	/**
	 * onClick handles every view that uses the activity as its listener. Price, table and sort
	 * taps only change the index fields and how the buttons look. The done row turns those indices
	 * into ret* values and reloads the list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_top_menu:// 时间按钮，点击后设置时间
			// 选择的的时间
			// 读取预保存的日期
			SharedPreferences sp = getSharedPreferences("mydate", Context.MODE_PRIVATE);
			// A saved date takes priority over the header text when the popup opens.
			String myDateStr = sp.getString("my_date", "");
			// With no saved date and an empty header, no popup is shown.
			if (myDateStr.equalsIgnoreCase("")) {
				String tmpDateStr = txtTopMenu.getText().toString();
				if (!tmpDateStr.equalsIgnoreCase(""))
					popWin3.showPopupWindow3(tmpDateStr.replace("-", "."));
			} else {
				popWin3.showPopupWindow3(myDateStr.replace("-", "."));
			}
			break;
		case R.id.top_btn:
			// This scrolls the list back to its first row.
			setListViewPos(0);
			break;
		// Each price case sets one index and marks one button red. The table cases from btn_20 to
		// btn_23 follow the same pattern with deskFlagIndex.
		case R.id.btn_0:
			priceFlagIndex = 0;
			// 值显示红色
			price_0.setBackgroundResource(R.drawable.a3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);

			price_0.setTextColor(Color.rgb(255, 118, 102));
			price_1.setTextColor(Color.rgb(122,122,122));
			price_2.setTextColor(Color.rgb(122,122,122));
			price_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_1:
			priceFlagIndex = 1;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.a3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);

			price_0.setTextColor(Color.rgb(122,122,122));
			price_1.setTextColor(Color.rgb(255, 118, 102));
			price_2.setTextColor(Color.rgb(122,122,122));
			price_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_2:
			priceFlagIndex = 2;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.a3);
			price_3.setBackgroundResource(R.drawable.b3);

			price_0.setTextColor(Color.rgb(122,122,122));
			price_1.setTextColor(Color.rgb(122,122,122));
			price_2.setTextColor(Color.rgb(255, 118, 102));
			price_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_3:
			priceFlagIndex = 3;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.a3);

			price_0.setTextColor(Color.rgb(122,122,122));
			price_1.setTextColor(Color.rgb(122,122,122));
			price_2.setTextColor(Color.rgb(122,122,122));
			price_3.setTextColor(Color.rgb(255, 118, 102));
			break;
		// Reset restores only the buttons and indices. The ret* fields keep their old values until
		// done is tapped, which turns index -1 into empty price and table values.
		case R.id.reset_layout:
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);

			price_0.setTextColor(Color.rgb(122,122,122));
			price_1.setTextColor(Color.rgb(122,122,122));
			price_2.setTextColor(Color.rgb(122,122,122));
			price_3.setTextColor(Color.rgb(122,122,122));

			desk_0.setBackgroundResource(R.drawable.b3);
			desk_1.setBackgroundResource(R.drawable.b3);
			desk_2.setBackgroundResource(R.drawable.b3);
			desk_3.setBackgroundResource(R.drawable.b3);

			desk_0.setTextColor(Color.rgb(122,122,122));
			desk_1.setTextColor(Color.rgb(122,122,122));
			desk_2.setTextColor(Color.rgb(122,122,122));
			desk_3.setTextColor(Color.rgb(122,122,122));

			// Sort goes back to option 0 and stays checked, since index 0 is the default.
			radioBtnSmart[0].setChecked(true);
			radioBtnSmart[0].setTextColor(Color.rgb(255, 118, 102));

			// The loop starts at 1 because option 0 was just set.
			for (int i = 1; i < mapSmart.size(); i++) {
				mapSmart.get(i).setChecked(false);
				radioBtnSmart[i].setTextColor(Color.rgb(122, 122, 122));
			}

			priceFlagIndex = -1;
			deskFlagIndex = -1;
			sortFlagIndex = 0;
			break;
		// Done closes the sort panel and turns each index into ret* filter values, then reloads
		// the list.
		case R.id.done_layoutt:
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_down_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtMenuSort.setCompoundDrawables(null, null, drawable, null);
			txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
			mSubLayoutSort.setVisibility(View.GONE);
			rllMaskLayer.setVisibility(View.GONE);
			MenuSortIsVisable = false;

			// Price bands are 0–2000, 2001–3000 and 3001–4000. The top band runs from 4001 and
			// sends 0 as its upper value. With index -1 (nothing picked, or after reset)
			// retPriceLow and retPriceHig are cleared.
			switch (priceFlagIndex) {
			case 0:
				retPriceLow = "0";
				retPriceHig = "2000";
				break;
			case 1:
				retPriceLow = "2001";
				retPriceHig = "3000";
				break;
			case 2:
				retPriceLow = "3001";
				retPriceHig = "4000";
				break;
			case 3:
				retPriceLow = "4001";
				retPriceHig = "0";
				break;
			default:
				retPriceLow = "";
				retPriceHig = "";
				break;
			}

			// Table-count bands are 0–10, 11–20 and 21–30. The top band runs from 31 and sends 0
			// as its upper value. With index -1 retDeskLow and retDeskHig are cleared.
			switch (deskFlagIndex) {
			case 0:
				retDeskLow = "0";
				retDeskHig = "10";
				break;
			case 1:
				retDeskLow = "11";
				retDeskHig = "20";
				break;
			case 2:
				retDeskLow = "21";
				retDeskHig = "30";
				break;
			case 3:
				retDeskLow = "31";
				retDeskHig = "0";
				break;
			default:
				retDeskLow = "";
				retDeskHig = "";
				break;
			}

			// Sort has no -1 case. After a reset its index is 0, so retSmartSort becomes "0" and
			// the label goes back to the first option.
			switch (sortFlagIndex) {
			// Index 0 sends "0" where the other indices send named tokens.
			case 0:
				retSmartSort = "0";
				txtMenuSort.setText("智能排序");
				break;
			case 1:
				retSmartSort = "priceasc";
				txtMenuSort.setText("价格升序");
				break;
			case 2:
				retSmartSort = "pricedesc";
				txtMenuSort.setText("价格降序");
				break;
			case 3:
				retSmartSort = "zuoshuasc";
				txtMenuSort.setText("桌数升序");
				break;
			case 4:
				retSmartSort = "zuoshudesc";
				txtMenuSort.setText("桌数降序");
				break;
			default:
				break;
			}

			// This reloads with all three ret* groups set above.
			mAdapter = new PageListViewAdapter(this,
					new DemoPageReuqest(this));
			mListView.setAdapter(mAdapter);

			break;
		// btn_20 to btn_23 map to deskFlagIndex 0..3. The done handler turns these into
		// table-count bands.
		case R.id.btn_20:
			deskFlagIndex = 0;
			desk_0.setBackgroundResource(R.drawable.a3);
			desk_1.setBackgroundResource(R.drawable.b3);
			desk_2.setBackgroundResource(R.drawable.b3);
			desk_3.setBackgroundResource(R.drawable.b3);

			desk_0.setTextColor(Color.rgb(255, 118, 102));
			desk_1.setTextColor(Color.rgb(122,122,122));
			desk_2.setTextColor(Color.rgb(122,122,122));
			desk_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_21:
			deskFlagIndex = 1;
			desk_0.setBackgroundResource(R.drawable.b3);
			desk_1.setBackgroundResource(R.drawable.a3);
			desk_2.setBackgroundResource(R.drawable.b3);
			desk_3.setBackgroundResource(R.drawable.b3);

			desk_0.setTextColor(Color.rgb(122,122,122));
			desk_1.setTextColor(Color.rgb(255, 118, 102));
			desk_2.setTextColor(Color.rgb(122,122,122));
			desk_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_22:
			deskFlagIndex = 2;
			desk_0.setBackgroundResource(R.drawable.b3);
			desk_1.setBackgroundResource(R.drawable.b3);
			desk_2.setBackgroundResource(R.drawable.a3);
			desk_3.setBackgroundResource(R.drawable.b3);

			desk_0.setTextColor(Color.rgb(122,122,122));
			desk_1.setTextColor(Color.rgb(122,122,122));
			desk_2.setTextColor(Color.rgb(255, 118, 102));
			desk_3.setTextColor(Color.rgb(122,122,122));
			break;
		case R.id.btn_23:
			deskFlagIndex = 3;
			desk_0.setBackgroundResource(R.drawable.b3);
			desk_1.setBackgroundResource(R.drawable.b3);
			desk_2.setBackgroundResource(R.drawable.b3);
			desk_3.setBackgroundResource(R.drawable.a3);

			desk_0.setTextColor(Color.rgb(122,122,122));
			desk_1.setTextColor(Color.rgb(122,122,122));
			desk_2.setTextColor(Color.rgb(122,122,122));
			desk_3.setTextColor(Color.rgb(255, 118, 102));
			break;
		// All five sort buttons share one case. The loop below finds which one was tapped.
		case R.id.btn_30:
		case R.id.btn_31:
		case R.id.btn_32:
		case R.id.btn_33:
		case R.id.btn_34:
			// Exactly one button matches the tapped id. It becomes checked and red and its index
			// becomes sortFlagIndex. All others are unchecked and grey.
			for (int i = 0; i < mapSmart.size(); i++) {
				if (mapSmart.get(i).getId() == v.getId()) {
					mapSmart.get(i).setChecked(true);
					sortFlagIndex = i;
					// 添加高亮显示
					radioBtnSmart[i].setTextColor(Color.rgb(255, 118, 102));
				} else {
					mapSmart.get(i).setChecked(false);
					radioBtnSmart[i].setTextColor(Color.rgb(122, 122, 122));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * setListViewPos scrolls smoothly on API level 8 and above and jumps to the row on older
	 * versions.
	 */
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}

	/**
	 * initListView sets up paging and pull-to-refresh and the footer view. It also sets up the row
	 * tap that opens the detail screen.
	 */
	private void initListView() {
		mListView = (PageAndRefreshListView) findViewById(R.id.page_list);
		mListView.setPageDemandingEnable(true);
		mListView.setRefreshable(true);

		// The footer layout is inflated without a parent. Its tips label is set up by
		// UpDataBootomBarStatus.
		appendItemLine = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.appending_item_line, null);
		tvBootomTips = (TextView) appendItemLine.findViewById(R.id.bootom_tips);
		// This runs once, with the tag known at creation.
		UpDataBootomBarStatus();

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				Intent it = new Intent(HotelListActivity.this,
						HotelDetailActivity.class);
				// List positions count one row before the first adapter item, so tapping position
				// 3 reads adapter item 2. The detail screen gets the dotted header date.
				it.putExtra("HotelID",
						((PostHotelSrch) mAdapter.getItem(position - 1)).hotelID);
				it.putExtra("DATE", txtTopMenu.getText().toString());
				startActivity(it);
			}
		});

	}

	/**
	 * onResume runs after onCreate and after each return to this screen. It is where the list
	 * first loads and where it reloads, using the last saved date.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// 读取预保存的日期
		SharedPreferences sp = getSharedPreferences("mydate", Context.MODE_PRIVATE);
		// The date saved by back or the back arrow wins over the current header.
		String myDateStr = sp.getString("my_date", "");
		if (!myDateStr.equalsIgnoreCase("")) {
			txtTopMenu.setText(myDateStr.replace("-", "."));
			gCurDate = myDateStr.replace("-", ".");
		}
		// gCurDate is in dotted form. After this, retDate holds a value like "Y.3.5" instead of
		// "Y-3-5".
		retDate = gCurDate;
		// Every resume replaces the adapter, so the list restarts from its first page.
		mAdapter = new PageListViewAdapter(this, new DemoPageReuqest(this));
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * InitFilterMenuData posts once for the filter data. It fills the area grid from "quan_list"
	 * and the two category levels from "bcate_list". It adds one extra first-level entry when
	 * "tehui_tag_list" is a non-empty object.
	 */
	private void InitFilterMenuData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// The request is a POST with no parameters. All options are in the query string.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=merchantlist&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Other success codes are ignored, which leaves the menus empty.
				if (statusCode == 200) {
					// The body is decoded with the platform default charset.
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// A JSONException at any step ends parsing. Items added before it stay, so
						// the area grid can be filled while the category lists are not.
						JSONArray jsonAreaArray = jsonObject
								.getJSONArray("quan_list");
						int itemAreaNums = jsonAreaArray.length();
						for (int i = 0; i < itemAreaNums; i++) {
							JSONObject jsonItemsObject = jsonAreaArray
									.getJSONObject(i);
							String item_AreaId = jsonItemsObject.getString("id");
							String item_AreaName = jsonItemsObject
									.getString("name");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("area_id", item_AreaId);
							map.put("text", item_AreaName);
							// The items are added to the same list the grid click handler reads.
							area_data_list.add(map);
						}

						// A new adapter is built over area_data_list after all areas are added.
						area_adapter = new AreaSimpleAdapter(
								HotelListActivity.this, area_data_list);
						mAreaGridView.setAdapter(area_adapter);

						JSONArray jsonCateArray = jsonObject
								.getJSONArray("bcate_list");
						int itemCateNums = jsonCateArray.length();
						for (int i = 0; i < itemCateNums; i++) {
							JSONObject jsonItemsObject = jsonCateArray
									.getJSONObject(i);
							String item_categy_Id = jsonItemsObject.getString("id");
							String item_categy_Name = jsonItemsObject
									.getString("name");

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("ID_1", item_categy_Id);
							map.put("txt", item_categy_Name);
							categoryList.add(map);

							// Each first-level item must carry a "bcate_type" array, or parsing
							// stops here.
							JSONArray jsonSubArray = jsonItemsObject
									.getJSONArray("bcate_type");
							int itemCateSubNums = jsonSubArray.length();

							// Items with sub-entries get arrays of matching length for names and
							// ids.
							if (itemCateSubNums > 0) {
								String[] category_tmp_array = new String[itemCateSubNums];
								String[] category_tmp_array_id = new String[itemCateSubNums];
								for (int j = 0; j < itemCateSubNums; j++) {
									JSONObject jsonSubItemsObject = jsonSubArray
											.getJSONObject(j);
									String item_categy_subId = jsonSubItemsObject
											.getString("id");
									String item_categy_subName = jsonSubItemsObject
											.getString("name");
									category_tmp_array[j] = item_categy_subName;
									category_tmp_array_id[j] = item_categy_subId;
								}
								categorySubList.add(category_tmp_array);
								categorySubListId.add(category_tmp_array_id);
							} else {
								// An empty sub-list gets one placeholder row with id "-1". This
								// keeps every first-level index valid in arryCategrySub.
								String[] category_tmp_array = new String[1];
								String[] category_tmp_array_id = new String[1];
								category_tmp_array[0] = "无";
								category_tmp_array_id[0] = "-1";
								categorySubList.add(category_tmp_array);
								categorySubListId.add(category_tmp_array_id);
							}
						}

						// A missing or null "tehui_tag_list" adds nothing. An empty object also
						// adds nothing.
						if (!jsonObject.isNull("tehui_tag_list")) {
							JSONObject jsonTehuiObject = jsonObject
									.getJSONObject("tehui_tag_list");
							if (jsonTehuiObject.length() > 0) {
								String item_categy_Id = "";
								String item_categy_Name = "特惠酒店";
								Map<String, Object> map = new HashMap<String, Object>();
								// This entry has an empty first-level id, so choosing it sends ""
								// as retCategryId_1.
								map.put("ID_1", item_categy_Id);
								map.put("txt", item_categy_Name);
								categoryList.add(map);

								List<String> category_tmp_arrayList = new ArrayList<String>();
								List<String> category_tmp_arrayIdList = new ArrayList<String>();
								// Sub-items follow the key order of the JSON object, and each
								// value must have "name" and "id".
								Iterator<?> it = jsonTehuiObject.keys();
								while (it.hasNext()) {
									String key = (String) it.next();
									JSONObject jsonSubObject = jsonTehuiObject
											.getJSONObject(key);
									String category_item_array2 = jsonSubObject
											.getString("name");
									category_tmp_arrayList
											.add(category_item_array2);
									String category_item_id2 = jsonSubObject
											.getString("id");
									category_tmp_arrayIdList
											.add(category_item_id2);
								}
								// The name and id lists are filled together, so both arrays have
								// the same length.
								String[] category_tmp_array2 = new String[category_tmp_arrayList
										.size()];
								String[] category_tmp_array_id2 = new String[category_tmp_arrayIdList
										.size()];
								for (int i = 0; i < category_tmp_arrayList
										.size(); i++) {
									category_tmp_array2[i] = category_tmp_arrayList
											.get(i);
									category_tmp_array_id2[i] = category_tmp_arrayIdList
											.get(i);
								}
								categorySubList.add(category_tmp_array2);
								categorySubListId.add(category_tmp_array_id2);
							}
						}

						categoryAdapter1 = new SearchMainAdapter(
								HotelListActivity.this, categoryList,
								R.layout.category_list1_item, false);
						// Row 0 is selected so that the second list shown below matches it.
						categoryAdapter1.setSelectItem(0);
						mCategoryList1.setAdapter(categoryAdapter1);

						// toArray with a zero-sized array gives a String[][] whose rows are the
						// stored arrays.
						arryCategrySubId = (String[][]) categorySubListId
								.toArray(new String[0][0]);
						arryCategrySub = (String[][]) categorySubList
								.toArray(new String[0][0]);

						// the server may return no categories at all
						if (arryCategrySub.length > 0)
							initCategorySecondAdapter(arryCategrySub[0]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// On failure the menus stay empty, and they are not retried while this activity
				// lives.
				error.printStackTrace();

			}
		});
	}
	
	/**
	 * UpDataBootomBarStatus sets the footer label for the tag state. With a tag, the label is
	 * clickable and clears the tag filter. Without one, it is a plain end-of-list notice.
	 */
	public void UpDataBootomBarStatus() {
		if (retTagId != null && !retTagId.equalsIgnoreCase("")) {
			tvBootomTips.setTextColor(Color.rgb(255, 118, 102));
			tvBootomTips.setBackgroundResource(R.drawable.textview_border);
			tvBootomTips.setText("查看全部商家");

			// The listener is set up only while a tag is active.
			tvBootomTips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the tag before replacing the adapter makes the new request cover
					// all venues. The footer style is not updated here.
					retTagId = "";
					mAdapter = new PageListViewAdapter(HotelListActivity.this,
							new DemoPageReuqest(HotelListActivity.this));
					mListView.setAdapter(mAdapter);
				}
			});
		} else {
			tvBootomTips.setTextColor(Color.rgb(121, 121, 121));
			tvBootomTips.setBackgroundResource(R.drawable.textview_border_1);
			tvBootomTips.setText("已经到底啦!");
			// This stops taps in the no-tag state. A listener set earlier stays attached.
			tvBootomTips.setClickable(false);
		}
	}

	/**
	 * One instance of this listener is built for each header, and all of them share this logic.
	 * The tapped header toggles its panel. Each other header has its panel closed and its arrow
	 * reset, which leaves at most one panel open. The mask is hidden only when the tapped panel
	 * closes, so switching panels keeps it visible.
	 */
	private class MenuDropDownOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Drawable drawable;
			int mID = v.getId();
			// The area header opens red with an up arrow, or closes grey with a down arrow. The
			// category and sort blocks below follow the same pattern.
			if (mID == R.id.txt_menu_area) {
				if (MenuAreaIsVisable == false) {
					txtMenuArea.setTextColor(Color.rgb(255, 118, 102));
					txtMenuCategory.setTextColor(Color.rgb(119, 119, 119));
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutArea.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuAreaIsVisable = true;
				} else {
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(
							R.drawable.icon_down_2);
					mSubLayoutArea.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuAreaIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
			} else {
				// The mask is not touched for a panel closed this way.
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutArea.setVisibility(View.GONE);
				MenuAreaIsVisable = false;
			}

			// 分类选择
			if (mID == R.id.txt_menu_category) {
				if (MenuCategoryIsVisable == false) {
					txtMenuCategory.setTextColor(Color.rgb(255, 118, 102));
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutCategory.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					// The second category list is refreshed on opening if the data has loaded.
					if (categoryAdapter2 != null)
						categoryAdapter2.notifyDataSetChanged();
					MenuCategoryIsVisable = true;
				} else {
					txtMenuCategory.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(
							R.drawable.icon_down_2);
					mSubLayoutCategory.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuCategoryIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuCategory.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuCategory.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutCategory.setVisibility(View.GONE);
				MenuCategoryIsVisable = false;
			}

			// The sort panel shows the button state from onClick. Closing it from here does not
			// apply changes; only the done row does.
			if (mID == R.id.txt_menu_sort) {
				if (MenuSortIsVisable == false) {
					txtMenuSort.setTextColor(Color.rgb(255, 118, 102));
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					txtMenuCategory.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutSort.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuSortIsVisable = true;
				} else {
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(
							R.drawable.icon_down_2);
					mSubLayoutSort.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuSortIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSort.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSort.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutSort.setVisibility(View.GONE);
				MenuSortIsVisable = false;
			}
		}
	}
}
