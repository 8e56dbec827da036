/*
 * Decodes the source image at a power-of-two sample size so its longer side is at most about 1280
 * px, then cuts the largest centred 16:9 rectangle and shows it in iv_crop. Tapping rll_crop saves
 * that cut as a JPEG in the cache directory and finishes with its path. openSource is the only
 * hook subclasses change, and decodeSource calls it twice.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪相册中选取的直播封面：取图片中间 16:9 的部分，确定后保存为 JPEG，
 * 以 resultCode 2 和 EXTRA_FILE_PATH（文件路径）返回
 */
public class CropActivity extends Activity {

	private static final float COVER_RATIO = 16f / 9f;
	private static final int MAX_SIDE = 1280;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cropview);

		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bitmap source = decodeSource();
		// Any read or decode failure lands here, so the screen closes after a toast without
		// setting a result.
		if (source == null) {
			ToastUtils.showToast(this, "图片读取失败!");
			finish();
			return;
		}
		int w = source.getWidth();
		int h = Math.round(w / COVER_RATIO);
		// The image is too flat for 16:9 at full width, so the height is kept instead: 1280×600
		// gives w = 1067, cropped from x = 106.
		if (h > source.getHeight()) {
			h = source.getHeight();
			w = Math.round(h * COVER_RATIO);
		}
		cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);

		RelativeLayout rllCrop = (RelativeLayout) findViewById(R.id.rll_crop);
		rllCrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveAndReturn();
			}
		});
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

	/** 打开待裁剪的图片：相册返回的 Uri */
	protected InputStream openSource() throws IOException {
		return getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("data_uri")));
	}

	private Bitmap decodeSource() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = openSource();
			// This pass only fills outWidth and outHeight, but it consumes the stream, hence the
			// second openSource call.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles until the longer side fits: 4000×3000 tries 4000, 2000, then 1000, ending at
			// inSampleSize 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = openSource();
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void SaveAndReturn() {
		// The name is fixed, so every save overwrites the previous cover.
		File file = new File(getCacheDir(), "live_cover_crop.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showToast(this, "图片保存失败!");
			// On a failed write the screen stays open, so the user can tap again.
			return;
		}
		Intent data = new Intent();
		data.putExtra("EXTRA_FILE_PATH", file.getAbsolutePath());
		setResult(2, data);
		finish();
	}
}
