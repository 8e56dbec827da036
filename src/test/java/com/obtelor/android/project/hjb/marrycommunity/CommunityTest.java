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
		AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** All reports, then one category from the filter dialog; a report opens its page. */
	@Test
	public void shopVisitReports() {
		InspectorActivity a = Robolectric.buildActivity(InspectorActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		waitFor(() -> count(root, R.id.list) == 7);
		a.findViewById(R.id.choose_item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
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
		storeLogin(null, null);
		LiveMainActivity a = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		waitFor(() -> count(root, R.id.grid_private_live) == 2);
		assertEquals(2, count(root, R.id.grid_public_live));
		AdapterView<?> open = (AdapterView<?>) a.findViewById(R.id.grid_public_live), secret = (AdapterView<?>) a.findViewById(R.id.grid_private_live);
		assertEquals("王先生与陈小姐的婚礼", text(open.getAdapter().getView(0, null, open), R.id.theme));
		assertEquals("1.2万", text(open.getAdapter().getView(1, null, open), R.id.view_total));
		open.performItemClick(null, 1, 1);
		Intent detail = next(a, LiveDetailActivity.class);
		assertEquals("301", detail.getStringExtra("id"));
		assertEquals(null, detail.getStringExtra("pwd"));
		secret.performItemClick(null, 0, 0);
		assertEquals("520520", next(a, LiveDetailActivity.class).getStringExtra("pwd"));

		EditText search = (EditText) a.findViewById(R.id.etSearch);
		search.setText("200322");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		detail = next(a, LiveDetailActivity.class);
		assertEquals("322", detail.getStringExtra("id"));
		assertEquals("131400", detail.getStringExtra("pwd"));
		search.setText("999999");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "没有找到该直播间".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.rll_view_private).performClick();
		assertEquals(1, next(a, MyLiveGridViewActivity.class).getIntExtra("view_access", 0));
		a.findViewById(R.id.my_live_rl).performClick();
		next(a, LoginActivity.class);
	}

	/** The public list in pages of ten, up to its end; the private list on one page. */
	@Test
	public void liveLists() {
		MyLiveGridViewActivity a = Robolectric.buildActivity(MyLiveGridViewActivity.class, new Intent().putExtra("view_access", 0)).setup().get();
		View root = a.getWindow().getDecorView();
		waitFor(() -> count(root, R.id.grid_live) == 10);
		assertEquals(View.GONE, a.findViewById(R.id.foot_txt).getVisibility());
		a.onPullUpToRefresh(null);
		waitFor(() -> count(root, R.id.grid_live) == 12);
		assertEquals(View.VISIBLE, a.findViewById(R.id.foot_txt).getVisibility());
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.grid_live);
		grid.performItemClick(null, 11, 11);
		assertEquals("312", next(a, LiveDetailActivity.class).getStringExtra("id"));

		MyLiveGridViewActivity b = Robolectric.buildActivity(MyLiveGridViewActivity.class, new Intent().putExtra("view_access", 1)).setup().get();
		waitFor(() -> count(b.getWindow().getDecorView(), R.id.grid_live) == 3);
		assertEquals("私密直播", text(b.getWindow().getDecorView(), R.id.txt_titles));
		assertEquals(View.VISIBLE, b.findViewById(R.id.foot_txt).getVisibility());
	}
}
