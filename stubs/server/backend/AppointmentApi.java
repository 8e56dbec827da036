/*
 * Stand-in backend (see Backend): my appointments and rebate coupons.
 * Appointments are the items the hotel booking stores in Backend.store("appointments") (with "mobile", the owner, and
 * "status": 1 预约, 2 看场, 4 预定, 5 赠送档期, 3 预定失败, -1 已取消); coupons are what ctl=fanliget stores in
 * Backend.store("coupons") (order_status: -2 待申请, 0 审核中, 6 已返利, 8 未通过, -4 已过期, -1 已作废).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentApi {

	/** The statuses each tab of my appointments (status 0 = all) and of my rebates (0 = all) lists. */
	static final Map<String, List<String>> yuyueTabs = Map.of("1", List.of("1"), "2", List.of("2"), "4", List.of("4", "5"),
			"-1", List.of("-1", "-2", "3"));
	static final Map<String, List<String>> couponTabs = Map.of("1", List.of("-2", "-4"), "2", List.of("0"), "3", List.of("6", "8"),
			"4", List.of("-1", "-3"));
	static final List<String> yuyueKeys = Arrays.asList("id", "user_id", "location_id", "dangqi", "yht_ids", "create_time", "status",
			"status_format", "action_time", "xuhao", "kanchang_xuhao", "name", "index_img", "index_img1", "index_img2");
	/** Uploaded receipt photos, by coupon id + "/" + danju_imageN. */
	public static final Map<String, byte[]> receipts = new HashMap<>();

	static void register() throws Exception {
		Backend.on("my_yuyue", r -> {
			List<JSONObject> mine = mine("appointments", r, r.p("status"), yuyueTabs);
			JSONArray items = new JSONArray();
			for (JSONObject a : Backend.list(Backend.page(mine, num(r.p("page"), 1), num(r.p("pagesize"), 10)))) {
				JSONObject item = new JSONObject();
				for (String k : yuyueKeys)
					item.put(k, a.optString(k));
				items.put(item.put("yanhuiting_list", halls(a).toString()));
			}
			return Backend.json("item", items);
		});
		Backend.on("my_yuyue/view", r -> {
			JSONObject a = own("appointments", r);
			if (a == null)
				return Backend.json("status", "0", "info", "预约不存在");
			JSONObject item = Backend.json("yanhuiting_list", halls(a));
			for (String k : Arrays.asList("status", "location_id", "name", "index_img1", "dangqi", "action_time", "dingjin", "sheyu_price",
					"orderno", "yuding_time", "cancel_time", "create_time", "beizhu"))
				item.put(k, a.optString(k));
			return Backend.json("item", item);
		});
		Backend.on("my_yuyue/cancel", r -> change(own("appointments", r), "status", List.of("1", "2"), "-1", "已取消", "cancel_time", "预约已取消"));
		Backend.on("my_yuyue/done", r -> change(own("appointments", r), "status", List.of("1"), "2", "看场", "action_time", "已确认完成"));
		Backend.on("add_supplier_dp", r -> {
			JSONObject a = own("appointments", r.p("yuyue_id"), r);
			if (a == null || !a.optString("location_id").equals(r.p("id")))
				return Backend.json("status", "0", "info", "预约不存在");
			int point = num(r.p("point"), 0);
			if (point < 1 || point > 5 || r.p("content").trim().isEmpty())
				return Backend.json("status", "0", "info", "请选择星级并填写评价");
			for (JSONObject d : Backend.store("reviews"))
				if (d.getString("yuyue_id").equals(a.getString("id")))
					return Backend.json("status", "0", "info", "您已评价过");
			Backend.store("reviews").add(Backend.json("location_id", r.p("id"), "yuyue_id", a.getString("id"), "mobile", a.getString("mobile"),
					"point", String.valueOf(point), "content", r.p("content"), "tags", r.p("tags"), "create_time", now()));
			return Backend.json("status", "1", "info", "评价成功");
		});

		Backend.on("fanliquan", r -> {
			JSONArray items = new JSONArray();
			for (JSONObject c : Backend.list(Backend.page(mine("coupons", r, r.p("status"), couponTabs), num(r.p("page"), 1), num(r.p("pagesize"), 10))))
				items.put(coupon(c));
			return Backend.json("item", items);
		});
		Backend.on("fanliquan/view", r -> {
			JSONObject c = own("coupons", r);
			return c == null ? Backend.json("status", "0", "info", "返利券不存在")
					: coupon(c).put("supplier_name", c.get("supplier_name")).put("xiaofei_time", c.get("xiaofei_time"))
							.put("amount", c.get("amount")).put("shouru", c.get("shouru")).put("danju_hao", c.get("danju_hao"));
		});
		Backend.on("fanliquan/delete", r -> change(own("coupons", r), "order_status", List.of("-2", "-4"), "-1", "已作废", null, "返利券已作废"));
		Backend.on("fanliquan/cancel", r -> change(own("coupons", r), "order_status", List.of("0"), "-2", "待申请", null, "申请已取消"));
		Backend.on("fanliquan_post", AppointmentApi::apply);
	}

	/** Applies for the rebate (status -2 → 0), or with fileupload / filedelete stores / deletes a receipt photo. */
	static Object apply(Backend.Req r) throws Exception {
		JSONObject c = own("coupons", r);
		if (c == null)
			return Backend.json("status", "0", "info", "返利券不存在");
		JSONObject danju = c.getJSONObject("danju");
		if (!r.p("fileupload").isEmpty()) {
			for (Map.Entry<String, byte[]> f : r.files.entrySet())
				if (f.getKey().matches("danju_image[1-4]")) {
					receipts.put(c.getString("id") + "/" + f.getKey(), f.getValue());
					// This URL is served by Backend as a generated solid-colour placeholder PNG,
					// not as the uploaded photo. The uploaded bytes stay only in the receipts map.
					danju.put(f.getKey(), "{base}/img/danju_" + c.getString("id") + "_" + f.getKey().substring(11) + ".jpg");
					return Backend.json("status", "1", "info", "单据上传成功");
				}
			return Backend.json("status", "0", "info", "请选择单据图片");
		}
		if (!r.p("filedelete").isEmpty()) {
			receipts.remove(c.getString("id") + "/" + r.p("key"));
			return Backend.json("status", danju.remove(r.p("key")) == null ? "0" : "1", "info", "单据已删除");
		}
		if (!c.getString("order_status").equals("-2"))
			return Backend.json("status", "0", "info", "该返利券不能申请");
		double amount;
		try {
			amount = Double.parseDouble(r.p("amount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (r.p("xiaofei_time").isEmpty() || amount <= 0)
			return Backend.json("status", "0", "info", "请填写消费日期和金额");
		JSONArray hao = new JSONArray();
		for (int i = 1; i <= 4; i++)
			if (!r.p("danju_hao" + i).trim().isEmpty())
				hao.put(r.p("danju_hao" + i).trim());
		c.put("xiaofei_time", Backend.day(r.p("xiaofei_time"))).put("amount", r.p("amount")).put("danju_hao", hao)
				.put("shouru", String.format("%.2f", amount * Double.parseDouble(c.getString("xiaofei_fanbi")) / 100))
				.put("order_status", "0").put("order_status_format", "审核中");
		return Backend.json("status", "1", "info", "申请已提交，请等待审核");
	}

	/** A coupon as the lists read it. */
	static JSONObject coupon(JSONObject c) throws Exception {
		JSONArray images = new JSONArray();
		for (int i = 1; i <= 4; i++)
			if (c.getJSONObject("danju").has("danju_image" + i))
				images.put(c.getJSONObject("danju").getString("danju_image" + i));
		JSONObject out = new JSONObject();
		for (String k : Arrays.asList("id", "fanli_id", "location_id", "location", "icon", "fanli_name", "order_status",
				"order_status_format", "fanlima", "begin_time", "end_time", "get_time", "xiaofei_fanbi"))
			out.put(k, c.get(k));
		return out.put("danju_image", images);
	}

	/** The halls of an appointment, stored as an array or as its JSON text. */
	static JSONArray halls(JSONObject a) throws Exception {
		Object h = a.opt("yanhuiting_list");
		return h instanceof JSONArray ? (JSONArray) h : new JSONArray(h == null ? "[]" : h.toString());
	}

	/** The logged-in user's items of a store in a tab (status "0" or none = all), newest first. */
	static List<JSONObject> mine(String kind, Backend.Req r, String tab, Map<String, List<String>> tabs) throws Exception {
		JSONObject u = r.user();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject x : Backend.store(kind))
			if (u != null && x.optString("mobile").equals(u.getString("mobile"))
					&& (!tabs.containsKey(tab) || tabs.get(tab).contains(x.optString(kind.equals("coupons") ? "order_status" : "status"))))
				out.add(x);
		Collections.reverse(out);
		return out;
	}

	static JSONObject own(String kind, Backend.Req r) throws Exception {
		return own(kind, r.p("id"), r);
	}

	static JSONObject own(String kind, String id, Backend.Req r) throws Exception {
		JSONObject u = r.user();
		for (JSONObject x : Backend.store(kind))
			if (u != null && x.optString("id").equals(id) && x.optString("mobile").equals(u.getString("mobile")))
				return x;
		return null;
	}

	/** Moves an item from one of the statuses FROM to TO, stamping TIMEKEY with the time. */
	static JSONObject change(JSONObject x, String key, List<String> from, String to, String format, String timeKey, String info) throws Exception {
		if (x == null || !from.contains(x.optString(key)))
			return Backend.json("status", "0", "info", x == null ? "不存在或未登录" : "当前状态不能执行此操作");
		x.put(key, to).put(key.equals("status") ? "status_format" : "order_status_format", format);
		if (timeKey != null)
			x.put(timeKey, now());
		return Backend.json("status", "1", "info", info);
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
	}
}
