/*
 * Drives the marriage-loan screens under Robolectric, from the account page through applying,
 * amount checks and the detail pages, and checks what the Backend store and the screens end up
 * holding. Most tests store a login with storeLogin, build an activity from an intent, then call
 * waitFor until text filled from the backend reply appears, because the screens load
 * asynchronously. A click's started activity does not run by itself: the test takes the started
 * intent from the shadow and builds the next activity from it. Results go back to the caller with
 * receiveResult, as a returning picker or gallery would send them.
 */
package com.obtelor.android.project.hjb.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.AppTestBase;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.commfun.SearchItem;
import com.obtelor.android.project.hjb.gallery.ImageGalleryActivity;
import com.obtelor.android.project.hjb.loan.apply.ApplyMarriageLoanActivity;
import com.obtelor.android.project.hjb.loan.apply.SellerSelectActivity;
import com.obtelor.android.project.hjb.loan.detail.LoanDetailActivity;
import com.obtelor.android.project.hjb.loan.detail.PayPingZhengActivity;
import com.obtelor.android.project.hjb.loan.detail.ReasonCancelActivity;

import backend.Backend;
import backend.LoanApi;

public class LoanTest extends AppTestBase {

	/**
	 * Passed as the bao_ming_url extra; noLoanShowsAboutPage expects it back as the web page path,
	 * with the user's name added as a query parameter.
	 */
	static final String SIGNUP = "http://127.0.0.1/loan/signup.html";

	/** My marriage loan as My_F opens it, once its replies are shown. */
	static ActivityController<MyMarriageLoanActivity> myLoan(String mobile, String pwd) {
		// The login is stored before the activity is built and set up, so the screen starts with
		// this account.
		storeLogin(mobile, pwd);
		ActivityController<MyMarriageLoanActivity> c = Robolectric.buildActivity(MyMarriageLoanActivity.class,
				new Intent().putExtra("bao_ming_url", SIGNUP)).setup();
		// Callers get the controller only once the balance text is filled, so they can read the
		// balance and the list without waiting again.
		waitFor(() -> !text(c.get(), R.id.txtAvailBalance).isEmpty());
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The position of application ID in my loan's list. */
	static int pos(ListView list, String id) {
		// Scans from the first row with no upper bound, so the id must be in the list; each
		// adapter item is expected to be a HashMap with an apply_id key.
		int pos = 0;
		while (!id.equals(((java.util.HashMap<?, ?>) list.getAdapter().getItem(pos)).get("apply_id")))
			pos++;
		return pos;
	}

	/** Balance and applications, each status in its colour; a row opens its detail. */
	@Test
	public void myLoanShowsBalanceAndApplications() throws Exception {
		MyMarriageLoanActivity a = myLoan("13800000001", "123456").get();
		assertEquals(LoanApi.balance("13800000001").toPlainString(), text(a, R.id.txtAvailBalance));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rll_about_loan).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_about_loan).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.my_loan_list);
		// Row i is looked up by id "50" + (i + 1), so rows 501 to 504 are checked whatever order
		// the list shows them in; for i = 0 the id is "501", which must show the first merchant,
		// the first status text and rgb(255, 118, 102).
		String[][] rows = { { "西湖花园酒店", "已付款" }, { "主持人李想", "申请中" }, { "红旗婚车队", "已结清" }, { "喜糖铺子", "已取消" } };
		int[] colours = { Color.rgb(255, 118, 102), Color.rgb(97, 218, 177), Color.rgb(68, 68, 68), Color.rgb(170, 170, 170) };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(pos(list, "50" + (i + 1)), null, list);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.textView4)).getText().toString());
			TextView status = (TextView) row.findViewById(R.id.textView1);
			assertEquals(rows[i][1], status.getText().toString());
			assertEquals(colours[i], status.getCurrentTextColor());
		}
		int pos = pos(list, "502");
		// The same index is passed as position and as id, and the row view is built from the
		// adapter because the list may not have laid it out.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the application id under "id", the key that loanDetail also
		// uses to build LoanDetailActivity.
		assertEquals("502", detail.getStringExtra("id"));
	}

	/** A user without a credit line sees the about block; its button opens the sign-up page with the user's name. */
	@Test
	public void noLoanShowsAboutPage() {
		MyMarriageLoanActivity a = myLoan("13800000002", "654321").get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_about_loan).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rll_about_loan).getVisibility());
		a.findViewById(R.id.btn_about_loan).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The path is the sign-up address with "?username=" and the user's mobile number appended.
		assertEquals(SIGNUP + "?username=13800000002", web.getStringExtra("path"));
	}

	/** Apply: type, merchant by search, amount, note and voucher photo; the application is stored and listed. */
	@Test
	public void applyForLoan() throws Exception {
		ActivityController<MyMarriageLoanActivity> myLoan = myLoan("13800000001", "123456");
		MyMarriageLoanActivity my = myLoan.get();
		// Kept as text so it can be compared with the apply screen and, at the end, reduced by the
		// applied amount.
		String before = text(my, R.id.txtAvailBalance);
		my.findViewById(R.id.apply_marriage_loan).performClick();
		// The intent started by the apply button builds the apply screen, so the balance it shows
		// comes from whatever that intent carries.
		ApplyMarriageLoanActivity a = Robolectric.buildActivity(ApplyMarriageLoanActivity.class,
				shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals(before, text(a, R.id.txtAvailBalance));
		a.findViewById(R.id.layout_drop_down).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picks the ninth entry of the type popup with a null view; the seller picker then
		// receives seller_type 9 and the stored application has stype "9".
		types.performItemClick(null, 8, 8);
		assertEquals("婚品", text(a, R.id.tv_value));

		a.findViewById(R.id.rll_seller).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(9, pick.getIntExtra("seller_type", 0));
		SellerSelectActivity seller = Robolectric.buildActivity(SellerSelectActivity.class, pick).setup().get();
		((EditText) seller.findViewById(R.id.et_search_2)).setText("喜糖");
		ListView found = (ListView) seller.findViewById(R.id.listview_search_result_2);
		// Typing the search text is enough to start the search; item 0 is read only once the
		// result list is filled.
		waitFor(() -> found.getAdapter().getCount() > 0);
		SearchItem found0 = (SearchItem) found.getAdapter().getItem(0);
		String sellerName = found0.getName();
		found.performItemClick(null, 0, 0);
		assertTrue(seller.isFinishing());
		// The picker's result intent is delivered to the apply screen, which fills the merchant
		// name.
		shadowOf(a).receiveResult(pick, 101, shadowOf(seller).getResultIntent());
		assertEquals(sellerName, text(a, R.id.txt_consume_seller));

		((EditText) a.findViewById(R.id.et_consume_amountofmoney)).setText("1200.5");
		((EditText) a.findViewById(R.id.et_consume_explain)).setText("婚宴尾款");
		a.findViewById(R.id.apply_loan).performClick();
		// With merchant, amount and note filled, the missing voucher is what the first submission
		// is expected to report.
		assertEquals("请上传消费凭证!", ShadowToast.getTextOfLatestToast());
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_consume_explain));
		a.findViewById(R.id.rll_pingzheng).performClick();
		PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		photo.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery result carries a file Uri to the PNG written by image(), so the voucher has
		// bytes to upload.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));

		// Counted just before the real submission so the check below can expect exactly one new
		// entry.
		int stored = Backend.store("loans").size();
		a.findViewById(R.id.apply_loan).performClick();
		waitFor(a::isFinishing);
		assertEquals("申请成功，1-2个工作日将审核完毕!", ShadowToast.getTextOfLatestToast());
		// Index 0 is expected to hold the entry just added.
		JSONObject loan = Backend.store("loans").get(0);
		assertEquals(stored + 1, Backend.store("loans").size());
		assertEquals("9", loan.getString("stype"));
		assertEquals(found0.getId(), loan.getString("sid"));
		// Typed as 1200.5, stored with two decimals as 1200.50.
		assertEquals("1200.50", loan.getString("dealamount"));
		assertTrue(loan.getInt("dealcert_bytes") > 0);

		ListView list = (ListView) my.findViewById(R.id.my_loan_list);
		int rows = list.getAdapter().getCount();
		// Pausing and resuming the account page is expected to reload its list and balance; the
		// row count is awaited after it.
		myLoan.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
		assertEquals(loan.getString("id"), ((java.util.HashMap<?, ?>) list.getAdapter().getItem(0)).get("apply_id"));
		assertEquals("1200.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView2)).getText().toString());
		// BigDecimal keeps the exact decimal and the larger scale: 5000.00 minus 1200.5 would give
		// "3799.50" from toPlainString.
		assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("1200.5")).toPlainString(),
				text(my, R.id.txtAvailBalance));
	}

	static File image() throws Exception {
		// The same file name is used on each call, so a later call overwrites it.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 40 by 30 bitmap compressed to PNG gives a small file with a non-zero size.
			Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The amount: refused above the balance, cut to two decimals, a leading zero needs a dot; every field is required. */
	@Test
	public void amountRules() {
		storeLogin("13800000001", "123456");
		// The balance comes straight from the avail_balance extra, so limits are checked against
		// 500.00 without opening the account page.
		ApplyMarriageLoanActivity a = Robolectric.buildActivity(ApplyMarriageLoanActivity.class,
				new Intent().putExtra("avail_balance", "500.00")).setup().get();
		EditText amount = (EditText) a.findViewById(R.id.et_consume_amountofmoney);
		// One cent over the balance clears the field and shows the over-balance toast.
		amount.setText("500.01");
		assertEquals("", amount.getText().toString());
		assertEquals("超出可用余额!", ShadowToast.getTextOfLatestToast());
		amount.setText("12.345");
		// Cut, not rounded: half-up rounding would have given 12.35.
		assertEquals("12.34", amount.getText().toString());
		amount.setText("05");
		// A leading zero not followed by a dot clears the field, while "0.5" is kept.
		assertEquals("", amount.getText().toString());
		amount.setText("0.5");
		assertEquals("0.5", amount.getText().toString());
		a.findViewById(R.id.apply_loan).performClick();
		// With only an amount entered, submitting reports the missing consumption type.
		assertEquals("消费内容不能为空!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rll_seller).performClick();
		// Opening the merchant picker before a type is chosen is refused with a toast.
		assertEquals("请选择消费内容!", ShadowToast.getTextOfLatestToast());
	}

	/** A paid application: its facts, the voucher in the gallery, the payment proof; a cancelled one: the reason. */
	@Test
	public void loanDetail() {
		storeLogin("13800000001", "123456");
		// Application 501 is the paid one, shown in the same colour as its row in the account
		// list.
		LoanDetailActivity a = Robolectric.buildActivity(LoanDetailActivity.class, new Intent().putExtra("id", "501")).setup().get();
		waitFor(() -> !text(a, R.id.txt_applystatus).isEmpty());
		assertEquals("2026-11-02", text(a, R.id.txt_applytime));
		assertEquals("酒店", text(a, R.id.txt_content));
		assertEquals("西湖花园酒店", text(a, R.id.txt_seller));
		assertEquals("8000.00", text(a, R.id.txt_amountofmoney));
		assertEquals("婚宴定金", text(a, R.id.txt_explain));
		assertEquals(Color.rgb(255, 118, 102), ((TextView) a.findViewById(R.id.txt_applystatus)).getCurrentTextColor());
		// A paid application has no cancel-reason row.
		assertEquals(View.GONE, a.findViewById(R.id.rll_watch_cancel_reason).getVisibility());
		a.findViewById(R.id.iv_pingzheng).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets one image URL, built from the backend base and the application id.
		assertEquals(Backend.base() + "/img/loan_cert_501.png", gallery.getStringArrayListExtra("images").get(0));
		a.findViewById(R.id.rll_watch_pingzheng).performClick();
		Activity proof = Robolectric.buildActivity(PayPingZhengActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("2026-11-04", text(proof, R.id.txt_pay_time));

		// Application 504 is cancelled: its payment-proof row is hidden and the reason row opens
		// the reason page.
		LoanDetailActivity c = Robolectric.buildActivity(LoanDetailActivity.class, new Intent().putExtra("id", "504")).setup().get();
		waitFor(() -> !text(c, R.id.txt_applystatus).isEmpty());
		assertEquals(View.GONE, c.findViewById(R.id.rll_watch_pingzheng).getVisibility());
		c.findViewById(R.id.rll_watch_cancel_reason).performClick();
		Activity reason = Robolectric.buildActivity(ReasonCancelActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
		assertEquals("凭证与金额不符", text(reason, R.id.txt_cancelreason));
		assertEquals("2026-10-09", text(reason, R.id.txt_cancel_time));
	}
}
