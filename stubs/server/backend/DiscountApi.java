/*
 * Stand-in backend (see Backend): discount merchants and their rebate coupons.
 * Merchants come from seed/discount.json; getting a rebate (ctl=fanliget) stores a coupon in
 * Backend.store("coupons"), which AppointmentApi lists, applies for, cancels and voids.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiscountApi {

	static List<JSONObject> merchants;

	static void register() throws Exception {
		JSONObject seed = Backend.seed("discount");
		merchants = Backend.list(seed.getJSONArray("merchants"));
		int size = seed.getInt("page_size");
		Backend.on("fanli", r -> {
			// the category list, a tag of it, and the search screens (keyword, city_id)
			String city = r.p("city_id").isEmpty() ? r.cookies.getOrDefault("city_id", "") : r.p("city_id");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject m : merchants)
				if (m.getString("cate_id").equals(r.p("cate_id")) && (city.isEmpty() || m.getString("city_id").equals(city))
						&& (r.p("tagid").isEmpty() || strings(m.getJSONArray("tags")).contains(r.p("tagid")))
						&& (m.getString("supplier_name").contains(r.p("keyword")) || m.getString("name").contains(r.p("keyword"))))
					found.add(m);
			int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
			JSONArray items = new JSONArray();
			for (JSONObject m : Backend.list(Backend.page(found, page, size)))
				items.put(Backend.json("location_id", m.get("location_id"), "supplier_name", m.get("supplier_name"),
						"icon", m.getJSONArray("images").optString(0, "{base}/img/shop_" + m.get("location_id") + ".png"),
						"name", m.get("name"), "avg_point", m.get("avg_point"), "location", m.get("location"),
						"print_count", printCount(m)));
			return Backend.json("page", Backend.json("page", String.valueOf(page),
					"page_total", String.valueOf(Math.max(1, (found.size() + size - 1) / size))),
					"items", items.length() == 0 ? JSONObject.NULL : items);
		});
		Backend.on("fanlimerchantitem", r -> {
			JSONObject m = merchant(r.p("id")), f = m.getJSONObject("fanli"), u = r.user();
			JSONArray images = new JSONArray(), shipin = new JSONArray(), tuji = new JSONArray(), tags = new JSONArray();
			for (String img : strings(m.getJSONArray("images")))
				images.put(Backend.json("image", img));
			for (JSONObject v : Backend.list(m.getJSONArray("shipin")))
				shipin.put(Backend.json("zhutu", v.get("zhutu"), "url", v.get("url")));
			for (JSONObject t : Backend.list(m.getJSONArray("tuji")))
				tuji.put(Backend.json("tujiid", t.get("tujiid"), "url", t.getString("fengmian").replace("{base}", "")));
			for (String t : strings(m.getJSONArray("tag_list")))
				tags.put(Backend.json("name", t));
			boolean has = u != null && coupon(u.getString("mobile"), f.getString("id")) != null;
			JSONObject fanli = Backend.json("id", f.get("id"), "is_fuwu", f.get("is_fuwu"), "name", f.get("name"),
					"print_count", printCount(m), "hasget", String.valueOf(has), "xiaofei_fanbi", f.get("xiaofei_fanbi"));
			return Backend.json("name", m.get("supplier_name"), "image_list", images, "image_count", String.valueOf(images.length()),
					"address", m.get("address"), "avg_point", m.get("avg_point"), "shipin", shipin, "tuji", tuji,
					"fanli_list", new JSONArray().put(fanli), "tag_list", tags, "brief", m.get("brief"));
		});
		Backend.on("fanlimerchantitem/tuji", r -> {
			JSONObject m = merchant(r.p("id"));
			JSONArray out = new JSONArray();
			for (JSONObject t : Backend.list(m.getJSONArray("tuji")))
				if (r.p("tujiid").isEmpty() || t.getString("tujiid").equals(r.p("tujiid"))) {
					JSONArray imgitem = new JSONArray();
					for (String url : strings(t.getJSONArray("item")))
						imgitem.put(Backend.json("url", url, "width", 120, "height", 80));
					out.put(Backend.json("tujiid", t.get("tujiid"), "name", t.get("name"), "fengmian", t.get("fengmian"),
							"addr", m.get("address"), "note", t.get("note"), "item", t.get("item"), "imgitem", imgitem));
				}
			return Backend.json("tuji", out);
		});
		Backend.on("fanlimerchantitem/shipin", r -> {
			JSONObject m = merchant(r.p("id"));
			JSONArray out = new JSONArray();
			for (JSONObject v : Backend.list(m.getJSONArray("shipin")))
				out.put(Backend.json("name2", v.get("name2"), "zhutu", v.get("zhutu"), "url", v.get("url"), "addr", v.get("addr")));
			return Backend.json("shipin", out);
		});
		// the rebate's rules text (FanLiDescActivity, ApplyDiscountDescriptionActivity), by rebate id
		Backend.on("fanliitem", r -> {
			for (JSONObject m : merchants)
				if (m.getJSONObject("fanli").getString("id").equals(r.p("id")))
					return Backend.json("name", m.getJSONObject("fanli").get("name"), "content", m.getJSONObject("fanli").get("content"));
			return Backend.json("name", "", "content", "");
		});
		Backend.on("fanliget", DiscountApi::get);
	}

	/** Gets the rebate: stores a coupon for the logged-in user, not yet applied for (order_status -2). */
	static Object get(Backend.Req r) throws Exception {
		JSONObject u = r.user(), m = merchant(r.p("location_id"));
		if (u == null)
			return Backend.json("status", "0", "info", "请先登录");
		JSONObject f = m == null ? null : m.getJSONObject("fanli");
		if (f == null || !f.getString("id").equals(r.p("id")))
			return Backend.json("status", "0", "info", "返利不存在");
		if (coupon(u.getString("mobile"), f.getString("id")) != null)
			return Backend.json("status", "0", "info", "您已预约过该返利");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String id = Backend.newId(), today = day.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 90);
		Backend.store("coupons").add(Backend.json("id", id, "mobile", u.getString("mobile"), "fanli_id", f.get("id"),
				"location_id", m.get("location_id"), "location", m.get("supplier_name"), "supplier_name", m.get("supplier_name"),
				"icon", m.getJSONArray("images").optString(0, "{base}/img/shop_" + m.get("location_id") + ".png"),
				"fanli_name", f.get("name"), "order_status", "-2", "order_status_format", "待申请", "fanlima", "FL" + id,
				"begin_time", today, "end_time", day.format(c.getTime()),
				"get_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()),
				"xiaofei_fanbi", f.get("xiaofei_fanbi"), "xiaofei_time", "", "amount", "0", "shouru", "0",
				"danju_hao", new JSONArray(), "danju", new JSONObject()));
		return Backend.json("status", "1", "info", "预约成功");
	}

	static JSONObject merchant(String locationId) throws Exception {
		for (JSONObject m : merchants)
			if (m.getString("location_id").equals(locationId))
				return m;
		return null;
	}

	/** The user's coupon of a rebate that is not voided (order_status -1), or null. */
	static JSONObject coupon(String mobile, String fanliId) throws Exception {
		for (JSONObject c : Backend.store("coupons"))
			if (c.getString("mobile").equals(mobile) && c.getString("fanli_id").equals(fanliId) && !c.getString("order_status").equals("-1"))
				return c;
		return null;
	}

	static List<String> strings(JSONArray a) throws Exception {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getString(i));
		return out;
	}

	static String printCount(JSONObject m) throws Exception {
		int n = m.getInt("print_count");
		for (JSONObject c : Backend.store("coupons"))
			if (c.getString("fanli_id").equals(m.getJSONObject("fanli").getString("id")))
				n++;
		return String.valueOf(n);
	}
}
