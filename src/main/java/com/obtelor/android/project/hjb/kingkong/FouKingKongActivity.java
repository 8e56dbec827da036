/*
 * Sets a title-less layout, makes the back icon finish the activity, and on first creation adds
 * KingKongMainFragment into kingkong_main_content.
 */
package com.obtelor.android.project.hjb.kingkong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;

/**
 * 四大金刚首页: 顶部广告(CycleViewPager)在本布局中, 其余由KingKongMainFragment显示
 */
public class FouKingKongActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_four_king_kong);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This runs only on a fresh start. After recreation the fragment manager restores the
		// existing fragment, and adding another would stack a second copy over it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.kingkong_main_content, new KingKongMainFragment()).commit();
		}
	}
}
