/*
 * Robolectric tests of the "my live" screens reached from the live hall. The first test fills in a
 * private live application and checks the validation toasts. It then picks a gallery cover, crops
 * it and checks the record the Backend store receives, then reopens the screen as the application
 * moves through review, approval and cancellation. The second test manages a live that has already
 * started. Backend.store("lives") is shared state: the test reads the new record from it and edits
 * it in place, as the back office would, before reopening the screen. Each reopen goes through
 * myLive, so the page the hall asks for is checked every time.
 */
package com.obtelor.android.project.hjb.marrycommunity;

import static com.obtelor.android.project.hjb.marrycommunity.CommunityTest.count;
import static com.obtelor.android.project.hjb.marrycommunity.CommunityTest.next;
import static com.obtelor.android.project.hjb.marrycommunity.CommunityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.marrycommunity.live.LiveMainActivity;
import com.obtelor.android.project.hjb.marrycommunity.mylive.CropActivity;
import com.obtelor.android.project.hjb.marrycommunity.mylive.LiveMessageFragment;
import com.obtelor.android.project.hjb.marrycommunity.mylive.MyLiveActivity;
import com.obtelor.android.project.hjb.marrycommunity.mylive.MyLiveManage_F;

import backend.Backend;

public class MyLiveTest extends AppTestBase {

	/** "My live" from the live hall: the screen it opens, built. */
	static MyLiveActivity myLive(LiveMainActivity hall, int page) {
		// The hall starts MyLiveActivity from this click, and the result may not be there at once.
		hall.findViewById(R.id.my_live_rl).performClick();
		// The test uses peek, not get, so the queued intent stays for next to take.
		waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
		Intent i = next(hall, MyLiveActivity.class);
		// In these tests page_which is 1 for the application form, 2 for an application under
		// review or approved, and 3 for a live that has started.
		assertEquals(page, i.getIntExtra("page_which", 0));
		// setup() takes the activity through create, start and resume, so its views are ready to
		// be found and clicked.
		return Robolectric.buildActivity(MyLiveActivity.class, i).setup().get();
	}

	static void fill(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	static String shared(Activity a) {
		// The share click queues a chooser intent whose EXTRA_INTENT holds the send intent, and
		// the link sits in that intent's EXTRA_TEXT. Reading it consumes the queued intent, and if
		// nothing was started the call fails with a null.
		return ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Apply for a private live (password of six or more, cover from the gallery, cropped); see it under review, approved, cancel it. */
	@Test
	public void applyThenResultAndCancel() throws Exception {
		// This mobile number is checked later as the owner of the stored live.
		storeLogin("13800000002", "654321");
		LiveMainActivity hall = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
		MyLiveActivity a = myLive(hall, 1);
		fill(a, R.id.et_live_theme, "阿强的婚礼");
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_live_theme));
		a.findViewById(R.id.ll_live_date).performClick();
		// The date popup is taken apart by position: child 0 is a button row whose third child
		// confirms, and child 1 holds the year, month and day wheels in that order.
		ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
		((NumberPicker) wheels.getChildAt(0)).setValue(2027);
		((NumberPicker) wheels.getChildAt(1)).setValue(5);
		((NumberPicker) wheels.getChildAt(2)).setValue(20);
		((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
		// The label shows the month and day unpadded, while the stored live_date below is
		// zero-padded ("2027-05-20").
		assertEquals("2027-5-20", text(a.getWindow().getDecorView(), R.id.tv_live_date));
		fill(a, R.id.et_wedding_place, "江景大酒店");
		((RadioButton) a.findViewById(R.id.private_rb)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rll_view_password).getVisibility());
		// Five characters is one short of the minimum, so the first apply stops at the password
		// toast.
		fill(a, R.id.et_view_password, "12345");
		fill(a, R.id.et_contact_way, "13800000002");
		fill(a, R.id.et_wedding_declaration, "执子之手");
		a.findViewById(R.id.rl_live_apply).performClick();
		// The password is checked before the cover, so with a six-character password the next
		// missing item reported is the cover.
		assertEquals("密码长度不能小于6位!", ShadowToast.getTextOfLatestToast());
		fill(a, R.id.et_view_password, "123456");
		a.findViewById(R.id.rl_live_apply).performClick();
		assertEquals("请上传直播封面!", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.rll_live_cover).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result hands back a real PNG file, so the form has an image to crop.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
		Intent crop = next(a, CropActivity.class);
		CropActivity c = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		c.findViewById(R.id.rll_crop).performClick();
		// The crop screen's result code and data are passed back to the form, as the system would
		// do when it finishes.
		shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		a.findViewById(R.id.rl_live_apply).performClick();
		// A successful apply finishes the form, so waiting for that marks the end of the request.
		waitFor(a::isFinishing);
		assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
		// The new application is the last record in the lives store.
		JSONObject live = Backend.store("lives").get(Backend.store("lives").size() - 1);
		assertEquals("13800000002", live.getString("mobile"));
		// Status "0" shows as 审核中 below, "1" is set here to stand for approval, and a cancel
		// leaves "4".
		assertEquals("0", live.getString("status"));
		assertEquals("2027-05-20", live.getString("live_date"));
		assertEquals("123456", live.getString("view_pwd"));
		// img_bytes above zero shows that the cropped cover was sent with the application.
		assertTrue(live.getInt("img_bytes") > 0);

		// under review: its facts and the cancel button only
		View r = myLive(hall, 2).getWindow().getDecorView();
		// The review page shows the date zero-padded, the same as the stored value.
		assertEquals("审核中", text(r, R.id.txt_status));
		assertEquals("2027-05-20", text(r, R.id.tv_live_date_value));
		assertEquals("私密", text(r, R.id.txt_viewing_permission_value));
		assertEquals("123456", text(r, R.id.tv_view_password_value));
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_cancel_1).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.rl_cancel_share).getVisibility());

		// approved (as the back office does): share or cancel; cancelled, my live offers a new application
		live.put("status", "1");
		MyLiveActivity approved = myLive(hall, 2);
		View v = approved.getWindow().getDecorView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.rl_cancel_share).getVisibility());
		v.findViewById(R.id.rl_share).performClick();
		// The shared link ends with the stored id of this live.
		assertTrue(shared(approved).endsWith("/zhibo/live.html?id=" + live.getString("id")));
		v.findViewById(R.id.rl_cancel_2).performClick();
		waitFor(approved::isFinishing);
		assertEquals("取消申请成功!", ShadowToast.getTextOfLatestToast());
		// The same record object now reads "4", so the cancel changed the stored entry itself.
		assertEquals("4", live.getString("status"));
		// After a cancel, myLive asserts page 1 again, which is the application form.
		myLive(hall, 1);
	}

	/**
	 * A 320×240 ARGB PNG written to the cache directory, overwritten on each call.
	 */
	static File image() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** An approved live that has started: its blessings and intro, share, and the download dialog's call. */
	@Test
	public void manageMyLive() throws Exception {
		storeLogin("13800000001", "123456");
		LiveMainActivity hall = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
		// Page 3 is expected for this user, whose live (room 100301, id 301) is already running in
		// the Backend data.
		MyLiveActivity a = myLive(hall, 3);
		View root = a.getWindow().getDecorView();
		int blessings = count(root, R.id.pull_refresh_list);
		// The Backend data already holds at least two blessings for this live.
		assertTrue(blessings >= 2);
		assertEquals("小美", text(root, R.id.nick_name));
		assertEquals(" ( 房间号: 100301 )", text(root, R.id.room_number));
		assertEquals("直播中", text(root, R.id.txt_status));
		root.findViewById(R.id.rl_share).performClick();
		// The share link uses the live id 301 from the room shown above.
		assertTrue(shared(a).endsWith("/zhibo/live.html?id=301"));
		root.findViewById(R.id.rl_download_video).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// ll_tel in the download dialog starts a direct ACTION_CALL, not a dialler, to the number
		// checked below.
		d.findViewById(R.id.ll_tel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		// a pull on the blessings fetches the new ones
		Backend.store("blessings").add(Backend.json("live_id", "301", "name", "阿强", "bless_content", "早生贵子！"));
		// The blessings list is a LiveMessageFragment nested in MyLiveManage_F's child fragments.
		// Its onRefresh is called directly with a null view in place of a pull gesture.
		for (Object m : a.getSupportFragmentManager().getFragments())
			if (m instanceof MyLiveManage_F)
				for (Object f : ((MyLiveManage_F) m).getChildFragmentManager().getFragments())
					if (f instanceof LiveMessageFragment)
						((LiveMessageFragment) f).onRefresh(null);
		// Exactly one more row is expected: the blessing just added to the store.
		waitFor(() -> count(root, R.id.pull_refresh_list) == blessings + 1);
	}
}
