/*
 * Downloads the APK at "url" in the background into a ".tmp" file, then renames it on success. A
 * file named ".../Hjb.APK" is saved as "hjb.apk" via "hjb.apk.tmp".
 */
package com.obtelor.android.project.hjb.home;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 下载新版本APK（"url"）到外部存储根目录，文件名与Main_FA相同：地址最后一段，小写。
 * 下载完成后文件才出现在该处，Main_FA再点"下载"时即直接安装。
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url = intent.getStringExtra("url");
		final File apkfile = new File(Environment.getExternalStorageDirectory(),
				url.substring(url.lastIndexOf("/") + 1).toLowerCase());
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		client.get(url, new FileAsyncHttpResponseHandler(new File(apkfile.getPath() + ".tmp")) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// The rename happens only after a full download, so a partial file never has the
				// final name.
				file.renameTo(apkfile);
				Toast.makeText(getApplicationContext(), "新版本下载完成", Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// The partial temp file is removed, so a retry starts fresh.
				file.delete();
				Toast.makeText(getApplicationContext(), "新版本下载失败", Toast.LENGTH_SHORT).show();
				// stopSelf(startId) stops the service only if no newer start request arrived, so
				// concurrent downloads keep it alive.
				stopSelf(startId);
			}
		});
		// START_NOT_STICKY means a killed service is not restarted, and any running download is
		// lost.
		return START_NOT_STICKY;
	}
}
