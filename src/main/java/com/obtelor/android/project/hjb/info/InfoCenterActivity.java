/*
 * Shows a five-tab message list. Each tab is a ViewPager page holding a pull-to-refresh list, and
 * its rows come from the local message database, queried by the tab index. Opening the screen,
 * pulling down or receiving the message broadcast posts the saved mobile and password to the
 * server, stores every returned item through Home_F.mDBHelper and then reloads the current tab
 * from the database, so lists show only local rows. cur_temp carries the visible tab into each
 * fetch and reload, and both tab clicks and page changes keep it in step. An edit mode shows row
 * checkboxes, collects the selected database ids in listDel, and the delete button removes those
 * ids and reloads.
 */
package com.obtelor.android.project.hjb.info;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.appointment.MyPagerAdapter;
import com.obtelor.android.project.hjb.home.Home_F;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCenterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * True while edit mode is on: row taps toggle checkboxes instead of opening details, and the
	 * bottom delete bar is visible. Every page change resets it to false.
	 */
	private Boolean isShow = false;
	/**
	 * ViewPager控件
	 */
	private ViewPager vpViewPager = null;

	/**
	 * ViewPager视图资源
	 */
	private List<View> views = null;

	/**
	 * 偏移量
	 */
	private int offset;

	/**
	 * 当前页卡编号
	 */
	private int originalIndex = 0;

	/**
	 * 游标图片
	 */
	private ImageView cursor = null;

	/**
	 * 位移动画
	 */
	private Animation animation = null;

	/**
	 * 游标宽度
	 */
	private int cursorWidth;

	/**
	 * Read once in onCreate from the private "myuser" preferences (empty when absent) and sent
	 * with every fetch.
	 */
	private String gMobile;
	private String gPassword;

	/**
	 * One list per tab; the number matches the tab index, the status given to mDBHelper.query and
	 * the case chosen in TestDB.
	 */
	private PullToRefreshListView ptrListview0 = null;
	private PullToRefreshListView ptrListview1 = null;
	private PullToRefreshListView ptrListview2 = null;
	private PullToRefreshListView ptrListview3 = null;
	private PullToRefreshListView ptrListview4 = null;

	/**
	 * Index of the visible tab, 0 to 4; it picks which rows are queried and which list receives
	 * them after a fetch or reload.
	 */
	public int cur_temp = 0;
	// 适配器
	InfoListAdapter adapter_info;

	/**
	 * Caller tag from the isfromWhere extra; Back and the back image return to Main_FA when it is
	 * MainActivity or MyReceiver, and otherwise just finish.
	 */
	String gStrIsfromWhere;

	TextView txt_edit_cancel;
	TextView txtRecordNums;
	Button btnDelRecord;
	private CheckBox checkAll;
	/**
	 * Row count of the list last loaded by TestDB; bounds the select-all loops and the
	 * selected-count loop.
	 */
	int listSize = 0;

	RelativeLayout llayoutBottom;

	RelativeLayout rll_edit_cancel;

	/**
	 * List position restored after each reload; set to the clicked position when a row is opened,
	 * so coming back scrolls to that row again.
	 */
	int old_pos = 1;

	/**
	 * Database ids chosen for deletion in edit mode; TestDB clears it on every reload.
	 */
	List<Integer> listDel;

	/**
	 * Reads credentials, wires the back image and builds the tabs and lists, then registers
	 * MsgUpdateReceiver, which stays registered until onDestroy unregisters it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info_center);

		SharedPreferences sp = this.getSharedPreferences("myuser",
				Context.MODE_PRIVATE);
		gMobile = sp.getString("my_mobile", "");
		gPassword = sp.getString("my_password", "");

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gStrIsfromWhere.equalsIgnoreCase("MainActivity")
						|| gStrIsfromWhere.equalsIgnoreCase("MyReceiver")) {
					Intent i = new Intent(InfoCenterActivity.this,
							Main_FA.class);
					startActivity(i);
					InfoCenterActivity.this.finish();
				} else {
					InfoCenterActivity.this.finish();
				}

			}
		});

		// 初始化InfoCenter
		InitViews();

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.obtelor.android.project.hjb.MessageBroadcastAction");
		registerReceiver(MsgUpdateReceiver, intentFilter);
	}

	/**
	 * 初始化InfoCenter
	 */
	private void InitViews() {
		// 保存要删除的条目
		listDel = new ArrayList<Integer>();

		gStrIsfromWhere = this.getIntent().getStringExtra("isfromWhere");

		rll_edit_cancel = (RelativeLayout) findViewById(R.id.rll_edit_cancel);
		rll_edit_cancel.setOnClickListener(this);

		txt_edit_cancel = (TextView) findViewById(R.id.txt_edit_cancel);

		TextView tvTag1 = (TextView) findViewById(R.id.tvTag1);
		tvTag1.setOnClickListener(this);
		TextView tvTag2 = (TextView) findViewById(R.id.tvTag2);
		tvTag2.setOnClickListener(this);
		TextView tvTag3 = (TextView) findViewById(R.id.tvTag3);
		tvTag3.setOnClickListener(this);
		TextView tvTag4 = (TextView) findViewById(R.id.tvTag4);
		tvTag4.setOnClickListener(this);
		TextView tvTag5 = (TextView) findViewById(R.id.tvTag5);
		tvTag5.setOnClickListener(this);

		// Five pages in fixed order; each view's position is the tab index used everywhere else.
		views = new ArrayList<View>();

		// 和ViewPager相应得添加View
		views.add(LayoutInflater.from(this)
				.inflate(R.layout.my_appointment_1, null));
		views.add(LayoutInflater.from(this)
				.inflate(R.layout.my_appointment_2, null));
		views.add(LayoutInflater.from(this)
				.inflate(R.layout.my_appointment_3, null));
		views.add(LayoutInflater.from(this)
				.inflate(R.layout.my_appointment_4, null));
		views.add(LayoutInflater.from(this)
				.inflate(R.layout.my_appointment_5, null));

		// ViewPager初始化
		vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);

		// 给ViewPager绑定adapter
		vpViewPager.setAdapter(new MyPagerAdapter(views));

		// 设置页卡显示
		vpViewPager.setCurrentItem(originalIndex);

		// Page changes, from swiping or from the tab labels, pass through this listener, which
		// moves the cursor and reloads the new tab.
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 游标初始化
		initCursor(views.size());

		// 得到ViewPager适配器
		MyPagerAdapter myPagerAdapter = (MyPagerAdapter) vpViewPager
				.getAdapter();

		// 从适配器里面获取View
		View v1 = myPagerAdapter.getItemAtPosition(0);
		View v2 = myPagerAdapter.getItemAtPosition(1);
		View v3 = myPagerAdapter.getItemAtPosition(2);
		View v4 = myPagerAdapter.getItemAtPosition(3);
		View v5 = myPagerAdapter.getItemAtPosition(4);

		// Lists only pull from the top, and pulling up does nothing in MyOnRefreshListener; all
		// five lists share this activity as item click listener.
		ptrListview0 = (PullToRefreshListView) v1.findViewById(R.id.ptrlvALL);
		ptrListview0.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview0.setOnRefreshListener(new MyOnRefreshListener(
				ptrListview0));
		ptrListview0.setOnItemClickListener(this);

		ptrListview1 = (PullToRefreshListView) v2
				.findViewById(R.id.ptrlvEntertainmentNews);
		ptrListview1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview1.setOnRefreshListener(new MyOnRefreshListener(
				ptrListview1));
		ptrListview1.setOnItemClickListener(this);

		ptrListview2 = (PullToRefreshListView) v3
				.findViewById(R.id.ptrlvFinanceNews);
		ptrListview2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview2.setOnRefreshListener(new MyOnRefreshListener(
				ptrListview2));
		ptrListview2.setOnItemClickListener(this);

		ptrListview3 = (PullToRefreshListView) v4
				.findViewById(R.id.ptrlvFinanceNews2);
		ptrListview3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview3.setOnRefreshListener(new MyOnRefreshListener(
				ptrListview3));
		ptrListview3.setOnItemClickListener(this);

		ptrListview4 = (PullToRefreshListView) v5
				.findViewById(R.id.ptrlvFinanceNews3);
		ptrListview4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrListview4.setOnRefreshListener(new MyOnRefreshListener(
				ptrListview4));
		ptrListview4.setOnItemClickListener(this);

		llayoutBottom = (RelativeLayout) findViewById(R.id.llayout_bottom);

		checkAll = (CheckBox) findViewById(R.id.check_all);
		checkAll.setOnClickListener(this);

		txtRecordNums = (TextView) findViewById(R.id.txtRecordNums);
		btnDelRecord = (Button) findViewById(R.id.btnRecordDel);
		// Delete stays disabled until at least one row is selected.
		btnDelRecord.setEnabled(false);
		btnDelRecord.setOnClickListener(this);

	}

	/**
	 * Each time the screen comes forward, the current tab is fetched from the server and then
	 * reloaded; a cur_temp outside 0 to 4 fetches nothing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		switch (cur_temp) {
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
			GetData(3);
			break;
		case 4:
			GetData(4);
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(MsgUpdateReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving edit mode clears select-all and the count and reloads the tab without
		// checkboxes; entering reloads it with them. Either reload clears listDel and builds a
		// fresh adapter.
		case R.id.rll_edit_cancel:
			if (isShow) {
				llayoutBottom.setVisibility(View.GONE);
				txt_edit_cancel.setText("编辑");
				isShow = false;

				// 全选恢复
				checkAll.setChecked(false);

				// 记录数恢复
				txtRecordNums.setText("0");
				btnDelRecord.setEnabled(false);

				TestDB(cur_temp, false);
			} else {
				/*
				 * 显示底部编辑按钮
				 */
				llayoutBottom.setVisibility(View.VISIBLE);
				txt_edit_cancel.setText("取消");
				isShow = true;
				TestDB(cur_temp, true);
			}
			break;

		// A page change also runs MyOnPageChangeListener, which sets cur_temp itself and reloads
		// the tab from the database.
		case R.id.tvTag1:
			vpViewPager.setCurrentItem(0);

			cur_temp = 0;
			break;

		case R.id.tvTag2:
			vpViewPager.setCurrentItem(1);

			cur_temp = 1;
			break;

		case R.id.tvTag3:
			vpViewPager.setCurrentItem(2);

			cur_temp = 2;
			break;

		case R.id.tvTag4:
			vpViewPager.setCurrentItem(3);

			cur_temp = 3;
			break;
		case R.id.tvTag5:
			vpViewPager.setCurrentItem(4);
			cur_temp = 4;
			break;

		// Select-all marks positions 0 to listSize-1 and rebuilds listDel from scratch with every
		// row's database id. Clearing it unmarks them and removes each row's id from listDel at
		// the index indexOf finds.
		case R.id.check_all:
			if (checkAll.isChecked()) {
				for (int i = 0; i < listSize; i++) {
					InfoListAdapter.getIsSelected().put(i, true);
				}

				// 记录数更新
				txtRecordNums.setText(listSize + "");
				btnDelRecord.setEnabled(true);

				// 保存要删除的条目
				listDel.clear();
				for (int i = 0; i < listSize; i++) {
					HashMap<String, String> obj = (HashMap<String, String>) adapter_info
							.getItem(i);
					int tmpDBID = Integer.parseInt(obj.get("msg_db_id"));
					listDel.add(tmpDBID);
				}

			} else {
				for (int i = 0; i < listSize; i++) {
					InfoListAdapter.getIsSelected().put(i, false);
				}

				// 记录数更新
				txtRecordNums.setText("0");
				btnDelRecord.setEnabled(false);

				for (int i = 0; i < listSize; i++) {
					HashMap<String, String> obj = (HashMap<String, String>) adapter_info
							.getItem(i);
					int tmpDBID = Integer.parseInt(obj.get("msg_db_id"));

					int needDelItemLocation = listDel.indexOf(tmpDBID);
					listDel.remove(needDelItemLocation);
				}

			}

			// Redraws the rows so their checkboxes follow the shared selection map.
			adapter_info.notifyDataSetChanged();
			break;
		// Copies the collected ids into an int array for DelDataFromDB.
		case R.id.btnRecordDel:
			// 得到要删除的条目
			int listLen = listDel.size();
			int[] arrayDel = new int[listLen];

			for (int i = 0; i < listLen; i++) {
				arrayDel[i] = listDel.get(i);
			}

			DelDataFromDB(arrayDel);
			break;
		}
	}

	/**
	 * 初始化游标动画
	 * 
	 * @param tagNum
	 *            页卡数量
	 */
	public void initCursor(int tagNum) {
		// 得到cursor图片的宽度
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Example: with a 1080-pixel-wide screen, 5 tabs and a 60-pixel cursor, each slot is 1080
		// / 5 = 216 and offset = (216 - 60) / 2 = 78, which centres the cursor in its slot.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 计算偏移量
		offset = (dm.widthPixels / tagNum - cursorWidth) / 2;

		cursor = (ImageView) findViewById(R.id.ivCursor);

		// 设置动画初始位置
		Matrix matrix = new Matrix();
		// Moves the cursor to offset plus one slot width per tab before originalIndex; for tab 0
		// in the example that is x = 78.
		matrix.setTranslate(offset + ((dm.widthPixels / tagNum)) * originalIndex,
				originalIndex); // 设置初始位置
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 
	 * 从服务器获取信息中心数据
	 */
	public void GetData(final int parmStatus) {
		// Posts the same request for every tab; parmStatus only picks which list TestDB reloads
		// afterwards. Every outcome except a success with a non-200 status ends in TestDB, which
		// also stops the pull-to-refresh spinner.
		AsyncHttpUtils client = new AsyncHttpUtils(this);

		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=my_xiaoxi&post_type=json&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", gMobile);
		params.put("pwd", gPassword);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure still shows the stored rows, so the tab keeps working without
				// a connection.
				error.printStackTrace();
				TestDB(parmStatus, false);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success with any other status code leaves the list untouched and does no
				// reload.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("item");

                        int itemNums = jsonArray.length();

                        // Rows are written only when the helper exists; without it, TestDB below
                        // does nothing either.
                        if (itemNums > 0)
                        {
                            if (Home_F.mDBHelper != null)
                            {
                                // 信息中心：id,title,time,category,category1,content,url,is_readed,添加时间统一使用本地时间
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
                                for (int i = 0; i < itemNums; i++)
                                {
                                    JSONObject jsonItemObject = jsonArray.getJSONObject(i);

                                    String strMsgID=jsonItemObject.getString("id");
                                    String strMsgTitle=jsonItemObject.getString("title");
                                    // The stored time is the device time at insert, not a time
                                    // from the response, so items from one response get nearly the
                                    // same stamp.
                                    String strCurTime=df.format(new Date());
                                    String strMsgfubiaoti=jsonItemObject.getString("fubiaoti");
                                    String strMsgleibie=jsonItemObject.getString("leibie");
                                    String strMsgContent=jsonItemObject.getString("content");
                                    String strMsgUrl=jsonItemObject.getString("url");
                                    // Each row is stored with flag "0"; opening the row later
                                    // passes its id to mDBHelper.update.
                                    String strFlagReaded="0";

                                    Home_F.mDBHelper.addMessage(strMsgID,strMsgTitle,strCurTime,strMsgfubiaoti,strMsgleibie,strMsgContent,strMsgUrl,strFlagReaded);
                                }
                            }
                        }
						// The reload runs even for an empty item array, so the tab shows whatever
						// is already stored.
						TestDB(parmStatus,false);

					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed body or a missing key still falls back to showing local
						// rows.
						TestDB(parmStatus, false);
					}
				}
			}
		});

	}

	/**
	 * 页卡切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * one = offset * 2 + cursorWidth is one slot width, up to rounding: in the example 78 * 2
		 * + 60 = 216. Each case animates from originalIndex * one to position * one, so going from
		 * tab 1 to tab 3 moves x from 216 to 648.
		 */
		public void onPageSelected(int position) {
			int one = offset * 2 + cursorWidth;
			int two = one * 2;
			int three = one * 3;
			int four = one * 4;

			switch (position) {
			case 0:
				cur_temp = 0;
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}

				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				}

				if (originalIndex == 4) {
					animation = new TranslateAnimation(four, 0, 0, 0);
				}
				break;
			case 1:
				cur_temp = 1;
				if (originalIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}

				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				if (originalIndex == 4) {
					animation = new TranslateAnimation(four, one, 0, 0);
				}
				break;
			case 2:
				cur_temp = 2;
				if (originalIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				}
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}

				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}

				if (originalIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				break;

			case 3:
				cur_temp = 3;
				if (originalIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				}
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				}

				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				if (originalIndex == 4) {
					animation = new TranslateAnimation(four, three, 0, 0);
				}
				break;

			case 4:
				cur_temp = 4;
				if (originalIndex == 0) {
					animation = new TranslateAnimation(0, four, 0, 0);
				}
				if (originalIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				}

				if (originalIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				}

				if (originalIndex == 3) {
					animation = new TranslateAnimation(three, four, 0, 0);
				}

				break;
			}
			// Leaves edit mode and reloads the new tab from the database only, with no server
			// fetch.
			PageStatusChange();

			animation.setFillAfter(true);// True:图片停在动画结束位置
			cursor.startAnimation(animation);

			// Saved after the animation starts, so the next page change animates from this slot.
			originalIndex = position;
			Handler hander = new Handler();
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 1000);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Refresh handler shared by all five lists; it refreshes the tab named by cur_temp.
	 */
	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener(PullToRefreshListView ptflv) {

			mPtflv = ptflv;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Shows the pull time as the last-updated label before fetching.
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Same mapping as onResume: fetch for the visible tab, then reload it.
			switch (cur_temp) {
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
				GetData(3);
				break;
				
			case 4:
				GetData(4);
			default:
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {

		}

	}

	/**
	 * Back is handled like the back image and is not passed to the default handler; other keys
	 * are.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gStrIsfromWhere.equalsIgnoreCase("MainActivity")
					|| gStrIsfromWhere.equalsIgnoreCase("MyReceiver")) {
				Intent i = new Intent(InfoCenterActivity.this, Main_FA.class);
				startActivity(i);
				InfoCenterActivity.this.finish();
			} else {
				InfoCenterActivity.this.finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 显示本地数据
	private void TestDB(int parmStatus, Boolean parmIsShow) {
		// Pending selections are dropped because the new adapter starts without any; callers that
		// leave edit mode or delete reset the count and button as well.
		listDel.clear();

		if (Home_F.mDBHelper != null) {
			// Queries the rows for the tab index and builds a new adapter with the edit flag,
			// replacing the old one; adapter_info then refers to the tab loaded last.
			List<HashMap<String, String>> list = Home_F.mDBHelper
					.query(parmStatus);

			// 创建适配器
			adapter_info = new InfoListAdapter(this, list, parmIsShow);

			// 有无数据提示文字显示
			listSize = list.size();
			// One hint view is shared by all tabs and is shown when the list just loaded is empty.
			TextView infotempTextView = (TextView) findViewById(R.id.infotips);
			if (listSize > 0) {
				infotempTextView.setVisibility(View.GONE);
			} else {
				infotempTextView.setVisibility(View.VISIBLE);
			}

			// onRefreshComplete ends any pull in progress, and setSelection returns the list to
			// old_pos, which starts at 1.
			switch (parmStatus) {
			case 0:
				ptrListview0.setAdapter(adapter_info);
				ptrListview0.onRefreshComplete();
				ptrListview0.getRefreshableView().setSelection(old_pos);
				break;

			case 1:
				ptrListview1.setAdapter(adapter_info);
				ptrListview1.onRefreshComplete();
				ptrListview1.getRefreshableView().setSelection(old_pos);
				break;

			case 2:
				ptrListview2.setAdapter(adapter_info);
				ptrListview2.onRefreshComplete();
				ptrListview2.getRefreshableView().setSelection(old_pos);
				break;

			case 3:
				ptrListview3.setAdapter(adapter_info);
				ptrListview3.onRefreshComplete();
				ptrListview3.getRefreshableView().setSelection(old_pos);
				break;
			case 4:
				ptrListview4.setAdapter(adapter_info);
				ptrListview4.onRefreshComplete();
				ptrListview4.getRefreshableView().setSelection(old_pos);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从数据库删除数据
	 * 
	 * @param parmArray
	 *            要删除的id列表
	 */
	private void DelDataFromDB(int[] parmArray) {
		// Deletes the ids one at a time, then reloads with checkboxes still shown. With no helper
		// nothing is deleted, yet the count, button and select-all are still reset.
		int arrLen = parmArray.length;
		if (Home_F.mDBHelper != null) {
			for (int i = 0; i < arrLen; i++) {
				Home_F.mDBHelper.delMessage(parmArray[i]);
			}

			TestDB(cur_temp, true);
		}

		// isShow stays true, so only the label changes; the next tap on it still leaves edit mode.
		txt_edit_cancel.setText("完成");

		// 记录数更新
		txtRecordNums.setText("0");
		btnDelRecord.setEnabled(false);

		// 全选更新
		checkAll.setChecked(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a row tap toggles its checkbox; otherwise it marks the row and opens the
		// detail screen.
		if (isShow) {
			InfoListAdapter.ViewHolder holder = (InfoListAdapter.ViewHolder) view.getTag();
			holder.cb.toggle();

			// The selection map is keyed from zero, one below the click position, matching the 0
			// to listSize-1 range that select-all and the count loop use.
			InfoListAdapter.getIsSelected().put(position - 1,
					holder.cb.isChecked());

			/* 保存要删除的元素 */
			if (holder.cb.isChecked()) {
				// 保存要删除的条目
				int iDbID = Integer.parseInt((String) holder.tvDBId.getText()
						.toString());
				// The id comes from the row's own text view, not the adapter data; unchecking
				// removes it from listDel at the index indexOf returns.
				listDel.add(iDbID);
			} else {
				int iDbID = Integer.parseInt((String) holder.tvDBId.getText()
						.toString());
				int needDelItemLocation = listDel.indexOf(iDbID);
				listDel.remove(needDelItemLocation);
			}

			// Recounts from the selection map rather than listDel, then updates the button and
			// select-all: 3 rows with 2 checked give count 2, button enabled, select-all off.
			int tmpNums = 0;

			// 显示删除条目数量
			for (int i = 0; i < listSize; i++) {
				if (InfoListAdapter.getIsSelected().get(i)) {
					tmpNums++;
				}
			}
			txtRecordNums.setText(tmpNums + "");

			if (tmpNums == 0) {
				btnDelRecord.setEnabled(false);
			} else {
				btnDelRecord.setEnabled(true);
			}

			if (tmpNums == listSize) {
				checkAll.setChecked(true);
			} else {
				checkAll.setChecked(false);
			}

		} else {
			// Remembered so the next reload, such as on return through onResume, scrolls back to
			// this position.
			old_pos = position;

			// Row data is read through the list's own adapter at the raw click position, unlike
			// the selection map's position minus one.
			Object obj = parent.getAdapter().getItem(position);
			@SuppressWarnings("unchecked")
			HashMap<String, String> obj2 = (HashMap<String, String>) parent
					.getAdapter().getItem(position);
			int tmpDBID = Integer
					.parseInt((String) ((HashMap<String, String>) obj2)
							.get("msg_db_id"));

			// Updates the row by its database id before the detail screen opens.
			Home_F.mDBHelper.update(tmpDBID);

			Intent intent = new Intent();
			intent.setClass(this, InfoDetailActivity.class);

			// The detail screen gets category, title, time, content, server id and URL as string
			// extras.
			intent.putExtra("MsgCategory", obj2.get("msg_category"));
			intent.putExtra("MsgTitle", obj2.get("msg_title"));
			intent.putExtra("MsgTime", obj2.get("msg_time"));
			intent.putExtra("MsgContent", obj2.get("msg_content"));
			intent.putExtra("MsgID", obj2.get("msg_id"));
			intent.putExtra("MsgURL", obj2.get("msg_url"));
			startActivity(intent);
		}

	}

	/**
	 * 消息中心状态更改
	 */
	private void PageStatusChange() {
		// Resets edit mode the same way as the cancel branch of onClick, then reloads cur_temp,
		// which onPageSelected has already set to the new page.
		llayoutBottom.setVisibility(View.GONE);
		txt_edit_cancel.setText("编辑");
		isShow = false;

		// 全选恢复
		checkAll.setChecked(false);

		// 记录数恢复
		txtRecordNums.setText("0");
		btnDelRecord.setEnabled(false);

		TestDB(cur_temp, false);
	}

	/**
	 * 消息广播接收器
	 */
	BroadcastReceiver MsgUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action the filter already matches, then refetches the current tab as
			// onResume does.
			if (intent
					.getAction()
					.equals("com.obtelor.android.project.hjb.MessageBroadcastAction")) {
				switch (cur_temp) {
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
					GetData(3);
					break;
				case 4:
					GetData(4);
				default:
					break;
				}
			}
		}
	};

}
