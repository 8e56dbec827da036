/*
 * Robolectric tests of a provider's detail screen, opened with RoleType "1", together with its
 * album, image and video screens, run against the in-test Backend. open() builds the screen and
 * waits for the buy button, which is enabled once the detail has loaded. text() and next() are
 * local copies of HotelDetailTest's helpers. Audio is registered with Robolectric's media player
 * shadow before the screen is built. Static flags set by the "more" menu are reset by hand,
 * because the main screen that would clear them is never built.
 */
package com.obtelor.android.project.hjb.kingkong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.hoteldetail.GiftDescActivity;
import com.obtelor.android.project.hjb.hoteldetail_sub2.HotelDetailSub2Activity;
import com.obtelor.android.project.hjb.kingkong.video.VideoViewPlayingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.BaozhenjingActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.WeddingHostDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;

public class HostDetailTest extends KingkongTestBase {

	static WeddingHostDetailActivity open(String id) {
		// The provider id travels under the HotelID extra.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WeddingHostDetailActivity.class).putExtra("RoleType", "1").putExtra("HotelID", id);
		WeddingHostDetailActivity a = Robolectric.buildActivity(WeddingHostDetailActivity.class, it).setup().get();
		// rl_buy is enabled only after the detail reply has been handled.
		waitFor(() -> a.findViewById(R.id.rl_buy).isEnabled());
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a, Class<?> cls) {
		// Consumes the queued intent, so successive calls check screens in the order they were
		// started.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Provider detail: facts, badges, the audio intro, the service popup, offers, gift and deposit texts, the "more" menu (my account or login, home, share). */
	@Test
	public void detailShowsFactsAndParts() {
		// Logged out, so 我的 in the "more" menu leads to the login tab.
		storeLogin(null, null);
		// Registers the intro's URL with the media player shadow, 60000 ms long with no
		// preparation delay; this must happen before open() builds the screen.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.base() + "/img/audio_201.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		WeddingHostDetailActivity a = open("201");
		assertEquals("李明", text(a, R.id.person_name));
		assertEquals("¥3800", text(a, R.id.work_price));
		assertEquals("主持技能: 婚礼主持 | 中英双语", text(a, R.id.work_skill));
		assertEquals("服务地区: 主场 | 可外地", text(a, R.id.service_area));
		// The counts of albums and cases come from the detail reply.
		assertEquals("查看全部图集 ( 2个)", text(a, R.id.txt_other_images_nums));
		assertEquals("查看全部案例 ( 2个)", text(a, R.id.txt_other_video_nums));
		for (int id : new int[] { R.id.image1, R.id.image2, R.id.image5, R.id.rll_audio, R.id.rll_zhifuyouli })
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.image3).getVisibility());

		View play = a.findViewById(R.id.img_play_audio);
		play.performClick();
		// The first tap starts playback and swaps the button to the pause icon; the second tap
		// swaps it back to play.
		assertEquals(R.drawable.player_icon_pause, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.player_icon_play, shadowOf(play.getBackground()).getCreatedFromResId());

		a.findViewById(R.id.rll_service_content).performClick();
		assertTrue(((TextView) popup().findViewById(R.id.txt_content)).getText().toString().startsWith("婚礼前沟通两次"));

		// The offers row appears only after a separate load, so the test waits before tapping it.
		waitFor(() -> a.findViewById(R.id.rll_huodong_discount).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.rll_huodong_discount).performClick();
		// Offer titles are passed to the sub-page as a string array.
		assertEquals("冬季特惠", next(a, HotelDetailSub2Activity.class).getStringArrayExtra("discount_title_array")[0]);
		a.findViewById(R.id.rll_zhifuyouli).performClick();
		Intent gift = next(a, GiftDescActivity.class);
		assertEquals("支付有礼", gift.getStringExtra("gift_title"));
		assertEquals("支付全款即送婚礼现场花束一份", gift.getStringExtra("fuwujieshao"));
		a.findViewById(R.id.llayout_baozhengjin).performClick();
		next(a, BaozhenjingActivity.class);
		a.findViewById(R.id.image_video).performClick();
		// The video URL is built from Backend.base() and the provider id.
		assertEquals(Backend.base() + "/video/201_1.mp4", next(a, VideoViewPlayingActivity.class).getDataString());

		a.findViewById(R.id.more_layout).performClick();
		popup().findViewById(R.id.llayout_my).performClick(); // logged out: the main screen's login tab
		next(a, Main_FA.class);
		assertTrue(Main_FA.isToLogin);
		Main_FA.isToLogin = WeddingHostDetailActivity.isFromWeddingHostDetail = false; // the main screen, not started here, would clear them
		// The "more" popup is still shown, so 首页 can be tapped without reopening it.
		popup().findViewById(R.id.llayout_main).performClick();
		next(a, Main_FA.class);
		popup().findViewById(R.id.llayout_share).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Sharing goes through a system chooser, and the test checks only its action.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
	}

	/** Albums and videos: the album strip, all albums, an album's images, the gallery; all videos and the player. */
	@Test
	public void albumsAndVideos() {
		WeddingHostDetailActivity a = open("201");
		AbsListView strip = a.findViewById(R.id.grid_images);
		waitFor(() -> strip.getChildCount() == 2);
		// Tapping the second album in the strip passes album id 2 and the sjtype kingkong.
		strip.performItemClick(strip.getChildAt(1), 1, 1);
		Intent album = next(a, ImagesDetailActivity.class);
		assertEquals("2", album.getStringExtra("id"));
		assertEquals("kingkong", album.getStringExtra("sjtype"));

		a.findViewById(R.id.rll_view_image).performClick();
		// The albums screen is built from the intent the detail started.
		Activity albums = Robolectric.buildActivity(ImagesActivity.class, next(a, ImagesActivity.class)).setup().get();
		RecyclerView list = albums.findViewById(R.id.item_list);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).performClick();
		ImagesDetailActivity images = Robolectric.buildActivity(ImagesDetailActivity.class, next(albums, ImagesDetailActivity.class)).setup().get();
		// Waits for the album name, which shows that the album's detail has loaded.
		waitFor(() -> text(images, R.id.first_name).equals("湖边婚礼"));
		assertEquals("杭州西湖", text(images, R.id.first_sjname));
		AbsListView pics = images.findViewById(R.id.list);
		assertEquals(3, pics.getAdapter().getCount());
		// Tapping row 2 opens the gallery at position 3 of its 4 image paths.
		pics.performItemClick(null, 2, 2);
		Intent gallery = next(images, ImageGalleryActivity.class);
		assertEquals(4, gallery.getStringArrayListExtra("images").size());
		assertEquals(3, gallery.getIntExtra("position", -1));

		a.findViewById(R.id.rll_view_video).performClick();
		Activity videos = Robolectric.buildActivity(VideoActivity.class, next(a, VideoActivity.class)).setup().get();
		RecyclerView vlist = videos.findViewById(R.id.item_list);
		waitFor(() -> vlist.getChildCount() == 2);
		// The second video row plays the provider's second video.
		vlist.getChildAt(1).performClick();
		assertEquals(Backend.base() + "/video/201_2.mp4", next(videos, VideoViewPlayingActivity.class).getDataString());
	}
}
