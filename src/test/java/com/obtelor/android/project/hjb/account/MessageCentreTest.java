/*
 * Drives the message centre screen under Robolectric for a logged-in user. It points the static
 * Home_F.mDBHelper at that user's local database and opens InfoCenterActivity with the extra the
 * My tab sends. It then checks the category tabs, reading a message, ticking and deleting in edit
 * mode, and a push message arriving. The unread count read from the database helper is checked
 * after each step, and each check depends on the steps before it, so their order matters. The push
 * step appends a message to HomeApi.seed and removes it in a finally block, so other tests see the
 * seed unchanged.
 */
package com.obtelor.android.project.hjb.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Home_F;
import com.obtelor.android.project.hjb.info.InfoCenterActivity;
import com.obtelor.android.project.hjb.info.InfoDetailActivity;
import com.obtelor.android.project.hjb.jpush.MyReceiver;
import com.obtelor.android.project.hjb.utils.DBHelper;

import backend.Backend;
import backend.HomeApi;

/** The message centre: the category tabs from the local store filled by ctl=my_xiaoxi, reading, deleting, a push. */
public class MessageCentreTest extends AccountTestBase {

	/**
	 * Each tab's list is a PullToRefreshListView; rows, adapters and clicks belong to the ListView
	 * it wraps, so tests always work on getRefreshableView().
	 */
	static ListView list(InfoCenterActivity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Rows shown in a tab's list (its first row is the pull indicator). */
	static int rows(ListView l) {
		// Gives -1 while no adapter is set, so a waitFor condition such as rows(all) == 4 stays
		// false until the list has loaded instead of throwing; an adapter with 5 entries gives 4.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - 1;
	}

	@Test
	public void tabsReadDeleteAndPush() throws Exception {
		storeLogin("13800000001", "123456");
		Context app = RuntimeEnvironment.getApplication();
		// The database name carries the logged-in mobile, so it must match the number passed to
		// storeLogin above; the screen and the assertions below both go through this static
		// helper.
		Home_F.mDBHelper = new DBHelper(app, "sqlitedb13800000001", null, 1); // as the home and My tabs open it
		Intent fromMyTab = new Intent(app, InfoCenterActivity.class).putExtra("isfromWhere", "PersonActivity");
		InfoCenterActivity a = Robolectric.buildActivity(InfoCenterActivity.class, fromMyTab).setup().get();
		ListView all = list(a, R.id.ptrlvALL);
		// The All tab fills asynchronously; this user has four messages, one in each of the four
		// category tabs checked next.
		waitFor(() -> rows(all) == 4);
		int[] tabs = { R.id.tvTag2, R.id.tvTag3, R.id.tvTag4, R.id.tvTag5 };
		int[] lists = { R.id.ptrlvEntertainmentNews, R.id.ptrlvFinanceNews, R.id.ptrlvFinanceNews2, R.id.ptrlvFinanceNews3 };
		String[] firsts = { "[交易] 订单已提交", "[活动] 年终婚宴优惠", "[系统] 系统升级通知", "[返利通知] 返利已到账" };
		// Tabs, lists and expected titles are parallel arrays: step i clicks tabs[i], reads
		// lists[i] and expects exactly one row titled firsts[i].
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			ListView l = list(a, lists[i]);
			assertEquals(1, rows(l));
			// Position 1, not 0, because position 0 is the pull indicator row that rows() leaves
			// out of its count.
			View row = l.getAdapter().getView(1, null, l);
			assertEquals(firsts[i], ((TextView) row.findViewById(R.id.tv_info_title)).getText().toString());
		}

		a.findViewById(R.id.tvTag1).performClick();
		// Switching tabs marks nothing read: all four messages are still unread here.
		assertEquals(4, Home_F.mDBHelper.getUnReadRecordNums());
		@SuppressWarnings("unchecked")
		HashMap<String, String> first = (HashMap<String, String>) all.getAdapter().getItem(1);
		// Opening the first row starts InfoDetailActivity; it is built from that very intent so
		// its title and content can be compared with the row's map values.
		all.performItemClick(all.getChildAt(1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
		InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
		assertEquals(first.get("msg_title"), ((TextView) detail.findViewById(R.id.tv_msg_title)).getText().toString());
		assertEquals(first.get("msg_content"), ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());
		// Reading one message takes the unread count from 4 to 3.
		assertEquals(3, Home_F.mDBHelper.getUnReadRecordNums()); // the count the message dots show

		// The same button toggles edit mode: one click enters it and shows the bottom delete bar,
		// the next click leaves it.
		a.findViewById(R.id.rll_edit_cancel).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_bottom).getVisibility());
		waitFor(() -> all.getChildCount() > 2);
		// In edit mode a row click ticks the row instead of opening it.
		all.performItemClick(all.getChildAt(1), 1, 1); // ticked, then editing is left: nothing is deleted later
		a.findViewById(R.id.rll_edit_cancel).performClick();
		// Entering edit mode again starts with nothing ticked, which the counter of 1 after a
		// single tick below confirms.
		a.findViewById(R.id.rll_edit_cancel).performClick();
		waitFor(() -> all.getChildCount() > 2);
		// Ticks only the second message; delete then removes it, leaving 3 rows in the list and 3
		// records in the database.
		all.performItemClick(all.getChildAt(2), 2, 2);
		assertEquals("1", ((TextView) a.findViewById(R.id.txtRecordNums)).getText().toString());
		a.findViewById(R.id.btnRecordDel).performClick();
		assertEquals(3, rows(all));
		assertEquals(3, Home_F.mDBHelper.query(0).size());

		// a push message: the receiver tells the open screens, which fetch the new message
		JSONArray messages = HomeApi.seed.getJSONArray("messages");
		// Taken before the push, so the check below holds whatever unread count the earlier steps
		// left.
		int unread = Home_F.mDBHelper.getUnReadRecordNums();
		// The message is put in the seed before the receiver fires; the list then grows from 3
		// rows back to 4.
		messages.put(Backend.json("id", "9901", "title", "档期变更", "fubiaoti", "档期通知", "leibie", "档期通知", "content", "您预订的档期已确认。", "url", ""));
		try {
			new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
			waitFor(() -> rows(all) == 4);
			assertEquals(unread + 1, Home_F.mDBHelper.getUnReadRecordNums());
		} finally {
			// Runs even when an assertion fails, so the seed shared with other tests keeps only
			// its original messages.
			messages.remove(messages.length() - 1);
		}
	}
}
