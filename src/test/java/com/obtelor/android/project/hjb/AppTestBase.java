package com.obtelor.android.project.hjb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** What the tests share: the backend stand-in (started once, before the app reads hjb.server), waiting, a stored login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		try {
			new java.io.File("data/data").mkdirs(); // utils.SQLdm copies its database under data/data/<package>, as on a device
			Backend.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the main looper run until COND holds (replies arrive on other threads), at most 15 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Stores a city, and a user as the login screens store one after a successful login. */
	public static void storeLogin(String mobile, String password) {
		Context c = RuntimeEnvironment.getApplication();
		put(c, "citys_id", "city_id", "1", "city_name", "杭州");
		c.getSharedPreferences("citys_id", 0).edit().putInt("historynum", 1).commit();
		if (mobile == null)
			return;
		put(c, "myuser", "my_mobile", mobile, "my_password", password);
		put(c, "phpsessid", "php_sessid", "s1");
		put(c, "myuser_cookie", "my_mobile_cookie", mobile, "my_password_cookie", password);
	}

	static void put(Context c, String file, String... kv) {
		SharedPreferences.Editor e = c.getSharedPreferences(file, 0).edit();
		for (int i = 0; i < kv.length; i += 2)
			e.putString(kv[i], kv[i + 1]);
		e.commit();
	}
}
