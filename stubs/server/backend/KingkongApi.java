/*
 * Stand-in backend (see Backend): wedding hosts and other providers (stype 1 host, 2 photographer,
 * 3 videographer, 4 make-up artist), their schedules and orders.
 * Orders go into Backend.store("orders") with type "jingang", mobile (owner), id, order_sn, status ("0" unpaid,
 * "3" cancelled or closed, see OrderApi.expire), create_time (epoch seconds), the provider (jg_id, name, logo, stype) and the order form's
 * values: hunqi (yyyy-M-d), ytype, begin_time, end_time, isyidi, city_id, city_name, hotel, ewai_id, ewaifuwu,
 * ewaifuwu_price, isquankuan ("1" full, "0" deposit), yprice (the slot's price), totalprice, kedingjin,
 * kequankuan, dingjinyouhui, quankuanyouhui, shijizhifu (due now), man, woman, contact_sex, phone.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class KingkongApi {

	static final int PAGE_SIZE = 4;
	static JSONObject seed;
	static List<JSONObject> providers;

	static void register() throws Exception {
		seed = Backend.seed("kingkong");
		providers = Backend.list(seed.getJSONArray("providers"));
		Backend.on("jingangindex", r -> index());
		Backend.on("jinganglist", KingkongApi::list);
		Backend.on("jingangitem/update_view_count", r -> {
			JSONObject p = provider(r.p("id"));
			if (p == null)
				return Backend.json("status", "0", "info", "商家不存在");
			p.put("view_count", p.getInt("view_count") + 1);
			return Backend.json("status", "1", "info", "");
		});
		Backend.on("jingangitem", r -> detail(provider(r.p("id"))));
		Backend.on("jingangitem/tuji", r -> {
			JSONArray out = new JSONArray();
			JSONObject p = provider(r.p("id"));
			for (JSONObject t : p == null ? new ArrayList<JSONObject>() : Backend.list(p.optJSONArray("tuji") == null ? new JSONArray() : p.getJSONArray("tuji")))
				if (r.p("tujiid").isEmpty() || r.p("tujiid").equals(t.getString("tujiid")))
					out.put(album(t));
			return Backend.json("tuji", out);
		});
		Backend.on("jingangitem/shipin", r -> {
			JSONObject p = provider(r.p("id"));
			return Backend.json("shipin", p == null ? new JSONArray() : p.optJSONArray("shipin") == null ? new JSONArray() : p.get("shipin"));
		});
		Backend.on("jingangtehui", r -> {
			JSONArray out = new JSONArray();
			JSONObject p = provider(r.p("jg_id"));
			String day = r.p("date").isEmpty() ? LocalDate.now().toString() : iso(r.p("date"));
			for (JSONObject t : p == null ? new ArrayList<JSONObject>() : Backend.list(p.optJSONArray("tehui") == null ? new JSONArray() : p.getJSONArray("tehui")))
				if (t.getString("start_time").compareTo(day) <= 0 && t.getString("end_time").compareTo(day) >= 0)
					out.put(t);
			return Backend.json("item", out);
		});
		Backend.on("jingangorder", r -> schedule(provider(r.p("jg_id")), r.p("date")));
		Backend.on("jingangorder/update", KingkongApi::create);
		Backend.on("jingangorder/order_confirm", r -> {
			JSONObject o = order(r, r.p("id"));
			if (o == null)
				return Backend.json("status", 0, "info", "订单不存在");
			return Backend.json("status", 1, "order", Backend.json("id", o.get("id"), "orderno", o.get("order_sn"), "jg_name", o.get("name"),
					"dangqi", o.get("hunqi"), "ytype", o.get("ytype"), "begin_time", o.get("begin_time"), "end_time", o.get("end_time"),
					"city_name", o.get("city_name"), "ewaifuwu", o.optString("ewaifuwu").isEmpty() ? "null" : o.get("ewaifuwu"),
					"shijizhifu", o.get("shijizhifu")), "payment_list", new JSONArray().put(Backend.json("id", "1", "name", "支付宝")));
		});
		Backend.on("jingangorder/pay", r -> {
			JSONObject o = order(r, r.p("orderid"));
			if (o == null || !o.getString("status").equals("0") || !r.p("paymentid").equals("1"))
				return Backend.json("status", 0, "info", o == null ? "订单不存在" : o.getString("status").equals("0") ? "请选择支付方式" : "订单不能支付",
						"payment_code", JSONObject.NULL);
			return Backend.json("status", 1, "payment_code", Backend.json("sign", "standin-" + o.get("order_sn"), "order_spec",
					"out_trade_no=\"" + o.get("order_sn") + "\"&subject=\"" + o.get("name") + "\"&total_fee=\"" + o.get("shijizhifu") + "\""));
		});
		Backend.on("jingangorder/cancel_myorder", r -> {
			JSONObject o = order(r, r.p("orderid"));
			if (o == null || !o.getString("status").equals("0"))
				return Backend.json("status", 0, "info", o == null ? "订单不存在" : "订单不能取消");
			o.put("status", "3");
			return Backend.json("status", 1, "info", "订单已取消");
		});
	}

	public static JSONObject provider(String id) throws Exception {
		for (JSONObject p : providers)
			if (p.getString("id").equals(id))
				return p;
		return null;
	}

	/** The recommended rows of the kingkong home: each row's providers are those with the row's tag. */
	static Object index() throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject row : Backend.list(seed.getJSONArray("index"))) {
			JSONArray jg = new JSONArray();
			for (JSONObject p : providers)
				if (has(p.getJSONArray("tags"), row.getString("tagid")))
					jg.put(Backend.json("id", p.get("id"), "logo", logo(p), "shortname", p.get("name"), "stype", p.get("stype")));
			rows.put(new JSONObject(row.toString()).put("jglist", jg));
		}
		return Backend.json("tuijian", rows);
	}

	/** The filter choices of a role, and one page of its providers filtered and sorted by what the app sends. */
	static Object list(Backend.Req r) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : providers)
			if (p.getString("stype").equals(r.p("stype")) && (r.p("tagid").isEmpty() || has(p.getJSONArray("tags"), r.p("tagid")))
					&& (r.p("diqu").isEmpty() || p.getString("diqu").equals(r.p("diqu")))
					&& (r.p("jineng").isEmpty() || has(p.getJSONArray("jineng"), r.p("jineng")))
					&& in(seed.getJSONArray("prices"), r.p("jiage"), p.getInt("price"))
					&& in(seed.getJSONArray("years"), r.p("jingyan"), p.getInt("gongzuonianxian"))
					&& (r.p("name").isEmpty() || p.getString("name").contains(r.p("name")))
					&& (r.p("date").isEmpty() || !free(p, r.p("date")).isEmpty()))
				found.add(p);
		String sort = r.p("sort");
		if (!sort.isEmpty()) {
			Comparator<JSONObject> c = Comparator.comparingInt(p -> p.optInt(sort.startsWith("price") ? "price" : "view_count"));
			found.sort(sort.endsWith("desc") ? c.reversed() : c);
		}
		int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
		JSONArray items = new JSONArray();
		for (JSONObject p : Backend.list(Backend.page(found, page, PAGE_SIZE)))
			items.put(Backend.json("id", p.get("id"), "name", p.get("name"), "logo", logo(p), "jianjie", p.get("jianjie"),
					"price", String.valueOf(p.get("price")), "jineng", names(seed.getJSONObject("skills").optJSONArray(p.getString("stype")), p.getJSONArray("jineng")),
					"gongzuonianxian", String.valueOf(p.get("gongzuonianxian")), "diqu", names(seed.getJSONArray("areas"), new JSONArray().put(p.get("diqu"))).get(0),
					"view_count", String.valueOf(p.get("view_count")), "pttags", p.getJSONArray("pttags").length() == 0 ? JSONObject.NULL : p.get("pttags")));
		JSONObject prices = new JSONObject(), years = new JSONObject();
		for (JSONObject o : Backend.list(seed.getJSONArray("prices")))
			prices.put(o.getString("id"), o.get("name"));
		for (JSONObject o : Backend.list(seed.getJSONArray("years")))
			years.put(o.getString("id"), o.get("name"));
		JSONObject out = Backend.json("page", Backend.json("page", String.valueOf(page),
				"page_total", String.valueOf(Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE))),
				"item", items.length() == 0 ? JSONObject.NULL : items, "diqu_list", seed.get("areas"),
				"jineng_list", seed.getJSONObject("skills").optJSONArray(r.p("stype")) == null ? new JSONArray() : seed.getJSONObject("skills").get(r.p("stype")),
				"jiage_list", prices, "jingyan_list", years);
		if (r.p("page").isEmpty()) // the search screens: every match, by name and id
			out.put("items", Backend.page(found, 1, found.size()));
		return out;
	}

	/** Whether VALUE lies in the range with id ID of RANGES (no id: any value). */
	static boolean in(JSONArray ranges, String id, int value) throws Exception {
		if (id.isEmpty())
			return true;
		for (JSONObject o : Backend.list(ranges))
			if (o.getString("id").equals(id))
				return value >= o.getInt("min") && value < o.getInt("max");
		return false;
	}

	static boolean has(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++)
			if (a.optString(i).equals(v))
				return true;
		return false;
	}

	static JSONArray names(JSONArray all, JSONArray ids) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
			for (JSONObject o : Backend.list(all == null ? new JSONArray() : all))
				if (o.getString("id").equals(ids.getString(i)))
					out.put(o.getString("name"));
		return out;
	}

	static String logo(JSONObject p) throws Exception {
		return "{base}/img/jg_" + p.getString("id") + ".png";
	}

	static JSONObject album(JSONObject t) throws Exception {
		String img = "{base}/img/tuji_" + t.getString("tujiid") + "_";
		JSONArray item = new JSONArray(), imgitem = new JSONArray();
		for (int i = 1; i <= t.getInt("n"); i++) {
			item.put(img + i + ".png");
			imgitem.put(Backend.json("url", img + i + ".png", "width", 600, "height", 400));
		}
		return Backend.json("tujiid", t.get("tujiid"), "name", t.get("name"), "addr", t.get("addr"), "note", t.get("note"),
				"fengmian", img + "0.png", "item", item, "imgitem", imgitem);
	}

	/** A provider's detail page. */
	static Object detail(JSONObject p) throws Exception {
		if (p == null)
			return Backend.json("status", 0, "info", "商家不存在");
		String id = p.getString("id");
		JSONArray tuji = new JSONArray();
		for (JSONObject t : Backend.list(p.optJSONArray("tuji") == null ? new JSONArray() : p.getJSONArray("tuji")))
			tuji.put(Backend.json("tujiid", t.get("tujiid"), "url", "/img/tuji_" + t.get("tujiid") + "_0.png"));
		return Backend.json("name", p.get("name"), "logo", logo(p), "index_img1", "{base}/img/jg_" + id + "_1.png",
				"index_img2", "{base}/img/jg_" + id + "_2.png", "index_img3", "{base}/img/jg_" + id + "_3.png", "index_img4", "{base}/img/jg_" + id + "_4.png",
				"jianjie", p.get("jianjie"), "suohuorongyu", p.optString("suohuorongyu"), "gerenjingli", p.optString("gerenjingli"),
				"gongzuonianxian", String.valueOf(p.get("gongzuonianxian")), "ziwojieshao", p.optString("ziwojieshao"), "price", String.valueOf(p.get("price")),
				"jineng", names(seed.getJSONObject("skills").optJSONArray(p.getString("stype")), p.getJSONArray("jineng")),
				"yidi", names(seed.getJSONArray("cities"), p.getJSONArray("yidi")), "pttags", p.get("pttags"),
				"shengao", p.optString("shengao"), "zhuchang", "杭州", "biaoqianshuoming", p.optString("biaoqianshuoming"),
				"gdbiaoqianshuoming", p.optString("gdbiaoqianshuoming"), "fuwuneirong", p.optString("fuwuneirong"), "yinpin", p.optString("yinpin"),
				"shipin", p.optJSONArray("shipin") == null ? new JSONArray() : p.get("shipin"), "tuji", tuji,
				"goumaixuzhi", seed.get("goumaixuzhi"), "kedingjin", p.optString("kedingjin", "1"), "kequankuan", p.optString("kequankuan", "1"));
	}

	static String iso(String date) {
		String[] d = Backend.day(date).split("-");
		return LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString();
	}

	static List<String> ytypes(JSONObject p) throws Exception {
		List<String> out = new ArrayList<>();
		JSONArray a = p.optJSONArray("ytypes") == null ? new JSONArray().put("午宴").put("晚宴").put("全天") : p.getJSONArray("ytypes");
		for (int i = 0; i < a.length(); i++)
			out.add(a.optString(i));
		return out;
	}

	/** The provider's slots still free on DATE: taken by the seed's busy days or by orders not cancelled; a whole day takes them all. */
	static List<String> free(JSONObject p, String date) throws Exception {
		Set<String> taken = new LinkedHashSet<>();
		if (!date.isEmpty()) {
			String day = Backend.day(date);
			for (JSONObject b : Backend.list(seed.getJSONArray("busy")))
				if (b.getString("jg_id").equals(p.getString("id"))
						&& Backend.day(LocalDate.now().plusDays(b.getInt("in_days")).toString()).equals(day))
					for (int i = 0; i < b.getJSONArray("ytype").length(); i++)
						taken.add(b.getJSONArray("ytype").getString(i));
			for (JSONObject o : Backend.store("orders"))
				if (o.optString("type").equals("jingang") && o.optString("jg_id").equals(p.getString("id"))
						&& Backend.day(o.optString("hunqi")).equals(day) && !OrderApi.expire(o).optString("status").equals("3"))
					taken.add(o.optString("ytype"));
		}
		List<String> out = new ArrayList<>();
		for (String t : ytypes(p))
			if (!taken.contains(t) && !taken.contains("全天") && !(t.equals("全天") && !taken.isEmpty()))
				out.add(t);
		return out;
	}

	/** The price of slot YTYPE, in the home city or (yidi) elsewhere. */
	static int price(JSONObject p, String ytype, boolean yidi) throws Exception {
		int base = p.getInt("price");
		return (ytype.equals("全天") ? base * 2 : ytype.equals("晚宴") ? base + 500 : base) + (yidi ? 1000 : 0);
	}

	/** A provider's slots, the free ones with their prices for DATE, off-site cities, extra services and pay options. */
	static Object schedule(JSONObject p, String date) throws Exception {
		if (p == null)
			return Backend.json("status", 0, "info", "商家不存在");
		JSONObject jg = new JSONObject();
		JSONObject slots = seed.getJSONObject("slots");
		String[][] keys = { { "wuyan", "午宴" }, { "wanyan", "晚宴" }, { "quantian", "全天" } };
		for (String[] k : keys)
			jg.put(k[0], ytypes(p).contains(k[1]) ? slots.get(k[1]) : JSONObject.NULL);
		JSONArray prices = new JSONArray();
		boolean yidi = p.getJSONArray("yidi").length() > 0;
		for (String t : free(p, date)) {
			prices.put(Backend.json("ytype", t, "price", String.valueOf(price(p, t, false)), "isyidi", "0"));
			if (yidi)
				prices.put(Backend.json("ytype", t, "price", String.valueOf(price(p, t, true)), "isyidi", "1"));
		}
		JSONArray cities = new JSONArray();
		for (JSONObject c : Backend.list(seed.getJSONArray("cities")))
			if (has(p.getJSONArray("yidi"), c.getString("id")))
				cities.put(c);
		jg.put("jiage_list", prices).put("diqu_list", cities).put("name", p.get("name")).put("logo", logo(p)).put("jianjie", p.get("jianjie"))
				.put("city_id", "1").put("kedingjin", p.optString("kedingjin", "1")).put("kequankuan", p.optString("kequankuan", "1"))
				.put("dingjinyouhui", String.valueOf(p.optInt("dingjinyouhui"))).put("quankuanyouhui", String.valueOf(p.optInt("quankuanyouhui")))
				.put("ewaifuwu_list", p.optJSONArray("ewaifuwu") == null ? new JSONArray() : p.get("ewaifuwu"));
		return Backend.json("jingang", jg);
	}

	/** Creates an unpaid order from the order form, after checking the login, the date, the slot and the total. */
	static Object create(Backend.Req r) throws Exception {
		JSONObject u = r.user(), p = provider(r.p("jg_id"));
		if (u == null)
			return Backend.json("status", "0", "info", "请先登录");
		if (p == null)
			return Backend.json("status", "0", "info", "商家不存在");
		for (String k : new String[] { "man", "woman", "contact_sex", "phone", "hotel", "hunqi", "ytype" })
			if (r.p(k).isEmpty())
				return Backend.json("status", "0", "info", "请填写完整的订单信息");
		if (LocalDate.parse(iso(r.p("hunqi"))).isBefore(LocalDate.now()))
			return Backend.json("status", "0", "info", "婚期应在今日之后");
		boolean yidi = r.p("isyidi").equals("1");
		if (!free(p, r.p("hunqi")).contains(r.p("ytype")) || (yidi && p.getJSONArray("yidi").length() == 0))
			return Backend.json("status", "0", "info", "档期已满");
		JSONObject city = null;
		for (JSONObject c : Backend.list(seed.getJSONArray("cities")))
			if (c.getString("id").equals(yidi ? r.p("city_id") : "1"))
				city = c;
		if (city == null || (yidi && !has(p.getJSONArray("yidi"), r.p("city_id"))))
			return Backend.json("status", "0", "info", "请选择服务城市");
		JSONObject extra = null;
		for (JSONObject e : Backend.list(p.optJSONArray("ewaifuwu") == null ? new JSONArray() : p.getJSONArray("ewaifuwu")))
			if (e.getString("id").equals(r.p("ewai_id")))
				extra = e;
		int yprice = price(p, r.p("ytype"), yidi), total = yprice + (extra == null ? 0 : extra.getInt("price"));
		if (Math.abs(Double.parseDouble(r.p("totalprice")) - total) > 0.001)
			return Backend.json("status", "0", "info", "订单金额有误");
		boolean full = !r.p("isquankuan").equals("0");
		if (full ? p.optString("kequankuan", "1").equals("0") : p.optString("kedingjin", "1").equals("0"))
			return Backend.json("status", "0", "info", "不支持该支付方式");
		int due = full ? total - p.optInt("quankuanyouhui") : p.optInt("dingjin", total * 3 / 10) - p.optInt("dingjinyouhui");
		JSONObject slot = seed.getJSONObject("slots").getJSONObject(r.p("ytype"));
		String id = Backend.newId();
		JSONObject o = Backend.json("type", "jingang", "mobile", u.getString("mobile"), "id", id,
				"order_sn", "JG" + LocalDate.now().toString().replace("-", "") + id, "status", "0", "create_time", System.currentTimeMillis() / 1000,
				"jg_id", p.get("id"), "name", p.get("name"), "logo", logo(p), "stype", p.get("stype"), "hunqi", Backend.day(r.p("hunqi")),
				"ytype", r.p("ytype"), "begin_time", r.p("begin_time").isEmpty() ? slot.get("begin_time") : r.p("begin_time"), "end_time", slot.get("end_time"),
				"isyidi", yidi ? "1" : "0", "city_id", city.get("id"), "city_name", city.get("name"), "hotel", r.p("hotel"),
				"ewai_id", extra == null ? "0" : extra.get("id"), "ewaifuwu", extra == null ? "" : extra.get("name"),
				"ewaifuwu_price", extra == null ? "0" : extra.get("price"), "isquankuan", full ? "1" : "0", "yprice", String.valueOf(yprice),
				"totalprice", String.valueOf(total), "kedingjin", p.optString("kedingjin", "1"), "kequankuan", p.optString("kequankuan", "1"),
				"dingjinyouhui", String.valueOf(p.optInt("dingjinyouhui")), "quankuanyouhui", String.valueOf(p.optInt("quankuanyouhui")),
				"shijizhifu", String.valueOf(due), "man", r.p("man"), "woman", r.p("woman"), "contact_sex", r.p("contact_sex"), "phone", r.p("phone"));
		Backend.store("orders").add(o);
		return Backend.json("status", "1", "info", "订单提交成功", "item", Backend.json("id", id));
	}

	/** The logged-in user's host order with id ID, or null. */
	static JSONObject order(Backend.Req r, String id) throws Exception {
		JSONObject u = r.user();
		if (u != null)
			for (JSONObject o : Backend.store("orders"))
				if (o.optString("type").equals("jingang") && o.optString("id").equals(id) && o.optString("mobile").equals(u.optString("mobile")))
					return OrderApi.expire(o); // past its time to pay, an order is closed
		return null;
	}
}
