/*
 * Shows a pageable, refreshable list of wedding cars and lets the user narrow it by date, brand,
 * type, price, car count and colour before reloading it. Filter state sits in the activity's
 * public fields, and each change ends by building a new WeddingCarListAdapter around a new
 * WedingCarDataReuqest that is given this activity, then setting that adapter on mListView. Brand,
 * price and count choices come from one JSON request at start-up, while the type choices are fixed
 * in code. Three drop-down panels share one mask layer and a set of visibility flags. The chosen
 * date is kept in the "mydate" preferences so that it survives leaving and reopening the screen.
 */
package com.obtelor.android.project.hjb.car.list;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.listdetail.WeddingCarDetailActivity;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back image, date header, scroll-to-top button, colour
 * buttons and the filter panel's reset and done areas; the three menu titles use
 * MenuDropDownOnclickListener instead.
 */
public class WeddingCarList extends FragmentActivity implements View.OnClickListener {
	/**
	 * Shared dimming layer, shown while a drop-down panel is open and hidden when the open panel
	 * closes.
	 */
	private RelativeLayout rllMaskLayer;

	private LinearLayout llTopMenu;
	/**
	 * txtTopMenu shows the dot-separated date that the back paths save and that the date popup is
	 * opened with; txtNongLi shows the matching lunar text.
	 */
	public TextView txtTopMenu, txtNongLi;
	/**
	 * Date picker popup created in InitViews with this activity; the date header opens it with a
	 * dot-separated date string.
	 */
	PopupWindowCarDateSelect popDateSelect;

	private TextView txtMenuBrand;
	private TextView txtMenuType;
	private TextView txtMenuFilter;

	private LinearLayout mSubLayoutBrand;
	private LinearLayout mSubLayoutType;
	private ListView mTypeList;
	private LinearLayout mSubLayoutFilter;

	/**
	 * Top-level brand entries filled by InitFilterMenuData and handed to BrandMenuFragment; each
	 * entry carries its own list of sub-brand entries.
	 */
	private ArrayList<BrandMenuItem> parentBrandMenuItems = new ArrayList<BrandMenuItem>();

	private BrandMenuFragment brandMenuFragment = null;
	/**
	 * Open/closed flags for the three drop-down panels; MenuDropDownOnclickListener leaves at most
	 * one of them true, and onKeyDown reads them to decide whether back closes a panel or leaves
	 * the screen.
	 */
	private boolean MenuBrandIsVisable = false;
	private List<Map<String, Object>> type_data_list;

	private TypeMoreAdapter typeAdapter = null;
	private boolean MenuTypeIsVisable = false;

	private boolean MenuFilterIsVisable = false;

	private GridView mPriceGridView;
	private WeddingCarPriceAdapter price_adapter;
	/**
	 * Index 0 is the unrestricted entry with an empty price_id, and server entries are appended
	 * after it, so a grid position maps directly to a list index.
	 */
	private List<Map<String, Object>> price_data_list;

	private GridView mCarNumsGridView;
	private WeddingCarNumsAdapter carnums_adapter;
	private List<Map<String, Object>> carnums_data_list;

	RadioButton carColor_0, carColor_1, carColor_2, carColor_3, carColor_4;
	/**
	 * -1 means no colour; 0 to 3 follow the buttons carColor_1 to carColor_4 and are turned into a
	 * colour name only when Done is pressed.
	 */
	int carColorFlagIndex = -1;
	private RelativeLayout rlReset;
	private RelativeLayout rlDone;

	/**
	 * Dot-separated form of the current date shown in the header; retDate holds the dash-separated
	 * form.
	 */
	private String gCurDate;
	private String gCurNongLi;

	/**
	 * Receiver for connectivity broadcasts; its static isConected flag decides in InitViews
	 * whether the filter menus are fetched.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	/**
	 * Dash-separated year-month-day date; filled with today in InitViews and replaced by the
	 * stored date in onResume when one exists.
	 */
	public String retDate = "";
	public String retHotelAndStreetName = "";
	/**
	 * Price, count and colour use the empty string for no restriction, while the type and brand
	 * menus use "-1" for their all entries. Price and count ids change as soon as a grid cell is
	 * tapped, whereas the colour is written only when Done is pressed.
	 */
	public String rstBrandID = "";
	public String rstTypeID = "";
	public String rstTagID = "";
	public String rstCarColor = "";
	public String rstCarPirceId = "";
	public String rstCarNumsId = "";

	private Button toTopBtn;
	public PageAndRefreshListView mListView;
	public WeddingCarListAdapter mAdapter;
	/**
	 * Footer row inflated in InitViews; the text and click behaviour of its tvBootomTips are set
	 * by UpDataBootomBarStatus.
	 */
	LinearLayout appendItemLine;
	TextView tvBootomTips;
	ImageView imageSrch;

	public TextView txtTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws when a window feature is
		// requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wedding_car_list);

		InitViews();

	}

	/**
	 * Does all the one-time setup: reads the launch extras, computes the date labels, wires the
	 * menus and the filter panel, starts the filter-menu download when connected, and attaches the
	 * first list adapter. Later handlers use the views looked up here, so each of them assumes
	 * this has already run.
	 */
	private void InitViews() {
		// The matching unregisterReceiver call is in onDestroy, so this registration has to stay
		// paired with it.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(mReceiver, mFilter);

		// The launching intent is expected to carry car_type and tag_id as strings; an empty value
		// keeps the default empty filter, and any other value becomes the type or tag filter.
		Bundle bundle = WeddingCarList.this.getIntent().getExtras();
		String strHuncheType = bundle.getString("car_type");
		if (!strHuncheType.equalsIgnoreCase(""))
			rstTypeID = strHuncheType;

		String strHuncheTagId = bundle.getString("tag_id");
		if (!strHuncheTagId.equalsIgnoreCase(""))
			rstTagID = strHuncheTagId;

		// retDate starts empty on a new instance, so today's date is built here. Calendar.MONTH is
		// zero-based, hence the +1, and the parts are not zero-padded, so a one-digit month or day
		// stays one digit.
		if (retDate.equalsIgnoreCase("")) {
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + (mMonth) + "-" + mDay;
		}

		rllMaskLayer = (RelativeLayout) this.findViewById(R.id.rll_mask_layer);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(this);

		llTopMenu = (LinearLayout) findViewById(R.id.llayout_top_menu);
		llTopMenu.setOnClickListener(this);

		txtTopMenu = (TextView) findViewById(R.id.txt_top_menu);
		txtNongLi = (TextView) this.findViewById(R.id.txt_nongli);
		// Splitting on '-' gives year, month and day, which are joined again with '.' for the
		// header label.
		String[] tmpDateArr = retDate.split("-");
		gCurDate = tmpDateArr[0] + "." + tmpDateArr[1] + "." + tmpDateArr[2];
		txtTopMenu.setText(gCurDate);
		// The lunar label comes from the same date; if parsing fails, the label keeps its layout
		// default and gCurNongLi stays null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(retDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Lunar tt = new Lunar(calendar);
			gCurNongLi = tt.cyclical() + "年 " + tt.toString();
			txtNongLi.setText(gCurNongLi);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// 创建日期选择窗口实例
		popDateSelect = new PopupWindowCarDateSelect(WeddingCarList.this);
		
		imageSrch = (ImageView) this.findViewById(R.id.imgSearch);
		imageSrch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WeddingCarList.this, ShowSearchActivity.class);
				intent.putExtra("SearchTag", 6);
				startActivity(intent);
			}
		});

		txtMenuBrand = (TextView) findViewById(R.id.txt_menu_brand);
		// One listener instance serves all three menu titles and branches on the id of the clicked
		// view.
		MenuDropDownOnclickListener mOnclickListener = new MenuDropDownOnclickListener();
		txtMenuBrand.setOnClickListener(mOnclickListener);
		mSubLayoutBrand = (LinearLayout) this.findViewById(R.id.brand_sub_layout);

		txtMenuType = (TextView) findViewById(R.id.txt_menu_type);
		txtMenuType.setOnClickListener(mOnclickListener);
		mSubLayoutType = (LinearLayout) this.findViewById(R.id.type_sub_layout);

		mTypeList = (ListView) this.findViewById(R.id.type_list);
		// The type choices are fixed: position 0 is the all entry ("-1"), and positions 1 and 2
		// carry type ids 6 and 7. typeArr gives the adapter's labels in the same order, so the two
		// lists must stay aligned for a tapped row to pick the matching id.
		type_data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type_id", "-1");
		map.put("type", "全部");
		type_data_list.add(map);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("type_id", "6");
		map2.put("type", "头车");
		type_data_list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("type_id", "7");
		map3.put("type", "车队");
		type_data_list.add(map3);

		String typeArr[] = { "全部", "头车", "车队" };
		typeAdapter = new TypeMoreAdapter(WeddingCarList.this, typeArr);

		mTypeList.setAdapter(typeAdapter);
		// Selecting a type marks the row, gives the title its closed look with the chosen label,
		// closes the panel and the mask, and then reloads the list with the new rstTypeID.
		mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeAdapter.setSelectItem(position);

				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuType.setCompoundDrawables(null, null, drawable, null);
				txtMenuType.setTextColor(Color.rgb(119, 119, 119));
				txtMenuType.setText(type_data_list.get(position).get("type")
						.toString());
				mSubLayoutType.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuTypeIsVisable = false;
				
				typeAdapter.notifyDataSetChanged();
				
				// A new adapter and a new request replace the old ones, so the list is rebuilt for
				// the updated type filter.
				rstTypeID = type_data_list.get(position).get("type_id").toString();
				mAdapter = new WeddingCarListAdapter(WeddingCarList.this,
						new WedingCarDataReuqest(WeddingCarList.this));
				mListView.setAdapter(mAdapter);
			}
		});

		txtMenuFilter = (TextView) findViewById(R.id.txt_menu_filter);
		txtMenuFilter.setOnClickListener(mOnclickListener);
		mSubLayoutFilter = (LinearLayout) this
				.findViewById(R.id.filter_sub_layout);

		mPriceGridView = (GridView) this.findViewById(R.id.price_sub_gridview);
		// GridView的里的item的单击是否有背景
		mPriceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// InitFilterMenuData appends the server's price entries after this unrestricted entry and
		// only then creates the grid's adapter.
		price_data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map0 = new HashMap<String, Object>();
		map0.put("price_id", "");
		map0.put("price_text", "不限");
		price_data_list.add(map0);

		// Highlights the tapped cell and dims the others. getChildAt indexes only the visible
		// children, so child i is list position getFirstVisiblePosition() + i; with the first
		// visible position at 4, tapping position 6 matches child 2. The price id is stored at
		// once, but the list reloads only on Done.
		mPriceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					if (position == parent.getFirstVisiblePosition() + i) {
						rstCarPirceId = price_data_list.get(position)
								.get("price_id").toString();
						view.setBackgroundResource(R.drawable.a6);
						((TextView) view.findViewById(R.id.text))
								.setTextColor(Color.rgb(255, 118, 102));
					} else {
						v.setBackgroundResource(R.drawable.b6);
						((TextView) v.findViewById(R.id.text))
								.setTextColor(Color.rgb(121, 121, 121));
					}
				}
			}
		});

		mCarNumsGridView = (GridView) this.findViewById(R.id.carnums_sub_gridview);
		// GridView的里的item的单击是否有背景
		mCarNumsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Position 0 is the unrestricted car-count entry with an empty id, and server entries
		// follow it, as in the price list.
		carnums_data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("carnums_id", "");
		map01.put("carnums_text", "不限");
		carnums_data_list.add(map01);
		
		// Uses the same selection scheme as the price grid, storing the car-count id from
		// carnums_data_list instead.
		mCarNumsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					View v = parent.getChildAt(i);
					if (position == parent.getFirstVisiblePosition() + i) {
						rstCarNumsId = carnums_data_list.get(position)
								.get("carnums_id").toString();
						view.setBackgroundResource(R.drawable.a6);
						((TextView) view.findViewById(R.id.text))
								.setTextColor(Color.rgb(255, 118, 102));
					} else {
						v.setBackgroundResource(R.drawable.b6);
						((TextView) v.findViewById(R.id.text))
								.setTextColor(Color.rgb(121, 121, 121));
					}
				}
			}
		});
		
		
		// The colour buttons start with the unrestricted button highlighted, which matches
		// carColorFlagIndex -1.
		carColor_0 = (RadioButton) this.findViewById(R.id.btn_0);
		carColor_0.setText("不限");
		carColor_0.setBackgroundResource(R.drawable.a3);
		carColor_0.setTextColor(Color.rgb(255, 118, 102));
		carColor_0.setOnClickListener(this);

		carColor_1 = (RadioButton) this.findViewById(R.id.btn_1);
		carColor_1.setBackgroundResource(R.drawable.b3);
		carColor_1.setOnClickListener(this);
		carColor_2 = (RadioButton) this.findViewById(R.id.btn_2);
		carColor_2.setBackgroundResource(R.drawable.b3);
		carColor_2.setOnClickListener(this);
		carColor_3 = (RadioButton) this.findViewById(R.id.btn_3);
		carColor_3.setBackgroundResource(R.drawable.b3);
		carColor_3.setOnClickListener(this);
		// carColor_4 is bound to the view btn_5, and onClick maps btn_5 to colour index 3.
		carColor_4 = (RadioButton) this.findViewById(R.id.btn_5);
		carColor_4.setBackgroundResource(R.drawable.b3);
		carColor_4.setOnClickListener(this);

		rlReset = (RelativeLayout) this.findViewById(R.id.reset_layout);
		rlReset.setOnClickListener(this);
		rlDone = (RelativeLayout) this.findViewById(R.id.done_layoutt);
		rlDone.setOnClickListener(this);

		// The filter menus are fetched only when NetReceiver reports a connection at this moment;
		// otherwise no brand fragment is created and the price and count grids get no adapter.
		if (NetReceiver.isConected)
			InitFilterMenuData();

		txtTips = (TextView) findViewById(R.id.txtTips);

		// Inflated with no parent view, so the row is not yet attached to any layout.
		appendItemLine = (LinearLayout) LayoutInflater.from(WeddingCarList.this).inflate(R.layout.appending_item_line, null);
		tvBootomTips = (TextView) appendItemLine.findViewById(R.id.bootom_tips);

		// Runs before mListView is looked up; the footer's click handler touches mListView only
		// when tapped, and by then it has been set.
		UpDataBootomBarStatus();

		toTopBtn = (Button) findViewById(R.id.top_btn);
		toTopBtn.setOnClickListener(this);

		mListView = (PageAndRefreshListView) findViewById(R.id.page_list);
		mListView.setPageDemandingEnable(true);
		mListView.setRefreshable(true);

		// 数据填充
		Intent intent = getIntent();
		// A launch from search supplies searchtxt as the text filter, and any other launch clears
		// it.
		Boolean isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		if(isfromsearch){
			retHotelAndStreetName =intent.getStringExtra("searchtxt");
		}
		else
			retHotelAndStreetName ="";
		
		// First load of the list with the filters gathered above; onResume replaces this adapter
		// right away if a stored date exists.
		mAdapter = new WeddingCarListAdapter(WeddingCarList.this, new WedingCarDataReuqest(WeddingCarList.this));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter index is one less than the list position, so tapping position 1
				// reads adapter item 0. The detail screen opens only from UpdateViewCount, after
				// the server confirms the update.
				PostWeddingCar items = (PostWeddingCar) mAdapter.getItem(position - 1);
				UpdateViewCount(items.carID);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		SharedPreferences sp = this.getSharedPreferences("mydate",
				Context.MODE_PRIVATE);
		String myDateStr = sp.getString("my_date", "");
		if (!myDateStr.equalsIgnoreCase("")) {
			// Stored dates use dashes and the header uses dots, so each conversion swaps one
			// separator for the other.
			txtTopMenu.setText(myDateStr.replace("-", "."));
			gCurDate = myDateStr.replace("-", ".");
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(myDateStr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				Lunar tt = new Lunar(calendar);
				gCurNongLi = tt.cyclical() + "年 " + tt.toString();
				txtNongLi.setText(gCurNongLi);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// retDate takes the dashed form stored in preferences.
			retDate = myDateStr;

			// Each resume with a stored date reloads the list from a new request.
			mAdapter = new WeddingCarListAdapter(WeddingCarList.this,
					new WedingCarDataReuqest(WeddingCarList.this));
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that InitViews registered, before the activity is torn down.
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			mListView.smoothScrollToPosition(pos);
		}
		else{
			mListView.setSelection(pos);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// Leaving through the back image saves the header date, converted back to dashes,
			// under my_date before finishing; onResume and the date header read it from there.
			String tmpDate = txtTopMenu.getText().toString().replace(".", "-");
			SharedPreferences sp = this.getSharedPreferences("mydate",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("my_date", tmpDate);
			editor.commit();
			finish();
			break;
		case R.id.llayout_top_menu:
			// The popup gets a dot-separated date: the stored preference when one exists,
			// otherwise the current header text; if both are empty, no popup opens.
			SharedPreferences sp3 = this.getSharedPreferences("mydate",
					Context.MODE_PRIVATE);
			String myDateStr = sp3.getString("my_date", "");
			if (myDateStr.equalsIgnoreCase("")) {
				String tmpDateStr = txtTopMenu.getText().toString();
				if (!tmpDateStr.equalsIgnoreCase("")) {
					popDateSelect.showPopupWindowDate(tmpDateStr.replace("-", "."));
				}
			} else {
				popDateSelect.showPopupWindowDate(myDateStr.replace("-", "."));
			}
			break;
		case R.id.top_btn:
			setListViewPos(0);
			break;
		case R.id.btn_0:
			// Each colour button sets carColorFlagIndex and highlights only itself; the choice
			// takes effect when Done is pressed.
			carColorFlagIndex = -1;
			carColor_0.setBackgroundResource(R.drawable.a3);
			carColor_1.setBackgroundResource(R.drawable.b3);
			carColor_2.setBackgroundResource(R.drawable.b3);
			carColor_3.setBackgroundResource(R.drawable.b3);
			carColor_4.setBackgroundResource(R.drawable.b3);

			carColor_0.setTextColor(Color.rgb(255, 118, 102));
			carColor_1.setTextColor(Color.rgb(122, 122, 122));
			carColor_2.setTextColor(Color.rgb(122, 122, 122));
			carColor_3.setTextColor(Color.rgb(122, 122, 122));
			carColor_4.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_1:
			carColorFlagIndex = 0;
			carColor_0.setBackgroundResource(R.drawable.b3);
			carColor_1.setBackgroundResource(R.drawable.a3);
			carColor_2.setBackgroundResource(R.drawable.b3);
			carColor_3.setBackgroundResource(R.drawable.b3);
			carColor_4.setBackgroundResource(R.drawable.b3);

			carColor_0.setTextColor(Color.rgb(122, 122, 122));
			carColor_1.setTextColor(Color.rgb(255, 118, 102));
			carColor_2.setTextColor(Color.rgb(122, 122, 122));
			carColor_3.setTextColor(Color.rgb(122, 122, 122));
			carColor_4.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_2:
			carColorFlagIndex = 1;
			carColor_0.setBackgroundResource(R.drawable.b3);
			carColor_1.setBackgroundResource(R.drawable.b3);
			carColor_2.setBackgroundResource(R.drawable.a3);
			carColor_3.setBackgroundResource(R.drawable.b3);
			carColor_4.setBackgroundResource(R.drawable.b3);

			carColor_0.setTextColor(Color.rgb(122, 122, 122));
			carColor_1.setTextColor(Color.rgb(122, 122, 122));
			carColor_2.setTextColor(Color.rgb(255, 118, 102));
			carColor_3.setTextColor(Color.rgb(122, 122, 122));
			carColor_4.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_3:
			carColorFlagIndex = 2;
			carColor_0.setBackgroundResource(R.drawable.b3);
			carColor_1.setBackgroundResource(R.drawable.b3);
			carColor_2.setBackgroundResource(R.drawable.b3);
			carColor_3.setBackgroundResource(R.drawable.a3);
			carColor_4.setBackgroundResource(R.drawable.b3);

			carColor_0.setTextColor(Color.rgb(122, 122, 122));
			carColor_1.setTextColor(Color.rgb(122, 122, 122));
			carColor_2.setTextColor(Color.rgb(122, 122, 122));
			carColor_3.setTextColor(Color.rgb(255, 118, 102));
			carColor_4.setTextColor(Color.rgb(122, 122, 122));
			break;
		case R.id.btn_5:
			carColorFlagIndex = 3;
			carColor_0.setBackgroundResource(R.drawable.b3);
			carColor_1.setBackgroundResource(R.drawable.b3);
			carColor_2.setBackgroundResource(R.drawable.b3);
			carColor_3.setBackgroundResource(R.drawable.b3);
			carColor_4.setBackgroundResource(R.drawable.a3);

			carColor_0.setTextColor(Color.rgb(122, 122, 122));
			carColor_1.setTextColor(Color.rgb(122, 122, 122));
			carColor_2.setTextColor(Color.rgb(122, 122, 122));
			carColor_3.setTextColor(Color.rgb(122, 122, 122));
			carColor_4.setTextColor(Color.rgb(255, 118, 102));
			break;
		case R.id.reset_layout:
			// Reset restores the unrestricted colour look, redraws both grids and clears the
			// colour, price and count ids, but it neither closes the panel nor reloads the list,
			// so the cleared filters apply at the next reload.
			carColor_0.setBackgroundResource(R.drawable.a3);
			carColor_1.setBackgroundResource(R.drawable.b3);
			carColor_2.setBackgroundResource(R.drawable.b3);
			carColor_3.setBackgroundResource(R.drawable.b3);
			carColor_4.setBackgroundResource(R.drawable.b3);

			carColor_0.setTextColor(Color.rgb(255, 118, 102));
			carColor_1.setTextColor(Color.rgb(122, 122, 122));
			carColor_2.setTextColor(Color.rgb(122, 122, 122));
			carColor_3.setTextColor(Color.rgb(122, 122, 122));
			carColor_4.setTextColor(Color.rgb(122, 122, 122));
			if (price_adapter != null)
				price_adapter.notifyDataSetChanged();
			if (carnums_adapter != null)
				carnums_adapter.notifyDataSetChanged();

			rstCarColor = "";
			rstCarPirceId = "";
			rstCarNumsId = "";

			carColorFlagIndex = -1;

			break;
		case R.id.done_layoutt:
			// Done closes the filter panel and the mask, turns carColorFlagIndex into a colour
			// name, and reloads the list with the colour, price and count filters together.
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtMenuFilter.setCompoundDrawables(null, null, drawable, null);
			txtMenuFilter.setTextColor(Color.rgb(119, 119, 119));
			mSubLayoutFilter.setVisibility(View.GONE);
			rllMaskLayer.setVisibility(View.GONE);
			MenuFilterIsVisable = false;

			// Indexes 0 to 3 come from btn_1, btn_2, btn_3 and btn_5, and -1 clears the colour;
			// for example, tapping btn_3 sets index 2, which picks the third colour name here.
			switch (carColorFlagIndex) {
			case -1:
				rstCarColor = "";
				break;
			case 0:
				rstCarColor = "黑色";
				break;
			case 1:
				rstCarColor = "白色";
				break;
			case 2:
				rstCarColor = "红色";
				break;
			case 3:
				rstCarColor = "彩色";
				break;

			default:
				break;
			}

			// 数据填充
			mAdapter = new WeddingCarListAdapter(WeddingCarList.this,
					new WedingCarDataReuqest(WeddingCarList.this));
			mListView.setAdapter(mAdapter);

			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the brand, price and car-count options in one POST and builds the brand menu
	 * fragment and both grid adapters from the reply. A failure only prints a stack trace, and a
	 * successful reply with a status other than 200 is ignored.
	 */
	private void InitFilterMenuData() {
		AsyncHttpUtils client = new AsyncHttpUtils(WeddingCarList.this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=hunchelist&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {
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

						// 品牌
						JSONObject jsonBrandObject = jsonObject.optJSONObject("xinghao_list");
						
						if(jsonBrandObject !=null){
							JSONArray jsonBrandArr = jsonBrandObject.optJSONArray("pinpai");

							int iLenBrandArr = jsonBrandArr.length();
							ArrayList<BrandMenuItem> subMenuItems = new ArrayList<BrandMenuItem>();
							// The menu begins with an all entry whose id is "-1", whether or not
							// any brand data arrives.
							subMenuItems.add(new BrandMenuItem(false, "-1", "全部", null));
							parentBrandMenuItems.add(new BrandMenuItem(true, "-1", "全部", subMenuItems));

							for (int i = 0; i < iLenBrandArr; i++) {
								JSONObject jsonItemsObject = jsonBrandArr.getJSONObject(i);
								String strBrandParentId = jsonItemsObject.getString("id");
								String strBrandParentName = jsonItemsObject.getString("name");

								ArrayList<BrandMenuItem> subMenuItems1 = new ArrayList<BrandMenuItem>();

								// The sub-brand key is the parent id after an int round trip, so
								// an id of "07" would look up key "7"; a non-numeric id makes
								// parseInt throw NumberFormatException.
								int index = Integer.parseInt(strBrandParentId);
								// Each parent's sub-list starts with an all entry carrying the
								// parent's own id, so choosing it sets rstBrandID to that parent
								// id.
								subMenuItems1.add(new BrandMenuItem(false,strBrandParentId, "全部", null));
								// A parent with no sub-brand array still gets a menu entry that
								// holds only its all item.
								if (jsonBrandObject.isNull(index + "") == false) {

									JSONArray jsonSubBrandArr = jsonBrandObject.getJSONArray(index + "");

									int iLenSubBrandArr = jsonSubBrandArr.length();
									for (int j = 0; j < iLenSubBrandArr; j++) {
										JSONObject jsonSubItemsObject = jsonSubBrandArr.getJSONObject(j);
										String strBrandSubId = jsonSubItemsObject.getString("id");
										String strBrandSubName = jsonSubItemsObject.getString("name");

										subMenuItems1.add(new BrandMenuItem(false, strBrandSubId, strBrandSubName, null));
									}

									parentBrandMenuItems.add(new BrandMenuItem(true, strBrandParentId, strBrandParentName, subMenuItems1));
								} else {
									parentBrandMenuItems.add(new BrandMenuItem(
											true, strBrandParentId,
											strBrandParentName, subMenuItems1));
								}
							}
						}
						else{
							ArrayList<BrandMenuItem> subMenuItems = new ArrayList<BrandMenuItem>();
							subMenuItems.add(new BrandMenuItem(false, "-1", "全部", null));
							parentBrandMenuItems.add(new BrandMenuItem(true, "-1", "全部", subMenuItems));
						}

						FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
						// The fragment is created and placed in R.id.liner only while
						// brandMenuFragment is null. getValue sets it back to null after each
						// selection, so another run of this code would attach a new fragment. The
						// transaction is committed even when it is empty.
						if (brandMenuFragment == null) {
							brandMenuFragment = BrandMenuFragment.getInstance();
							brandMenuFragment.setMenuItems(parentBrandMenuItems);
							brandMenuFragment.setMenuViewOnSelectListener(new NMBrandMenuViewOnSelectListener());
							fragmentTransaction.replace(R.id.liner, brandMenuFragment);
						}
						fragmentTransaction.commit();

						// 价格
						JSONObject jsonPriceObject = jsonObject.getJSONObject("jiage_list");
						// The jiage_list keys must be "1" to n, where n is the number of keys;
						// with three keys, ids "1", "2" and "3" land at grid positions 1 to 3,
						// after the unrestricted entry. A missing key makes getString throw, which
						// skips the rest, including the car-count grid.
						int itemPriceNums = jsonPriceObject.length();
						for (int i = 0; i < itemPriceNums; i++) 
						{
							String item_PriceId = String.valueOf(i + 1);
							String item_PriceName = jsonPriceObject.getString(item_PriceId);

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("price_id", item_PriceId);
							map.put("price_text", item_PriceName);
							price_data_list.add(map);
						}
						price_adapter = new WeddingCarPriceAdapter(WeddingCarList.this,price_data_list);
						mPriceGridView.setAdapter(price_adapter);
						
						
						// 车辆数
						JSONObject jsonCarNumsObject = jsonObject.getJSONObject("shuliang_list");
						// shuliang_list follows the same "1" to n key rule as jiage_list, and its
						// entries are appended after the unrestricted entry in carnums_data_list.
						int itemCarNums = jsonCarNumsObject.length();
						for (int i = 0; i < itemCarNums; i++) 
						{
							String item_CarNumsId = String.valueOf(i + 1);
							String item_CarNumsName = jsonCarNumsObject.getString(item_CarNumsId);

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("carnums_id", item_CarNumsId);
							map.put("carnums_text", item_CarNumsName);
							carnums_data_list.add(map);
						}
						carnums_adapter = new WeddingCarNumsAdapter(WeddingCarList.this,carnums_data_list);
						mCarNumsGridView.setAdapter(carnums_adapter);
						
						

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever panel is open, checking type, then brand, then filter; only
		// when all are closed does it save the header date, as the back image does, and finish.
		// Every key returns false, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MenuTypeIsVisable) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuType.setCompoundDrawables(null, null, drawable, null);
				txtMenuType.setTextColor(Color.rgb(119, 119, 119));
				mSubLayoutType.setVisibility(View.GONE);
				rllMaskLayer.setVisibility(View.GONE);
				MenuTypeIsVisable = false;
			} else {
				if (MenuBrandIsVisable) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_down_2);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					txtMenuBrand
							.setCompoundDrawables(null, null, drawable, null);
					txtMenuBrand.setTextColor(Color.rgb(119, 119, 119));
					mSubLayoutBrand.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuBrandIsVisable = false;
				} else {
					if (MenuFilterIsVisable) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.icon_down_2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						txtMenuFilter.setCompoundDrawables(null, null,
								drawable, null);
						txtMenuFilter.setTextColor(Color.rgb(119, 119, 119));
						mSubLayoutFilter.setVisibility(View.GONE);
						rllMaskLayer.setVisibility(View.GONE);
						MenuFilterIsVisable = false;
					} else {
						String tmpDate = txtTopMenu.getText().toString()
								.replace(".", "-");
						SharedPreferences sp = WeddingCarList.this
								.getSharedPreferences("mydate",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("my_date", tmpDate);
						editor.commit();
						finish();
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Extras are read the same way as in InitViews, with the same requirement for car_type and
		// tag_id, from the intent passed in.
		setIntent(intent);
		Bundle bundle = WeddingCarList.this.getIntent().getExtras();
		String strHuncheType = bundle.getString("car_type");
		if (!strHuncheType.equalsIgnoreCase(""))
			rstTypeID = strHuncheType;

		String strHuncheTagId = bundle.getString("tag_id");
		if (!strHuncheTagId.equalsIgnoreCase(""))
			rstTagID = strHuncheTagId;

		if (retDate.equalsIgnoreCase("")) {
			Calendar curDate = Calendar.getInstance();
			int mYear = curDate.get(Calendar.YEAR);
			int mMonth = curDate.get(Calendar.MONTH) + 1;
			int mDay = curDate.get(Calendar.DAY_OF_MONTH);
			retDate = mYear + "-" + (mMonth) + "-" + mDay;
		}

		// 数据填充
		Boolean isfromsearch = intent.getBooleanExtra("isfromsearch", false);
		if(isfromsearch){
			retHotelAndStreetName =intent.getStringExtra("searchtxt");
		}
		else
			retHotelAndStreetName ="";
		
		mAdapter = new WeddingCarListAdapter(WeddingCarList.this,new WedingCarDataReuqest(WeddingCarList.this));
		mListView.setAdapter(mAdapter);

		super.onNewIntent(intent);
	}

	/**
	 * Sets up the footer for the current tag filter. With a tag, the footer becomes a highlighted
	 * link that clears the tag and type filters and reloads the list; without one, it shows the
	 * end-of-list text and is made unclickable.
	 */
	public void UpDataBootomBarStatus() {
		if (!rstTagID.equalsIgnoreCase("")) {
			tvBootomTips.setTextColor(Color.rgb(255, 118, 102));
			tvBootomTips.setBackgroundResource(R.drawable.textview_border);
			tvBootomTips.setText("查看全部商家");
			tvBootomTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rstTagID = "";
					rstTypeID = "";
					mAdapter = new WeddingCarListAdapter(WeddingCarList.this,
							new WedingCarDataReuqest(WeddingCarList.this));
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

	/**
	 * Posts the car id to the view-count endpoint and opens WeddingCarDetailActivity with that id
	 * as HotelID only when the reply's status is "1". Other statuses toast the reply's info,
	 * failures and unparseable replies toast a fixed message, and a successful reply with a status
	 * other than 200 does nothing.
	 */
	private void UpdateViewCount(final String _id) {
		AsyncHttpUtils client = new AsyncHttpUtils(WeddingCarList.this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheitem&act_2=update_view_count&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("id", _id);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtils.showToast(WeddingCarList.this
						.getApplicationContext(), "更新失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");
						String info = jsonObject.getString("info");
						if (status.equalsIgnoreCase("1")) {
							Intent it = new Intent(WeddingCarList.this,
									WeddingCarDetailActivity.class);
							it.putExtra("HotelID", _id);
							startActivity(it);

						} else {
							ToastUtils.showToast(WeddingCarList.this
									.getApplicationContext(), info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(WeddingCarList.this
								.getApplicationContext(), "更新失败");
					}
				}
			}
		});
	}

	/**
	 * Each of the three blocks toggles its menu if that title was clicked and otherwise closes it,
	 * so at most one panel ends up open. The mask is hidden only when the clicked menu itself
	 * closes; switching from brand to type hides the brand panel in the first block, and the type
	 * block keeps the mask up by reopening it.
	 */
	private class MenuDropDownOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			Drawable drawable;

			if (mID == R.id.txt_menu_brand) {
				if (!MenuBrandIsVisable) {
					txtMenuBrand.setTextColor(Color.rgb(255, 118, 102));
					txtMenuType.setTextColor(Color.rgb(119, 119, 119));
					txtMenuFilter.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutBrand.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuBrandIsVisable = true;
				} else {
					txtMenuBrand.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources()
							.getDrawable(R.drawable.icon_down_2);
					mSubLayoutBrand.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuBrandIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				txtMenuBrand.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuBrand.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutBrand.setVisibility(View.GONE);
				MenuBrandIsVisable = false;
			}

			if (mID == R.id.txt_menu_type) {
				if (!MenuTypeIsVisable) {
					txtMenuType.setTextColor(Color.rgb(255, 118, 102));
					txtMenuBrand.setTextColor(Color.rgb(119, 119, 119));
					txtMenuFilter.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutType.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuTypeIsVisable = true;
				} else {
					txtMenuType.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources()
							.getDrawable(R.drawable.icon_down_2);
					mSubLayoutType.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuTypeIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuType.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuType.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutType.setVisibility(View.GONE);
				MenuTypeIsVisable = false;
			}

			if (mID == R.id.txt_menu_filter) {
				if (!MenuFilterIsVisable) {
					txtMenuFilter.setTextColor(Color.rgb(255, 118, 102));
					txtMenuBrand.setTextColor(Color.rgb(119, 119, 119));
					txtMenuType.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources().getDrawable(R.drawable.icon_up_2);
					mSubLayoutFilter.setVisibility(View.VISIBLE);
					rllMaskLayer.setVisibility(View.VISIBLE);
					MenuFilterIsVisable = true;
				} else {
					txtMenuFilter.setTextColor(Color.rgb(119, 119, 119));
					drawable = getResources()
							.getDrawable(R.drawable.icon_down_2);
					mSubLayoutFilter.setVisibility(View.GONE);
					rllMaskLayer.setVisibility(View.GONE);
					MenuFilterIsVisable = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuFilter.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_down_2);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				txtMenuFilter.setCompoundDrawables(null, null, drawable, null);
				mSubLayoutFilter.setVisibility(View.GONE);
				MenuFilterIsVisable = false;
			}
		}
	}

	/**
	 * Called by the brand fragment with the chosen item: closes the brand panel and the mask,
	 * shows the item's name on the title, stores its id in rstBrandID and reloads the list. It
	 * also clears the brandMenuFragment reference, which does not detach the fragment.
	 */
	class NMBrandMenuViewOnSelectListener implements BrandMenuViewOnSelectListener {
		@Override
		public void getValue(BrandMenuItem menuItem) {
			brandMenuFragment = null;
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down_2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			txtMenuBrand.setCompoundDrawables(null, null, drawable, null);
			txtMenuBrand.setTextColor(Color.rgb(119, 119, 119));
			txtMenuBrand.setText(menuItem.getName());
			mSubLayoutBrand.setVisibility(View.GONE);
			rllMaskLayer.setVisibility(View.GONE);
			MenuBrandIsVisable = false;
			rstBrandID = menuItem.getId();
			mAdapter = new WeddingCarListAdapter(WeddingCarList.this,new WedingCarDataReuqest(WeddingCarList.this));
			mListView.setAdapter(mAdapter);
		}
	}
	
	
	
}
