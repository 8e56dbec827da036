/*
 * Stand-in backend (see Backend): my orders, customer service and refunds.
 * The host (type "jingang") and car (type "hunche") orders are those KingkongApi and CarApi keep in
 * Backend.store("orders"): mobile, id, order_sn, status, create_time (epoch seconds), the provider's or
 * car's name/logo/stype, the order form's values and the prices. They are mapped here to the shapes the screens read.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderApi {

	/** How long an unpaid order may be paid; after that it is closed (status 3). */
	public static final int PAY_SECONDS = 30 * 60;
	static final String[] STATUS = { "待付款", "支付成功", "订单生效", "交易关闭", "交易成功", "退款处理", "退款完成" };
	static JSONObject seed;

	static void register() throws Exception {
		seed = Backend.seed("orders");
		Backend.on("huncheorder/myorder", OrderApi::myOrders);
		for (String type : new String[] { "jingang", "hunche" }) {
			String ctl = type + "order";
			Backend.on(ctl + "/myorderinfo", r -> {
				JSONObject o = order(r, type, r.p("id"));
				return o == null ? Backend.json("status", 0, "info", "订单不存在") : Backend.json("status", 1, "item", facts(o));
			});
			Backend.on(ctl + "/lianxikf", r -> service(r, type, "kefu_types"));
			Backend.on(ctl + "/shenqingtuikuan", r -> service(r, type, "refund_reasons"));
			Backend.on(ctl + "/kfsave", r -> save(r, type));
		}
	}

	/** The user's orders, newest first, of one status when "status" is sent; by pages of 10 when "page" is sent. */
	static Object myOrders(Backend.Req r) throws Exception {
		JSONObject u = r.user();
		if (u == null)
			return Backend.json("status", 0, "info", "请先登录", "list", new JSONArray());
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject o : Backend.store("orders"))
			if (o.optString("mobile").equals(u.optString("mobile")) && o.optString("type").matches("jingang|hunche")
					&& (expire(o).optString("status").equals(r.p("status")) || r.p("status").isEmpty()))
				mine.add(o);
		mine.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("create_time")).thenComparingLong(o -> o.optLong("id")).reversed());
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : mine)
			rows.add(facts(o));
		return Backend.json("status", 1, "list", r.p("page").isEmpty() ? new JSONArray(rows) : Backend.page(rows, Integer.parseInt(r.p("page")), 10));
	}

	/** The logged-in user's order of TYPE with id ID, or null. */
	static JSONObject order(Backend.Req r, String type, String id) throws Exception {
		JSONObject u = r.user();
		if (u != null)
			for (JSONObject o : Backend.store("orders"))
				if (o.optString("type").equals(type) && o.optString("id").equals(id) && o.optString("mobile").equals(u.optString("mobile")))
					return expire(o);
		return null;
	}

	/** An unpaid order whose time to pay has run out is closed. */
	static JSONObject expire(JSONObject o) throws Exception {
		if (o.optString("status").equals("0") && leftSeconds(o) <= 0)
			o.put("status", "3");
		return o;
	}

	static long leftSeconds(JSONObject o) {
		return o.optLong("create_time") + PAY_SECONDS - System.currentTimeMillis() / 1000;
	}

	/** An order as the list, the detail screens and the service screens read it. */
	static JSONObject facts(JSONObject o) throws Exception {
		boolean jg = o.optString("type").equals("jingang"), full = v(o, "isquankuan", "full_pay").equals("1");
		int status = Integer.parseInt(o.optString("status", "0"));
		String stype = v(o, "stype"), kedingjin = v(o, "kedingjin", "deposit_allowed"), kequankuan = v(o, "kequankuan", "full_allowed");
		double total, discount = num(full ? v(o, "quankuanyouhui", "full_discount") : v(o, "dingjinyouhui", "deposit_discount"));
		JSONObject x = Backend.json("order_type", jg ? "jg" : "hc", "id", o.optString("id"), "orderno", o.optString("order_sn"),
				"create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.optLong("create_time") * 1000)),
				"name", v(o, "name", "car_name"), "logo", v(o, "logo", "car_image", "image"), "status", String.valueOf(status),
				"status_format", STATUS[status], "dangqi", Backend.day(v(o, "hunqi", "date")), "contact_sex", v(o, "contact_sex"),
				"man", v(o, "man"), "woman", v(o, "woman"), "phone", v(o, "phone"), "hotel", v(o, "hotel", "place"),
				"stype", seed.getJSONObject("stype").optString(stype, stype), "zhifu_type", full ? "全款" : "定金", "paytype", "1",
				"kedingjin", kedingjin.isEmpty() ? (full ? "0" : "1") : kedingjin, "kequankuan", kequankuan.isEmpty() ? (full ? "1" : "0") : kequankuan,
				"dingjinyouhui", money(num(v(o, "dingjinyouhui", "deposit_discount"))), "quankuanyouhui", money(num(v(o, "quankuanyouhui", "full_discount"))));
		if (jg) {
			total = num(v(o, "totalprice"));
			double extra = v(o, "ewai_id").matches("|0") ? 0 : num(v(o, "ewaifuwu_price"));
			x.put("ytype", v(o, "ytype")).put("begin_time", v(o, "begin_time")).put("end_time", v(o, "end_time"))
					.put("city_name", v(o, "city_name")).put("ctype", v(o, "isyidi").equals("1") ? "异地" : "同城").put("yprice", money(total - extra))
					.put("ewaifuwu", extra == 0 ? "" : v(o, "ewaifuwu")).put("ewaifuwu_price", money(extra));
		} else {
			double price = num(v(o, "price"));
			int count = (int) num(v(o, "count"));
			total = price * count;
			x.put("ctype", v(o, "ctype", "color")).put("price", money(price)).put("count", String.valueOf(count))
					.put("huimianshijian", v(o, "begin_time")).put("hunche_qidian", v(o, "hunche_qidian", "route_start"))
					.put("hunche_tujing", v(o, "hunche_tujing", "route_via")).put("hunche_zhongdian", v(o, "hunche_zhongdian", "route_end"));
		}
		String pay = v(o, "shijizhifu", "pay_amount");
		pay = money(pay.isEmpty() ? total - discount : num(pay));
		x.put("yuding_price", money(total)).put("bencizhifu", pay).put("shijizhifu", pay);
		if (status == 0)
			x.put("left_time", String.format("%02d分%02d秒", leftSeconds(o) / 60, leftSeconds(o) % 60));
		return x;
	}

	/** The stored value under the first of NAMES that has one (the car orders keep some under names of their own). */
	static String v(JSONObject o, String... names) {
		for (String n : names)
			if (!o.optString(n).isEmpty())
				return o.optString(n);
		return "";
	}

	static double num(String s) {
		return s.matches("-?[0-9.]+") ? Double.parseDouble(s) : 0;
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	/** The order in short and the issue types (KIND kefu_types) or refund reasons (refund_reasons) to choose from. */
	static Object service(Backend.Req r, String type, String kind) throws Exception {
		JSONObject o = order(r, type, r.p("orderid"));
		if (o == null)
			return Backend.json("status", 0, "info", "订单不存在");
		JSONObject x = facts(o);
		x.put("ordername", (x.optString("stype") + "  " + x.optString("name")).trim()).put("type", seed.getJSONObject(kind));
		if (type.equals("jingang"))
			x.put("ordercontent", x.getString("dangqi") + "  " + x.getString("ytype") + " ( " + x.getString("begin_time") + " - "
					+ x.getString("end_time") + " )");
		return Backend.json("status", 1, "item", x);
	}

	/** Stores a note to customer service, or a refund request (a refund reason's key), which puts a paid order into refunding (5). */
	static Object save(Backend.Req r, String type) throws Exception {
		JSONObject o = order(r, type, r.p("orderid"));
		boolean refund = seed.getJSONObject("refund_reasons").has(r.p("type"));
		if (o == null)
			return Backend.json("status", 0, "info", "订单不存在");
		if (!refund && !seed.getJSONObject("kefu_types").has(r.p("type")))
			return Backend.json("status", 0, "info", "请选择类型");
		if (refund && !o.optString("status").matches("[12]"))
			return Backend.json("status", 0, "info", "该订单不能退款");
		Backend.store(refund ? "refunds" : "service_notes").add(Backend.json("orderid", o.get("id"), "order_type", type,
				"mobile", o.get("mobile"), "type", r.p("type"), "notes", r.p("notes"), "create_time", System.currentTimeMillis() / 1000));
		if (refund)
			o.put("status", "5");
		return Backend.json("status", 1, "info", "提交成功");
	}
}
