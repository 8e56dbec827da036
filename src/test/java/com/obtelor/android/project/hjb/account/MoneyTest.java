/*
 * Checks the money screens of the account area against the backend used in tests: the paged
 * balance history, a withdrawal that lowers the stored balance and then appears in that history,
 * the finance product list opening a web page, and submitting feedback with a chosen type. Before
 * each test the network receiver gets a connectivity broadcast, so the screens see the device as
 * online before they send requests. The tests that need a user log in through storeLogin first;
 * the feedback test does not.
 */
package com.obtelor.android.project.hjb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.financing.MyFinanceActivity;
import com.obtelor.android.project.hjb.tixian.TiXianActivity;
import com.obtelor.android.project.hjb.utils.NetReceiver;

import backend.Backend;

/** Balance history, withdrawing, finance products and feedback, each opened as the My tab opens it. */
public class MoneyTest extends AccountTestBase {

	/**
	 * Runs before each test, so the app's network state is set before any screen is built and
	 * starts fetching.
	 */
	@Before
	public void online() {
		// the network state a device reports to the receiver Main_FA registers
		new NetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Builds one row through the adapter and joins its type, amount, action and time texts with
	 * single spaces, so each expected row is one plain string.
	 */
	static String row(ListAdapter adapter, ListView list, int i) {
		View v = adapter.getView(i, null, list);
		return ((TextView) v.findViewById(R.id.tv_type)).getText() + " " + ((TextView) v.findViewById(R.id.tv_money)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tv_action)).getText() + " " + ((TextView) v.findViewById(R.id.tv_time)).getText();
	}

	/**
	 * Opens the balance history and returns only once the first page is in, so callers can read
	 * rows at once; an account with no rows never meets this wait, so such a screen is built
	 * directly instead, as in the second half of balanceHistoryIsPaged.
	 */
	static AccountDetailActivity history() {
		AccountDetailActivity a = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
		waitFor(() -> a.mAdapter.getCount() > 0);
		return a;
	}

	/**
	 * Uses one user whose history spans two pages, then a user with no history at all.
	 */
	@Test
	public void balanceHistoryIsPaged() {
		storeLogin("13800000001", "123456");
		AccountDetailActivity a = history();
		// The first page holds 8 rows; selecting position 8, the end of that page, asks for page
		// 2, which brings the count to 10.
		assertEquals(8, a.mAdapter.getCount());
		assertEquals("收款 +200.00 返利到账 2026-11-30 10:20", row(a.mAdapter, a.mListView, 0));
		assertEquals("付款 -50.00 订单付款 2026-11-28 15:02", row(a.mAdapter, a.mListView, 1));
		assertEquals("充值 +100.00 账户充值 2026-11-25 09:41", row(a.mAdapter, a.mListView, 2));
		a.mListView.setSelection(8); // scrolled to the end: page 2
		waitFor(() -> a.mAdapter.getCount() == 10);
		assertEquals("收款 +50.00 返利到账 2026-10-20 12:12", row(a.mAdapter, a.mListView, 9));
		// With rows present the empty-state tips stay hidden.
		assertEquals(View.GONE, a.txtTips.getVisibility());

		storeLogin("13800000002", "654321"); // no rows: the tips show instead of the list
		AccountDetailActivity empty = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
		waitFor(() -> empty.txtTips.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.mListView.getVisibility());
	}

	@Test
	public void withdrawShowsInTheHistory() throws Exception {
		storeLogin("13800000003", "111111");
		Intent fromMyTab = new Intent(RuntimeEnvironment.getApplication(), TiXianActivity.class)
				.putExtra("mobile", "13800000003").putExtra("password", "111111");
		TiXianActivity t = Robolectric.buildActivity(TiXianActivity.class, fromMyTab).setup().get();
		EditText money = (EditText) t.findViewById(R.id.et_tixian_money);
		// An amount that is not a number is refused on the screen, so its toast is read at once;
		// the too-large amount is refused by the backend, hence the wait after it.
		money.setText("12a");
		t.findViewById(R.id.btn_tixian).performClick();
		assertEquals("请输入正确的提现金额!", ShadowToast.getTextOfLatestToast());
		money.setText("500");
		t.findViewById(R.id.btn_tixian).performClick();
		waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// 120.5 is accepted and the screen finishes; the stored balance falls to 179.50, so it
		// stood at 300.00 before.
		money.setText("120.5");
		t.findViewById(R.id.btn_tixian).performClick();
		waitFor(t::isFinishing);
		assertEquals("179.50", Backend.users.get("13800000003").getString("balance"));

		AccountDetailActivity a = history();
		// The withdrawal is one of this user's 2 history rows and comes first; the first 15
		// characters cover type, amount and action with their spaces, leaving out the time.
		assertEquals(2, a.mAdapter.getCount());
		assertEquals("提现 -120.50 提现申请", row(a.mAdapter, a.mListView, 0).substring(0, 15));
	}

	@Test
	public void financeProductsOpenTheirPages() {
		storeLogin("13800000001", "123456");
		MyFinanceActivity f = Robolectric.buildActivity(MyFinanceActivity.class).setup().get();
		ListView list = (ListView) f.findViewById(R.id.list);
		// The adapter is set only once the product list arrives, so a null adapter means not
		// loaded yet.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("蜜月宝90天 90天 4.8%", ((TextView) second.findViewById(R.id.name)).getText() + " "
				+ ((TextView) second.findViewById(R.id.term)).getText() + " " + ((TextView) second.findViewById(R.id.expected_return)).getText());
		// Clicking the second product opens WebViewActivity with a path under the backend base
		// that ends in finance_2.html for this row.
		list.performItemClick(second, 1, 1);
		Intent page = shadowOf(f).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Backend.base() + "/wap/finance_2.html", page.getStringExtra("path"));
	}

	@Test
	public void feedbackReachesTheStandIn() throws Exception {
		FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) f.findViewById(R.id.edit_content);
		// Content of only spaces and a newline is refused like empty content, with a toast shown
		// at once.
		content.setText("  \n ");
		f.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		// The type picker is a dialog of radio buttons; checking btn_2 and confirming sets the
		// label and makes the request carry type 2.
		f.findViewById(R.id.llayout_type).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		((RadioButton) types.findViewById(R.id.btn_2)).setChecked(true);
		types.findViewById(R.id.btn_ok).performClick();
		assertEquals("您的新需求", ((TextView) f.findViewById(R.id.tv_type)).getText().toString());
		content.setText("希望增加婚礼预算功能");
		// The counter shows characters typed against 100: the ten-character text gives 10/100.
		assertEquals("10/100", ((TextView) f.findViewById(R.id.tv_count)).getText().toString());
		((EditText) f.findViewById(R.id.edit_contact)).setText("13800000009");
		// The next store index is taken before submitting, so the new entry is found even when
		// earlier tests stored feedback.
		int before = Backend.store("feedback").size();
		f.findViewById(R.id.submit).performClick();
		// A different latest dialog means the submit has been answered and the thanks dialog is
		// up.
		waitFor(() -> ShadowDialog.getLatestDialog() != types);
		JSONObject sent = Backend.store("feedback").get(before);
		assertEquals("2 希望增加婚礼预算功能 13800000009", sent.get("type") + " " + sent.get("content") + " " + sent.get("contact"));

		Dialog thanks = ShadowDialog.getLatestDialog();
		assertNotSame(types, thanks);
		// Confirming the thanks dialog finishes the screen.
		thanks.findViewById(R.id.btn_ok).performClick();
		waitFor(f::isFinishing);
	}
}
