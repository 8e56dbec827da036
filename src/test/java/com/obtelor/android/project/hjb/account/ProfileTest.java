/*
 * Walks one user through every edit on the profile screen: nickname, sex, address through three
 * region pickers, mobile through a password check and an SMS code, and password. Each edit screen
 * is built from the intent its parent started, using follow, then filled and saved, and back hands
 * its result to the parent as the system would. The order matters: the mobile change moves the
 * stored user to the new number, and the password change then applies to that number. Last, the
 * stored record is checked, the user logs in with the new details and the profile is opened again.
 */
package com.obtelor.android.project.hjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.person.AlterPasswordActivity;
import com.obtelor.android.project.hjb.person.PersonDetialActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;

import backend.Backend;

/** The profile screen the My tab opens, and each of its edits, stored by the stand-in and shown on return. */
public class ProfileTest extends AccountTestBase {

	/** The screen ACTIVITY started last, created from the intent it sent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		// Takes the intent off the queue rather than peeking, so each call follows a newly started
		// screen; the class is loaded by the name in its component.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The cast to T is unchecked, so a caller assigning to the wrong screen type fails
			// with a ClassCastException at the assignment.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands the result of CHILD (finished) back to PARENT, which started it for a result. */
	static void back(Activity parent, Activity child) {
		// Waits for the child to finish, then delivers its result code and data to the parent's
		// onActivityResult, matched by the intent that started the child.
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks row ROW of the region list AreaActivity shows for the level the address screen asked for. */
	static void pickRegion(Activity address, int layout, int row) {
		address.findViewById(layout).performClick();
		// The region screen may start asynchronously after the click, so this waits before
		// following it.
		waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
		Activity area = follow(address);
		ListView list = (ListView) area.findViewById(R.id.area_listview);
		// The row index is passed as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		back(address, area);
	}

	@Test
	public void editNicknameSexAddressMobileAndPassword() throws Exception {
		storeLogin("13800000004", "222222");
		Intent fromMyTab = new Intent(RuntimeEnvironment.getApplication(), PersonDetialActivity.class)
				.putExtra("mobile", "13800000004").putExtra("password", "222222");
		PersonDetialActivity detail = Robolectric.buildActivity(PersonDetialActivity.class, fromMyTab).setup().get();
		// Nickname and sex both come from the backend, so the screen is read only once both show.
		waitFor(() -> text(detail, R.id.tv_ninkname).equals("大伟") && text(detail, R.id.tv_sex).equals("男"));

		detail.findViewById(R.id.rl_ninkname).performClick();
		Activity nick = follow(detail);
		type(nick, R.id.alter_ninkname, "伟哥");
		nick.findViewById(R.id.save_ninkname).performClick();
		back(detail, nick);
		assertEquals("伟哥", text(detail, R.id.tv_ninkname));

		detail.findViewById(R.id.rl_sex).performClick();
		Activity sex = follow(detail);
		sex.findViewById(R.id.sex_woman).performClick();
		sex.findViewById(R.id.save_sex).performClick();
		back(detail, sex);
		assertEquals("女", text(detail, R.id.tv_sex));

		detail.findViewById(R.id.rl_address).performClick();
		Activity address = follow(detail);
		// Saving with no region picked is refused at once with a toast.
		address.findViewById(R.id.save_address).performClick();
		assertEquals("所在区域不能为空!", ShadowToast.getTextOfLatestToast());
		pickRegion(address, R.id.province_layout, 0); // 浙江
		pickRegion(address, R.id.city_layout, 0); // 杭州
		pickRegion(address, R.id.county_layout, 1); // 滨江区
		type(address, R.id.details_address, "江南大道8号");
		address.findViewById(R.id.save_address).performClick();
		back(detail, address);
		// The profile shows province, city, county and street joined with no separator.
		assertEquals("浙江杭州滨江区江南大道8号", text(detail, R.id.tv_address));

		detail.findViewById(R.id.rl_mobile).performClick();
		Activity one = follow(detail);
		// Changing the mobile first needs the current password; a wrong one is refused on the
		// spot.
		type(one, R.id.login_password, "000000");
		one.findViewById(R.id.next_alter_view).performClick();
		assertEquals("密码不正确!", ShadowToast.getTextOfLatestToast());
		type(one, R.id.login_password, "222222");
		one.findViewById(R.id.next_alter_view).performClick();
		Activity two = follow(one);
		type(two, R.id.new_mobile, "13900000044");
		// The code sent to the new number is read from Backend.smsCodes; the x prefix makes a code
		// the backend rejects.
		two.findViewById(R.id.alter_mobile_gain_btn).performClick();
		waitFor(() -> Backend.smsCodes.containsKey("13900000044"));
		type(two, R.id.alter_mobile_auth_code, "x" + Backend.smsCodes.get("13900000044"));
		two.findViewById(R.id.alter_mobile_commit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(two, R.id.alter_mobile_auth_code, Backend.smsCodes.get("13900000044"));
		two.findViewById(R.id.alter_mobile_commit).performClick();
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		Activity done = follow(two);
		done.findViewById(R.id.btn_alter_mobile_ok).performClick();
		// Results go back innermost first: done to two, two to one, one to the profile, each
		// parent receiving its own child's result.
		back(two, done);
		back(one, two);
		back(detail, one);
		assertEquals("13900000044", text(detail, R.id.tv_mobile));
		// The new mobile is also written to the myuser preferences that later logins read.
		assertEquals("13900000044", RuntimeEnvironment.getApplication().getSharedPreferences("myuser", 0).getString("my_mobile", ""));

		detail.findViewById(R.id.rl_password).performClick();
		AlterPasswordActivity pwd = follow(detail);
		// A wrong old password and then a mismatched confirmation are each refused with a toast
		// read without waiting.
		type(pwd, R.id.old_password, "000000");
		type(pwd, R.id.new_password, "444444");
		type(pwd, R.id.affirm_new_password, "444444");
		pwd.findViewById(R.id.save_password).performClick();
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.old_password, "222222");
		type(pwd, R.id.new_password, "abcdef");
		type(pwd, R.id.affirm_new_password, "ABCDEF");
		pwd.findViewById(R.id.save_password).performClick();
		assertEquals("确认密码与新密码不一致!", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.new_password, "444444");
		type(pwd, R.id.affirm_new_password, "444444");
		pwd.findViewById(R.id.save_password).performClick();
		waitFor(pwd::isFinishing);
		assertTrue(Main_FA.isToLogin); // the login pane asks for the new password

		JSONObject user = Backend.users.get("13900000044");
		// Sex is stored as 0 after choosing the woman option, and address and region are stored
		// apart although the profile shows them joined.
		assertEquals("伟哥/0/江南大道8号/浙江杭州滨江区/444444", user.get("nickname") + "/" + user.get("sex") + "/" + user.get("address")
				+ "/" + user.get("region") + "/" + user.get("password"));
		// The record has moved: the old number no longer has a user entry.
		assertTrue(!Backend.users.containsKey("13800000004"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginTest.login(login.getWindow().getDecorView(), "13900000044", "444444");
		waitFor(login::isFinishing);

		// opened again, the profile shows what was stored
		Intent again = new Intent(fromMyTab).putExtra("mobile", "13900000044").putExtra("password", "444444");
		PersonDetialActivity reopened = Robolectric.buildActivity(PersonDetialActivity.class, again).setup().get();
		waitFor(() -> text(reopened, R.id.tv_address).equals("浙江杭州滨江区江南大道8号"));
		assertEquals("伟哥/女", text(reopened, R.id.tv_ninkname) + "/" + text(reopened, R.id.tv_sex));
	}
}
