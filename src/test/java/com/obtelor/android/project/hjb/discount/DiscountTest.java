/*
 * Tests the discount merchant list, its detail screen and the search into it, checking the results
 * against the Backend store. Before each test, setUp marks the network as connected and calls
 * storeLogin with nulls. list opens MenuDiscountList with a fanli path built from a query part, a
 * tag id and an optional search text. detail opens one merchant by fanli_id, and follow builds
 * whatever activity a screen started last after checking its class. Results arrive after requests,
 * so the tests poll with waitFor before asserting on adapters, texts or dialogs. The static flags
 * one test sets are put back to false at its end.
 */
package com.obtelor.android.project.hjb.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.commfun.ShowSearchActivity;
import com.obtelor.android.project.hjb.discountdetail.FanLiDescActivity;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.discountdetail.MenuDiscountDetailList;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image.ImagesDetailActivity;
import com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.video.VideoActivity;
import com.obtelor.android.project.hjb.reg_login.LoginActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

import backend.Backend;

public class DiscountTest extends AppTestBase {

	@Before
	public void setUp() {
		NetReceiver.isConected = true; // as Main_FA's receiver leaves it on a connected device
		storeLogin(null, null);
	}

	/** The list as the schedule tab opens it (cate_id in the path). */
	static MenuDiscountList list(String path, String tagId, String search) {
		// With "cate_id=11" this builds the same path as ShowSearchTest.WEDDING; the title is
		// always "婚纱摄影", which the first test reads back from txt_titles.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MenuDiscountList.class).putExtra("title", "婚纱摄影")
				.putExtra("path", ContentLink.URL_PATH + "/wap/index.php?ctl=fanli&" + path + "&page=1&post_type=json&api_version=1.0")
				.putExtra("tag_id", tagId);
		// A search text sets both isfromsearch and searchtxt, the extras ShowSearchActivity sends
		// when it opens a list.
		if (search != null)
			i.putExtra("isfromsearch", true).putExtra("searchtxt", search);
		return Robolectric.buildActivity(MenuDiscountList.class, i).setup().get();
	}

	static MenuDiscountDetailList detail(String id) {
		// The title is always "唯美婚纱", the name of merchant 401 in the list test.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MenuDiscountDetailList.class).putExtra("fanli_id", id)
				.putExtra("fanli_title", "唯美婚纱");
		return Robolectric.buildActivity(MenuDiscountDetailList.class, i).setup().get();
	}

	/**
	 * Same as CarTestBase.follow; if nothing was started, next is null and getComponent throws a
	 * NullPointerException.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void listPagesThroughACategoryAndOpensAMerchant() {
		MenuDiscountList a = list("cate_id=11", "", null);
		assertEquals("婚纱摄影", ((TextView) a.findViewById(R.id.txt_titles)).getText().toString());
		waitFor(() -> a.mAdapter.getCount() >= 4);
		PostFanliSrch first = (PostFanliSrch) a.mAdapter.getItem(0);
		assertEquals("唯美婚纱", first.fanliName);
		assertEquals("五星评价", first.fanliStarLevel);
		// the end of the list in view asks for page 2: the fifth merchant of the city, then the footer
		a.mListView.setSelection(a.mAdapter.getCount());
		// Five items and one footer mean page 2 added one merchant and the list has no more pages.
		waitFor(() -> a.mAdapter.getCount() == 5 && a.mListView.getFooterViewsCount() == 1);
		assertEquals("已经到底啦!", ((TextView) a.findViewById(R.id.bootom_tips)).getText().toString());

		// Position 1 opens the first merchant (唯美婚纱, id 401), so the list's positions run one
		// ahead of the adapter's.
		a.mListView.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MenuDiscountDetailList.class.getName(), next.getComponent().getClassName());
		assertEquals("401", next.getStringExtra("fanli_id"));
		assertEquals("唯美婚纱", next.getStringExtra("fanli_title"));
	}

	@Test
	public void listFiltersByTagKeywordAndCityAndReportsNone() throws Exception {
		// Tag 4 gives two merchants, and the footer then offers all merchants instead of the
		// end-of-list text.
		MenuDiscountList tag = list("cate_id=11", "4", null);
		waitFor(() -> tag.mAdapter.getCount() == 2 && tag.mListView.getFooterViewsCount() == 1);
		assertEquals("查看全部商家", ((TextView) tag.findViewById(R.id.bootom_tips)).getText().toString());

		MenuDiscountList search = list("cate_id=11", "", "时光");
		waitFor(() -> search.mAdapter.getCount() == 1);
		assertEquals("402", ((PostFanliSrch) search.mAdapter.getItem(0)).fanliID);

		// another city's merchants are not listed; nothing found shows the empty dialog
		MenuDiscountList none = list("cate_id=11", "", "外滩");
		// The empty dialog appears only after the reply, so poll for it before tapping OK.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, none.mAdapter.getCount());
	}

	@Test
	public void detailShowsTheMerchantAndItsRulesImagesAndVideos() {
		MenuDiscountDetailList d = detail("401");
		TextView address = d.findViewById(R.id.txtAddress);
		waitFor(() -> address.getText().length() > 0);
		assertEquals("杭州市西湖区文三路88号", address.getText().toString());
		assertEquals("五星评价", ((TextView) d.findViewById(R.id.txtStarLevel)).getText().toString());
		assertEquals("共2张", ((TextView) d.findViewById(R.id.btnDetail)).getText().toString());
		assertEquals("8", ((TextView) d.findViewById(R.id.tv_discount)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.llayout_fanli_images).getVisibility());
		// Merchant 401 has no service rebate, so the service row stays hidden; 402 below shows the
		// opposite.
		assertEquals(View.GONE, d.findViewById(R.id.rll_service).getVisibility());
		// a service rebate shows its service row alone
		MenuDiscountDetailList service = detail("402");
		waitFor(() -> service.findViewById(R.id.rll_service).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, service.findViewById(R.id.rll_special_discount).getVisibility());

		d.findViewById(R.id.rll_special_discount).performClick();
		FanLiDescActivity desc = follow(d, FanLiDescActivity.class);
		TextView name = desc.findViewById(R.id.txt_titles);
		waitFor(() -> "婚纱照消费返现".equals(name.getText().toString()));

		d.findViewById(R.id.image_ad).performClick();
		// The ad image opens a viewer with both images, matching the "共2张" count above.
		assertEquals(2, shadowOf(d).getNextStartedActivity().getStringArrayListExtra("images").size());

		d.findViewById(R.id.rll_view_fanli_image).performClick();
		ImagesActivity albums = follow(d, ImagesActivity.class);
		RecyclerView albumList = albums.findViewById(R.id.item_list);
		waitFor(() -> albumList.getAdapter() != null && albumList.getAdapter().getItemCount() == 2);

		d.findViewById(R.id.rll_view_fanli_video).performClick();
		VideoActivity videos = follow(d, VideoActivity.class);
		RecyclerView videoList = videos.findViewById(R.id.item_list);
		waitFor(() -> videoList.getAdapter() != null && videoList.getAdapter().getItemCount() == 1);

		AdapterView<?> grid = d.findViewById(R.id.fanli_grid_images);
		// Grid position 1 opens the album ImagesDetailActivity, whose title loads as 棚拍韩式.
		grid.performItemClick(null, 1, 1);
		ImagesDetailActivity album = follow(d, ImagesDetailActivity.class);
		TextView albumTitle = album.findViewById(R.id.txt_titles);
		waitFor(() -> "棚拍韩式".equals(albumTitle.getText().toString()));
	}

	@Test
	public void gettingTheRebateNeedsALoginAndStoresACoupon() throws Exception {
		// setUp stored no login, so getting the rebate sends the user to LoginActivity.
		MenuDiscountDetailList out = detail("404");
		waitFor(() -> ((TextView) out.findViewById(R.id.txtAddress)).getText().length() > 0);
		out.findViewById(R.id.rl_watch_place).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		storeLogin("13800000001", "123456");
		MenuDiscountDetailList d = detail("404");
		TextView count = d.findViewById(R.id.txt_order_nums);
		waitFor(() -> "预约8人".equals(count.getText().toString()));
		d.findViewById(R.id.rl_watch_place).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		JSONObject coupon = null;
		// The coupon is stored under fanli_id 9404, not the merchant id 404; the loop keeps the
		// last match.
		for (JSONObject c : Backend.store("coupons"))
			if (c.getString("fanli_id").equals("9404"))
				coupon = c;
		assertNotNull(coupon);
		assertEquals("13800000001", coupon.getString("mobile"));
		assertEquals("-2", coupon.getString("order_status"));

		Dialog ok = ShadowDialog.getLatestDialog();
		// After OK the button reads 已预约 and is disabled, and the count goes from 8 to 9.
		ok.findViewById(R.id.btn_ok).performClick();
		TextView button = d.findViewById(R.id.tv_watch_place);
		waitFor(() -> "已预约".equals(button.getText().toString()));
		assertFalse(d.findViewById(R.id.rl_watch_place).isEnabled());
		assertEquals("预约9人", count.getText().toString());
	}

	@Test
	public void moreMenuSharesAndOpensMyPage() {
		storeLogin("13800000002", "654321");
		MenuDiscountDetailList d = detail("403");
		d.findViewById(R.id.more_layout).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.llayout_share).performClick();
		// The share intent is started after a request, so poll before reading the chooser.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("10002")); // the user's invite link

		menu.findViewById(R.id.llayout_my).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals(Main_FA.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Main_FA.isToMy);
		// Reset both static flags the "my" entry sets, so later tests see them false.
		Main_FA.isToMy = false;
		MenuDiscountDetailList.isFromMenuDiscountDetailList = false;
	}

	@Test
	public void searchScreenSuggestsMerchantsAndSearchesTheList() {
		MenuDiscountList a = list("cate_id=14", "", null);
		a.findViewById(R.id.imgSearch).performClick();
		ShowSearchActivity search = follow(a, ShowSearchActivity.class);
		EditText text = search.findViewById(R.id.etSearch);
		text.setText("花嫁");
		ListView hints = search.findViewById(R.id.hint_listview);
		// Waits until the first row is a SearchItem from the server, not merely until some row
		// exists.
		waitFor(() -> hints.getAdapter() != null && hints.getAdapter().getCount() > 0
				&& hints.getAdapter().getItem(0) instanceof SearchItem);
		assertEquals("花嫁礼服馆", ((SearchItem) hints.getAdapter().getItem(0)).getName());
		// The search action opens a new MenuDiscountList for cate_id 14 with the text, which finds
		// only merchant 421.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		MenuDiscountList found = follow(search, MenuDiscountList.class);
		waitFor(() -> found.mAdapter.getCount() == 1);
		assertEquals("421", ((PostFanliSrch) found.mAdapter.getItem(0)).fanliID);
	}
}
