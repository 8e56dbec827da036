/*
 * Tests the kingkong home screen (FouKingKongActivity). The first test waits for the banner and
 * the recommended rows to load, then checks the intents started by the banner, a role button, a
 * recommended row and a provider in that row's strip, and finally a pull-to-refresh reload. The
 * second test leaves the page while network replies are held back. Both tests begin by storing a
 * login with no mobile and no password.
 */
package com.obtelor.android.project.hjb.kingkong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;

public class KingkongHomeTest extends AppTestBase {

	/** Kingkong home: the banner, the role buttons and the recommended rows open their lists and details; a pull reloads. */
	@Test
	public void homeOpensListsAndDetails() {
		storeLogin(null, null);
		Activity a = Robolectric.buildActivity(FouKingKongActivity.class).setup().get();
		RecyclerView rows = a.findViewById(R.id.kingkong_tuijian_list);
		// The banner pager is the first child of the view of the platform fragment
		// (getFragmentManager, not the support manager) held in fragment_cycle_viewpager_content.
		ViewPager banner = (ViewPager) ((ViewGroup) a.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		// All three conditions must hold together: an adapter is set, three rows are laid out and
		// the banner has three pages.
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 3 && banner.getAdapter().getCount() == 3);

		// Clicking the first banner page opens WebViewActivity on a path that ends with the
		// kingkong wap page.
		banner.getChildAt(0).performClick();
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(true, ad.getStringExtra("path").endsWith("/wap/kingkong.html"));

		// This role button opens the list for role "4" with the "风格" filter menu and no tag,
		// unlike role "1", which uses the skill menu.
		a.findViewById(R.id.layout_dresser).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(WeddingHostList.class.getName(), list.getComponent().getClassName());
		assertEquals("4", list.getStringExtra("role_type"));
		assertEquals("风格", list.getStringExtra("filter_menu"));
		assertEquals("", list.getStringExtra("tag_id"));

		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		assertEquals("金牌主持", ((TextView) row.findViewById(R.id.txt_role)).getText().toString());
		// A recommended row opens the list for its role and its tag, here role "1" with tag "2".
		row.performClick();
		list = shadowOf(a).getNextStartedActivity();
		assertEquals("1", list.getStringExtra("role_type"));
		assertEquals("2", list.getStringExtra("tag_id"));

		// Each row holds its own horizontal strip, here of two providers. The second provider's id
		// is "202".
		RecyclerView strip = row.findViewById(R.id.horizontal_list_tuijian);
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WeddingHostDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", detail.getStringExtra("HotelID"));
		assertEquals("1", detail.getStringExtra("RoleType"));

		PullToRefreshScrollView pull = a.findViewById(R.id.ptrScrollView_kingkong_home); // pulled down: both loaded again
		// The current adapter is kept so the wait can tell a replaced adapter, meaning a fresh
		// load, from the old one.
		Object shown = rows.getAdapter();
		// A drag is simulated: down at y 0, move to y 800, release at y 800, all at x 10.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } })
			pull.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		// Refreshing starts as soon as the finger lifts, before any reply arrives.
		assertTrue(pull.isRefreshing());
		waitFor(() -> !pull.isRefreshing() && rows.getAdapter() != shown && rows.getChildCount() == 3);
	}

	/** The page is left before the banner and menu replies come (on a slow network): they are dropped. */
	@Test
	public void repliesAfterLeaving() throws Exception {
		storeLogin(null, null);
		// holdRequests keeps requests from being answered until the returned Runnable runs. The
		// finally block releases them even when the removal throws.
		Runnable release = holdRequests();
		try {
			FragmentActivity a = Robolectric.buildActivity(FouKingKongActivity.class).setup().get();
			// commitNow removes the main content fragment synchronously, while its replies are
			// still held. The test passes if releasing them afterwards throws nothing.
			a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentById(R.id.kingkong_main_content)).commitNow();
		} finally {
			release.run();
		}
	}
}
