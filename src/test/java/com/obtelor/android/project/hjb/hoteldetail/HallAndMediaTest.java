/*
 * Robolectric tests that drive a hotel's hall page and the album and video screens against the
 * in-test Backend, checking both what the screens show and what the app stored. hall() opens the
 * detail through a throwaway HotelDetailTest, taps a hall row, builds the started hall page and
 * waits for its data; rows() waits until a RecyclerView list is filled and laid out. Navigation is
 * checked by consuming the started-activity queue through follow() and next(). The booking test
 * finds the new record in Backend.store("appointments").
 */
package com.obtelor.android.project.hjb.hoteldetail;

import static com.obtelor.android.project.hjb.hoteldetail.HotelDetailTest.follow;
import static com.obtelor.android.project.hjb.hoteldetail.HotelDetailTest.next;
import static com.obtelor.android.project.hjb.hoteldetail.HotelDetailTest.nextMonth;
import static com.obtelor.android.project.hjb.hoteldetail.HotelDetailTest.text;
import static com.obtelor.android.project.hjb.hotelist.HotelListTest.lastWindow;
import static com.obtelor.android.project.hjb.hotelist.HotelListTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.aigestudio.datepicker.bizs.calendars2.DPCManager2;
import cn.aigestudio.datepicker.views.DatePicker;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.hoteldetail_sub3.HotelDetailSub3Activity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

public class HallAndMediaTest extends AppTestBase {

	@Before
	public void connected() {
		// Delivers the connectivity broadcast a device would send, before any screen is built.
		// Unlike HotelDetailTest's setup, this one does not reset the stored login.
		new NetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The hotel detail on DATE, opened at hall row ROW's page. */
	static HotelDetailSub3Activity hall(String hotel, String date, int row) {
		// This instance serves only for open(), which keeps the activity in its own field;
		// HotelDetailTest's @Before does not run here.
		HotelDetailTest t = new HotelDetailTest();
		HotelDetailActivity d = t.open(hotel, date);
		// The view argument is null; row is both the position and the id passed to the list's
		// listener.
		d.lvHotelPlace.performItemClick(null, row, row);
		HotelDetailSub3Activity h = follow(d, HotelDetailSub3Activity.class);
		// Both labels are empty until the hall's data arrives, so non-empty text on both means the
		// page has loaded.
		waitFor(() -> text(h, R.id.txt_watch_place).length() > 0 && text(h, R.id.txtPlaceName).length() > 0);
		return h;
	}

	static RecyclerView rows(Activity a, int n) {
		RecyclerView list = a.findViewById(R.id.item_list);
		// The child count is checked as well as the adapter count, so that getChildAt(i) for any i
		// below n returns a laid-out row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
		return list;
	}

	/** The hall page: its facts, the hall's schedule colours, a day's choice, and booking a visit to this hall alone. */
	@Test
	public void hallScheduleAndBooking() throws Exception {
		// A stored login makes the visit button open the booking popup instead of the login
		// screen.
		storeLogin("13800000001", "123456");
		// In hotel 101, hall row 1 is 银色厅, whose id is 1012.
		HotelDetailSub3Activity h = hall("101", nextMonth(14), 1);
		assertEquals("银色厅", text(h, R.id.txtPlaceName));
		assertEquals("预约看场地", text(h, R.id.txt_watch_place));
		h.findViewById(R.id.rl_schedule_search).performClick();
		View pop = lastWindow();
		DatePicker picker = pop.findViewById(R.id.main_dp);
		pick(picker, 0, 28); // the picker opens on the page's month
		String[] d = nextMonth(28).split("\\.");
		// Waits for the schedule reply to mark the 28th at level 3, the level scheduleByDay reads
		// as fully booked.
		waitFor(() -> DPCManager2.getInstance().isDecor(3, Integer.parseInt(d[0]), Integer.parseInt(d[1]), 28));
		// The 8th stays at level 1 for this hall even though another hall is booked that day, so
		// the colours follow this hall alone.
		assertTrue(DPCManager2.getInstance().isDecor(1, Integer.parseInt(d[0]), Integer.parseInt(d[1]), 8)); // 金色大厅's day, not this hall's
		pop.findViewById(R.id.ok).performClick();
		// Confirming a fully booked day turns the visit label into 档期已满.
		waitFor(() -> text(h, R.id.txt_watch_place).equals("档期已满"));
		// The date is saved with dashes in place of dots, so Y.M.28 is stored as Y-M-28.
		assertEquals(nextMonth(28).replace(".", "-"), h.getSharedPreferences("mydate", 0).getString("my_date", ""));
		h.finish();
		// commit() writes synchronously, so the reopened page below falls back to the 14th passed
		// in the intent.
		h.getSharedPreferences("mydate", 0).edit().clear().commit(); // back to the day the detail was opened on
		HotelDetailSub3Activity h2 = hall("101", nextMonth(14), 1);
		h2.findViewById(R.id.rl_watch_place).performClick();
		View pop2 = lastWindow();
		// The confirm button is enabled only once the popup's data has loaded.
		waitFor(() -> pop2.findViewById(R.id.rl_pop_ok).isEnabled());
		assertEquals("银色厅", text(pop2, R.id.yanhuiting_name));
		assertEquals("15", text(pop2, R.id.pop_num));
		pop2.findViewById(R.id.pop_reduce).performClick();
		// One tap on reduce takes 15 tables to 14; the total is printed as a double.
		assertEquals("40432.0", text(pop2, R.id.money_nums)); // ￥2888 × 14
		pop2.findViewById(R.id.rl_pop_ok).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		JSONObject stored = null;
		// The record with yht_ids 1012 shows that only this hall was sent; if several records
		// match, the last one is kept.
		for (JSONObject o : Backend.store("appointments"))
			if (o.getString("mobile").equals("13800000001") && o.getString("yht_ids").equals("1012"))
				stored = o;
		assertNotNull(stored);
		assertEquals(Backend.day(nextMonth(14)), stored.getString("dangqi"));
		assertEquals("14", stored.getJSONArray("yanhuiting_list").getJSONObject(0).getString("zhuoshu"));
	}

	/** Albums and videos of a hotel and of a hall: the lists, an album's images, the gallery, playing a video. */
	@Test
	public void albumsAndVideos() {
		HotelDetailActivity d = new HotelDetailTest().open("101", "");
		d.findViewById(R.id.rll_view_hotel_image).performClick();
		ImagesActivity albums = follow(d, ImagesActivity.class);
		rows(albums, 2).getChildAt(0).performClick();
		ImagesDetailActivity album = follow(albums, ImagesDetailActivity.class);
		ListView images = album.findViewById(R.id.list);
		waitFor(() -> images.getAdapter() != null && images.getAdapter().getCount() == 3);
		assertEquals("婚宴现场", text(album, R.id.first_name));
		images.performItemClick(null, 1, 1);
		Intent gallery = next(album, ImageGalleryActivity.class);
		assertEquals(4, gallery.getStringArrayListExtra("images").size());
		assertEquals(2, gallery.getIntExtra("position", 0));
		// Builds the gallery from the intent to check that it starts with these extras.
		Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup();
		((AdapterView<?>) d.findViewById(R.id.hotel_grid_images)).performItemClick(null, 1, 1);
		// Item 1 of the detail's hall image grid opens the album of hall 1012, the second hall.
		assertEquals("1012", next(d, ImagesDetailActivity.class).getStringExtra("id"));
		d.findViewById(R.id.rll_view_hotel_video).performClick();
		VideoActivity videos = follow(d, VideoActivity.class);
		rows(videos, 2).getChildAt(1).performClick();
		// The second video row plays the hall's video, while the detail's own video button below
		// plays 1011.
		assertTrue(next(videos, VideoViewPlayingActivity.class).getData().toString().endsWith("/video/1012.mp4"));
		d.findViewById(R.id.image_hotel_video).performClick();
		assertTrue(next(d, VideoViewPlayingActivity.class).getData().toString().endsWith("/video/1011.mp4"));
		// Hall row 0 with no date set; its album and video lists each hold exactly one row.
		HotelDetailSub3Activity h = hall("101", "", 0);
		h.findViewById(R.id.rll_view_yanhuiting_image).performClick();
		rows(follow(h, ImagesActivity.class), 1);
		h.findViewById(R.id.rll_view_yanhuiting_video).performClick();
		rows(follow(h, VideoActivity.class), 1);
	}
}
