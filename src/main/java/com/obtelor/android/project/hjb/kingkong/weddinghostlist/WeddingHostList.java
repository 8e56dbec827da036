/*
 * Shows a paged, refreshable list of wedding service providers for one role code (titles for codes
 * 1 to 4: host, photographer, videographer, makeup artist), and lets the user narrow it by area,
 * skill, price, experience, sort order, a schedule date or search text. onCreate reads the intent,
 * builds three dropdown filter panels and the list, and, when the network flag is set, fetches the
 * filter options from the server to fill them. Every filter change writes the public ret* fields
 * and flagTypeOfSearch, then replaces the list adapter with a new WeddingPageListViewAdapter
 * wrapping a new WedingDataPageReuqest that is handed this activity. The chosen date is kept in
 * the "mydate" preferences as yyyy-MM-dd, shown with dots, written back on leaving and reapplied
 * in onResume. Tapping a row first posts a view-count update and opens the detail screen only when
 * the server answers status "1".
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlist;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Lunar;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.king.refresh.widget.PageAndRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Is its own click listener for the top date bar, the back-to-top button, the price and experience
 * buttons, the five sort buttons and the reset and done areas of the sort panel; the three
 * dropdown titles use MenuDropDownOnclickListener instead.
 */
public class WeddingHostList extends Activity implements OnClickListener {
	private LinearLayout llTopMenu;

	ImageView imageSrch;

	private TextView txtMenuArea;
	private TextView txtMenuSkill;
	private TextView txtMenuSort;
	private LinearLayout mSubLayoutArea;
	private GridView mAreaGridView;
	/**
	 * Each of the three *IsVisable flags mirrors whether its panel is shown; the dropdown listener
	 * keeps at most one of them true, and onKeyDown checks them so back closes a panel instead of
	 * leaving the screen.
	 */
	private boolean MenuAreaIsVisable = false;

	private LinearLayout mSubLayoutSkill;
	private ListView mSkillList;
	private SkillMoreAdapter skillAdapter = null;
	private boolean MenuSkillIsVisable = false;

	private LinearLayout mSubLayoutSort;
	private boolean MenuSortIsVisable = false;

	private TextView subTitlePrice;
	private TextView subTitleYear;

	private RelativeLayout rlReset;
	private RelativeLayout rlDone;

	private WeddingAreaSimpleAdapter area_adapter;
	/**
	 * Area and skill lists start with an unlimited entry whose id is empty, so a grid or list
	 * position indexes them directly; the price and year lists hold only server entries, so button
	 * index n reads entry n - 1.
	 */
	private List<Map<String, Object>> area_data_list;
	private List<Map<String, Object>> price_data_list;
	private List<Map<String, Object>> year_data_list;
	private List<Map<String, Object>> jineng_data_list;

	public PageAndRefreshListView mListView;
	private Button toTopBtn;
	/**
	 * Maps keys 0 to 4 to the same buttons as radioBtnSmart, so its size is 5 and its keys line up
	 * with sortFlagIndex.
	 */
	private Map<Integer, RadioButton> mapSmart;

	public TextView txtTopMenu;
	public TextView txtNongLi;

	private String gTitle;
	private String gMobile;
	private String gPwd;
	/**
	 * Dotted form of the stored schedule date, set only in onResume when a date is stored; until
	 * then it is null, and onNewIntent copies it into retScheduleDate as it is.
	 */
	private String gCurDate;
	private String gCurNongLi;

	private RadioButton[] radioBtnSmart;

	RadioButton price_0;
	RadioButton price_1;
	RadioButton price_2;
	RadioButton price_3;
	RadioButton price_4;
	RadioButton price_5;
	RadioButton year_0;
	RadioButton year_1;
	RadioButton year_2;
	RadioButton year_3;
	LinearLayout appendItemLine;
	TextView tvBootomTips;
	PopupWindowDateSelect popDateSelect;
	int roleFlag;
	RelativeLayout rllMaskLayer;
	TextView txtSkill;
	public TextView txtTips;
	public WeddingPageListViewAdapter mAdapter;
	/**
	 * priceFlagIndex and yearFlagIndex hold the highlighted button (0 = unlimited) until done
	 * applies them; -1 means no button pressed since start or reset, which leaves the matching ret
	 * id unchanged. sortFlagIndex runs 0 to 4 and starts at 0, the default order.
	 */
	int priceFlagIndex = -1;
	int yearFlagIndex = -1;
	int sortFlagIndex = 0;

	/**
	 * Filter values the list request is handed through this activity; an empty string means no
	 * filter. retTagID and retRoleType come from the launching intent, the rest from the menus,
	 * the date or a search.
	 */
	public String retTagID = "";
	public String retRoleType = "";
	public String retScheduleDate = "";
	public String retHotelAndStreetName = "";
	public String retAreaId = "";
	public String retSkillID = "";
	public String retPriceID = "";
	public String retYearID = "";
	public String retSmartSort = "";

	/**
	 * Receiver and filter for connectivity broadcasts, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	/**
	 * Which input last triggered a reload: 0 after view all, 1 after an area pick, 2 after a skill
	 * pick, 3 after the sort panel's done, 4 after a date or search text arrives. Only the latest
	 * value is kept.
	 */
	public int flagTypeOfSearch = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedding_host_list);

		SharedPreferences sp_user = getSharedPreferences("myuser",
				Context.MODE_PRIVATE);
		gMobile = sp_user.getString("my_mobile", "");
		gPwd = sp_user.getString("my_password", "");

		/** 注册网络变化广播 */
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; without that call the receiver would leak
		// when this activity goes away.
		registerReceiver(mReceiver, mFilter);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The top bar shows either the placeholder ending in 档期查询 or a dotted date; only a
				// date is saved, turned back into the dashed form that onResume parses.
				String tmpDate = txtTopMenu.getText().toString();
				if (!tmpDate.contains("档期查询")) {
					tmpDate = tmpDate.replace(".", "-");

					SharedPreferences sp = getSharedPreferences("mydate",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("my_date", tmpDate);
					editor.commit();
				}
				WeddingHostList.this.finish();
			}
		});
		// InitTopAndFilterMenu must run first: it sets gTitle and retTagID, which InitMenuSort and
		// UpDataBootomBarStatus inside initListView read.
		InitTopAndFilterMenu();
		initListView();

	}

	private void InitTopAndFilterMenu() {
		Intent intent = getIntent();

		/** 获取intent信息 */
		Boolean isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		// A search launch keeps the typed text as the hotel or street filter and marks the search
		// as type 4; any other launch clears the text filter.
		if (isfromsearch) {
			String tmpSearchTxt = intent.getStringExtra("searchtxt");
			retHotelAndStreetName = tmpSearchTxt;
			flagTypeOfSearch = 4;
		} else {
			retHotelAndStreetName = "";
		}
		// Both extras must be present, because retTagID and retRoleType are later used with
		// equalsIgnoreCase, which throws on null. gTitle is set only for role codes 1 to 4.
		retTagID = intent.getStringExtra("tag_id");
		retRoleType = intent.getStringExtra("role_type");
		if (retRoleType.equalsIgnoreCase("1")) {
			gTitle = "主持人";
		} else if (retRoleType.equalsIgnoreCase("2")) {
			gTitle = "摄影师";
		} else if (retRoleType.equalsIgnoreCase("3")) {
			gTitle = "摄像师";
		} else if (retRoleType.equalsIgnoreCase("4")) {
			gTitle = "化妆师";
		}
		String strFilterMenu = intent.getStringExtra("filter_menu");

		rllMaskLayer = (RelativeLayout) findViewById(R.id.rll_mask_layer);

		llTopMenu = (LinearLayout) findViewById(R.id.llayout_top_menu);
		// A tap on the top bar reaches onClick, which opens the date popup.
		llTopMenu.setOnClickListener(this);

		// txt_top_menu
		txtTopMenu = (TextView) findViewById(R.id.txt_top_menu);
		txtNongLi = (TextView) findViewById(R.id.txt_nongli);

		imageSrch = (ImageView) findViewById(R.id.imgSearch);
		imageSrch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WeddingHostList.this,
						ShowSearchActivity.class);

				// SearchTag is one above the role code, 2 to 5 for codes 1 to 4; for any other
				// code no SearchTag is added to the intent.
				if (retRoleType.equalsIgnoreCase("1")) {
					gTitle = "主持人";
					intent.putExtra("SearchTag", 2);
				} else if (retRoleType.equalsIgnoreCase("2")) {
					gTitle = "摄影师";
					intent.putExtra("SearchTag", 3);
				} else if (retRoleType.equalsIgnoreCase("3")) {
					gTitle = "摄像师";
					intent.putExtra("SearchTag", 4);
				} else if (retRoleType.equalsIgnoreCase("4")) {
					gTitle = "化妆师";
					intent.putExtra("SearchTag", 5);
				}
				startActivity(intent);
			}
		});

		txtSkill = (TextView) findViewById(R.id.txt_menu_skill);
		// The skill title starts as the filter_menu text passed by the caller, before any skill is
		// picked.
		txtSkill.setText(strFilterMenu);
		InitMenuArea();

		InitMenuSkillView();
		InitMenuSort();

		// Filter options are fetched only if the network flag is set right now; InitFilterMenuData
		// has no other caller in this class, so otherwise the area grid and skill list get no
		// adapter.
		if (NetReceiver.isConected) {
			InitFilterMenuData();
		}

		txtTips = (TextView) findViewById(R.id.txtTips);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);

		// The popup is created once here and reused each time the top bar is tapped.
		popDateSelect = new PopupWindowDateSelect(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);

		// 读取当前档期查询日期
		String myDateStr;
		SharedPreferences sp = getSharedPreferences("mydate", MODE_PRIVATE);
		myDateStr = sp.getString("my_date", "");

		// A stored date switches the list to date search (type 4) and reloads it; this also runs
		// on the first resume after onCreate, so a date kept from an earlier visit makes the list
		// load a second time.
		if (!myDateStr.equalsIgnoreCase("")) {
			txtTopMenu.setText(myDateStr.replace("-", "."));
			gCurDate = myDateStr.replace("-", ".");

			try {
				// The stored value must be yyyy-MM-dd; if parsing fails the lunar text is left as
				// it was, but the dotted date is still shown and used as the filter.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(myDateStr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				Lunar tt = new Lunar(calendar);
				// The lunar text is the cyclical year name, then 年, then Lunar's own toString.
				gCurNongLi = tt.cyclical() + "年 " + tt.toString();
				txtNongLi.setText(gCurNongLi);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			flagTypeOfSearch = 4;
			// retScheduleDate receives the dotted form (yyyy.MM.dd), not the dashed form that is
			// stored.
			retScheduleDate = gCurDate;

			// 重新构造下拉滚动监听事件和重新从后台拉数据
			mAdapter = new WeddingPageListViewAdapter(WeddingHostList.this,
					new WedingDataPageReuqest(WeddingHostList.this));
			mListView.setAdapter(mAdapter);
		} else {
			// Without a stored date the bar shows the role title plus the placeholder, which both
			// back handlers recognise so nothing is saved.
			txtTopMenu.setText(gTitle + "档期查询");
			txtNongLi.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void setListViewPos(int pos) {
		// smoothScrollToPosition exists from FROYO (API 8) on; older systems jump straight to the
		// row with setSelection.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}

	private void InitMenuArea() {
		txtMenuArea = (TextView) findViewById(R.id.txt_menu_area);
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuArea.setOnClickListener(mOnclickListener);

		mSubLayoutArea = (LinearLayout) findViewById(R.id.area_sub_layout);
		mAreaGridView = (GridView) findViewById(R.id.area_sub_gridview);

		// A fully transparent selector, so only the backgrounds set in the click handler mark the
		// chosen area.
		mAreaGridView.setSelector(new ColorDrawable(0));
		area_data_list = new ArrayList<Map<String, Object>>();

		// Entry 0 is the unlimited choice with an empty area_id; InitFilterMenuData appends server
		// areas after it, so a grid position equals its list index.
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("area_id", "");
		map0.put("text", "不限");
		area_data_list.add(map0);

		mAreaGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getChildAt indexes only the visible children, so the clicked one is found by
				// subtracting the first visible position: with first visible 4 and position 6,
				// child 2 is highlighted and the others get the plain background. Indexes past the
				// visible children return null and are skipped.
				for (int i = 0; i < parent.getCount(); i++) {
					View v = parent.getChildAt(i);
					if (position - parent.getFirstVisiblePosition() == i) {
						view.setBackgroundResource(R.drawable.a6);
						((TextView) view.findViewById(R.id.text))
								.setTextColor(Color.rgb(255, 118, 102));
					} else if (v != null) {
						v.setBackgroundResource(R.drawable.b6);
						((TextView) v.findViewById(R.id.text))
								.setTextColor(Color.rgb(121, 121, 121));
					}
				}
				// Closing after a pick: the title goes back to the down arrow and grey text, the
				// panel and mask are hidden and the flag cleared, so the next title tap opens it
				// again.
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				txtMenuArea.setTextColor(Color.rgb(119, 119, 119));

				txtMenuArea.setText(area_data_list.get(position).get("text")
						.toString());
				mSubLayoutArea.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuAreaIsVisable = false;

				// Only retAreaId changes here; the other filter fields keep their values for the
				// reload below.
				flagTypeOfSearch = 1;
				retAreaId = area_data_list.get(position).get("area_id")
						.toString();
				// 重新构造下拉滚动监听事件和重新从后台拉数据
				mAdapter = new WeddingPageListViewAdapter(
						WeddingHostList.this, new WedingDataPageReuqest(
								WeddingHostList.this));
				mListView.setAdapter(mAdapter);

			}
		});
	}

	private void InitMenuSkillView() {
		txtMenuSkill = (TextView) findViewById(R.id.txt_menu_skill);
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuSkill.setOnClickListener(mOnclickListener);

		mSubLayoutSkill = (LinearLayout) findViewById(R.id.skill_sub_layout);
		mSkillList = (ListView) findViewById(R.id.skill_list);
		jineng_data_list = new ArrayList<Map<String, Object>>();
		// Same scheme as the area list: entry 0 is unlimited with an empty skill_id, matching
		// jinengArr[0] in InitFilterMenuData, so the clicked position indexes both.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("skill_id", "");
		map.put("jineng", "不限");
		jineng_data_list.add(map);

		mSkillList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// setSelectItem marks the clicked row, and the notifyDataSetChanged below redraws
				// the list with it.
				skillAdapter.setSelectItem(position);
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSkill.setCompoundDrawables(null, null, drawable, null);
				txtMenuSkill.setTextColor(Color.rgb(119, 119, 119));

				txtMenuSkill.setText(jineng_data_list.get(position)
						.get("jineng").toString());
				mSubLayoutSkill.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuSkillIsVisable = false;
				skillAdapter.notifyDataSetChanged();

				// Only retSkillID changes here; area, price, year, sort and date filters stay as
				// they were.
				flagTypeOfSearch = 2;
				retSkillID = jineng_data_list.get(position).get("skill_id")
						.toString();
				// 重新构造下拉滚动监听事件和重新从后台拉数据
				mAdapter = new WeddingPageListViewAdapter(
						WeddingHostList.this, new WedingDataPageReuqest(
								WeddingHostList.this));
				mListView.setAdapter(mAdapter);
			}
		});
	}

	private void InitMenuSort() {
		txtMenuSort = (TextView) findViewById(R.id.txt_menu_sort);
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuSort.setOnClickListener(mOnclickListener);
		mSubLayoutSort = (LinearLayout) findViewById(R.id.sort_sub_layout);

		// gTitle must already be set, which InitTopAndFilterMenu does before calling this; the two
		// section titles become the role plus 价格 (price) and the role plus 经验 (experience).
		String strRole = gTitle;

		subTitlePrice = (TextView) findViewById(R.id.title_price);
		subTitlePrice.setText(strRole + "价格");

		subTitleYear = (TextView) findViewById(R.id.title_year);
		subTitleYear.setText(strRole + "经验");

		// 价格
		price_0 = (RadioButton) findViewById(R.id.btn_0);
		price_0.setText("不限");
		price_0.setBackgroundResource(R.drawable.a3);
		price_0.setTextColor(Color.rgb(255, 118, 102));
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
		// price_4 and price_5 are bound to btn_5 and btn_6; onClick maps those ids to indexes 4
		// and 5.
		price_4 = (RadioButton) findViewById(R.id.btn_5);
		price_4.setBackgroundResource(R.drawable.b3);
		price_4.setOnClickListener(this);
		price_5 = (RadioButton) findViewById(R.id.btn_6);
		price_5.setBackgroundResource(R.drawable.b3);
		price_5.setOnClickListener(this);

		// 经验
		year_0 = (RadioButton) findViewById(R.id.btn_20);
		year_0.setText("不限");
		year_0.setBackgroundResource(R.drawable.a3);
		year_0.setTextColor(Color.rgb(255, 118, 102));
		year_0.setOnClickListener(this);
		year_1 = (RadioButton) findViewById(R.id.btn_21);
		year_1.setBackgroundResource(R.drawable.b3);
		year_1.setOnClickListener(this);
		year_2 = (RadioButton) findViewById(R.id.btn_22);
		year_2.setBackgroundResource(R.drawable.b3);
		year_2.setOnClickListener(this);
		year_3 = (RadioButton) findViewById(R.id.btn_23);
		year_3.setBackgroundResource(R.drawable.b3);
		year_3.setOnClickListener(this);

		// 智能排序
		radioBtnSmart = new RadioButton[5];
		radioBtnSmart[0] = (RadioButton) findViewById(R.id.btn_30);
		radioBtnSmart[0].setTextColor(Color.rgb(255, 118, 102));
		radioBtnSmart[1] = (RadioButton) findViewById(R.id.btn_31);
		radioBtnSmart[2] = (RadioButton) findViewById(R.id.btn_32);
		radioBtnSmart[3] = (RadioButton) findViewById(R.id.btn_33);
		radioBtnSmart[4] = (RadioButton) findViewById(R.id.btn_34);

		mapSmart = new HashMap<Integer, RadioButton>();
		for (int i = 0; i < radioBtnSmart.length; i++) {
			radioBtnSmart[i].setOnClickListener(this);
			mapSmart.put(i, radioBtnSmart[i]);
		}

		rlReset = (RelativeLayout) findViewById(R.id.reset_layout);
		rlReset.setOnClickListener(this);
		rlDone = (RelativeLayout) findViewById(R.id.done_layoutt);
		rlDone.setOnClickListener(this);

		// Filled by InitFilterMenuData; while they are empty, done leaves retPriceID and retYearID
		// unchanged for any index above 0.
		price_data_list = new ArrayList<Map<String, Object>>();
		year_data_list = new ArrayList<Map<String, Object>>();
	}

	private void initListView() {

		mListView = (PageAndRefreshListView) findViewById(R.id.page_list);
		// Paging on demand and pull-to-refresh are both switched on before the first adapter is
		// set.
		mListView.setPageDemandingEnable(true);
		mListView.setRefreshable(true);

		// Every reload in this class follows this pattern: set the filter fields, then build a new
		// WeddingPageListViewAdapter around a new WedingDataPageReuqest given this activity and
		// set it on the list.
		mAdapter = new WeddingPageListViewAdapter(WeddingHostList.this,
				new WedingDataPageReuqest(WeddingHostList.this));
		mListView.setAdapter(mAdapter);

		// Inflated without a parent; UpDataBootomBarStatus sets its tip text and click behaviour
		// from retTagID.
		appendItemLine = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.appending_item_line, null);
		tvBootomTips = (TextView) appendItemLine
				.findViewById(R.id.bootom_tips);
		UpDataBootomBarStatus();

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter item is read at the clicked position minus one; its hotelID goes to
				// UpdateViewCount, which opens the detail screen only after the count update
				// succeeds.
				PostWeddingSrch items = (PostWeddingSrch) mAdapter
						.getItem(position - 1);
				UpdateViewCount(items.hotelID);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_top_menu:
			// 显示popupWindow
			String myDateStr;
			// The popup opens at the stored date, or at today when none is stored; today's parts
			// are not zero-padded, so month 3 and day 7 end the text with .3.7.
			SharedPreferences sp = getSharedPreferences("mydate", MODE_PRIVATE);
			myDateStr = sp.getString("my_date", "");
			if (myDateStr.equalsIgnoreCase("")) {
				Calendar curDate = Calendar.getInstance();
				int mYear = curDate.get(Calendar.YEAR);
				int mMonth = curDate.get(Calendar.MONTH) + 1;
				int mDay = curDate.get(Calendar.DAY_OF_MONTH);

				String tmpDateStr = mYear + "-" + mMonth + "-" + mDay;
				popDateSelect.showPopupWindowDate(tmpDateStr.replace("-", "."));
			} else {
				popDateSelect.showPopupWindowDate(myDateStr.replace("-", "."));
			}
			break;
		case R.id.top_btn:
			setListViewPos(0);
			break;
		case R.id.btn_0:
			// Each price button records its index and repaints all six, the chosen one in the
			// highlight colour; nothing is applied to the list until done is tapped.
			priceFlagIndex = 0;
			price_0.setBackgroundResource(R.drawable.a3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(255, 118, 102));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_1:
			priceFlagIndex = 1;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.a3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(122, 122, 122));
			price_1.setTextColor(Color.rgb(255, 118, 102));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_2:
			priceFlagIndex = 2;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.a3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(122, 122, 122));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(255, 118, 102));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_3:
			priceFlagIndex = 3;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.a3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(122, 122, 122));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(255, 118, 102));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_5:
			priceFlagIndex = 4;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.a3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(122, 122, 122));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(255, 118, 102));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_6:
			priceFlagIndex = 5;
			price_0.setBackgroundResource(R.drawable.b3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.a3);
			price_0.setTextColor(Color.rgb(122, 122, 122));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(255, 118, 102));
			break;
		case R.id.reset_layout:
			// Reset restores the default highlights and clears the price, year and sort values,
			// but the list reloads only when done is tapped.
			price_0.setBackgroundResource(R.drawable.a3);
			price_1.setBackgroundResource(R.drawable.b3);
			price_2.setBackgroundResource(R.drawable.b3);
			price_3.setBackgroundResource(R.drawable.b3);
			price_4.setBackgroundResource(R.drawable.b3);
			price_5.setBackgroundResource(R.drawable.b3);
			price_0.setTextColor(Color.rgb(255, 118, 102));
			price_1.setTextColor(Color.rgb(122, 122, 122));
			price_2.setTextColor(Color.rgb(122, 122, 122));
			price_3.setTextColor(Color.rgb(122, 122, 122));
			price_4.setTextColor(Color.rgb(122, 122, 122));
			price_5.setTextColor(Color.rgb(122, 122, 122));
			year_0.setBackgroundResource(R.drawable.a3);
			year_1.setBackgroundResource(R.drawable.b3);
			year_2.setBackgroundResource(R.drawable.b3);
			year_3.setBackgroundResource(R.drawable.b3);
			year_0.setTextColor(Color.rgb(255, 118, 102));
			year_1.setTextColor(Color.rgb(122, 122, 122));
			year_2.setTextColor(Color.rgb(122, 122, 122));
			year_3.setTextColor(Color.rgb(122, 122, 122));
			// 重置智能排序
			radioBtnSmart[0].setChecked(true);
			radioBtnSmart[0].setTextColor(Color.rgb(255, 118, 102));
			for (int i = 1; i < mapSmart.size(); i++) {
				mapSmart.get(i).setChecked(false);
				radioBtnSmart[i].setTextColor(Color.rgb(122, 122, 122));
			}

			retPriceID = "";
			retYearID = "";
			retSmartSort = "";

			// -1 makes done skip both id switches, keeping the empty ids set just above;
			// sortFlagIndex 0 makes done apply the default order.
			priceFlagIndex = -1;
			yearFlagIndex = -1;
			sortFlagIndex = 0;
			break;
		case R.id.done_layoutt:
			Drawable drawable;
			drawable = getResources().getDrawable(R.drawable.icon_down_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtMenuSort.setCompoundDrawables(null, null, drawable, null);
			txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
			mSubLayoutSort.setVisibility(View.GONE);
			rllMaskLayer.setVisibility(View.GONE);
			MenuSortIsVisable = false;

			// Done closes the panel the same way the other menus close, marks the search as type
			// 3, then applies the pending price, year and sort choices.
			flagTypeOfSearch = 3;
			// Index 1 to 5 maps to price_data_list entry 0 to 4, which InitFilterMenuData fills in
			// ascending id order. For example, ids {3,1,2} are stored as "1","2","3", so index 2
			// picks get(1), which is "2". An index beyond the loaded entries leaves retPriceID
			// as it is.
			switch (priceFlagIndex <= price_data_list.size() ? priceFlagIndex : -1) {
			case 0:
				retPriceID = "";
				break;
			case 1:
				retPriceID = price_data_list.get(0).get("price_id").toString();
				break;
			case 2:
				retPriceID = price_data_list.get(1).get("price_id").toString();
				break;
			case 3:
				retPriceID = price_data_list.get(2).get("price_id").toString();
				break;
			case 4:
				retPriceID = price_data_list.get(3).get("price_id").toString();
				break;
			case 5:
				retPriceID = price_data_list.get(4).get("price_id").toString();
				break;
			default:
				break;
			}

			// Same scheme with four buttons: 0 clears the id, index 1 to 3 reads year entry 0 to
			// 2, and an index above the loaded count or -1 keeps the current id; with two loaded
			// entries, index 3 fails 3 <= 2 and retYearID is kept.
			switch (yearFlagIndex <= year_data_list.size() ? yearFlagIndex : -1) {
			case 0:
				retYearID = "";
				break;
			case 1:
				retYearID = year_data_list.get(0).get("year_id").toString();
				break;
			case 2:
				retYearID = year_data_list.get(1).get("year_id").toString();
				break;
			case 3:
				retYearID = year_data_list.get(2).get("year_id").toString();
				break;
			default:
				break;
			}

			// The sort index picks both the sort code sent with the request and the menu title;
			// index 0 sends an empty code, the default order.
			switch (sortFlagIndex) {
			case 0:
				retSmartSort = "";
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
				retSmartSort = "vcasc";
				txtMenuSort.setText("浏览升序");
				break;
			case 4:
				retSmartSort = "vcdesc";
				txtMenuSort.setText("浏览降序");
				break;
			default:
				break;
			}

			// 重置列表
			mAdapter = new WeddingPageListViewAdapter(this,
					new WedingDataPageReuqest(this));
			mListView.setAdapter(mAdapter);
			break;
		case R.id.btn_20:
			// Experience buttons work like the price buttons: record the index and repaint all
			// four, applied only on done.
			yearFlagIndex = 0;
			year_0.setBackgroundResource(R.drawable.a3);
			year_1.setBackgroundResource(R.drawable.b3);
			year_2.setBackgroundResource(R.drawable.b3);
			year_3.setBackgroundResource(R.drawable.b3);
			year_0.setTextColor(Color.rgb(255, 118, 102));
			year_1.setTextColor(Color.rgb(122, 122, 122));
			year_2.setTextColor(Color.rgb(122, 122, 122));
			year_3.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_21:
			yearFlagIndex = 1;
			year_0.setBackgroundResource(R.drawable.b3);
			year_1.setBackgroundResource(R.drawable.a3);
			year_2.setBackgroundResource(R.drawable.b3);
			year_3.setBackgroundResource(R.drawable.b3);
			year_0.setTextColor(Color.rgb(122, 122, 122));
			year_1.setTextColor(Color.rgb(255, 118, 102));
			year_2.setTextColor(Color.rgb(122, 122, 122));
			year_3.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_22:
			yearFlagIndex = 2;
			year_0.setBackgroundResource(R.drawable.b3);
			year_1.setBackgroundResource(R.drawable.b3);
			year_2.setBackgroundResource(R.drawable.a3);
			year_3.setBackgroundResource(R.drawable.b3);
			year_0.setTextColor(Color.rgb(122, 122, 122));
			year_1.setTextColor(Color.rgb(122, 122, 122));
			year_2.setTextColor(Color.rgb(255, 118, 102));
			year_3.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_23:
			yearFlagIndex = 3;
			year_0.setBackgroundResource(R.drawable.b3);
			year_1.setBackgroundResource(R.drawable.b3);
			year_2.setBackgroundResource(R.drawable.b3);
			year_3.setBackgroundResource(R.drawable.a3);
			year_0.setTextColor(Color.rgb(122, 122, 122));
			year_1.setTextColor(Color.rgb(122, 122, 122));
			year_2.setTextColor(Color.rgb(122, 122, 122));
			year_3.setTextColor(Color.rgb(255, 118, 102));
			break;
		case R.id.btn_30:
		case R.id.btn_31:
		case R.id.btn_32:
		case R.id.btn_33:
		case R.id.btn_34:
			// Walks all five sort buttons: the clicked one is checked, highlighted and stored as
			// sortFlagIndex, the other four are unchecked and greyed, so exactly one stays
			// selected.
			for (int i = 0; i < mapSmart.size(); i++) {
				if (mapSmart.get(i).getId() == v.getId()) {
					mapSmart.get(i).setChecked(true);
					sortFlagIndex = i;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever panel is open, checked in the order skill, area, sort; only
		// when none is open does it save the date and finish. The method returns false for every
		// key, handled or not.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (MenuSkillIsVisable == true) {
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSkill.setCompoundDrawables(null, null, drawable, null);
				txtMenuSkill.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutSkill.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuSkillIsVisable = false;
			} else if (MenuAreaIsVisable == true) {
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutArea.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuAreaIsVisable = false;
			} else if (MenuSortIsVisable == true) {
				Drawable drawable;
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSort.setCompoundDrawables(null, null, drawable, null);
				txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutSort.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuSortIsVisable = false;
			} else {

				// Same save as the back image listener in onCreate, so both ways of leaving keep
				// the shown date.
				String tmpDate = txtTopMenu.getText().toString();
				if (!tmpDate.contains("档期查询")) {
					tmpDate = tmpDate.replace(".", "-");

					SharedPreferences sp = getSharedPreferences("mydate",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("my_date", tmpDate);
					editor.commit();
				}

				finish();
			}

		}
		return false;

	}

	/**
	 * Toggles the clicked title's panel and closes the other two, so at most one panel is open.
	 * Opening highlights the clicked title, greys the other two and shows the mask; closing the
	 * clicked panel hides the mask.
	 */
	private class MenuDropDownOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Drawable drawable;
			int mID = v.getId();

			if (mID == R.id.txt_menu_area) {
				if (MenuAreaIsVisable == false) {
					txtMenuArea.setTextColor(Color.rgb(255, 118, 102));
					txtMenuSkill.setTextColor(Color.rgb(119, 119, 119));
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutArea.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuAreaIsVisable = true;
				} else {
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_down_2);
					mSubLayoutArea.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuAreaIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuArea.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutArea.setVisibility(View.GONE);
				MenuAreaIsVisable = false;
			}

			if (mID == R.id.txt_menu_skill) {
				if (MenuSkillIsVisable == false) {
					txtMenuSkill.setTextColor(Color.rgb(255, 118, 102));
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutSkill.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuSkillIsVisable = true;
				} else {
					txtMenuSkill.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_down_2);
					mSubLayoutSkill.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuSkillIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSkill.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuSkill.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutSkill.setVisibility(View.GONE);
				MenuSkillIsVisable = false;
			}

			if (mID == R.id.txt_menu_sort) {
				if (MenuSortIsVisable == false) {
					txtMenuSort.setTextColor(Color.rgb(255, 118, 102));
					txtMenuArea.setTextColor(Color.rgb(119, 119, 119));
					txtMenuSkill.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutSort.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuSortIsVisable = true;
				} else {
					txtMenuSort.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_down_2);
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

	// 查询搜索,区域,经验,智能排序的数据通信接口
	@SuppressWarnings("deprecation")
	public void InitFilterMenuData() {
		// Posts the role code, plus the tag id when one is set, and on an HTTP 200 reply fills the
		// area, skill, price and experience menus from the JSON; request failures and JSON errors
		// are only printed, leaving the menus at their defaults.
		AsyncHttpUtils client = new AsyncHttpUtils(WeddingHostList.this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jinganglist&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("stype", retRoleType);
		// The tagid parameter is left out entirely when retTagID is empty.
		if (!retTagID.equalsIgnoreCase("")) {
			params.put("tagid", retTagID);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// Server areas are appended after the unlimited entry. getJSONArray and
						// getJSONObject throw JSONException on a missing key, which stops the rest
						// of the parsing; entries added before that point stay.
						JSONArray jsonAreaArray = jsonObject
								.getJSONArray("diqu_list");
						int itemNums = jsonAreaArray.length();
						for (int i = 0; i < itemNums; i++) {
							JSONObject jsonItemsObject = jsonAreaArray
									.getJSONObject(i);
							String item_AreaId = jsonItemsObject.getString("id");
							String item_AreaName = jsonItemsObject
									.getString("name");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("area_id", item_AreaId);
							map.put("text", item_AreaName);
							area_data_list.add(map);
						}

						// 设置地区的GridView
						area_adapter = new WeddingAreaSimpleAdapter(
								WeddingHostList.this, area_data_list);
						mAreaGridView.setAdapter(area_adapter);

						// 设置技能的SkillListView
						JSONArray jsonSkillArray = jsonObject
								.getJSONArray("jineng_list");
						int itemNums2 = jsonSkillArray.length();
						// jinengArr has one slot more than the server list, with index 0 holding
						// the unlimited label, so jinengArr[i + 1] and jineng_data_list at i + 1
						// name the same skill.
						String[] jinengArr = new String[itemNums2 + 1];
						jinengArr[0] = "不限";
						for (int i = 0; i < itemNums2; i++) {
							JSONObject jsonItemsObject = jsonSkillArray
									.getJSONObject(i);
							String item_SkillId = jsonItemsObject
									.getString("id");
							String item_SkillName = jsonItemsObject
									.getString("name");
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("skill_id", item_SkillId);
							map.put("jineng", item_SkillName);
							jineng_data_list.add(map);

							// 适配器适配
							jinengArr[i + 1] = item_SkillName;
						}
						skillAdapter = new SkillMoreAdapter(
								WeddingHostList.this, jinengArr);
						mSkillList.setAdapter(skillAdapter);

						// 定义价格key-value数组和经验的key-value数组
						List<Integer> tmpKeyList = new ArrayList<Integer>();
						List<String> tmpValueList = new ArrayList<String>();
						JSONObject jsonPriceObj = jsonObject
								.getJSONObject("jiage_list");
						@SuppressWarnings("unchecked")
						Iterator<String> iter = (Iterator<String>) jsonPriceObj
								.keys();
						// Price keys are numeric ids; ids 1 to 5 label price_1 to price_5, and any
						// other id still goes into the lists but labels no button.
						while (iter.hasNext()) {
							String key = iter.next();
							int item_PriceId = Integer.parseInt(key);
							String item_PriceName = jsonPriceObj.getString(key);
							int index = Integer.parseInt(key);
							if (index == 1) {
								price_1.setText(item_PriceName);
							}
							if (index == 2) {
								price_2.setText(item_PriceName);
							}
							if (index == 3) {
								price_3.setText(item_PriceName);
							}
							if (index == 4) {
								price_4.setText(item_PriceName);
							}
							if (index == 5) {
								price_5.setText(item_PriceName);
							}

							tmpKeyList.add(item_PriceId);
							tmpValueList.add(item_PriceName);
						}

						// 按id进行升序排列
						Collections.sort(tmpKeyList);
						Collections.sort(tmpValueList);
						for (int j = 0; j < tmpKeyList.size(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("price_id", tmpKeyList.get(j).toString());
							map.put("price_text", tmpValueList.get(j)
									.toString());
							price_data_list.add(map);
						}

						// 经验 初始为空
						tmpKeyList = new ArrayList<Integer>();
						tmpValueList = new ArrayList<String>();

						JSONObject jsonYearObj = jsonObject
								.getJSONObject("jingyan_list");
						iter = (Iterator<String>) jsonYearObj.keys();
						// Experience ids 1 to 3 label year_1 to year_3; every id still goes into
						// year_data_list, sorted the same way as prices.
						while (iter.hasNext()) {
							String key = iter.next();
							int item_YearId = Integer.parseInt(key);
							String item_YearName = jsonYearObj.getString(key);
							int index = Integer.parseInt(key);
							if (index == 1) {
								year_1.setText(item_YearName);
							}
							if (index == 2) {
								year_2.setText(item_YearName);
							}
							if (index == 3) {
								year_3.setText(item_YearName);
							}

							tmpKeyList.add(item_YearId);
							tmpValueList.add(item_YearName);
						}

						// 按id进行升序排列
						Collections.sort(tmpKeyList);
						Collections.sort(tmpValueList);
						for (int j = 0; j < tmpKeyList.size(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("year_id", tmpKeyList.get(j).toString());
							map.put("year_text", tmpValueList.get(j).toString());
							year_data_list.add(map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 获取intent信息
		Boolean isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		// Runs when the activity gets a new intent while it exists: it rereads the search text,
		// tag and role, and always reloads as search type 4 with the current date, whether or not
		// search text came in.
		if (isfromsearch) {
			String tmpSearchTxt = intent.getStringExtra("searchtxt");
			retHotelAndStreetName = tmpSearchTxt;
		} else {
			retHotelAndStreetName = "";
		}
		retTagID = intent.getStringExtra("tag_id");
		retRoleType = intent.getStringExtra("role_type");
		if (retRoleType.equalsIgnoreCase("1")) {
			gTitle = "主持人";
		} else if (retRoleType.equalsIgnoreCase("2")) {
			gTitle = "摄影师";
		} else if (retRoleType.equalsIgnoreCase("3")) {
			gTitle = "摄像师";
		} else if (retRoleType.equalsIgnoreCase("4")) {
			gTitle = "化妆师";
		}

		flagTypeOfSearch = 4;
		// gCurDate is still null here if onResume has never found a stored date.
		retScheduleDate = gCurDate;

		// 重新构造下拉滚动监听事件和重新从后台拉数据
		mAdapter = new WeddingPageListViewAdapter(WeddingHostList.this,
				new WedingDataPageReuqest(WeddingHostList.this));
		mListView.setAdapter(mAdapter);

		super.onNewIntent(intent);
	}

	public void UpDataBootomBarStatus() {
		// With a tag filter the bottom tip offers to show all providers: a tap clears retTagID,
		// sets type 0 and reloads. Without a tag it shows the end-of-list text and is made not
		// clickable.
		if (!retTagID.equalsIgnoreCase("")) {
			tvBootomTips.setTextColor(Color.rgb(255, 118, 102));
			tvBootomTips.setBackgroundResource(R.drawable.textview_border);
			tvBootomTips.setText("查看全部商家");
			tvBootomTips.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					flagTypeOfSearch = 0;
					retTagID = "";
					// 重新构造下拉滚动监听事件和重新从后台拉数据
					mAdapter = new WeddingPageListViewAdapter(
							WeddingHostList.this, new WedingDataPageReuqest(
									WeddingHostList.this));
					mListView.setAdapter(mAdapter);
				}
			});
		} else {
			tvBootomTips.setTextColor(Color.rgb(121, 121, 121));
			tvBootomTips.setBackgroundResource(R.drawable.textview_border_1);
			tvBootomTips.setText("已经到底啦!");
			tvBootomTips.setClickable(false);
		}
	}

	private void UpdateViewCount(String _id) {
		// Posts the provider id to the view-count endpoint; only an HTTP 200 reply with status "1"
		// opens WeddingHostDetailActivity with the role code and id. Any other status shows the
		// server's info text, a request failure or bad JSON shows an update-failed toast, and a
		// non-200 success code does nothing.
		AsyncHttpUtils client = new AsyncHttpUtils(WeddingHostList.this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=update_view_count&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", _id);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtils.showToast(getApplicationContext(), "更新失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");
						// info is read before status is checked, so a reply without it fails as a
						// JSON error even when status is "1".
						String info = jsonObject.getString("info");
						if (status.equalsIgnoreCase("1")) {
							// 浏览次数更新成功后进入详情页
							Intent it = new Intent(WeddingHostList.this,
									WeddingHostDetailActivity.class);
							it.putExtra("RoleType", retRoleType);
							it.putExtra("HotelID", _id);
							startActivity(it);
						} else {
							ToastUtils.showToast(getApplicationContext(), info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(getApplicationContext(), "更新失败");
					}
				}
			}
		});
	}

}
