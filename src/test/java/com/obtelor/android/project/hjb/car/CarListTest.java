package com.obtelor.android.project.hjb.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.CarApi;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.car.list.PostWeddingCar;
import com.obtelor.android.project.hjb.car.list.WeddingCarList;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

public class CarListTest extends CarTestBase {

	static List<String> names(WeddingCarList a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.mAdapter.getCount(); i++)
			out.add(((PostWeddingCar) a.mAdapter.getItem(i)).carName);
		return out;
	}

	static WeddingCarList open() {
		return start(WeddingCarList.class, "car_type", "", "tag_id", "");
	}

	/** Job: the list loads page 1 and, at its end, page 2; a row opens the car's detail after counting the view. */
	@Test
	public void listPagesAndOpensDetail() throws Exception {
		WeddingCarList a = open();
		waitFor(() -> a.mAdapter.getCount() == 5);
		scrollToEnd(a.mListView);
		waitFor(() -> a.mAdapter.getCount() == 7);
		assertEquals("宝马7系头车", names(a).get(0));
		assertEquals(View.VISIBLE, a.mListView.getVisibility());
		int views = CarApi.cars.get(0).getInt("view_count");
		ListView list = a.mListView;
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // row 2: the second car
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("301", shadowOf(a).getNextStartedActivity().getStringExtra("HotelID"));
		assertEquals(views + 1, CarApi.cars.get(0).getInt("view_count"));
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		NetReceiver.isConected = false; // offline, a pull ends its refresh
		pullDown(list);
		waitFor(() -> ((ViewGroup) list.getChildAt(0)).getChildAt(0).getVisibility() == View.GONE);
	}

	/** Type, two-level brand and the filter panel (price band, colour, car count) narrow the list; after an empty result it shows again. */
	@Test
	public void filtersNarrowTheList() throws Exception {
		WeddingCarList a = open();
		waitFor(() -> a.mAdapter.getCount() == 5);
		click(a, R.id.txt_menu_type);
		pick(a, R.id.type_list, 2); // 车队
		waitFor(() -> names(a).equals(Arrays.asList("奥迪A8车队", "宝马5系车队", "奔驰E级车队")));
		brand(a, 2, 1); // 宝马 › 宝马7系: no fleet
		waitFor(() -> a.txtTips.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.mListView.getVisibility());
		click(a, R.id.txt_menu_type);
		pick(a, R.id.type_list, 0); // 全部
		waitFor(() -> names(a).equals(Arrays.asList("宝马7系头车", "宝马7系红色头车")));
		assertEquals(View.VISIBLE, a.mListView.getVisibility());
		assertEquals(View.GONE, a.txtTips.getVisibility());
		brand(a, 1, 0); // 奔驰 › 全部
		waitFor(() -> names(a).equals(Arrays.asList("奔驰S级头车", "奔驰E级车队")));
		brand(a, 0, 0); // 全部
		click(a, R.id.txt_menu_filter);
		pick(a, R.id.price_sub_gridview, 1); // 2000元以下
		click(a, R.id.btn_1); // 黑色
		click(a, R.id.done_layoutt);
		waitFor(() -> names(a).equals(Arrays.asList("奔驰S级头车", "奥迪A8头车")));
		click(a, R.id.txt_menu_filter);
		click(a, R.id.reset_layout);
		pick(a, R.id.carnums_sub_gridview, 3); // 7辆以上
		click(a, R.id.done_layoutt);
		waitFor(() -> names(a).equals(Arrays.asList("奥迪A8车队")));
	}

	/** A list opened from a home tag shows that tag's cars, and at its end offers all cars. */
	@Test
	public void tagListOffersAllCars() throws Exception {
		WeddingCarList a = start(WeddingCarList.class, "car_type", "", "tag_id", "3");
		waitFor(() -> names(a).equals(Arrays.asList("奔驰S级头车", "奥迪A8车队", "奔驰E级车队")));
		scrollToEnd(a.mListView);
		TextView more = (TextView) a.findViewById(R.id.bootom_tips);
		assertEquals("查看全部商家", more.getText().toString());
		more.performClick();
		waitFor(() -> a.mAdapter.getCount() == 5);
	}

	static void brand(WeddingCarList a, int parent, int sub) {
		click(a, R.id.txt_menu_brand);
		pick(a, R.id.brand_parent_list, parent);
		pick(a, R.id.brand_sub_list, sub);
	}

	/** Taps row POS of a list or grid once it is drawn. */
	static void pick(WeddingCarList a, int id, int pos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
		v.performItemClick(v.getChildAt(pos - v.getFirstVisiblePosition()), pos, pos);
	}

	/** The date popup: a past date is refused; a later one is shown with its lunar date, saved, and the list shows the cars free that day. */
	@Test
	public void datePopupSetsTheListDate() throws Exception {
		saveDate("2020-5-1");
		WeddingCarList a = open();
		click(a, R.id.llayout_top_menu);
		pickDate(2020, 5, 3);
		assertEquals("档期应在今日之后!", ShadowToast.getTextOfLatestToast());
		assertEquals("2020.5.1", text(a, R.id.txt_top_menu));
		saveDate("2036-6-1");
		click(a, R.id.llayout_top_menu);
		String lunar = text(a, R.id.txt_nongli);
		pickDate(2036, 6, 20);
		assertEquals("2036.6.20", text(a, R.id.txt_top_menu));
		assertNotEquals(lunar, text(a, R.id.txt_nongli));
		assertEquals("2036-6-20", app().getSharedPreferences("mydate", 0).getString("my_date", ""));
		waitFor(() -> names(a).equals(Arrays.asList("宝马7系头车", "奥迪A8车队", "奥迪A8头车", "宝马5系车队", "奔驰E级车队")));
	}

	/** Search: the search screen lists the cars whose names hold the text; the chosen one comes back to the open list (whose tag was cleared). */
	@Test
	public void searchFromTheList() throws Exception {
		ActivityController<WeddingCarList> c = Robolectric.buildActivity(WeddingCarList.class,
				new Intent(app(), WeddingCarList.class).putExtra("car_type", "").putExtra("tag_id", "3")).setup();
		WeddingCarList a = c.get();
		waitFor(() -> a.mAdapter.getCount() == 3);
		scrollToEnd(a.mListView);
		a.findViewById(R.id.bootom_tips).performClick(); // 查看全部商家
		click(a, R.id.imgSearch);
		ShowSearchActivity s = follow(a, ShowSearchActivity.class);
		((EditText) s.findViewById(R.id.etSearch)).setText("宝马");
		ListView results = (ListView) s.findViewById(R.id.hint_listview);
		waitFor(() -> results.getAdapter().getCount() == 3);
		results.performItemClick(null, 2, 2); // 宝马7系红色头车
		Intent back = shadowOf(s).getNextStartedActivity(); // reaches the open list (single task) through onNewIntent
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		c.newIntent(back);
		waitFor(() -> names(a).equals(Arrays.asList("宝马7系红色头车")));
	}
}
