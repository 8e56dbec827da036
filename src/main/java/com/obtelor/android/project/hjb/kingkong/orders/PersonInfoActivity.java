/*
 * A form for the groom's and bride's names, the contact person, the contact way and the venue.
 * InitViews fills it from extras text_1 to text_5: text_3 picks the radio button and text_4 fills
 * the contact way. Save checks the fields in order and stops at the first empty one with a toast.
 * When all are filled it returns them with setResult and finishes. The back icon finishes without
 * setting a result.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
import com.umeng.analytics.MobclickAgent;

public class PersonInfoActivity extends Activity implements OnClickListener {

	EditText etMan, etWoMan, etContactWay, etWeddingPlace;
	RadioButton rbMan, rbWoman;
	MyRadioGroup rgPerson;
	/**
	 * Passed to setResult on save, so the caller can tell a save from a plain back, which sets no
	 * result.
	 */
	private int resultCode = 101;
	private Toast mToast;
	RelativeLayout rlayoutSave;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kingkong_person_info);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		InitViews();
	}

	private void InitViews() {
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);

		Intent intent1 = getIntent();
		// All five extras are dereferenced below by equalsIgnoreCase, so the caller must supply
		// every one, empty strings included.
		String strMan = intent1.getStringExtra("text_1");
		String strWoman = intent1.getStringExtra("text_2");
		String strContact = intent1.getStringExtra("text_3");
		String strPhone = intent1.getStringExtra("text_4");
		String strPlace = intent1.getStringExtra("text_5");

		rlayoutSave = (RelativeLayout) findViewById(R.id.rl_save);
		rlayoutSave.setOnClickListener(this);
		
		etMan = (EditText) findViewById(R.id.et_man);
		if (!strMan.equalsIgnoreCase(""))
			etMan.setText(strMan);
		etWoMan = (EditText) findViewById(R.id.et_woman);
		if (!strWoman.equalsIgnoreCase(""))
			etWoMan.setText(strWoman);
		etContactWay = (EditText) findViewById(R.id.et_contact_way);
		if (!strPhone.equalsIgnoreCase(""))
			etContactWay.setText(strPhone);
		etWeddingPlace = (EditText) findViewById(R.id.et_wedding_place);
		if (!strPlace.equalsIgnoreCase(""))
			etWeddingPlace.setText(strPlace);
		rbMan = (RadioButton) findViewById(R.id.rb_man);
		// Man is checked by default; an empty or unmatched text_3 leaves it that way.
		rbMan.setChecked(true);
		rbWoman = (RadioButton) findViewById(R.id.rb_woman);
		rgPerson = (MyRadioGroup) findViewById(R.id.rg_person);
		if (!strContact.equalsIgnoreCase("")) {
			if (strContact.equalsIgnoreCase("man"))
				rbMan.setChecked(true);
			else if (strContact.equalsIgnoreCase("woman"))
				rbWoman.setChecked(true);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_save: {

			String strMan = etMan.getText().toString();
			// The checks run top to bottom; break leaves the switch without setting a result, so
			// the form stays open for correction.
			if (strMan.equals("")) {
				showToast("新郎姓名不能为空!");
				break;
			}

			String strWoMan = etWoMan.getText().toString();
			if (strWoMan.equals("")) {
				showToast("新娘姓名不能为空!");
				break;
			}

			// The checked button's label decides the value: "新郎" maps to "man", and any other
			// label maps to "woman".
			RadioButton radioButton = (RadioButton) findViewById(rgPerson.getCheckedRadioButtonId());
			String strResult = radioButton.getText().toString();
			if (strResult.equals("")) {
				showToast("请选择联系人!");
				break;
			}

			if (strResult.equalsIgnoreCase("新郎"))
				strResult = "man";
			else
				strResult = "woman";

			String strContactWay = etContactWay.getText().toString();
			if (strContactWay.equals("")) {
				showToast("联系方式不能为空!");
				break;
			}

			String strWeddingPlace = etWeddingPlace.getText().toString();
			if (strWeddingPlace.equals("")) {
				showToast("婚宴场所不能为空!");
				break;
			}

			// These extra keys differ from the text_N keys this screen reads, so the caller maps
			// them back itself.
			Intent mIntent = new Intent();
			mIntent.putExtra("wedding_man", strMan);
			mIntent.putExtra("wedding_woman", strWoMan);
			mIntent.putExtra("contacts", strResult);
			mIntent.putExtra("wedding_contact", strContactWay);
			mIntent.putExtra("wedding_place", strWeddingPlace);

			setResult(resultCode, mIntent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	public void showToast(String text) {

		// One Toast is reused, so quick messages replace the text instead of queueing one after
		// another.
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

}
