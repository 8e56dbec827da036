/*
 * Opens a full-screen, swipeable image viewer on the URLs in "images", starting at "position",
 * with a page counter such as "3/5". Each page is a single ImageView created when the pager asks
 * for it and removed when the pager drops it. Tapping any image closes the screen.
 */
package com.obtelor.android.project.hjb.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动 "images" 中的图片，从 "position" 开始；点击图片返回
 */
public class ImageGalleryActivity extends Activity {

	private ArrayList<String> imageList;
	private TextView txtPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_gallery);

		imageList = getIntent().getStringArrayListExtra("images");
		int position = getIntent().getIntExtra("position", 0);
		txtPage = (TextView) findViewById(R.id.txt_page);

		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key is the ImageView itself, so identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int pos) {
				ImageView img = new ImageView(ImageGalleryActivity.this);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				// Loading is started per page as the pager creates it, so only nearby pages fetch
				// images.
				new ImageLoadUtil(ImageGalleryActivity.this, imageList.get(pos), img).LoadImage();
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int pos, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Positions are 0-based and shown 1-based. Page 2 of 5 reads "3/5".
				txtPage.setText((pos + 1) + "/" + imageList.size());
			}
		});
		pager.setCurrentItem(position);
		// Set here as well, because onPageSelected does not fire when the start page is 0, the
		// pager's current item. getCurrentItem reflects the clamped index, so a position past the
		// end shows the last page.
		txtPage.setText((pager.getCurrentItem() + 1) + "/" + imageList.size());
	}
}
