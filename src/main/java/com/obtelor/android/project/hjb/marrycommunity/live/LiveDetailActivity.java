/*
 * Hosts a live item's detail screen: a top fragment plus a two-tab pager holding the blessing list
 * and an info page, all keyed by the "id" intent extra. When the intent carries a non-empty "pwd"
 * extra, the screen is built only after the user types the matching password into a full-screen
 * dialog. Cancelling that dialog or pressing back closes the activity. InitView creates the
 * fragments and adapters, and the tab titles follow the order in which it adds the fragments.
 */
package com.obtelor.android.project.hjb.marrycommunity.live;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private FragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ViewPagerIndicator viewPagerIndicator;
	/**
	 * Titles in pager order: index 0 is LiveBlessFragment and index 1 is LiveInfoFragment, as
	 * InitView adds them.
	 */
	private List<String> titles = Arrays.asList("留言祝福", "直播介绍");
	private LiveDetailTopFragment detailTopFragment;
	private Context context;
	// 返回按钮对象
	ImageView imgback;
	/**
	 * Item id taken from the intent and passed to all three fragments.
	 */
	String id = "";
	String pwdString;
	EditText editText;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_detail);
		context = this;
		imgback = (ImageView) findViewById(R.id.imgBack);
		// 为控件绑定响应事件
		imgback.setOnClickListener(this);
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		pwdString = intent.getStringExtra("pwd");
		// A null or empty password extra means the screen is built at once.
		if (pwdString != null && !pwdString.equalsIgnoreCase("")) {
			ShowInputPwd();
		}else{
			InitView();
		}

	}

	/**
	 * Until the typed password matches, InitView has not run, so the layout has no fragments and
	 * no pager adapter.
	 */
	private void ShowInputPwd() {
		View view_custom_dlg = LayoutInflater.from(this).inflate(
				R.layout.dialog_live_pwd, null);
		final Dialog myDlg2 = new Dialog(this, R.style.mydialog);
		myDlg2.setContentView(view_custom_dlg);
		Window dialogWindow = myDlg2.getWindow();
		myDlg2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		myDlg2.show();
		// Back closes the dialog and finishes the activity; returning true consumes the key.
		myDlg2.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					result = true;
					finish();
				}
				return result;
			}
		});
		editText = (EditText) view_custom_dlg.findViewById(R.id.edit_pwd);
		Button cnacelButton = (Button) view_custom_dlg
				.findViewById(R.id.btn_cancel);
		cnacelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myDlg2.dismiss();
				finish();
			}
		});
		Button okButton = (Button) view_custom_dlg.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String pwdTmpString = editText.getText().toString();
				// The match is exact and case-sensitive; a wrong entry only shows a toast and
				// leaves the dialog open.
				if (pwdTmpString.equals(pwdString)) {
					InitView();
					myDlg2.dismiss();
				} else {
					ToastUtils.showToast(LiveDetailActivity.this, "您输入的私密密码有误");
				}
			}
		});
	}

	/**
	 * The top fragment goes through the platform FragmentManager, while the pager tabs use the
	 * support manager.
	 */
	private void InitView() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		detailTopFragment = LiveDetailTopFragment.newInstance(id);
		transaction.replace(R.id.fragment_book_cover, detailTopFragment);
		transaction.commit();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		// Two tabs are visible at once, one for each title.
		viewPagerIndicator.setVisibleTabCount(2);
		viewPagerIndicator.setTabItemTitles(titles);
		fragments.add(LiveBlessFragment.newInstance(id));
		fragments.add(LiveInfoFragment.newInstance(id));
		// The adapter returns the fragment instances created above by position, and its count
		// follows the size of the fragments list.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// Links the indicator to the pager, starting on tab 0.
		viewPagerIndicator.setViewPager(viewPager, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		}
	}
}
