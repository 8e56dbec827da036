/*
 * Hosts the full image-set list. It sets the title, makes the back icon finish the activity, and
 * on first creation adds an ImagesFragment built from the "jg_id", "imageType" and "sjname"
 * extras.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

/**
 * 全部图集: extras "jg_id", "sjname", "imageType"(金刚详情页不传, 即金刚图集)
 */
public class ImagesActivity extends FragmentActivity {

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
		((TextView) findViewById(R.id.txt_titles)).setText("全部图集");

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// newInstance takes the id, type and name in that order, so the extras are passed in
			// that order too, and a missing extra arrives as null. The savedInstanceState guard
			// stops a recreated activity from adding a second fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.video_image_content,
					ImagesFragment.newInstance(intent.getStringExtra("jg_id"), intent.getStringExtra("imageType"),
							intent.getStringExtra("sjname"))).commit();
		}
	}
}
