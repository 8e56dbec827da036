/*
 * Hosts the full video list. It sets the title, makes the back icon finish the activity, and on a
 * fresh start adds a VideoFragment made from the "hotel_id" and "videoTpye" extras.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

/**
 * 全部视频案例: extras "hotel_id" 和 "videoTpye"(调用方如此拼写, 金刚详情页不传, 即金刚视频)
 */
public class VideoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_image);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.txt_titles)).setText("全部视频");

		// The key must keep the spelling "videoTpye", because reading any other spelling returns
		// null. A restored instance skips this block, so the restored fragment is not added twice.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			getSupportFragmentManager().beginTransaction().add(R.id.video_image_content,
					VideoFragment.newInstance(intent.getStringExtra("hotel_id"), intent.getStringExtra("videoTpye"))).commit();
		}
	}
}
