package com.obtelor.android.project.hjb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.loopj.android.http.AsyncHttpClient;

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

	/** Each test starts on a new device, in a new process: the stand-in delivers the users' messages again, and no tap was just made. */
	@Before
	public void newDevice() throws Exception {
		for (org.json.JSONObject u : Backend.users.values())
			u.remove("delivered");
		pause();
		// a new process: the app's static flags start as they are declared
		com.obtelor.android.project.hjb.home.Main_FA.isToLogin = com.obtelor.android.project.hjb.home.Main_FA.isToMy = false;
		com.obtelor.android.project.hjb.home.Main_FA.isToSchedule = false;
		com.obtelor.android.project.hjb.home.My_F.isFromMy_F = false;
		com.obtelor.android.project.hjb.home.Home_F.mDBHelper = null;
		// the system's sticky network state, which a device's connectivity receivers get as they register, and the
		// flag Main_FA's receiver has set from it by the time another screen opens
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		com.obtelor.android.project.hjb.utils.NetReceiver.isConected = true;
	}

	/** The user pauses: the next tap is no double tap (utils.Util.isFastClick ignores taps within 500 ms). */
	public static void pause() {
		try {
			java.lang.reflect.Field last = com.obtelor.android.project.hjb.utils.Util.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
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

	/** Holds the requests the app sends from now on (on AsyncHttpUtils' shared client), as a slow network would; the
	 *  returned release sends them and runs their replies. */
	public static Runnable holdRequests() throws Exception {
		java.lang.reflect.Field shared = com.obtelor.android.project.hjb.utils.AsyncHttpUtils.class.getDeclaredField("client");
		shared.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) shared.get(null);
		ExecutorService pool = client.getThreadPool();
		List<Runnable> held = new ArrayList<Runnable>();
		client.setThreadPool(new AbstractExecutorService() {
			public void execute(Runnable r) {
				held.add(r);
			}
			public void shutdown() {
			}
			public List<Runnable> shutdownNow() {
				return held;
			}
			public boolean isShutdown() {
				return false;
			}
			public boolean isTerminated() {
				return false;
			}
			public boolean awaitTermination(long timeout, TimeUnit unit) {
				return false;
			}
		});
		return () -> {
			client.setThreadPool(pool);
			for (Runnable r : held)
				pool.execute(r);
			waitFor(() -> held.stream().allMatch(r -> ((Future<?>) r).isDone()));
			shadowOf(Looper.getMainLooper()).idle();
		};
	}

	/** A finger pulling VIEW down from its top (a pull-to-refresh gesture). */
	public static void pullDown(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 40; y <= 640; y += 100)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 640, 0));
	}

	/** Taps DAY on the date picker's month grid MONTH_VIEW, which shows YEAR-MONTH (lays it out first if needed). */
	public static void tapDay(View monthView, int year, int month, int day) {
		if (monthView.getWidth() == 0) {
			monthView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
			monthView.layout(0, 0, 700, 700);
		}
		int i = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (i % 7 + 0.5f) * monthView.getWidth() / 7f, y = (1 + i / 7 + 0.5f) * monthView.getHeight() / 7f;
		long t = android.os.SystemClock.uptimeMillis();
		monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		monthView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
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
