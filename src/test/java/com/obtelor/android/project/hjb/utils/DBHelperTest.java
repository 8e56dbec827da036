/*
 * Tests the per-user message store. addMessage takes the category as its fifth argument and the
 * read flag as its last. query(tab) returns rows newest first, with tab 0 for all, 1 for 交易, 2 for
 * 活动, 3 for 系统 and 4 for both notice categories. update marks a row read by its msg_db_id,
 * delMessage removes it by the same key, and getUnReadRecordNums counts rows still flagged "0".
 */
package com.obtelor.android.project.hjb.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre's store: one database per user, as Home_F opens it ("sqlitedb" + mobile). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void messagesPerTabReadAndDelete() {
		// The database is named "sqlitedb" plus the mobile number, at version 1.
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), "sqlitedb13800000001", null, 1);
		db.addMessage("1", "订单已付款", "2026-12-01 10:00", "交易提醒", "交易", "内容1", "", "0");
		db.addMessage("2", "优惠活动", "2026-12-02 10:00", "活动", "活动", "内容2", "", "0");
		db.addMessage("3", "系统维护", "2026-12-03 10:00", "系统", "系统", "内容3", "", "0");
		db.addMessage("4", "返利到账", "2026-12-04 10:00", "通知", "返利通知", "内容4", "", "0");
		db.addMessage("5", "档期变化", "2026-12-05 10:00", "通知", "档期通知", "内容5", "", "1");

		List<HashMap<String, String>> all = db.query(0);
		assertEquals(5, all.size());
		assertEquals("5", all.get(0).get(DBHelper.MSG_ID)); // newest first
		assertEquals(1, db.query(1).size());
		assertEquals("交易", db.query(1).get(0).get(DBHelper.MSG_CATEGORY));
		assertEquals(1, db.query(2).size());
		assertEquals(1, db.query(3).size());
		assertEquals(2, db.query(4).size()); // 通知, 返利通知, 档期通知
		// Four of the five messages were added with the read flag "0", so four are unread.
		assertEquals(4, db.getUnReadRecordNums());

		// msg_db_id is the row key used by update and delMessage, and it is not the same as
		// MSG_ID.
		int dbId = Integer.parseInt(db.query(1).get(0).get("msg_db_id"));
		db.update(dbId);
		assertEquals("1", db.query(1).get(0).get(DBHelper.MSG_FLAG_READED));
		assertEquals(3, db.getUnReadRecordNums());

		db.delMessage(Integer.parseInt(db.query(2).get(0).get("msg_db_id")));
		assertEquals(0, db.query(2).size());
		assertEquals(4, db.query(0).size());
		// The deleted 活动 message was unread, so the unread count falls from 3 to 2.
		assertEquals(2, db.getUnReadRecordNums());
	}
}
