package com.obtelor.android.project.hjb.account;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.home.Home_F;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.home.My_F;

/** The account tests' set-up: no stored user and none of the app's static tab flags left from another test. */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void clearUser() {
		Main_FA.isToLogin = Main_FA.isToMy = Main_FA.isToSchedule = false;
		My_F.isFromMy_F = false;
		Home_F.mDBHelper = null;
		for (String file : new String[] { "myuser", "myuser_cookie", "phpsessid", "bindedID" })
			RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
	}
}
