/*
 * Runs CropActivity's crop-and-return flow unchanged, reading the image from the file path in
 * camera_file_path instead of a content Uri.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪相机拍摄的直播封面（extra camera_file_path 为照片文件路径），返回方式同 CropActivity
 */
public class Crop2Activity extends CropActivity {

	@Override
	protected InputStream openSource() throws IOException {
		return new FileInputStream(getIntent().getStringExtra("camera_file_path"));
	}
}
