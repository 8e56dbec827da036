/*
 * Finds the launcher activity by asking the package manager which activity of this package answers
 * MAIN with the LAUNCHER category, so the test follows the manifest instead of naming a splash
 * class. It runs that activity, advances the main looper by three seconds so the delayed step
 * fires, and checks that Main_FA is opened with start set to true while the splash finishes.
 */
package com.obtelor.android.project.hjb.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.obtelor.android.project.hjb.AppTestBase;

public class StartTest extends AppTestBase {

	/** The manifest's launcher shows the splash, then opens Main_FA with "start" = true and finishes. */
	@Test
	public void launcherOpensMainWithStart() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match is taken.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(cls).setup().get();
		// If the splash waited longer than three seconds, no intent would be queued yet and the
		// lookup below would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main_FA.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("start", false));
		assertTrue(splash.isFinishing());
	}
}
