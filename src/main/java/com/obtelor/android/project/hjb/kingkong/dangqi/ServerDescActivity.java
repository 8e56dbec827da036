/*
 * Shows a fixed service-description layout plus a "主场城市: " line built from the optional
 * "city_name" extra. The back icon finishes the activity.
 */
package com.obtelor.android.project.hjb.kingkong.dangqi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

/**
 * 服务说明: extra "city_name" 为主场城市(婚车档期页不传)
 */
public class ServerDescActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_descript);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		String strCityName = getIntent().getStringExtra("city_name");
		TextView txtCity = (TextView) findViewById(R.id.txt_city_name);
		// A null or empty city hides the line with GONE, so it takes no space. A city of
		// "Shanghai" shows "主场城市: Shanghai".
		if (strCityName != null && !strCityName.equalsIgnoreCase("")) {
			txtCity.setText("主场城市: " + strCityName);
		} else {
			txtCity.setVisibility(View.GONE);
		}
	}
}
