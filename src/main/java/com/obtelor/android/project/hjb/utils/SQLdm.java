/*
 * Opens a SQLite database named mydb.db under the data directory of the package passed to the
 * constructor, copying it from the bundled asset of the same name the first time. openDatabase
 * checks for the file and, if it is absent, copies the asset in 1 KB chunks. It then calls itself
 * to open the now existing file. On a copy failure it removes the partial file and returns null.
 */
package com.obtelor.android.project.hjb.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLdm {

	SQLiteDatabase database;

	String PkName;

	public SQLdm(String pkName) {
		PkName = pkName;
	}

	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase jh = null;
		// 先构建一个文件path
		String filePath = "data/data/" + PkName + "/mydb.db";
		String pathStr = "data/data/" + PkName;
		File jhPath = new File(filePath);

		// 如果这个文件存在，那么，不会重写将mydb.db拷贝到手机上
		if (jhPath.exists()) {
			// An existing file is opened as is, so a changed asset is never copied over it.
			jh = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			File path = new File(pathStr);

			// 创建数据库文件夹
			path.mkdir();
			// 创建数据库文件
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 得到mydb.db的输入流
				is = context.getAssets().open("mydb.db");
				// 用输出流写到jhPath的文件中去
				fos = new FileOutputStream(jhPath);
				byte[] buffer = new byte[1024];
				int count;
				// Copying stops at the first read that returns 0 or -1.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				// With both streams closed, the recursive call below finds the file and takes the
				// open branch.
				is.close();
				// 将拷贝到手机内存卡中的mydb.db 以SQLiteDatabase的形式读出来。
				jh = openDatabase(context);
			} catch (IOException e) {
				// Closes whichever streams were opened and deletes the partial copy, so the next
				// call retries the copy instead of opening a truncated file.
				e.printStackTrace();
				closeQuietly(fos);
				closeQuietly(is);
				jhPath.delete();
			}
		}
		return jh;
	}

	/**
	 * Swallows close failures so the cleanup on the error path cannot throw.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
