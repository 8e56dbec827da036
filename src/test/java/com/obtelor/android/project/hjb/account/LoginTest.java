/*
 * Drives the login, registration and password-reset screens under Robolectric against the test
 * backend, checking toasts, stored preferences and started or finished activities. Each test first
 * stores a city with no user, then types into fields by id and clicks buttons. Replies arrive on
 * other threads, so waitFor idles the main looper until the expected toast, preference or activity
 * state appears. Backend.users and Backend.smsCodes are read directly to confirm what reached the
 * server side.
 */
package com.obtelor.android.project.hjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.reg_login.AlterPassWordActivity;
import com.obtelor.android.project.hjb.reg_login.AuthCodeActivity;
import com.obtelor.android.project.hjb.reg_login.ForgetPasswordActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.reg_login.RegActivity;

import backend.Backend;

/** Log in (account tab and login screen), register with an SMS code, reset a forgotten password. */
public class LoginTest extends AccountTestBase {

	/**
	 * Sets the text directly, so the field's text watchers fire but no key events are sent.
	 */
	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Types MOBILE and PASSWORD into a login form and presses its button. */
	static void login(View root, String mobile, String password) {
		// The shared helper fills both fields even when a value is empty, which the validation
		// checks below depend on.
		type(root, R.id.login_phone_number, mobile);
		type(root, R.id.login_password_number, password);
		// performClick runs the click listener at once; a network reply, if any, comes later and
		// needs waitFor.
		root.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE, and these are the same application preferences the app
	 * writes to.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void loginFromAccountTab() {
		// Only the city is stored, with no user, so this test begins logged out.
		storeLogin(null, null);
		ActivityController<Main_FA> c = Robolectric.buildActivity(Main_FA.class).setup();
		Main_FA main = c.get();
		main.findViewById(R.id.rl_tab5).performClick();
		// Clicking rl_tab5 while logged out adds the fragment tagged TAG6, whose view holds the
		// login form used below.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG6") != null);
		View pane = main.getSupportFragmentManager().findFragmentByTag("TAG6").getView();

		// Empty fields are rejected with a toast before any request, which is why these two checks
		// need no waiting.
		login(pane, "", "654321");
		assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
		login(pane, "13800000002", "");
		assertEquals("登录密码不能为空!", ShadowToast.getTextOfLatestToast());
		// A wrong password needs the server's reply, hence waitFor, and must leave no stored
		// mobile.
		login(pane, "13800000002", "000000");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs("myuser").getString("my_mobile", ""));

		// The push id is supplied through this system property, and finally clears it so later
		// tests see none.
		System.setProperty("hjb.push.id", "push-2");
		try {
			login(pane, "13800000002", "654321");
			waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
			// the device's push id is bound to the user
			waitFor(() -> "1".equals(prefs("bindedID").getString("bind_id", "")));
		} finally {
			System.clearProperty("hjb.push.id");
		}
		// The backend recorded the push id on the user, so the binding request reached it.
		assertEquals("push-2", Backend.users.get("13800000002").optString("jiguangid"));
		assertEquals("654321", prefs("myuser").getString("my_password", ""));
		// Only the prefix is checked because the backend issues the session id.
		assertTrue(prefs("phpsessid").getString("php_sessid", "").startsWith("s"));
		assertEquals("13800000002", prefs("myuser_cookie").getString("my_mobile_cookie", ""));
		assertEquals("654321", prefs("myuser_cookie").getString("my_password_cookie", ""));
		// A successful login starts Main_FA again rather than only finishing the pane.
		assertEquals(Main_FA.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		c.pause().resume(); // Main_FA (single task) comes back on the My tab
		// After resuming, the fragment tagged TAG5 must exist and show the user name returned by
		// the backend.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG5") != null
				&& "阿强".equals(((TextView) main.getSupportFragmentManager().findFragmentByTag("TAG5").getView().findViewById(R.id.username)).getText().toString()));
	}

	/** The login pane is left before the push binding's reply comes (on a slow network): the reply is dropped. */
	@Test
	public void bindingReplyAfterLeaving() throws Exception {
		storeLogin(null, null);
		Main_FA main = Robolectric.buildActivity(Main_FA.class).setup().get();
		main.findViewById(R.id.rl_tab5).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG6") != null);
		Fragment pane = main.getSupportFragmentManager().findFragmentByTag("TAG6");
		System.setProperty("hjb.push.id", "push-3");
		login(pane.getView(), "13800000002", "654321");
		Runnable release = holdRequests(); // the login request is out; the binding request it leads to is held
		try {
			waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
			// commitNow removes the pane synchronously, before the held binding request is
			// released.
			main.getSupportFragmentManager().beginTransaction().remove(pane).commitNow();
		} finally {
			System.clearProperty("hjb.push.id");
			// Releasing in finally gives the shared client its own thread pool back even if a wait
			// fails.
			release.run();
		}
		// The request still reaches the backend; the test also requires that its late reply,
		// arriving with the pane gone, throws nothing.
		assertEquals("push-3", Backend.users.get("13800000002").optString("jiguangid"));
	}

	@Test
	public void loginScreenAnswersItsCaller() {
		storeLogin(null, null);
		Intent opened = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
		View root = a.getWindow().getDecorView();
		login(root, "13800000001", "12345");
		// A wrong password leaves the screen open; the right one below finishes it.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(root, "13800000001", "123456");
		waitFor(a::isFinishing);
		// Result code 10 and the mobile extra are what the caller receives.
		assertEquals(10, shadowOf(a).getResultCode());
		assertEquals("13800000001", shadowOf(a).getResultIntent().getStringExtra("mobile"));
		assertEquals("123456", prefs("myuser").getString("my_password", ""));
		assertEquals("13800000001", prefs("myuser_cookie").getString("my_mobile_cookie", ""));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		storeLogin(null, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.reg_btn).performClick();
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		type(reg.getWindow().getDecorView(), R.id.reg_mobile, "13900000011");
		type(reg.getWindow().getDecorView(), R.id.reg_password, "abc123");
		type(reg.getWindow().getDecorView(), R.id.reg_affirm_password, "abc124");
		reg.findViewById(R.id.reg_commit).performClick();
		// Mismatched passwords are caught without a request, so the toast is already there.
		assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
		type(reg.getWindow().getDecorView(), R.id.reg_affirm_password, "abc123");
		reg.findViewById(R.id.reg_commit).performClick();
		// The code screen is started only after the backend replies, and by then smsCodes holds
		// the code it sent.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
		String code = Backend.smsCodes.get("13900000011");
		assertNotNull(code);

		AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		assertEquals("短信验证码已发送到139****0011，请稍后", ((TextView) auth.findViewById(R.id.auth_phone)).getText().toString());
		// Any six digits other than the real code will do: 000001 is used when the real code
		// happens to be 000000.
		type(auth.getWindow().getDecorView(), R.id.auth_code, code.equals("000000") ? "000001" : "000000");
		auth.findViewById(R.id.auth_commit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code must not create the user.
		assertNull(Backend.users.get("13900000011"));
		type(auth.getWindow().getDecorView(), R.id.auth_code, code);
		auth.findViewById(R.id.auth_commit).performClick();
		waitFor(auth::isFinishing);
		// isToLogin is static and outlives the activity, so it is reset right after the check.
		assertTrue(Main_FA.isToLogin);
		Main_FA.isToLogin = false;

		// A fresh login screen must accept the newly registered credentials and return result code
		// 10.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(again.getWindow().getDecorView(), "13900000011", "abc123");
		waitFor(again::isFinishing);
		assertEquals(10, shadowOf(again).getResultCode());
	}

	@Test
	public void forgottenPasswordIsReset() {
		storeLogin(null, null);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forger_btn).performClick();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		View root = forget.getWindow().getDecorView();
		type(root, R.id.forget_phone_number, "13911112222"); // not registered
		forget.findViewById(R.id.gain_btn).performClick();
		// The backend refuses an unregistered number before any code is sent.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(root, R.id.forget_phone_number, "13800000005");
		forget.findViewById(R.id.gain_btn).performClick();
		// A registered number gets a code, which is read back from the backend and typed in.
		waitFor(() -> Backend.smsCodes.containsKey("13800000005"));
		type(root, R.id.sms_auth_code, Backend.smsCodes.get("13800000005"));
		forget.findViewById(R.id.next_step_btn).performClick();
		// A correct code opens the new-password screen.
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);

		AlterPassWordActivity alter = Robolectric.buildActivity(AlterPassWordActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
		type(alter.getWindow().getDecorView(), R.id.new_password, "333333");
		type(alter.getWindow().getDecorView(), R.id.affirm_password, "333333");
		alter.findViewById(R.id.alter_commit_btn).performClick();
		waitFor(alter::isFinishing);

		// Logging in with another password fails and with the new one succeeds, showing the reset
		// reached the backend.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(old.getWindow().getDecorView(), "13800000005", "555555");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(old.getWindow().getDecorView(), "13800000005", "333333");
		waitFor(old::isFinishing);
	}
}
