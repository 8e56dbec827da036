/*
 * Clears the stored-user preference files before each test, so every account test starts logged
 * out; JUnit runs the superclass's @Before methods before this one.
 */
package com.obtelor.android.project.hjb.account;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.obtelor.android.project.hjb.AppTestBase;

/** The account tests' set-up: no stored user. */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void clearUser() {
		for (String file : new String[] { "myuser", "myuser_cookie", "phpsessid", "bindedID" })
			RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
	}
}
