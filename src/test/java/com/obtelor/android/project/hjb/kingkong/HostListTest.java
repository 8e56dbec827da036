/*
 * Drives the provider list screen (WeddingHostList) through Robolectric: open builds the activity
 * from an intent carrying role, filter menu and tag, and the tests then read names from its
 * adapter and views from its rendered rows. Loads finish asynchronously, so every check of list
 * content goes through shows, which polls with waitFor until the names match. The three tests
 * cover paging and opening a detail, combining the filter and sort menus, and the date popup, the
 * "see all" footer and the search screen round trip. Each test builds its own activity, and the
 * helpers hold no state.
 */
package com.obtelor.android.project.hjb.kingkong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.KingkongApi;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.PostWeddingSrch;
import com.obtelor.android.project.hjb.kingkong.weddinghostlist.WeddingHostList;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;

public class HostListTest extends KingkongTestBase {

	/**
	 * The extras are role_type, a fixed filter_menu label (the skill menu) and tag_id. setup()
	 * runs create, start and resume, so the first load is already started when this returns. An
	 * empty tag gives the full list for the role, as the first two tests show.
	 */
	static WeddingHostList open(String role, String tag) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WeddingHostList.class).putExtra("role_type", role)
				.putExtra("filter_menu", "技能").putExtra("tag_id", tag);
		return Robolectric.buildActivity(WeddingHostList.class, it).setup().get();
	}

	/** The names the list shows, in order. */
	static String names(WeddingHostList a) {
		// Joins each adapter item's personName with commas and adds no separator before the first,
		// so four items give "A,B,C,D" and an empty adapter gives "".
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < a.mAdapter.getCount(); i++)
			s.append(i == 0 ? "" : ",").append(((PostWeddingSrch) a.mAdapter.getItem(i)).personName);
		return s.toString();
	}

	/** The row at list position P (0 is the pull-down header). */
	static View row(WeddingHostList a, int p) {
		// getChildAt counts only children currently laid out, so the list position is shifted by
		// the first visible position. With the header at 0, the first provider row is at 1.
		return a.mListView.getChildAt(p - a.mListView.getFirstVisiblePosition());
	}

	static void shows(WeddingHostList a, String names) {
		// The visibility check matters because an empty result hides the list (see
		// filtersNarrowTheList), and then the names alone would not prove what is on screen.
		waitFor(() -> names(a).equals(names) && a.mListView.getVisibility() == View.VISIBLE);
	}

	/** Provider list: a role's rows by pages, the end footer, and a row counting its view and opening the detail. */
	@Test
	public void listPagesAndOpensDetail() throws Exception {
		WeddingHostList a = open("1", "");
		// The first page holds four rows. The fifth arrives only after scrolling to the end.
		shows(a, "李明,王芳,张伟,陈静");
		assertEquals("主持人档期查询", a.txtTopMenu.getText().toString());
		View row = row(a, 1);
		assertEquals("李明", ((TextView) row.findViewById(R.id.person_name)).getText().toString());
		assertEquals("8年经验", ((TextView) row.findViewById(R.id.person_experience)).getText().toString());
		// The region is shown with a " | " prefix that separates it from the experience text.
		assertEquals(" | 西湖区", ((TextView) row.findViewById(R.id.person_region)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.image1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.image3).getVisibility());

		a.mListView.setSelection(4); // scrolled to the end: the next page
		shows(a, "李明,王芳,张伟,陈静,赵强");
		// Once the last page is in, the list carries exactly one footer.
		assertEquals(1, a.mListView.getFooterViewsCount());

		// The count is read before the click, so the final assertion checks an increase of exactly
		// one.
		int views = KingkongApi.provider("203").getInt("view_count");
		// List position 3 is the third provider row because position 0 is the header. Its provider
		// id is "203".
		a.mListView.performItemClick(row(a, 3), 3, 3);
		// The detail is started after an asynchronous step. peekNextStartedActivity waits without
		// consuming the intent, and getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WeddingHostDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the provider id under the extra "HotelID" and the role under "RoleType".
		assertEquals("203", detail.getStringExtra("HotelID"));
		assertEquals("1", detail.getStringExtra("RoleType"));
		assertEquals(views + 1, KingkongApi.provider("203").getInt("view_count"));
	}

	/**
	 * Opens a filter menu, waits until its list has laid out more than POSITION rows, then clicks
	 * that row. Position 0 drops that filter again, as the later choices of 0 show.
	 */
	static void choose(WeddingHostList a, int menu, AbsListView list, int position) {
		a.findViewById(menu).performClick();
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * The buttons are clicked in the given order inside one opening of the sort panel, and
	 * done_layoutt applies them. Choices from earlier openings stay in effect, so a later call
	 * narrows further.
	 */
	static void sort(WeddingHostList a, int... buttons) {
		a.findViewById(R.id.txt_menu_sort).performClick();
		for (int b : buttons)
			a.findViewById(b).performClick();
		a.findViewById(R.id.done_layoutt).performClick();
	}

	/** Filters: area, skill, price, experience and sort narrow the list together; an empty result, then the list again. */
	@Test
	public void filtersNarrowTheList() {
		WeddingHostList a = open("1", "");
		shows(a, "李明,王芳,张伟,陈静");
		// Both filter lists are found on the activity before their menus open, so choose can wait
		// on them directly.
		AbsListView areas = a.findViewById(R.id.area_sub_gridview), skills = a.findViewById(R.id.skill_list);
		choose(a, R.id.txt_menu_area, areas, 1);
		shows(a, "李明,陈静");
		assertEquals("西湖区", ((TextView) a.findViewById(R.id.txt_menu_area)).getText().toString());
		choose(a, R.id.txt_menu_skill, skills, 3);
		shows(a, "陈静");
		assertEquals("互动游戏", ((TextView) a.findViewById(R.id.txt_menu_skill)).getText().toString());
		// Clearing the area while the skill filter stays widens the result to the two rows
		// matching only the skill.
		choose(a, R.id.txt_menu_area, areas, 0);
		shows(a, "王芳,陈静");
		choose(a, R.id.txt_menu_skill, skills, 0);
		shows(a, "李明,王芳,张伟,陈静");

		assertEquals("3000-5000", ((TextView) a.findViewById(R.id.btn_3)).getText().toString());
		// btn_3 is the 3000-5000 price range and btn_32 the descending price order, as the sort
		// menu label read afterwards shows.
		sort(a, R.id.btn_3, R.id.btn_32);
		shows(a, "赵强,李明");
		assertEquals("价格降序", ((TextView) a.findViewById(R.id.txt_menu_sort)).getText().toString());
		// The price choice from the last call is kept, so btn_22 narrows the two rows to one.
		sort(a, R.id.btn_22);
		shows(a, "赵强");
		sort(a, R.id.btn_6);
		// With btn_6 added, no provider matches. The tips view shows and the list is hidden, which
		// is why shows cannot be used here.
		waitFor(() -> a.txtTips.getVisibility() == View.VISIBLE && a.mListView.getVisibility() == View.GONE);
		// reset_layout clears every earlier choice before btn_34 applies a new order, so all four
		// rows return, reordered.
		sort(a, R.id.reset_layout, R.id.btn_34);
		shows(a, "张伟,李明,王芳,陈静");
	}

	/** The date popup refuses a day before today and lists who is free on a chosen day; "see all" widens a tag list; search. */
	@Test
	public void dateSeeAllAndSearch() {
		// Tag "2" limits the role's list to two providers.
		WeddingHostList a = open("1", "2");
		shows(a, "李明,王芳");
		a.findViewById(R.id.llayout_top_menu).performClick();
		// A day before today is refused with a toast.
		pickDate(LocalDate.now().minusDays(1));
		assertEquals("档期应在今日之后!", ShadowToast.getTextOfLatestToast());
		LocalDate d = LocalDate.now().plusDays(30); // 李明 is booked all that day, 王芳 only in the evening
		pickDate(d);
		// Of the two tagged providers, only one is free on that day.
		shows(a, "王芳");
		// The header shows the date as year.month.day without zero padding, so day 5 of month 3
		// gives "Y.3.5".
		assertEquals(d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth(), a.txtTopMenu.getText().toString());
		assertEquals(View.VISIBLE, a.txtNongLi.getVisibility());
		assertEquals(true, a.txtNongLi.getText().toString().contains("年 "));
		// The "see all" view is a footer inside the list, so it is looked up through mListView.
		TextView seeAll = a.mListView.findViewById(R.id.bootom_tips);
		assertEquals("查看全部商家", seeAll.getText().toString());
		seeAll.performClick();
		shows(a, "李明,王芳,张伟,陈静");

		a.findViewById(R.id.imgSearch).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		// The search screen is told which list it came from through SearchTag, here 2.
		assertEquals(2, it.getIntExtra("SearchTag", 0));
		ShowSearchActivity search = Robolectric.buildActivity(ShowSearchActivity.class, it).setup().get();
		((TextView) search.findViewById(R.id.etSearch)).setText("王");
		AbsListView hints = search.findViewById(R.id.hint_listview);
		// Typing one character yields exactly one hint row.
		waitFor(() -> hints.getChildCount() == 1);
		hints.performItemClick(hints.getChildAt(0), 0, 0);
		// The hint click starts a new list activity, which is built from that intent and shows
		// only the match.
		WeddingHostList found = Robolectric.buildActivity(WeddingHostList.class, shadowOf(search).getNextStartedActivity()).setup().get();
		shows(found, "王芳");
	}
}
