/*
 * Hosts the main screen: a bar of five tabs whose taps go through onClick to setTabSelect, which
 * hides every known fragment and shows or adds the chosen one by tag in a single transaction,
 * while also swapping tab icons and text colors. Icon URLs come from a server request in GetData
 * and are kept in fields that resetTab and setTabSelect read. When launched with the start extra,
 * GetVersion asks the server for the latest version and may show an update dialog. That dialog
 * either downloads an APK or, if one is already there, checks its signature and installs it.
 * Static flags let other screens choose the tab shown on the next onResume.
 */
package com.obtelor.android.project.hjb.home;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_FA extends FragmentActivity implements
		android.view.View.OnClickListener {

	/**
	 * Receives connectivity changes; it is registered in onCreate and unregistered in onDestroy,
	 * so the two calls must stay paired.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
	 * the first press always shows it.
	 */
	private long exitTime = 0;
	/**
	 * Cached fragment references, one per tag from TAG1 to TAG7. They can be null after the
	 * activity is recreated even though the fragment manager still holds the fragments, which is
	 * why hideTab and setTabSelect look them up by tag again.
	 */
	private Fragment home_F;
	private Fragment schedule_F;
	private Fragment phone_F;
	private Fragment marryCommunity_F;
	private Fragment my_F;
	private Fragment login_F;
	private Fragment search_F;

	private RelativeLayout mRlTab1;
	private RelativeLayout mRlTab2;
	private RelativeLayout mRlTab3;
	private RelativeLayout mRlTab4;
	private RelativeLayout mRlTab5;
	private TextView mTvTab1;
	private TextView mTvTab2;
	private TextView mTvTab3;
	private TextView mTvTab4;
	private TextView mTvTab5;
	private ImageView mIvTab1;
	private ImageView mIvTab2;
	private ImageView mIvTab3;
	private ImageView mIvTab4;
	private ImageView mIvTab5;
	/**
	 * True when the launching intent carried the start extra; it triggers the version check and is
	 * passed on to Home_F.newInstance.
	 */
	private boolean start;
	/**
	 * Server version code offered by the last check; this is the value saved as skipped when the
	 * dialog's checkbox is ticked.
	 */
	private int version;
	String filesize;
	String has_upgrade;
	String forced_upgrade;
	String android_upgrade;
	String filename;
	String serverVersion;
	int currentVersion;
	/**
	 * Text shown in the update dialog and the URL handed to DownloadService; both are set in
	 * CheckUpdate.
	 */
	private String updateMsg = "";
	private String apkUrl = "";
	/**
	 * Mirrors the dialog checkbox; both dialog buttons read it to decide whether to store the
	 * offered version as skipped.
	 */
	private boolean ischecked = false;
	/**
	 * Highest version code the user chose to skip, loaded from AppData in onCreate; 0 when nothing
	 * was stored.
	 */
	int version_ignore;
	/**
	 * Icon URLs for the tabs, plain for unselected and _sel for selected, filled by GetData; gTel
	 * serves both states of the third tab. They stay null until the response arrives.
	 */
	String gQuanjin;
	String gQuanjin_sel;
	String gDangqi;
	String gDangqi_sel;
	String gTel;
	String gJiehunquan;
	String gJiehunquan_sel;
	String gMy;
	String gMy_sel;
	/**
	 * Set by changeBoolean and never cleared in this class.
	 */
	public static boolean isFromMainActivity = false;
	/**
	 * Requests from other screens to open the login, my or schedule tab; onResume consumes and
	 * clears each one.
	 */
	public static boolean isToLogin = false, isToMy = false,
			isToSchedule = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UmengUpdateAgent.setDeltaUpdate(false);// 不使用增量更新
		UmengUpdateAgent.update(this);// 进行update
		setContentView(R.layout.main_fa);
		// 初始化共享变量
		SharedPreferences preferences = getSharedPreferences("AppData",
				Context.MODE_PRIVATE);
		// Read before the version check so CheckUpdate can compare against the skipped version.
		version_ignore = preferences.getInt("UPVERSIONCODE", 0);
		start = getIntent().getBooleanExtra("start", false);
		if (start) {
			GetVersion();
		}
		// Listens for network connectivity changes for the whole life of the activity.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
		// 初始化控件
		InitView();
		// 初始化Fragment
		if (!isToLogin && !isToMy && !isToSchedule) {
			// The default home tab and the icon download only happen when no other screen asked
			// for a specific tab. Otherwise onResume, which runs soon after, selects that tab, and
			// GetData is not called, so the icon fields stay null and the bundled drawables are
			// used.
			GetData();
			setTabSelect(0);
		}

	}

	/**
	 * Looks up the five tab containers, labels and icons; it must run before setTabSelect or
	 * resetTab, which use them.
	 */
	private void InitView() {
		// tab
		mRlTab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
		mRlTab1.setOnClickListener(this);
		mRlTab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
		mRlTab2.setOnClickListener(this);
		mRlTab3 = (RelativeLayout) findViewById(R.id.rl_tab3);
		mRlTab3.setOnClickListener(this);
		mRlTab4 = (RelativeLayout) findViewById(R.id.rl_tab4);
		mRlTab4.setOnClickListener(this);
		mRlTab5 = (RelativeLayout) findViewById(R.id.rl_tab5);
		mRlTab5.setOnClickListener(this);
		mTvTab1 = (TextView) findViewById(R.id.tv_tab1);
		mTvTab2 = (TextView) findViewById(R.id.tv_tab2);
		mTvTab3 = (TextView) findViewById(R.id.tv_tab3);
		mTvTab4 = (TextView) findViewById(R.id.tv_tab4);
		mTvTab5 = (TextView) findViewById(R.id.tv_tab5);
		mIvTab1 = (ImageView) findViewById(R.id.iv_tab1);
		mIvTab2 = (ImageView) findViewById(R.id.iv_tab2);
		mIvTab3 = (ImageView) findViewById(R.id.iv_tab3);
		mIvTab4 = (ImageView) findViewById(R.id.iv_tab4);
		mIvTab5 = (ImageView) findViewById(R.id.iv_tab5);

	}

	@Override
	public void onClick(View v) {
		// Tabs 1 to 4 map directly to indices 0 to 3. The fifth tab opens the login fragment
		// (index 5) when no saved mobile or password is found, and the my fragment (index 4)
		// otherwise.
		switch (v.getId()) {
		case R.id.rl_tab1:
			setTabSelect(0);
			break;
		case R.id.rl_tab2:
			setTabSelect(1);
			break;
		case R.id.rl_tab3:
			setTabSelect(2);
			break;
		case R.id.rl_tab4:
			setTabSelect(3);
			break;
		case R.id.rl_tab5:
			SharedPreferences settings = getSharedPreferences("myuser", Context.MODE_PRIVATE);
			String strMobile = settings.getString("my_mobile", "");
			String strPwd = settings.getString("my_password", "");
			// An empty string counts as missing; for example, a stored mobile with no stored
			// password still opens login.
			if (strMobile.equalsIgnoreCase("") || strPwd.equalsIgnoreCase("")) {
				setTabSelect(5);
			} else {
				setTabSelect(4);
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// The flags are checked in this order, so if several are set each tab is selected in turn
		// and the last, schedule, ends up visible. Every flag is cleared so the jump happens only
		// once.
		if (isToLogin) {
			setTabSelect(5);
			isToLogin = false;
		}
		if (isToMy) {
			setTabSelect(4);
			isToMy = false;
		}
		if (isToSchedule) {
			setTabSelect(1);
			isToSchedule = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Intercepts the back key on press down and never passes it to super, so the default back
	 * handling does not run.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.ACTION_DOWN == event.getAction()
				&& KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			// While the search fragment is visible, back is swallowed and does nothing.
			if (search_F != null && search_F.isVisible()) {
				ret = true;
			} else {
				// Requires a double press to leave. A press more than 2000 ms after the last toast
				// shows the toast again. For example, presses at 10000 and 11500 ms differ by
				// 1500, so the second one sends the user to the home screen without finishing this
				// activity.
				if (System.currentTimeMillis() - exitTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}

		} else {
			// Every other key event goes through normal dispatch.
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	public void changeBoolean() {
		Main_FA.isFromMainActivity = true;
	}

	/**
	 * Writes the chosen value into the etTime text view of the schedule fragment; does nothing if
	 * that fragment has not been created or found yet.
	 */
	public void dataSeleted(String arg) {
		if (schedule_F != null) {
			TextView temp = (TextView) schedule_F.getView().findViewById(
					R.id.etTime);
			temp.setText(arg);
		}
	}

	/**
	 * Shows the search tab, then saves the chosen category name and its index in the searchset
	 * preferences for the search fragment to read.
	 */
	public void SearchSelected(String arg) {
		this.ToSearchFragment();

		SharedPreferences settings = getSharedPreferences("searchset",
				Context.MODE_PRIVATE);
		if (search_F != null) {
			int sId = 0;
			// Categories map to indices 0 to 8 in list order; an unmatched name keeps index 0, but
			// the name itself is still stored.
			switch (arg) {
			case "酒店":
				sId = 0;
				break;
			case "婚庆服务":
				sId = 1;
				break;
			case "主持人":
				sId = 2;
				break;
			case "摄影师":
				sId = 3;
				break;
			case "摄像师":
				sId = 4;
				break;
			case "化妆师":
				sId = 5;
				break;
			case "婚车":
				sId = 6;
				break;
			case "婚纱摄影":
				sId = 7;
				break;
			case "婚品":
				sId = 8;
				break;
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("tempsetint", sId);
			editor.putString("tempsetstring", arg);
			editor.commit();
		}

	}

	/**
	 * Selects one of seven screens: 0 home, 1 schedule, 2 phone, 3 community, 4 my, 5 login, 6
	 * search. resetTab first gives every tab its unselected look, and hideTab hides all known
	 * fragments. The chosen case then shows its fragment or adds it under its tag, so exactly one
	 * stays visible once the transaction commits. Indices 4 and 5 share the fifth tab's look;
	 * index 6 leaves all tabs unselected.
	 */
	public void setTabSelect(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		resetTab();
		switch (index) {
		case 0:
			// Looked up by tag so that a fragment restored by the fragment manager is reused
			// instead of added twice.
			home_F = manager.findFragmentByTag("TAG1");
			hideTab(transaction);
			if (home_F == null) {
				home_F = Home_F.newInstance(start);
				transaction.add(R.id.content, home_F, "TAG1");
			} else {
				transaction.show(home_F);
			}
			// Loads the selected icon from the server URL; the bundled drawable stands in while it
			// loads or if the load fails.
			Glide.with(this).load(gQuanjin_sel).asBitmap()
					.placeholder(R.drawable.guide_home_on)
					.error(R.drawable.guide_home_on).into(mIvTab1);
			mTvTab1.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;
		case 1:
			schedule_F = manager.findFragmentByTag("TAG2");
			hideTab(transaction);
			if (schedule_F == null) {
				schedule_F = new Schedule_F();
				transaction.add(R.id.content, schedule_F, "TAG2");
			} else {
				transaction.show(schedule_F);
			}
			Glide.with(this).load(gDangqi_sel).asBitmap()
					.placeholder(R.drawable.guide_dangqi_on)
					.error(R.drawable.guide_dangqi_on).into(mIvTab2);
			mTvTab2.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;
		case 2:
			phone_F = manager.findFragmentByTag("TAG3");
			hideTab(transaction);
			if (phone_F == null) {
				phone_F = new Phone_F();
				transaction.add(R.id.content, phone_F, "TAG3");
			} else {
				transaction.show(phone_F);
			}
			// Uses the same URL as the unselected state, so this tab's icon does not change; only
			// its text color does.
			Glide.with(this).load(gTel).asBitmap()
					.placeholder(R.drawable.guide_phone_on)
					.error(R.drawable.guide_phone_on).into(mIvTab3);
			mTvTab3.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;
		case 3:
			marryCommunity_F = manager.findFragmentByTag("TAG4");
			hideTab(transaction);
			if (marryCommunity_F == null) {
				marryCommunity_F = new MarryCommunity_F();
				transaction.add(R.id.content, marryCommunity_F, "TAG4");
			} else {
				transaction.show(marryCommunity_F);
			}
			Glide.with(this).load(gJiehunquan_sel).asBitmap()
					.placeholder(R.drawable.guide_jiehunquan_on)
					.error(R.drawable.guide_jiehunquan_on).into(mIvTab4);
			mTvTab4.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;
		case 4:
			my_F = manager.findFragmentByTag("TAG5");
			hideTab(transaction);
			if (my_F == null) {
				my_F = new My_F();
				transaction.add(R.id.content, my_F, "TAG5");
			} else {
				transaction.show(my_F);
			}
			Glide.with(this).load(gMy_sel).asBitmap()
					.placeholder(R.drawable.guide_account_on)
					.error(R.drawable.guide_account_on).into(mIvTab5);
			mTvTab5.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;

		case 5:
			login_F = manager.findFragmentByTag("TAG6");
			hideTab(transaction);
			if (login_F == null) {
				login_F = new Login_F();
				transaction.add(R.id.content, login_F, "TAG6");
			} else {
				transaction.show(login_F);
			}
			Glide.with(this).load(gMy_sel).asBitmap()
					.placeholder(R.drawable.guide_account_on)
					.error(R.drawable.guide_account_on).into(mIvTab5);
			mTvTab5.setTextColor(getResources()
					.getColor(R.color.tab_text_press));
			break;
		case 6:
			search_F = manager.findFragmentByTag("TAG7");
			hideTab(transaction);
			if (search_F == null) {
				search_F = new Search_F();
				transaction.add(R.id.content, search_F, "TAG7");
			} else {

				transaction.show(search_F);
			}
			break;

		}
		// An unknown index still commits, which leaves all fragments hidden.
		transaction.commit();
	}

	/**
	 * Puts every tab back to its unselected icon and default text color; setTabSelect then
	 * overrides the chosen tab.
	 */
	private void resetTab() {
		Glide.with(this).load(gQuanjin).asBitmap()
				.placeholder(R.drawable.guide_home_nm)
				.error(R.drawable.guide_home_nm).into(mIvTab1);
		Glide.with(this).load(gDangqi).asBitmap()
				.placeholder(R.drawable.guide_dangqi_nm)
				.error(R.drawable.guide_dangqi_nm).into(mIvTab2);
		Glide.with(this).load(gTel).asBitmap()
				.placeholder(R.drawable.guide_phone_on)
				.error(R.drawable.guide_phone_on).into(mIvTab3);
		Glide.with(this).load(gJiehunquan).asBitmap()
				.placeholder(R.drawable.guide_jiehunquan_nm)
				.error(R.drawable.guide_jiehunquan_nm).into(mIvTab4);
		Glide.with(this).load(gMy).asBitmap()
				.placeholder(R.drawable.guide_account_nm)
				.error(R.drawable.guide_account_nm).into(mIvTab5);
		mTvTab1.setTextColor(getResources().getColor(R.color.tab_text));
		mTvTab2.setTextColor(getResources().getColor(R.color.tab_text));
		mTvTab3.setTextColor(getResources().getColor(R.color.tab_text));
		mTvTab4.setTextColor(getResources().getColor(R.color.tab_text));
		mTvTab5.setTextColor(getResources().getColor(R.color.tab_text));
	}

	/**
	 * Refreshes any null fragment field from the fragment manager by tag, then adds a hide for
	 * each fragment found. The caller's later show or add in the same transaction takes effect for
	 * the chosen fragment.
	 */
	private void hideTab(FragmentTransaction transaction) {
		FragmentManager manager = getSupportFragmentManager();
		if (home_F == null) home_F = manager.findFragmentByTag("TAG1");
		if (schedule_F == null) schedule_F = manager.findFragmentByTag("TAG2");
		if (phone_F == null) phone_F = manager.findFragmentByTag("TAG3");
		if (marryCommunity_F == null) marryCommunity_F = manager.findFragmentByTag("TAG4");
		if (my_F == null) my_F = manager.findFragmentByTag("TAG5");
		if (login_F == null) login_F = manager.findFragmentByTag("TAG6");
		if (search_F == null) search_F = manager.findFragmentByTag("TAG7");
		if (home_F != null) {
			transaction.hide(home_F);
		}
		if (schedule_F != null) {
			transaction.hide(schedule_F);
		}
		if (phone_F != null) {
			transaction.hide(phone_F);
		}
		if (marryCommunity_F != null) {
			transaction.hide(marryCommunity_F);
		}
		if (my_F != null) {
			transaction.hide(my_F);
		}
		if (login_F != null) {
			transaction.hide(login_F);
		}
		if (search_F != null) {
			transaction.hide(search_F);
		}

	}

	@SuppressWarnings("deprecation")
	private void GetData() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&post_type=json&api_version=1.0";
		client.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String retData = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(retData);
						JSONObject jsonItemsObject = jsonObject
								.getJSONObject("items");
						gQuanjin = jsonItemsObject.optString("quanjing_img");
						gQuanjin_sel = jsonItemsObject
								.optString("quanjing_img_sel");
						gDangqi = jsonItemsObject.optString("dangqi_img");
						gDangqi_sel = jsonItemsObject
								.optString("dangqi_img_sel");
						gTel = jsonItemsObject.optString("tel_img");
						gJiehunquan = jsonItemsObject.optString("wedgr_img");
						gJiehunquan_sel = jsonItemsObject
								.optString("wedgr_img_sel");
						gMy = jsonItemsObject.optString("my_img");
						gMy_sel = jsonItemsObject.optString("my_img_sel");
					} catch (JSONException e) {
						// A malformed response leaves the previous URLs in place.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network failures are only logged, and the tabs keep their bundled drawables.
				error.printStackTrace();
			}
		});
	}

	/**
	 * Public entry point used to switch to the search screen (index 6).
	 */
	public void ToSearchFragment() {
		setTabSelect(6);
	}

	/**
	 * Public entry point used to switch to the home screen (index 0).
	 */
	public void ToHomeFragment() {
		setTabSelect(0);

	}

	/**
	 * Queries the version endpoint with the installed version code. A status of 0 shows the
	 * server's info text. Any other status stores the upgrade fields and, when serverVersion is
	 * non-empty, hands the parsed number to CheckUpdate.
	 */
	private void GetVersion() {
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		try {
			// If the lookup throws, currentVersion stays 0 and 0 is sent.
			currentVersion = getVersionCode(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=version&post_type=json&api_version=1.0";
		RequestParams params = new RequestParams();
		params.put("dev_type", "android");
		params.put("version", currentVersion);
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.optString("status")
								.equalsIgnoreCase("0")) {
							String info = jsonObject.optString("info");
							Toast.makeText(getApplicationContext(), info,
									Toast.LENGTH_SHORT).show();
						} else {

							filesize = jsonObject.optString("filesize");
							has_upgrade = jsonObject.optString("has_upgrade");
							forced_upgrade = jsonObject
									.optString("forced_upgrade");
							filename = jsonObject.optString("filename");
							android_upgrade = jsonObject
									.optString("android_upgrade");
							serverVersion = jsonObject
									.optString("serverVersion");

							if (serverVersion != null
									&& !serverVersion.equalsIgnoreCase("")) {
								int temp = Integer.parseInt(serverVersion);
								version = temp;
								CheckUpdate(temp, currentVersion);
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
				error.printStackTrace();
			}
		});
	}

	/**
	 * Offers the update only when the server version is newer than the installed one and also
	 * newer than the skipped version. For example, installed 5, server 7 and skipped 6 shows the
	 * dialog; skipped 7 does not.
	 */
	protected void CheckUpdate(int temp, int currentVersionCode) {

		if (temp > currentVersion) {
			// The download URL is the response's filename field.
			apkUrl = filename;
			updateMsg = android_upgrade;
			version = temp;
			if (temp > version_ignore) {
				showNoticeDialog();
			}

		}

	}

	/**
	 * Returns the installed version code, or 0 if the package cannot be found.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Builds the centered update dialog with the server message, a skip checkbox and two buttons.
	 * Both buttons save the offered version as skipped when the box is ticked, then dismiss the
	 * dialog.
	 */
	private void showNoticeDialog() {

		LayoutInflater Inflater = LayoutInflater.from(this);
		View view_custom_dlg = Inflater.inflate(R.layout.item_dialog_update,
				null);

		final Dialog myDlg = new Dialog(this, R.style.mydialog);
		myDlg.setContentView(view_custom_dlg);

		Window dialogWindow = myDlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		// 对话框的显示
		myDlg.show();
		// Views are looked up after show; they belong to the inflated layout, so they are already
		// present.
		TextView title = (TextView) view_custom_dlg.findViewById(R.id.title);
		title.setText("发现新版本");

		TextView txtcontent = (TextView) view_custom_dlg
				.findViewById(R.id.content);
		txtcontent.setText(updateMsg);

		Button btnClose = (Button) view_custom_dlg
				.findViewById(R.id.btn_cancel);
		CheckBox check = (CheckBox) view_custom_dlg
				.findViewById(R.id.checkBox1);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ischecked = isChecked;
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischecked) {
					SharedPreferences sp = getSharedPreferences("AppData",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("UPVERSIONCODE", version);
					editor.commit();
				}
				myDlg.dismiss();
			}
		});
		Button btndownload = (Button) view_custom_dlg
				.findViewById(R.id.btn_download);
		btndownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischecked) {
					SharedPreferences sp = getSharedPreferences("AppData",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("UPVERSIONCODE", version);
					editor.commit();
				}
				myDlg.dismiss();
				// The local file name is the part after the last slash, lowercased, in the
				// external storage root; for example, a URL ending in /App_V7.APK becomes
				// app_v7.apk. A file already there is installed instead of downloaded again.
				int first = filename.lastIndexOf("/") + 1;
				String tempname = filename.substring(first, filename.length())
						.toLowerCase();
				File apkfile = new File(Environment
						.getExternalStorageDirectory(), tempname);
				if (!apkfile.exists()) {
					DownloadApk();
				} else {
					installApk();
				}
			}
		});
	}

	/**
	 * Hands the download URL to DownloadService through the url extra.
	 */
	protected void DownloadApk() {
		// 启动下载服务
		Intent intent = new Intent(Main_FA.this, DownloadService.class);
		intent.putExtra("url", apkUrl);
		startService(intent);

	}

	/**
	 * Installs the APK from external storage only if it exists and is signed like this app. A file
	 * that fails the check is deleted, so a later download attempt fetches it again.
	 */
	private void installApk() {
		int first = filename.lastIndexOf("/") + 1;
		String tempname = filename.substring(first, filename.length())
				.toLowerCase();
		File apkfile = new File(Environment.getExternalStorageDirectory(),
				tempname);
		if (!apkfile.exists()) {
			return;
		}
		if (!hasSameSigner(apkfile)) {
			apkfile.delete();
			return;
		}
		// Opens the system installer through a file URI.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Reads the archive's signatures and requires a matching package name and a non-empty
	 * signature list. It then compares them with the installed app's signatures element by
	 * element, in order.
	 */
	private boolean hasSameSigner(File apkfile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Switches the arrow image inside the search fragment's view to point down; this requires that
	 * fragment to exist with its view created.
	 */
	public void ChangeArrowDown() {
		ImageView imageView = (ImageView) search_F.getView().findViewById(
				R.id.arrow);
		imageView.setImageResource(R.drawable.arrow_down);
	}

	/**
	 * Same as ChangeArrowDown, but sets the up arrow, with the same need for the search fragment's
	 * view.
	 */
	public void ChangeArrowUp() {
		ImageView imageView = (ImageView) search_F.getView().findViewById(
				R.id.arrow);
		imageView.setImageResource(R.drawable.arrow_up);
	}
}
