/*
 * Static helpers for an Android app: short toasts, screen width, splitting a bracketed, quoted
 * list string into maps, keeping the soft keyboard hidden for an EditText, copying a stream into a
 * file, finding and decoding a PNG named after a mobile number in the app data directory, loading
 * asset fonts and reading the version name. The methods keep no state. getImgBitmap builds its
 * path through getImgPath, and getVersion also feeds the cookie built in AsyncHttpUtils.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndroidUtils {


	/**
	 * 短暂显示Toast提示(来自String)
	 * @param context
	 * @param content
	 */
	 public static void setToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

	}
	 
	/**
	 * 获取当前屏幕的像素
	 * @param resources
	 * @return
	 */
	public static int getDeviceWidth(Resources resources) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The width is read from the DisplayMetrics held by the given Resources and is measured in
		// physical pixels.
		metrics = resources.getDisplayMetrics();
		return metrics.widthPixels;
	}


	/**
	 * 将string转为list<HashMap<String, String>>
	 * 
	 * @param data
	 */

	public static List<HashMap<String, String>> stringToList(String data) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		// Drops the first and last characters and every double quote, so "[\"a\",\"b\"]" becomes
		// a,b. Null or an input shorter than two characters makes this line throw.
		String sex = data.substring(1, data.length() - 1).replace("\"", "");

		// Each comma-separated piece becomes one map under the key dataname, in order: a,b yields
		// [{dataname=a},{dataname=b}]. Spaces around pieces are kept, and an empty body yields one
		// map with an empty value.
		String[] str = sex.split(",");
	
		for (int i = 0; i < str.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataname", str[i]);
			list.add(map);
		}
		return list;
	}
	

	/**
	 * 某些版本的Android需要调用该方法才可以隐藏输入法
	 * @param editText
	 */
	public static void disableShowSoftInput(EditText editText) {
		// On API 10 and below the keyboard is suppressed by removing the input type. Newer
		// versions keep the input type and only turn off showing the keyboard on focus.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method method;
			try {
				// The two reflective attempts run independently. Whichever method name exists on
				// EditText is called with false, and a missing one only throws into its empty
				// catch.
				method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {/* ignore */
			}

			try {
				method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {/* ignore */
			}
		}
	}
	
	
	/**
	 * 流转换为文件
	 * @param ins
	 * @param path
	 */
	public static void inputstreamtofile(InputStream ins, String path)
	{
		// Starts as null so the cleanup below can tell whether an output file was ever opened.
		OutputStream os = null;
		// Set only after the copy finished and the output closed. The finally block uses it to
		// decide whether to clean up.
		boolean done = false;
		try {
			os = new FileOutputStream(path);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			while ((bytesRead = ins.read(buffer, 0, 1024)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			done = true;
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On any failure both streams are closed quietly and the exception is only printed.
			// Callers learn of a failure only through the missing file.
			if (!done) {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {/* ignore */
					}
				}
				try {
					ins.close();
				} catch (IOException e) {/* ignore */
				}
				// The partial file is deleted only when the output stream was opened, that is,
				// when a file at path may have been created or truncated.
				if (os != null) {
					new File(path).delete();
				}
			}
		}
	}

	/**
	 * 获取以手机号命名的图片在应用私有目录下的路径
	 * 
	 * @param context
	 * @param mobile
	 * @return
	 */
	public static String getImgPath(Context context, String mobile) {
		String path = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String package_name = info.packageName;
			// Builds /data/data/<package>/<mobile>.png. If the package lookup throws, the empty
			// string is returned.
			path = "/data/data/" + package_name + "/" + mobile + ".png";

		} catch (Exception e) {
			e.printStackTrace();

		}

		return path;
	}

	public static Bitmap getImgBitmap(Context c, String mobile) {
		Bitmap b = null;
		try {
			File file = new File(getImgPath(c, mobile));
			// The result stays null when the file does not exist, when decoding fails, or when an
			// exception is thrown and swallowed.
			if (file.exists()) {
				b = BitmapFactory.decodeFile(AndroidUtils.getImgPath(c, mobile));

			}

		} catch (Exception e) {

		}
		return b;
	}

	/**
	 * 得到自定义字体
	 * @param c
	 * @param ttf_file 带后缀的字体名(如：fonts/HOSNikon Mark .ttf)
	 * @return Typeface
	 */
	public static Typeface setTextTypeface(Context c, String ttf_file) {
		// A new Typeface is created from the assets on every call. A path missing from the assets
		// makes createFromAsset throw.
		Typeface face = Typeface.createFromAsset(c.getAssets(), ttf_file);
		return face;
	}

	/**
	 * 获取本地应用版本号
	 * 
	 * @param cnt
	 * @return
	 */
	public static String getVersion(Context cnt) {
		// Stays empty if the package lookup throws. Otherwise it is the versionName declared for
		// this package.
		String versionname = "";
		try {
			PackageManager pm = cnt.getPackageManager();
			PackageInfo packageinfo = pm.getPackageInfo(cnt.getPackageName(), 0);
			versionname = packageinfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionname;
	}
	
}
