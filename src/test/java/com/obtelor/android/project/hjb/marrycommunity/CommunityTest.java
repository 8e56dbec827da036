/*
 * Exercises the wedding-community screens under Robolectric: shop-visit reports with a category
 * filter, the live hall, live room detail with private passwords, blessings, and the paged live
 * lists. Lists fill asynchronously, so tests wait on count(), which reads a list's data rows
 * whether the id names a plain AdapterView or a PullToRefreshListView with header rows. next()
 * pops the next started intent and asserts its target class, and dialogs are reached through
 * ShadowDialog. storeLogin with nulls sets up a user who is not logged in, which the login checks
 * rely on.
 */
package com.obtelor.android.project.hjb.marrycommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveDetailActivity;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveMainActivity;
import com.obtelor.android.project.hjb.marrycommunity.live.MyLiveGridViewActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;

import backend.Backend;

public class CommunityTest extends AppTestBase {

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int count(View root, int id) {
		View v = root.findViewById(id);
		// Pull-to-refresh lists wrap the real ListView, so the adapter is taken from
		// getRefreshableView; any other id must name an AdapterView or the cast throws.
		AdapterView<?> list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
		// Header rows are part of a ListView adapter's count and are subtracted: a count of 2 with
		// one header gives 1. A missing adapter counts as 0, so a wait can begin before the first
		// load sets one.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
	}

	static Intent next(Activity a, Class<?> expected) {
		// Each call takes the next intent off the shadow's queue, so every click that starts an
		// activity needs its own call.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** All reports, then one category from the filter dialog; a report opens its page. */
	@Test
	public void shopVisitReports() {
		InspectorActivity a = Robolectric.buildActivity(InspectorActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		// All seven reports are listed before any filter is applied.
		waitFor(() -> count(root, R.id.list) == 7);
		a.findViewById(R.id.choose_item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The second category button is chosen, then confirmed; the title changes and a single
		// report follows.
		d.findViewById(R.id.btn_2).performClick();
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("婚车探店", text(root, R.id.txt_titles));
		waitFor(() -> count(root, R.id.list) == 1);
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals("红旗婚车队", text(list.getAdapter().getView(0, null, list), R.id.sj_name));
		list.performItemClick(null, 0, 0);
		assertEquals(Backend.base() + "/wap/tandian/3.html", next(a, WebViewActivity.class).getStringExtra("path"));
	}

	/** Two public and two private rooms, newest first; search by room number; "view all"; my live needs a login. */
	@Test
	public void liveHall() {
		// Null credentials leave no user logged in, which the my-live button checks at the end.
		storeLogin(null, null);
		LiveMainActivity a = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		// Waiting on the private grid and then checking the public one at once expects both to be
		// filled by the same load.
		waitFor(() -> count(root, R.id.grid_private_live) == 2);
		assertEquals(2, count(root, R.id.grid_public_live));
		AdapterView<?> open = (AdapterView<?>) a.findViewById(R.id.grid_public_live), secret = (AdapterView<?>) a.findViewById(R.id.grid_private_live);
		assertEquals("王先生与陈小姐的婚礼", text(open.getAdapter().getView(0, null, open), R.id.theme));
		assertEquals("1.2万", text(open.getAdapter().getView(1, null, open), R.id.view_total));
		open.performItemClick(null, 1, 1);
		Intent detail = next(a, LiveDetailActivity.class);
		assertEquals("301", detail.getStringExtra("id"));
		// A public room is opened without a pwd extra.
		assertEquals(null, detail.getStringExtra("pwd"));
		secret.performItemClick(null, 0, 0);
		assertEquals("520520", next(a, LiveDetailActivity.class).getStringExtra("pwd"));
		// The refresh is started directly and the tap made before its reply, so the grid must
		// still hold the room already shown and pass its password.
		a.onPullDownToRefresh(null); // a tap before the new lists come opens the room that is shown
		secret.performItemClick(null, 0, 0);
		assertEquals("520520", next(a, LiveDetailActivity.class).getStringExtra("pwd"));

		EditText search = (EditText) a.findViewById(R.id.etSearch);
		search.setText("200322");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Search opens the room directly; room number 200322 resolves to room id 322 with its
		// password.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		detail = next(a, LiveDetailActivity.class);
		assertEquals("322", detail.getStringExtra("id"));
		assertEquals("131400", detail.getStringExtra("pwd"));
		search.setText("999999");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An unknown room number starts nothing and only shows a toast, so the wait is on the
		// toast text.
		waitFor(() -> "没有找到该直播间".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.rll_view_private).performClick();
		// The view-all row for private rooms opens the grid with view_access 1, the value
		// liveLists uses for the private list.
		assertEquals(1, next(a, MyLiveGridViewActivity.class).getIntExtra("view_access", 0));
		a.findViewById(R.id.my_live_rl).performClick();
		next(a, LoginActivity.class);
	}

	static LiveDetailActivity detail(String id, String pwd) {
		return Robolectric.buildActivity(LiveDetailActivity.class, new Intent().putExtra("id", id).putExtra("pwd", pwd)).setup().get();
	}

	/** A private room opens with its password only; a room not started has no video yet. */
	@Test
	public void privateRoomPassword() {
		LiveDetailActivity a = detail("321", "520520");
		// The password dialog is up right after setup, even though the correct password came in
		// the intent.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_pwd)).setText("123456");
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("您输入的私密密码有误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// A wrong password keeps the dialog open and the room layout is not in place, so the theme
		// view is absent.
		assertEquals(null, a.findViewById(R.id.theme));
		((EditText) d.findViewById(R.id.edit_pwd)).setText("520520");
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(!d.isShowing());
		// The theme view is null until the correct password is accepted, so the wait checks for
		// the view before reading its text.
		waitFor(() -> a.findViewById(R.id.theme) != null && text(a.getWindow().getDecorView(), R.id.theme).equals("私享家宴婚礼"));
		assertEquals("1月16日", text(a.getWindow().getDecorView(), R.id.live_date));
		a.findViewById(R.id.rl_play).performClick();
		// A room not yet started has no video, so play only shows a toast.
		assertEquals("暂无直播视频", ShadowToast.getTextOfLatestToast());
	}

	/** A live room: header, play (counted), share, blessings and info tabs. */
	@Test
	public void liveDetail() throws Exception {
		LiveDetailActivity a = detail("301", null);
		View root = a.getWindow().getDecorView();
		// The header and the blessing list load separately, so all three conditions are awaited
		// together.
		waitFor(() -> text(root, R.id.theme).equals("小美的婚礼") && text(root, R.id.room).length() > 0 && count(root, R.id.pull_refresh_list) > 0);
		assertTrue(text(root, R.id.view_total).endsWith("万"));
		assertEquals("小美", text(root, R.id.username));
		assertEquals("（房间号：100301）", text(root, R.id.room));
		assertEquals("直播时间：2026.12.17  10:00-14:00", text(root, R.id.live_duration));
		assertEquals("直播中", text(root, R.id.status));
		ListView bless = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Positions include the list's header row, so position 2 is the second blessing.
		assertEquals("百年好合！", text(bless.getAdapter().getView(2, null, bless), R.id.tv_content));

		// The view count is read before play so the increase can be compared.
		String views = backend.CommunityApi.live("301").getString("view_total");
		a.findViewById(R.id.rl_play).performClick();
		assertEquals(Backend.base() + "/video/live_301.mp4", next(a, VideoViewPlayingActivity.class).getData().toString());
		// The wait ends once the stored count changes, and the change must be exactly one.
		waitFor(() -> !backend.CommunityApi.live("301").optString("view_total").equals(views));
		assertEquals(Integer.parseInt(views) + 1, backend.CommunityApi.live("301").getInt("view_total"));

		a.findViewById(R.id.rl_share).performClick();
		// Share starts a chooser, so the actual share intent is the one wrapped in EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/zhibo/live.html?id=301"));

		// a finished live of type 1 shows no status; no nickname gives the room's name
		LiveDetailActivity b = detail("303", "");
		View broot = b.getWindow().getDecorView();
		waitFor(() -> text(broot, R.id.username).length() > 0);
		assertEquals("100303的直播间", text(broot, R.id.username));
		assertEquals("", text(broot, R.id.status));
	}

	/** Sending a blessing needs a login; the random text is sent and listed under the user's name. */
	@Test
	public void sendBlessing() {
		storeLogin(null, null);
		LiveDetailActivity a = detail("304", null);
		View root = a.getWindow().getDecorView();
		// Room 304 has no blessings yet and shows the first-blessing hint.
		waitFor(() -> "送上第一份祝福吧！".equals(text(root, R.id.blesshint)));
		a.findViewById(R.id.btn_add).performClick();
		// While logged out, the add button opens login instead of the dialog.
		next(a, LoginActivity.class);

		// The login is stored while the same activity stays open; the next tap is expected to see
		// it.
		storeLogin("13800000001", "123456");
		a.findViewById(R.id.btn_add).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The blessing text arrives after the dialog opens; the refresh button must replace it
		// with a different one before sending.
		waitFor(() -> text(d.getWindow().getDecorView(), R.id.bless_content).length() > 0);
		String first = text(d.getWindow().getDecorView(), R.id.bless_content);
		d.findViewById(R.id.ll_refresh).performClick();
		waitFor(() -> !text(d.getWindow().getDecorView(), R.id.bless_content).equals(first));
		String blessing = text(d.getWindow().getDecorView(), R.id.bless_content);
		d.findViewById(R.id.btn_ok).performClick();
		// One data row after sending, counted without the header.
		waitFor(() -> count(root, R.id.pull_refresh_list) == 1);
		assertEquals("祝福发送成功", ShadowToast.getTextOfLatestToast());
		ListView bless = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Position 1 because the header takes position 0.
		View row = bless.getAdapter().getView(1, null, bless);
		assertEquals(blessing, text(row, R.id.tv_content));
		assertTrue(text(row, R.id.tv_tag).contains("小美"));
	}

	/** The public list in pages of ten, up to its end; the private list on one page. */
	@Test
	public void liveLists() {
		MyLiveGridViewActivity a = Robolectric.buildActivity(MyLiveGridViewActivity.class, new Intent().putExtra("view_access", 0)).setup().get();
		View root = a.getWindow().getDecorView();
		// The public list, view_access 0, first shows one page of ten with the footer hidden.
		waitFor(() -> count(root, R.id.grid_live) == 10);
		assertEquals(View.GONE, a.findViewById(R.id.foot_txt).getVisibility());
		// Pulling up loads the next page; only two more rooms arrive, which ends the list and
		// shows the footer.
		a.onPullUpToRefresh(null);
		waitFor(() -> count(root, R.id.grid_live) == 12);
		assertEquals(View.VISIBLE, a.findViewById(R.id.foot_txt).getVisibility());
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.grid_live);
		grid.performItemClick(null, 11, 11);
		// Item 11 is the twelfth room, id 312.
		assertEquals("312", next(a, LiveDetailActivity.class).getStringExtra("id"));

		MyLiveGridViewActivity b = Robolectric.buildActivity(MyLiveGridViewActivity.class, new Intent().putExtra("view_access", 1)).setup().get();
		waitFor(() -> count(b.getWindow().getDecorView(), R.id.grid_live) == 3);
		assertEquals("私密直播", text(b.getWindow().getDecorView(), R.id.txt_titles));
		// The private list fits on one page of three, so the footer shows at once.
		assertEquals(View.VISIBLE, b.findViewById(R.id.foot_txt).getVisibility());
	}
}
